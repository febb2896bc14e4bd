/*
 * Lets the signed-in user change their password. The confirm button runs validateParas, which
 * checks the fields in order and stops at the first failure with a toast and focus on that field.
 * Otherwise it sends both passwords, passed through NetUtil.getRSAString, in a Retrofit call
 * behind a loading dialog. The checkbox, or a tap on the view beside it, switches all three fields
 * between plain and masked display. When the server returns code 0 the stored login password is
 * cleared and the screen closes.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.ChangePwService;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.BaseVO;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.TitleLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * @desc 修改密码Activity
 */
public class ChangePwActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only gates the response log line in the callback; false leaves it off.
     */
    private boolean DEBUG = false;

    /**
     * 确定按钮
     */
    private Button confirmButton;

    /**
     * 旧密码EditText
     */
    private EditText oldPwEditText;

    /**
     * 新密码EditText
     */
    private EditText newPwEditText;

    /**
     * 重复新密码EditText
     */
    private EditText repeatNewPwEditText;

    /**
     * 显示密码View
     */
    private View showPwView;

    /**
     * 显示密码CheckBox
     */
    private CheckBox showPassword;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_changepw);
        initTitleLayout();
        confirmButton = (Button) findViewById(R.id.changePwActivity_Confirm_Button);
        oldPwEditText = (EditText) findViewById(R.id.changePwActivity_OldPw_EditText);
        newPwEditText = (EditText) findViewById(R.id.changePwActivity_NewPw_EditText);
        repeatNewPwEditText = (EditText) findViewById(R.id.changePwActivity_RepeatNewPw_EditText);
        showPwView = findViewById(R.id.changePwActivity_ShowPw_View);
        showPassword = (CheckBox) findViewById(R.id.changePwActivity_NewPw_CheckBox);
        // The checkbox alone sets the display mode; a tap on showPwView only flips the checkbox,
        // and that change lands in this listener.
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // HideReturnsTransformationMethod shows the text plainly, while
                // PasswordTransformationMethod masks each character; all three fields always
                // switch together.
                if (isChecked) {
                    oldPwEditText
                            .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPwEditText
                            .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    repeatNewPwEditText
                            .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    oldPwEditText
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPwEditText
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                    repeatNewPwEditText
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    private void initTitleLayout() {
        mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        mTitleLayout.setTitle("修改密码");
        mTitleLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
    }

    @Override
    protected void initDataContent() {
        // Listeners are attached here, after initView has bound every view.
        confirmButton.setOnClickListener(this);
        showPwView.setOnClickListener(this);
    }

    /**
     * 校验参数是否合理
     */
    private void validateParas() {
        // Trimmed before checking, so surrounding spaces never count toward the length, and a
        // field holding only spaces reads as empty.
        String oldPw = oldPwEditText.getText().toString().trim();
        if (TextUtils.isEmpty(oldPw)) {
            ToastUtils.showToast("旧密码不能为空");
            oldPwEditText.requestFocus();
            return;
        }

        // The accepted range is 6 to 20 characters inclusive: a 5-character entry and a
        // 21-character entry both stop here.
        if (oldPw.length() < 6 || oldPw.length() > 20) {
            ToastUtils.showToast("旧密码长度不够");
            oldPwEditText.requestFocus();
            return;
        }

        String newPw = newPwEditText.getText().toString().trim();
        if (TextUtils.isEmpty(newPw)) {
            ToastUtils.showToast("新密码不能为空");
            newPwEditText.requestFocus();
            return;
        }

        if (newPw.length() < 6 || newPw.length() > 20) {
            ToastUtils.showToast("新密码长度不够");
            newPwEditText.requestFocus();
            return;
        }

        // Only emptiness is checked for the repeat field; its length is covered by the equality
        // check with newPw below.
        String repeatNewPw = repeatNewPwEditText.getText().toString().trim();
        if (TextUtils.isEmpty(repeatNewPw)) {
            ToastUtils.showToast("重复新密码不能为空");
            repeatNewPwEditText.requestFocus();
            return;
        }

        //    校验旧密码是否与本地存储的旧密码相同(未记住密码时本地为空，由服务器校验)
        String passWord = SharedPreferenceUtil.getInstance(this).loadStringKey("CSTRING_KEY_LOGINPASSWORD");
        // Example: with "abc123" stored and "abc124" typed, validation stops here. With nothing
        // stored, any typed value passes on to the server.
        if (!TextUtils.isEmpty(passWord) && !oldPw.equals(passWord)) {
            ToastUtils.showToast("旧密码输入有误，请重新输入");
            oldPwEditText.requestFocus();
            return;
        }

        //     校验新密码与重复新密码是否一致
        if (!repeatNewPw.equals(newPw)) {
            ToastUtils.showToast("两次输入的新密码不一致");
            repeatNewPwEditText.requestFocus();
            return;
        }
        // The dialog is a shared instance; it is dismissed first thing in complete, before the
        // body is examined.
        final LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance.getInstance();
        loadingDialogInstance.initView(this, "正在修改密码...", null);
        loadingDialogInstance.showDialog();
        ChangePwService changePwService = ProjectApp.getInstance().getRetrofitApi(ChangePwService.class);
        Map<String, String> map = new HashMap<>();
        // Account ID and token are read straight from the current user object, so a logged-in
        // session is required before this runs.
        map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
        map.put("OLD_PASSWORD", NetUtil.getRSAString(oldPwEditText.getText().toString().trim()));
        // The new password is taken from the repeat field, which equals newPw after the check
        // above; it is read and trimmed again from the widget.
        map.put("NEW_PASSWORD", NetUtil.getRSAString(repeatNewPwEditText.getText().toString().trim()));
        map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
        Call<BaseVO> mCall = changePwService.changePw(NetUtil.getMap(map));
        // enqueue makes the request asynchronously; the INetComplete handed to NetInterface
        // receives the response in complete.
        mCall.enqueue(new NetInterface<>(this, new NetInterface.INetComplete<BaseVO>() {
            @Override
            public void complete(Response<BaseVO> response) {
                loadingDialogInstance.dismissDialog();
                if (DEBUG) {
                    LogUtil.i(" ------  response  ------------" + response.body().toString());
                }

                // A null body ends in the generic failure toast; a body with a nonzero code shows
                // the server's own message instead.
                if (response.body() != null) {
                    BaseVO baseVo = response.body();
                    if (baseVo.getCode() == 0) {
                        ToastUtils.showToast("密码修改成功");
                        // On success the remember-username flag is cleared. The stored password is
                        // emptied, as for an unremembered login, so the server checks the old one.
                        SharedPreferenceUtil.getInstance(ChangePwActivity.this)
                                .saveBooleanKey("CBOOLEAN_KEY_REMEMBERUSERNAME", false);
                        SharedPreferenceUtil.getInstance(ChangePwActivity.this)
                                .saveStringKey("CSTRING_KEY_LOGINPASSWORD", "");
                        // The screen closes only on success, so after an error the fields keep
                        // their contents for another try.
                        finish();
                    } else {
                        ToastUtils.showToast(baseVo.getMessage());
                    }
                } else {
                    ToastUtils.showToast("修改密码失败");
                }
            }
        }));

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view ID: showPwView flips the checkbox, whose listener applies the display
        // change, and the confirm button starts validation and submission.
        switch (v.getId()) {
            case R.id.changePwActivity_ShowPw_View:
                if (showPassword.isChecked()) {
                    showPassword.setChecked(false);
                } else {
                    showPassword.setChecked(true);
                }
                break;

            case R.id.changePwActivity_Confirm_Button:
                validateParas();
                break;

            default:
                break;
        }
    }
}
