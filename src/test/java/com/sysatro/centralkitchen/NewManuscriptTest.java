/*
 * Each test logs in, opens the manuscript editor from the add menu and works it through the shared
 * driver: it copies a picture into the device album, picks pictures and captions, attaches a file
 * from /sdcard and publishes. It then checks toasts, the screen's upload counters and what the
 * stub server kept or returns as article details. Picture uploads are counted as succeeded or
 * failed, and several tests make a picture or an attachment unreadable between choosing it and
 * publishing it. The per-test file carries a nanoTime suffix so runs don't clash, and removeFile
 * deletes it after every test.
 */
package com.sysatro.centralkitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.SearchMndetailService;
import com.sysatro.centralkitchen.ui.activity.MainActivity;
import com.sysatro.centralkitchen.ui.activity.NewManuscriptActivity;
import com.sysatro.centralkitchen.vo.MndetailBean;
import com.sysatro.centralkitchen.widget.PicwithCaption;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Kept;

/** Writing, publishing and changing a manuscript (NewManuscriptActivity) with its pictures and files. */
public class NewManuscriptTest extends AppTest {

    /**
     * Copied into the device album by driver.picture, which returns the path the copy got there;
     * tests that rename or replace the picture work on that path.
     */
    private static final File PICTURE = new File("stubs/server/data/files/现场照片.png");

    /** A file a user picks: PathListViewUI starts at /sdcard, which under Robolectric is the computer's own. */
    private final File file = new File("/sdcard", "采访提纲" + System.nanoTime() + ".txt");

    /**
     * Runs after every test. delete returns false instead of throwing when a test has already
     * removed the file, and it also removes the empty folder that two tests leave under the same
     * name.
     */
    @After
    public void removeFile() {
        file.delete();
    }

    /**
     * Login must come first: the add menu is on the main screen that login reaches.
     */
    private static void openEditor() {
        login("zhangsan", "123456");
        driver.click("mainActivity_Add");
        driver.click("mainActivity_AddMenuscript");
    }

    /** Through the album and its grid to the caption editor, choosing the grid's first n pictures. */
    private static void choosePictures(int n) {
        driver.click("btn_pic");
        // Row 0 is clicked before the loop to open the first album. The loop then picks pictures
        // in that album's grid, so n = 2 picks its pictures 0 and 1.
        driver.row("gridview", 0);
        for (int i = 0; i < n; i++) {
            driver.row("gridview", i);
        }
        // bt confirms the choice and opens the caption editor, where the callers type a caption or
        // press 发布.
        driver.click("bt");
    }

    /** The article as the details screen gets it. */
    private static MndetailBean.Mndetail details(String articleId) throws Exception {
        // execute runs the call on this thread, so the details are read back at once, as the
        // server now holds them.
        return ProjectApp.getInstance().getRetrofitApi(SearchMndetailService.class).getMndetail(params("ARTICLE_ID", articleId))
                .execute().body().getResult_object();
    }

    @Test
    public void manuscriptWithACaptionedPictureAndAFileGoesToTheDepartment() throws Exception {
        // The file is made before the editor opens, so the file chooser lists it when
        // attachFileAndWrite looks for it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "一、线路走向".getBytes("UTF-8"));
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(114.3);
        here.setLatitude(30.6);
        // With GPS enabled and a last known fix set, the editor can send a position. It comes back
        // from the stub server as longitude then latitude, "114.3,30.6".
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openEditor();
        driver.picture(PICTURE);
        choosePictures(1);
        driver.type("editCaption", "新线路首班车");
        // Publishing from the caption editor uploads the one picture, so the success counter reads
        // 1 before the manuscript is sent.
        driver.click("发布");
        assertEquals("1", text("txuploadSUCPicNumNewManuscriptActivity"));

        attachFileAndWrite("三条公交新线路开通", "今天上午，三条公交新线路正式开通。");
        // This button leads to the state 正式入库 in the list. The own-library button used by the
        // draft test leaves 草稿 instead.
        driver.click("btnUploadLibraryNewManuscriptActivity");
        assertEquals("发表成功", driver.toast());
        assertTrue(driver.current() instanceof MainActivity);

        driver.click("稿件");
        assertEquals("三条公交新线路开通", text("text_title"));
        assertEquals("正式入库", text("text_state"));
        // Kept.article returns a space-separated record, or null when nothing with that title was
        // kept. Its first field is the article id and its second is the position.
        String[] kept = Kept.article(driver.server, "三条公交新线路开通").split(" ");
        assertEquals("114.3,30.6", kept[1]);
        MndetailBean.Mndetail details = details(kept[0]);
        // matches needs the whole content to fit, so the captioned paragraph must end it and
        // follow an img tag with an http .png URL. The content is passed as the failure message so
        // it shows when the pattern fails.
        assertTrue(details.getContent(), details.getContent().matches(".*<img src=\"http://[^\"]+\\.png\"/>.*"
                + "<p>新线路首班车</p>"));
        assertEquals(file.getName(), details.getAttach_list().get(0).getFile_name());
    }

