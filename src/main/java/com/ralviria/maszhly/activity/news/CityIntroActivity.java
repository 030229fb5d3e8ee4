/*
 * Shows a static city guide screen with a fixed header title and a back button that finishes it,
 * registering with TripApplication in onCreate and unregistering in onDestroy.
 */
package com.ralviria.maszhly.activity.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.TripApplication;

public class CityIntroActivity extends Activity{
	
	private RelativeLayout back_btn;
	private TextView title_tv;
	TripApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.city_intro);
		back_btn = (RelativeLayout)findViewById(R.id.information_back);
		title_tv = (TextView) findViewById(R.id.information_title_tv);
		title_tv.setText("城市指南");
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Undoes the addActivity call from onCreate, so the application's record of open screens
		// drops this one before it is destroyed.
		application.removeActivity(this);
		super.onDestroy();
	}
}
