/*
 * Calls the app's login request directly, with no screen involved. A StubServer is started once
 * for the class from stubs/server/data, and its apiUrl is put in the api.host system property
 * before any test runs. Each test encrypts the user name and password with NetUtil.getRSAString
 * and sends them through the Retrofit LoginService obtained from ProjectApp. It then checks the
 * code, message or user fields of the parsed UserVO.
 */
package com.sysatro.centralkitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.LoginService;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.UserVO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The login request as the app makes it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0, new File("stubs/server/data"));
        // Set before any test runs, so the property is already in place when login builds its
        // service.
        System.setProperty("api.host", server.apiUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private UserVO login(String userName, String password) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("USER_NAME", NetUtil.getRSAString(userName));
        map.put("PASS_WORD", NetUtil.getRSAString(password));
        LoginService service = ProjectApp.getInstance().getRetrofitApi(LoginService.class);
        // Each credential is encrypted on its own under USER_NAME and PASS_WORD, and the map goes
        // through NetUtil.getMap before sending. execute() runs the call synchronously on the test
        // thread. body() gives the parsed UserVO, or null on an unsuccessful HTTP status, which
        // would fail the tests with a NullPointerException.
        return service.startLogin(NetUtil.getMap(map)).execute().body();
    }

    @Test
    public void rightPasswordGivesTheUserAndAToken() throws Exception {
        UserVO response = login("zhangsan", "123456");
        assertEquals(0, response.getCode());
        assertEquals("张三", response.getResultObject().getAccountName());
        assertNotNull(response.getResultObject().getToken());
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() throws Exception {
        UserVO response = login("zhangsan", "1234567");
        // A refused login still parses as a UserVO, with code 2 and the server's message instead
        // of code 0 and a result object.
        assertEquals(2, response.getCode());
        assertEquals("密码错误", response.getMessage());
    }

    @Test
    public void unknownUserIsRefused() throws Exception {
        assertEquals("用户不存在", login("nobody", "123456").getMessage());
    }
}
