/*
 * Shows the two-dimension code layout; its only behavior is a back area that finishes the
 * activity, returning to whichever screen started it.
 */
package com.ralviria.maszhly.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralviria.maszhly.R;

public class TwoDimencodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_two_dimension_code_layout);
		
		RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.more_back2);
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
