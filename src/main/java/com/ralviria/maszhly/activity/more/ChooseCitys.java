/*
 * A city picker. It parses the bundled res/raw/citys list with CityXmlPraser into plain names,
 * shows them in a filterable ArrayAdapter, and colours and scrolls to the entry that matches the
 * "NowCity" extra. Typing in the filter box narrows the list. A tap returns the chosen name with
 * "市" removed under "city" with RESULT_OK. All comparisons with the current city use that same
 * stripped form.
 */
package com.ralviria.maszhly.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.CityResponse;
import com.ralviria.maszhly.util.CityXmlPraser;
import com.ralviria.maszhly.util.TripApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择: lists res/raw/citys, marks the "NowCity" extra, and returns the tapped city (without
 * "市", as the weather query takes it) under "city".
 */
public class ChooseCitys extends Activity {
	private TripApplication application;
	private ArrayAdapter<String> mAdapter;
	private String nowCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.choose_city);
		nowCity = getIntent().getStringExtra("NowCity");
		List<String> names = new ArrayList<String>();
		// If parsing fails, the exception is only logged and the list keeps whatever names were
		// added before the failure, possibly none.
		try {
			for (CityResponse city : new CityXmlPraser(getResources().openRawResource(R.raw.citys)).getCityList()) {
				names.add(city.getCityName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAdapter = new ArrayAdapter<String>(this, R.layout.choose_city_item, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				// For example, "北京市" is compared as "北京". A null NowCity never matches, so every
				// row stays in the grey colour.
				tv.setTextColor(shortName(getItem(position)).equals(nowCity) ? 0xffff6666 : 0xff333333);
				return tv;
			}
		};
		ListView lv = (ListView) findViewById(R.id.country_lvcountry);
		lv.setAdapter(mAdapter);
		// The list scrolls to the first matching city; if none matches, it stays at the top.
		for (int i = 0; i < names.size(); i++) {
			if (shortName(names.get(i)).equals(nowCity)) {
				lv.setSelection(i);
				break;
			}
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// mAdapter.getItem reads the filtered list, so the position of a tapped row maps
				// to the visible city and not to the full list.
				data.putExtra("city", shortName(mAdapter.getItem(position)));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		((EditText) findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// ArrayAdapter filters in the background and keeps names that start with the typed
				// text, or that have a space-separated word starting with it.
				mAdapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private static String shortName(String name) {
		// replaceAll removes every "市" in the name, not only a trailing one.
		return name.replaceAll("市", "");
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}
}
