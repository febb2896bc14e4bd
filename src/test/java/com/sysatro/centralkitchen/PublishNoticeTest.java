/*
 * Publishes notices from the + menu and reads them back through the app's own list and detail
 * services. The reads are taken under another account where a test checks what a department
 * receives. open logs in and fills title and content; pickPicture and pickFile attach a picture or
 * a file, and failingFile attaches one that is gone before the upload. Files are written
 * atomically with put because other runs may read the same folder. Native graphics mode gives
 * Robolectric real bitmap decoding and encoding, so the uploaded picture holds the bytes the app
 * encoded.
 */
package com.sysatro.centralkitchen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.MessageInfoService;
import com.sysatro.centralkitchen.services.MessageListService;
import com.sysatro.centralkitchen.ui.activity.MainActivity;
import com.sysatro.centralkitchen.ui.activity.PublishMessageActivity;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.AttachVO;
import com.sysatro.centralkitchen.vo.NoticeInfoVO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Publishing a notice from the + menu. Pictures are picked from the device's albums (Driver.picture), files where the
 * file chooser starts: /sdcard, under Robolectric the host's.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishNoticeTest extends AppTest {

    private static final File PICTURE = new File("stubs/server/data/files/现场照片.png");
    /**
     * It lies one folder below the chooser's start, so pickFile reaches it with two rows:
     * Download, then the file.
     */
    private static final File FILE = new File("/sdcard/Download/会议纪要.txt");
    private static final byte[] TEXT = "会议纪要：周一上午九点例会。".getBytes(StandardCharsets.UTF_8);

    @Test
    public void noticeWithPictureAndFileReachesTheDepartment() throws Exception {
        open("采访部例会", "周一上午九点开会。");
        driver.click("publishMessageActivity_Message_Department_Spinner");
        // row finds the row by its shown text, so the test does not depend on the order of the
        // departments.
        row("singlechoice_Dialog_listView", "采访部");
        pickPicture();
        pickFile(FILE, TEXT);
        driver.click("发布");
        assertEquals("发送成功", driver.toast());
        assertTrue(driver.current() instanceof MainActivity);

        // This account belongs to the chosen department, so the new notice is the first on its
        // home screen.
        login("lisi", "654321");
        assertEquals("采访部例会", text("item_HomeFragment_PubMessage_Title"));
        NoticeInfoVO notice = newest();
        assertEquals("周一上午九点开会。", notice.getNoticeContent());
        assertEquals(2, notice.getAttachList().size());
        AttachVO picture = notice.getAttachList().get(0);
        AttachVO file = notice.getAttachList().get(1);
        assertEquals(pictureName, picture.getFileName());
        byte[] served = get(picture.getFileUrl());
        // The source is a PNG, yet the served bytes start with 0xFF, the first byte of a JPEG.
        assertEquals(0xFF, served[0] & 0xFF); // re-encoded as JPEG before the upload
        assertEquals("会议纪要.txt", file.getFileName());
        assertArrayEquals(TEXT, get(file.getFileUrl()));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        login("zhangsan", "123456");
        // as if the start-up had not fetched the first unit's departments
        SharedPreferenceUtil.getInstance(driver.current()).saveStringKey("CSTRING_KEY_DEPARTMENTVOc1", "");
        driver.click("mainActivity_Add");
        driver.click("mainActivity_AddMessage");
        driver.click("发布");
        assertEquals("标题不能为空", driver.toast());
        driver.type("publishMessageActivity_Message_Title_Edittext", "通知");
        driver.click("发布");
        assertEquals("内容不能为空", driver.toast());
        driver.type("publishMessageActivity_Message_Content_Edittext", "内容");
        driver.click("发布");
        assertEquals("部门不能为空", driver.toast());
        assertTrue(driver.current() instanceof PublishMessageActivity);
        // The newest notice on the server is not this one, so no refused click sent a request.
        assertNotEquals("通知", newest().getNoticeTitle());
    }

    @Test
    public void anotherUnitOffersItsOwnDepartments() throws Exception {
        open("晚报通知", "新闻部周五开会。");
        driver.click("publishMessageActivity_Message_Unit_Spinner");
        row("singlechoice_Dialog_listView", "江城晚报社");
        // Choosing another unit fills in the first department of that unit, and a third account in
        // that unit receives the notice.
        assertEquals("新闻部", text("publishMessageActivity_Message_Department_TextView"));
        driver.click("发布");
        assertEquals("发送成功", driver.toast());

        login("wangwu", "888888");
        assertEquals("晚报通知", newest().getNoticeTitle());
    }

    @Test
    public void aUnitWithoutCachedDepartmentsOffersNone() throws Exception {
        open("晚报通知", "新闻部周五开会。");
        // as if the start-up had not fetched the second unit's departments
        SharedPreferenceUtil.getInstance(driver.current()).saveStringKey("CSTRING_KEY_DEPARTMENTVOc2", "");
        driver.click("publishMessageActivity_Message_Unit_Spinner");
        row("singlechoice_Dialog_listView", "江城晚报社");
        assertEquals("", text("publishMessageActivity_Message_Department_TextView"));
        driver.click("publishMessageActivity_Message_Department_Spinner");
        assertEquals(0, ((AdapterView<?>) driver.find("singlechoice_Dialog_listView")).getCount());
        driver.back();
        driver.click("发布");
        assertEquals("部门不能为空", driver.toast());
    }

    @Test
    public void failedUploadCanBeIgnored() throws Exception {
        open("带附件的通知", "见附件。");
        pickPicture();
        failingFile();
        driver.click("发布");
        // The dialog counts the failed attachments; here one file of two failed.
        assertEquals("上传附件失败1个，是否忽略该附件继续发布?", text("dialog_message"));
        // Answering 是 publishes with what did upload, so only the picture is attached.
        driver.click("是");
        assertEquals("发送成功", driver.toast());
        assertEquals(1, newest().getAttachList().size());
    }

    @Test
    public void failedUploadRefusedKeepsTheFormAndWhatIsUploaded() throws Exception {
        open("带附件的通知", "见附件。");
        pickPicture();
        failingFile();
        driver.click("发布");
        // Answering 否 closes the dialog and publishes nothing. The form stays, with the failed
        // counter at 1.
        driver.click("否");
        assertNull(driver.dialog());
        assertTrue(driver.current() instanceof PublishMessageActivity);
        assertEquals("1", text("publishMessageActivity_Message_UploadHint_Failed"));
        assertNotEquals("带附件的通知", newest().getNoticeTitle());

        // The second 发布 publishes without asking again, with the one picture already uploaded.
        driver.click("发布");
        assertEquals("发送成功", driver.toast());
        NoticeInfoVO notice = newest();
        assertEquals("带附件的通知", notice.getNoticeTitle());
        assertEquals(1, notice.getAttachList().size());
    }

    @Test
    public void aFileGoneFromTheStorageLeavesTheListAsAnotherIsPicked() throws Exception {
        open("带附件的通知", "见附件。");
        failingFile();
        pickFile(FILE, TEXT);
        // Picking another file drops the row of the one gone from the storage, leaving just the
        // new file.
        assertEquals(1, ((AdapterView<?>) driver.find("publishMessageActivity_Message_UpLoadFile_ListView")).getCount());
        assertEquals("会议纪要.txt", text("item_PubMessage_List_FileName"));
        // Closing the screen keeps its picked files from carrying over into the next test.
        driver.back(); // the closed screen forgets its files
    }

    /** Logs in as zhangsan, opens + → 发布信息 and fills in title and content. */
    private static void open(String title, String content) {
        login("zhangsan", "123456");
        driver.click("mainActivity_Add");
        driver.click("mainActivity_AddMessage");
        driver.type("publishMessageActivity_Message_Title_Edittext", title);
        driver.type("publishMessageActivity_Message_Content_Edittext", content);
    }

    /** The name the last picture has on the device. */
    private static String pictureName;

    private static void pickPicture() throws Exception {
        // The copy's name on the device is kept so the first attachment's name can be checked
        // against it.
        pictureName = new File(driver.picture(PICTURE)).getName();
        driver.click("publishMessageActivity_Message_UpLoadPic_TextView");
        // The first click opens the first album and the second picks its first picture; bt
        // confirms.
        driver.row("gridview", 0);
        driver.row("gridview", 0);
        driver.click("bt");
    }

    private static void pickFile(File file, byte[] data) throws Exception {
        // The file must exist before the chooser opens so it is listed.
        put(file, data);
        driver.click("publishMessageActivity_Message_UpLoadFile_TextView");
        // Clicks the parent folder by name, then the file, so this works only for files one level
        // below /sdcard.
        row("listView_PathListView_FileList", file.getParentFile().getName());
        row("listView_PathListView_FileList", file.getName());
    }

    /** A file picked and then gone from the storage before it is uploaded. */
    private static void failingFile() throws Exception {
        FILE.getParentFile().mkdirs();
        // createTempFile gives each call its own name in the Download folder, so a failing file
        // never collides with FILE or another run's file.
        File gone = File.createTempFile("待上传", ".txt", FILE.getParentFile());
        pickFile(gone, TEXT);
        // Deleted after picking, the file makes the upload fail while its row stays in the list.
        assertTrue(gone.delete());
    }

    /** Writes a file of the device's storage whole, or not at all (other runs may read it meanwhile). */
    private static void put(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        // The part file sits in the same folder, so the atomic move is a rename: readers see the
        // old file or the whole new one, never a partial write.
        File part = File.createTempFile("part", null, file.getParentFile());
        Files.write(part.toPath(), data);
        Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** Clicks the row of a list or grid that shows the text. */
    private static void row(String list, String text) {
        AdapterView<?> view = (AdapterView<?>) driver.find(list);
        for (int i = 0; i < view.getCount(); i++) {
            // Each row's view is built afresh from the adapter, so rows not on screen are checked
            // too.
            if (shows(view.getAdapter().getView(i, null, view), text)) {
                driver.row(list, i);
                return;
            }
        }
        // Fails the test naming the text and the list when no row shows it.
        throw new AssertionError("no row " + text + " in " + list);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares the displayed text exactly, so a row showing 采访部二组 does not
            // match 采访部.
            return text.contentEquals(((TextView) view).getText());
        }
        // Searches child views depth first; a view that is neither a TextView nor a group matches
        // nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The newest notice that reaches the logged-in account, with its attachments, as the app asks for it. */
    private static NoticeInfoVO newest() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
        map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
        // Index 0 of the list is taken as the newest notice; an empty list throws before the
        // detail request.
        String id = ProjectApp.getInstance().getRetrofitApi(MessageListService.class).getMessageList(NetUtil.getMap(map))
                .execute().body().getResultObject().getNoticeList().get(0).getNoticeId();
        // The same map, with the notice id added, serves the detail request, so the account and
        // token go with it.
        map.put("NOTICE_ID", id);
        return ProjectApp.getInstance().getRetrofitApi(MessageInfoService.class).getMessageInfo(NetUtil.getMap(map))
                .execute().body().getResultObject();
    }

    private static byte[] get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // Closed in finally, so a failed read does not leave the connection open.
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
