/*
 * Shows the details of one notice passed in the intent extra "NOTICE_VO". getMessageInfo requests
 * the notice from the server and fills in the title, time and content. It sorts the attachments
 * into an image grid and a file list, and pages the browse history in a ViewPager, seven records
 * per page. getMessageInfo reads noticeVO and the views that initView looks up, so initView has to
 * have run before initDataContent. The adapter lists and the `lists` pages are fields that the
 * network callback, the adapters and the listeners all share.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.MessageInfoService;
import com.sysatro.centralkitchen.ui.adapter.AttachmentListAdapter;
import com.sysatro.centralkitchen.utils.FileUtils;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.StringUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.Utils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.AttachVO;
import com.sysatro.centralkitchen.vo.AttachmentVO;
import com.sysatro.centralkitchen.vo.BaseVO;
import com.sysatro.centralkitchen.vo.BrowseVO;
import com.sysatro.centralkitchen.vo.NoticeInfoVO;
import com.sysatro.centralkitchen.vo.NoticeVO;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.NestInScrollViewGridView;
import com.sysatro.centralkitchen.widget.NestInScrollViewListView;
import com.sysatro.centralkitchen.widget.SquareCenterImageView;
import com.sysatro.centralkitchen.widget.TitleLayout;
import com.sysatro.centralkitchen.widget.ViewPagerCompat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class MessageInfoActivity extends BaseActivity {
	private TextView noticeTitle, noticeTime, noticeContent;
	private NoticeVO noticeVO;
	private ScanHistoryListAdapter mListAdapter;
	private TextView leftPageNum, rightPageNum;
	private ViewPagerCompat mViewPager;
	private ScanHistoryPagerAdapter mPagerAdapter;
	private AttachmentListAdapter fileAdapter = null;
	private ImagesInnerGridViewAdapter imageAdapter;
	private NestInScrollViewListView fileListView;
	/**
	 * Non-image attachments, converted to AttachmentVO; fileAdapter is given this same list each
	 * time an entry is added.
	 */
	private ArrayList<AttachmentVO> fileVos = new ArrayList<>();
	/**
	 * Browse-history pages of at most seven entries each, built by getScanHistoryData and read by
	 * both the pager adapter and the page-change listener.
	 */
	private List<ArrayList<BrowseVO>> lists;
	/**
	 * Image attachments. imageAdapter is created over this same list object, so entries added
	 * later show up once setData notifies the grid.
	 */
	private ArrayList<AttachVO> picAttachVOs = new ArrayList<>();// 多图对象集合
	/**
	 * Screen positions of the grid cells, filled when an image is clicked and sent to
	 * SpaceImageDetailActivity; onResume replaces it with a new empty list.
	 */
	private List<int[]> locaList = new ArrayList<int[]>();
	private NestInScrollViewGridView picGridView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_messageinfo);
		initTitleLayout();
		// getMessageInfo reads getNoticeId from this object when it builds the request, so the
		// extra must be present.
		noticeVO = (NoticeVO) getIntent().getSerializableExtra("NOTICE_VO");
		noticeTitle = (TextView) findViewById(R.id.messageInfoActivity_Message_Title_TextView);
		noticeTime = (TextView) findViewById(R.id.messageInfoActivity_Message_Date_TextView);
		noticeContent = (TextView) findViewById(R.id.messageInfoActivity_Message_Detail_TextView);
		mViewPager = (ViewPagerCompat) findViewById(R.id.messageInfoActivity_ScanHistory_ViewPager);
		leftPageNum = (TextView) findViewById(R.id.messageInfoActivity_ScanHistory_LeftPageNum);
		rightPageNum = (TextView) findViewById(R.id.messageInfoActivity_ScanHistory_RightPageNum);
		// The left page label starts fully opaque and the right one dimmed, marking the first page
		// as current before any page change happens.
		leftPageNum.setAlpha(1.0f);
		rightPageNum.setAlpha(0.5f);
		picGridView = (NestInScrollViewGridView) findViewById(R.id.messageInfoActivity_Message_Pic_GridView);
		fileListView = (NestInScrollViewListView) findViewById(R.id.messageInfoActivity_Message_File_ListView);
		fileAdapter = new AttachmentListAdapter(this);
		imageAdapter = new ImagesInnerGridViewAdapter(picAttachVOs);
	}

	@Override
	protected void initDataContent() {
		// 判断用户是否有查看浏览历史的权限
		if (Utils.containsPermission(this, "查看系统信息浏览情况")) {
			findViewById(R.id.messageInfoActivity_ScanHistory_View).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.messageInfoActivity_ScanHistory_View).setVisibility(View.GONE);
		}
		getMessageInfo();
	}
	
	//获取消息详情
	private void getMessageInfo() {
		// A single loading dialog is shown while the request runs; complete dismisses it first,
		// whatever the result.
		final LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance.getInstance();
		loadingDialogInstance.initView(this, "正在加载...", null);
		loadingDialogInstance.showDialog();
		MessageInfoService mService = ProjectApp.getInstance().getRetrofitApi(MessageInfoService.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		map.put("NOTICE_ID", noticeVO.getNoticeId());
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		// The call is enqueued asynchronously and the UI is filled only inside complete, on the
		// response.
		Call<NoticeInfoVO> mCall = mService.getMessageInfo(NetUtil.getMap(map));
		mCall.enqueue(new NetInterface<NoticeInfoVO>(this, new NetInterface.INetComplete<NoticeInfoVO>() {

			@Override
			public void complete(Response<NoticeInfoVO> response) {
				loadingDialogInstance.dismissDialog();
				LogUtil.i(" ------  response  ------------" + response.body());
				// There are two checks. The outer response code must be 0, otherwise a toast is
				// shown and nothing is filled. The inner object's code decides only the title and
				// text fields. A non-null inner object whose code is not 0 still gets its history
				// and attachments processed.
				if (response.body() != null && response.body().getCode() == 0) {
					NoticeInfoVO noticeInfoVO = response.body().getResultObject();
					if (noticeInfoVO != null && noticeInfoVO.getCode() == 0) {
						// Once the details have loaded, the notice object passed in is written to
						// storage under the file name from getDataFileName(".vo").
						BaseVO.saveVO(noticeVO, noticeVO.getDataFileName(".vo"));
						noticeTitle.setText(noticeInfoVO.getNoticeTitle());
						// A non-blank time is split at spaces, and its first two parts are shown
						// with three spaces between them; this needs at least two space-separated
						// parts.
						if (!noticeInfoVO.getNoticeTime().trim().equals("")) {
							String [] strs = noticeInfoVO.getNoticeTime().split(" ");
							noticeTime.setText(strs[0] + "   " + strs[1]);
						}
						noticeContent.setText(noticeInfoVO.getNoticeContent());
					} else {
						ToastUtils.showToast("获取信息详情失败");
					}
					// After the failure toast, a missing result object ends the callback here, so
					// the history and attachment steps below need a non-null object.
					if (noticeInfoVO == null) {
						return;
					}
					
					ArrayList<BrowseVO> browseVOs = noticeInfoVO.getBrowseList();
					if (browseVOs != null && browseVOs.size() > 0) {
						getScanHistoryData(browseVOs); // 浏览历史手动分页
					} else {
						// With an empty or absent history, the paging view is hidden and the pager
						// gets no adapter.
						findViewById(R.id.messageInfoActivity_ScanHistory_PageView).setVisibility(View.GONE);
					}
					ArrayList<AttachVO> attachVOs = noticeInfoVO.getAttachList();
					if (attachVOs != null) {
						for (int i = 0; i < attachVOs.size(); i++) {
							// Blank file names are skipped. Files ending in jpg, jpeg, bmp or png
							// (in any letter case) go to the image grid; every other file goes to
							// the file list.
							if (!StringUtil.isEmpty(attachVOs.get(i).getFileName().trim())) {
								if (FileUtils.getFileExtension(attachVOs.get(i).getFileName()).equalsIgnoreCase("jpg")
										|| FileUtils.getFileExtension(attachVOs.get(i).getFileName())
												.equalsIgnoreCase("jpeg")
										|| FileUtils.getFileExtension(attachVOs.get(i).getFileName())
												.equalsIgnoreCase("bmp")
										|| FileUtils.getFileExtension(attachVOs.get(i).getFileName())
												.equalsIgnoreCase("png")) {
									picAttachVOs.add(attachVOs.get(i));
									// The adapter and its grid are reset on every image found, so
									// the grid is redrawn once per image.
									imageAdapter.setData(picAttachVOs);
									picGridView.setAdapter(imageAdapter);
								} else {
									// Only the name and URL are carried over, and the URL becomes
									// the file path the file list works with.
									AttachmentVO fileInfos = new AttachmentVO();
									fileInfos.setFileName(attachVOs.get(i).getFileName());
									fileInfos.setFilePath(attachVOs.get(i).getFileUrl());
									fileVos.add(fileInfos);
									fileAdapter.setData(fileVos);
									fileListView.setAdapter(fileAdapter);
								}
							}
						}
					}
				} else {
					ToastUtils.showToast("获取信息详情失败");
				}
			}
		}));
	}

	/**
	 * Reverses the list, then splits it into pages of seven. With 0 to 7 entries, the reversed
	 * list itself becomes the single page and the right label is hidden. With 14 entries,
	 * pageCount is 2 and remainder 0, giving two full pages. With 16 entries, pageCount is 2 and
	 * remainder 2, giving three pages, the last holding 2 entries. In the multi-page cases each
	 * page holds new BrowseVO copies carrying only the account name, client type, IP and browse
	 * date.
	 */
	private void getScanHistoryData(ArrayList<BrowseVO> browseVOs) {
		// The reverse happens in place, so the list inside the response object changes order too.
		Collections.reverse(browseVOs);
		lists = new ArrayList<ArrayList<BrowseVO>>();
		int pageCount = browseVOs.size() / 7;
		int remainder = browseVOs.size() % 7;
		if ((pageCount == 1 && remainder == 0) || pageCount == 0) {
			lists.add(browseVOs);
			leftPageNum.setVisibility(View.VISIBLE);
			rightPageNum.setVisibility(View.GONE);
		} else if (pageCount > 1 && remainder == 0) {
			leftPageNum.setVisibility(View.VISIBLE);
			rightPageNum.setVisibility(View.VISIBLE);
			for (int i = 0; i < pageCount; i++) {
				ArrayList<BrowseVO> arrayList = new ArrayList<BrowseVO>();
				for (int j = i * 7; j < (i + 1) * 7; j++) {
					BrowseVO browseVO = new BrowseVO();
					browseVO.setAccountName(browseVOs.get(j).getAccountName());
					browseVO.setClientType(browseVOs.get(j).getClientType());
					browseVO.setIp(browseVOs.get(j).getIp());
					browseVO.setBrowseDate(browseVOs.get(j).getBrowseDate());
					arrayList.add(browseVO);
				}
				lists.add(arrayList);
			}
		} else if (pageCount >= 1 && remainder != 0) {
			leftPageNum.setVisibility(View.VISIBLE);
			rightPageNum.setVisibility(View.VISIBLE);
			for (int i = 0; i < pageCount + 1; i++) {
				ArrayList<BrowseVO> arrayList = new ArrayList<BrowseVO>();
				// The extra page, at index pageCount, takes the leftover entries from pageCount*7
				// up to the end of the list.
				if (i == pageCount) {
					for (int j = i * 7; j < browseVOs.size(); j++) {
						BrowseVO browseVO = new BrowseVO();
						browseVO.setAccountName(browseVOs.get(j).getAccountName());
						browseVO.setClientType(browseVOs.get(j).getClientType());
						browseVO.setIp(browseVOs.get(j).getIp());
						browseVO.setBrowseDate(browseVOs.get(j).getBrowseDate());
						arrayList.add(browseVO);
					}
					lists.add(arrayList);
				} else {
					for (int j = i * 7; j < (i + 1) * 7; j++) {
						BrowseVO browseVO = new BrowseVO();
						browseVO.setAccountName(browseVOs.get(j).getAccountName());
						browseVO.setClientType(browseVOs.get(j).getClientType());
						browseVO.setIp(browseVOs.get(j).getIp());
						browseVO.setBrowseDate(browseVOs.get(j).getBrowseDate());
						arrayList.add(browseVO);
					}
					lists.add(arrayList);
				}
			}
		}
		mPagerAdapter = new ScanHistoryPagerAdapter(lists);
		mViewPager.setAdapter(mPagerAdapter);
		// The two labels show a pair of neighbouring page numbers, with the current page drawn
		// opaque. With three pages: position 0 shows "1","2" with the left label bright; position
		// 1 shows "2","3" with the left bright; position 2, the last, shows "2","3" with the right
		// label bright.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == lists.size() - 1) {
					rightPageNum.setAlpha(1.0f);
					leftPageNum.setAlpha(0.5f);
					leftPageNum.setText(position + "");
					rightPageNum.setText(position + 1 + "");
				} else {
					leftPageNum.setAlpha(1.0f);
					rightPageNum.setAlpha(0.5f);
					leftPageNum.setText(position + 1 + "");
					rightPageNum.setText(position + 2 + "");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 初始化TitleLayout
	 * 
	 */
	private void initTitleLayout() {
		mTitleLayout = (TitleLayout) this.findViewById(R.id.titleLayout);
		mTitleLayout.setTitle("信息详情");
		mTitleLayout.setFocusable(true);
		mTitleLayout.setFocusableInTouchMode(true);
		mTitleLayout.requestFocus();
		mTitleLayout.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
	}

	/**
	 * 浏览历史的列表适配器
	 */
	public class ScanHistoryListAdapter extends BaseAdapter {
		private Context mContext = null;
		private ArrayList<BrowseVO> mArrayData = new ArrayList<BrowseVO>();

		public ScanHistoryListAdapter(Context context, ArrayList<BrowseVO> data) {
			this.mContext = context;
			this.mArrayData = data;
		}

		public ArrayList<BrowseVO> getData() {
			return mArrayData;
		}

		public void setData(ArrayList<BrowseVO> list) {
			// A null list is replaced by an empty one, so getItem and addData never work on null
			// after this call.
			this.mArrayData = list != null ? list : new ArrayList<BrowseVO>();
			notifyDataSetChanged();
		}

		public void addData(ArrayList<BrowseVO> list) {
			if (list != null) {
				mArrayData.addAll(list);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// The count is fixed, not taken from mArrayData; getItem returns null for the padding
			// rows and getView clears their text.
			return 7;
		}

		@Override
		public BrowseVO getItem(int position) {
			return position < mArrayData.size() ? mArrayData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_messageinfo_scanhistory, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.item_messageinfo_scanhistory_name);
				viewHolder.date = (TextView) convertView.findViewById(R.id.item_messageinfo_scanhistory_date);
				viewHolder.terminal = (TextView) convertView.findViewById(R.id.item_messageinfo_scanhistory_terminal);
				viewHolder.ip = (TextView) convertView.findViewById(R.id.item_messageinfo_scanhistory_ip);
				convertView.setTag(viewHolder);
			} else {
				// The holder was attached as the tag when the row was first inflated, so a
				// recycled row reuses its text views.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			BrowseVO browseVO = getItem(position);
			if (browseVO != null) {
				viewHolder.name.setText(browseVO.getAccountName());
				viewHolder.terminal.setText(browseVO.getClientType());
				viewHolder.ip.setText(browseVO.getIp());
				// Only the first 16 characters of the browse date are shown, so the stored date
				// must be at least that long.
				viewHolder.date.setText(browseVO.getBrowseDate().substring(0, 16));
			} else {
				viewHolder.name.setText("");
				viewHolder.terminal.setText("");
				viewHolder.ip.setText("");
				viewHolder.date.setText("");
			}
			return convertView;
		}

		class ViewHolder {
			TextView name, date, terminal, ip;
		}

	}

	/**
	 * Pages the history with one inflated ListView per page. The page View itself is the key
	 * object that isViewFromObject compares.
	 */
	public class ScanHistoryPagerAdapter extends PagerAdapter {
		private List<ArrayList<BrowseVO>> dataList = null;

		public ScanHistoryPagerAdapter(List<ArrayList<BrowseVO>> dataList) {
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		public ArrayList<BrowseVO> getItem(int position) {
			return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(MessageInfoActivity.this, R.layout.item_messageinfo_pager_scanhistory, null);
			ListView mListView = (ListView) view.findViewById(R.id.item_MessageInfoActivity_ScanHistory_ListView);
			ArrayList<BrowseVO> item = getItem(position);
			// Each new page overwrites the activity's mListAdapter, so the field always holds the
			// adapter of the page created most recently.
			mListAdapter = new ScanHistoryListAdapter(MessageInfoActivity.this, item);
			mListView.setAdapter(mListAdapter);
			((ViewPager) container).addView(view, 0);
			return view;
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
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * No pager state is saved, and restoreState ignores any state it is given, so pages are
		 * rebuilt from `lists`.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	@Override
	protected void onResume() {
		// A fresh position list is started on each resume, so positions collected before the
		// viewer was opened do not carry over to the next visit.
		locaList = new ArrayList<int[]>();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The bitmap list kept by ProjectApp's image-loader listener is cleared before the
		// activity is torn down.
		ProjectApp.MyImageLoaderListener.cleanBitmapList();
		super.onDestroy();
	}

	/**
	 * Lays out the image attachments as square cells in the grid. It builds a new view on every
	 * getView call and never reuses convertView.
	 */
	private class ImagesInnerGridViewAdapter extends BaseAdapter {
		private List<AttachVO> datas;

		public ImagesInnerGridViewAdapter(List<AttachVO> urls) {
			this.datas = urls;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		public void setData(ArrayList<AttachVO> data) {
			if (datas == null) {
				datas = new ArrayList<AttachVO>();
			}
			// The adapter takes the given list itself and redraws the grid.
			this.datas = data;
			this.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// A new square image view is built for every position, and the view that the grid
			// recycles is ignored.
			final SquareCenterImageView imageView = new SquareCenterImageView(MessageInfoActivity.this,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
							getResources().getDisplayMetrics()), 1);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 居中裁剪
			ImageLoader.getInstance().displayImage(datas.get(position).getFileUrl(), imageView, ProjectApp.displayOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The click handler is attached only after the image finishes loading,
							// so a cell whose load failed or is still pending does nothing when
							// tapped.
							imageView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(MessageInfoActivity.this,
											SpaceImageDetailActivity.class);
									// The viewer receives the whole image list, the tapped index,
									// the tapped cell's screen position and size, and the screen
									// positions of the other cells.
									intent.putExtra("images", (Serializable) datas);
									intent.putExtra("position", position);
									int[] location = new int[2];
									imageView.getLocationOnScreen(location);
									intent.putExtra("locationX", location[0]);
									intent.putExtra("locationY", location[1]);
									intent.putExtra("width", imageView.getWidth());
									intent.putExtra("height", imageView.getHeight());

									// Reads grid child i for every image index, so it relies on
									// the grid having one child view per image.
									for (int i = 0; i < datas.size(); i++) {
										int[] location1 = new int[2];
										ImageView view = (ImageView) picGridView.getChildAt(i);
										view.getLocationOnScreen(location1);
										locaList.add(location1);
									}
									intent.putExtra("localList", (Serializable) locaList);
									startActivity(intent);
									// Passing 0 for both animations turns off the default window
									// transition, leaving the viewer to animate from the positions
									// it was given.
									MessageInfoActivity.this.overridePendingTransition(0, 0);
								}
							});
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});

			// Cells are one fifth of the grid's width wide and four fifths of that tall. A grid
			// 500 px wide gives 100 by 80 px cells.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(parent.getWidth() / 5,
					parent.getWidth() * 4 / 25);

			imageView.setLayoutParams(param);
			return imageView;
		}

	}
}
