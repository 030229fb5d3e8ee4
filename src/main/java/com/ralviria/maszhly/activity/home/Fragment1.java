/*
 * Home-screen fragment that turns six layout tiles into buttons, each opening its own activity.
 * onCreateView inflates the layout, onActivityCreated keeps the view and host activity, and init
 * wires every tile to onClick. onClick dispatches on the clicked view's id, and two of the targets
 * also receive an "id" extra.
 */
package com.ralviria.maszhly.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.customtourism.CustomListActivity;
import com.ralviria.maszhly.activity.recommendline.RecommendActivity;
import com.ralviria.maszhly.activity.scenic.ScenicSpotListActivity;
import com.ralviria.maszhly.activity.themetourism.AreaTourismActivity;
import com.ralviria.maszhly.activity.themetourism.ThemeTourismActivity;
import com.ralviria.maszhly.activity.themetourism.ThemeTourismSubListActivity;
import com.ralviria.maszhly.db.ThemeSql;

public class Fragment1 extends Fragment implements OnClickListener{
	private FragmentActivity mActivity;
	private View mParent;
	private LinearLayout custom_layout;
	private LinearLayout theme_layout;
	private LinearLayout car_layout;
	private LinearLayout farmhouse_layout;
	private LinearLayout scenicspot_layout;
	private LinearLayout recommendline_layout;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the same view is read back later through getView.
		View view = inflater.inflate(R.layout.fragment1, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mParent=getView();
        mActivity=getActivity();
        init();
	}

	/**
	 * Needs mParent set first; a tile id missing from the layout would leave its field null and
	 * fail at setOnClickListener.
	 */
	public void init(){
		custom_layout = (LinearLayout) mParent.findViewById(R.id.home_custom_layout);
		scenicspot_layout = (LinearLayout) mParent.findViewById(R.id.home_scenicspot_layout);
		theme_layout = (LinearLayout) mParent.findViewById(R.id.home_theme_layout);
		car_layout = (LinearLayout) mParent.findViewById(R.id.home_car_layout);
		farmhouse_layout = (LinearLayout) mParent.findViewById(R.id.home_farmhouse_layout);
		recommendline_layout = (LinearLayout) mParent.findViewById(R.id.home_recommendline_layout);
		
		farmhouse_layout.setOnClickListener(this);
		scenicspot_layout.setOnClickListener(this);
		custom_layout.setOnClickListener(this);
		theme_layout.setOnClickListener(this);
		car_layout.setOnClickListener(this);
		recommendline_layout.setOnClickListener(this);		
	}
	
	public void onClick(View v) {
		// Each tile id starts one activity, and ids not listed are ignored; only the self-drive
		// and farmhouse tiles add an "id" extra.
		switch (v.getId()) {
		case R.id.home_recommendline_layout://行程推荐
			Intent intent1 = new Intent(mActivity,
					RecommendActivity.class);
			startActivity(intent1);
			break;
		case R.id.home_theme_layout://主题游览
			Intent intent2 = new Intent(mActivity,
					ThemeTourismActivity.class);
			startActivity(intent2);
			break;
		case R.id.home_custom_layout://我的定制
			Intent intent3 = new Intent(mActivity,
					CustomListActivity.class);
			startActivity(intent3);
			break;
		case R.id.home_car_layout://自驾游
			Intent intent4 = new Intent(mActivity,
					ThemeTourismSubListActivity.class);
			// Passes the ThemeSql module id so the sub-list activity knows which module to show.
			intent4.putExtra("id", ThemeSql.ZJY_MODULE_ID);
			startActivity(intent4);
			break;
		case R.id.home_scenicspot_layout://景区
			Intent intent5 = new Intent(mActivity,
					ScenicSpotListActivity.class);
			startActivity(intent5);
			break;
		case R.id.home_farmhouse_layout://农家乐
			Intent intent6 = new Intent(mActivity,
					AreaTourismActivity.class);
			// A fixed id of 6 goes to AreaTourismActivity under the same "id" key.
			intent6.putExtra("id", 6);
			startActivity(intent6);
			break;
		default:
			break;
		}
	}
}
