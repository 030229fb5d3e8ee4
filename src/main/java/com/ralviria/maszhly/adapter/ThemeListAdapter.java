/*
 * A list adapter that shows each topic's name in theme_fragment_list_item. It recycles convertView
 * and finds the TextView on every bind.
 */
package com.ralviria.maszhly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.db.themetourism.AbTopic;

import java.util.List;

/**
 * 专题旅游列表 适配器，每行显示专题名称；列表可为null（无数据）。
 */
public class ThemeListAdapter extends BaseAdapter {
	private Context context;
	private List<AbTopic> topics;

	public ThemeListAdapter(Context context, List<AbTopic> topics) {
		this.context = context;
		this.topics = topics;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView never calls getItem or getView, which
		// both index into the list without a null check.
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.theme_fragment_list_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item);
		name.setText(topics.get(position).getName());
		return convertView;
	}
}
