/*
 * Turns a file on disk into a Base64 string, and turns a Base64 string back into a file. Files
 * whose extension is a picture type are decoded by BitmapFactory at a reduced size, then
 * re-encoded as JPEG before encoding. The reduction factor is chosen from the file's byte size.
 * Other files are encoded byte for byte. The two encode methods run the same steps and differ only
 * in which size table they call: encodeBase64File uses calculateInSampleSizenew, and
 * encodeBase64FileNew uses calculateInSampleSize.
 */
package com.sysatro.centralkitchen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * base64文件编码解析帮助类
 */
public class Base64Helper {
    /**
     * matchExts compares these without regard to case, so "JPG" also takes the bitmap path; any
     * other extension is read as raw bytes.
     */
    private static String[] PICTURE_EXTS = {"jpg", "jpeg", "gif", "png", "bmp", "wbmp"};


    public static String encodeBase64File(String path) throws Exception {
        // With no '.' in the path, i is -1, so the suffix becomes the whole path, which normally
        // matches no extension and goes to the raw-byte branch.
        int i = path.lastIndexOf('.');

        String suffix = path.substring(i + 1, path.length());

        // Stays null when the picture cannot be decoded or compression throws, so such failures
        // return null instead of throwing.
        String base64 = null;
        if (matchExts(suffix, PICTURE_EXTS)) {
            BitmapFactory.Options options=new BitmapFactory.Options();
            // Bounds-only pass: decodeFile reads just the header and returns no bitmap, so
            // tempBitmap is assigned again below; the sample size comes from the file's byte size,
            // not from these bounds.
            options.inJustDecodeBounds=true;
            Bitmap tempBitmap=BitmapFactory.decodeFile(path,options);
            // Width and height are each divided by this factor, so 4 keeps one pixel in 16; a 1 MB
            // file gets 1 here and is decoded at full size.
            options.inSampleSize=calculateInSampleSizenew(path);
            options.inJustDecodeBounds=false;
            // Full decode; it yields null for an unreadable or unsupported image, which skips
            // encoding.
            tempBitmap=BitmapFactory.decodeFile(path,options);

            if (tempBitmap != null) {
                ByteArrayOutputStream out = null;
                try {
                    out = new ByteArrayOutputStream();
                    // Every picture, whatever its source format, is re-encoded as JPEG at quality
                    // 100, so png or gif input also produces JPEG data.
                    tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    byte[] data = out.toByteArray();
                    base64 = new BASE64Encoder().encode(data);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } else {
            File file = new File(path);
            FileInputStream inputFile = new FileInputStream(file);
            // The whole file is held in one buffer sized to its length, then encoded in a single
            // call.
            byte[] buffer = new byte[(int) file.length()];
            try {
                inputFile.read(buffer);
            } finally {
                // Closed in finally so the stream is released even when read throws; the exception
                // still reaches the caller.
                inputFile.close();
            }
            base64 = new BASE64Encoder().encode(buffer);
        }
        return base64;
    }

    /**
     * Same steps as encodeBase64File, but calculateInSampleSize never keeps full size: its
     * smallest factor is 2.
     */
    public static String encodeBase64FileNew(String path) throws Exception {
        int i = path.lastIndexOf('.');

        String suffix = path.substring(i + 1, path.length());

        String base64 = null;
        if (matchExts(suffix, PICTURE_EXTS)) {
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            Bitmap tempBitmap=BitmapFactory.decodeFile(path,options);
            // For example, a 3 MB file (3,145,728 bytes) falls in the 2–4 MB band and is decoded
            // at 1/4 of its width and height.
            options.inSampleSize=calculateInSampleSize(path);
            options.inJustDecodeBounds=false;
            tempBitmap=BitmapFactory.decodeFile(path,options);
            if (tempBitmap != null) {
                ByteArrayOutputStream out = null;
                try {
                    out = new ByteArrayOutputStream();
                    tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    byte[] data = out.toByteArray();
                    base64 = new BASE64Encoder().encode(data);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } else {
            File file = new File(path);
            FileInputStream inputFile = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            try {
                inputFile.read(buffer);
            } finally {
                inputFile.close();
            }
            base64 = new BASE64Encoder().encode(buffer);
        }
        return base64;
    }

    /**
     * 检测后缀名是否是指定的后缀名
     *
     * @param suffix
     * @param exts
     * @return
     */
    private static boolean matchExts(String suffix, String[] exts) {
        // Linear scan that stops at the first match; a null suffix matches nothing because
        // equalsIgnoreCase returns false for null.
        boolean flag = false;
        for (String ext : exts) {
            if (ext.equalsIgnoreCase(suffix)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 计算图片的压缩比率
     *
     * @param filePath
     * @return
     */
    public static int calculateInSampleSize(String filePath) { //1048576 字节为1MB
        // File.length() returns 0 for a missing file, which falls in the first band.
        long filesSize = new File(filePath).length();
        // Kept for files of 16 MB (16,777,216 bytes) or more, since no band below matches them.
        int inSampleSize = 32;// 默认图片的压缩比率1/32
        // Bands include their lower bound and exclude their upper one, so exactly 2,097,152 bytes
        // gets factor 4, not 2.
        if (filesSize >= 0 && filesSize < 1024 * 1024 * 2) { // 0-2M
            inSampleSize = 2;// 图片的压缩比率1/2
        } else if (filesSize >= 1024 * 1024 * 2 && filesSize < 2 * 2 *1024 * 1024) { // 2-4M
            inSampleSize = 4;// 图片的压缩比率1/4
        } else if (filesSize >= 2 * 2 *1024 * 1024 && filesSize < (2 * 2 *1024 * 1024)*2) { // 4-8M
            inSampleSize = 8;// 图片的压缩比率1/8
        } else if (filesSize >= (2 * 2 *1024 * 1024)*2 && filesSize < (2 * 2 *1024 * 1024)*4) { // 8-16M
            inSampleSize = 16;// 图片的压缩比率1/16
        }

        return inSampleSize;
    }
    public static int calculateInSampleSizenew(String filePath) { //1048576 字节为1MB
        long filesSize = new File(filePath).length();
        int inSampleSize = 32;// 默认图片的压缩比率1/32
        // Bounds are doubles: 1.3 MB is 1,363,148.8 bytes, so a 1,363,148-byte file keeps factor 1
        // and the next byte up gets 4; the later bands end at 9,437,184 and 18,874,368 bytes,
        // above which the factor is 32.
        if (filesSize >= 0 && filesSize < 1024 * 1024 * 1.3) { // 0-1.3M
            inSampleSize = 1;// 不压缩
        } else if (filesSize >= 1024 * 1024 * 1.3 && filesSize < 2 * 2 *1024 * 1024) { // 1.3M-4M
            inSampleSize = 4;// 图片的压缩比率1/4
        } else if (filesSize >= 2 * 2 *1024 * 1024 && filesSize < (2 * 2 *1024 * 1024)*2.25) { // 4-9M
            inSampleSize = 8;// 图片的压缩比率1/8
        } else if (filesSize >=  (2 * 2 *1024 * 1024)*2.25 && filesSize < (2 * 2 *1024 * 1024)*4.5) { // 9-18M
            inSampleSize = 16;// 图片的压缩比率1/16
        }

        return inSampleSize;
    }

    /**
     * base64编码的字符串解析成文件
     *
     * @param base64Code
     * @param targetPath
     * @throws Exception
     */
    public static void decoderBase64File(String base64Code, String targetPath)
            throws Exception {
        // The whole string is decoded before the target is opened, so a decoding error throws
        // before any file is created or truncated.
        byte[] buffer = new BASE64Decoder().decodeBuffer(base64Code);
        // Creates the file or overwrites an existing one; its parent directory must already exist,
        // or FileNotFoundException is thrown.
        FileOutputStream out = new FileOutputStream(targetPath);
        try {
            out.write(buffer);
        } finally {
            out.close();
        }
    }

}
