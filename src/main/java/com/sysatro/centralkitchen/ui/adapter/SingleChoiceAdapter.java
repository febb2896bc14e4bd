/*
 * Adapter for a single-choice list. Each row is a CheckedTextView inflated from
 * singlechoice_list_item that shows String.valueOf(item), and it is checked only when its position
 * equals mSelectItem.
 */
package com.sysatro.centralkitchen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.sysatro.centralkitchen.R;

import java.util.List;

/**
 * 单选列表：每项显示 String.valueOf(item)，选中项打勾
 */
public class SingleChoiceAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mObjects;
	/** 选中项索引，-1为未选 */
	private int mSelectItem = -1;

	public SingleChoiceAdapter(Context context, List<T> objects) {
		mContext = context;
		mObjects = objects;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must refresh the list for the new check to
	 * appear.
	 */
	public void setSelectItem(int selectItem) {
		mSelectItem = selectItem;
	}

	public int getSelectItem() {
		return mSelectItem;
	}

	/**
	 * Replaces the list without resetting mSelectItem, so the old index stays checked if it is
	 * still in range.
	 */
	public void refreshData(List<T> objects) {
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are cast straight back, which relies on the layout's root being a
		// CheckedTextView.
		CheckedTextView textView = (CheckedTextView) convertView;
		if (textView == null) {
			textView = (CheckedTextView) LayoutInflater.from(mContext).inflate(R.layout.singlechoice_list_item, parent, false);
		}
		// String.valueOf prints "null" for a null item instead of throwing.
		textView.setText(String.valueOf(getItem(position)));
		textView.setChecked(position == mSelectItem);
		return textView;
	}
}
