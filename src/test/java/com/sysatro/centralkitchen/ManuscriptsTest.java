/*
 * Drives the manuscripts tab through the AppTest driver after a login. It covers the list by
 * article type, paged on scroll, and the search box over its loaded rows. It also covers the query
 * screen with its type, date, library, source, state and author filters, the details screen, and
 * the picture viewer opened from the content. The helpers act through the driver and then read
 * views by their resource names. A few tests call the Retrofit services or Gson directly, to check
 * that parsed beans serialize and that equal libraries collapse in a set.
 */
package com.sysatro.centralkitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.MnlistService;
import com.sysatro.centralkitchen.services.SearchMndetailService;
import com.sysatro.centralkitchen.ui.activity.MainActivity;
import com.sysatro.centralkitchen.ui.activity.ManuscriptDetailsActivity;
import com.sysatro.centralkitchen.ui.activity.QueryManuscriptActivity;
import com.sysatro.centralkitchen.ui.activity.ShowWebImageActivity;
import com.sysatro.centralkitchen.vo.LibVo;
import com.sysatro.centralkitchen.vo.Mnlistbean;
import com.sysatro.centralkitchen.vo.MndetailBean;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The manuscripts tab: the list by type, its filter, the query screen, the details and the content's pictures. */
public class ManuscriptsTest extends AppTest {

    private static void openTab(String user, String password) {
        login(user, password);
        driver.click("稿件");
    }

    /** The rows a list holds, without its footer. */
    private static int rows(String list) {
        // Because of its footer row, the list's adapter is a HeaderViewListAdapter, so counting
        // the wrapped adapter leaves the footer out. The cast throws ClassCastException if the
        // list has no header or footer.
        return ((HeaderViewListAdapter) ((ListView) driver.find(list)).getAdapter()).getWrappedAdapter().getCount();
    }

    private static String title(String list, int n) {
        ListView view = (ListView) driver.find(list);
        // Builds the row fresh from the adapter instead of reading a visible child, so rows
        // scrolled out of sight, such as row 28, can still be read. With no header rows, position
        // n is data row n.
        View row = view.getAdapter().getView(n, null, view);
        return ((TextView) row.findViewById(R.id.text_title)).getText().toString();
    }

    private static void choose(String picker, int n) {
        driver.click(picker);
        driver.row("singlechoice_Dialog_listView", n);
    }

    /** Picks a date in the date dialog the view opens, as its OK button does. */
    private static void date(String view, int year, int month, int day) {
        driver.click(view);
        DatePickerDialog dialog = (DatePickerDialog) driver.dialog();
        // DatePickerDialog counts months from 0, so the helper takes a month from 1 to 12 and
        // subtracts one: March is passed as 3 and set as 2.
        dialog.updateDate(year, month - 1, day);
        // Clicking the dialog's own button runs its listener as a user's tap would. updateDate
        // alone would not pass the date to the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
    }

    @Test
    public void listShowsMineThenTheChosenTypePageByPage() {
        openTab("zhangsan", "123456");
        assertEquals("我的", text("txTypeManuScriptFragment"));
        // The tab opens on the default type with 19 rows, fewer than the 20 of a full page, so
        // this list has no further page.
        assertEquals(19, rows("manuscriptfragment_ListView"));

        choose("lyTypeManuScriptFragment", 2);
        assertEquals("音视频", text("txTypeManuScriptFragment"));
        assertEquals(3, rows("manuscriptfragment_ListView"));
        assertEquals("江城马拉松报名开启", title("manuscriptfragment_ListView", 0));

        choose("lyTypeManuScriptFragment", 1);
        // A full first page holds 20 of 29 rows. One scroll to the bottom fetches the remaining 9,
        // after which the footer reports the last page.
        assertEquals(20, rows("manuscriptfragment_ListView"));
        driver.scroll("manuscriptfragment_ListView");
        assertEquals(29, rows("manuscriptfragment_ListView"));
        assertEquals("老旧小区加装电梯", title("manuscriptfragment_ListView", 28));
        assertEquals("已加载到最后一页", text("bottom_loading_fail"));
    }

    @Test
    public void theFooterRowOpensNothing() {
        openTab("zhangsan", "123456");
        // rows(list) is the footer's position, since data rows run from 0 to rows-1: with 19 rows
        // the footer is row 19. It is tapped on the full list and again after the search narrows
        // it, and neither tap may leave the main screen.
        driver.row("manuscriptfragment_ListView", rows("manuscriptfragment_ListView"));
        driver.type("edit_query", "改造");
        driver.row("manuscriptfragment_ListView", rows("manuscriptfragment_ListView"));
        assertTrue(driver.current() instanceof MainActivity);
    }

