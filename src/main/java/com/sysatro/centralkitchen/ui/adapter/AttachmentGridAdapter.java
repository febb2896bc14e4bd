/*
 * Shows attachments as grid cells, each with a thumbnail, file name, size and delete button. The
 * constructor decodes every attachment file into a thumbnail and stores it in an LruCache keyed by
 * file path. getView only reads that cache, so items added later through appendToTopList show the
 * fallback icon unless their path is already cached. Deleting a cell removes it from both the
 * adapter list and PublishMessageActivity.pathList. Inside MessageInfoActivity the name and size
 * are hidden, and tapping a cell opens the file.
 */
package com.sysatro.centralkitchen.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.v4.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.ui.activity.MessageInfoActivity;
import com.sysatro.centralkitchen.ui.activity.PublishMessageActivity;
import com.sysatro.centralkitchen.utils.FileUtils;
import com.sysatro.centralkitchen.utils.Utils;
import com.sysatro.centralkitchen.vo.AttachmentVO;
import com.sysatro.centralkitchen.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件列表容器Adapter
 *
 */
public class AttachmentGridAdapter<T> extends BaseAdapter {

	/**
	 * Context上下文对象
	 */
	private Context mContext;

	/**
	 * 用于显示附件信息的List
	 */
	private ArrayList<AttachmentVO> atlist = new ArrayList<AttachmentVO>();

	/**
	 * LRU缓存
	 */
	private LruCache<String, Bitmap> mLruCache;

	/**
	 * 显示缩略图的List
	 */
	private List<Bitmap> grids = new ArrayList<Bitmap>();

