/*
 * Keeps one process-wide loading dialog showing an animated GIF and a tip text. initView must run
 * before showDialog or setTipText, since both use objects it creates. Each initView dismisses any
 * dialog already showing and builds a new one for the given context.
 */
package com.sysatro.centralkitchen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;

public class LoadingDialogInstance {

	private Dialog loadingDialog;
	private TextView tipTextView;
	private static LoadingDialogInstance loadingDialogInstance = null;

	public static LoadingDialogInstance getInstance(){
		// Created on first call; every later call returns the same object.
		if(loadingDialogInstance == null){
			loadingDialogInstance = new LoadingDialogInstance();
		}
		return loadingDialogInstance;
	}
	
	private LoadingDialogInstance(){
		
	}
	
	public void initView(Context context, String msg, DialogInterface.OnCancelListener onCancelListener) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		GifView gifView = (GifView) v.findViewById(R.id.loading_gifview);
		gifView.setMovieResource(R.raw.pulltorefresh_loading);
		tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		// The old dialog is dismissed before its field is replaced, so it is not left on screen
		// with nothing able to close it.
		dismissDialog();
		loadingDialog = new Dialog(context, R.style.Loading_Dialog);
		Window dialogWindow = loadingDialog.getWindow();
		// 0x00ff00 has an alpha of 0, so the window background is fully transparent.
		ColorDrawable dw = new ColorDrawable(0x00ff00);  
		dialogWindow.setBackgroundDrawable(dw);
		// Back cancels the dialog and calls onCancelListener, which may be null; a touch outside
		// does not.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(onCancelListener);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void showDialog(){
		// loadingDialog is null until initView has run, so this call throws before then.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}
	
	public void dismissDialog(){
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	public void setTipText(String msg){
		tipTextView.setText(msg);
	}
}
