/*
 * Login screen: it fills the user name and, when remembered, the password from
 * SharedPreferenceUtil, then checks the entered values and posts them through LoginService. The
 * reply drives the next step: a nonzero code or an empty body shows a one-button BaseDialog, while
 * code 0 stores the returned user in ProjectApp, opens MainActivity and saves the
 * remember-password choice. The "CBOOLEAN_KEY_REMEMBERUSERNAME" flag saved after a successful
 * login decides, on the next visit, whether initView restores the stored password. Clicks and
 * layout state changes arrive through the two listener interfaces this class implements.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.LoginService;
import com.sysatro.centralkitchen.ui.dialog.BaseDialog;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.UserVO;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.ResizeLinearLayout;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ResizeLinearLayout.KeyBoardStateListener {
    /**
     * Only gates the response logging in the login callback; nothing in this class sets it to
     * true.
     */
    private boolean DEBUG = false;
    private ResizeLinearLayout rootView;
    private ImageView logoView;
    private EditText userNameEdittext;
    private EditText passwordEdittext;
    private Button loginBtn;
    private TextView forgetPassWord;
    private CheckBox rememberPw;
    /**
     * Clicking this view toggles the rememberPw CheckBox in onClick.
     */
    private View rememberPwView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // The content view must be set before any findViewById call below, or those lookups find
        // no views.
        setContentView(R.layout.activity_login);
