/*
 * Binds a list of MndetailBean.AccessVo records to rows, filling company, account name, access
 * date and status name from each record. The list is kept by reference. setData only swaps that
 * reference and does not call notifyDataSetChanged, so the caller has to refresh the view.
 */
package com.sysatro.centralkitchen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.vo.MndetailBean;

import java.util.List;

public class AccessAdapter extends BaseAdapter {

	private Context mContext;
	private List<MndetailBean.AccessVo> accessvolist;
	public AccessAdapter(Context context,List<MndetailBean.AccessVo> list){
		this.mContext=context;
		accessvolist=list;
	}

	public void setData(List<MndetailBean.AccessVo> list){
		accessvolist=list;
	}

	@Override
	public int getCount() {
		// Precondition: the list given to the constructor or to setData must be non-null, because
		// its size is read directly.
		return accessvolist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MndetailBean.AccessVo accessvo=accessvolist.get(position);
		// Inflates a new row on every call and ignores convertView, so each bind does four
		// findViewById lookups on a fresh view.
		View view = View.inflate(mContext, R.layout.linnear_access, null);
		TextView tx_company=(TextView)view.findViewById(R.id.tx_company);
		tx_company.setText(accessvo.getCompany_name());
		TextView tx_account_name=(TextView)view.findViewById(R.id.tx_account_name);
		tx_account_name.setText(accessvo.getAccount_name());
		TextView tx_access_date=(TextView)view.findViewById(R.id.tx_access_date);
		tx_access_date.setText(accessvo.getAccess_date());
		TextView tx_access_status=(TextView)view.findViewById(R.id.tx_access_status);
		tx_access_status.setText(accessvo.getAccess_status_name());
		return view;
	}
}
