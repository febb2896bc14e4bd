/*
 * Shows per-company manuscript statistics as a line chart for a chosen company, sort order and
 * date range. initView finds the filter views. initDataContent then wires their click handlers,
 * fills a default range that ends today and starts one month earlier, loads the company list from
 * the logged-in user and runs a first query. Picker dialogs write their choices into text views
 * and the unitID field, and queryInfo reads them back, checks the range, sends the request and
 * hands the result to a single lazily built LineCard. A shared timestamp limits the query button
 * and the title-bar refresh icon to one query per three seconds.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.OfficeService;
import com.sysatro.centralkitchen.ui.dialog.SingleChoiceDialog;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.TimeUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.ViewUtils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.CompanyVO;
import com.sysatro.centralkitchen.vo.UnitStatisticalVO;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.TitleLayout;
import com.sysatro.centralkitchen.widget.chart.LineCard;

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
 * 单位稿件统计界面
 */
public class UnitStatisticalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sort-order picker; a new one is built on every open, and any instance still showing is
     * dismissed first.
     */
    private SingleChoiceDialog<String> singleChoiceDialog;
    /**
     * Company picker, built and replaced the same way as the sort-order picker.
     */
    private SingleChoiceDialog<CompanyVO> singleUnitChoiceDialog;
    private TextView unitTextView;
    private TextView orderTextView;                // 排序textview
    private TextView startTimeYearTextView;        // 年textview
    private TextView startTimeDateTextView;        // 月日textview
    private TextView stopTimeYearTextView;        // 年textview
    private TextView stopTimeDateTextView;        // 月日textview
    private List<String> orderList;
    /**
     * Companies offered in the company picker; after initDataContent it is empty rather than null
     * when the user has none.
     */
    private List<CompanyVO> unitList;
    /**
     * Built once, from the first non-empty result, and reused for later results.
     */
    private LineCard mLineCard;

    /**
     * Body of the latest response that took the success branch, or null when that response had no
     * body.
     */
    private UnitStatisticalVO unitStatisticalVO;
    /**
     * Start time of the last queryInfo call, stamped before any checks, so even a rejected query
     * opens a new three-second window.
     */
    private long mClickTime = 0;
    /**
     * Minimum gap in milliseconds between two queries started by the query button or the refresh
     * icon.
     */
    private final int INTERVAL_CLICK_TIME = 3 * 1000;
    private ImageView refreshImageView;   //刷新iamge

    /**
     * Selected company ID; while it stays empty no COMPANY_ID is sent, so the request is not
     * filtered by company.
     */
    private String unitID = "";
    /**
     * Stays true until a query first returns data, which selects LineCard.init over reShow; an
     * empty first result leaves it true.
     */
    private boolean isFirst = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_unitstatistical);
        isFirst = true;
        initTitleLayout();
        unitTextView = (TextView) findViewById(R.id.unitStatisticalActivity_UnitLib_TextView);// 单位库textview
        orderTextView = (TextView) findViewById(R.id.unitStatisticalActivity_Order_TextView);// 排序textview
        startTimeYearTextView = (TextView) findViewById(R.id.unitStatisticalActivity_StartTime_Year_TextView);// 年textview
        startTimeDateTextView = (TextView) findViewById(R.id.unitStatisticalActivity_StartTime_Date_TextView);// 月日textview
        stopTimeYearTextView = (TextView) findViewById(R.id.unitStatisticalActivity_StopTime_Year_TextView);// 年textview
        stopTimeDateTextView = (TextView) findViewById(R.id.unitStatisticalActivity_StopTime_Date_TextView);// 月日textview
    }

    @Override
    protected void initDataContent() {
        // 设置监听器
        findViewById(R.id.unitStatisticalActivity_UnitLib_LinearLayout).setOnClickListener(this);
        findViewById(R.id.unitStatisticalActivity_Order_LinearLayout).setOnClickListener(this);
        findViewById(R.id.unitStatisticalActivity_StartTime_LinearLayout).setOnClickListener(this);
        findViewById(R.id.unitStatisticalActivity_StopTime_LinearLayout).setOnClickListener(this);
        findViewById(R.id.unitStatisticalActivity_Query_Button).setOnClickListener(this);
        // 将当前时间设置挂时间框中
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);            // 年
        // Calendar months are zero-based, so in March this is 2; the branches below rely on that
        // offset.
        int month = calendar.get(Calendar.MONTH);            // 月
        int day = calendar.get(Calendar.DAY_OF_MONTH);        // 日
        String dayStr = day + "";
        if (day < 10) {
            dayStr = "0" + day;
        }
        // Outside January the whole range stays in this year: the zero-based month, printed as is,
        // is the previous month's one-based number, e.g. month 2 gives a start month of 02 and a
        // stop month of 03.
        if (month != 0) {
            startTimeYearTextView.setText(year + "");
            // 开始时间取上一个月
            String monthStr = month + "";
            if (month < 10) {
                monthStr = "0" + month;
            }
            // 上一个月没有的日子(如3月31日)取该月最后一天
            calendar.add(Calendar.MONTH, -1);
            int startDay = calendar.get(Calendar.DAY_OF_MONTH);
            startTimeDateTextView.setText(monthStr + "-" + (startDay < 10 ? "0" + startDay : startDay + ""));// 设置月日
            stopTimeYearTextView.setText(year + "");
            // The stop month is the current month converted to one-based and zero-padded, paired
            // with today's day.
            monthStr = (month + 1) + "";
            if ((month + 1) < 10) {
                monthStr = "0" + (month + 1);
            }
            stopTimeDateTextView.setText(monthStr + "-" + dayStr);// 设置月日
        } else {
            // In January the previous month is December of last year. December has 31 days, so
            // today's day needs no clamping, and the stop month is always 01, hence the fixed
            // leading zero.
            startTimeYearTextView.setText((year - 1) + "");
            startTimeDateTextView.setText("12-" + dayStr);// 设置月日
            stopTimeYearTextView.setText(year + "");
            stopTimeDateTextView.setText("0" + (month + 1) + "-" + dayStr);// 设置月日
        }
        // Labels for the order picker, descending first and ascending second; queryInfo matches
        // the ascending label by its text.
        orderList = new ArrayList<String>();
        // 将所需要显示的列表添加
        orderList.add("降序");
        orderList.add("升序");

        ArrayList<CompanyVO> companyVOs = ProjectApp.getInstance().getmUserVO().getCompanyList();
        if (companyVOs == null || companyVOs.size() < 1) {
            unitList = new ArrayList<>();
        } else {
            //将单位库获取值添加
            unitList = companyVOs;
        }

        // Runs the first query with the default dates just filled in and no company filter.
        queryInfo();
    }

    private void initTitleLayout() {
        mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        mTitleLayout.setTitle("单位稿件统计");
        mTitleLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        refreshImageView = new ImageView(this);
        refreshImageView.setImageResource(R.drawable.officeactivity_refresh_icon);
        // Refresh repeats the query with the current filters, skipped when fewer than
        // INTERVAL_CLICK_TIME ms have passed since the last query started.
        mTitleLayout.setMultiOptionsClickListener(refreshImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - mClickTime >= INTERVAL_CLICK_TIME) {
                    queryInfo();
                }
            }
        });
    }

    /**
     * The chosen company's name goes to the text view and its ID to unitID, which queryInfo sends
     * as COMPANY_ID.
     */
    private void ShowChoiceDialog(final List<CompanyVO> list, final TextView textView, String id) {
        if (singleUnitChoiceDialog != null && singleUnitChoiceDialog.isShowing()) {
            singleUnitChoiceDialog.dismiss();
        }
        singleUnitChoiceDialog = new SingleChoiceDialog<>(mContext, list, "CINT_KEY_PUBMESSAGEUNIT", R.drawable.bg_dialog);
        singleUnitChoiceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(list.get(position).getCompanyName());
                unitID = list.get(position).getCompanyID();
            }
        });
        singleUnitChoiceDialog.show();
    }

    /**
     * String picker, used here for the sort order; only the label is stored, and queryInfo derives
     * the sort parameter from it.
     */
    private void ShowChoiceDialog(final List<String> list, final TextView textView) {
        if (singleChoiceDialog != null && singleChoiceDialog.isShowing()) {
            singleChoiceDialog.dismiss();
        }
        singleChoiceDialog = new SingleChoiceDialog<>(mContext, list, null, R.drawable.bg_dialog);
        singleChoiceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(list.get(position));
            }
        });
        singleChoiceDialog.show();
    }

    @Override
    public void onClick(View v) {
        DatePickerDialog dialog = null;
        switch (v.getId()) {
            case R.id.unitStatisticalActivity_UnitLib_LinearLayout:
                ShowChoiceDialog(unitList, unitTextView, unitID);
                break;
            case R.id.unitStatisticalActivity_Order_LinearLayout:
                ShowChoiceDialog(orderList, orderTextView);
                break;
            case R.id.unitStatisticalActivity_StartTime_LinearLayout:
                // The picker is given the start year and month-day views, which queryInfo later
                // reads back and joins into one date.
                dialog = ViewUtils.showTimeDialog(this, startTimeYearTextView, startTimeDateTextView);
                dialog.show();
                break;
            case R.id.unitStatisticalActivity_StopTime_LinearLayout:
                dialog = ViewUtils.showTimeDialog(this, stopTimeYearTextView, stopTimeDateTextView);
                dialog.show();
                break;
            case R.id.unitStatisticalActivity_Query_Button:
                // Same three-second limit as the refresh icon.
                if (System.currentTimeMillis() - mClickTime >= INTERVAL_CLICK_TIME) {
                    queryInfo();
                }
                break;
        }
    }

    private void queryInfo() {
        mClickTime = System.currentTimeMillis();
        // Year text plus the MM-dd text form a yyyy-MM-dd string, which is both checked here and
        // sent as BGN_TIME or END_TIME.
        String starttime = startTimeYearTextView.getText().toString().trim() + "-" + startTimeDateTextView.getText().toString().trim();
        String stoptime = stopTimeYearTextView.getText().toString().trim() + "-" + stopTimeDateTextView.getText().toString().trim();
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(df.parse(starttime));
            c2.setTime(df.parse(stoptime));
            // Only a start later than the stop is rejected; equal dates pass, so a one-day range
            // is allowed.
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
        // 终止时间与现在时间进行比较，如超过现在时间不能点击查询
        Date timestringtodate = TimeUtil.strToDate(stoptime, "yyyy-MM-dd", new Date());
        String todayString = TimeUtil.dateToString(new Date(), "yyyy-MM-dd");
        Date todaydetail = TimeUtil.strToDate(todayString, "yyyy-MM-dd", new Date());
        if (timestringtodate.after(todaydetail)) {
            ToastUtils.showToast("终止时间不能超过当前时间");
            return;
        }

        // Shown only after the checks pass, and dismissed at the start of the response callback.
        LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance.getInstance();
        loadingDialogInstance.initView(this, "请稍候...", null);
        loadingDialogInstance.showDialog();
        OfficeService officeService = ProjectApp.getInstance().getRetrofitApi(OfficeService.class);
        Map<String, String> map = new HashMap<>();
        map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());// 用户id
        map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());// 令牌值

        // 单位库
        if (!TextUtils.isEmpty(unitID)) {
            map.put("COMPANY_ID", unitID);
        }
        // 排序
        if ("升序".contentEquals(orderTextView.getText().toString().trim())) {
            map.put("SORT_METHOD", "ASC");
        }
        // 开始时间
        map.put("BGN_TIME", starttime);
        // 结束时间
        map.put("END_TIME", stoptime);

        // The parameters pass through NetUtil.getMap before the call is queued, and the response
        // arrives in the INetComplete callback.
        Call<UnitStatisticalVO> mCall = officeService.getUnitStatisticaList(NetUtil.getMap(map));
        mCall.enqueue(new NetInterface<UnitStatisticalVO>(this, new NetInterface.INetComplete<UnitStatisticalVO>() {
            @Override
            public void complete(Response<UnitStatisticalVO> response) {
                loadingDialogInstance.dismissDialog();
                LogUtil.i(response.toString());
                // A null body also takes this branch and ends in the empty-data path below; only a
                // body with a nonzero code counts as a failure.
                if (response.body() == null || response.body().getCode() == 0) {
                    unitStatisticalVO = response.body();
                    if (unitStatisticalVO == null || unitStatisticalVO.getUnitStatisticalList() == null || unitStatisticalVO.getUnitStatisticalList().size() <= 0) {
                        LogUtil.i("数据为空!");
                        ToastUtils.showToast("单位稿件统计查询数据为空!");
                        // INVISIBLE hides the chart but keeps its space in the layout.
                        findViewById(R.id.unitStatisticalActivity_card_RelativeLayout).setVisibility(View.INVISIBLE);
                        return;
                    }
                    // The first non-empty result goes to the constructor; later results reach the
                    // chart through reShow.
                    if (mLineCard == null) {
                        mLineCard = new LineCard((RelativeLayout) findViewById(R.id.unitStatisticalActivity_card_RelativeLayout), UnitStatisticalActivity.this, findViewById(R.id.unitStatisticalActivity_Query_Button), refreshImageView, unitStatisticalVO);
                    }
                    // 第一次进行初始化，非第一次直接调用重排图片
                    if (isFirst) {
                        mLineCard.init();
                    } else {
                        mLineCard.reShow(unitStatisticalVO);
                    }
                    isFirst = false;
                    // Shows the chart again after an earlier empty result hid it.
                    if (findViewById(R.id.unitStatisticalActivity_card_RelativeLayout).getVisibility() != View.VISIBLE)
                        findViewById(R.id.unitStatisticalActivity_card_RelativeLayout).setVisibility(View.VISIBLE);
                } else {
                    // On failure the chart and unitStatisticalVO keep their previous data.
                    LogUtil.e(response.body().getMessage());
                    ToastUtils.showToast("获取单位稿件统计数据失败!");
                }
            }
        }));
    }
}
