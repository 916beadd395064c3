/*
 * Feeds a menu list with rows that pair a title from the menu_titles string array with the
 * drawable at the same index in icons. getCount limits the rows to the shorter of the two arrays,
 * so getView never indexes past either one, and the last row shown is drawn in red.
 */
package com.dorvetec.txh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvetec.txh.R;

public class MenuAdapter extends BaseAdapter{

	protected Context mContext;
	protected String[] arrays = null;
	private LayoutInflater inflater;

	protected int icons[] = {
			R.drawable.icon_menu_bankcard,
			R.drawable.icon_menu_result,
			R.drawable.icon_menu_commission,
			R.drawable.icon_change_password,
			R.drawable.icon_chat,
			R.drawable.icon_menu_exit};

	public MenuAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		arrays = mContext.getResources().getStringArray(R.array.menu_titles);
	}

	/**
	 * With the six icons here and, say, eight titles, this returns 6, so the last two titles never
	 * appear.
	 */
	public int getCount() {
		if(icons.length>arrays.length){
			return arrays.length;
		}else{
			return icons.length;
		}
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored.
		View view = inflater.inflate(R.layout.item_menu, parent, false);

		ImageView icon = (ImageView) view.findViewById(R.id.menu_item_icon);
		TextView txt = (TextView) view.findViewById(R.id.menu_item_text_name);

		txt.setText(arrays[position]);
		icon.setImageResource(icons[position]);

		// Only the last counted row, index getCount()-1, gets the red color list; every other row
		// gets the normal item color.
		if(position==getCount()-1){
			txt.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_red));
		}else{
			txt.setTextColor(mContext.getResources().getColorStateList(R.color.menu_item_text_color));
		}

		return view;
	}

}
