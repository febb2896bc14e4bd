/*
 * Adapts a Retrofit callback so callers get results through ExtendINetComplete. Transport failures
 * go straight to failed. A response goes to complete unless its body is a BaseVO whose code is 9;
 * in that case a one-button re-login dialog is shown and complete is not called. The Context given
 * to the constructor both owns the dialog and starts LoginActivity.
 */
package com.sysatro.centralkitchen.utils.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.ui.activity.LoginActivity;
import com.sysatro.centralkitchen.ui.dialog.BaseDialog;
import com.sysatro.centralkitchen.vo.BaseVO;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 扩展接口类
 *
 * onFailure  交给 failed 处理
 * onResponse 特殊处理
 */
public class ExtendNetInterface<T> implements Callback<T> {

    public interface ExtendINetComplete<T> {

        void complete(Response<T> response);

        void failed(Throwable throwable);
    }

    private ExtendINetComplete<T> netComplete;
    private Context mContext;

    public ExtendNetInterface(Context context, ExtendINetComplete<T> netComplete) {
        this.netComplete = netComplete;
        this.mContext = context;
    }

    @Override
    public void onFailure(Throwable throwable) {
        netComplete.failed(throwable);
    }

    @Override
    public void onResponse(final Response<T> response, Retrofit retrofit) {

        // Bodies that are not BaseVO, including a null body since instanceof is false for null,
        // skip the code check and go to complete.
        if (response.body() instanceof BaseVO) {
            if (((BaseVO) (response.body())).getCode() == 9) {
                BaseDialog dialog = new BaseDialog(mContext, BaseDialog.DIALOG_TYPE_ONEBTN);
                dialog.setMessage("长时间未操作，请重新登录");
                dialog.setBtnText(BaseDialog.BTN_TYPE_LEFT, "确定");
                dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // After the user confirms, it calls ProjectApp's finish, opens
                        // LoginActivity, and then dismisses the dialog. Neither callback method
                        // runs for this response.
                        ProjectApp.getInstance().finish();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        dialogInterface.dismiss();
                    }
                }, BaseDialog.BTN_TYPE_LEFT);
                dialog.show();
            } else {
                netComplete.complete(response);
            }
        } else {
            netComplete.complete(response);
        }
    }
}
