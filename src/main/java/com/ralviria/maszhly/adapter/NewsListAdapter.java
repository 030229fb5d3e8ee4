/*
 * Shows one news item per row: its title and the first picture. For the picture, a cached file
 * under Constant.APP_PATH is preferred over the server copy under Constant.PROJECT_NAME, and nopic
 * is shown when there is no picture. Rows are recycled through a ViewHolder, and BitmapUtils shows
 * jz while loading and jzsb on failure.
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
import com.ralviria.maszhly.bean.common.NewsList;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 资讯列表 适配器：每行显示第一张图片和标题。
 * The list is the caller's own object, so rows it adds show after notifyDataSetChanged.
 */
public class NewsListAdapter extends BaseAdapter {
	private List<NewsList> newsLists;
	private LayoutInflater inflater;
	private BitmapUtils bu;

	public NewsListAdapter(Context context, List<NewsList> newsLists) {
		this.newsLists = newsLists;
		this.inflater = LayoutInflater.from(context);
		bu = new BitmapUtils(context);
		bu.configDefaultLoadFailedImage(R.drawable.jzsb);
		bu.configDefaultLoadingImage(R.drawable.jz);
	}

	@Override
	public int getCount() {
		return newsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return newsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_newslist, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.tv_newslist_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_newslist_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsList news = newsLists.get(position);
		holder.title.setText(news.getInformationName());
		List<Pic> pics = news.getPics();
		// The picture is used only when the list exists, is not empty, and its first entry has an
		// address; later pictures are never shown.
		if (pics != null && pics.size() > 0 && !TextUtils.isEmpty(pics.get(0).getUrl())) {
			String url = pics.get(0).getUrl();
			// 本地已有缓存文件时使用本地路径，否则从服务器加载
			if (FileUtil.checkFileExist(Constant.APP_PATH + url)) url = Constant.APP_PATH + url;
			else url = Constant.PROJECT_NAME + url;
			bu.display(holder.img, url);
		} else {
			// The placeholder is set explicitly because a recycled row may still show the previous
			// item's picture.
			holder.img.setImageResource(R.drawable.nopic);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
	}
}