	/**
	 * 构造函数
	 * @param context 上下文对象
	 * @param list 传入附件的列表
	 */
	public AttachmentGridAdapter(Context context, ArrayList<AttachmentVO> list) {
		mContext = context;
		atlist = list;

		final int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// 使用最大可用内存的1/6作为缓存的大小。
		final int cacheSize = maxMemory / 6;
		// sizeOf reports bytes, so the byte-based cacheSize is a memory budget and not an entry
		// count. For example, a 192 MB heap gives a 32 MB cache, and least recently used
		// thumbnails are evicted beyond that.
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
			// 重写此方法来衡量每张图片的大小，默认返回图片数量。
				return bitmap.getByteCount();
			}
		};  

		for (int i = 0; i < list.size(); i++) {
			
			// The target is screen width / 5 by screen width * 4 / 25, close to the cell size
			// getView sets from the parent width. On a 1080-pixel-wide screen that is 216 by 172
			// pixels.
			Bitmap bitmap =decodeSampledBitmapFromResource(atlist.get(i).getFilePath(), Utils.getScreenWidth(mContext)/5, Utils.getScreenWidth(mContext)*4/25);
			addBitmapToLruCache(atlist.get(i).getFilePath(), bitmap);
		}
	}

	/**
	 * 往列表顶端添加附件
	 *
	 * @param list
	 *            待添加的附件
	 */
	public void appendToTopList(ArrayList<AttachmentVO> list) {
		if (list == null) {
			return;
		}
		// New items go in at index 0 and shift every existing position. No thumbnails are decoded
		// for them.
		atlist.addAll(0, list);
		notifyDataSetChanged();
	}

	/**
	 * 根据位置清除附件
	 *
	 * @param position
	 *            待清除附件的位置
	 */
	public void clearPositionList(int position) {
		if (position < 0 || position >= atlist.size()) {
			return;
		}
		atlist.remove(position);
		notifyDataSetChanged();
	}
	/**
	 * 清除全部数据
	 */
	public void clear(){
		atlist.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return atlist.size() == 0 || atlist == null ? 0 : atlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null.
		return position > atlist.size() - 1 ? null : atlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		RoundImageView attachmentImageView;
		TextView attachmentFileName;
		TextView attachmentFileSize;
		ImageView attachmentDelImageView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_pubmessage_gridattachment, null);
			holder.attachmentImageView = (RoundImageView) convertView
					.findViewById(R.id.item_PubMessage_ImageView);
			holder.attachmentFileName = (TextView) convertView
					.findViewById(R.id.item_PubMessage_FileName);
			holder.attachmentFileSize = (TextView) convertView
					.findViewById(R.id.item_PubMessage_FileSize);
			holder.attachmentDelImageView = (ImageView) convertView
					.findViewById(R.id.item_PubMessage_Del_ImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final AttachmentVO affInfos = atlist.get(position);
		
		// The delete button carries the file path as its tag.
		holder.attachmentDelImageView.setTag(affInfos.getFilePath());
		
		setImageForImageView(affInfos.getFilePath(), holder.attachmentImageView);
		holder.attachmentFileName.setText(affInfos.getFileName());
		holder.attachmentFileSize.setText(AttachmentVO.convertStorage(affInfos
				.getFileSize()));
		
		// This block hides the delete button, but the upload check below runs afterwards. An
		// attachment that is not yet uploaded therefore shows its delete button here as well.
		if (mContext instanceof MessageInfoActivity) {
			holder.attachmentFileName.setVisibility(View.GONE);
			holder.attachmentFileSize.setVisibility(View.GONE);
			holder.attachmentDelImageView.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					FileUtils.OpenFile(new File(affInfos.getFilePath()), mContext);
				}
			});
		}
		
		if (affInfos.isHasUpload()) {
			holder.attachmentDelImageView.setVisibility(View.GONE);
		} else {
			holder.attachmentDelImageView.setVisibility(View.VISIBLE);
		}
		final int pos = position;
		// The removal uses the position captured at bind time and the path of the item bound then.
		// Any exception from the removal is caught and printed.
		holder.attachmentDelImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					atlist.remove(pos);
					PublishMessageActivity.pathList.remove(affInfos
							.getFilePath());
					notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Image size follows the parent's current width. A 1000-pixel-wide grid gives a 200 by 160
		// image, centred horizontally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(parent.getWidth() / 5,
				parent.getWidth() * 4 / 25);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER_HORIZONTAL;
		holder.attachmentImageView.setLayoutParams(params);
		holder.attachmentFileName.setLayoutParams(params1);
		holder.attachmentFileSize.setLayoutParams(params1);
		// Stretches each cell to fill its slot in the AbsListView parent.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
		
		return convertView;
	}

	/**
	 * 释放内存
	 */
	public void cleanBitmapList(){
		// Recycles every non-null bitmap recorded by setImageForImageView, including ones the
		// cache still holds. Views showing them must not draw them afterwards. The grids list
		// itself is not emptied.
		if(grids.size()>0){
			for(int i=0;i<grids.size();i++){
				Bitmap b = grids.get(i);
				if(b!=null && !b.isRecycled()){
					 b.recycle(); 
				}
			}
			
		}else{
			return;
		}
	}
	
	 /**
	  * Picks the smaller of the rounded height and width ratios, so the decoded image stays at
	  * least as large as the target. Example: a 4000-wide, 3000-high photo with a 216 by 172
	  * target gives round(3000/172)=17 and round(4000/216)=19, so the result is 17. An image
	  * already within the target keeps 1.
	  */
	 private int calculateInSampleSize(BitmapFactory.Options options,  
             int reqWidth, int reqHeight) {  
     // 源图片的高度和宽度  
     final int height = options.outHeight;  
     final int width = options.outWidth;  
     int inSampleSize = 1;  

     if (height > reqHeight || width > reqWidth) {  
         // 计算出实际宽高和目标宽高的比率  
         final int heightRatio = Math.round((float) height / (float) reqHeight);  
         final int widthRatio = Math.round((float) width / (float) reqWidth);  
         // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高  
         // 一定都会大于等于目标的宽和高。  
         inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;  
     }  
     return inSampleSize;  
 }  
      
 /**
  * Decodes in two passes. The bounds-only pass fills outWidth and outHeight without allocating
  * pixels, and the second pass decodes subsampled. extractThumbnail then crops and scales to
  * exactly reqWidth by reqHeight, recycling the intermediate bitmap. A null result is skipped by
  * addBitmapToLruCache.
  */
 private Bitmap decodeSampledBitmapFromResource(String url,  
         int reqWidth, int reqHeight) {  
     // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
     final BitmapFactory.Options options = new BitmapFactory.Options();  
     options.inJustDecodeBounds = true;  
     BitmapFactory.decodeFile(url, options);  
     // 调用上面定义的方法计算inSampleSize值  
     options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);  
     // 使用获取到的inSampleSize值再次解析图片  
     options.inJustDecodeBounds = false;  
     Bitmap src = BitmapFactory.decodeFile(url, options);
     return ThumbnailUtils.extractThumbnail(src, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
 } 
 
	/**
	 * A missing file and a cache miss both show the fallback icon. The looked-up bitmap, possibly
	 * null, is appended to grids on every bind, so grids grows with each rebind.
	 */
	private void setImageForImageView(String imageUrl,
			final ImageView imageView) {
		
		if (!FileUtils.isExistFile(imageUrl)) {
			imageView.setImageResource(R.drawable.icon_failedbitmap);
			return;
		}
		
		Bitmap bitmap = getBitmapFromLruCache(imageUrl);
		
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.icon_failedbitmap);
		}
		
		grids.add(bitmap);
	}

	/**
	 * Keeps the first bitmap stored for a path and ignores later ones and nulls.
	 */
	public void addBitmapToLruCache(String key, Bitmap bitmap) {
		if (getBitmapFromLruCache(key) == null) {
			if (bitmap != null) {
				mLruCache.put(key, bitmap);
			}
		}
	}

	public Bitmap getBitmapFromLruCache(String key) {
		return mLruCache.get(key);
	}
}
