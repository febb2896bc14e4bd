/*
 * Drives the login screen end to end through the AppTest helpers. login returns the activity left
 * in front: a MainActivity means the login worked, and a LoginActivity means it was refused on
 * screen, by a toast or a dialog. The last test starts LoginActivity twice to check that the
 * remember-password choice carries over to the next start.
 */
package com.sysatro.centralkitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.ui.activity.LoginActivity;
import com.sysatro.centralkitchen.ui.activity.MainActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void seededAccountLogsInToTheMainScreen() {
        assertTrue(login("zhangsan", "123456") instanceof MainActivity);
        assertEquals("u1", ProjectApp.getInstance().getmUserVO().getAccountID());
        assertEquals("张三", ProjectApp.getInstance().getmUserVO().getAccountName());
    }

    @Test
    public void emptyUserNameIsRefusedBeforeAnyRequest() {
        // The empty name is refused on the device by a toast, while the server's refusal in the
        // next test comes as a dialog.
        assertTrue(login("", "123456") instanceof LoginActivity);
        assertEquals("用户名不能为空", driver.toast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        assertTrue(login("zhangsan", "000000") instanceof LoginActivity);
        assertEquals("密码错误", text("dialog_message"));
    }

    @Test
    public void rememberedPasswordIsFilledInAtTheNextStart() {
        driver.start(LoginActivity.class);
        driver.type("loginActivity_UserName_EditText", "zhangsan");
        driver.type("loginActivity_PassWord_EditText", "123456");
        // The click goes to the surrounding view rather than the CheckBox, and the second start
        // checks that this click checked the box.
        driver.click("loginActivity_RememberPassWord_View");
        driver.click("loginActivity_Login_Button");

        driver.start(LoginActivity.class);
        assertTrue(((CheckBox) driver.find("loginActivity_RememberPassWord_CheckBox")).isChecked());
        assertEquals("123456", text("loginActivity_PassWord_EditText"));
    }
}
