/*
 * Builds the home screen: an eight-row list of the latest notices, a welcome icon chosen by day or
 * night, and four counters for unread messages, drafts, manuscripts under review and failed
 * reviews. onCreateView calls initView, which first shows the notice list and the counts saved on
 * an earlier run. It then enqueues two Retrofit requests whose callbacks replace that data with
 * the server's and save it back. Notices are stored through NoticeListVO.saveVO/loadVO and the
 * counts as a serialized string in shared preferences. Tapping a row opens that notice, the
 * settings icon opens settings, and the "more" text opens the full list; that text is shown only
 * when eight or more notices exist.
 */
package com.sysatro.centralkitchen.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.LibraryCountService;
import com.sysatro.centralkitchen.services.MessageListService;
import com.sysatro.centralkitchen.ui.activity.MessageInfoActivity;
import com.sysatro.centralkitchen.ui.activity.MessageListActivity;
import com.sysatro.centralkitchen.ui.activity.SettingActivity;
import com.sysatro.centralkitchen.utils.SerializeUtil;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.utils.TimeUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.Utils;
import com.sysatro.centralkitchen.utils.net.ExtendNetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.NoticeListVO;
import com.sysatro.centralkitchen.vo.NoticeVO;
import com.sysatro.centralkitchen.vo.UserMenuscriptLibVO;
import com.sysatro.centralkitchen.widget.BadgeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class HomeFragment extends Fragment implements android.view.View.OnClickListener {
    private ImageView setting;
    private ImageView welcomeIcon;
    //HomeFragment_Message_More
    public static TextView pubMessageMore;
    //HomeFragment_UserState_UnReadMessage
    public static TextView curUnRead;
    //HomeFragment_UserState_Draft
    public static TextView draft;
    //HomeFragment_UserState_ReViewing
    public static TextView reviewing;
    //HomeFragment_UserState_ReViewFailed
    public static TextView reViewFailed;

    private ListView mListView;
    /**
     * Static, so each new instance overwrites it; the network callbacks read it through this
     * field, not through a local.
     */
    public static MyAdapter myAdapter;
    /**
     * Starts empty and is then replaced by the cached or downloaded list; the adapter is built on
     * whichever list this holds when initView creates it.
     */
    private ArrayList<NoticeVO> noticeVOs=new ArrayList<NoticeVO>();
    /**
     * Holds the copy loaded at startup; the server callback declares its own local of the same
     * name.
     */
    private NoticeListVO noticeListVO;
    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, hence the lint suppression. initView must run before
        // initData, because initData attaches listeners to views that initView looks up.
        final View homeView = inflater.inflate(R.layout.fragment_home, null);
        initView(homeView);
        initData();
        return homeView;
    }

    private void initView(View homeView) {
    	// Runs first so the cached notices are already in noticeVOs when the adapter is built on
    	// that list. Its two requests are only enqueued here, and their callbacks use myAdapter,
    	// pubMessageMore and the counter views, which the rest of this method assigns.
    	initMessageListAndLibraryData();
    	//列表
        mListView = (ListView) homeView.findViewById(R.id.homeFragment_Message_ListView);
        
		// The adapter receives the same list object as noticeVOs, so the cached notices appear at
		// once.
		myAdapter = new MyAdapter(getActivity(),noticeVOs);
		mListView.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				Intent intent=new Intent(getActivity(),MessageInfoActivity.class);
				// getItem returns null for rows past the end of the data, because the list always
				// has eight rows.
				intent.putExtra("NOTICE_VO", myAdapter.getItem(position));
				startActivity(intent);
			}
		});
        //设置按钮
        setting = (ImageView) homeView.findViewById(R.id.homeFragment_Setting_ImageView);

        //欢迎图标
        welcomeIcon = (ImageView) homeView.findViewById(R.id.homeFragment_UserState_Welcome_ImageView);
        // Sizes the icon from the screen width. On a 1080-pixel-wide screen it is 360 by 270
        // pixels, which keeps a 4:3 ratio on every device.
        RelativeLayout.LayoutParams welcomeIconParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(getActivity())/3, Utils.getScreenWidth(getActivity())/4);
        welcomeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        welcomeIcon.setLayoutParams(welcomeIconParams);

        //欢迎语句
        RelativeLayout.LayoutParams welcomeTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text is pinned to the right of the icon and spans its height, so it stays aligned
        // with the icon whatever size the icon gets.
        welcomeTextParams.addRule(RelativeLayout.ALIGN_TOP, R.id.homeFragment_UserState_Welcome_ImageView);
        welcomeTextParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.homeFragment_UserState_Welcome_ImageView);
        welcomeTextParams.addRule(RelativeLayout.RIGHT_OF, R.id.homeFragment_UserState_Welcome_ImageView);
        welcomeTextParams.setMargins(Utils.sp2px(getActivity(), 10f), 0, 0, 0);
        welcomeTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView welcomeText = (TextView) homeView.findViewById(R.id.homeFragment_UserState_Welcome_TextView);
        welcomeText.setLayoutParams(welcomeTextParams);
        // TimeUtil.isNight chooses between the day and night artwork once, when the view is built.
        if(!TimeUtil.isNight()){
            welcomeIcon.setBackgroundResource(R.drawable.homefragment_welcome_icon_day);
        }else {
            welcomeIcon.setBackgroundResource(R.drawable.homefragment_welcome_icon_night);
        }

        //更多图标
        pubMessageMore=(TextView)homeView.findViewById(R.id.homeFragment_Message_More_TextView);
        // Eight matches the adapter's fixed row count. With 5 cached notices the link stays
        // hidden; with 8 or more it is shown. INVISIBLE keeps the link's space in the layout.
        if(noticeVOs.size()<8){
        	pubMessageMore.setVisibility(View.INVISIBLE);
        }else{
        	pubMessageMore.setVisibility(View.VISIBLE);
        }
        //用户状态
        curUnRead = (TextView) homeView.findViewById(R.id.homeFragment_UserState_UnReadMessage_TextView);
        draft = (TextView) homeView.findViewById(R.id.homeFragment_UserState_Draft_TextView);
        reviewing = (TextView) homeView.findViewById(R.id.homeFragment_UserState_ReViewing_TextView);
        reViewFailed = (TextView) homeView.findViewById(R.id.homeFragment_UserState_ReViewFailed_TextView);
        //加载存储的用户稿件库信息
        String counts=SharedPreferenceUtil.getInstance(getActivity()).loadStringKey("CSTRING_KEY_LIBRARYCOUNTVO");
        // Shows the counts saved by the last successful request before the network answers; if
        // this yields null, updateLibraryCount shows 0 for all four counters.
        UserMenuscriptLibVO userMenuscriptLibVO=(UserMenuscriptLibVO)SerializeUtil.getObjectFromString(counts);
        updateLibraryCount(userMenuscriptLibVO);
    }

    /**
	 * 首先加载存储的数据
	 * 获取服务器上最新的消息列表
	 * 获取用户稿件库信息
	 */
    private void initMessageListAndLibraryData() {
    	//加载存储的消息列表数据
    	noticeListVO=(NoticeListVO) NoticeListVO.loadVO(NoticeListVO.dataFileName());
    	// Both the wrapper and its list must be present; otherwise noticeVOs keeps its empty
    	// starting list.
    	if(noticeListVO!=null && noticeListVO.getNoticeList()!=null){
    		noticeVOs=noticeListVO.getNoticeList();
    	}
		final MessageListService messageListService=ProjectApp.getInstance().getRetrofitApi(MessageListService.class);
		Map<String, String> map = new HashMap<String, String>();
		// Each request carries the logged-in user's account id and token, passed through
		// NetUtil.getMap before sending.
		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<NoticeListVO> messageCall=messageListService.getMessageList(NetUtil.getMap(map));
		messageCall.enqueue(new ExtendNetInterface<NoticeListVO>(this.getActivity(),new ExtendNetInterface.ExtendINetComplete<NoticeListVO>(){

			@Override
			public void complete(Response<NoticeListVO> response) {
				// Only a non-null body with code 0 is used. Any other reply shows a failure toast
				// and leaves the list on screen unchanged.
				if(response.body() != null && response.body().getCode()==0){
					//存储到本地，供其他地方使用
					NoticeListVO noticeListVO=response.body().getResultObject();
					// Replaces the field so that later reads see the new list. The whole reply is
					// then saved to the same data file loaded at startup, even when its list is
					// null.
					noticeVOs=noticeListVO.getNoticeList();
					NoticeListVO.saveVO(noticeListVO, NoticeListVO.dataFileName());
					if(noticeListVO.getNoticeList()!=null){
						// setData points the adapter at the new list and redraws the rows.
						myAdapter.setData(noticeVOs);
					}else {
						ToastUtils.showToast("获取信息列表失败");
					}
					// The null check is needed here because the reply's list may be missing.
					if(noticeVOs==null || noticeVOs.size()<8){
			        	pubMessageMore.setVisibility(View.INVISIBLE);
			        }else{
			        	pubMessageMore.setVisibility(View.VISIBLE);
			        }
				}else {
					ToastUtils.showToast("获取信息列表失败");
				}
			}

			// A transport failure is ignored, so the cached notices stay on screen.
			@Override
			public void failed(Throwable t) {
				
			}
		}));
    	final LibraryCountService libraryCountService=ProjectApp.getInstance().getRetrofitApi(LibraryCountService.class);
		Map<String, String> countsmap = new HashMap<String, String>();
		countsmap.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		countsmap.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<UserMenuscriptLibVO> countsCall=libraryCountService.getLibraryCount(NetUtil.getMap(countsmap));
		countsCall.enqueue(new ExtendNetInterface<UserMenuscriptLibVO>(this.getActivity(),new ExtendNetInterface.ExtendINetComplete<UserMenuscriptLibVO>(){

			@Override
			public void complete(Response<UserMenuscriptLibVO> response) {
				// Unlike the notice callback, a missing body here is silent: no toast and no
				// change.
				if(response.body()==null){
					return;
				}
				UserMenuscriptLibVO userMenuscriptLibVO=response.body().getResultObject();
				// The count object carries its own status code. A null result shows the server's
				// message instead of the counts.
				if(userMenuscriptLibVO==null){
					ToastUtils.showToast(response.body().getMessage());
				}else{
					// Only counts with code 0 are cached and shown; an error leaves both unchanged.
					if(userMenuscriptLibVO.getCode()==0){
						SharedPreferenceUtil.getInstance(HomeFragment.this.getActivity()).saveStringKey("CSTRING_KEY_LIBRARYCOUNTVO",SerializeUtil.objectSerialzeTOString(userMenuscriptLibVO));
						updateLibraryCount(userMenuscriptLibVO);
					}
				}
			}
			@Override
			public void failed(Throwable t) {}
		}));
	}

	/**
     * 初始化数据
     */
    private void initData() {
        // Both views are assigned in initView, which must run first.
        setting.setOnClickListener(this);
        pubMessageMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the settings icon and the "more" link register this
        // listener.
        switch (v.getId()) {
            case R.id.homeFragment_Setting_ImageView:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.homeFragment_Message_More_TextView:
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;
            default:
                break;
        }
    }
    /**
     * 获取消息列表和对应库存量
     */
    private void getMessageAndLibraryCountList() {
    	// Sends the same two requests as initMessageListAndLibraryData. The downloaded list is
    	// kept in a local, so the noticeVOs field is not changed; only the adapter, the saved file
    	// and the link's visibility are.
    	final MessageListService messageListService=ProjectApp.getInstance().getRetrofitApi(MessageListService.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<NoticeListVO> messageCall=messageListService.getMessageList(NetUtil.getMap(map));
		messageCall.enqueue(new ExtendNetInterface<NoticeListVO>(this.getActivity(),new ExtendNetInterface.ExtendINetComplete<NoticeListVO>(){

			@Override
			public void complete(Response<NoticeListVO> response) {
				if(response.body() != null && response.body().getCode()==0){
					//存储到本地，供其他地方使用
					NoticeListVO noticeListVO=response.body().getResultObject();
					ArrayList<NoticeVO> noticeVOs=noticeListVO.getNoticeList();
					NoticeListVO.saveVO(noticeListVO, NoticeListVO.dataFileName());
					if(noticeListVO.getNoticeList()!=null){
						myAdapter.setData(noticeVOs);
					}else {
						ToastUtils.showToast("获取信息列表失败");
					}
					if(noticeVOs==null || noticeVOs.size()<8){
			        	pubMessageMore.setVisibility(View.INVISIBLE);
			        }else{
			        	pubMessageMore.setVisibility(View.VISIBLE);
			        }
				}else {
					ToastUtils.showToast("获取信息列表失败");
				}
			}

			@Override
			public void failed(Throwable t) {
			}
		}));
    	final LibraryCountService libraryCountService=ProjectApp.getInstance().getRetrofitApi(LibraryCountService.class);
		Map<String, String> countsmap = new HashMap<String, String>();
		countsmap.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		countsmap.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<UserMenuscriptLibVO> countsCall=libraryCountService.getLibraryCount(NetUtil.getMap(countsmap));
		countsCall.enqueue(new ExtendNetInterface<UserMenuscriptLibVO>(this.getActivity(),new ExtendNetInterface.ExtendINetComplete<UserMenuscriptLibVO>(){

			@Override
			public void complete(Response<UserMenuscriptLibVO> response) {
				if(response.body()==null){
					return;
				}
				UserMenuscriptLibVO userMenuscriptLibVO=response.body().getResultObject();
				if(userMenuscriptLibVO==null){
					ToastUtils.showToast(response.body().getMessage());
				}else{
					// As at startup, only code 0 counts are saved, under the same key that
					// initView reads, and then shown.
					if(userMenuscriptLibVO.getCode()==0){
						SharedPreferenceUtil.getInstance(HomeFragment.this.getActivity()).saveStringKey("CSTRING_KEY_LIBRARYCOUNTVO",SerializeUtil.objectSerialzeTOString(userMenuscriptLibVO));
						updateLibraryCount(userMenuscriptLibVO);
					}
				}
				
			}

			@Override
			public void failed(Throwable t) {
			}

		}));
    }
    /**
     * 更新未读信息量，草稿箱数量，待审核数量和审核未通过数量
     */
    private void updateLibraryCount(UserMenuscriptLibVO userMenuscriptLibVO) {
        // Every branch sets all four labels. An individual null amount shows 0, and a null object
        // shows 0 for all four. Amounts are coloured red through an HTML font tag that
        // Html.fromHtml parses.
        if(userMenuscriptLibVO!=null){
        	//当前未读信息
            if(userMenuscriptLibVO.getUnreadAmount()!=null){
                curUnRead.setText(Html.fromHtml("当 前 未 读 信 息：<font color=\"#ff3d3b\">" + userMenuscriptLibVO.getUnreadAmount() + " 条</font>"));
            }else{
            	curUnRead.setText(Html.fromHtml("当 前 未 读 信 息：<font color=\"#ff3d3b\">" + 0 + " 条</font>"));
            }
            //草稿箱
            if(userMenuscriptLibVO.getDraftAmount()!=null){
            	draft.setText(Html.fromHtml("草 稿 箱：<font color=\"#ff3d3b\">" + userMenuscriptLibVO.getDraftAmount() + " 篇</font>"));
            }else{
            	draft.setText(Html.fromHtml("草 稿 箱：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
            }
            //待审核稿件数量
            if(userMenuscriptLibVO.getWaitCheckAmount()!=null){
            	reviewing.setText(Html.fromHtml("待 审 核 稿 件：<font color=\"#ff3d3b\">" + userMenuscriptLibVO.getWaitCheckAmount() + " 篇</font>"));
            }else{
            	reviewing.setText(Html.fromHtml("待 审 核 稿件：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
            }
            //审核未通过稿件数量
            if(userMenuscriptLibVO.getFailCheckAmount()!=null){
            	reViewFailed.setText(Html.fromHtml("审 核 未 通 过 稿 件：<font color=\"#ff3d3b\">" + userMenuscriptLibVO.getFailCheckAmount() + " 篇</font>"));
            }else{
            	reViewFailed.setText(Html.fromHtml("审 核 未 通 过 稿 件：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
            }
        }else{
        	curUnRead.setText(Html.fromHtml("当 前 未 读 信 息：<font color=\"#ff3d3b\">" + 0 + " 条</font>"));
        	draft.setText(Html.fromHtml("草 稿 箱：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
        	reviewing.setText(Html.fromHtml("待 审 核 稿件：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
        	reViewFailed.setText(Html.fromHtml("审 核 未 通 过 稿 件：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
        }
    }
    /**
     * Supplies the rows of the notice list. As a non-static inner class it reads colours through
     * the enclosing fragment's resources.
     */
    public class MyAdapter extends BaseAdapter{

		private LayoutInflater mInflater=null;
		private ArrayList<NoticeVO> noticeVOs;
		private MyAdapter(Context context,ArrayList<NoticeVO> noticeVOs){
			this.mInflater=LayoutInflater.from(context);
			this.noticeVOs=noticeVOs;
		}
		public void setData(ArrayList<NoticeVO> dataList) {
			
			// A null list becomes an empty one so the size check in getItem still works; eight
			// blank rows are then drawn.
			this.noticeVOs = dataList == null ? new ArrayList<NoticeVO>() : dataList;
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// Always eight rows, however many notices exist; getView draws the rows beyond the
			// data blank.
			return 8;
		}

		@Override
		public NoticeVO getItem(int position) {
			// Example: with 3 notices, positions 0 to 2 return them and positions 3 to 7 return
			// null.
			return position<noticeVOs.size()?noticeVOs.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are looked up once per inflated row and found again through the tag when the
			// ListView recycles convertView.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=mInflater.inflate(R.layout.item_homefragment_pubmessage, null);
				holder.messageTitle=(TextView) convertView.findViewById(R.id.item_HomeFragment_PubMessage_Title);
				holder.messageDepartment=(TextView) convertView.findViewById(R.id.item_HomeFragment_PubMessage_Department);
				holder.messagePubTime=(TextView) convertView.findViewById(R.id.item_HomeFragment_PubMessage_PubTime);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			NoticeVO noticeVO=getItem(position);
			if(noticeVO!=null){
				// Titles longer than 12 characters are cut: a 15-character title shows its first
				// 12 followed by three dots, while a 12-character title is shown whole.
				if(noticeVO.getNoticeTitle().length()>12){
					holder.messageTitle.setText(noticeVO.getNoticeTitle().substring(0, 12)+"...");
				}else{
					holder.messageTitle.setText(noticeVO.getNoticeTitle());
				}
				holder.messageDepartment.setText(noticeVO.getAuthurAccountDeptName());
				// The notice time string is parsed to a Date, with the current time passed as the
				// second argument. fromTodayNew then formats it with the MM-dd pattern.
				holder.messagePubTime.setText(TimeUtil.fromTodayNew (TimeUtil.strToDate(noticeVO.getNoticeTime(),new Date()),"MM-dd"));
				//判断消息是否已读
				if(noticeVO.getRead().equals("1")){
					// A read flag of "1" shows the title in the menu-item value colour; any other
					// value shows it in black.
					holder.messageTitle.setTextColor(HomeFragment.this.getResources().getColor(R.color.fragment_me_menuitem_value_textcolor));
				}else{
					holder.messageTitle.setTextColor(HomeFragment.this.getResources().getColor(R.color.black));
				}
			}else{
				// Recycled rows are cleared so that text from an earlier notice does not show in a
				// blank row.
				holder.messageTitle.setText("");
				holder.messageDepartment.setText("");
				holder.messagePubTime.setText("");
			}
			return convertView;
		}
		/**
		 * Holds one row's views and is stored on the row through setTag.
		 */
		public class ViewHolder{ 
			public TextView messageTitle; 
			public TextView messageDepartment;
			public TextView messagePubTime;
			public BadgeView badgeView;
		}
	}
}