    /** Two stops at the bottom before the next page has come ask for it once. */
    @Test
    public void stoppingTwiceAtTheBottomLoadsTheNextPageOnce() {
        openTab("zhangsan", "123456");
        choose("lyTypeManuScriptFragment", 1);
        // Both calls reach the bottom before the second page arrives. 29 rather than 38 (29 plus
        // another 9) shows that the second page was appended only once.
        driver.stopAtBottom("manuscriptfragment_ListView");
        driver.scroll("manuscriptfragment_ListView");
        assertEquals(29, rows("manuscriptfragment_ListView"));
    }

    @Test
    public void searchBoxFiltersTheLoadedRowsAndARowOpensItsDetails() {
        openTab("zhangsan", "123456");
        // The search narrows the rows already loaded, and here 1 of the 19 matches.
        driver.type("edit_query", "改造");
        assertEquals(1, rows("manuscriptfragment_ListView"));
        assertEquals("老城区改造进展顺利", title("manuscriptfragment_ListView", 0));

        driver.row("manuscriptfragment_ListView", 0);
        assertTrue(driver.current() instanceof ManuscriptDetailsActivity);
        assertEquals("老城区改造进展顺利", text("tx_title"));
    }

    @Test
    public void onlyTheAuthorsDraftOrRefusedManuscriptOpensWithTheEditIcon() {
        openTab("zhangsan", "123456");
        driver.row("manuscriptfragment_ListView", 0); // 市区新开三条公交线路: his draft
        // For the author's own draft, the options area holds one child, the edit icon. For the
        // library article and for another author's refused manuscript, the whole area is INVISIBLE
        // rather than GONE.
        assertEquals(1, ((ViewGroup) driver.find("titleLayout_multi_options_ll")).getChildCount());
        driver.back();

        driver.row("manuscriptfragment_ListView", 1); // 老城区改造进展顺利: his, in the library
        assertEquals(View.INVISIBLE, driver.current().findViewById(R.id.titleLayout_multi_options_ll).getVisibility());
        driver.back();

        choose("lyTypeManuScriptFragment", 1);
        driver.type("edit_query", "冬泳");
        driver.row("manuscriptfragment_ListView", 0); // refused, but 王五's
        assertEquals("冬泳爱好者迎寒挑战", text("tx_title"));
        assertEquals(View.INVISIBLE, driver.current().findViewById(R.id.titleLayout_multi_options_ll).getVisibility());
    }

    @Test
    public void queryByTypeOverAYearPagesOnAndFiltersNarrowIt() {
        queryAYearOfPictureArticles();
        assertEquals(20, rows("list_mn"));
        driver.scroll("list_mn");
        assertEquals(29, rows("list_mn"));

        // Library choice 2, source 1 and state 3, with the author text, narrow the same year of
        // picture articles from 29 rows to 5 once btn_query runs. The picked library's name shows
        // in tx_bankdraft.
        choose("btn_bankdraft", 2);
        choose("btn_source", 1);
        choose("btn_state", 3);
        driver.type("edit_author", "张");
        driver.click("btn_query");
        assertEquals("晚报稿库", text("tx_bankdraft"));
        assertEquals(5, rows("list_mn"));
        assertEquals("早间新闻速递", title("list_mn", 0));
        assertEquals("中小学生研学旅行", title("list_mn", 4));

        driver.row("list_mn", 4);
        assertEquals("中小学生研学旅行", text("tx_title"));
    }

    @Test
    public void queryRefusesWrongDatesAndSaysWhenNothingIsFound() {
        openTab("zhangsan", "123456");
        driver.click("text_querymore");
        Calendar day = Calendar.getInstance();
        // Tomorrow as the end date: the screen compares it with the current time and refuses with
        // a toast.
        day.add(Calendar.DATE, 1);
        date("ly_stopttime", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
        driver.click("btn_query");
        assertEquals("终止时间不能超过当前时间", driver.toast());

        // Moving the start to the day after tomorrow, past the end, gives the interval error
        // instead, and the list is still empty.
        day.add(Calendar.DATE, 1);
        date("ly_starttime", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
        driver.click("btn_query");
        assertEquals("时间间隔选择错误", driver.toast());
        assertEquals(0, rows("list_mn"));

        Calendar today = Calendar.getInstance();
        date("ly_starttime", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE));
        date("ly_stopttime", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE));
        // Today to today is a valid range, so the keyword that matches nothing reaches the query,
        // and the toast reports the empty result.
        driver.type("edit_keyword", "不存在");
        driver.click("btn_query");
        assertEquals("查询不到数据", driver.toast());
    }

