/*
 * Shows the entries of the "more" features screen, each row with an icon and a title taken from a
 * MoreInfo. The list is kept by reference and must not be null. Rows are inflated once and rebound
 * through a ViewHolder kept in the view tag.
 */
package com.ralviria.maszhly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.MoreInfo;

import java.util.List;

/**
 * 更多功能界面 自定义适配器
 *
 */
public class MoreAdapter extends BaseAdapter {
    private List<MoreInfo> moreInfos;
    private Context context;
    private LayoutInflater listContainer;

    public MoreAdapter(Context context, List<MoreInfo> moreInfos) {
        this.context = context;
        this.moreInfos = moreInfos;
    }

    @Override
    public int getCount() {
        return moreInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null. Row data can only be read from the list passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched again on every call and stored in the field.
        listContainer = LayoutInflater.from(context);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.list_item_more, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_more_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.iv.setImageDrawable(moreInfos.get(position).getDrawable());
        holder.tvTitle.setText(moreInfos.get(position).getTitle());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv;
        TextView tvTitle;
    }
}
