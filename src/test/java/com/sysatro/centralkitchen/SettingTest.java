/*
 * Drives the settings screen end to end through the shared driver inherited from AppTest. Each
 * test logs in, opens settings from the home screen and clicks through by shown text or view id,
 * then checks toasts, dialogs, files on disk and the intent sent out of the app. The two update
 * tests share the download target APK, and whether the download reaches the installer depends on
 * the signatures registered with the shadow package manager before the click. Other tests raise
 * the installed version code before login, or put a file in the cache folder before clearing it.
 */
package com.sysatro.centralkitchen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.sysatro.centralkitchen.services.UpdateAppService;
import com.sysatro.centralkitchen.ui.activity.LoginActivity;
import com.sysatro.centralkitchen.utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

/** The settings screen: clear the cache, check for an update and download it, log out. */
public class SettingTest extends AppTest {

    /**
     * The path the update download is expected to land at; one test checks its bytes, another
     * checks that it is gone.
     */
    private static final File APK = new File(Constants.CSTR_DATASTOREDIR + Constants.CSTR_DOWNLOADFILE_DIR,
            "CentralKitchen.apk");

    /** Logs in (putting off the update that the main screen offers at its start) and opens the settings. */
    private static void openSettings() {
        login("zhangsan", "123456");
        driver.click("homeFragment_Setting_ImageView");
    }

    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        openSettings();
        // Robolectric reads no signatures from an archive: the host is told the download is this app, same signer.
        Application app = RuntimeEnvironment.getApplication();
        // One Signature object is given to both the installed package info and the archive info,
        // so the two are seen as the same signer.
        Signature key = new Signature("0a0b0c");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {key};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(APK.getAbsolutePath(), archive);

        // Checking for an update shows a dialog whose message lists the newer version's notes,
        // compared here word for word.
        driver.click("检查更新");
        assertEquals("中央厨房 1.1 版：\n1. 提升稿件上传的稳定性\n2. 修正若干问题",
                text("dialog_message"));
        driver.click("更新");

        // driver.outside() gives the intent the app sent to another app; it must be a view intent
        // for the downloaded file with the package-archive MIME type.
        Intent installer = driver.outside();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(APK), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The downloaded bytes must equal the file the server serves, so a cut-off or altered
        // download fails here.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/CentralKitchen-1.1.apk").toPath()),
                Files.readAllBytes(APK.toPath()));
    }

    @Test
    public void downloadSignedByAnotherKeyIsDeleted() {
        // Without the signature set-up of the test above, the downloaded archive has no matching
        // signer, so the app reports a failure, the file must be gone and no installer intent is
        // sent.
        openSettings();
        driver.click("检查更新");
        driver.click("更新");
        assertEquals("下载失败", driver.toast());
        assertFalse(APK.exists());
        assertNull(driver.outside());
    }

    @Test
    public void aFailedDownloadIsNoLongerRunning() {
        openSettings();
        // Resolving an absolute path against the API URL keeps its scheme, host and port but
        // replaces the whole path, giving a file the server does not have.
        String missing = URI.create(driver.server.apiUrl()).resolve("/files/0/none.apk").toString();
        // Starts the update service directly rather than through the dialog, so only the download
        // failure path runs.
        driver.current().startService(new Intent(driver.current(), UpdateAppService.class).putExtra("DownloadUrl", missing));
        driver.settle();
        assertEquals("下载失败", driver.toast());
        // The static download flag must be back to false once the download has failed.
        assertFalse(UpdateAppService.ISDOWNLOADING);
    }

    @Test
    public void noUpdateWhenTheInstalledVersionIsTheNewest() {
        Application app = RuntimeEnvironment.getApplication();
        // Raising the installed version code before login means neither the offer at start-up nor
        // the manual check finds a newer version, so no dialog appears either time.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        login("zhangsan", "123456");
        assertNull(driver.dialog());
        driver.click("homeFragment_Setting_ImageView");
        driver.click("检查更新");
        assertEquals("当前已是最新版本", driver.toast());
        assertNull(driver.dialog());
    }

    @Test
    public void clearCacheDeletesTheDataFolder() throws Exception {
        openSettings();
        File data = new File(Constants.CSTR_DATASTOREDIR + Constants.CSTR_DATACACHE_DIR);
        // The cache folder is created with one file in it, so deleting a non-empty folder is
        // covered.
        data.mkdirs();
        assertTrue(new File(data, "cached.vo").createNewFile());
        driver.click("清除缓存");
        assertEquals("确定要清除缓存吗?", text("dialog_message"));
        driver.click("确定");
        assertEquals("清除缓存成功", driver.toast());
        // Confirming the dialog must remove the folder itself, not only its contents.
        assertFalse(data.exists());
    }

    @Test
    public void logOutLeadsBackToTheLoginScreen() {
        openSettings();
        driver.click("退出登录");
        driver.click("是");
        // After the logout is confirmed, the activity on top must be the login screen.
        assertTrue(driver.current() instanceof LoginActivity);
    }
}
