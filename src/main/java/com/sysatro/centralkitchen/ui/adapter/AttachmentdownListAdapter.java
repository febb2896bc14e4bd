/*
 * Lists MndetailBean.Attach_object attachments, each row with a download-or-open button. Each bind
 * checks whether a file with the attachment's last name segment exists under the download
 * directory. If it does, the progress bar is hidden and the button reads 打开; otherwise it reads
 * 下载. Clicking 下载 or 重试 hands the label and progress bar to a Downloadattach task for the remote
 * path, and clicking 打开 opens the local copy.
 */
package com.sysatro.centralkitchen.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.utils.Downloadattach;
import com.sysatro.centralkitchen.utils.FileUtils;
import com.sysatro.centralkitchen.vo.MndetailBean;

import java.io.File;
import java.util.ArrayList;

/**
 * 附件列表容器Adapter
 * 
 */
public class AttachmentdownListAdapter extends BaseAdapter {

	/** Context上下文对象 */
	private Context mContext;

	/** 记录附件信息的列表 */
	private ArrayList<MndetailBean.Attach_object> mArrayData = new ArrayList<MndetailBean.Attach_object>();

	/**
	 * public AttachmentdownListAdapter(Context c)
	 * 
	 * @param c
	 *            上下文对象
	 * */
	public AttachmentdownListAdapter(Context c) {
		mContext = c;
	}

	/**
	 * 获取列表数据List
	 * 
	 * @return ArrayList<MndetailBean.Attach_object>
	 */
	public ArrayList<MndetailBean.Attach_object> getData() {
		return mArrayData;
	}

	/**
	 * 设置列表数据
	 * 
	 * @param dataList
	 *            列表数据
	 */
	public void setData(ArrayList<MndetailBean.Attach_object> dataList) {
		// Null becomes an empty list. Otherwise the caller's list is used by reference.
		mArrayData = (dataList == null) ? new ArrayList<MndetailBean.Attach_object>()
				: dataList;
		notifyDataSetChanged();
	}

	/**
	 * 为列表增加内容
	 * 
	 * @param dataList
	 *            列表数据
	 */
	public void addData(ArrayList<MndetailBean.Attach_object> dataList) {
		if (dataList == null) {
			return;
		}
		mArrayData.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mArrayData.size();
	}

	@Override
	public MndetailBean.Attach_object getItem(int position) {
		return (position < mArrayData.size()) ? mArrayData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private class ViewHolder {
		TextView fileName;
		TextView download;
		ProgressBar progross;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_downlistattachment, null);
			viewHolder = new ViewHolder();
			viewHolder.fileName = (TextView) convertView
					.findViewById(R.id.item_down_List_FileName);
			viewHolder.download = (TextView) convertView 
					.findViewById(R.id.item_down_List_DownloadAndOpen);
			viewHolder.progross = (ProgressBar) convertView.findViewById(R.id.item_down_List_progross);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MndetailBean.Attach_object attachmentVO = getItem(position);
		
		viewHolder.fileName.setText(attachmentVO.getFile_name());

		final String localName = localFileName(attachmentVO.getFile_name());

		// The local path is the data store directory, then the download subdirectory, then the
		// bare name. A null name yields a path ending in "null".
		File file = new File(Constants.CSTR_DATASTOREDIR
				+ Constants.CSTR_DOWNLOADFILE_DIR + localName);
		// Only this branch touches the progress bar. A recycled row therefore keeps whatever
		// visibility its earlier item left.
		if (file.exists()) {
			viewHolder.progross.setVisibility(View.GONE);
			viewHolder.download.setText("打开");
		} else {
			viewHolder.download.setText("下载");
		}

		final ViewHolder holder = viewHolder;

		viewHolder.download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String msg = holder.download.getText().toString();
				// This click does not change the progress bar itself before starting the task.
				if (msg.equals("下载") || msg.equals("重试")) {
					Downloadattach downloadattach = new Downloadattach (
							localName, holder.download,
							holder.progross);

					downloadattach.execute(attachmentVO.getFile_path());
				} else if (msg.equals("打开")) {
					FileUtils.OpenFile(new File(Constants.CSTR_DATASTOREDIR
							+ Constants.CSTR_DOWNLOADFILE_DIR
							+ localName),
							AttachmentdownListAdapter.this.mContext);
				}

			}
		});
		return convertView;
	}

	private static String localFileName(String name) {
		if (name == null) {
			return null;
		}
		// Example: for "a/b\\c.doc", '/' is at 1 and '\\' at 3, so the result is "c.doc".
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return idx >= 0 ? name.substring(idx + 1) : name;
	}
}
