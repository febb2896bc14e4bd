/*
 * Pager of AttachVO images that opens with an animated zoom from a thumbnail and can save the
 * current image. The intent supplies the list ("images"), the starting index, a size ("width",
 * "height") and a per-image [x, y] list ("localList"). The first page the adapter creates runs
 * transformIn, and curSelect tracks the page shown for the counter text and the save button. A tap
 * or Back runs transformOut on the current page's view, found by its tag. The activity finishes
 * when the transform listener reports mode 2. Saving downloads the current URL on a worker thread,
 * writes the file, reports through handler and asks the media scanner to index it.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.utils.DownLoadImage;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.vo.AttachVO;
import com.sysatro.centralkitchen.widget.SmoothImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpaceImageDetailActivity extends Activity implements View.OnClickListener{

	private ArrayList<AttachVO> mDatas;
	private ViewPager viewPager;
	private ImagePagerAdapter mPagerAdapter;
	private int mPosition;
	private int mLocationX;  //图片左上角的x
	private int mLocationY;
	/**
	 * Passed to setOriginalInfo together with localList's coordinates whenever a view transforms
	 * in or out.
	 */
	private int mWidth;    //图片实际宽度
	private int mHeight;
	/**
	 * One [x, y] pair per image, indexed by page position, so it needs at least as many entries as
	 * mDatas.
	 */
	private List<int[]> localList;
	private TextView pageNum;
	/**
	 * Index of the page on screen. Its tag lookup finds the view to animate out, and the save
	 * click reads it to pick the URL.
	 */
	private int curSelect;
	private TextView saveImage;
	private AttachVO attachVO;
	private SmoothImageView imageView = null;
	
	private String DOWNLOAD_PIC_PATH = Constants.CSTR_DATASTOREDIR+Constants.CSTR_DOWNLOADPIC_DIR;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDatas = (ArrayList<AttachVO>) getIntent().getSerializableExtra("images");
		curSelect=mPosition = getIntent().getIntExtra("position", 0);
		// Throws if the "images" extra is missing or "position" is outside the list.
		attachVO = mDatas.get(mPosition);
		mLocationX = getIntent().getIntExtra("locationX", 0);
		mLocationY = getIntent().getIntExtra("locationY", 0);
		mWidth = getIntent().getIntExtra("width", 0);
		mHeight = getIntent().getIntExtra("height", 0);
		localList = (List<int[]>) getIntent().getSerializableExtra("localList");
		
		setContentView(R.layout.activity_show_messageinfo_image);
		
		pageNum = (TextView) findViewById(R.id.spaceImageDetail_pagenum);
		// The numbers are added before the string is joined, so curSelect 0 with 5 images shows
		// "1/5".
		pageNum.setText(curSelect+1+"/"+mDatas.size());
		saveImage = (TextView) findViewById(R.id.spaceImageDetail_save);
		saveImage.setOnClickListener(SpaceImageDetailActivity.this);
		viewPager = (ViewPager) findViewById(R.id.spaceImageDetail_Viewpager);
		mPagerAdapter = new ImagePagerAdapter(mDatas);
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(mPosition);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				curSelect = position;
				pageNum.setText(curSelect+1+"/"+mDatas.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	/**
	 * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the file URI so the media scanner indexes the
	 * saved image.
	 */
	public void postToGallery(File file){
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri =Uri.fromFile(file); 
		intent.setData(uri);
		sendBroadcast(intent);
	}

	public class ImagePagerAdapter extends PagerAdapter{

		private ArrayList<AttachVO> dataList = null;
		/**
		 * Makes transformIn run for only the first page this adapter instantiates. Later pages
		 * appear without the zoom.
		 */
		private boolean isInside = false;

		public ImagePagerAdapter(ArrayList<AttachVO> lists) {
			dataList = lists;
		}
		/**
		 * Returns null for any index outside the list instead of throwing.
		 */
		public AttachVO getItem(int position){
			if(position >=0 && position < dataList.size()){
				return dataList.get(position);
			}
			return null;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {

			SmoothImageView imageView = new SmoothImageView(SpaceImageDetailActivity.this);
			// The "position:N" tag is what lets the click handler and onBackPressed find the
			// current page's view with findViewWithTag.
			imageView.setTag("position:" + position);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			if (!isInside) {
				imageView.setOriginalInfo(mWidth, mHeight, localList.get(position)[0], localList.get(position)[1]);
				imageView.transformIn();
				isInside = true;
			}
			
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((SmoothImageView) viewPager.findViewWithTag("position:" + curSelect)).setOriginalInfo(mWidth, mHeight, localList.get(position)[0], localList.get(position)[1]);
					((SmoothImageView) viewPager.findViewWithTag("position:" + curSelect)).transformOut();
				}
			});
			imageView.setOnTransformListener(new SmoothImageView.TransformListener() {
				
				@Override
				public void onTransformComplete(int mode) {
					// Finishing is tied to the transform's completion, so a tap or Back closes the
					// screen only after the animation reports mode 2.
					if (mode == 2) {
						finish();
					}
				}
			});
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			ImageLoader.getInstance().displayImage(dataList.get(position).getFileUrl(), imageView);

			((ViewPager) view).addView(imageView);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter saves no pager state.
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}
	}

	/**
	 * Does not call super. Closing happens only through the current view's transformOut and the
	 * transform listener's finish.
	 */
	@Override
	public void onBackPressed() {
		((SmoothImageView) viewPager.findViewWithTag("position:" + curSelect)).setOriginalInfo(mWidth, mHeight, localList.get(curSelect)[0], localList.get(curSelect)[1]);
		((SmoothImageView) viewPager.findViewWithTag("position:" + curSelect)).transformOut();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(isFinishing()){
			// When finishing, the window's default exit animation is turned off so the image's own
			// transform is the only visible transition.
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showToast(SpaceImageDetailActivity.this, "保存至"+DOWNLOAD_PIC_PATH+"成功", false);
				break;
			case 1:
				ToastUtils.showToast("保存失败");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spaceImageDetail_save:
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// mkdir creates only the last folder of the path, not missing parents.
					File dir = new File(DOWNLOAD_PIC_PATH);
					if (!dir.exists()) {
						dir.mkdir();
					}
					String imgString = mDatas.get(curSelect).getFileUrl();
					int index = imgString.lastIndexOf("/");
					// Takes the text after the last '/', e.g. ".../a/b.jpg" gives "b.jpg". With no
					// '/', index is -1 and the whole URL is used.
					String fileName = imgString.substring(index + 1, imgString.length());
					// The download runs on this worker thread. A null bitmap or an IOException
					// from saveFile sends failure.
					Bitmap bitmap = DownLoadImage.DownloadImageFromNet(imgString);
					try {
						if(bitmap!=null){
							File file = DownLoadImage.saveFile(bitmap, fileName, DOWNLOAD_PIC_PATH);
							// Success is reported before the gallery broadcast and before the
							// bitmap is recycled after writing.
							handler.sendEmptyMessage(0);
							postToGallery(file);
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}else{
							handler.sendEmptyMessage(1);
						}
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
						bitmap.recycle();
					}
				}
			}).start();
			// The save case has no break, so it falls through to default, which only breaks.
			default:
				break;
		}
	}
}
