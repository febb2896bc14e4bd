package com.sysatro.centralkitchen.widget.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sysatro.centralkitchen.AppTest;
import com.sysatro.centralkitchen.Driver;
import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.OfficeService;
import com.sysatro.centralkitchen.ui.activity.MainActivity;
import com.sysatro.centralkitchen.utils.StringUtil;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.UnitStatisticalVO;
import com.sysatro.centralkitchen.vo.UserStatisticalV0;
import com.sysatro.centralkitchen.widget.chart.model.ChartSet;

import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The office tab's statistics as a user sees them, and the stand-in server's counting they show. In this package to
 * read what a chart draws. A unit counts the articles of its libraries; seeded today: o1 广电, o2 and o3 (adopted) 日报,
 * o4 (selected) and o5 晚报, and the draft a1 of 日报.
 */
public class OfficeChartsTest extends AppTest {

    /** Logs in and opens an entry of the office tab. */
    private static void open(String user, String password, String entry) {
        login(user, password);
        driver.click("办公");
        driver.click(entry);
        later();
    }

    /** Lets the answer come, then the charts' animations and the actions at their ends go by. */
    private static void later() {
        driver.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        driver.settle();
    }

    /** The query button and the refresh icon do nothing within 3 s (of the real clock) of the last query. */
    private static void again() throws InterruptedException {
        Thread.sleep(3000);
    }

    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    /** Sets a date through its picker. */
    private static void pick(String dateView, Calendar day) {
        driver.click(dateView);
        ((DatePickerDialog) driver.dialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        driver.click("OK");
    }

    private static void choose(String pickerView, int row) {
        driver.click(pickerView);
        driver.row("singlechoice_Dialog_listView", row);
    }

    private static void refresh() throws InterruptedException {
        again();
        ((ViewGroup) driver.find("titleLayout_multi_options_ll")).getChildAt(0).performClick();
        later();
    }

    /** What a chart draws: its labels, then the values of each series, as "甲,乙|1,2|3,4". */
    private static String drawn(String chartView) {
        ChartView chart = (ChartView) driver.find(chartView);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < chart.data.get(0).size(); i++) {
            out.append(i > 0 ? "," : "").append(chart.data.get(0).getLabel(i));
        }
        for (ChartSet set : chart.data) {
            for (int i = 0; i < set.size(); i++) {
                out.append(i > 0 ? "," : "|").append((int) set.getShown(i));
            }
        }
        return out.toString();
    }

    /** A finger's tap on the middle of the segment of series s in the bar of entry i. */
    private static void tap(String chartView, int s, int i) {
        BaseStackBarChartView chart = (BaseStackBarChartView) driver.find(chartView);
        chart.defineLayout();
        float below = 0;
        for (int k = 0; k < s; k++) {
            below += chart.data.get(k).getShown(i);
        }
        float value = chart.valuePos(i, below + chart.data.get(s).getShown(i) / 2);
        float x = chart.horizontal ? value : chart.labelPos(i);
        float y = chart.horizontal ? chart.labelPos(i) : value;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        later();
    }

    @Test
    public void officeEntriesNeedTheirPermissions() {
        login("lisi", "654321");
        driver.click("办公");
        for (String entry : new String[] {"officeFragment_MenuItem_UnitStatistical_RelativeLayout",
                "officeFragment_MenuItem_UserStatistical_RelativeLayout",
                "officeFragment_MenuItem_InstockMonitor_RelativeLayout"}) {
            driver.click(entry);
            assertTrue(driver.current() instanceof MainActivity);
            assertEquals("您未获得该权限", driver.toast());
        }
    }

    @Test
    public void unitChartBetweenTwoDatesInEitherOrderAndForOneUnit() throws Exception {
        open("zhangsan", "123456", "officeFragment_MenuItem_UnitStatistical_RelativeLayout");
        pick("unitStatisticalActivity_StartTime_LinearLayout", daysAgo(10));
        choose("unitStatisticalActivity_Order_LinearLayout", 1);
        again();
        driver.click("unitStatisticalActivity_Query_Button");
        later();
        // Series: adopted, selected, submitted; a blank label at each end.
        assertEquals(",江城广播电视台,江城日报社,江城晚报社,|0,0,1,3,0|0,1,2,4,0|0,2,6,7,0",
                drawn("unitStatisticalActivity_card_LineChartView"));

        choose("unitStatisticalActivity_UnitLib_LinearLayout", 0);
        refresh();
        assertEquals(",江城日报社,|0,1,0|0,2,0|0,6,0", drawn("unitStatisticalActivity_card_LineChartView"));
    }

