/*
 * A frameless dialog built from dialog_base, with a message and up to three footer buttons: left,
 * center and right. The constructor's type decides which buttons and dividers are shown. Every
 * footer button goes through one shared click listener into confirm, which calls the
 * DialogInterface listener registered for that button, or dismisses the dialog when none is set.
 * Views are bound in the constructor, so setMessage, setBtnText and setOnDialogClickListener can
 * only run after construction. The static showDialog overloads build, fill and show a dialog in
 * one call. Titles are never shown because both setTitle overrides are empty.
 */
package com.sysatro.centralkitchen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;

public class BaseDialog extends Dialog {
	public TextView mtv_message;
	
	/**
	 * Turns the clicked view's id into a button type for confirm. Clicks from any other id are
	 * ignored.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_footview_btn_left:
				confirm(BTN_TYPE_LEFT);
				break;
			case R.id.dialog_footview_btn_center:
				confirm(BTN_TYPE_CENTER);
				break;
			case R.id.dialog_footview_btn_right:
				confirm(BTN_TYPE_RIGHT);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * One, Two and Three belong to the left, center and right buttons, matching the order of the
	 * button types.
	 */
	public DialogInterface.OnClickListener onDialogOneBtnClickListener;
	public DialogInterface.OnClickListener onDialogTwoBtnClickListener;
	public DialogInterface.OnClickListener onDialogThreeBtnClickListener;

	public Button mbtn_left,mbtn_right,mbtn_center;
	
	public View first_divider,two_divider;
	/**
	 * Button types passed to setBtnText and setOnDialogClickListener. Values other than these
	 * three are ignored.
	 */
	public final static int BTN_TYPE_LEFT = 0;
	public final static int BTN_TYPE_CENTER = 1;
	public final static int BTN_TYPE_RIGHT = 2;

	/**
	 * DIALOG_TYPE_TWOBTN and DIALOG_TYPE_WITHOUTTITLE have no case of their own in the constructor
	 * and get the default layout.
	 */
	public final static int DIALOG_TYPE_ONEBTN = 1;// 只有确定按钮的dialog
	public final static int DIALOG_TYPE_TWOBTN = 2;// dialog有取消和确定按钮
	public final static int DIALOG_TYPE_THREEBTN = 3;
	public final static int DIALOG_TYPE_WITHOUTTITLE = 4;
	public final static int DIALOG_TYPE_UPDATE = 9;// 更新提示对话框


	public Context mContext;

	
	public BaseDialog(Context context) {
		super(context,R.style.BaseDialog_NoFrame);
		this.mContext = context;
		// The layout must be set before initContentView, because its findViewById calls need the
		// inflated views.
		setContentView(R.layout.dialog_base);
		initContentView();
		// This constructor applies no type, so button and divider visibility stay as the layout
		// defines them.
		setCanceledOnTouchOutside(false);
	}
	
