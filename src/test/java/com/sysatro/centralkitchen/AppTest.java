package com.sysatro.centralkitchen;

import android.app.Activity;
import android.widget.TextView;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.ui.activity.LoginActivity;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.utils.FileUtils;
import com.sysatro.centralkitchen.utils.net.NetUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** A job test: the app under Robolectric against the stand-in server, seeded afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Driver driver;

    @BeforeClass
    public static void startServer() throws Exception {
        driver = new Driver(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        driver.stop();
    }

    /**
     * The server back to its seed, and the app's folder on the device empty (Robolectric keeps the storage's files from
     * one test to the next): no downloads, saved pictures, read marks or cached lists.
     */
    @Before
    public void resetServer() throws Exception {
        driver.server.reset();
        FileUtils.delFolder(Constants.CSTR_DATASTOREDIR);
    }

    /** The parameters of a request of the account logged in, with one more. */
    protected static Map<String, String> params(String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
        map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
        map.put(key, value);
        return NetUtil.getMap(map);
    }

    /** The text a TextView shows. */
    protected static String text(String view) {
        return ((TextView) driver.find(view)).getText().toString();
    }

    /**
     * Opens the app and logs in through the login screen as a user does, putting off the update that the main screen
     * offers (the stand-in has a newer release); gives the screen it lands on.
     */
    protected static Activity login(String userName, String password) {
        driver.start(LoginActivity.class);
        driver.type("loginActivity_UserName_EditText", userName);
        driver.type("loginActivity_PassWord_EditText", password);
        driver.click("loginActivity_Login_Button");
        if (driver.dialog() != null && "暂不更新".equals(text("dialog_footview_btn_left"))) {
            driver.click("暂不更新");
        }
        return driver.current();
    }
}
