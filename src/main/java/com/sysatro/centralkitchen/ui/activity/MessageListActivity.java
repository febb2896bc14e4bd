/*
 * Shows a paged list of notices: the list stored on the device is shown at once, then page 1 is
 * fetched from the server through MessageListService and replaces it. When the list comes to rest
 * at its bottom, the next page is fetched and appended. A footer view shows the loading, failure
 * or last-page state of that next-page request. Page size is taken as 20: any page with fewer
 * entries is treated as the last one. initView has to run before initDataContent, because the list
 * view found there is used by every later step.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.MessageListService;
import com.sysatro.centralkitchen.ui.adapter.MessageListAdapter;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.Utils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.NoticeListVO;
import com.sysatro.centralkitchen.vo.NoticeVO;
import com.sysatro.centralkitchen.widget.PullToRefreshView;
import com.sysatro.centralkitchen.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * 信息列表
 */
public class MessageListActivity extends BaseActivity{

	private ListView  mListView;
	//信息列表
	private MessageListAdapter  messageListAdapter;	
	private boolean  DEBUG = false;
	//数据源
	private ArrayList<NoticeVO> noticeVOs=new ArrayList<>();
	//请求到的信息列表
	private NoticeListVO  noticeListVO;
	//脚布局对象
	private View mNewsListFooterView=null;
	//脚布局正在加载状态对象
	private LinearLayout bottom_loading_ll;
	//脚布局加载失败
	private TextView bottom_loadfail_tv;
	//脚布局加载失败的点击监听
	private View.OnClickListener bottomLoadFailListener;
	//刷新视图对象
	private PullToRefreshView mPullToRefreshView;
	//底部加载获取的数据对象
	private ArrayList<NoticeVO> bottomLoadDatas;
	//初始加载页数
	private int loadPageId=2;
	//刷新获取的数据对象
	private ArrayList<NoticeVO> refreshDatas;
	//底部加载是否正在请求
	private boolean isBottomLoading=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		// The layout has to be set before any findViewById call here or in initListData finds its
		// views.
		setContentView(R.layout.activity_messagelist);	
		//初始化标题
		initTitleLayout();	
		// 初始化信息列表ListView
		mListView = (ListView) findViewById(R.id.messageListActivity_ListView);

	}

	@Override
	protected void initDataContent() {
		//加载数据
		initListData();
		//设置每个listView的条目的点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent=new Intent(MessageListActivity.this, MessageInfoActivity.class);
				// No header view is added, so the clicked position indexes the adapter directly;
				// the notice travels under the key "NOTICE_VO".
				intent.putExtra("NOTICE_VO", messageListAdapter.getItem(arg2));
				// When this screen returns, onResume calls notifyDataSetChanged so the rows are
				// redrawn.
				startActivityForResult(intent, 1);
				
			}
		});
		
	}

	private void initTitleLayout() {
		mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
    	mTitleLayout.setTitle("信息列表");
    	mTitleLayout.setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
	}
	
	/**
	 * Shows the stored list first, builds and wires the footer and the scroll and pull listeners,
	 * and only then starts the first server request, so those listeners exist before any response
	 * arrives.
	 */
	private void initListData(){
		//封装实例对象
		noticeListVO=(NoticeListVO) NoticeListVO.loadVO(NoticeListVO.dataFileName());
		//判断缓存对象是否为空
		if(noticeListVO!=null){
			// A non-null refreshDatas is what allows paging in the scroll listener, so a stored
			// list enables it before the server answers.
			noticeVOs=noticeListVO.getNoticeList();
			//刷新赋值显示数据源
			refreshDatas=noticeVOs;
		}
		//封装适配器
		messageListAdapter=new MessageListAdapter(this,noticeVOs);
		//加载脚布局
		mNewsListFooterView=View.inflate(this, R.layout.listview_loading_footerview, null);
		//脚布局加载动画布局对象	
		bottom_loading_ll=(LinearLayout) mNewsListFooterView.findViewById(R.id.bottom_loading_ll);
		//脚布局加载失败
		bottom_loadfail_tv=(TextView) mNewsListFooterView.findViewById(R.id.bottom_loading_fail);
		//设置底部加载监听
		bottom_loadfail_tv.setOnClickListener(bottomLoadFailListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the failure text only retries when a network connection is present.
				// Otherwise it keeps the failure state. After the last page it loads nothing.
				if(!Utils.CheckNetworkConnection(MessageListActivity.this)){
					ToastUtils.showToast("没有开启网络");
					bottom_loadfail_tv.setVisibility(View.VISIBLE);
					bottom_loading_ll.setVisibility(View.GONE);
				}else if(bottomLoadDatas==null||bottomLoadDatas.size()>=20){
					// Retries only when no extra page has arrived yet (null) or the last one was
					// full; after a short last page the tap does nothing.
					bottomLoadData();
				}
			}
		});	
		//AdapterView给适配器赋值
		mListView.setAdapter(messageListAdapter);
		messageListAdapter.notifyDataSetChanged();
		//给AdapterView添加脚布局
		mListView.addFooterView(mNewsListFooterView);
		//如果数据不够，隐藏
		if(noticeVOs.size()<20){
			// For example, a stored list of 12 notices is less than one page, so there is nothing
			// further to load and the footer is hidden.
			mNewsListFooterView.setVisibility(View.GONE);
		}else{
			mNewsListFooterView.setVisibility(View.VISIBLE);
		}
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: //滑动
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:  //静止
					//   getLastVisiblePosition得到的是最后一条可见条目的位置
					// Nothing is paged until a first page has been shown.
					if (refreshDatas!=null&&view.getLastVisiblePosition() == ( view.getCount()-1)) {
						// The first page was short and no extra page has been loaded yet
						// (loadPageId is still 2), so the footer is detached and nulled;
						// refreshData rebuilds it later.
						if(refreshDatas.size()<20&&loadPageId==2){
							mListView.removeFooterView(mNewsListFooterView);
							mNewsListFooterView=null;
						}
						//切换视图到正在加载状态
						if(bottomLoadDatas!=null){
							// A previous extra page with fewer than 20 entries marks the end. For
							// example, 7 entries from page 3 make the next bottom-reach remove the
							// footer instead of asking for page 4.
							if (bottomLoadDatas.size()<20) {
								mListView.removeFooterView(mNewsListFooterView);
								mNewsListFooterView=null;
								ToastUtils.showToast("没有更多数据");
							} else {
								bottomLoadData();
							}
						}else{
							bottomLoadData();
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  //触摸滑动
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});
		//初始化刷新对象
				mPullToRefreshView=(PullToRefreshView) findViewById(R.id.pull_to_refresh);
				//设置下拉刷新监听器
				mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						refreshData();
					}
				});
		
		//第一次刷新
		refreshData();
	}
	/**
	 * Always asks for PAGE_ID 1. On success it resets paging (bottomLoadDatas null, loadPageId 2),
	 * replaces the shown data, stores the result on the device and restores the footer if
	 * scrolling had removed it.
	 */
	private void refreshData(){
		// 请求参数
		MessageListService messageListService = ProjectApp.getInstance().getRetrofitApi(MessageListService.class);
		Map<String, String> messageListMap = new HashMap<String, String>();
		messageListMap.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		messageListMap.put("PAGE_ID", String.valueOf("1"));
		messageListMap.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<NoticeListVO> messageListCall = messageListService.getMessageList(NetUtil.getMap(messageListMap));
		messageListCall.enqueue(new NetInterface<NoticeListVO>(MessageListActivity.this, new NetInterface.INetComplete<NoticeListVO>() {

			@Override
			public void complete(Response<NoticeListVO> response) {
				// Called before any check, so the pull-down indicator stops even when the body is
				// missing or the code is not 0.
				mPullToRefreshView.onHeaderRefreshComplete();
				if(response.body()!=null){
					NoticeListVO noticeListVO= response.body().getResultObject();
					if(noticeListVO!=null && noticeListVO.getCode()==0){
						refreshDatas=noticeListVO.getNoticeList();
						// Later pages are appended to this same list with addAll, so it must be
						// the list the adapter is showing.
						noticeVOs=refreshDatas;
						bottomLoadDatas=null;
						loadPageId=2;
						messageListAdapter.setData(refreshDatas);
						//将信息列表保存到本地
						NoticeListVO.saveVO(noticeListVO,NoticeListVO.dataFileName());
						//解析成功获取数据后将脚布局重新加载
						if(mNewsListFooterView==null){
							// The footer is rebuilt because the scroll listener nulls it on
							// removal; the listener saved in bottomLoadFailListener is attached
							// again so that tap-to-retry keeps working.
							mNewsListFooterView=View.inflate(MessageListActivity.this, R.layout.listview_loading_footerview, null);
							bottom_loading_ll=(LinearLayout) mNewsListFooterView.findViewById(R.id.bottom_loading_ll);
							bottom_loadfail_tv=(TextView) mNewsListFooterView.findViewById(R.id.bottom_loading_fail);
							bottom_loadfail_tv.setOnClickListener(bottomLoadFailListener);
							mListView.addFooterView(mNewsListFooterView);
						}
						if(noticeVOs.size()<20){
							mNewsListFooterView.setVisibility(View.GONE);
						}else{
							mNewsListFooterView.setVisibility(View.VISIBLE);
						}
					}else{
						ToastUtils.showToast("获取信息列表失败");
					}
				}else{
					ToastUtils.showToast("获取信息列表失败");
				}
			}
		}));
	}

	/**
	 * Loads page loadPageId and appends it. isBottomLoading lets only one such request run at a
	 * time and is cleared in both complete and onFailure.
	 */
	private void bottomLoadData(){
		//防止重复请求同一页
		if(isBottomLoading){
			return;
		}
		isBottomLoading=true;
		if(mNewsListFooterView!=null){
			mNewsListFooterView.setVisibility(View.VISIBLE);
		}
		bottom_loadfail_tv.setVisibility(View.GONE);
		bottom_loading_ll.setVisibility(View.VISIBLE);
		MessageListService messageListService = ProjectApp.getInstance().getRetrofitApi(MessageListService.class);
		Map<String, String> messageListMap = new HashMap<String, String>();
		messageListMap.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		// Page 1 always comes from refreshData, so paging starts at 2.
		messageListMap.put("PAGE_ID", String.valueOf(loadPageId));
		messageListMap.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<NoticeListVO> messageListCall = messageListService.getMessageList(NetUtil.getMap(messageListMap));
		messageListCall.enqueue(new NetInterface<NoticeListVO>(this, new NetInterface.INetComplete<NoticeListVO>() {

			@Override
			public void complete(Response<NoticeListVO> response) {
				isBottomLoading=false;
				if(response.body()!=null){
					NoticeListVO noticeListVO= response.body().getResultObject();
					if(noticeListVO!=null && noticeListVO.getCode()==0){
						bottomLoadDatas=noticeListVO.getNoticeList();
						noticeVOs.addAll(bottomLoadDatas);
						messageListAdapter.notifyDataSetChanged();
						// A short page is the last one; the failure text view is reused to show
						// the end message, and its click handler then refuses to load again.
						if(bottomLoadDatas.size()<20){
							bottom_loading_ll.setVisibility(View.GONE);
							//脚布局加载失败
							bottom_loadfail_tv.setVisibility(View.VISIBLE);
							bottom_loadfail_tv.setText("已加载到最后一页");
						}else{	
							// The next page number comes from the page id the server reports, e.g.
							// "2" gives 3, rather than from the requested value.
							loadPageId=Integer.parseInt(noticeListVO.getPageId()) +1;
						}
					}else{
						ToastUtils.showToast("获取信息列表失败");
						// The failure text replaces the spinner; tapping it runs
						// bottomLoadFailListener to retry the same loadPageId.
						bottom_loadfail_tv.setVisibility(View.VISIBLE);
						bottom_loading_ll.setVisibility(View.GONE);
					}
				}else{
					ToastUtils.showToast("获取信息列表失败");
					bottom_loadfail_tv.setVisibility(View.VISIBLE);
					bottom_loading_ll.setVisibility(View.GONE);
				}
			}
		}){
			@Override
			public void onFailure(Throwable throwable) {
				super.onFailure(throwable);
				// Without this reset, a failed call would leave the guard set and block every
				// later scroll or tap load.
				isBottomLoading=false;
			}
		});
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is only created in initListData, so this guard skips the refresh if that has
		// not run yet.
		if(messageListAdapter!=null){
			//更新数据
			messageListAdapter.notifyDataSetChanged();
		}
	}
}
