/*
 * Reads images from the external media store and groups them into albums by bucket id, attaching
 * each image's thumbnail path when one exists. The lazily created singleton needs init with a
 * Context before the first getImagesBucketList call, because both queries use the stored
 * ContentResolver. Results are cached in bucketList and rebuilt only on the first call or when
 * refresh is set. Callers get a new list that holds the same bucket objects.
 */
package com.sysatro.centralkitchen.utils.pic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * 类描述：AlbumHelper <br/>
 * 功能描述：从媒体库读取本地图片，按所在目录分为相册 <br/>
 * 
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	/** 相册，按目录id */
	private HashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	/**
	 * Creation is not synchronized, so concurrent first calls could build separate helpers.
	 */
	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * @param refresh 是否重新读取媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Copying the values lets callers reorder the list without touching the cache, but the
		// bucket objects themselves are shared.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		// Cleared first so that a refresh does not append duplicates to existing albums.
		bucketList.clear();
		HashMap<String, String> thumbnails = getThumbnails();
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, null);
		// 没有媒体库时为null
		if (cur != null) {
			while (cur.moveToNext()) {
				// Column indexes follow the projection order: 0 is the id, 1 the path, 2 the
				// bucket id and 3 the bucket name.
				String bucketId = cur.getString(2);
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(0);
				item.imagePath = cur.getString(1);
				// Images without a thumbnail row get null, and ImageGridActivity then loads the
				// full image instead.
				item.thumbnailPath = thumbnails.get(item.imageId);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		// Set even when the query returned null, so an empty result is also cached until a
		// refresh.
		hasBuildImagesBucketList = true;
	}

	/**
	 * 缩略图路径，按图片id
	 */
	private HashMap<String, String> getThumbnails() {
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
				null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				// If several thumbnail rows share an image id, the last one read wins.
				thumbnails.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		return thumbnails;
	}
}
