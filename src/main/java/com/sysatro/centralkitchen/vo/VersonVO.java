/*
 * Holds the version-check reply fields and runs the update check. getCheckUpdate sends the
 * terminal type and app version code through a Retrofit service and handles the reply
 * asynchronously. It reads the nested RESULT_OBJECT and, when its code is 0 and HAS_UPDATE is "1",
 * shows a dialog whose right button starts a download service with the update URL. The show flag
 * only controls the loading dialog and the result toasts; the update dialog and the error logs
 * happen either way.
 */
package com.sysatro.centralkitchen.vo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.CheckUpdateService;
import com.sysatro.centralkitchen.services.UpdateAppService;
import com.sysatro.centralkitchen.ui.dialog.BaseDialog;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.PhoneInfoUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class VersonVO extends BaseVO{
	private static final long serialVersionUID = -3145418878674826736L;
	
	private String HAS_UPDATE;
	private String VERSION;
	private String VERSION_DESC;
	private String UPDATE_URL;
	
	public String getHAS_UPDATE() {
		return HAS_UPDATE;
	}
	public void setHAS_UPDATE(String hAS_UPDATE) {
		HAS_UPDATE = hAS_UPDATE;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public String getVERSION_DESC() {
		return VERSION_DESC;
	}
	public void setVERSION_DESC(String vERSION_DESC) {
		VERSION_DESC = vERSION_DESC;
	}
	public String getUPDATE_URL() {
		return UPDATE_URL;
	}
	public void setUPDATE_URL(String uPDATE_URL) {
		UPDATE_URL = uPDATE_URL;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	/**
	 * The reply nests the real version data in a second VersonVO, so callers read from this inner
	 * object and not from the outer body.
	 */
	private VersonVO RESULT_OBJECT;
	public VersonVO getRESULT_OBJECT() {
		return RESULT_OBJECT;
	}
	public void setRESULT_OBJECT(VersonVO rESULT_OBJECT) {
		RESULT_OBJECT = rESULT_OBJECT;
	}
	
	public static void getCheckUpdate(final Context context, final boolean show) {
		
		// The loading dialog is a shared singleton, so initView replaces whatever dialog it
		// currently holds.
		final LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance.getInstance();
		if(show){
			loadingDialogInstance.initView(context, "正在检查...", null);
			loadingDialogInstance.showDialog();
		}
		CheckUpdateService mService = ProjectApp.getInstance().getRetrofitApi(CheckUpdateService.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("TERMINAL_TYPE", "ANDROID");
		map.put("APP_VERSION", PhoneInfoUtil.getVersionCode());
		Call<VersonVO> mCall = mService.getCheckUpdate(NetUtil.getMap(map));
		// enqueue returns at once; every step after this runs later in complete.
		mCall.enqueue(new NetInterface<VersonVO>(context, new NetInterface.INetComplete<VersonVO>() {
			
			@Override
			public void complete(Response<VersonVO> response) {
				LogUtil.i(" ------  response  ------------"+response.body());
				
				// The loading dialog is dismissed before any toast or update dialog appears.
				if(show){
					loadingDialogInstance.dismissDialog();
				}
				if (response.body() != null) {
					final VersonVO versonVO = response.body().getRESULT_OBJECT();
					if(versonVO != null){
						// A nonzero code shows nothing and logs nothing, even when show is true.
						if (0==versonVO.getCode()) {
							// Only the exact string "1" counts as an update; any other value,
							// including null, goes to the "already latest" branch.
							if ("1".equals(versonVO.getHAS_UPDATE())) {
								
								final BaseDialog dialog = new BaseDialog(context, BaseDialog.DIALOG_TYPE_UPDATE);
								dialog.setMessage(versonVO.getVERSION_DESC());
								// Button types passed with the texts must match those passed with the
								// listeners below.
								dialog.setBtnText(BaseDialog.BTN_TYPE_LEFT, "暂不更新");
								dialog.setBtnText(BaseDialog.BTN_TYPE_RIGHT, "更新");
								dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, BaseDialog.BTN_TYPE_LEFT);
								dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent updateIntent = new Intent(context, UpdateAppService.class);
										// The URL travels under the "DownloadUrl" extra, and
										// UpdateAppService must read that same key.
										updateIntent.putExtra("DownloadUrl", versonVO.getUPDATE_URL());
										context.startService(updateIntent);
									}
									
								}, BaseDialog.BTN_TYPE_RIGHT);
								dialog.show();
							}else {
								if(show)
									ToastUtils.showToast("当前已是最新版本");
							}
						}
					}
					else {
						// This branch means the body arrived but held no inner result object.
						if(show)
							ToastUtils.showToast("检查更新失败");
						LogUtil.e("versonVO = null");
					}
				}else {
					if(show)
						ToastUtils.showToast("检查更新失败");
					LogUtil.e("response.body() = null");
				}
			}
		}));
	}
}
