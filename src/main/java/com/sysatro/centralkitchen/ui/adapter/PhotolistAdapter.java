/*
 * Shows the pictures held in Bimp's static lists: bitmaps in Bimp.bmp and file paths in Bimp.drr,
 * matched by index. Each row has an image, an editable caption, and copy, paste and delete
 * buttons. Captions live in tushuomap, keyed by row position. Deleting a row must therefore shift
 * every later key down by one, and it removes the same index from bmp and drr so the three stay
 * aligned. The row count always follows Bimp.bmp, so other code that edits Bimp should refresh
 * this adapter.
 */
package com.sysatro.centralkitchen.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.pic.Bimp;
import com.sysatro.centralkitchen.widget.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class PhotolistAdapter extends BaseAdapter {
	  

	private Context mContext;
	private int selectedPosition =-1;
	/**
	 * Captions keyed by row position. getTushuomap hands out this live map rather than a copy.
	 */
	private HashMap<Integer, String> tushuomap = new HashMap<Integer, String>();
	
	public PhotolistAdapter(Context c) {
		mContext = c;
	}
	
	public int getCount() {
		return Bimp.bmp.size();
	}
	public HashMap<Integer, String> getTushuomap(){
		return tushuomap;
	}
	
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each row gets new
		// listeners and never carries a TextWatcher left over from another position.
		View view = LayoutInflater.from(mContext).inflate(R.layout.linnear_ulimage, null);
		RoundImageView imagePhoto = (RoundImageView)view.findViewById(R.id.imagePhoto);
		final EditText editCaption = (EditText) view.findViewById(R.id.editCaption);
		final Button btnPates = (Button) view.findViewById(R.id.btnPates);
		final Button btnCopy = (Button) view.findViewById(R.id.btnCopy);
		final Button btnDel = (Button) view.findViewById(R.id.btnDel);
		imagePhoto.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				File file = new File(Bimp.drr.get(position));
				if(file.exists()){
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setDataAndType(Uri.fromFile(file), "image/*");
					mContext.startActivity(it);
				}
			}
		});
		try {
			 // A null bitmap shows the failed-picture icon. Otherwise the bitmap is passed through
			 // Bimp.revitionImageSize before display.
			 if(Bimp.bmp.get(position)==null)
			 {
				 imagePhoto.setImageResource(R.drawable.icon_failedbitmap);
			 }else{
				 imagePhoto.setImageBitmap(Bimp.revitionImageSize(Bimp.bmp.get(position)));
			 }
		} catch (IOException e) {
			// If scaling fails, the stack trace is printed and the failed-picture icon is shown.
			e.printStackTrace();
			imagePhoto.setImageResource(R.drawable.icon_failedbitmap);
		}
		// The caption is filled in before the TextWatcher is attached, so this setText does not
		// write back into the map.
		if(tushuomap.get(position)!=null){
			editCaption.setText(tushuomap.get(position));
		}else{
			editCaption.setText("");
		}
		editCaption.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit stores the whole current text under this row's position, replacing
				// the previous value.
				tushuomap.put(position,s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnCopy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Copies the caption with surrounding spaces trimmed.
				copystr(editCaption.getText().toString().trim());
			}
			
		});
		btnPates.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Appends the trimmed clipboard text to the caption, which fires the watcher and
				// saves it.
				editCaption.setText(editCaption.getText().toString()+pastestr());
			}
			
		});
		btnDel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Bimp.max is decremented once per deleted picture.
				Bimp.max--;
				// shift the captions after the removed image down by one
				for(int i=position;i<Bimp.bmp.size();i++){
					String str = "";
					if(tushuomap.get(i+1)!=null){
						str = tushuomap.get(i+1);
					}
					tushuomap.put(i,str);
				}
				// This runs before bmp.remove, so size()-1 is still the old last index. Example:
				// with 3 pictures and row 0 deleted, the loop sets key 0 to caption 1, key 1 to
				// caption 2 and key 2 to "", then key 2 is removed, leaving keys 0 and 1 for the
				// two remaining pictures.
				tushuomap.remove(Bimp.bmp.size()-1);
				Bimp.bmp.remove(position);
				Bimp.drr.remove(position);
				// The refresh rebuilds every row, so each row's listeners capture its new
				// position.
				notifyDataSetChanged();
			}
			
		});
		return view;
	}
	
	/**
	 * 拷贝字符串到粘贴部剪部板
	 *
	 * @param copyStr
	 */
	@SuppressWarnings("deprecation")
	public void copystr(String copyStr) {
		// 获得剪贴板管理器
		ClipboardManager systemCopy = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the older text-only clipboard call, then confirms with a toast.
		systemCopy.setText(copyStr);
		ToastUtils.showToast(mContext, "已添加到黏贴板");
	}

	/**
	 * 获得粘贴部剪的字符串
	 */
	@SuppressWarnings("deprecation")
	public String pastestr() {
		ClipboardManager systempaste = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns an empty string when no clipboard service or no text is available, so paste then
		// appends nothing.
		if (systempaste != null && systempaste.getText() != null) {
			return systempaste.getText().toString().trim();
		}
		return "";
	}
	
	
}