    @Test
    public void aHeldRecordButtonAddsARecordingThatPlaysOnATap() {
        openEditor();
        // Holding the button for 2000 ms records one clip, which appears as a row named with the
        // 中央厨房录音 prefix and the .amr extension.
        driver.hold("adbtn_recording", 2000);
        String name = text("item_PubMessage_List_FileName");
        assertTrue(name, name.startsWith("中央厨房录音") && name.endsWith(".amr"));
        // Tapping the row starts playback. The shadow reports which resource the icon was created
        // from, and it should now be btn_recordstop.
        driver.row("publishMessageActivity_Message_UpLoadFile_ListView", 0);
        assertEquals(R.drawable.btn_recordstop, shadowOf(((android.widget.ImageView) driver.find(
                "item_PubMessage_List_ImageView")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aManuscriptNeedsATitleAnAuthorAndContent() {
        openEditor();
        // The checks fire in order: title, then author, then content. Each click here fixes only
        // the previous failure, so each toast in turn must be the next rule.
        driver.click("btnUploadOwnLibraryNewManuscriptActivity");
        assertEquals("标题不能为空", driver.toast());
        driver.type("editArticletitleNewManuscriptActivity", "读者见面会");
        // The author field is emptied explicitly so that the author rule is the one to fail next.
        driver.type("editAuthoraccountnameNewManuscriptActivity", "");
        driver.click("btnUploadOwnLibraryNewManuscriptActivity");
        assertEquals("作者不能为空", driver.toast());
        driver.type("editAuthoraccountnameNewManuscriptActivity", "张三");
        driver.click("btnUploadOwnLibraryNewManuscriptActivity");
        assertEquals("稿件内容不能为空", driver.toast());
        assertTrue(driver.current() instanceof NewManuscriptActivity);
        // No rule passes all three checks, so nothing with this title may reach the server.
        assertNull(Kept.article(driver.server, "读者见面会"));
    }

    @Test
    public void aDraftIsLoadedChangedAndSavedInItsLibrary() throws Exception {
        Activity main = login("zhangsan", "123456");
        // as the details screen's edit icon opens it
        main.startActivityForResult(new Intent(main, NewManuscriptActivity.class).putExtra("article_id", "a1")
                .putExtra("manuscript_isedit", true), 1);
        // settle lets the editor load article a1 before its title is read.
        driver.settle();
        assertEquals("修改稿件", text("titleLayout_Title_TextView"));
        assertEquals("市区新开三条公交线路", text("editArticletitleNewManuscriptActivity"));
        driver.type("editArticletitleNewManuscriptActivity", "市区新开三条公交线路（修改）");
        // Saving into the own library keeps the article a draft, and the pictures already in its
        // content stay there.
        driver.click("btnUploadOwnLibraryNewManuscriptActivity");
        assertEquals("发表成功", driver.toast());

        MndetailBean.Mndetail details = details("a1");
        assertEquals("市区新开三条公交线路（修改）", details.getArticle_title());
        assertEquals("草稿", details.getStatus_desc());
        assertTrue(details.getContent().contains("<img src="));
    }

    @Test
    public void aPictureThatFailsIsCountedAndSentAgainOnRetry() throws Exception {
        openEditor();
        File first = new File(driver.picture(PICTURE));
        driver.picture(PICTURE);
        choosePictures(2);
        // Renaming the first picture away after choosing but before publishing makes its upload
        // fail while the second succeeds: one success and one failure, the progress bar hidden and
        // the retry text shown.
        File away = new File(first.getPath() + ".away");
        assertTrue(first.renameTo(away));
        driver.click("发布");
        assertEquals("1", text("txuploadSUCPicNumNewManuscriptActivity"));
        assertEquals("1", text("txuploadFailPicNumNewManuscriptActivity"));
        assertEquals(View.GONE, driver.current().findViewById(R.id.progressNewManuscriptActivity).getVisibility());
        assertTrue(driver.find("txRetryNewManuscriptActivity").isShown());

        // Once the file is back, retry sends only the failed picture. Success goes from 1 to 2,
        // the failure counter resets to 0 and the retry text hides.
        assertTrue(away.renameTo(first));
        driver.click("txRetryNewManuscriptActivity");
        assertEquals("2", text("txuploadSUCPicNumNewManuscriptActivity"));
        assertEquals("0", text("txuploadFailPicNumNewManuscriptActivity"));
        assertEquals(View.GONE, driver.current().findViewById(R.id.txRetryNewManuscriptActivity).getVisibility());
    }

    /** The album hands n copies of a picture back to the editor, as its 发布 does. */
    private static void chosen(String path, int n) {
        // Stands in for the album's result: request code 2 and RESULT_OK, with n copies of the
        // path under ReturnData and an empty caption map under Caption.
        ArrayList<String> paths = new ArrayList<String>(Collections.nCopies(n, path));
        shadowOf(driver.current()).callOnActivityResult(2, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("ReturnData", paths).putExtra("Caption", new HashMap<Integer, String>()));
    }

    @Test
    public void picturesChosenWhileOthersUploadAreEachSentOnce() throws Exception {
        openEditor();
        String path = driver.picture(PICTURE);
        choosePictures(1);
        driver.click("发布");
        chosen(path, 1);
        // Both results arrive before the upload of the one before has answered. A count of 3 (1 +
        // 1 + 1) shows that no picture was sent twice, where double sends would give more.
        chosen(path, 1); // before the answer for the one before is back
        driver.settle();
        assertEquals("3", text("txuploadSUCPicNumNewManuscriptActivity"));
    }

    @Test
    public void picturesLostToTheNetworkAreAllCountedAndRetryShows() throws Exception {
        openEditor();
        String path = driver.picture(PICTURE);
        choosePictures(1);
        driver.click("发布");
        // With the driver stopped, all three pictures chosen now fail to upload. The finally block
        // replaces the driver even if an assertion fails, so later tests don't start with a
        // stopped one.
        driver.stop();
        try {
            chosen(path, 3);
            driver.settle();
            assertEquals("3", text("txuploadFailPicNumNewManuscriptActivity"));
            assertTrue(driver.find("txRetryNewManuscriptActivity").isShown());
        } finally {
            driver = new Driver(0);
        }
    }

    @Test
    public void uploadWithoutABatchAsksForOneFirst() throws Exception {
        openEditor();
        String path = driver.picture(PICTURE);
        final List<Integer> results = new ArrayList<Integer>();
        // The handler sits on the main looper, so settle delivers its messages. It records each
        // message's upload_result in the order it arrives.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                results.add(msg.getData().getInt("upload_result"));
            }
        };
        // The editor's private uploadbinder field is read by reflection, so uploadpic can be
        // called directly with nulls in place of its second and third arguments.
        UploadService.UploadBinder binder = ReflectionHelpers.getField(driver.current(), "uploadbinder");
        binder.uploadpic(driver.current(), null, null, Arrays.asList(new PicwithCaption(path, "")), handler);
        driver.settle();
        // Pins the exact sequence of result codes the binder sends for an upload started this way.
        assertEquals(Arrays.asList(6, 3, 5), results);
    }

    /** Attaches the test's file through the file chooser and fills the form. */
    private void attachFileAndWrite(String title, String content) {
        driver.click("btn_enclosure");
        AdapterView<?> files = (AdapterView<?>) driver.find("listView_PathListView_FileList");
        // The chooser's items are maps keyed by name. The loop clicks the row whose name is the
        // test's file; if no row matches, nothing is clicked and the form is filled without an
        // attachment.
        for (int i = 0; i < files.getCount(); i++) {
            if (file.getName().equals(((Map<?, ?>) files.getItemAtPosition(i)).get("name"))) {
                driver.row("listView_PathListView_FileList", i);
                break;
            }
        }
        driver.type("editArticletitleNewManuscriptActivity", title);
        driver.type("editContentNewManuscriptActivity", content);
    }

    @Test
    public void anAttachmentDeletedBeforePublishingStopsThePublishing() throws Exception {
        Files.write(file.toPath(), "一、议程".getBytes("UTF-8"));
        openEditor();
        attachFileAndWrite("读者见面会", "今天上午，读者见面会在报社举行。");
        // Deleting the file after it is attached makes the existence check refuse publishing. The
        // toast names the file and nothing is kept.
        assertTrue(file.delete());
        driver.click("btnUploadOwnLibraryNewManuscriptActivity");
        assertEquals(file.getName() + "附件不存在", driver.toast());
        assertNull(Kept.article(driver.server, "读者见面会"));
    }

    @Test
    public void anAttachmentThatCannotBeReadStopsThePublishing() throws Exception {
        Files.write(file.toPath(), "一、议程".getBytes("UTF-8"));
        openEditor();
        attachFileAndWrite("读者见面会", "今天上午，读者见面会在报社举行。");
        // a folder under its name: it exists but can't be read as a file (the tests run as root, who reads any file)
        assertTrue(file.delete() && file.mkdir());
        driver.click("btnUploadOwnLibraryNewManuscriptActivity");
        assertEquals("附件转化错误", driver.toast());
        assertNull(Kept.article(driver.server, "读者见面会"));
    }

    @Test
    public void aPictureThatCannotBeReadIsLeftOutOfTheCaptions() throws Exception {
        openEditor();
        File picture = new File(driver.picture(PICTURE));
        driver.click("btn_pic");
        driver.row("gridview", 0);
        // As in choosePictures, the first click opens the first album and the second picks its
        // first picture.
        driver.row("gridview", 0);
        // a folder under its name: it exists but can't be read as a picture
        assertTrue(picture.delete() && picture.mkdir());
        driver.click("bt");
        assertNull(driver.dialog());
        assertEquals(0, ((ListView) driver.find("list_pic")).getAdapter().getCount());
    }
}
