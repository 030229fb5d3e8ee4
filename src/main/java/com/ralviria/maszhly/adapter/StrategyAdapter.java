/*
 * Lists travel guides, each row showing the first picture, name and address of a StrategyInfo's
 * Ambitus. infos holds every guide and currInfos holds the ones shown. fillData sets both and
 * redraws, and selectFilter narrows currInfos to one area. Images come from the local cache when
 * the file exists, and otherwise from the server through xUtils BitmapUtils.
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
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.common.StrategyInfo;
import com.ralviria.maszhly.bean.db.scenic.Ambitus;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游攻略 自定义适配器
 *
 */
public class StrategyAdapter extends BaseAdapter{
    private Context context = null;
    private LayoutInflater inflater = null;
    private BitmapUtils bu;
    private List<StrategyInfo> infos;
    private List<StrategyInfo> currInfos;

    public StrategyAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bu = new BitmapUtils(context);
        bu.configDefaultLoadFailedImage(R.drawable.jzsb);
        bu.configDefaultLoadingImage(R.drawable.jz);
        // Both lists start empty, so nothing is shown before fillData.
        infos = new ArrayList<StrategyInfo>();
        currInfos = new ArrayList<StrategyInfo>();
    }

    /**
     * The same list object becomes both the full set and the shown set.
     */
    public void fillData(List<StrategyInfo> infos){
        this.infos = infos;
        this.currInfos = infos;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike fillData, this does not redraw. The caller must call notifyDataSetChanged afterwards.
     */
    public void selectFilter(String areaId){
        currInfos = new ArrayList<StrategyInfo>();
        if(TextUtils.isEmpty(areaId)){
            currInfos = infos;
        }else{
            for(int i=0;i<infos.size();i++){
                StrategyInfo si = infos.get(i);
                Ambitus at = si.getAmbitus();
                // Guides without an Ambitus are left out of any filtered result. For example, area
                // id "7" keeps only guides whose Ambitus area_id is "7".
                if(at != null && areaId.equals(at.getArea_id()))
                    currInfos.add(si);
            }
        }
    }

    /**
     * Returns the live list that is shown, not a copy.
     */
    public List<StrategyInfo> getCurrInfos(){
        return currInfos;
    }


    @Override
    public int getCount() {
        return currInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return currInfos.size() != 0 ? currInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.strategy_list_item, null);
            holder.pic = (ImageView)convertView.findViewById(R.id.iv_photo);
            holder.title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.address = (TextView)convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        StrategyInfo info = currInfos.get(position);
        // getView reads getAmbitus without a null check, so every shown guide needs one.
        holder.title.setText(info.getAmbitus().getAmbitusName());
        holder.address.setText(info.getAmbitus().getAddress());
        // Only the first picture is used. For example, with pics [p1, p2], only p1's url is
        // resolved.
        if (null != info.getPics() && info.getPics().size()>0){
            String url = info.getPics().get(0).getUrl();
            if (!TextUtils.isEmpty(url)){
                // 本地已有缓存文件时使用本地路径，否则从服务器加载
                if (FileUtil.checkFileExist(Constant.APP_PATH + url))   url = Constant.APP_PATH + url;
                else url = Constant.PROJECT_NAME + url;
                bu.display(holder.pic,url);
            }else
                holder.pic.setImageResource(R.drawable.nopic);
        }else
            holder.pic.setImageResource(R.drawable.nopic);
        return convertView;
    }

    class ViewHolder{
        ImageView pic;
        TextView title;
        TextView address;
    }
}
