/*
 * Handles Retrofit results for callers that only supply a success path. Failures are handled
 * entirely here: the shared loading dialog is dismissed, the error is logged, a message is
 * optionally posted to the caller's Handler, and a toast is shown. Responses reach
 * INetComplete.complete, except that a BaseVO body with code 9 shows a re-login dialog instead.
 */
package com.sysatro.centralkitchen.utils.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.ui.activity.LoginActivity;
import com.sysatro.centralkitchen.ui.dialog.BaseDialog;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.vo.BaseVO;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class NetInterface<T> implements Callback<T> {

    public interface INetComplete<T> {

        void complete(Response<T> response);
    }

    private INetComplete<T> netComplete;
    private Context mContext;
    private Handler mHandler;
    private Bundle bundle;

    public NetInterface(Context context, INetComplete<T> netComplete) {
        this.netComplete = netComplete;
        this.mContext = context;
    }

    /**
     * Supplying a Handler and a Bundle lets the caller learn of a failure. The two-argument
     * constructor leaves both null, so a failure then only produces the toast and the log line.
     */
    public NetInterface(Context context, INetComplete<T> netC,
                        Handler handler,
                        Bundle bundle) {
        this.netComplete = netC;
        this.mContext = context;
        this.mHandler = handler;
        this.bundle = bundle;
    }

    @Override
    public void onFailure(Throwable throwable) {
        LoadingDialogInstance.getInstance().dismissDialog();
        LogUtil.e(" ------  Throwable  ------------" + throwable.toString());
        // Both must be non-null. The message carries the caller's Bundle as its data and leaves
        // what at 0, so the receiving handler can only tell it apart by that Bundle.
        if (mHandler != null && bundle != null) {
            Message message = new Message();
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        ToastUtils.showToast("网络请求失败");
    }

    @Override
    public void onResponse(final Response<T> response, Retrofit retrofit) {
        // Only the body's type and code are checked here, so a null body or a non-BaseVO body goes
        // straight to complete.
        if( response.body()  instanceof  BaseVO ){
            if( ((BaseVO)(response.body())).getCode() == 9 ){
                BaseDialog dialog = new BaseDialog(mContext, BaseDialog.DIALOG_TYPE_ONEBTN);
                dialog.setMessage("长时间未操作，请重新登录");
                dialog.setBtnText(BaseDialog.BTN_TYPE_LEFT,"确定");
                dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ProjectApp.getInstance().finish();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        dialogInterface.dismiss();
                    }
                },BaseDialog.BTN_TYPE_LEFT);
                dialog.show();
            }else{
                netComplete.complete(response);
            }
        }else{
            netComplete.complete(response);
        }
    }
}
