/*
 * Describes a local file for attachment lists: its path, display name, byte size and an upload
 * flag. The static helpers build an instance from a path on disk, take the name from the last '/'
 * segment, and format a byte count for display.
 */
package com.sysatro.centralkitchen.vo;

import java.io.File;
import java.io.Serializable;

public class AttachmentVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 文件路径
	 */
	private String filePath;

	/**
	 * 显示的文件名描述
	 */
	private String fileName;

	/**
	 * 文件大小
	 */
	private long fileSize;
	
	/**
	 * 是否上传
	 */
	private boolean hasUpload;

	
	
	public AttachmentVO() {
		
	}

	/**
	 * Sets all four fields directly; unlike GetFileInfo, it does not look at the file on disk.
	 */
	public AttachmentVO(String filePath, String fileName, long fileSize, boolean hasUpload) {
		super();
		this.filePath = filePath;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.hasUpload = hasUpload;
	}

	/**
	 * 将字节数转换为带单位的大小描述（GB/MB/KB/B）<br/>
	 * @param fileSize
	 * @return
	 */
	public static String convertStorage(long fileSize) {
		// Units are binary, each 1024 times the last. Values up to 100 keep one decimal and larger
		// ones are rounded to whole units, so 1536 bytes gives 1.5KB and 157286400 bytes gives
		// 150MB. GB always keeps one decimal. Anything under 1024, a negative value included, is
		// printed as plain bytes.
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		long fileByte = fileSize;

		if (fileByte >= gb) {
			return String.format("%.1fGB", (float) fileByte / gb);
		} else if (fileByte >= mb) {
			float f = (float) fileByte / mb;
			return String.format(f > 100 ? "%.0fMB" : "%.1fMB", f);
		} else if (fileByte >= kb) {
			float f = (float) fileByte / kb;
			return String.format(f > 100 ? "%.0fKB" : "%.1fKB", f);
		} else {
			return String.format("%dB", fileByte);
		}
	}
	/**
	 * 根据文件的完整路径,获取文件名<br/>
	 * @param filePath
	 * @return
	 */
	public static String getNameFromFilepath(String filePath) {  
        // Only '/' counts as a separator, so "/sdcard/a.jpg" yields "a.jpg" and a path with no '/'
        // yields an empty string.
        int position = filePath.lastIndexOf('/');  
        return position != -1 ? filePath.substring(position + 1) : "";  
    }  

	public static AttachmentVO GetFileInfo(String filepath) {
		AttachmentVO fileInfo = null;
		File file = new File(filepath);
		// Returns null when nothing exists at the path. Otherwise hasUpload stays false and the
		// size comes from File.length().
		if (file.exists()) {
			fileInfo = new AttachmentVO();
			String fileName = getNameFromFilepath(filepath);
			fileInfo.setFileName(fileName);
			fileInfo.setFilePath(filepath);
			fileInfo.setFileSize(file.length());
		} 

		return fileInfo;
	}

	/**
	 * 文件路径
	 * @return
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * 文件路径
	 * @param filePath
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * 显示的文件名描述
	 * @return
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * 显示的文件名描述
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 文件大小
	 * @return
	 */
	public long getFileSize() {
		return fileSize;
	}

	/**
	 * 文件大小
	 * @param fileSize
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public boolean isHasUpload() {
		return hasUpload;
	}

	public void setHasUpload(boolean hasUpload) {
		this.hasUpload = hasUpload;
	}

	

}
