/*
 * Shows a fixed list of six video labels from the names array, with a back button that closes the
 * screen. The activity registers itself with TripApplication in onCreate and removes itself in
 * onDestroy, so the registration lasts exactly as long as the activity.
 */
package com.ralviria.maszhly.activity.themetourism;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.TripApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 专题旅游的视频
 */
public class ThemeVideoActivity extends Activity{
	private TripApplication application;
	private RelativeLayout back_layout;
	//listView相关
	private ListView listView;
	private ArrayList<Map<String, Object>> list;
	//data
	private String[] names={"花山区视频","博望区视频","雨山区视频","当涂县视频","含山县视频","和县视频"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application=TripApplication.getInstance();
		application.addActivity(this);
		setContentView(R.layout.theme_sqsx_layout);
		initView();
	}
	public void initView(){
		back_layout=(RelativeLayout) findViewById(R.id.theme_sqsx_back);
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThemeVideoActivity.this.finish();
			}
		});
		
		listView=(ListView) findViewById(R.id.theme_sqsx_listview);
		// The "name" key written in getItem is bound to the sqsx_item_name text view of each row.
		SimpleAdapter simpleAdapter=new SimpleAdapter(
				this, 
				getItem(), 
				R.layout.sqsx_item, 
				new String[]{"name"}, 
				new int[]{R.id.sqsx_item_name});
		listView.setAdapter(simpleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	public ArrayList<Map<String, Object>> getItem(){
		// Each call rebuilds the list field, with one single-key map per name in array order.
		list=new ArrayList<Map<String,Object>>();
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", names[i]);
			list.add(map);
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}
}