    /** On a 31st of March the default start reads "2-31", which the screen takes as 3 March: so must the server. */
    @Test
    public void aDefaultStartPastTheEndOfItsMonthIsQueriedAsTheScreenReadsIt() {
        openTab("zhangsan", "123456");
        driver.click("text_querymore");
        ((TextView) driver.find("tx_stattime_year")).setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1));
        ((TextView) driver.find("tx_stattime_date")).setText("2-31");
        // The year and date texts were written straight into the views, bypassing the date dialog.
        // 19 rows show that the server received the same rolled-over start as the screen.
        driver.click("btn_query");
        assertEquals(19, rows("list_mn"));
    }

    /** a28: a picture and a poster in its content, a file attached, and one access record. */
    private static void openProgrammeArticle(String user, String password) {
        openTab(user, password);
        choose("lyTypeManuScriptFragment", 1);
        driver.type("edit_query", "节目单");
        driver.row("manuscriptfragment_ListView", 0);
    }

    @Test
    public void detailsShowFieldsContentAccessAndAnAttachmentToDownloadAndOpen() {
        openProgrammeArticle("zhangsan", "123456");
        assertEquals("广播电视台新年节目单", text("tx_title"));
        assertEquals("广电稿库", text("tx_libname"));
        assertEquals("王五", text("tx_authorname"));
        assertEquals("原创", text("tx_soure_type"));
        assertEquals("广播 民生", text("tx_keyword"));
        // The WebView shadow keeps the last loadDataWithBaseURL call, so data is the HTML the
        // screen built from the content. The HTML is also the assertion message, so a failure
        // prints it.
        String html = shadowOf((WebView) driver.find("web_content")).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>记者从有关部门获悉，相关工作正在按计划推进，市民反映良好。</p>"));
        assertTrue(html, html.contains("<p>新年节目海报</p>"));
        assertEquals("江城晚报社", text("tx_company"));
        assertEquals("已选用", text("tx_access_status"));

        assertEquals("会议材料.zip", text("item_down_List_FileName"));
        driver.click("下载");
        assertEquals("下载成功", driver.toast());
        driver.click("打开");
        // driver.outside() gives the intent the app sent out of itself. Opening the downloaded
        // file must be a VIEW intent whose path ends in download_file followed by the file name.
        Intent view = driver.outside();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("download_file/会议材料.zip"));
    }

    @Test
    public void accessRecordsShowOnlyWithTheirPermission() {
        openTab("lisi", "654321");
        driver.row("manuscriptfragment_ListView", 0);
        assertEquals("早高峰地铁客流平稳", text("tx_title"));
        assertEquals(View.GONE, driver.current().findViewById(R.id.ManuscriptDetailsActivity_TakeInfo_View).getVisibility());
    }

    @Test
    public void aPictureInTheContentOpensTheViewerToSwipeAndSave() throws Exception {
        openProgrammeArticle("zhangsan", "123456");
        // Tapping image 1, the second of the two in the content, opens the viewer on its second
        // page, titled 2 / 2. Moving the pager to item 0 makes the title 1 / 2.
        driver.image("web_content", 1);

        assertTrue(driver.current() instanceof ShowWebImageActivity);
        assertEquals("2 / 2", text("titleLayout_Title_TextView"));
        ((ViewPager) driver.find("viewpagerShowWebImageActivity")).setCurrentItem(0);
        driver.settle();
        assertEquals("1 / 2", text("titleLayout_Title_TextView"));
        driver.click("保存");
        // The toast is matched as a pattern because the save path varies; only the folder name
        // centralkitchen_down_pic is fixed.
        assertTrue(driver.toast(), driver.toast().matches("保存至.*centralkitchen_down_pic.*成功"));
    }

    @Test
    public void aParsedListOfManuscriptsCanBeSaved() throws Exception {
        login("zhangsan", "123456");
        Mnlistbean bean = ProjectApp.getInstance().getRetrofitApi(MnlistService.class)
                .getMnlist(params("ARTICLE_TYPE", "M")).execute().body();
        assertEquals(19, bean.getResult_object().getArticle_list().size());
        // Writing to an in-memory ObjectOutputStream throws NotSerializableException if any object
        // reachable from the bean, down to the article rows, is not Serializable. The bytes are
        // discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
    }

    @Test
    public void aManuscriptsParsedDetailsCanBeSaved() throws Exception {
        login("zhangsan", "123456");
        MndetailBean bean = ProjectApp.getInstance().getRetrofitApi(SearchMndetailService.class)
                .getMndetail(params("ARTICLE_ID", "a13")).execute().body();
        assertEquals("会议材料.zip", bean.getResult_object().getAttach_list().get(0).getFile_name());
        // The same check for the details bean, whose attachment list must hold at least the one
        // file.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
    }

    @Test
    public void librariesWithTheSameNamesAreOneInASet() {
        String row = "{\"LIBRARY_NAME\":\"日报稿库\",\"COMPANY_NAME\":\"日报社\"}";
        HashSet<LibVo> set = new HashSet<LibVo>();
        // Two separate objects parsed from the same JSON make one entry only if LibVo's equals and
        // hashCode compare these fields rather than identity.
        set.add(new Gson().fromJson(row, LibVo.class));
        set.add(new Gson().fromJson(row, LibVo.class));
        assertEquals(1, set.size());
    }

    /** The query type 图文 from a year back: its first page of 20 of 29. */
    private static void queryAYearOfPictureArticles() {
        openTab("zhangsan", "123456");
        driver.click("text_querymore");
        choose("btn_TypeQueryManuscriptActivity", 1);
        Calendar today = Calendar.getInstance();
        // The start goes one year back from today, with the month shifted to 1 to 12 for the
        // helper; the end date is left as the screen set it.
        date("ly_starttime", today.get(Calendar.YEAR) - 1, today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE));
        driver.click("btn_query");
    }

    @Test
    public void aLibraryPickedButNotQueriedLeavesTheNextPageOfTheQuery() {
        queryAYearOfPictureArticles();
        // The library is picked but btn_query is not clicked, so the scroll still pages the
        // earlier query. Rows 20 to 28 arrive, and row 28 is that query's last title.
        choose("btn_bankdraft", 2);
        driver.scroll("list_mn");
        assertEquals(29, rows("list_mn"));
        assertEquals("老旧小区加装电梯", title("list_mn", 28));
    }

    @Test
    public void aTapOnTheLoadingRowOpensNothing() {
        queryAYearOfPictureArticles();
        // After a first page of rows 0 to 19, row 20 is the loading footer, and tapping it must
        // leave the query screen in front.
        driver.row("list_mn", 20);
        assertTrue(driver.current() instanceof QueryManuscriptActivity);
    }

    /** The content's picture at an address whose last part has no dot (the host's has). */
    private static void openPictureWithoutADot() throws ReflectiveOperationException {
        openProgrammeArticle("zhangsan", "123456");
        WebView web = (WebView) driver.find("web_content");
        // The pattern keeps the first img src up to its last slash: for a src ending in
        // /dir/pic.jpg, group(1) ends in /dir.
        Matcher src = Pattern.compile("<img src=\"([^\"]+)/[^/\"]+\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(src.find());
        Object bridge = shadowOf(web).getJavascriptInterface("imagelistner");
        // Calls the page's JavaScript bridge, registered as imagelistner, by reflection as the
        // page script would. It passes that address and the same address with "+" appended. The
        // method name and its two String parameters must match the bridge.
        bridge.getClass().getMethod("openImage", String.class, String.class).invoke(bridge, src.group(1), src.group(1) + "+");
        driver.settle();
    }

    @Test
    public void aPictureWhoseAddressEndsWithoutADotIsSaved() throws Exception {
        openPictureWithoutADot();
        driver.click("保存");
        assertTrue(driver.toast(), driver.toast().matches("保存至.*centralkitchen_down_pic.*成功"));
    }

    @Test
    public void savingAPictureThatCanNoLongerBeLoadedFails() throws Exception {
        openProgrammeArticle("zhangsan", "123456");
        driver.image("web_content", 1);
        // With both ImageLoader caches emptied and the server reset, the viewer has no copy of the
        // picture to save, so the save must show the failure toast.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        driver.server.reset(); // its files are gone
        driver.click("保存");
        assertEquals("保存失败", driver.toast());
    }
}
