/*
 * Screen for querying per-person workload statistics, filtered by company, account name, source
 * type, sort order and a date range, with results drawn in a horizontal stacked chart card.
 * initView binds the views; initDataContent wires the click listeners, fills in a default range of
 * about one month, builds the choice lists and runs a first query. The query button and the
 * title-bar refresh icon both go through queryInfo, which validates the dates, sends the filters
 * through OfficeService and shows or hides the chart card. mClickTime is shared between both
 * triggers to throttle repeated queries, and isFirst decides whether the card is initialised or
 * only redrawn.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.OfficeService;
import com.sysatro.centralkitchen.ui.dialog.SingleChoiceDialog;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.StringUtil;
import com.sysatro.centralkitchen.utils.TimeUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.ViewUtils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.CompanyVO;
import com.sysatro.centralkitchen.vo.UserStatisticalV0;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.TitleLayout;
import com.sysatro.centralkitchen.widget.chart.HorizontalStackedCard;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * 人员稿件量统计
 */
public class UserStatisticalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Time when queryInfo last started, set even when validation then rejects the dates; the
	 * refresh icon and the query button ignore taps until INTERVAL_CLICK_TIME has passed since it.
	 */
	private long mClickTime = 0;
	/**
	 * Throttle window in milliseconds. Because the automatic first query also sets mClickTime, a
	 * refresh within 3 seconds of opening the screen is ignored.
	 */
	private final int INTERVAL_CLICK_TIME = 3000;
	private ImageView refreshImageView;

	private EditText userNameEditText;
	private TextView manuscriptLibTextView, sourceTextView, orderTextView, startTimeYearTextView, startTimeDateTextView,
			stopTimeYearTextView, stopTimeDateTextView;

	/**
	 * Created lazily on the first non-empty result and then reused for later queries.
	 */
	private HorizontalStackedCard mStackedCard;

	private List<String> sourceList;
	private List<String> orderList;
	private List<CompanyVO> unitList;

	private SingleChoiceDialog<String> singleChoiceDialog;
	private SingleChoiceDialog<CompanyVO> singleUnitChoiceDialog;
	/**
	 * Company filter; an empty string means COMPANY_ID is left out of the request. Only the
	 * company dialog assigns it.
	 */
	private String unitID = "";
	/**
	 * True until the first non-empty result arrives; it chooses init() over reShow() on the chart
	 * card.
	 */
	private boolean isFirst = false;
	/**
	 * Latest response body, kept even when its list is empty.
	 */
	private UserStatisticalV0 userStatisticalV0;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_userstatistical);
		isFirst = true;
		initTitleLayout();
		userNameEditText = (EditText) findViewById(R.id.userStatisticalActivity_UserName_EditText);
		manuscriptLibTextView = (TextView) findViewById(R.id.userStatisticalActivity_UnitLib_TextView);
		sourceTextView = (TextView) findViewById(R.id.userStatisticalActivity_Source_TextView);
		orderTextView = (TextView) findViewById(R.id.userStatisticalActivity_Order_TextView);

		startTimeYearTextView = (TextView) findViewById(R.id.userStatisticalActivity_StartTime_Year_TextView);
		startTimeDateTextView = (TextView) findViewById(R.id.userStatisticalActivity_StartTime_Date_TextView);
		stopTimeYearTextView = (TextView) findViewById(R.id.userStatisticalActivity_StopTime_Year_TextView);
		stopTimeDateTextView = (TextView) findViewById(R.id.userStatisticalActivity_StopTime_Date_TextView);
	}

	@Override
	protected void initDataContent() {

		findViewById(R.id.userStatisticalActivity_UnitLib_LinearLayout).setOnClickListener(this);
		findViewById(R.id.userStatisticalActivity_Source_LinearLayout).setOnClickListener(this);
		findViewById(R.id.userStatisticalActivity_Order_LinearLayout).setOnClickListener(this);
		findViewById(R.id.userStatisticalActivity_StartTime_LinearLayout).setOnClickListener(this);
		findViewById(R.id.userStatisticalActivity_StopTime_LinearLayout).setOnClickListener(this);
		findViewById(R.id.userStatisticalActivity_Query_Button).setOnClickListener(this);
		// 设置默认时间值
		Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DATE);
		String dayStr = day + "";
		if (day < 10) {
			dayStr = "0" + day;
		}

		// Calendar months are zero-based, so a value of 0 means January and needs the year
		// rollover in the else branch. Here month lies between 1 and 11, so as a string it is
		// already the previous month's one-based number.
		if (month != 0) {
			startTimeYearTextView.setText(year + "");
			// start date defaults to the previous month
			String monthStr = month + "";
			if (month < 10) {
				monthStr = "0" + month;
			}
			// a day the previous month lacks (e.g. March 31) becomes its last day
			calendar.add(Calendar.MONTH, -1);
			// calendar now points one month back, so startDay is the clamped day. For example, the
			// fifth month on its 7th gives a start of "04-07" and a stop of "05-07".
			int startDay = calendar.get(Calendar.DATE);
			startTimeDateTextView.setText(monthStr + "-" + (startDay < 10 ? "0" + startDay : startDay + ""));
			stopTimeYearTextView.setText(year + "");
			// The stop date is today, using the one-based current month.
			monthStr = month + 1 + "";
			if (month + 1 < 10) {
				monthStr = "0" + (month + 1);
			}
			stopTimeDateTextView.setText(monthStr + "-" + dayStr);
		} else {
			// In January the range starts on the same day of December in the previous year.
			// December has 31 days, so no clamping is needed.
			startTimeYearTextView.setText(year - 1 + "");
			startTimeDateTextView.setText("12" + "-" + dayStr);
			stopTimeYearTextView.setText(year + "");
			// month is 0 in this branch, so this always yields "01".
			stopTimeDateTextView.setText("0" + (month + 1) + "-" + dayStr);
		}

		sourceList = new ArrayList<>();
		sourceList.add("全部");
		sourceList.add("原创");
		sourceList.add("引用");

		orderList = new ArrayList<>();
		orderList.add("降序");
		orderList.add("升序");
		// The company choices come from the logged-in user; an empty list is used when the user
		// has none, so the dialog opens with no options.
		ArrayList<CompanyVO> companyVOs = ProjectApp.getInstance().getmUserVO().getCompanyList();
		if (companyVOs != null && companyVOs.size() >= 1) {
			unitList = companyVOs;
		} else {
			unitList = new ArrayList<>();
		}
		queryInfo();
	}

	private void initTitleLayout() {

		mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		mTitleLayout.setTitle("人员工作量统计");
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
				// Same throttle as the query button, measured from the start of the last query.
				if (System.currentTimeMillis() - mClickTime >= INTERVAL_CLICK_TIME) {
					queryInfo();
				}
			}
		});
	}

	/**
	 * 选择单位
	 */
	private void ShowChoiceDialog(final List<CompanyVO> list, final TextView textView, final String ID) {
		// A dialog that is already open is dismissed before it is replaced, so only one company
		// dialog is ever showing.
		if (singleUnitChoiceDialog != null && singleUnitChoiceDialog.isShowing()) {
			singleUnitChoiceDialog.dismiss();
		}
		singleUnitChoiceDialog = new SingleChoiceDialog<>(mContext, list, "CINT_KEY_PUBMESSAGEUNIT",
				R.drawable.bg_dialog);
		singleUnitChoiceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(list.get(position).getCompanyName());
				// The chosen company is sent as COMPANY_ID on the next query. Nothing here resets
				// unitID to empty afterwards.
				unitID = list.get(position).getCompanyID();
			}
		});
		singleUnitChoiceDialog.show();
	}

	private void ShowChoiceDialog(final List<String> list, final TextView textView) {
		if (singleChoiceDialog != null && singleChoiceDialog.isShowing()) {
			singleChoiceDialog.dismiss();
		}
		singleChoiceDialog = new SingleChoiceDialog<>(mContext, list, null, R.drawable.bg_dialog);
		singleChoiceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the label changes; queryInfo later maps this text to request parameters.
				textView.setText(list.get(position));
			}
		});
		singleChoiceDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userStatisticalActivity_UnitLib_LinearLayout:
			ShowChoiceDialog(unitList, manuscriptLibTextView, unitID);
			break;
		case R.id.userStatisticalActivity_Source_LinearLayout:
			ShowChoiceDialog(sourceList, sourceTextView);
			break;
		case R.id.userStatisticalActivity_Order_LinearLayout:
			ShowChoiceDialog(orderList, orderTextView);
			break;
		case R.id.userStatisticalActivity_StartTime_LinearLayout: {
			DatePickerDialog startDialog = ViewUtils.showTimeDialog(this, startTimeYearTextView,
					startTimeDateTextView);
			startDialog.show();
			break;
		}
		case R.id.userStatisticalActivity_StopTime_LinearLayout: {
			DatePickerDialog stopDialog = ViewUtils.showTimeDialog(this, stopTimeYearTextView,
					stopTimeDateTextView);
			stopDialog.show();
			break;
		}
		case R.id.userStatisticalActivity_Query_Button:
			if (System.currentTimeMillis() - mClickTime >= INTERVAL_CLICK_TIME) {
				queryInfo();
			}
			break;
		}
	}


	/**
	 * 查询
	 */
	private void queryInfo() {
		// The timestamp is taken before validation, so a rejected date range also starts the
		// 3-second throttle.
		mClickTime = System.currentTimeMillis();

		// The year view holds "yyyy" and the date view holds "MM-dd", so joining them gives the
		// yyyy-MM-dd string the server receives.
		final String starttime = startTimeYearTextView.getText().toString().trim() + "-"
				+ startTimeDateTextView.getText().toString().trim();
		final String stoptime = stopTimeYearTextView.getText().toString().trim() + "-"
				+ stopTimeDateTextView.getText().toString().trim();

		// 如果起始时间 大于 终止时间 提示时间问题
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();

			// A parse failure falls through to the catch block, which shows a format error and
			// stops the query.
			c1.setTime(df.parse(starttime));
			c2.setTime(df.parse(stoptime));

			int result = c1.compareTo(c2);
			if (result > 0) {
				ToastUtils.showToast("时间间隔选择错误");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("时间格式转化错误");
			return;
		}

		// 如果终止时间 大于 当前时间 提示时间问题
		Date stopDate = TimeUtil.strToDate(stoptime, "yyyy-MM-dd", new Date());
		// Today is formatted and then parsed back with the same day-only pattern, so the
		// comparison with the stop date is made by day and a stop date of today is accepted.
		String todayString = TimeUtil.dateToString(new Date(), "yyyy-MM-dd");
		Date todayDate = TimeUtil.strToDate(todayString, "yyyy-MM-dd", new Date());

		if (stopDate.after(todayDate)) {
			ToastUtils.showToast("终止时间不能超过当前时间");
			return;
		}

		final LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance.getInstance();
		loadingDialogInstance.initView(UserStatisticalActivity.this, "请稍候...", null);
		loadingDialogInstance.showDialog();

		OfficeService officeService = ProjectApp.getInstance().getRetrofitApi(OfficeService.class);
		Map<String, String> map = new HashMap<>();
		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		// Optional filters are added only when set, so an empty name or a blank company leaves
		// those keys out entirely.
		if (!TextUtils.isEmpty(unitID)) {
			map.put("COMPANY_ID", unitID);
		}
		if (!TextUtils.isEmpty(userNameEditText.getText().toString().trim())) {
			map.put("ACCOUNT_NAME", StringUtil.getURLEncoder(userNameEditText.getText().toString().trim()));
		}
		// "全部" adds no SOURCE_TYPE; "原创" maps to O and "引用" maps to Q.
		if ("原创".contentEquals(sourceTextView.getText().toString().trim())) {
			map.put("SOURCE_TYPE", "O");
		} else if ("引用".contentEquals(sourceTextView.getText().toString().trim())) {
			map.put("SOURCE_TYPE", "Q");
		}
		// Only ascending order is sent explicitly; "降序" sends no SORT_METHOD.
		if ("升序".contentEquals(orderTextView.getText().toString().trim())) {
			map.put("SORT_METHOD", "ASC");
		}
		map.put("BGN_TIME", starttime);
		map.put("END_TIME", stoptime);

		Call<UserStatisticalV0> mCall = officeService.getUserStatisticalList(NetUtil.getMap(map));
		mCall.enqueue(new NetInterface<>(this, new NetInterface.INetComplete<UserStatisticalV0>() {
			@Override
			public void complete(Response<UserStatisticalV0> response) {
				loadingDialogInstance.dismissDialog();
				LogUtil.i(response.toString());
				// A body with a non-zero code counts as a failure. A null body falls into the else
				// branch and is reported as an empty result.
				if ((response.body() != null) && (response.body().getCode() != 0)) {
					LogUtil.e(response.body().getMessage());
					ToastUtils.showToast("获取人员工作量统计数据失败!");
				} else {
					userStatisticalV0 = response.body();
					if ((userStatisticalV0 != null) && (userStatisticalV0.getUserStatisticalList() != null)
							&& (userStatisticalV0.getUserStatisticalList().size() > 0)) {
						// The card receives the query button and the refresh icon along with the
						// first data set. Later results reuse the same card through reShow.
						if (mStackedCard == null) {
							mStackedCard = new HorizontalStackedCard(
									(RelativeLayout) findViewById(R.id.userStatisticalActivity_card_RelativeLayout),
									UserStatisticalActivity.this,
									findViewById(R.id.userStatisticalActivity_Query_Button), refreshImageView,
									userStatisticalV0);

						}
						if (isFirst) {
							mStackedCard.init();
						} else {
							mStackedCard.reShow(userStatisticalV0);
						}
						// isFirst is cleared only here, so empty or failed queries before the
						// first data keep init() pending.
						isFirst = false;
						if (findViewById(R.id.userStatisticalActivity_card_RelativeLayout).getVisibility() != View.VISIBLE) {
							findViewById(R.id.userStatisticalActivity_card_RelativeLayout)
									.setVisibility(View.VISIBLE);
						}
					} else {
						LogUtil.i("数据为空!");
						ToastUtils.showToast("人员工作量统计查询数据为空!");
						// INVISIBLE rather than GONE hides the stale chart while keeping its
						// layout space.
						findViewById(R.id.userStatisticalActivity_card_RelativeLayout)
								.setVisibility(View.INVISIBLE);
					}
				}
			}
		}));
	}
}
