/*
 * Fills a list with one row per image bucket, showing the bucket's first image as its cover, the
 * bucket name and the image count. Each row is inflated from item_image_bucket once, and a
 * ViewHolder kept in the view's tag lets later calls reuse it. setDataList replaces the whole list
 * and tells the attached list view to redraw. Covers are loaded through the Universal Image Loader
 * singleton from local file URIs.
 */
package com.sysatro.centralkitchen.utils.pic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysatro.centralkitchen.R;

import java.util.List;

/**
 * 
 * 类描述：ImageBucketAdapter <br/>
 * 功能描述：相册列表：封面、目录名、图片数 <br/>
 * 
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference and read on every getCount and getItem call, so the list must not be null
	 * once the adapter is attached.
	 */
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Context context, List<ImageBucket> list) {
		mContext = context;
		dataList = list;
	}

	public void setDataList(List<ImageBucket> list) {
		dataList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ImageBucket getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same bucket gets a different id after setDataList
		// reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_bucket, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in its tag, so the findViewById lookups
			// run only once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = getItem(position);
		holder.name.setText(bucket.bucketName);
		holder.count.setText(bucket.count + "");
		// 第一张图片作封面
		ImageItem cover = bucket.imageList.get(0);
		ImageLoader.getInstance().displayImage("file://"
				+ (cover.thumbnailPath != null ? cover.thumbnailPath : cover.imagePath), holder.image);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
		TextView count;
	}
}
