/*
 * Binds article summaries to rows showing title, summary, creation time, status text and a cover
 * image. Rows are recycled through a Viewholder stored as each view's tag. setData swaps the list
 * without notifying, while addData appends to the current list in place and then notifies.
 */
package com.sysatro.centralkitchen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.vo.Mnlistbean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ManuscriptAdapter extends BaseAdapter {
	Context mContext;
	private List<Mnlistbean.Article_object> mnlist;

	public ManuscriptAdapter(Context context, List<Mnlistbean.Article_object> list) {
		this.mnlist = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mnlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setData(List<Mnlistbean.Article_object> list) {
		mnlist = list;
	}

	public void addData(List<Mnlistbean.Article_object> list) {
		if (list != null) {
			// This changes the list passed to the constructor or setData in place, so that list
			// must be modifiable. A fixed-size list such as one from Arrays.asList throws here.
			mnlist.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = View.inflate(mContext, R.layout.linnear_ms, null);
			viewholder.text_title = (TextView) convertView
					.findViewById(R.id.text_title);
			viewholder.tx_summary = (TextView) convertView
					.findViewById(R.id.tx_summary);
			viewholder.tx_time = (TextView) convertView
					.findViewById(R.id.tx_time);
			viewholder.text_state = (TextView) convertView
					.findViewById(R.id.text_state);
			viewholder.image_article_img = (ImageView) convertView
					.findViewById(R.id.image_article_img);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();

		}

		Mnlistbean.Article_object mnlistbean = mnlist.get(position);

		viewholder.text_state.setText(mnlistbean.getStatus_desc());
		viewholder.tx_time.setText(mnlistbean.getCreate_time());
		viewholder.tx_summary.setText(mnlistbean.getArticle_summary());
		viewholder.text_title.setText(mnlistbean.getArticle_title());
		// An empty image URL shows the bundled default picture. Any other URL is loaded
		// asynchronously by Universal Image Loader with the app-wide displayOptions. The URL must
		// not be null, since length() is called on it.
		if(mnlistbean.getArticle_img().length() == 0){
			viewholder.image_article_img.setImageResource(R.drawable.bg_defaultpic);
		}else{
			ImageLoader.getInstance().displayImage(mnlistbean.getArticle_img(), viewholder.image_article_img, ProjectApp.displayOptions);
		}
		return convertView;
	}

	class Viewholder {
		public TextView text_title;
		public TextView tx_summary;
		public TextView tx_time;
		public TextView text_state;
		public ImageView image_article_img;
	}

}