//      个推服务，数据收发
        PushManager.getInstance().initialize(this.getApplicationContext());

        rootView = (ResizeLinearLayout) findViewById(R.id.loginActivity_RootView_Linearlayout);
        logoView = (ImageView) findViewById(R.id.loginActivity_Logo_ImageView);
        userNameEdittext = (EditText) findViewById(R.id.loginActivity_UserName_EditText);
        passwordEdittext = (EditText) findViewById(R.id.loginActivity_PassWord_EditText);
        loginBtn = (Button) findViewById(R.id.loginActivity_Login_Button);
        forgetPassWord = (TextView) findViewById(R.id.loginActivity_ForgetPassWord);
        ///隐藏忘记密码
        forgetPassWord.setVisibility(View.GONE);
        rememberPw = (CheckBox) findViewById(R.id.loginActivity_RememberPassWord_CheckBox);
        rememberPwView = findViewById(R.id.loginActivity_RememberPassWord_View);

        //是否记住密码
        boolean isRememberPw = SharedPreferenceUtil.getInstance(this).loadBooleanKey("CBOOLEAN_KEY_REMEMBERUSERNAME",
                false);
        // When the flag is set, both user name and password are restored, so focus goes to the
        // password field; otherwise only the user name is restored.
        if (isRememberPw) {
            rememberPw.setChecked(true);
            try {
                //设置用户名
                userNameEdittext.setText(SharedPreferenceUtil.getInstance(this).loadStringKey("CSTRING_KEY_LOGINUSERNAME"));
                //设置密码
                passwordEdittext.setText(SharedPreferenceUtil.getInstance(this).loadStringKey("CSTRING_KEY_LOGINPASSWORD"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Puts the cursor on the password field, which is already filled here.
            passwordEdittext.requestFocus();

        } else {
            rememberPw.setChecked(false);

            //读取用户名
            userNameEdittext.setText(SharedPreferenceUtil.getInstance(this).loadStringKey("CSTRING_KEY_LOGINUSERNAME"));
        }
    }

    @Override
    protected void initDataContent() {

        // Listeners are attached here rather than in initView, so this must run after initView has
        // assigned the views.
        rootView.setKeyBoardStateListener(this);
        loginBtn.setOnClickListener(this);
        forgetPassWord.setOnClickListener(this);
        rememberPwView.setOnClickListener(this);
    }

    /**
     * Read from PushManager at the start of each login attempt; it may be null, and then the
     * request carries no device fields.
     */
    private String clientId;//设备唯一标识


    /**
     * Checks the trimmed inputs in order and stops at the first failure with a toast and focus on
     * that field; only when all pass does it show the loading dialog and send the login request.
     */
    private void validateParas() {
        //clientid
        clientId = PushManager.getInstance().getClientid(this);

        String userName = userNameEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("用户名不能为空");
            userNameEdittext.requestFocus();
            return;
        }
        String passWord = passwordEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(passWord)) {
            ToastUtils.showToast("密码不能为空");
            passwordEdittext.requestFocus();
            return;
        }
        // Applies to the trimmed value, so "12345" or "  12345 " is rejected, while any six or
        // more characters pass.
        if (passWord.length() < 6) {
            ToastUtils.showToast("密码长度不够");
            passwordEdittext.requestFocus();
            return;
        }


        // Kept final so the callback can dismiss it; each branch of the callback dismisses it.
        final LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance.getInstance();
        loadingDialogInstance.initView(this, "正在登录...", null);
        loadingDialogInstance.showDialog();

        LoginService loginService = ProjectApp.getInstance().getRetrofitApi(LoginService.class);

        Map<String, String> map = new HashMap<>();
        // Both credentials are trimmed again and passed through NetUtil.getRSAString before going
        // into the request map.
        map.put("USER_NAME", NetUtil.getRSAString(userNameEdittext.getText().toString().trim()));
        map.put("PASS_WORD", NetUtil.getRSAString(passwordEdittext.getText().toString().trim()));
        //clientid
        if (clientId != null) {
            // CLIENT_ID and DEVICE_TYPE are added together or not at all.
            map.put("CLIENT_ID", clientId);
            //设备的类型
            map.put("DEVICE_TYPE", "ANDROID");
        }

        // The map goes through NetUtil.getMap before the call, and enqueue runs the request
        // asynchronously, with the NetInterface wrapper handing the Response to complete.
        Call<UserVO> loginCall = loginService.startLogin(NetUtil.getMap(map));
        loginCall.enqueue(new NetInterface<>(this, new NetInterface.INetComplete<UserVO>() {
            @Override
            public void complete(Response<UserVO> response) {
                if (DEBUG) {
                    LogUtil.i(" ------  response  ------------" + response.body().toString());
                }
                // A null body takes the generic "登录失败" dialog branch below instead of the server
                // message.
                if (response.body() != null) {
                    UserVO userVO = response.body();
                    // Any code other than 0 is a failure and shows the server's message in a
                    // one-button dialog whose left button only dismisses it.
                    if (userVO.getCode() != 0) {
                        loadingDialogInstance.dismissDialog();
                        BaseDialog dialog = new BaseDialog(LoginActivity.this, BaseDialog.DIALOG_TYPE_ONEBTN);
                        dialog.setMessage(userVO.getMessage());
                        dialog.setBtnText(BaseDialog.BTN_TYPE_LEFT, "确定");
                        dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, BaseDialog.BTN_TYPE_LEFT);
                        dialog.show();

                    } else {
                        // The user object stored in ProjectApp is the nested result object, not
                        // the outer response wrapper.
                        UserVO userVO1 = response.body().getResultObject();
                        getProjectApp().setmUserVO(userVO1, true);

                        startActivity(new Intent(LoginActivity.this, MainActivity.class));

                        // finish does not stop this method, so the dialog dismissal and the
                        // preference writes below still run.
                        finish();

                        loadingDialogInstance.dismissDialog();

                        //保存是否记住密码
                        if (rememberPw.isChecked()) {
                            // The flag written here is what initView reads on the next launch to
                            // decide whether to restore the password.
                            SharedPreferenceUtil.getInstance(LoginActivity.this).saveBooleanKey("CBOOLEAN_KEY_REMEMBERUSERNAME", true);
                        } else {
                            SharedPreferenceUtil.getInstance(LoginActivity.this).saveBooleanKey("CBOOLEAN_KEY_REMEMBERUSERNAME", false);
                        }
                        //记住用户名
                        SharedPreferenceUtil.getInstance(LoginActivity.this).saveStringKey("CSTRING_KEY_LOGINUSERNAME", userNameEdittext.getText().toString().trim());
                        //记住密码
                        if (rememberPw.isChecked()) {
                            // The user name above is saved on every successful login; the password
                            // is saved only when the box is checked and is overwritten with an
                            // empty string otherwise.
                            SharedPreferenceUtil.getInstance(LoginActivity.this).saveStringKey("CSTRING_KEY_LOGINPASSWORD", passwordEdittext.getText().toString().trim());
                        } else {
                            SharedPreferenceUtil.getInstance(LoginActivity.this).saveStringKey("CSTRING_KEY_LOGINPASSWORD", "");
                        }

                    }
                } else {
                    // Reached when the response has no body, so no server message is available.
                    loadingDialogInstance.dismissDialog();

                    BaseDialog dialog = new BaseDialog(LoginActivity.this, BaseDialog.DIALOG_TYPE_ONEBTN);
                    dialog.setMessage("登录失败");
                    dialog.setBtnText(BaseDialog.BTN_TYPE_LEFT, "确定");
                    dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, BaseDialog.BTN_TYPE_LEFT);
                    dialog.show();
                }
            }
        }));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The separate view lets a tap outside the CheckBox flip its checked state.
            case R.id.loginActivity_RememberPassWord_View:
                if (rememberPw.isChecked()) {
                    rememberPw.setChecked(false);
                } else {
                    rememberPw.setChecked(true);
                }
                break;
            // The forgot-password view has a listener but falls to default, so its click does
            // nothing.
            case R.id.loginActivity_Login_Button:
                validateParas();
                break;
            default:
                break;
        }
    }

    @Override
    public void stateChange(int state) {
        switch (state) {
            // The root layout reports 0 to show the logo and 1 to hide it; any other value leaves
            // the logo as it is.
            case 0:
                logoView.setVisibility(View.VISIBLE);
                break;
            case 1:
                logoView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
