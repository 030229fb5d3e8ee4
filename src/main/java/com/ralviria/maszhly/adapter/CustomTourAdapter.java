/*
 * Shows custom tour results as rows with a picture and a title. The list is taken by reference in
 * the constructor and must not be null, because getCount reads its size directly. Each row shows a
 * local cached image when one exists and otherwise loads it from the server through xUtils
 * BitmapUtils.
 */
package com.ralviria.maszhly.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.CustomResultInfo;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 定制旅游内容列表 自定义适配器
 *
 */
public class CustomTourAdapter extends BaseAdapter {
    private List<CustomResultInfo> recList;
    private Context context;
    private LayoutInflater listContainer;
    private BitmapUtils bu;

    public CustomTourAdapter(Context context, List<CustomResultInfo> recList){
        this.context = context;
        this.recList = recList;
        // One BitmapUtils is shared by all rows. It shows jz while an image loads and jzsb if
        // loading fails.
        bu = new BitmapUtils(context);
        bu.configDefaultLoadFailedImage(R.drawable.jzsb);
        bu.configDefaultLoadingImage(R.drawable.jz);
        listContainer = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return recList.size();
    }

    @Override
    public Object getItem(int position) {
        return recList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = listContainer.inflate(R.layout.list_item_recommend, null);
            holder.iv = (ImageView)convertView.findViewById(R.id.iv_recommend);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_recommend_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // For example, url "a.jpg" becomes APP_PATH + "a.jpg" when that file exists, and
        // PROJECT_NAME + "a.jpg" otherwise.
        String url = recList.get(position).getUrl();
        if (!TextUtils.isEmpty(url)){
            // 本地已有缓存文件时使用本地路径，否则从服务器加载
            if (FileUtil.checkFileExist(Constant.APP_PATH + url))  url = Constant.APP_PATH + url;
            else url = Constant.PROJECT_NAME + url;
            bu.display(holder.iv,url);
        }else{
            // The placeholder also replaces any image left on a recycled row by an earlier item.
            holder.iv.setImageResource(R.drawable.nopic);
        }
        holder.tvTitle.setText(recList.get(position).getTitle());
        return convertView;
    }

    static class ViewHolder{
        ImageView iv;
        TextView tvTitle;
    }
}
