/*
 * Lists recommended tour lines with a picture and a subject, and opens RecommendDetailActivity
 * when a row is tapped. recList holds every line. curList is what the list view shows: at first
 * the same list, later replaced by selectType, selectArea or search. Each filter starts again from
 * recList, so a new filter replaces the previous one instead of narrowing it.
 */
package com.ralviria.maszhly.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.recommendline.RecommendDetailActivity;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.common.RecommendInfo;
import com.ralviria.maszhly.bean.db.recommendline.LineType;
import com.ralviria.maszhly.bean.db.scenic.Area;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐线路列表 自定义适配器
 *
 */
public class RecommendAdapter extends BaseAdapter {
    private List<RecommendInfo> recList;
    /**
     * Rows come from this list. It is either recList itself or a new list built by a filter.
     */
    private List<RecommendInfo> curList;
    private Context context;
    private LayoutInflater listContainer;
    private BitmapUtils bu;

    public RecommendAdapter(Context context, List<RecommendInfo> recList){
        this.recList = recList;
        this.curList = recList;
        this.context = context;
        listContainer = LayoutInflater.from(context);
        bu = new BitmapUtils(context);
        bu.configDefaultLoadFailedImage(R.drawable.jzsb);
        bu.configDefaultLoadingImage(R.drawable.jz);
    }

    /**
     * When the type id is empty, all lines are shown again.
     */
    public void selectType(LineType type){
        if (!TextUtils.isEmpty(type.getId())){
            curList = new ArrayList<RecommendInfo>();
            String typeId = type.getId();
            for (int i=0;i<recList.size();i++){
                RecommendInfo info = recList.get(i);
                // getRecommendType must not return null, since its size is read directly.
                List<LineType> types = info.getRecommendType();
                if (0!=types.size()){
                    for (int j=0;j<types.size();j++){
                        // A line is added once per matching type entry. A line listing the same
                        // type id twice appears twice.
                        if (typeId.equals(types.get(j).getId())){
                            curList.add(info);
                        }
                    }
                }
            }
            this.notifyDataSetChanged();
        }else{
            curList = recList;
            this.notifyDataSetChanged();
        }
    }

    /**
     * An area with an empty par_id resets to all lines. Otherwise lines are kept whose areaId
     * equals this area's own id. For example, an area with id "12" and par_id "1" keeps only lines
     * with areaId "12".
     */
    public void selectArea(Area area){
        if (!TextUtils.isEmpty(area.getPar_id())){
            curList = new ArrayList<RecommendInfo>();
            String areaId = area.getId();
            for (int i=0;i<recList.size();i++){
                RecommendInfo info = recList.get(i);
                if (areaId.equals(info.getAreaId())){
                    curList.add(info);
                }
            }
            this.notifyDataSetChanged();
        }else{
            curList = recList;
            this.notifyDataSetChanged();
        }
    }
    
    /**
     * 根据关键字搜索
     * @param keyword 关键字
     */
    public void search(String keyword){
    	List<RecommendInfo> sList = new ArrayList<RecommendInfo>();
    	for (int i = 0; i < recList.size(); i++) {
        	RecommendInfo recommendInfo = recList.get(i);
				String subject = recommendInfo.getSubject();
				// A plain substring test, so an empty keyword matches every line. A null subject
				// is not handled.
				if (subject.contains(keyword)) {
					sList.add(recommendInfo);
				}
			}
    	// When nothing matches, a toast is shown and curList is left as it was.
    	if (0 == sList.size()) {
			Toast.makeText(context,"没有匹配的结果", Toast.LENGTH_SHORT).show();
		} else {
			curList = sList;
			this.notifyDataSetChanged();
		}        	
    	
    }
    
    @Override
    public int getCount() {
        return curList.size();
    }

    @Override
    public Object getItem(int position) {
        // With an empty curList this returns null instead of throwing.
        return curList.size() !=0 ? curList.get(position) : null;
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
        final RecommendInfo ri = curList.get(position);
        Pic pic = ri.getPic();
        if (null != pic && !TextUtils.isEmpty(pic.getUrl())){
            String url = pic.getUrl();
            // 本地已有缓存文件时使用本地路径，否则从服务器加载
            if (FileUtil.checkFileExist(Constant.APP_PATH + url)) url = Constant.APP_PATH + url;
            else url = Constant.PROJECT_NAME + url;
            bu.display(holder.iv,url);
        }else{
            holder.iv.setImageResource(R.drawable.nopic);
        }
        holder.tvTitle.setText(ri.getSubject());
        // A new listener is set on each bind, so a recycled row opens the line it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, RecommendDetailActivity.class);
                // The whole RecommendInfo is passed under the key "line", which the detail screen
                // must read with the same key.
                i.putExtra("line", ri);
                context.startActivity(i);
            }
        });
        return convertView;
    }

    class ViewHolder{
        ImageView iv;
        TextView tvTitle;
    }
}
