/*
 * A list adapter that shows each phone number string in the item_name TextView of list_item_phone.
 * It recycles convertView but looks up the TextView on every bind, without a holder.
 */
package com.ralviria.maszhly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.maszhly.R;

import java.util.ArrayList;

/**
 * 电话号码选择列表 适配器
 */
public class PhoneAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> phoneList;

	public PhoneAdapter(Context context, ArrayList<String> phoneList) {
		this.context = context;
		// The list is kept by reference; changes to it appear only after notifyDataSetChanged.
		this.phoneList = phoneList;
	}

	@Override
	public int getCount() {
		return phoneList.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_phone, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_name);
		// A null entry in the list would be shown as an empty row.
		name.setText(phoneList.get(position));
		return convertView;
	}
}
