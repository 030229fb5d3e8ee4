/*
 * Shows the news menu screen: a header with a back button and ten tappable tiles, all using this
 * activity as their click listener. onClick picks the target by the clicked view's id. The city
 * guide and weather tiles open their own screens. Three tiles open NewsYZActivity, passing a
 * header title and an id that it sends as informationTypeId when it requests its list. The back
 * tile finishes the screen. The activity registers with TripApplication on creation and
 * unregisters on destroy.
 */
package com.ralviria.maszhly.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.more.WeatherActivity;
import com.ralviria.maszhly.util.TripApplication;

public class NewsActivity extends Activity implements View.OnClickListener{
	
	private RelativeLayout back_btn;
	private TextView title_tv;
	private RelativeLayout cszn_layout;
	private RelativeLayout sssp_layout;
	private RelativeLayout yzjx_layout;
	private RelativeLayout szdnymas_layout;
	private RelativeLayout ssqw_layout;
	private RelativeLayout ykl_layout;
	private RelativeLayout jrhd_layout;
	private RelativeLayout zblk_layout;
	private RelativeLayout zdsj_layout;
	private RelativeLayout jtsn_layout;
	
	private TripApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_information);
		// init looks up views in activity_information, so it must run after setContentView; before
		// that, findViewById has no layout to search and the casts would yield null.
		init();
	}
	
	public void init(){
		back_btn = (RelativeLayout)findViewById(R.id.information_back);
		title_tv = (TextView) findViewById(R.id.information_title_tv);
		title_tv.setText("资讯");
		
		cszn_layout = (RelativeLayout) findViewById(R.id.information_cszn_layout);
		sssp_layout = (RelativeLayout) findViewById(R.id.information_sssp_layout);
		yzjx_layout = (RelativeLayout) findViewById(R.id.information_yzjx_layout);
		szdnymas_layout = (RelativeLayout) findViewById(R.id.information_szdnymas_layout);
		ssqw_layout = (RelativeLayout) findViewById(R.id.information_ssqw_layout);
		ykl_layout = (RelativeLayout) findViewById(R.id.information_ykl_layout);
		jrhd_layout = (RelativeLayout) findViewById(R.id.information_jrhd_layout);
		zblk_layout = (RelativeLayout) findViewById(R.id.information_zblk_layout);
		zdsj_layout = (RelativeLayout) findViewById(R.id.information_zdsj_layout);
		jtsn_layout = (RelativeLayout) findViewById(R.id.information_jtsn_layout);
		
		// One listener serves the back button and every tile; onClick tells them apart only by
		// view id, so each id set here needs a matching case to have any effect.
		back_btn.setOnClickListener(this);
		cszn_layout.setOnClickListener(this);
		sssp_layout.setOnClickListener(this);
		yzjx_layout.setOnClickListener(this);
		szdnymas_layout.setOnClickListener(this);
		ssqw_layout.setOnClickListener(this);
		ykl_layout.setOnClickListener(this);
		jrhd_layout.setOnClickListener(this);
		zblk_layout.setOnClickListener(this);
		zdsj_layout.setOnClickListener(this);
		jtsn_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tiles with no case here reach default and nothing happens.
		switch (v.getId()) {
		case R.id.information_cszn_layout://城市指南
		{
			Intent cityIntent = new Intent(NewsActivity.this,CityIntroActivity.class);
			startActivity(cityIntent);
		}
			break;
		case R.id.information_yzjx_layout://一周精选
		{
			// NewsYZActivity reads "title" for its header and "id" as the type id of the list it
			// loads, so both extras must be present and use exactly these keys.
			Intent weekIntent = new Intent(NewsActivity.this,NewsYZActivity.class);
			weekIntent.putExtra("title", "一周精选");
			weekIntent.putExtra("id", "5c3260dc472474560147249012d90009");
			startActivity(weekIntent);
		}
			break;
		case R.id.information_ssqw_layout://实时气温
		{
			Intent weatherIntent = new Intent(NewsActivity.this,WeatherActivity.class);
			startActivity(weatherIntent);
		}
			break;
		case R.id.information_jrhd_layout://节日活动
		{
			// Same screen as the weekly selection; only the title and type id differ, and those
			// choose which list the server returns.
			Intent festivalIntent = new Intent(NewsActivity.this,NewsYZActivity.class);
			festivalIntent.putExtra("title", "节日活动");
			festivalIntent.putExtra("id", "5c3260dc4724745601472490b5db000b");
			startActivity(festivalIntent);
		}
			break;
		case R.id.information_zdsj_layout://重大事件
		{
			Intent eventIntent = new Intent(NewsActivity.this,NewsYZActivity.class);
			eventIntent.putExtra("title", "重大事件");
			eventIntent.putExtra("id", "5c3260dc4737b8fc014737bdaf1e0007");
			startActivity(eventIntent);
		}
			break;
		case R.id.information_back: //返回
			// Finishing returns to whichever activity is below this one on the back stack;
			// onDestroy then unregisters it.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate so the application stops tracking this screen.
		application.removeActivity(this);
		super.onDestroy();
	}
}
