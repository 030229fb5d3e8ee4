/*
 * Binds a list of TravelAgency records to list rows, each showing a name, a labelled phone number,
 * a labelled address and one picture. getView inflates travel_list_item only when no recycled row
 * is offered, caches its four views in a Holder kept in the view tag, and then fills them from the
 * record at that position. All pictures go through one shared BitmapUtils, which shows the
 * configured loading and failure drawables. Records without a usable first picture get the nopic
 * drawable.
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
import com.ralviria.maszhly.bean.db.travel.TravelAgency;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TravelListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TravelAgency> list;
	/**
	 * One loader per adapter, so the placeholder settings made in the constructor apply to every
	 * row.
	 */
	private BitmapUtils bu;

	public TravelListAdapter(Context context, List<TravelAgency> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		bu = new BitmapUtils(context);
		bu.configDefaultLoadFailedImage(R.drawable.jzsb);
		bu.configDefaultLoadingImage(R.drawable.jz);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view does not ask for rows or items from it.
		return list == null ? 0 : list.size();
	}

	@Override
	public TravelAgency getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.travel_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.address = (TextView) convertView
					.findViewById(R.id.tv_address);
			// The holder rides on the view's tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TravelAgency info = list.get(position);
		String title = info.getAmbitusName();
		if (!TextUtils.isEmpty(title)) {
			holder.title.setText(title);
		} else {
			// Rows are recycled, so empty fields must be cleared explicitly or the previous
			// record's text would remain on screen.
			holder.title.setText("");
		}
		String phone = info.getMobileNo();
		if (!TextUtils.isEmpty(phone)) {
			holder.phone.setText("电话：" + phone);
		} else {
			holder.phone.setText("");
		}
		String address = info.getAddress();
		if (!TextUtils.isEmpty(address)) {
			holder.address.setText("地址：" + address);
		} else {
			holder.address.setText("");
		}

		// Only the first picture is displayed. A missing or empty picture list, or an empty first
		// URL, shows the nopic placeholder.
		if (info.getPics() != null && info.getPics().size() > 0) {
			String url = info.getPics().get(0).getUrl();
			if (!TextUtils.isEmpty(url)) {
				// 本地已缓存则用本地文件，否则从服务器加载
				if (FileUtil.checkFileExist(Constant.APP_PATH + url)) {
					// For a url of /img/a.jpg this becomes Constant.APP_PATH + /img/a.jpg when
					// that file exists, otherwise Constant.PROJECT_NAME + /img/a.jpg.
					url = Constant.APP_PATH + url;
				} else {
					url = Constant.PROJECT_NAME + url;
				}
				bu.display(holder.img, url);
			} else {
				holder.img.setImageResource(R.drawable.nopic);
			}
		} else {
			holder.img.setImageResource(R.drawable.nopic);
		}
		return convertView;
	}

	protected class Holder {
		ImageView img;
		TextView title;
		TextView phone;
		TextView address;
	}
}
