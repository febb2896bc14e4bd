/*
 * A title bar that finds its back button, title text and options row once inflation finishes.
 * Callers can then set a back listener, set the title, and append clickable option items to the
 * options row. Setting a back listener or adding an option makes that view visible. No setter may
 * run before onFinishInflate, because the child fields are still null until then.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;

public class TitleLayout extends LinearLayout {
	
	/**后退按钮**/
	private ImageView backIv=null;
	/**标题内容**/
	private TextView titleTv=null;
	/**多选项控件栏**/
	private LinearLayout multiOptionsLl=null;
	
	private Context mContext;

	public TitleLayout(Context context, AttributeSet atts) {
		super(context, atts);
		mContext=context;
	}

	public TitleLayout(Context context) {
		super(context);
		mContext=context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children are looked up here rather than in the constructors because inflated
		// children exist only after inflation finishes. Every setter below dereferences these
		// fields and throws NullPointerException if called earlier.
		backIv=(ImageView) findViewById(R.id.titleLayout_Back_ImageView);
		titleTv=(TextView) findViewById(R.id.titleLayout_Title_TextView);
		multiOptionsLl=(LinearLayout) findViewById(R.id.titleLayout_multi_options_ll);
	}
	
	/**
	 * 设置后退按钮监听事件
	 * @param clickListener
	 */
	public void setBackClickListener(OnClickListener clickListener){
		backIv.setOnClickListener(clickListener);
		showView(backIv);
	}
	
	public void setMultiOptionsVisible(int visibility){
		multiOptionsLl.setVisibility(visibility);
	}
	
	/**
	 * 设置多选项控件
	 * @param imgRes
	 * @param text
	 * @param clickListener
	 */
	public void setMultiOptionsClickListener(int imgRes,String text,OnClickListener clickListener){
		// Builds a new option TextView with the icon drawn to the left of the text and a left
		// padding taken from title_options_padding. Each call appends one more item, so calling it
		// twice adds two items rather than replacing the first.
		final Drawable imgDrawable =  getResources().getDrawable(imgRes);
		TextView tv=new TextView(mContext);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.title_options_padding), 0, 0, 0);
		tv.setCompoundDrawablesWithIntrinsicBounds(imgDrawable, null, null, null);
		// Null or empty text becomes "", which gives an icon-only option.
		if(TextUtils.isEmpty(text)){
			tv.setText("");
		}else{
			tv.setText(text);
		}
		tv.setOnClickListener(clickListener);
		multiOptionsLl.addView(tv);
		showView(multiOptionsLl);
	}
	
	public void setMultiOptionsClickListener(View view,OnClickListener clickListener){
		// Replaces the caller's layout params so the view wraps its width and fills the row
		// height.
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
		view.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.title_options_padding), 0, 0, 0);
		view.setOnClickListener(clickListener);
		multiOptionsLl.addView(view);
		showView(multiOptionsLl);
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(CharSequence title){
		titleTv.setText(title);
	}
	
	/**
	 * Only ever turns a view visible and never hides it; it skips the setter when the view is
	 * already visible.
	 */
	private void showView(View v){
		if(v.getVisibility()!=View.VISIBLE){
			v.setVisibility(View.VISIBLE);
		}
	}

}
