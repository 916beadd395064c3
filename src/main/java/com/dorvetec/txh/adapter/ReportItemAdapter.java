/*
 * Keeps a growing list of text rows, each paired with a click listener, for a list view. addItem
 * creates the list on first use and appends to it. getView inflates a fresh row on each call and
 * sets only the text, so the listener is reached through the ReportItem that getItem returns.
 */
package com.dorvetec.txh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvetec.txh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报备列表item的adapter
 */
public class ReportItemAdapter extends BaseAdapter {
	
	protected Context mContext;
	protected List<ReportItem> arrays;
	private LayoutInflater mInflater;
	
	public ReportItemAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	public void addItem(String text, View.OnClickListener mListener){
		if(arrays==null){
			arrays = new ArrayList<ReportItem>();
		}
		arrays.add(new ReportItem(text, mListener));
	}
	
	public class ReportItem{
		String mText;
		public View.OnClickListener mListener;
		
		public ReportItem(String text, View.OnClickListener listener) {
			mText = text;
			mListener = listener;
		}
	}
	
	/**
	 * Until the first addItem call the list is null and the adapter reports no rows.
	 */
	public int getCount() {
		return arrays!=null?arrays.size():0;
	}

	public Object getItem(int position) {
		return arrays!=null?arrays.get(position):null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_report, parent, false);
		TextView text = (TextView) view.findViewById(R.id.item_text);
		text.setText(arrays.get(position).mText);
		return view;
	}
}
