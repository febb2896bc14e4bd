/*
 * Settings screen with four tappable rows: clear cache, check for updates, about, and log out.
 * initView inflates the layout, registers the activity with ProjectApp, sets up the title bar and
 * looks up the rows. initDataContent then makes the activity the click listener of each row, so it
 * depends on initView having assigned them first. onClick dispatches on the view id. Clearing the
 * cache and logging out each go through a two-button BaseDialog, and the real action runs only
 * from its right button.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.ui.dialog.BaseDialog;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.utils.FileUtils;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.vo.VersonVO;
import com.sysatro.centralkitchen.widget.TitleLayout;

/**
 * @Description:设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Row views, assigned by findViewById in initView and used as click targets in
	 * initDataContent.
	 */
	private View clearCache,checkUpdate,aboutApp,exitApp;
	
	/**
	 * Holds the most recent confirmation dialog. Each clear-cache or log-out tap builds a new one
	 * and replaces the reference.
	 */
	private BaseDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_setting);
		ProjectApp.getInstance().addActivity(this);

		initTitleLayout();
		
		clearCache = findViewById(R.id.SettingActivity_Item_ClearCache_LinearLayout);
		checkUpdate = findViewById(R.id.SettingActivity_Item_CheckUpdate_LinearLayout);
		aboutApp = findViewById(R.id.SettingActivity_Item_AboutApp_LinearLayout);
		exitApp = findViewById(R.id.SettingActivity_Section_LogOut_TextView);
	}

	@Override
	protected void initDataContent() {
		// Would throw NullPointerException if initView had not yet found these views.
		clearCache.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);
		aboutApp.setOnClickListener(this);
		exitApp.setOnClickListener(this);
	}
	
	private void initTitleLayout() {
		mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		mTitleLayout.setTitle("设置");
		mTitleLayout.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
	}
	
	/**
	 * Deletes each folder in clearfilepaths, which holds one path here. One false return from
	 * FileUtils.delFolder makes the result a failure, and a single toast reports the outcome. For
	 * example, with two paths where only the second fails, bclearsucess ends false and the failure
	 * toast shows.
	 */
	private void clearCache(){
		Boolean bclearsucess = true;
		String[] clearfilepaths = new String[]{Constants.CSTR_DATASTOREDIR+Constants.CSTR_DATACACHE_DIR};
		for(int i = 0;i < clearfilepaths.length;i++)
			if(!FileUtils.delFolder(clearfilepaths[i]))
				bclearsucess = false;
		if(bclearsucess)
			ToastUtils.showToast("清除缓存成功");
		else
			ToastUtils.showToast("清除缓存失败");
	}

	@Override
	public void onClick(View v) {
		// Each case matches one of the four ids wired in initDataContent. Any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.SettingActivity_Item_ClearCache_LinearLayout:
			dialog = new BaseDialog(this, BaseDialog.DIALOG_TYPE_TWOBTN);
			dialog.setMessage("确定要清除缓存吗?");
			dialog.setBtnText(BaseDialog.BTN_TYPE_LEFT, "取消");
			dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, BaseDialog.BTN_TYPE_LEFT);
			dialog.setBtnText(BaseDialog.BTN_TYPE_RIGHT, "确定");
			dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The dialog is dismissed before the deletion, which then runs synchronously
					// on the UI thread.
					clearCache();
				}
			}, BaseDialog.BTN_TYPE_RIGHT);
			dialog.show();
			break;
		case R.id.SettingActivity_Item_CheckUpdate_LinearLayout:
			// Checking for updates is left entirely to VersonVO.getCheckUpdate, with this activity
			// as context.
			VersonVO.getCheckUpdate(SettingActivity.this, true);
			break;
		case R.id.SettingActivity_Item_AboutApp_LinearLayout:
			startActivity(new Intent(SettingActivity.this, AboutAppActivity.class));
			break;
		case R.id.SettingActivity_Section_LogOut_TextView:
			dialog = new BaseDialog(this, BaseDialog.DIALOG_TYPE_TWOBTN);
			dialog.setMessage("是否退出登录?");
			dialog.setBtnText(BaseDialog.BTN_TYPE_LEFT, "否");
			dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, BaseDialog.BTN_TYPE_LEFT);
			dialog.setBtnText(BaseDialog.BTN_TYPE_RIGHT, "是");
			dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Logging out clears the remember-username flag, closes the dialog and calls
					// ProjectApp's finish. LoginActivity is then started with this activity as the
					// context.
					SharedPreferenceUtil.getInstance(SettingActivity.this).saveBooleanKey("CBOOLEAN_KEY_REMEMBERUSERNAME", false);
					dialog.dismiss();
					ProjectApp.getInstance().finish();
					startActivity(new Intent(SettingActivity.this, LoginActivity.class));
				}
			}, BaseDialog.BTN_TYPE_RIGHT);
			dialog.show();
			break;
		default:
			break;
		}
	}
}