	public BaseDialog(Context context, int dialog_type) {
		super(context,R.style.BaseDialog_NoFrame);
		this.mContext = context;
		setContentView(R.layout.dialog_base);
		initContentView();
		// ONEBTN hides center, right and both dividers. THREEBTN shows all three buttons and both
		// dividers. UPDATE shows left and right with the first divider and left-aligns the
		// message. Every other value shows left and right with the first divider, and it leaves
		// the second divider as the layout has it.
		switch (dialog_type) {
		case DIALOG_TYPE_ONEBTN:
			mbtn_center.setVisibility(View.GONE);
			mbtn_right.setVisibility(View.GONE);
			
			first_divider.setVisibility(View.GONE);
			two_divider.setVisibility(View.GONE);
			break;
		case DIALOG_TYPE_THREEBTN:		
			mbtn_center.setVisibility(View.VISIBLE);
			mbtn_right.setVisibility(View.VISIBLE);

			first_divider.setVisibility(View.VISIBLE);
			two_divider.setVisibility(View.VISIBLE);
			break;
		case DIALOG_TYPE_UPDATE:
			mbtn_center.setVisibility(View.GONE);
			mbtn_right.setVisibility(View.VISIBLE);

			first_divider.setVisibility(View.VISIBLE);
			mtv_message.setGravity(Gravity.LEFT);
			break;
		default:
			mbtn_center.setVisibility(View.GONE);
			mbtn_right.setVisibility(View.VISIBLE);

			first_divider.setVisibility(View.VISIBLE);
			break;
		}
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * @TODO 弹框对象初始化操作
	 */
    public void initContentView(){

    	Window dialogWindow = this.getWindow();
        // ColorDrawable reads the value as ARGB, and the alpha byte here is 0, so the window
        // background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x00FF00);
        dialogWindow.setBackgroundDrawable(dw);

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The window wraps its content in both directions instead of taking the default dialog
        // width.
        params.width= WindowManager.LayoutParams.WRAP_CONTENT;//宽度
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;//高度

        dialogWindow.setAttributes(params);

        first_divider = findViewById(R.id.dialog_footview_first_divider);
        two_divider = findViewById(R.id.dialog_footview_two_divider);

        mtv_message = (TextView)findViewById(R.id.dialog_message);

        mbtn_left = (Button)findViewById(R.id.dialog_footview_btn_left);
        mbtn_center = (Button)findViewById(R.id.dialog_footview_btn_center);
        mbtn_right = (Button)findViewById(R.id.dialog_footview_btn_right);
        // All three buttons share the one listener, which tells them apart by view id.
        mbtn_left.setOnClickListener(onClickListener);
        mbtn_right.setOnClickListener(onClickListener);
        mbtn_center.setOnClickListener(onClickListener);
    }

    @Override
    public void cancel() {
    	super.cancel();
    }

    /**
     * Empty on purpose of effect: a title given here or through showDialog is dropped.
     */
    @Override
	public void setTitle(CharSequence title) {
	}

    @Override
	public void setTitle(int titleId) {
	}

	public void setMessage(CharSequence text){
		mtv_message.setText(text);
	}

	public void setMessage(int textId) {
		mtv_message.setText(textId);
	}

	public void setBtnText(int btn_type, int textid) {
		switch (btn_type) {
		case BTN_TYPE_LEFT:
			mbtn_left.setText(textid);
			break;
		case BTN_TYPE_CENTER:
			mbtn_center.setText(textid);
			break;
		case BTN_TYPE_RIGHT:
			mbtn_right.setText(textid);
			break;
		default:
			break;
		}
	}

	public void setBtnText(int btn_type, String text) {
		switch (btn_type) {
		case BTN_TYPE_LEFT:
			mbtn_left.setText(text);
			break;
		case BTN_TYPE_CENTER:
			mbtn_center.setText(text);
			break;
		case BTN_TYPE_RIGHT:
			mbtn_right.setText(text);
			break;
		default:
			break;
		}
	}

	/**
	 * A later call replaces the earlier listener for that button. Passing null makes the button
	 * just dismiss the dialog.
	 */
	public void setOnDialogClickListener(final DialogInterface.OnClickListener onDialogClickListener,int btn_type) {
		switch (btn_type) {
		case BTN_TYPE_LEFT:
			onDialogOneBtnClickListener = onDialogClickListener;
			break;
		case BTN_TYPE_CENTER:
			onDialogTwoBtnClickListener = onDialogClickListener;
			break;
		case BTN_TYPE_RIGHT:
			onDialogThreeBtnClickListener = onDialogClickListener;
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param btn_type 点击根据类型进行不同事件处理，没有对应监听时dismiss 窗口
	 */
	private void confirm(int btn_type) {
		// When a listener exists, the dialog stays open unless the listener closes it. The which
		// argument is the button's view id, not a DialogInterface.BUTTON_* constant.
		if (btn_type == BTN_TYPE_LEFT && onDialogOneBtnClickListener != null) {
			onDialogOneBtnClickListener.onClick(this,
					R.id.dialog_footview_btn_left);
		} else if (btn_type == BTN_TYPE_RIGHT
				&& onDialogThreeBtnClickListener != null) {
			onDialogThreeBtnClickListener.onClick(this,
					R.id.dialog_footview_btn_right);
		} else if (btn_type == BTN_TYPE_CENTER
				&& onDialogTwoBtnClickListener != null) {
			onDialogTwoBtnClickListener.onClick(this,
					R.id.dialog_footview_btn_center);
		} else {
			// A button with no listener closes the dialog.
			super.dismiss();
		}
	} 
	
	/**
	 * @TODO 带设定标题显示框
	 * @param context
	 * @param title ： 弹框标题
	 * @param msg ： 弹框显示信息
	 * @param leftbtntitle ： 左按钮显示名称
	 * @param leftlistener ： 左按钮点击事件处理
	 */
	public static void showDialog(Context context,String title,String msg,String leftbtntitle,
			final DialogInterface.OnClickListener leftlistener) {
		// Builds a one-button dialog. Only the left button is shown.
		showDialog(context, DIALOG_TYPE_ONEBTN, title, msg, leftbtntitle, leftlistener, null,null, null,null);
	}
	
	/**
	 * @TODO 带设定标题对话框
	 * @param context
	 * @param title：标题
	 * @param msg：消息
	 * @param leftbtntitle：左按钮名称
	 * @param leftlistener：左按钮单击事件
	 * @param rightbtntitle：右按钮名称
	 * @param rightlistener：右按钮单击事件
	 */
	public static void showDialog(Context context,String title,String msg,String leftbtntitle,
			final DialogInterface.OnClickListener leftlistener,String rightbtntitle,
			final DialogInterface.OnClickListener rightlistener) {
		// Builds a two-button dialog. The center title and listener are passed as null and never
		// used, because the type is not THREEBTN.
		showDialog(context, DIALOG_TYPE_TWOBTN,title, msg, leftbtntitle, leftlistener, null,null, rightbtntitle,rightlistener);
	}
	
	/**
	 * @TODO 带设定标题对话框
	 * @param context
	 * @param dialog_type：弹框按钮显示个数
	 * @param title：标题
	 * @param msg：内容
	 * @param leftbtntitle：左按钮显示名称
	 * @param leftlistener：左按钮点击事件处理
	 * @param centerbtntitle：中间按钮显示名称
	 * @param centerlistener：中间按钮点击事件处理
	 * @param rightbtntitle：右按钮显示名称
	 * @param rightlistener：右按钮点击事件处理
	 */
	public static void showDialog(Context context, int dialog_type,String title,
			String msg,String leftbtntitle,final DialogInterface.OnClickListener leftlistener,
			String centerbtntitle,final DialogInterface.OnClickListener centerlistener,String rightbtntitle,
			final DialogInterface.OnClickListener rightlistener) {

		// The center button is wired only for DIALOG_TYPE_THREEBTN, and the right one for every
		// type except DIALOG_TYPE_ONEBTN. The dialog is not returned, so only a listener's
		// DialogInterface argument can close it.
		BaseDialog two_dlg = new BaseDialog(context,dialog_type);
		two_dlg.setTitle(title);
		two_dlg.setMessage(msg);
		two_dlg.setBtnText(BTN_TYPE_LEFT, leftbtntitle);
		two_dlg.setOnDialogClickListener(leftlistener,BTN_TYPE_LEFT);
		if (dialog_type == BaseDialog.DIALOG_TYPE_THREEBTN) {
			two_dlg.setBtnText(BTN_TYPE_CENTER, centerbtntitle);
			two_dlg.setOnDialogClickListener(centerlistener,BTN_TYPE_CENTER);
		}
		if (dialog_type != BaseDialog.DIALOG_TYPE_ONEBTN) {
			two_dlg.setBtnText(BTN_TYPE_RIGHT, rightbtntitle);
			two_dlg.setOnDialogClickListener(rightlistener,BTN_TYPE_RIGHT);
		}
		// The dialog is shown immediately. The method returns nothing, so the caller keeps no
		// reference to it.
		two_dlg.show();
	}
}
