/*
 * Shows a nearby place's name, phone and address, read from string extras, and places a call when
 * the phone text is tapped. It registers itself with the application object in onCreate and
 * removes itself in onDestroy. The back button finishes the screen.
 */
package com.ralviria.maszhly.activity.around;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.TripApplication;

public class AroundDetailActivity extends Activity implements View.OnClickListener {
    private TextView mTVTitle, mTVTel, mTVAddress;
    private ImageView mBtnLeft;
    private TripApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (TripApplication) getApplication();
        application.addActivity(this);
        setContentView(R.layout.activity_around_detail);
        init();
    }

    private void init() {
        mTVTitle = (TextView) findViewById(R.id.pub_title_txt);
        mTVTel = (TextView) findViewById(R.id.around_detail_tel);
        mTVTel.setOnClickListener(this);
        mTVAddress = (TextView) findViewById(R.id.around_detail_addr);
        Intent i = getIntent();
        // A missing or empty "name" falls back to the default title, while a missing phone or
        // address is shown as blank text.
        mTVTitle.setText(TextUtils.isEmpty(i.getStringExtra("name")) ? "周边详情"
                : i.getStringExtra("name"));
        mTVTel.setText(TextUtils.isEmpty(i.getStringExtra("tel")) ? ""
                : i.getStringExtra("tel"));
        mTVAddress.setText(TextUtils.isEmpty(i.getStringExtra("addr")) ? ""
                : i.getStringExtra("addr"));
        mBtnLeft = (ImageView) findViewById(R.id.pub_left_btn);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The emptiness check makes a tap on a blank number do nothing; ACTION_CALL dials straight
        // away and needs the CALL_PHONE permission.
        if (v == mTVTel && !TextUtils.isEmpty(mTVTel.getText())) {
            // The shown text is used verbatim, so "0551-123" becomes the URI "tel:0551-123".
            Intent i = new Intent("android.intent.action.CALL", Uri.parse("tel:"
                    + mTVTel.getText()));
            startActivity(i);
        }
        if (v == mBtnLeft) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        application.removeActivity(this);
        super.onDestroy();
    }
}