    @Test
    public void datesAreCheckedAndAnEmptyRangeHidesTheUnitChart() throws Exception {
        open("zhangsan", "123456", "officeFragment_MenuItem_UnitStatistical_RelativeLayout");
        pick("unitStatisticalActivity_StartTime_LinearLayout", daysAgo(-1));
        again();
        driver.click("unitStatisticalActivity_Query_Button");
        assertEquals("时间间隔选择错误", driver.toast());

        pick("unitStatisticalActivity_StopTime_LinearLayout", daysAgo(-1));
        again();
        driver.click("unitStatisticalActivity_Query_Button");
        assertEquals("终止时间不能超过当前时间", driver.toast());

        pick("unitStatisticalActivity_StartTime_LinearLayout", daysAgo(400));
        pick("unitStatisticalActivity_StopTime_LinearLayout", daysAgo(390));
        again();
        driver.click("unitStatisticalActivity_Query_Button");
        assertEquals("单位稿件统计查询数据为空!", driver.toast());
        assertEquals(View.INVISIBLE,
                driver.current().findViewById(R.id.unitStatisticalActivity_card_RelativeLayout).getVisibility());
    }

    @Test
    public void personChartFilteredByUnitNameAndSourceShowsATappedBarsNumber() throws Exception {
        open("zhangsan", "123456", "officeFragment_MenuItem_UserStatistical_RelativeLayout");
        pick("userStatisticalActivity_StartTime_LinearLayout", daysAgo(10));
        choose("userStatisticalActivity_UnitLib_LinearLayout", 1);
        choose("userStatisticalActivity_Source_LinearLayout", 1);
        driver.type("userStatisticalActivity_UserName_EditText", "张");
        again();
        driver.click("userStatisticalActivity_Query_Button");
        later();
        // 张三's originals in 晚报's libraries: a2, a6 (on the first day), a26 adopted, o5 not taken.
        assertEquals("张三|3|0|1", drawn("userStatisticalActivity_char_HorizontalStackBarChartView"));

        tap("userStatisticalActivity_char_HorizontalStackBarChartView", 2, 0);
        assertEquals("4", text("userStatisticalActivity_card_state_value_TextView"));
    }

    /** What the bar of entry i shows, all its series together. */
    private static float bar(ChartSet[] sets, int i) {
        float total = 0;
        for (ChartSet set : sets) {
            total += set.getShown(i);
        }
        return total;
    }

    /** A new query takes the people shown away in their own order: the last one still stands as the first goes. */
    @Test
    public void aNewQueryTakesTheShownBarsAwayInTheirOwnOrder() throws Exception {
        open("zhangsan", "123456", "officeFragment_MenuItem_UserStatistical_RelativeLayout");
        pick("userStatisticalActivity_StartTime_LinearLayout", daysAgo(10));
        again();
        driver.click("userStatisticalActivity_Query_Button");
        later();
        ChartView chart = (ChartView) driver.find("userStatisticalActivity_char_HorizontalStackBarChartView");
        ChartSet[] shown = chart.data.toArray(new ChartSet[0]);
        int last = shown[0].size() - 1;
        float total = bar(shown, last);
        assertTrue(last > 0 && total > 0);

        driver.type("userStatisticalActivity_UserName_EditText", "张");
        again();
        driver.click("userStatisticalActivity_Query_Button");
        Field clock = ChartView.class.getDeclaredField("mClock");
        clock.setAccessible(true);
        ((ValueAnimator) clock.get(chart)).setCurrentFraction(.2f);
        assertEquals(total, bar(shown, last), 0);
    }

    @Test
    public void monitorChartsTodaysArticlesPerHourAgainOnRefresh() throws Exception {
        open("zhangsan", "123456", "officeFragment_MenuItem_InstockMonitor_RelativeLayout");
        // In a library, then the rest of the new ones (the draft a1 at 7).
        assertEquals("2时,5时,6时,7时|1,1,2,1|0,0,0,1", drawn("manuscriptMonitorActivity_char_StackBarChartView"));

        refresh();
        assertEquals("2时,5时,6时,7时|1,1,2,1|0,0,0,1", drawn("manuscriptMonitorActivity_char_StackBarChartView"));
        tap("manuscriptMonitorActivity_char_StackBarChartView", 1, 3);
        assertEquals("2", text("manuscriptMonitorActivity_card_state_value_TextView"));
    }

