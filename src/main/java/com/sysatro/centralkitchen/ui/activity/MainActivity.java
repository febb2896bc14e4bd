/*
 * Hosts the app's main tabbed screen and its pop-up add menu. On creation it fires background
 * requests for the manuscript library, companies, menus and each company's departments, plus a
 * version check, and caches each successful result as a serialized string in shared preferences.
 * It swaps fragments when bottom indicator tabs are chosen. Each resume, and each tap on tab 0,
 * refetches the notice list and manuscript counts and writes them straight into HomeFragment's
 * static views. The add button toggles two extra buttons with animations and a dimming overlay;
 * back, overlay taps and onPause all close the menu by simulating a tap on the add button.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.CompanyListService;
import com.sysatro.centralkitchen.services.DepartMentListService;
import com.sysatro.centralkitchen.services.LiblistService;
import com.sysatro.centralkitchen.services.LibraryCountService;
import com.sysatro.centralkitchen.services.MenuListService;
import com.sysatro.centralkitchen.services.MessageListService;
import com.sysatro.centralkitchen.ui.fragment.HomeFragment;
import com.sysatro.centralkitchen.utils.SerializeUtil;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.Utils;
import com.sysatro.centralkitchen.utils.net.ExtendNetInterface;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.CompanyVO;
import com.sysatro.centralkitchen.vo.DepartmentVO;
import com.sysatro.centralkitchen.vo.LibVo;
import com.sysatro.centralkitchen.vo.MenuListVO;
import com.sysatro.centralkitchen.vo.NoticeListVO;
import com.sysatro.centralkitchen.vo.NoticeVO;
import com.sysatro.centralkitchen.vo.UserMenuscriptLibVO;
import com.sysatro.centralkitchen.vo.VersonVO;
import com.sysatro.centralkitchen.widget.BottomIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView add;
	/**
	 * Full-screen overlay behind the add menu; it is only clickable while the menu is open, so
	 * taps elsewhere close it.
	 */
	private RelativeLayout add_rl;
	private Animation rotate_right, rotate_left;
	private Animation alpha_fade_out, alpha_fade_in;
	/**
	 * 弹出动画1
	 */
	private AnimationSet openAniSet1, closeAniSet1;
	/**
	 * 弹出动画2
	 */
	private AnimationSet openAniSet2, closeAniSet2;

	/**
	 * 扩展2个按钮
	 */
	public static boolean isOpened = false;
	private LinearLayout addmenuscript,addmessage;

	/**
	 * Indexed by the BottomIndicator tab number; only slots 0, 1, 3 and 4 are filled, and slot 2
	 * stays null.
	 */
	private Fragment[] mFragments;


    /**
     * Time of the last back press that showed the exit hint; 0 means the first back press always
     * shows it.
     */
    private long mExitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window instead of resizing it when the soft keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_main);
		// initView must run first because initDataContent attaches listeners to the views it looks
		// up.
		initView();
		initDataContent();
	}

	private void initView() {
		// Registers this activity with the application object, which keeps its own list of
		// activities.
		ProjectApp.getInstance().addActivity(this);
		add = (ImageView) findViewById(R.id.mainActivity_Add);
		add_rl = (RelativeLayout) findViewById(R.id.mainActivity_Add_RelativeLayout);
		// The overlay starts inert; onClick makes it clickable only while the add menu is open.
		add_rl.setClickable(false);
		addmenuscript = (LinearLayout) findViewById(R.id.mainActivity_AddMenuscript);
		addmessage = (LinearLayout) findViewById(R.id.mainActivity_AddMessage);
		// Shows the home fragment (index 0) and wires up tab switching.
		setFragmentIndicator(0);
	}

	private void initDataContent() {
        // The requests below are asynchronous and independent, so their responses may arrive in
        // any order.
        getManuscriptLib();
		getCompanyList();
        getMenuList();
		getDepartmentList();
        VersonVO.getCheckUpdate(this,false);
		// Animations are built before the listeners are set, so onClick never sees a null
		// animation.
		initAddAnimation();
		add.setOnClickListener(this);
		addmenuscript.setOnClickListener(this);
        addmessage.setOnClickListener(this);
        add_rl.setOnClickListener(this);
	}

	/**
	 * 添加按钮动画
	 */
	private void initAddAnimation() {
		rotate_right = AnimationUtils.loadAnimation(this, R.anim.image_rotate_right_anim);
		rotate_left = AnimationUtils.loadAnimation(this, R.anim.image_rotate_left_anim);
		alpha_fade_out = AnimationUtils.loadAnimation(this, R.anim.alpha_fade_out);
		alpha_fade_in = AnimationUtils.loadAnimation(this, R.anim.alpha_fade_in);

		// Moves the first extra button a quarter of the screen width left and an eighth of the
		// height up; on a 1080x1920 screen it ends at (-270, -240) pixels from its start.
		TranslateAnimation translateAniOpen1 = new TranslateAnimation(0, -Utils.getScreenWidth(this) / 4, 0,
                -Utils.getScreenHeight(this) / 8);
		// Fill-after keeps the button at its end position once the animation finishes, rather than
		// snapping back.
		translateAniOpen1.setFillAfter(true);
		translateAniOpen1.setFillEnabled(true);
		translateAniOpen1.setDuration(300);
		// The reverse of the open move, from (-width/4, -height/8) back to the origin.
		TranslateAnimation translateAniClose1 = new TranslateAnimation(-Utils.getScreenWidth(this) / 4, 0,
                -Utils.getScreenHeight(this) / 8, 0);
		translateAniClose1.setFillEnabled(true);
		translateAniClose1.setFillAfter(true);
		translateAniClose1.setDuration(300);

		// Mirror image of the first button: a quarter of the width to the right, e.g. (+270, -240)
		// on a 1080x1920 screen.
		TranslateAnimation translateAniOpen2 = new TranslateAnimation(0, Utils.getScreenWidth(this) / 4, 0,
                -Utils.getScreenHeight(this) / 8);
		translateAniOpen2.setFillAfter(true);
		translateAniOpen2.setFillEnabled(true);
		translateAniOpen2.setDuration(300);
		TranslateAnimation translateAniClose2 = new TranslateAnimation(Utils.getScreenWidth(this) / 4, 0,
                -Utils.getScreenHeight(this) / 8, 0);
		translateAniClose2.setFillEnabled(true);
		translateAniClose2.setFillAfter(true);
		translateAniClose2.setDuration(300);

		// Passing true makes the set's interpolator apply to every child; the overshoot is only
		// set on the open sets, so buttons bounce when opening but not when closing.
		openAniSet1 = new AnimationSet(true);
		openAniSet1.addAnimation(alpha_fade_in);
		openAniSet1.addAnimation(translateAniOpen1);
		openAniSet1.setInterpolator(new OvershootInterpolator());
		openAniSet1.setFillAfter(true);
		closeAniSet1 = new AnimationSet(true);
		closeAniSet1.addAnimation(alpha_fade_out);
		closeAniSet1.addAnimation(translateAniClose1);
		closeAniSet1.setFillAfter(true);

		openAniSet2 = new AnimationSet(true);
		openAniSet2.addAnimation(alpha_fade_in);
		openAniSet2.setInterpolator(new OvershootInterpolator());
		openAniSet2.addAnimation(translateAniOpen2);
		openAniSet2.setFillAfter(true);
		closeAniSet2 = new AnimationSet(true);
		closeAniSet2.addAnimation(alpha_fade_out);
		closeAniSet2.setFillAfter(true);
		closeAniSet2.addAnimation(translateAniClose2);
	}

	/**
	 * 获取单位信息
	 */
	private void getCompanyList(){
		// Caches the account's company list; when the body is null or the code is not 0, it shows
		// a toast and writes nothing.
		CompanyListService companyListService = ProjectApp.getInstance().getRetrofitApi(CompanyListService.class);
		final Map<String,String> map = new HashMap<>();
		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<CompanyVO> companyListCall = companyListService.getCompanyList(NetUtil.getMap(map));
		companyListCall.enqueue(new NetInterface<CompanyVO>(this, new NetInterface.INetComplete<CompanyVO>() {
			@Override
			public void complete(Response<CompanyVO> response) {
				if(response.body() != null){
					if(response.body().getCode() == 0){
						ArrayList<CompanyVO> companyVOs = response.body().getCompanyList();
						// Stored as a serialized string under a fixed key, replacing any earlier
						// cached list.
						SharedPreferenceUtil.getInstance(MainActivity.this).saveStringKey("CSTRING_KEY_COMPANYVO",SerializeUtil.objectSerialzeTOString(companyVOs));
					}else {
						ToastUtils.showToast("获取单位信息失败");
					}
				}else {
					ToastUtils.showToast("获取单位信息失败");
				}
			}
		}));
	}

	/**
	 * 获取稿库列表数据
	 */
	private void getManuscriptLib() {
	    // Accumulates the server's list; final so the anonymous callback can add to it.
	    final ArrayList<LibVo> libListVOs = new ArrayList<>();
		LiblistService mService = ProjectApp.getInstance().getRetrofitApi(LiblistService.class);
		Map<String, String> map = new HashMap<>();
		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<LibVo> mCall = mService.getLibList(NetUtil.getMap(map));
		mCall.enqueue(new NetInterface<LibVo>(this, new NetInterface.INetComplete<LibVo>() {
			@Override
			public void complete(Response<LibVo> response) {
				// A null body and a non-zero code lead to the same failure toast.
				if(response.body() != null && response.body().getCode() == 0){
					List<LibVo> mBeanlist = response.body().getResult_object();
					if (mBeanlist != null) {
						libListVOs.addAll(mBeanlist);
					}
					// The cache is only written when the server returned at least one entry, so an
					// empty response keeps the previous cached list.
					if (mBeanlist != null && mBeanlist.size() > 0) {
					    ArrayList<LibVo> saveLibListVOs = new ArrayList<>();
					    // Drops duplicates using LibVo.equals while keeping the first occurrence's
					    // order, e.g. [A, B, A] is saved as [A, B].
					    for(int i=0;i<libListVOs.size();i++){
							if(!saveLibListVOs.contains(libListVOs.get(i))){
								saveLibListVOs.add(libListVOs.get(i));
							}
						}
						//保存稿库列表信息
						SharedPreferenceUtil.getInstance(MainActivity.this).saveStringKey("CSTRING_KEY_LIBLISTVO",SerializeUtil.objectSerialzeTOString(saveLibListVOs));
					}
				}else {
					ToastUtils.showToast("获取稿库列表信息失败");
				}
			}
		}));
	}

	/**
	 * 获取部门信息
	 */
	private void getDepartmentList(){
		// Reads the company list held on the logged-in user object, not the one getCompanyList
		// fetches, so it does not wait for that request.
		ArrayList<CompanyVO> companyVOs = ProjectApp.getInstance().getmUserVO().getCompanyList();
		if (companyVOs == null || companyVOs.size() == 0){
			// With no companies, no department requests are sent.
			return;
		}
		// One request per company; every callback caches its own result separately.
		for(int i=0;i<companyVOs.size();i++){
			DepartMentListService departMentListService = ProjectApp.getInstance().getRetrofitApi(DepartMentListService.class);
            // A new map per iteration, so each callback reads the company ID of its own request
            // when building the cache key.
            final Map<String,String> map = new HashMap<>();
			map.put("COMPANY_ID",companyVOs.get(i).getCompanyID());
			map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
			map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
			Call<DepartmentVO> departMentListCall = departMentListService.getDepartmentList(NetUtil.getMap(map));
			departMentListCall.enqueue(new NetInterface<DepartmentVO>(this, new NetInterface.INetComplete<DepartmentVO>() {
				@Override
				public void complete(Response<DepartmentVO> response) {
					if(response.body() != null){
						if(response.body().getCode() == 0){
							ArrayList<DepartmentVO> departmentVOs = response.body().getDepartmentList();
							// Key is the fixed prefix plus the company ID, giving one cache entry
							// per company.
							SharedPreferenceUtil.getInstance(MainActivity.this).saveStringKey("CSTRING_KEY_DEPARTMENTVO"+map.get("COMPANY_ID"),SerializeUtil.objectSerialzeTOString(departmentVOs));
						}else {
							ToastUtils.showToast("获取部门信息失败");
						}
					}else {
						ToastUtils.showToast("获取部门信息失败");
					}
				}
			}));
		}
	}
	/**
	 * Caches the menu list in shared preferences; when the body is null or the code is not 0, it
	 * shows a toast.
	 */
	private void getMenuList() {
		MenuListService mService = ProjectApp.getInstance().getRetrofitApi(MenuListService.class);
		Map<String, String> map = new HashMap<>();
		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<MenuListVO> mCall = mService.getMenuList(NetUtil.getMap(map));
		mCall.enqueue(new NetInterface<MenuListVO>(this, new NetInterface.INetComplete<MenuListVO>() {
			@Override
			public void complete(Response<MenuListVO> response) {
				if(response.body() != null){
					MenuListVO menuListVO = response.body();
					if(response.body().getCode() == 0){
						//保存菜单列表数据
						SharedPreferenceUtil.getInstance(MainActivity.this).saveStringKey("CSTRING_KEY_MENULISTVO",SerializeUtil.objectSerialzeTOString(menuListVO.getMenuListVOs()));
					}else {
						ToastUtils.showToast("获取菜单列表失败");
					}
				}else {
					ToastUtils.showToast("获取菜单列表失败");
				}
			}
		}));
	}

	/**
	 * 设置fragment indicate效果
	 *
	 * @param whichIsDefault 默认显示哪个
	 */
	private void setFragmentIndicator(int whichIsDefault) {
		// Rebuilt on each call; hide and show only touch indices 0, 1, 3 and 4, the slots filled
		// below.
		mFragments = new Fragment[5];
		mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_home);
		mFragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_manuscript);
		mFragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragment_office);
		mFragments[4] = getSupportFragmentManager().findFragmentById(R.id.fragment_me);
		// Hides every tab fragment and then shows the default in one transaction, so only one is
		// visible.
		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[3])
				.hide(mFragments[4]).show(mFragments[whichIsDefault]).commit();
		final BottomIndicator mIndicator = (BottomIndicator) findViewById(R.id.fragment_indicator);
		// Static call that sets which indicator tab is highlighted, matching the fragment shown.
		BottomIndicator.setIndicator(whichIsDefault);
		mIndicator.setOnIndicateListener(new BottomIndicator.OnIndicateListener() {

			@Override
			public void onIndicate(View v, int which) {
				// The home tab also refreshes its notice list and counts each time it is chosen.
				if (which == 0) {
					getSupportFragmentManager().beginTransaction()
							.hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[3])
							.hide(mFragments[4]).show(mFragments[0]).commit();
					getMessageAndLibraryCountList();
				} else {
					getSupportFragmentManager().beginTransaction()
							.hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[3])
							.hide(mFragments[4]).show(mFragments[which]).commit();
				}
			}
		});
	}

	/**
	 * 获取消息列表信息、稿库列表信息
	 */
	private void getMessageAndLibraryCountList(){
		// Sends two independent requests, notices and manuscript counts, that update
		// HomeFragment's static views when they return.
		MessageListService messageListService = ProjectApp.getInstance().getRetrofitApi(MessageListService.class);
		Map<String, String> messageListMap = new HashMap<>();
		messageListMap.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
        messageListMap.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
        Call<NoticeListVO> messageListCall = messageListService.getMessageList(NetUtil.getMap(messageListMap));
        messageListCall.enqueue(new ExtendNetInterface<NoticeListVO>(this,
                new ExtendNetInterface.ExtendINetComplete<NoticeListVO>() {
                    @Override
                    public void complete(Response<NoticeListVO> response) {
						if(response.body() != null && response.body().getCode() == 0){
							NoticeListVO noticeListVO = response.body().getResultObject();
							ArrayList<NoticeVO> noticeVOs = noticeListVO.getNoticeList();
							//保存数据到文件
                            String fileName = NoticeListVO.dataFileName();
                            // The notice result is saved to a file before the adapter is updated.
                            NoticeListVO.saveVO(noticeListVO,fileName);
							if (noticeListVO.getNoticeList() != null) {
                                HomeFragment.myAdapter.setData(noticeVOs);
                            }else {
                            	ToastUtils.showToast("获取信息列表失败");
							}
							// The "more" link is only shown when at least 8 notices came back: 7
							// hides it, 8 shows it, and a null list hides it.
							if(noticeVOs == null || noticeVOs.size()<8){
                                HomeFragment.pubMessageMore.setVisibility(View.INVISIBLE);
                            }else {
                                HomeFragment.pubMessageMore.setVisibility(View.VISIBLE);
                            }
						}else {
                        	ToastUtils.showToast("获取信息列表失败");
						}
                    }

                    // Network failures for this request are ignored without any message.
                    @Override
                    public void failed(Throwable throwable) {

                    }
                }));
		//获取稿库文稿数量
		LibraryCountService libraryCountService = ProjectApp.getInstance().getRetrofitApi(LibraryCountService.class);
		Map<String, String> libraryCountMap = new HashMap<>();
		libraryCountMap.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		libraryCountMap.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<UserMenuscriptLibVO> libraryCountCall = libraryCountService.getLibraryCount(NetUtil.getMap(libraryCountMap));
		libraryCountCall.enqueue(new ExtendNetInterface<UserMenuscriptLibVO>(MainActivity.this,
				new ExtendNetInterface.ExtendINetComplete<UserMenuscriptLibVO>() {
					@Override
			public void complete(Response<UserMenuscriptLibVO> response) {
				// A null body returns silently, unlike the other requests, which show a toast.
				if(response.body() == null){
					return;
				}
				UserMenuscriptLibVO userMenuscriptLibVO = response.body().getResultObject();
				// With no result object the server's own message is shown; a result whose code is
				// not 0 updates nothing.
				if(userMenuscriptLibVO == null){
					ToastUtils.showToast(response.body().getMessage());
				}else {
					if(userMenuscriptLibVO.getCode() == 0){
						//保存库稿数量信息
						SharedPreferenceUtil.getInstance(MainActivity.this).saveStringKey("CSTRING_KEY_LIBRARYCOUNTVO",SerializeUtil.objectSerialzeTOString(userMenuscriptLibVO));
						updateLibraryCount(userMenuscriptLibVO);
					}
				}
					}
					@Override
					public void failed(Throwable throwable) {

					}
                }));
	}

	/**
	 * Fills HomeFragment's four count labels with the number in red HTML, using 0 for any null
	 * amount or when the whole object is null.
	 */
	private void updateLibraryCount(UserMenuscriptLibVO userMenuscriptLibVO){
		if(userMenuscriptLibVO != null){
			if(userMenuscriptLibVO.getUnreadAmount() != null){
				// For example, an unread amount of 5 renders the label followed by "5 条" in red.
				HomeFragment.curUnRead.setText(Html.fromHtml("当 前 未 读 信 息：" + "<font color=\"#ff3d3b\">" + userMenuscriptLibVO.getUnreadAmount() + " 条</font>"));
			}else {
				HomeFragment.curUnRead.setText(Html.fromHtml("当 前 未 读 信 息：<font color=\"#ff3d3b\">" + 0 + " 条</font>"));
			}
			if(userMenuscriptLibVO.getDraftAmount() != null){
				HomeFragment.draft.setText(Html.fromHtml("草 稿 箱：<font color=\"#ff3d3b\">" + userMenuscriptLibVO.getDraftAmount() + " 篇</font>"));
			}else {
				HomeFragment.draft.setText(Html.fromHtml("草 稿 箱：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
			}
			if(userMenuscriptLibVO.getWaitCheckAmount() != null){
				HomeFragment.reviewing.setText(Html.fromHtml("待 审 核 稿 件：<font color=\"#ff3d3b\">" + userMenuscriptLibVO.getWaitCheckAmount() + " 篇</font>"));
			}else {
				HomeFragment.reviewing.setText(Html.fromHtml("待 审 核 稿件：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
			}
			if(userMenuscriptLibVO.getFailCheckAmount() != null){
				HomeFragment.reViewFailed.setText(Html.fromHtml("审 核 未 通 过 稿 件：<font color=\"#ff3d3b\">" + userMenuscriptLibVO.getFailCheckAmount() + " 篇</font>"));
			}else {
				HomeFragment.reViewFailed.setText(Html.fromHtml("审 核 未 通 过 稿 件：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
			}
		}else {
			HomeFragment.curUnRead.setText(Html.fromHtml("当 前 未 读 信 息：<font color=\"#ff3d3b\">" + 0 + " 条</font>"));
			HomeFragment.draft.setText(Html.fromHtml("草 稿 箱：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
			HomeFragment.reviewing.setText(Html.fromHtml("待 审 核 稿件：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
			HomeFragment.reViewFailed.setText(Html.fromHtml("审 核 未 通 过 稿 件：<font color=\"#ff3d3b\">" + 0 + " 篇</font>"));
		}
	}
	@Override
	protected void onResume() {
		// Fetches again on every resume, including the first one right after onCreate.
		getMessageAndLibraryCountList();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are forwarded.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Request code 2 is the new-manuscript screen opened from onClick; its result goes
				// to the manuscript fragment at index 1, and the other codes, such as 1 for
				// publishing a message, are not forwarded.
				case 2:
					mFragments[1].onActivityResult(requestCode, resultCode, data);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back while the add menu is showing closes it through the add button's click handler.
		if (addmenuscript.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
		    add.performClick();
		}else if(keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() - mExitTime > 2000){
            ToastUtils.showToast(this, R.string.back_application_tip);
            mExitTime = System.currentTimeMillis();
        }else {
			// Keys other than back, and the second quick back press, get the default handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainActivity_Add:
			// 添加按钮
			isOpened = !isOpened;
			addmenuscript.setVisibility(isOpened ? View.VISIBLE : View.GONE);
			addmessage.setVisibility(isOpened ? View.VISIBLE : View.GONE);
			add.startAnimation(isOpened ? rotate_right : rotate_left);
			addmenuscript.startAnimation(isOpened ? openAniSet1 : closeAniSet1);
			addmessage.startAnimation(isOpened ? openAniSet2 : closeAniSet2);
			// Semi-transparent black overlay while open, transparent while closed.
			add_rl.setBackgroundColor(isOpened ? Color.parseColor("#9f000000") : Color.TRANSPARENT);
			add_rl.setClickable(isOpened ? true : false);
			break;
		case R.id.mainActivity_AddMenuscript:
			// Permissions are checked by name; without one, only a toast is shown and no screen
			// opens.
			if(Utils.containsPermission(this,"新增稿件")) {
				// 新增稿件
				startActivityForResult(new Intent(this, NewManuscriptActivity.class), 2);
			}else {
				ToastUtils.showToast("您未获得该权限");
			}

			break;
		case R.id.mainActivity_AddMessage:
			if(Utils.containsPermission(this,"发布系统消息")) {
				// 发布消息
				startActivityForResult(new Intent(this,PublishMessageActivity.class),1);
			}else {
				ToastUtils.showToast("您未获得该权限");
			}

			break;
		case R.id.mainActivity_Add_RelativeLayout:
			// 点击黑色遮罩
			add.performClick();
			break;
		}

	}

	@Override
	protected void onPause() {
		// Closes the menu before leaving so the screen returns in its closed state.
		if (isOpened) {
			add.performClick();
		}
		// Clears the fill-after transforms so the buttons are not left at their animated
		// positions.
		addmenuscript.clearAnimation();
		addmessage.clearAnimation();
		add.clearAnimation();
		super.onPause();
	}
}
