/*
 * Shows a three-tab screen for the manuscript in-stock query and a stacked card chart for its
 * results. initView inflates the layout, builds the title bar and looks up the views of every tab;
 * initDataContent marks the first tab as selected and routes taps on all three tabs to onClick.
 * onClick restyles the tabs so that only the tapped one is highlighted and records it in nowState.
 * queryInfo sends a library query with the account credentials and hands a non-empty result to
 * mStackedCard, calling init on the first load and reShow afterwards, as tracked by isFirst.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.OfficeService;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.InstockMonitorVO;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.TitleLayout;
import com.sysatro.centralkitchen.widget.chart.StackedCard;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class InstockMonitorActivity extends BaseActivity implements View.OnClickListener {
	private ImageView refreshImageView;// 刷新

	/**
	 * Each tab is a container, a label and an underline; onClick sets all three parts of every tab
	 * together.
	 */
	private RelativeLayout otherImgRelativeLayout;
	private TextView otherImgTextView;
	private View otherImgLine;
	private RelativeLayout otherTextRelativeLayout;
	private TextView otherTextTextView;
	private View otherTextLine;
	private RelativeLayout newspaperTextRelativeLayout;
	private TextView newspaperTextTextView;
	private View newspaperTextLine;

	private StackedCard mStackedCard;
	private InstockMonitorVO instockMonitorVO;

	/**
	 * Tab identifiers stored in nowState to tell which tab is highlighted.
	 */
	private static final int OTHERIMG_STATE = 101;
	private static final int OTHERTEXT_STATE = 102;
	private static final int NEWSPAPERTEXT_STATE = 103;

	/**
	 * Set to the current time when queryInfo starts a request.
	 */
	private long mClickTime = 0;
	private final int INTERVAL_CLICK_TIME = 3000;

	/**
	 * 0 until initDataContent selects the first tab, so before that no tab counts as selected.
	 */
	private int nowState = 0;

	/**
	 * Set true by initView and cleared after the first non-empty result, choosing
	 * mStackedCard.init over reShow.
	 */
	private boolean isFirst = false;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_instockmonitor);
		isFirst = true;

		initTitleLayout();

		otherImgRelativeLayout = (RelativeLayout) findViewById(R.id.instockMonitorActivity_OtherImg_RelativeLayout);
		otherImgTextView = (TextView) findViewById(R.id.instockMonitorActivity_OtherImg_TextView);
		otherImgLine = findViewById(R.id.instockMonitorActivity_OtherImg_Line);
		otherTextRelativeLayout = (RelativeLayout) findViewById(R.id.instockMonitorActivity_OtherText_RelativeLayout);
		otherTextTextView = (TextView) findViewById(R.id.instockMonitorActivity_OtherText_TextView);
		otherTextLine = findViewById(R.id.instockMonitorActivity_OtherText_Line);
		newspaperTextRelativeLayout = (RelativeLayout) findViewById(R.id.instockMonitorActivity_NewspaperText_RelativeLayout);
		newspaperTextTextView = (TextView) findViewById(R.id.instockMonitorActivity_NewspaperText_TextView);
		newspaperTextLine = findViewById(R.id.instockMonitorActivity_NewspaperText_Line);

	}

	@Override
	protected void initDataContent() {
		// Only the state is set and no styling is applied, so the first tab's look comes from the
		// layout itself; tapping it right away changes nothing.
		nowState = OTHERIMG_STATE;

		otherImgRelativeLayout.setOnClickListener(this);
		otherTextRelativeLayout.setOnClickListener(this);
		newspaperTextRelativeLayout.setOnClickListener(this);

	}

	/**
	 * 初始化titleLayout
	 */
	private void initTitleLayout() {
		mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		mTitleLayout.setTitle("稿件入库查询");
		mTitleLayout.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
		refreshImageView = new ImageView(this);
		refreshImageView.setImageResource(R.drawable.officeactivity_refresh_icon);
		mTitleLayout.setMultiOptionsClickListener(refreshImageView, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * The suppression covers passing color resource ids to setBackgroundResource below, which
	 * Android accepts as color drawables.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.instockMonitorActivity_OtherImg_RelativeLayout:

			// The guard skips restyling when the tapped tab is already selected. The selected tab
			// gets the bg_foreground_day background, blue text and a blue underline; the other two
			// get the page background, the tab text color and the tab line color.
			if (this.nowState != OTHERIMG_STATE) {

				otherImgRelativeLayout.setBackgroundResource(R.color.bg_foreground_day);
				otherTextRelativeLayout.setBackgroundResource(R.color.office_activity_background);
				newspaperTextRelativeLayout.setBackgroundResource(R.color.office_activity_background);
				otherImgTextView.setTextColor(getResources().getColor(R.color.blue));
				otherTextTextView.setTextColor(getResources().getColor(R.color.instockmonitor_activity_tab_text_color));
				newspaperTextTextView.setTextColor(getResources().getColor(
						R.color.instockmonitor_activity_tab_text_color));
				otherImgLine.setBackgroundResource(R.color.blue);
				otherTextLine.setBackgroundResource(R.color.instockmonitor_activity_tab_line);
				newspaperTextLine.setBackgroundResource(R.color.instockmonitor_activity_tab_line);
				this.nowState = OTHERIMG_STATE;
			}

			break;
		case R.id.instockMonitorActivity_OtherText_RelativeLayout:
			if (this.nowState != OTHERTEXT_STATE) {

				otherImgRelativeLayout.setBackgroundResource(R.color.office_activity_background);
				otherTextRelativeLayout.setBackgroundResource(R.color.bg_foreground_day);
				newspaperTextRelativeLayout.setBackgroundResource(R.color.office_activity_background);
				otherImgTextView.setTextColor(getResources().getColor(R.color.instockmonitor_activity_tab_text_color));
				otherTextTextView.setTextColor(getResources().getColor(R.color.blue));
				newspaperTextTextView.setTextColor(getResources().getColor(R.color.instockmonitor_activity_tab_text_color));
				otherImgLine.setBackgroundResource(R.color.instockmonitor_activity_tab_line);
				otherTextLine.setBackgroundResource(R.color.blue);
				newspaperTextLine.setBackgroundResource(R.color.instockmonitor_activity_tab_line);
				this.nowState = OTHERTEXT_STATE;
			}

			break;
		case R.id.instockMonitorActivity_NewspaperText_RelativeLayout:
			if (this.nowState != NEWSPAPERTEXT_STATE) {

				otherImgRelativeLayout.setBackgroundResource(R.color.office_activity_background);
				otherTextRelativeLayout.setBackgroundResource(R.color.office_activity_background);
				newspaperTextRelativeLayout.setBackgroundResource(R.color.bg_foreground_day);
				otherImgTextView.setTextColor(getResources().getColor(R.color.instockmonitor_activity_tab_text_color));
				otherTextTextView.setTextColor(getResources().getColor(R.color.instockmonitor_activity_tab_text_color));
				newspaperTextTextView.setTextColor(getResources().getColor(R.color.blue));
				otherImgLine.setBackgroundResource(R.color.instockmonitor_activity_tab_line);
				otherTextLine.setBackgroundResource(R.color.instockmonitor_activity_tab_line);
				newspaperTextLine.setBackgroundResource(R.color.blue);
				this.nowState = NEWSPAPERTEXT_STATE;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param state 库编号
	 */
	private void queryInfo(final int state) {
		// Stamps the request start time before the dialog and call are set up.
		mClickTime = System.currentTimeMillis();

		final LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance.getInstance();
		loadingDialogInstance.initView(this, "请稍候...", null);
		loadingDialogInstance.showDialog();

		OfficeService officeService = ProjectApp.getInstance().getRetrofitApi(OfficeService.class);
		Map<String, String> map = new HashMap<String, String>();

		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		// The state argument is sent as LIBRARY_ID in decimal text, for example 101 becomes "101".
		map.put("LIBRARY_ID", state + "");

		Call<InstockMonitorVO> mCall = officeService.getInstockMonitorList(NetUtil.getMap(map));

		mCall.enqueue(new NetInterface<InstockMonitorVO>(InstockMonitorActivity.this, new NetInterface.INetComplete<InstockMonitorVO>() {

			@Override
			public void complete(Response<InstockMonitorVO> response) {
				loadingDialogInstance.dismissDialog();

				LogUtil.i(String.valueOf(response.body()));

				// Only a non-null body with a nonzero code is a failure. A null body falls through
				// to the else branch, where it fails the null check and is reported as empty data.
				if (response.body() != null && response.body().getCode() != 0) {
					LogUtil.e(response.body().getMessage());
					ToastUtils.showToast("查询稿件入库状态失败!");
				} else {
					instockMonitorVO = response.body();
					if (instockMonitorVO != null && instockMonitorVO.getInstockMonitorList() != null && instockMonitorVO.getInstockMonitorList().size() > 0) {

						// The first successful load calls init() and later ones call reShow with
						// the new data; isFirst is cleared either way.
						if (isFirst) {
							mStackedCard.init();
						} else {
							mStackedCard.reShow(instockMonitorVO);
						}
						isFirst = false;
					} else {
						LogUtil.i("数据为空!");
						ToastUtils.showToast("稿件入库状态查询数据为空!");
						// INVISIBLE hides the card area but keeps its space in the layout.
						findViewById(R.id.instockMonitorActivity_card_RelativeLayout).setVisibility(View.INVISIBLE);
					}
				}
			}
		}));
	}
}
