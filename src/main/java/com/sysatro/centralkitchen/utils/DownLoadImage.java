/*
 * Fetches an image with HTTP GET and decodes it into a Bitmap, saves a Bitmap as a JPEG file, and
 * loads a Bitmap from a local path. DownloadImageFromNet gets its stream from getImageStream and
 * returns null on any failure. saveFile writes nothing and returns null for a null bitmap, so a
 * failed download can be passed to it directly.
 */
package com.sysatro.centralkitchen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片
 *
 */
public class DownLoadImage {

    // 从网络上获取图片
    public static Bitmap DownloadImageFromNet(String imageUrl) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            // 12 KB scratch buffer that the decoder uses while reading the stream.
            options.inTempStorage = new byte[12 * 1024];
            InputStream in = getImageStream(imageUrl);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 获取流
    public static InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        // Only a 200 response yields a stream; any other status returns null.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    // 把从网络上获取的图片保存到本地
    public static File saveFile(Bitmap bm, String fileName, String SAVE_PATH)
            throws IOException {
        File myCaptureFile = null;

        if (bm != null) {
            File dirFile = new File(SAVE_PATH);
            if (!dirFile.exists()) {
                // mkdir creates only the last directory, so SAVE_PATH's parent must exist;
                // fileName is appended directly, so SAVE_PATH needs a trailing separator.
                dirFile.mkdir();
            }

            myCaptureFile = new File(SAVE_PATH + fileName);

            if (myCaptureFile != null) {
                myCaptureFile.delete();
            }
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(myCaptureFile));
            // Always written as JPEG at quality 80, whatever the image's source format.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        }
        return myCaptureFile;

    }

    // 获取本地图片
    public static Bitmap getLocalImage(String imaPath) {
        Bitmap bm = BitmapFactory.decodeFile(imaPath);
        return bm;
    }
}
