/*
 * Pages a list of TopAdvertisementInfo entries, one image per page, for a ViewPager.
 * instantiateItem inflates a fresh ad_viewpager_item view for each page, loads its image through a
 * shared BitmapUtils, adds it to the container and returns the view itself as the page key.
 * isViewFromObject matches that key by identity and destroyItem removes the same view again. Pages
 * are not reused; each instantiation builds a new view.
 */
package com.ralviria.maszhly.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.TopAdvertisementInfo;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<TopAdvertisementInfo> list;
	private BitmapUtils bu;

	public ViewPagerAdapter(Context context,
			ArrayList<TopAdvertisementInfo> list) {
		this.mContext = context;
		this.list = list;
		bu = new BitmapUtils(context);
		bu.configDefaultLoadFailedImage(R.drawable.jzsb);
		bu.configDefaultLoadingImage(R.drawable.jz);
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as unchanged means notifyDataSetChanged does not rebuild pages
		// already created, so a changed entry is redrawn only when its page is instantiated again.
		return POSITION_UNCHANGED;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPagerHolder holder = new ViewPagerHolder();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.ad_viewpager_item, null);
		holder.img = (ImageView) view.findViewById(R.id.ad_viewpager_item_img);
		TopAdvertisementInfo adver = list.get(position);

		String url = adver.getImgUrl();
		if (!TextUtils.isEmpty(url)) {
			// 本地已缓存则用本地文件，否则从服务器加载
			if (FileUtil.checkFileExist(Constant.APP_PATH + url)) {
				// A local copy under Constant.APP_PATH wins; otherwise the same relative path is
				// resolved against Constant.PROJECT_NAME.
				url = Constant.APP_PATH + url;
			} else {
				url = Constant.PROJECT_NAME + url;
			}
			bu.display(holder.img, url);
		} else {
			// A null or empty image URL shows the nopic drawable without going through the loader.
			holder.img.setImageResource(R.drawable.nopic);
		}

		container.addView(view, 0);
		return view;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	class ViewPagerHolder {
		private ImageView img;
		private TextView tv;
	}

	boolean isPlay = true;
	int start = 100;
	boolean isStartRight = true;
	Handler handler;
}
