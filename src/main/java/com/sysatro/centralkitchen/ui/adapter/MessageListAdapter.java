/*
 * Backs a list of notices where each row shows the title, a publish time formatted by TimeUtil,
 * and the author's department. The title is drawn in black until the notice is flagged read or a
 * local file for it exists, and then in a second color. All rows come from one list: setData swaps
 * it and addData appends to it, and both call notifyDataSetChanged so the list view asks again for
 * getCount and getView.
 */
package com.sysatro.centralkitchen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.utils.FileUtils;
import com.sysatro.centralkitchen.utils.TimeUtil;
import com.sysatro.centralkitchen.vo.NoticeVO;

import java.util.ArrayList;
import java.util.Date;

public class MessageListAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<NoticeVO> mArrayData = new ArrayList<NoticeVO>();
	
	public MessageListAdapter (Context context, ArrayList<NoticeVO> list) {
		this.mContext = context;
		// The caller's list is kept by reference, not copied, so later changes the caller makes to
		// it show up on the next notifyDataSetChanged.
		this.mArrayData = list;
	}
	
	public ArrayList<NoticeVO> getData () {
		return mArrayData;
	}
	
	public void setData (ArrayList<NoticeVO> newData) {
		if (newData != null) {
			mArrayData = newData;
		} else {
			// A null argument becomes an empty list, so getCount returns 0 and the list is
			// cleared.
			mArrayData = new ArrayList<NoticeVO>();
		}
		notifyDataSetChanged();
	}
	
	public void addData (ArrayList<NoticeVO> addData) {
		if (addData != null) {
			// A null batch is ignored without a refresh. Otherwise the items are appended after
			// the existing ones.
			mArrayData.addAll(addData);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mArrayData.size();
	}

	@Override
	public NoticeVO getItem(int position) {
		// Returns null for any position at or past the end rather than throwing.
		return position < mArrayData.size() ?  mArrayData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. A recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_messagelist, null);
			
			holder = new ViewHolder();
			holder.rootView = (LinearLayout) convertView.findViewById(R.id.item_messageList_RootView);
			holder.title = (TextView) convertView.findViewById(R.id.item_messageList_Title);
			holder.pubTime = (TextView) convertView.findViewById(R.id.item_messageList_Time);
			holder.from = (TextView) convertView.findViewById(R.id.item_messageList_From);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		NoticeVO notice = getItem(position);
		holder.title.setText(notice.getNoticeTitle());
		holder.pubTime.setText(TimeUtil.fromTodayNew(TimeUtil.strToDate(notice.getNoticeTime(), new Date()), "MM-dd HH:mm"));
		holder.from.setText(notice.getAuthurAccountDeptName());
		
		// A notice counts as read if its flag is the string "1" or if FileUtils finds the file
		// named by getDataFileName(".vo"). Either condition alone is enough.
		if (notice.getRead().equals("1") || FileUtils.isExistFile(notice.getDataFileName(".vo"))) {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.fragment_me_menuitem_value_textcolor));
		} else {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
		return convertView;
	}
	
	/**
	 * Holds the looked-up child views so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		LinearLayout rootView;
		TextView title,pubTime,from;
	}

}
