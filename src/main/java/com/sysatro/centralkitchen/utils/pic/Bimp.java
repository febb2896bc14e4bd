/*
 * Keeps the picture list that picture selection and editing share in static fields, and decodes an
 * image file into a Bitmap that is scaled down by a power of two until both sides are at most 1000
 * pixels.
 */
package com.sysatro.centralkitchen.utils.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：Bimp <br/>
 * 功能描述：选择图片、编辑图说共用的图片列表 <br/>
 * 
 */
public class Bimp {
	/**
	 * 已处理(缩放并保存)的图片个数，也是下一张待处理图片在drr中的位置
	 */
	public static int max = 0;
	/**
	 * 选中的图片路径，最多9张
	 */
	public static ArrayList<String> drr = new ArrayList<String>();
	/**
	 * 缩放后保存的图片路径，与drr按位置对应
	 */
	public static List<String> bmp = new ArrayList<String>();

	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = null;

		in = new BufferedInputStream(new FileInputStream(new File(path)));

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, so the stream is closed and opened again for the
		// real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		while (true) {
			// Example: 3000x2000 fails at i=1 (1500x1000) and passes at i=2 (750x500), so
			// inSampleSize becomes 4.
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(
						new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				break;
			}
			i += 1;
		}
		return bitmap;
	}
}
