/*
 * Shows attachments as list rows in two modes, chosen by the hosting Context. In
 * MessageInfoActivity each row offers download or open. The file name is cut to its last path
 * segment and looked for under the download directory, and the button label decides whether a
 * click starts a Downloadattach task or opens the local copy. In any other context rows are
 * editable. Items not yet uploaded get a delete button that also drops the path from
 * PublishMessageActivity.pathList, and items whose local file has vanished are purged.
 */
package com.sysatro.centralkitchen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.ui.activity.MessageInfoActivity;
import com.sysatro.centralkitchen.ui.activity.PublishMessageActivity;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.utils.Downloadattach;
import com.sysatro.centralkitchen.utils.FileUtils;
import com.sysatro.centralkitchen.vo.AttachmentVO;

import java.io.File;
import java.util.ArrayList;

/**
 * 附件列表容器Adapter
 * 
 */
public class AttachmentListAdapter extends BaseAdapter {

	/** Context上下文对象 */
	private Context mContext;

	/** 记录附件信息的列表 */
	private ArrayList<AttachmentVO> mArrayData = new ArrayList<AttachmentVO>();

	/**
	 * public AttachmentListAdapter(Context c)
	 * 
	 * @param c
	 *            上下文对象
	 * */
	public AttachmentListAdapter(Context c) {
		mContext = c;
	}

	/**
	 * 获取列表数据List
	 * 
	 * @return ArrayList<AttachmentVO>
	 */
	public ArrayList<AttachmentVO> getData() {
		return mArrayData;
	}

	public void clearPositionList(int position) {
		if (position < 0 || position >= mArrayData.size()) {
			return;
		}
		mArrayData.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 设置列表数据
	 * 
	 * @param dataList
	 *            列表数据
	 */
	public void setData(ArrayList<AttachmentVO> dataList) {
		// A null list becomes an empty one so getCount never sees null. A non-null list is kept by
		// reference.
		mArrayData = (dataList == null) ? new ArrayList<AttachmentVO>()
				: dataList;
		notifyDataSetChanged();
	}

	/**
	 * 为列表增加内容
	 * 
	 * @param dataList
	 *            列表数据
	 */
	public void addData(ArrayList<AttachmentVO> dataList) {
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
	public AttachmentVO getItem(int position) {
		// Positions at or past the end give null.
		return (position < mArrayData.size()) ? mArrayData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		TextView fileName;
		TextView fileSize;
		ProgressBar progressBar;
		TextView download;
		ImageView icon;
		ImageView del;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_pubmessage_listattachment, null);
			viewHolder = new ViewHolder();
			viewHolder.fileName = (TextView) convertView
					.findViewById(R.id.item_PubMessage_List_FileName);
			viewHolder.fileSize = (TextView) convertView
					.findViewById(R.id.item_PubMessage_List_FileSize);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.item_PubMessage_List_Progross);
			viewHolder.download = (TextView) convertView
					.findViewById(R.id.item_PubMessage_List_DownloadAndOpen);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.item_PubMessage_List_ImageView);
			viewHolder.del = (ImageView) convertView
					.findViewById(R.id.btn_PubMessage_List_del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AttachmentVO attachmentVO = getItem(position);
		viewHolder.fileName.setText(attachmentVO.getFileName());
		
		// A size of 0 hides the size label. The text is still set below either way.
		if (attachmentVO.getFileSize() == 0) {
			viewHolder.fileSize.setVisibility(View.GONE);
		} else {
			viewHolder.fileSize.setVisibility(View.VISIBLE);
		}
		
		viewHolder.fileSize.setText("("
				+ AttachmentVO.convertStorage(attachmentVO.getFileSize()) + ")");

		if (mContext instanceof MessageInfoActivity) {
			viewHolder.download.setVisibility(View.VISIBLE);

			// Example: "docs/a.pdf" or "docs\\a.pdf" becomes "a.pdf", the name of the copy under
			// CSTR_DATASTOREDIR + CSTR_DOWNLOADFILE_DIR.
			final String localName = localFileName(attachmentVO.getFileName());

			if (FileUtils.isExistFile(Constants.CSTR_DATASTOREDIR
					+ Constants.CSTR_DOWNLOADFILE_DIR
					+ localName)) {
				viewHolder.download.setText("打开");
			} else {
				viewHolder.download.setText("下载");
			}

			final ViewHolder holder = viewHolder;

			viewHolder.download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String msg = holder.download.getText().toString();
					// The label acts as the row's state. 下载 or 重试 shows the progress bar and
					// starts a download of the remote path, handing the task the label and bar. 打开
					// opens the local copy, and any other label does nothing.
					if (msg.equals("下载") || msg.equals("重试")) {
						holder.progressBar.setVisibility(View.VISIBLE);
						Downloadattach downloadattach = new Downloadattach(
								localName, holder.download,
								holder.progressBar);
						downloadattach.execute(attachmentVO.getFilePath());
					} else if (msg.equals("打开")) {
						FileUtils.OpenFile(new File(Constants.CSTR_DATASTOREDIR
								+ Constants.CSTR_DOWNLOADFILE_DIR
								+ localName),
								AttachmentListAdapter.this.mContext);
					}
				}
			});
		} else {
			if (attachmentVO.isHasUpload()) {
				viewHolder.del.setVisibility(View.GONE);
			} else {
				viewHolder.del.setVisibility(View.VISIBLE);
			}
			viewHolder.download.setVisibility(View.GONE);
			viewHolder.del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes by the position captured at bind time, then rebinds all rows.
					mArrayData.remove(position);
					PublishMessageActivity.pathList.remove(attachmentVO
							.getFilePath());
					notifyDataSetChanged();

				}
			});

			// An attachment whose local file no longer exists is dropped from pathList while
			// binding, and from the list once the layout pass is over. The row is still returned
			// for this pass.
			if (!FileUtils.isExistFile(attachmentVO.getFilePath())) {
				parent.post(new Runnable() {
					@Override
					public void run() {
						// indexOf is used because earlier removals may have shifted the list by
						// the time this runs. If the item is already gone, indexOf gives -1 and
						// clearPositionList ignores it.
						clearPositionList(mArrayData.indexOf(attachmentVO));
					}
				});
				PublishMessageActivity.pathList.remove(attachmentVO
						.getFilePath());
			}

			// Recordings are recognised by a name that starts with the app_name string followed by
			// 录音, and they get the playback icon.
			if (attachmentVO.getFileName().startsWith(
					mContext.getResources().getString(R.string.app_name)
							+ "录音")) {
				viewHolder.icon.setImageResource(R.drawable.btn_recordplay);
			} else {
				viewHolder.icon.setImageResource(R.drawable.attachment_default_fileicon);
			}

		}
		return convertView;
	}

	private static String localFileName(String name) {
		if (name == null) {
			return null;
		}
		// Cuts at whichever separator comes last. If there is neither, idx is -1 and the name is
		// returned whole; null stays null.
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return idx >= 0 ? name.substring(idx + 1) : name;
	}
}
