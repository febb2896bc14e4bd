/*
 * A dialog that lists items of type T through SingleChoiceAdapter and marks one as selected. When
 * saveString is non-null, it is used as a SharedPreferenceUtil key: the selection is read from it
 * on creation and written back after each tap, so the choice carries across openings. A tap first
 * calls the caller's listener, then updates the selection, saves it and dismisses the dialog.
 * setOnItemClickListener must be called before the first tap, since the tap handler calls that
 * listener without checking it.
 */
package com.sysatro.centralkitchen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.ui.adapter.SingleChoiceAdapter;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.utils.Utils;
import com.sysatro.centralkitchen.widget.MaxHeightListView;

import java.util.List;

public class SingleChoiceDialog<T> extends Dialog {
	protected Context mContext;
	protected MaxHeightListView mListView;
	protected List<T> mList;
	protected AdapterView.OnItemClickListener onItemClickListener;
	private SingleChoiceAdapter<T> mSingleChoicAdapter;
	protected String saveString;
	protected TextView mTextView;
	protected int backgroundRes;
	
	public SingleChoiceDialog(Context context, List<T> objects, String saveString,int backgroundRes) {	
		super(context);	
		this.mContext = context;
		this.mList = objects;
		this.saveString = saveString;
		this.backgroundRes = backgroundRes;
		// Views are built in the constructor, so subclasses overriding initView run before their
		// own fields are set.
		initView();
	}	
		
	protected void initView(){
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.singlechoice_dialog_layout);
		mListView = (MaxHeightListView) findViewById(R.id.singlechoice_Dialog_listView);
		
		Window dialogWindow = this.getWindow();
        ColorDrawable dw = new ColorDrawable(0x00FF00);
        dialogWindow.setBackgroundDrawable(dw);
        
        WindowManager.LayoutParams params = dialogWindow.getAttributes();  
        // The width is two thirds of the screen width in integer math. For example, 1080 gives
        // 720.
        params.width=Utils.getScreenWidth(mContext) * 2 / 3;//宽度  
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        mListView.setListViewHeight(500);
        
        dialogWindow.setAttributes(params);
        
		
        mSingleChoicAdapter = new SingleChoiceAdapter<T>(mContext, mList);
        if (saveString != null)
        {
	        // Defaults to index 0, so the first item shows as selected when nothing has been saved
	        // under the key.
	        int index = SharedPreferenceUtil.getInstance(mContext).loadIntKey(saveString, 0);	//得到上次的索引
	        mSingleChoicAdapter.setSelectItem(index);
        }
        // The root view's background comes from the constructor's resource id.
        findViewById(R.id.singlechoice_Dialog_RootView).setBackgroundResource(backgroundRes);
		mListView.setAdapter(mSingleChoicAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {	

				// The caller's listener runs before setSelectItem, so calling getSelectItem inside
				// it still returns the previous selection.
				onItemClickListener.onItemClick(parent, view, position, id);
				// 设置当前的选中项索引
				mSingleChoicAdapter.setSelectItem(position);	
				mSingleChoicAdapter.notifyDataSetChanged();		
				
				// Saves the new index, read back through getSelectItem, under the same key it was
				// loaded from.
				if (saveString != null)
					SharedPreferenceUtil.getInstance(mContext).saveIntKey(saveString, getSelectItem());
				
	            SingleChoiceDialog.this.dismiss();		//选择后关闭dialog
			}					
		});	
	}	
		
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {	
		this.onItemClickListener = onItemClickListener;	
	}	
		
	public int getSelectItem() {	
		return mSingleChoicAdapter.getSelectItem();	
	}	
		
	/**
	 * Only the adapter gets the new list. The mList field keeps the list given to the constructor.
	 */
	public void refreshData(List<T> objects) {	
		mSingleChoicAdapter.refreshData(objects);		
	}
}
