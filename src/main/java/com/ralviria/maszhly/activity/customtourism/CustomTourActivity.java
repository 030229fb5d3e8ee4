/*
 * Collects a custom-tour query of area, trip length, budget and tour types, and starts
 * CustomListActivity with it. Spinner selections update the areaId and times fields as they
 * change, while the submit click reads the budget field and checkboxes at that moment, builds the
 * type string and puts all four values into the intent under CustomListActivity's keys.
 */
package com.ralviria.maszhly.activity.customtourism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.TripApplication;

import java.util.ArrayList;

/**
 * 定制行程输入界面
 */
public class CustomTourActivity extends Activity implements View.OnClickListener{
	
	private RelativeLayout back_btn;
	private TripApplication application;
	private String days;
	private String choosearea;
	private Spinner mchoosearea;
	private Spinner mtourdays;
	private CheckBox gylvCb, rwjgCb, dsfqCb, xcxxCb, zrmjCb;// 个性化定制行程类型
	private EditText mspendmoney;
	private Button msubmit;
	private ArrayList<CheckBox> cbs;
	
	/**
	 * Stays null until the area spinner reports a selection; CustomListActivity turns a null area
	 * extra into an empty string.
	 */
	private String areaId;//区域id
	/**
	 * Matched by index to the checkbox order that init builds in cbs.
	 */
	private String[] typeIds=new String[]{"ff80808146f62a360146f669bf2f002b"
										,"5c3260dc4742cb08014742ef49bd0008"
										,"5c3260dc4743101b014743147c3d0005"
										,"5c3260dc474322360147432dbbdb001d"
										,"5c3260dc474337800147434c66660029"};
	/**
	 * Sent as TIME even if the day spinner never fires, so CustomListActivity always finds that
	 * key and reads the other extras.
	 */
	private String times="1";//旅游时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加Activity到堆栈
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_customtour);
		
		init();
	}
	public void init(){
		back_btn = (RelativeLayout) findViewById(R.id.custom_back);
		mtourdays = (Spinner) findViewById(R.id.tourtime);
		mspendmoney = (EditText) findViewById(R.id.spendmoney);
		cbs = new ArrayList<CheckBox>();
		gylvCb = (CheckBox) findViewById(R.id.tourism_gyly);
		cbs.add(gylvCb);
		rwjgCb = (CheckBox) findViewById(R.id.tourism_rwjg);
		cbs.add(rwjgCb);
		dsfqCb = (CheckBox) findViewById(R.id.tourism_dsfq);
		cbs.add(dsfqCb);
		xcxxCb = (CheckBox) findViewById(R.id.tourism_xcxx);
		cbs.add(xcxxCb);
		zrmjCb = (CheckBox) findViewById(R.id.tourism_zrmj);
		cbs.add(zrmjCb);
		
		mchoosearea = (Spinner) findViewById(R.id.choosearea);
		msubmit = (Button) findViewById(R.id.iv_submit);

		// Back and submit both go to onClick, which switches on the view id.
		back_btn.setOnClickListener(this);
		String[] areas = getResources().getStringArray(R.array.masareas);
		ArrayAdapter<String> _AdapterArea = new ArrayAdapter<String>(this,
				R.layout.spinner_item, areas);
		mchoosearea.setAdapter(_AdapterArea);
		mchoosearea.setOnItemSelectedListener(spinnerSelectListener);

		String[] days = getResources().getStringArray(R.array.days);
		ArrayAdapter<String> _Adapterday = new ArrayAdapter<String>(this,
				R.layout.spinner_item, days);
		mtourdays.setAdapter(_Adapterday);
		mtourdays.setOnItemSelectedListener(spinnerSelectListener);

		msubmit.setOnClickListener(this);
	}
	
	private AdapterView.OnItemSelectedListener spinnerSelectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			switch (parent.getId()) {
			case R.id.tourtime:
				days = mtourdays.getSelectedItem().toString();
				// Day labels other than these three leave times unchanged.
				if (days.equals("1日游")) {
					times="1";
				} else if (days.equals("2日游")) {
					times="2";
				} else if (days.equals("3日游")) {
					times="3";
				}
				break;
			case R.id.choosearea:
				String[] areas = getResources().getStringArray(R.array.masareas);
				String[] areacodes = getResources().getStringArray(R.array.areacodes);
				choosearea=mchoosearea.getSelectedItem().toString();
				// areacodes must be index-aligned with masareas; the last name that matches sets
				// areaId, and no match keeps the previous value.
				for (int i = 0; i < areas.length; i++) {
					if(areas[i].equals(choosearea)){
						areaId=areacodes[i];
					}
				}
				break;
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.custom_back:
			finish();
			break;
		case R.id.iv_submit:
			String price = mspendmoney.getText().toString();
			// An empty budget becomes "0" before it goes into the intent.
			if (TextUtils.isEmpty(price)) {
				price = "0";
			}
			ArrayList<String> types=new ArrayList<String>();
			for (int i = 0; i < cbs.size(); i++) {
				CheckBox cb = cbs.get(i);
				if (cb.isChecked()) {
					types.add(typeIds[i]);
				} 
            }
			String type="";
			// No selection and all five selected both send an empty type; a partial selection
			// joins ids with commas, so the second and fourth boxes give typeIds[1] + "," +
			// typeIds[3].
			if(types.size()!=0&&cbs.size()!=types.size()){
				for (int i = 0; i < types.size(); i++) {
					if(i!=0){
						type+=","+types.get(i);
					}else{
						type+=types.get(i);
					}
				}
			}else{
				type="";
			}
			//页面跳转
			Intent intent = new Intent(this, CustomListActivity.class);
			intent.putExtra(CustomListActivity.AREAID, areaId);
			intent.putExtra(CustomListActivity.TIME, times);
			intent.putExtra(CustomListActivity.PRICE, price);
			intent.putExtra(CustomListActivity.SCENICTYPEID, type);
			// finish is not called, so this form stays below the results activity on the back
			// stack.
			startActivity(intent);
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate so the application's activity stack drops this
		// instance.
		application.removeActivity(this);
		super.onDestroy();
	}

}
