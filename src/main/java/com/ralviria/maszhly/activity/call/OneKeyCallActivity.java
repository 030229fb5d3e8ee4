/*
 * A dial screen. The edit box is pre-filled with the number stored under PreferenceUtil.MOBILE_NO.
 * Submitting a non-empty number saves it back before dialling, while the three preset rows dial
 * the text they show. Every click goes through the single onClick switch on view id.
 */
package com.ralviria.maszhly.activity.call;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.PreferenceUtil;
import com.ralviria.maszhly.util.TripApplication;

/**
 * 一键呼叫: dials the number entered (kept for next time) or one of the listed numbers.
 */
public class OneKeyCallActivity extends Activity implements View.OnClickListener {
	private TripApplication application;
	private PreferenceUtil preference;
	private EditText mEtPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_one_key_call);
		((TextView) findViewById(R.id.more_title_layout_title_tv)).setText(R.string.home_call);
		findViewById(R.id.more_title_layout_back).setOnClickListener(this);
		preference = new PreferenceUtil(this);
		mEtPhone = (EditText) findViewById(R.id.call_phone);
		// When nothing has been saved yet, the default is an empty box.
		mEtPhone.setText(preference.getValueByKey(PreferenceUtil.MOBILE_NO, ""));
		findViewById(R.id.call_submit).setOnClickListener(this);
		findViewById(R.id.call_phone_item1).setOnClickListener(this);
		findViewById(R.id.call_phone_item2).setOnClickListener(this);
		findViewById(R.id.call_phone_item3).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_title_layout_back:
			finish();
			break;
		case R.id.call_submit:
			// Surrounding spaces are trimmed, so input made only of spaces counts as empty and
			// triggers the toast.
			String phone = mEtPhone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "请输入呼叫号码", Toast.LENGTH_SHORT).show();
				return;
			}
			// A number is stored only after it passes the empty check, so the preference never
			// holds an empty value from this screen.
			preference.putString(PreferenceUtil.MOBILE_NO, phone);
			call(phone);
			break;
		// Every other registered view is one of the call_phone_item rows; the cast needs them to
		// be TextViews whose text is the number.
		default:
			call(((TextView) v).getText().toString());
			break;
		}
	}

	private void call(String phone) {
		// ACTION_DIAL opens the dialler with the number filled in and leaves the user to place the
		// call.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}
}
