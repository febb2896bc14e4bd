/*
 * Covers the main screen's counters and latest notices, a notice with its pictures, attachment and
 * browse history, and the paged notice list with its pull-to-refresh and end-of-list footer. The
 * helpers read state straight from the views: rows counts list rows without the footer, scrollTo
 * moves the list and forces a layout without bringing it to rest, and names reads one page of the
 * history pager. Counts and texts match the stub server's seed for the test accounts. Two tests
 * change shared state, ending the server's sessions or resetting it, before checking what the
 * device still knows.
 */
package com.sysatro.centralkitchen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysatro.centralkitchen.ui.activity.MainActivity;
import com.sysatro.centralkitchen.ui.activity.MessageInfoActivity;
import com.sysatro.centralkitchen.ui.activity.SpaceImageDetailActivity;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.utils.FileUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

/** The main screen, the notice list, a notice with its pictures, attachment and browse history. */
public class NoticesTest extends AppTest {

    /**
     * The text colour of a notice already read; unread titles show 0xFF222222.
     */
    private static final int GREY = 0xFF888888;

    /** Rows of the notice list (its footer not counted). */
    private static int rows() {
        ListView list = (ListView) driver.find("messageListActivity_ListView");
        // The footer holds the loading or end-of-list text, so it is left out. With 20 notices
        // loaded the result is 20, not 21.
        return list.getCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list to a row, not yet at rest (row 0: as a finger does before pulling it down). */
    private static ListView scrollTo(String view, int row) {
        ListView list = (ListView) driver.find(view);
        // setSelection alone would wait for the next layout pass. Measuring and laying out at the
        // current size places the chosen rows now, but sends no idle scroll event, so the list is
        // not at rest.
        list.setSelection(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list;
    }

    /** The names shown on page n of the browse history. */
    private static String names(int n) {
        ViewGroup pager = (ViewGroup) driver.find("messageInfoActivity_ScanHistory_ViewPager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager places pages side by side, page n starting at n × width, so page 1 of a
            // 1080-wide pager sits at left 1080. Only pages the pager has created are found;
            // otherwise the method returns null.
            if (pager.getChildAt(i).getLeft() == n * pager.getWidth()) {
                ListView rows = (ListView) pager.getChildAt(i).findViewById(R.id.item_MessageInfoActivity_ScanHistory_ListView);
                StringBuilder names = new StringBuilder();
                // Rows without a record show an empty name, so a page of seven with four records
                // reads as four names followed by ",,,".
                for (int row = 0; row < rows.getChildCount(); row++) {
                    names.append(row == 0 ? "" : ",").append(
                            ((TextView) rows.getChildAt(row).findViewById(R.id.item_messageinfo_scanhistory_name)).getText());
                }
                return names.toString();
            }
        }
        return null;
    }

    @Test
    public void mainScreenShowsTheLatestNoticesAndMyCounters() {
        assertTrue(login("zhangsan", "123456") instanceof MainActivity);
        // The four counters come from the server's figures for this account.
        assertEquals("当 前 未 读 信 息：8 条", text("homeFragment_UserState_UnReadMessage_TextView"));
        assertEquals("草 稿 箱：3 篇", text("homeFragment_UserState_Draft_TextView"));
        assertEquals("待 审 核 稿 件：2 篇", text("homeFragment_UserState_ReViewing_TextView"));
        assertEquals("审 核 未 通 过 稿 件：1 篇", text("homeFragment_UserState_ReViewFailed_TextView"));
        assertEquals("年终总结报送", text("item_HomeFragment_PubMessage_Title"));
        assertEquals("新闻部", text("item_HomeFragment_PubMessage_Department"));
        // Row 1 is the second notice, so its title shows that the row, not just the first one,
        // opens its own notice.
        driver.row("homeFragment_Message_ListView", 1);
        assertEquals("采访部本周选题", text("messageInfoActivity_Message_Title_TextView"));
    }

    @Test
    public void publishingWithoutThePermissionIsRefused() {
        login("lisi", "654321");
        driver.click("mainActivity_Add");
        driver.click("mainActivity_AddMessage");
        // This account lacks the right to publish notices, so the menu item refuses with a toast
        // and the main screen stays.
        assertEquals("您未获得该权限", driver.toast());
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        login("zhangsan", "123456");
        driver.back();
        // The first back only shows the toast. The second, in time, closes the app, leaving no
        // current activity.
        assertEquals("再按一次退出程序", driver.toast());
        assertTrue(driver.current() instanceof MainActivity);
        driver.back();
        assertNull(driver.current());
    }

    @Test
    public void aNoticeShowsItsContentPicturesAndAttachments() {
        login("zhangsan", "123456");
        driver.row("homeFragment_Message_ListView", 0);
        assertEquals("年终总结报送", text("messageInfoActivity_Message_Title_TextView"));
        // The date is built from today, so the seeded notice must be dated yesterday at 11:41:00;
        // three spaces separate date and time.
        assertEquals(LocalDate.now().minusDays(1) + "   11:41:00", text("messageInfoActivity_Message_Date_TextView"));
        assertEquals("各位同事：\n年终总结报送，请相互转告，按要求执行。\n如有疑问请联系编辑部。",
                text("messageInfoActivity_Message_Detail_TextView"));
        GridView pictures = (GridView) driver.find("messageInfoActivity_Message_Pic_GridView");
        // Both pictures are loaded by the time the notice shows, so each has a click listener that
        // opens the viewer.
        assertEquals(2, pictures.getChildCount());
        // a picture can be opened only once it has come from the server
        assertTrue(pictures.getChildAt(0).hasOnClickListeners() && pictures.getChildAt(1).hasOnClickListeners());
        assertEquals("会议材料.zip", text("item_PubMessage_List_FileName"));
        assertEquals("下载", text("item_PubMessage_List_DownloadAndOpen"));
    }

    @Test
    public void anAttachmentIsDownloadedThenOpened() throws Exception {
        login("zhangsan", "123456");
        driver.row("homeFragment_Message_ListView", 0);
        driver.click("下载");
        assertEquals("下载成功", driver.toast());
        // The download lands in the data store's download folder, and its bytes must equal the
        // stub server's file.
        File file = new File(Constants.CSTR_DATASTOREDIR + Constants.CSTR_DOWNLOADFILE_DIR + "会议材料.zip");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/会议材料.zip").toPath()),
                Files.readAllBytes(file.toPath()));
        // After the download, the row's button reads 打开. It hands an ACTION_VIEW intent with the
        // file's path to another app.
        driver.click("打开");
        assertEquals(Intent.ACTION_VIEW, driver.outside().getAction());
        assertEquals(file.getPath(), driver.outside().getData().getPath());
    }

    @Test
    public void picturesAreSwipedAndSaved() {
        login("zhangsan", "123456");
        driver.row("homeFragment_Message_ListView", 0);
        ((GridView) driver.find("messageInfoActivity_Message_Pic_GridView")).getChildAt(0).performClick();
        driver.settle();
        assertTrue(driver.current() instanceof SpaceImageDetailActivity);
        // The counter reads current/total, so one swipe over two pictures moves it from 1/2 to
        // 2/2.
        assertEquals("1/2", text("spaceImageDetail_pagenum"));
        driver.swipe("spaceImageDetail_Viewpager");
        assertEquals("2/2", text("spaceImageDetail_pagenum"));
        driver.click("spaceImageDetail_save");
        String dir = Constants.CSTR_DATASTOREDIR + Constants.CSTR_DOWNLOADPIC_DIR;
        assertEquals("保存至" + dir + "成功", driver.toast());
        // Saving writes exactly one file into the picture folder, whose path the toast repeats.
        assertEquals(1, new File(dir).list().length);
        driver.back();
        assertTrue(driver.current() instanceof MessageInfoActivity);
    }

    @Test
    public void theListLoadsPagesOfTwentyToTheLast() {
        login("zhangsan", "123456");
        driver.click("更多");
        // The first page holds 20 of the 26 seeded notices. One scroll loads the other 6, and the
        // footer then shows the end text.
        assertEquals(20, rows());
        driver.scroll("messageListActivity_ListView");
        assertEquals(26, rows());
        assertEquals("已加载到最后一页", ((TextView) driver.current().findViewById(R.id.bottom_loading_fail)).getText());
        driver.row("messageListActivity_ListView", 25);
        assertEquals("关于做好春运报道的通知", text("messageInfoActivity_Message_Title_TextView"));
    }

    @Test
    public void afterPullingDownTheNextPagesLoadAgain() {
        login("zhangsan", "123456");
        driver.click("更多");
        driver.scroll("messageListActivity_ListView");
        driver.scroll("messageListActivity_ListView");
        // A scroll past the last page loads nothing and only shows the toast.
        assertEquals("没有更多数据", driver.toast());
        scrollTo("messageListActivity_ListView", 0);
        // Pulling down starts again from the first page of 20, and the next scroll loads the rest
        // once more.
        driver.pull("pull_to_refresh");
        assertEquals(20, rows());
        driver.scroll("messageListActivity_ListView");
        assertEquals(26, rows());
        assertEquals("已加载到最后一页", ((TextView) driver.current().findViewById(R.id.bottom_loading_fail)).getText());
    }

    @Test
    public void theEndOfListTextLoadsNothingAgainAndRetriesAfterAPull() {
        login("zhangsan", "123456");
        driver.click("更多");
        driver.scroll("messageListActivity_ListView");
        scrollTo("messageListActivity_ListView", 26);
        // Clicking the end text loads nothing more, so the count stays 26.
        driver.click("已加载到最后一页");
        assertEquals(26, rows());
        driver.scroll("messageListActivity_ListView");
        scrollTo("messageListActivity_ListView", 0);
        driver.pull("pull_to_refresh");
        // After a pull the footer listens for clicks again, so it can load the next page.
        assertTrue(driver.current().findViewById(R.id.bottom_loading_fail).hasOnClickListeners());
    }

    @Test
    public void aSecondScrollBeforeTheNextPageComesLoadsItOnce() {
        login("zhangsan", "123456");
        driver.click("更多");
        ListView list = scrollTo("messageListActivity_ListView", 20);
        // Sending the idle state by hand starts the load of the second page. The driver's scroll
        // then fires another before that page comes back; 26 rather than 32 shows that it was
        // loaded once.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        driver.scroll("messageListActivity_ListView");
        assertEquals(26, rows());
    }

    @Test
    public void scrollingBeforeTheFirstPageLoadsNothing() {
        login("zhangsan", "123456");
        // With nothing kept on the device and the sessions ended, opening the list gets the
        // session dialog instead of a first page.
        FileUtils.delFolder(Constants.CSTR_DATASTOREDIR); // no list kept on the device
        driver.server.endSessions();
        driver.click("更多");
        assertEquals("长时间未操作，请重新登录", text("dialog_message"));
        driver.back();
        // The back dismisses the dialog. A scroll with no first page loaded must not load one, so
        // the list stays empty.
        driver.scroll("messageListActivity_ListView");
        assertEquals(0, rows());
    }

    @Test
    public void readingMarksTheNoticeReadOnTheServerAndTheDevice() throws Exception {
        login("zhangsan", "123456");
        driver.row("homeFragment_Message_ListView", 0);
        driver.back();
        // Reading one notice lowers the unread count from 8 to 7 and greys its title, while the
        // unread one next to it keeps the dark colour.
        assertEquals("当 前 未 读 信 息：7 条", text("homeFragment_UserState_UnReadMessage_TextView"));
        assertEquals(GREY, ((TextView) driver.find("年终总结报送")).getCurrentTextColor());
        assertEquals(0xFF222222, ((TextView) driver.find("采访部本周选题")).getCurrentTextColor());
        // the server forgets the read; the device still knows it in the notice list
        driver.server.reset();
        login("zhangsan", "123456");
        // The home list follows the server, which has forgotten the read, so the title is dark
        // again. The full list also uses the device's record and shows it grey.
        assertEquals(0xFF222222, ((TextView) driver.find("年终总结报送")).getCurrentTextColor());
        driver.click("更多");
        assertEquals(GREY, ((TextView) driver.find("年终总结报送")).getCurrentTextColor());
    }

    @Test
    public void browseHistoryComesInPagesOfSevenNewestFirstOnlyWithThePermission() {
        login("zhangsan", "123456");
        driver.row("homeFragment_Message_ListView", 2);
        // ten seeded records and this read, newest first
        assertEquals("张三,王五,李四,王五,李四,王五,李四", names(0));
        assertEquals("王五,李四,王五,李四,,,", names(1));
        assertEquals("1", text("messageInfoActivity_ScanHistory_LeftPageNum"));
        assertEquals("2", text("messageInfoActivity_ScanHistory_RightPageNum"));
        // The right page number is dimmed to 0.5 while page 1 shows, and goes to full alpha once
        // swiped to.
        assertEquals(0.5f, driver.find("messageInfoActivity_ScanHistory_RightPageNum").getAlpha(), 0);
        driver.swipe("messageInfoActivity_ScanHistory_ViewPager");
        assertEquals(1.0f, driver.find("messageInfoActivity_ScanHistory_RightPageNum").getAlpha(), 0);

        login("lisi", "654321");
        driver.row("homeFragment_Message_ListView", 0);
        assertEquals("采访部本周选题", text("messageInfoActivity_Message_Title_TextView"));
        // This account has no right to see the history, so the history view stays hidden.
        assertFalse(driver.current().findViewById(R.id.messageInfoActivity_ScanHistory_View).isShown());
    }
}
