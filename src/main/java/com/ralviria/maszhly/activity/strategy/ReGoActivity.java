/*
 * Shows a ticket-booking menu of three entries, each opening WebActivity with a "title" and a
 * "url" extra, while the back area closes the screen. The activity adds itself to the shared
 * TripApplication in onCreate and removes itself in onDestroy, so those two calls must stay
 * paired.
 */
package com.ralviria.maszhly.activity.strategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.WebActivity;
import com.ralviria.maszhly.util.TripApplication;

/**
 * 去哪儿
 * 
 */
public class ReGoActivity extends Activity implements OnClickListener {
	private RelativeLayout ivBback;
	private TextView mTVTitle;
	private TripApplication application;
	private LinearLayout bt_goa, bt_gob, bt_goc;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		application = (TripApplication) getApplication();
		// This is paired with removeActivity in onDestroy. Keeping only one of the two would leave
		// a stale entry in the application's record, or remove one that was never added.
		application.addActivity(this);
		setContentView(R.layout.activity_rego);
		ivBback = (RelativeLayout) findViewById(R.id.strategy_back);
		ivBback.setVisibility(View.VISIBLE);
		ivBback.setOnClickListener(this);
		mTVTitle = (TextView) findViewById(R.id.strategy_title_tv);
		mTVTitle.setText("票务预订");
		bt_goa = (LinearLayout) findViewById(R.id.bt_goa);
		bt_goa.setOnClickListener(this);
		bt_gob = (LinearLayout) findViewById(R.id.bt_gob);
		bt_gob.setOnClickListener(this);
		bt_goc = (LinearLayout) findViewById(R.id.bt_goc);
		bt_goc.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id. The three booking buttons differ only in their title and url
		// extras, and any id not listed here is ignored.
		switch (v.getId()) {
		case R.id.strategy_back:
			finish();
			break;
		case R.id.bt_goa:
			Intent ia = new Intent(this, WebActivity.class);
			ia.putExtra("title", "机票预订");
			ia.putExtra("url", "http://flight.qunar.com/");
			startActivity(ia);
			break;
		case R.id.bt_gob:
			Intent ib = new Intent(this, WebActivity.class);
			ib.putExtra("title", "火车票预订");
			ib.putExtra("url", "http://huochepiao.tieyou.com/");
			startActivity(ib);
			break;
		case R.id.bt_goc:
			Intent ic = new Intent(this, WebActivity.class);
			ic.putExtra("title", "汽车票预订");
			ic.putExtra("url", "http://maanshan.trip8080.com/");
			startActivity(ic);
			break;
		}
	}

	/**
	 * The activity unregisters before super.onDestroy, so the application's record no longer holds
	 * it once teardown runs.
	 */
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}
}
