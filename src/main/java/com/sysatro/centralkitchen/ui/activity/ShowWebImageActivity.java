/*
 * Full-screen pager for a list of web image URLs, with a save button in the title bar. The intent
 * passes the URL array under "imagelist" and the tapped URL under "image", and that URL's index
 * becomes the starting page. Each page loads through ImageLoader and records its index in
 * iskeepmap when loading completes. The save button is shown only while the current page's image
 * has loaded. The position field is shared by the page listener, the load callbacks and the save
 * click. Saving runs on a worker thread and reports back through handler.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.widget.TitleLayout;
import com.sysatro.centralkitchen.widget.ZoomableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ShowWebImageActivity extends BaseActivity {
	
	private ViewPager viewpagerShowWebImageActivity;
	
	/**
	 * Page URLs in pager order. Indices here are the page positions used everywhere else.
	 */
	private ArrayList<String> imagelist = new ArrayList<String>();
	
	/**
	 * Index of the page being shown. onPageSelected updates it, and the save click and load
	 * callbacks read it.
	 */
	private int position;  //位置
	
	/**
	 * A page index appears as a key only after its image has loaded, and only true is stored. A
	 * missing key means not loaded yet.
	 */
	private HashMap<Integer, Boolean> iskeepmap = new HashMap<Integer, Boolean>();
	
	private int lastposition = -1;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_show_webimage);
		initTitleLayout();
		String image = getIntent().getStringExtra("image");
		String[] images = getIntent().getStringArrayExtra("imagelist");
		// Throws NullPointerException if the "imagelist" extra is absent.
		Collections.addAll(imagelist, images);
		// indexOf returns the first match, so a URL listed twice always opens at its first
		// occurrence. It returns -1 when the URL is not listed.
		position = imagelist.indexOf(image);
		if (position == -1) {
			ToastUtils.showToast("获取图片异常");
			finish();
		}
		viewpagerShowWebImageActivity = (ViewPager) findViewById(R.id.viewpagerShowWebImageActivity);
		viewpagerShowWebImageActivity.setAdapter(new ImageVpadapter());
		// The page listener is attached only below, so this initial selection does not reach
		// onPageSelected. That is why the title is set by hand on the next lines, e.g. position 2
		// of 5 gives "3 / 5".
		viewpagerShowWebImageActivity.setCurrentItem(position);
		viewpagerShowWebImageActivity.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_margin_ShowWebImageActivity));
		mTitleLayout.setTitle((position+1)+" / "+imagelist.size());
		viewpagerShowWebImageActivity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				lastposition = position;
				position = arg0;
				mTitleLayout.setTitle((arg0+1)+" / "+imagelist.size());
				// The button's visibility follows whether the newly selected page's image has
				// finished loading, as recorded in iskeepmap.
				if (iskeepmap.get(arg0) == null) {
					mbtn_preservation.setVisibility(View.INVISIBLE);
				}else{
					mbtn_preservation.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	private Button mbtn_preservation;
	
	private void initTitleLayout() {
		mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		mTitleLayout.setTitle("");
		mTitleLayout.setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
		// The save button is built in code and handed to the title layout as its option view. It
		// stays invisible until the current page's image has loaded.
		mbtn_preservation = new Button(mContext);
		mbtn_preservation.setText("保存");
		mbtn_preservation.setTextColor(getResources().getColor(R.color.light_blue));
		mbtn_preservation.setBackgroundDrawable(null);
		mTitleLayout.setMultiOptionsClickListener(mbtn_preservation, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saves the image of the current page. The bitmap is got with loadImageSync and
				// written to the file on a separate thread.
				saveCroppedImage(imagelist.get(position), getimagename(imagelist.get(position)), getimagetype(imagelist.get(position)));
			}
		});
		mbtn_preservation.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initDataContent() {
		
	}
	
	/**
	 * Creates one ZoomableImageView per page and starts its image load.
	 */
	class ImageVpadapter extends PagerAdapter{

		@Override
		public int getCount() {
			
			return imagelist.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			// Each page object is the view itself, so identity is the match test.
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup)container).removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ZoomableImageView zoomableImageView = new ZoomableImageView(mContext);
			zoomableImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			zoomableImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Copies the page index for the load callback, so that completion is recorded against
			// this page even if the user has moved to another.
			final int imagePosition=position;
			ImageLoader.getInstance().displayImage(imagelist.get(position), zoomableImageView, ProjectApp.displayOptions,new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					iskeepmap.put(imagePosition, true);
					// 只有当前页的图片加载完才显示保存
					if (imagePosition == ShowWebImageActivity.this.position) {
						mbtn_preservation.setVisibility(View.VISIBLE);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			ViewGroup parent = (ViewGroup) zoomableImageView.getParent();
			if (parent != null) { 
				parent.removeAllViews(); 
			}
			container.addView(zoomableImageView);
			return zoomableImageView;
		}
		
	}
	
	/**
	 * Created on the thread that builds the activity, so the toasts run there. A what of 0 means
	 * failure and 1 means success, and the success toast includes the save folder.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showToast("保存失败");
				break;
			case 1:
				ToastUtils.showToast("保存至"+Constants.CSTR_DATASTOREDIR+Constants.CSTR_DOWNLOADPIC_DIR+"成功");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 
	 * 图片保存
	 * @param url
	 * @param imagename
	 * @param type
	 */
	private void saveCroppedImage(final String url,final String imagename,final String type) {
		// Loads and writes on a worker thread and reports through handler: what stays 1 on success
		// and becomes 0 when the image can't be loaded or on IOException. Any existing file with
		// the same name is deleted first, so a repeated save overwrites it. The bitmap is always
		// encoded as JPEG at quality 100, whatever extension type carries.
		new Thread(){
			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				// loadImageSync blocks until the image is available, which is why this runs on the
				// worker thread.
				Bitmap bmp = ImageLoader.getInstance().loadImageSync(url);
				if (bmp == null) {
					handler.sendEmptyMessage(0);
					return;
				}
				File fileparent = new File(Constants.CSTR_DATASTOREDIR+Constants.CSTR_DOWNLOADPIC_DIR);
				if (!fileparent.exists()) {
					// mkdirs also creates any missing parent folders of the download path.
					fileparent.mkdirs();
				}
				// The file name is the URL's last segment, split into name and suffix. For
				// example, ".../p/cat.png" is saved as "cat" + ".png".
				File file = new File(Constants.CSTR_DATASTOREDIR+Constants.CSTR_DOWNLOADPIC_DIR+imagename+type);
				if (file.exists()) {
					file.delete();
				}
				try {
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						// Closing in finally releases the stream even if compress or flush throws.
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					msg.what = 0;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 获取######.?中间的字符窜
	 * @param url
	 * @return
	 */
	private String getimagename(String url){
		int lastIndexOfpoint = url.lastIndexOf(".");
		int lastIndexOfseparator = url.lastIndexOf("/");
		// 最后一段没有"."时整段都是名字
		if(lastIndexOfpoint < lastIndexOfseparator)
			lastIndexOfpoint = url.length();
		// Without any '/' the result is empty, even when the URL has a '.'.
		if(lastIndexOfpoint != -1 && lastIndexOfseparator != -1)
			return url.substring(lastIndexOfseparator+1,lastIndexOfpoint);
		else
			return "";
	}
	
	/**
	 * 获取.?格式后缀
	 * @param url
	 * @return
	 */
	private String getimagetype(String url){
		// Returns the suffix from the last '.', dot included, e.g. "a.b.png" gives ".png". Without
		// a '.' after the last '/' it is empty.
		int lastIndexOf = url.lastIndexOf(".");
		if(lastIndexOf == -1 || lastIndexOf < url.lastIndexOf("/"))
			return "";
		else
			return url.substring(lastIndexOf);
	}

}
