/*
 * Pairs an image file path with its caption for upload; both are set in the constructor and only
 * read afterwards.
 */
package com.sysatro.centralkitchen.widget;

/**
 * 待上传的图片及其图说
 */
public class PicwithCaption {

	/** 图片文件路径 */
	private String filepath;
	/** 图说 */
	private String caption;

	public PicwithCaption(String filepath, String caption) {
		this.filepath = filepath;
		this.caption = caption;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getCaption() {
		return caption;
	}
}
