/*
 * Home page of theme tourism, where seven tiles and the back button all go through onClick. Six
 * tiles open ThemeTourismSubListActivity with a ThemeSql module id under "id"; the video tile
 * opens ThemeVideoActivity instead. The activity registers with TripApplication in onCreate and
 * removes itself in onDestroy.
 */
package com.ralviria.maszhly.activity.themetourism;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.db.ThemeSql;
import com.ralviria.maszhly.util.TripApplication;

public class ThemeTourismActivity extends Activity implements View.OnClickListener {
    
    /*app*/
    private TripApplication application;

    /* 标题 */
    private RelativeLayout backBtn;
    private TextView titleTv;

    private LinearLayout qcxcy_llyt, // 区县旅游
            kbsdmas_llyt,
            sjsdmas_llyt,
            masrymas_llyt,
            zjy_llyt,
            dymas_llyt,
            sqsx_llyt;// 视频

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered here and removed in onDestroy, so the application's list of activities only
		// holds live screens.
		application = TripApplication.getInstance();
		application.addActivity(this);

		// The layout must be set before init, because init finds every tile and the title by id in
		// it.
		setContentView(R.layout.home_theme);
		init();
	}

	private void init() {
		// 标题
		backBtn = (RelativeLayout) findViewById(R.id.theme_back);
		backBtn.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.theme_title_tv);
		titleTv.setText(R.string.home_theme);

		// llyt
		qcxcy_llyt = (LinearLayout) findViewById(R.id.qcxcy_llyt);
		qcxcy_llyt.setOnClickListener(this);

		kbsdmas_llyt = (LinearLayout) findViewById(R.id.kbsdmas_llyt);
		kbsdmas_llyt.setOnClickListener(this);

		masrymas_llyt = (LinearLayout) findViewById(R.id.masrymas_llyt);
		masrymas_llyt.setOnClickListener(this);

		sjsdmas_llyt = (LinearLayout) findViewById(R.id.sjsdmas_llyt);
		sjsdmas_llyt.setOnClickListener(this);

		zjy_llyt = (LinearLayout) findViewById(R.id.zjy_llyt);
		zjy_llyt.setOnClickListener(this);

		dymas_llyt = (LinearLayout) findViewById(R.id.dymas_llyt);
		dymas_llyt.setOnClickListener(this);

		// The field is sqsx_llyt but the view id is sqsxsp_llyt; onClick switches on the id.
		sqsx_llyt = (LinearLayout) findViewById(R.id.sqsxsp_llyt);
		sqsx_llyt.setOnClickListener(this);
	}
	
	@Override
    protected void onDestroy() {
	    
	    application.removeActivity(this);
	    
	    super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		// Built for every click but used only by the six module cases; the video case makes its
		// own intent and the back case only finishes.
		Intent intent = new Intent(this, ThemeTourismSubListActivity.class);
		switch (v.getId()) {
		case R.id.masrymas_llyt:
			intent.putExtra("id", ThemeSql.MASRYMAS_MODULE_ID);
			startActivity(intent);
			break;
		case R.id.kbsdmas_llyt:
			intent.putExtra("id", ThemeSql.KBSDMAS_MODULE_ID);
			startActivity(intent);
			break;
		case R.id.sjsdmas_llyt:
			intent.putExtra("id", ThemeSql.SJSDMAS_MODULE_ID);
			startActivity(intent);
			break;
		case R.id.zjy_llyt:
			intent.putExtra("id", ThemeSql.ZJY_MODULE_ID);
			startActivity(intent);
			break;
		case R.id.sqsxsp_llyt: // 视频
			Intent intent2=new Intent(this, ThemeVideoActivity.class);
	          startActivity(intent2);
			break;
		case R.id.dymas_llyt:
			intent.putExtra("id", ThemeSql.DYMAS_MODULE_ID);
			startActivity(intent);
			break;
		case R.id.qcxcy_llyt: // 区县
			// The district tile goes to the same sub-list screen as the other modules, not to
			// AreaTourismActivity.
			intent.putExtra("id", ThemeSql.QCXYC_MODULE_ID);
			startActivity(intent);
			break;
		case R.id.theme_back: // 返回按钮
			finish();
			break;
		}
	}
}