    @Test
    public void monitorWithNoArticleTodaySaysSoAndHidesItsCard() throws Exception {
        Field server = Driver.class.getDeclaredField("server");
        server.setAccessible(true);
        Field articles = StubServer.class.getDeclaredField("articles");
        articles.setAccessible(true);
        Object stored = articles.get(server.get(driver));
        Field list = stored.getClass().getDeclaredField("list");
        list.setAccessible(true);
        ((List<?>) list.get(stored)).clear();

        open("zhangsan", "123456", "officeFragment_MenuItem_InstockMonitor_RelativeLayout");
        assertEquals("稿件入库状态查询数据为空!", driver.toast());
        assertEquals(View.INVISIBLE,
                driver.current().findViewById(R.id.manuscriptMonitorActivity_card_RelativeLayout).getVisibility());
    }

    private static Map<String, String> range(Calendar begin, Calendar end) {
        // Unpadded, as the manuscript query sends dates; the statistics pad them.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d");
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
        map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
        map.put("BGN_TIME", day.format(begin.getTime()));
        map.put("END_TIME", day.format(end.getTime()));
        return map;
    }

    private static String units(Map<String, String> map) throws Exception {
        UnitStatisticalVO vo = ProjectApp.getInstance().getRetrofitApi(OfficeService.class)
                .getUnitStatisticaList(NetUtil.getMap(map)).execute().body();
        StringBuilder out = new StringBuilder();
        for (UnitStatisticalVO row : vo.getUnitStatisticalList()) {
            out.append(row.getCompanyName()).append(' ').append((int) row.getIsAusAmount()).append('/')
                    .append((int) row.getSelectedAmount()).append('/').append((int) row.getIsSuedAmount()).append(';');
        }
        return out.toString();
    }

    private static String people(Map<String, String> map) throws Exception {
        UserStatisticalV0 vo = ProjectApp.getInstance().getRetrofitApi(OfficeService.class)
                .getUserStatisticalList(NetUtil.getMap(map)).execute().body();
        StringBuilder out = new StringBuilder();
        for (UserStatisticalV0 row : vo.getUserStatisticalList()) {
            out.append(row.getAccountName()).append(' ').append((int) row.getIssusAmount()).append('/')
                    .append((int) row.getSelectedAmount()).append('/').append((int) row.getIssuedAmount()).append(';');
        }
        return out.toString();
    }

    @Test
    public void aDayCountsTheArticlesOfEachUnitsLibrariesButNoDraft() throws Exception {
        login("zhangsan", "123456");
        Map<String, String> today = range(daysAgo(0), daysAgo(0));
        // Submitted/selected/adopted: o5, though 张三 of 日报 wrote it, is 晚报's; a1 is a draft.
        assertEquals("江城日报社 2/1/1;江城晚报社 2/1/0;江城广播电视台 1/0/0;", units(today));
        today.put("SORT_METHOD", "ASC");
        assertEquals("江城广播电视台 1/0/0;江城日报社 2/1/1;江城晚报社 2/1/0;", units(today));
        // Both ends are days of the range: a2 two days ago, a25 three days ago (refused, still submitted). Read
        // leniently, as the client reads them: the begin as month 12 + M of the year before.
        Map<String, String> days = range(daysAgo(3), daysAgo(2));
        Calendar begin = daysAgo(3);
        days.put("BGN_TIME", (begin.get(Calendar.YEAR) - 1) + "-" + (begin.get(Calendar.MONTH) + 13) + "-"
                + begin.get(Calendar.DAY_OF_MONTH));
        assertEquals("江城晚报社 2/1/1;", units(days));
    }

    @Test
    public void peopleAreFilteredByPartOfTheirNameSourceAndUnit() throws Exception {
        login("zhangsan", "123456");
        Map<String, String> all = range(daysAgo(400), daysAgo(0));
        all.put("ACCOUNT_NAME", StringUtil.getURLEncoder("王"));
        assertEquals("王五 7/4/1;", people(all));
        all.put("SOURCE_TYPE", "O");
        assertEquals("王五 6/4/1;", people(all));
        all.put("COMPANY_ID", "c3");
        assertEquals("王五 2/1/0;", people(all));
    }
}
