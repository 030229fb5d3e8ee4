/*
 * Lists scenic spots, each row showing a picture and a name, with an optional filter by area id.
 * viewPorts holds every spot and currViewPorts holds the ones shown. fillData sets both to the
 * same list, and selectFilter rebuilds currViewPorts from viewPorts. Images come from the local
 * cache when the file exists, and otherwise from the server through xUtils BitmapUtils.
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
import com.ralviria.maszhly.bean.common.ViewPort;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区列表 适配器
 *
 */
public class ScenicSpotListAdapter extends BaseAdapter{

    class ViewHolder{
        ImageView logo;
        TextView name;
    }

    private Context context = null;
    private LayoutInflater inflater = null;
    private BitmapUtils bu;
    private List<ViewPort> viewPorts;
    private List<ViewPort> currViewPorts;

    public ScenicSpotListAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bu = new BitmapUtils(context);
        bu.configDefaultLoadFailedImage(R.drawable.jzsb);
        bu.configDefaultLoadingImage(R.drawable.jz);
        // Both lists start empty, so the adapter shows no rows before fillData.
        viewPorts = new ArrayList<ViewPort>();
        currViewPorts = new ArrayList<ViewPort>();
    }

    /**
     * No redraw is triggered here. The caller must call notifyDataSetChanged, or attach the
     * adapter afterwards, for new data to appear.
     */
    public void fillData(List<ViewPort> viewPorts){
        this.viewPorts = viewPorts;
        this.currViewPorts = viewPorts;
    }

    public void selectFilter(String areaId){
        currViewPorts = new ArrayList<ViewPort>();
        // An empty or null area id restores the full list.
        if(TextUtils.isEmpty(areaId))
            currViewPorts = viewPorts;
        else {
            for(int i=0;i<viewPorts.size();i++){
                ViewPort vp = viewPorts.get(i);
                // Each spot's area id must be non-null, since equals is called on it.
                if(vp.getAreaId().equals(areaId))
                    currViewPorts.add(vp);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list the adapter shows, not a copy. Changing it changes the rows.
     */
    public List<ViewPort> getCurrViewPorts(){
        return currViewPorts;
    }


    @Override
    public int getCount() {
        return currViewPorts.size();
    }

    @Override
    public Object getItem(int position) {
        return currViewPorts.size() != 0 ? currViewPorts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(null == convertView){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.scenic_spot_list_item, null);
            holder.logo = (ImageView)convertView.findViewById(R.id.scenic_spot_item_logo);
            holder.name = (TextView)convertView.findViewById(R.id.scenic_spot_item_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // A null scenic name is shown as "".
        holder.name.setText(currViewPorts.get(position).getScenicName()!=null ? currViewPorts.get(position).getScenicName() : "");
        String url = currViewPorts.get(position).getFirstPicUrl();
        if (!TextUtils.isEmpty(url)){
            // 本地已有缓存文件时使用本地路径，否则从服务器加载
            if (FileUtil.checkFileExist(Constant.APP_PATH + url))   url = Constant.APP_PATH + url;
            else url = Constant.PROJECT_NAME + url;
            bu.display(holder.logo,url);
        }else{
            // Also clears an image left on a recycled row.
            holder.logo.setImageResource(R.drawable.nopic);
        }
        return convertView;
    }
}
