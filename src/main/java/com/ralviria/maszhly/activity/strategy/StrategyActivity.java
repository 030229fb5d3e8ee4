/*
 * Acts as the strategy menu. The food, lodging, recreation and shopping rows open
 * StrategyListActivity with a numeric "id" extra from 1 to 4 and a display "title". The ticket row
 * opens ReGoActivity, and the back area finishes the screen. Like the other screens, it adds
 * itself to TripApplication in onCreate and removes itself in onDestroy.
 */
package com.ralviria.maszhly.activity.strategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.TripApplication;

/**
 * 攻略
 * 
 */
public class StrategyActivity extends Activity implements OnClickListener {
	private TextView title_tv;
	/**
	 * All six layouts send their clicks to this activity's onClick, which tells them apart by view
	 * id.
	 */
	private RelativeLayout back_btn, food_layout, house_layout, ticket_layout,recreation_layout,shopping_layout;
	TripApplication application;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_strategy);
		back_btn = (RelativeLayout) findViewById(R.id.strategy_back);
		back_btn.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.strategy_title_tv);
		title_tv.setText("攻略");
		food_layout = (RelativeLayout) findViewById(R.id.strategy_food_layout);
		house_layout = (RelativeLayout) findViewById(R.id.strategy_house_layout);
		ticket_layout = (RelativeLayout) findViewById(R.id.strategy_ticket_layout);
		recreation_layout=(RelativeLayout)findViewById(R.id.strategy_recreation_layout);
		shopping_layout=(RelativeLayout)findViewById(R.id.strategy_shopping_layout);
		
		

		food_layout.setOnClickListener(this);
		house_layout.setOnClickListener(this);
		ticket_layout.setOnClickListener(this);
		recreation_layout.setOnClickListener(this);
		shopping_layout.setOnClickListener(this);
		
		
		
		
		
	}

	@Override
	public void onClick(View v) {
		// The id extra set here (1 food, 2 lodging, 3 recreation, 4 shopping) is what
		// StrategyListActivity uses to query its local store and to pick which JSON array to read
		// on refresh. These numbers must stay in step with the switch in that class's onSuccess.
		switch (v.getId()) {
		case R.id.strategy_back:
			finish();
			break;
		case R.id.strategy_food_layout:
			Intent intent1 = new Intent(this, StrategyListActivity.class);
			intent1.putExtra("id", 1);
			intent1.putExtra("title", "美食");
			startActivity(intent1);
			break;
		case R.id.strategy_house_layout:
			Intent intent2 = new Intent(this, StrategyListActivity.class);
			intent2.putExtra("id", 2);
			intent2.putExtra("title", "住宿");
			startActivity(intent2);
			break;
		case R.id.strategy_recreation_layout:
			Intent intent3 = new Intent(this, StrategyListActivity.class);
			intent3.putExtra("id", 3);
			intent3.putExtra("title", "娱乐");
			startActivity(intent3);
			break;
		case R.id.strategy_shopping_layout:
			Intent intent4 = new Intent(this, StrategyListActivity.class);
			intent4.putExtra("id", 4);
			intent4.putExtra("title", "购物");
			startActivity(intent4);
			break;
		// The ticket row passes no extras, because ReGoActivity sets its own title and entries.
		case R.id.strategy_ticket_layout:
			Intent intent = new Intent(this, ReGoActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}
}
