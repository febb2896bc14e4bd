package com.sysatro.centralkitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.sysatro.centralkitchen.ui.activity.ChangePwActivity;
import com.sysatro.centralkitchen.ui.activity.FeedBackActivity;
import com.sysatro.centralkitchen.ui.activity.LoginActivity;
import com.sysatro.centralkitchen.ui.activity.MainActivity;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;

import org.junit.Test;

import java.util.Map;

/** The "me" tab's jobs (change password, feedback) and the end of a session. */
public class AccountTest extends AppTest {

    /** Logs in (putting off the update that the main screen offers at its start) and opens a row of the "me" tab. */
    private static void openFromMe(String row) {
        login("zhangsan", "123456");
        driver.click("我的");
        driver.click(row);
    }

    private static void changePassword(String old, String pw, String repeat) {
        driver.type("changePwActivity_OldPw_EditText", old);
        driver.type("changePwActivity_NewPw_EditText", pw);
        driver.type("changePwActivity_RepeatNewPw_EditText", repeat);
        driver.click("changePwActivity_Confirm_Button");
    }

    private static void sendFeedback(String title, String content) {
        driver.type("feedbackActivity_Title_Edittext", title);
        driver.type("feedbackActivity_Content_Edittext", content);
        driver.click("提交");
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        openFromMe("meFragment_MenuItem_ChangePw_RelativeLayout");
        changePassword("123456", "abc+12", "abc+12");
        assertEquals("密码修改成功", driver.toast());
        assertTrue(driver.current() instanceof MainActivity);

        assertTrue(login("zhangsan", "123456") instanceof LoginActivity);
        assertEquals("密码错误", text("dialog_message"));
        assertTrue(login("zhangsan", "abc+12") instanceof MainActivity);
    }

    @Test
    public void theNewPasswordIsNotKeptOnTheDevice() {
        openFromMe("meFragment_MenuItem_ChangePw_RelativeLayout");
        changePassword("123456", "abc+12", "abc+12");
        assertEquals("密码修改成功", driver.toast());
        assertEquals("", SharedPreferenceUtil.getInstance(driver.current()).loadStringKey("CSTRING_KEY_LOGINPASSWORD"));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        openFromMe("meFragment_MenuItem_ChangePw_RelativeLayout");
        changePassword("111111", "abcdef", "abcdef");
        assertEquals("旧密码错误", driver.toast());
        assertTrue(driver.current() instanceof ChangePwActivity);
        assertTrue(login("zhangsan", "123456") instanceof MainActivity);
    }

    @Test
    public void passwordFormIsCheckedBeforeSending() {
        openFromMe("meFragment_MenuItem_ChangePw_RelativeLayout");
        String[][] cases = {
            {"", "", "", "旧密码不能为空"},
            {"12345", "", "", "旧密码长度不够"},
            {"123456", "", "", "新密码不能为空"},
            {"123456", "abcdefghijklmnopqrstu", "", "新密码长度不够"},
            {"123456", "abcdef", "", "重复新密码不能为空"},
            {"123456", "abcdef", "abcdeg", "两次输入的新密码不一致"},
        };
        for (String[] c : cases) {
            changePassword(c[0], c[1], c[2]);
            assertEquals(c[3], driver.toast());
        }
        assertTrue(login("zhangsan", "123456") instanceof MainActivity);
    }

    @Test
    public void feedbackIsStoredByTheServer() {
        openFromMe("meFragment_MenuItem_FeedBack_RelativeLayout");
        sendFeedback(" 稿件 A+B ", "列表&详情 100%");
        assertEquals("发送成功", driver.toast());
        assertTrue(driver.current() instanceof MainActivity);
        Map<String, String> stored = driver.server.feedback().get(0);
        assertEquals("u1", stored.get("ACCOUNT_ID"));
        assertEquals("稿件 A+B", stored.get("TITLE"));
        assertEquals("列表&详情 100%", stored.get("CONTENT"));
    }

    @Test
    public void feedbackNeedsTitleAndContent() {
        openFromMe("meFragment_MenuItem_FeedBack_RelativeLayout");
        sendFeedback(" ", "内容");
        assertEquals("标题不能为空", driver.toast());
        sendFeedback("标题", "");
        assertEquals("内容不能为空", driver.toast());
        assertTrue(driver.current() instanceof FeedBackActivity);
        assertTrue(driver.server.feedback().isEmpty());
    }

    @Test
    public void endedSessionLeadsBackToTheLoginScreen() {
        openFromMe("meFragment_MenuItem_FeedBack_RelativeLayout");
        driver.server.endSessions();
        sendFeedback("标题", "内容");
        assertEquals("长时间未操作，请重新登录", text("dialog_message"));
        driver.click("确定");
        assertTrue(driver.current() instanceof LoginActivity);
        assertTrue(driver.server.feedback().isEmpty());
    }
}
