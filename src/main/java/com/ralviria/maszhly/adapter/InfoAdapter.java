/*
 * Lists nearby restaurants and hotels, showing a name, address and phone number for each Baidu map
 * MKPoiInfo. When infos is null, the row count comes from aroundList instead, and every row is
 * bound to a fresh MKPoiInfo. getContent turns null or empty text into "" before it is set on a
 * view.
 */
package com.ralviria.maszhly.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.Around;

import java.util.List;

/**
 * 周边美食酒店 自定义适配器
 *
 */
public class InfoAdapter extends BaseAdapter {
    private List<MKPoiInfo> infos;
    private List<Around> aroundList;
    private Context context;
    private LayoutInflater listContainer;
    private int currentIndex;

    /**
     * infos may be null, but aroundList must then be non-null, because getCount falls back to its
     * size.
     */
    public InfoAdapter(Context context, List<MKPoiInfo> infos, List<Around> aroundList, int currentIndex) {
        this.context = context;
        this.infos = infos;
        this.aroundList = aroundList;
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        // For example, when infos is null and aroundList has 3 entries, the list shows 3 rows.
        return infos == null ? aroundList.size() : infos.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers cannot get row data through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched again on every call and stored in the field.
        listContainer = LayoutInflater.from(context);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.list_item_landspace, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are filled from infos. Rows counted from aroundList (an Around has no fields) stay empty.
        MKPoiInfo info = infos == null ? new MKPoiInfo() : infos.get(position);
        holder.tvTitle.setText(getContent(info.name));
        holder.tvAddress.setText(getContent(info.address));
        holder.tvPhone.setText(getContent(info.phoneNum));

        return convertView;
    }

    /**
     * Returns "" for both null and empty text, so a row never shows "null".
     */
    private String getContent(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
        TextView tvPhone;
    }

}
