/*
 * Hosts the theme-tourism topic lists for one module, chosen by the int extra "id". The module id
 * picks both the layout and the title, and supplyTabs turns the module's topic types into tabs,
 * each one a ThemeTourismFragment holding its topics. getThemeIndex and getTypes expose the id and
 * the types so the fragments can open details and reload the right tab after a refresh.
 */
package com.ralviria.maszhly.activity.themetourism;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.db.themetourism.AbTopic;
import com.ralviria.maszhly.bean.db.themetourism.TopicType;
import com.ralviria.maszhly.db.ThemeSql;
import com.ralviria.maszhly.view.indicatorFragment.IndicatorFragmentActivity;
import com.ralviria.maszhly.view.indicatorFragment.TitleIndicator;

import java.util.List;

/**
 * 专题旅游的子级列表FragmentActivity
 */
public class ThemeTourismSubListActivity extends IndicatorFragmentActivity
		implements View.OnClickListener {
	private RelativeLayout backBtn;
	private TextView titleTv;
	private TitleIndicator mIndicator;
	private String[] tabItems;
	private int themeIndex;
	private ThemeSql ts;
	private List<TopicType> types;

	@Override
	protected void init() {
		backBtn = (RelativeLayout) findViewById(R.id.theme_back);
		backBtn.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.theme_title_tv);
		// Module ids count from 1 against the theme_list array, so module 1 shows entry 0. This
		// reads themeIndex, which getMainViewResId sets, so that method must run first.
		titleTv.setText(getResources().getStringArray(R.array.theme_list)[themeIndex - 1]);
		mIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
		ts = new ThemeSql(this);
	}

	@Override
	protected int getMainViewResId() {
		// If the extra is missing the value is 0, which matches no case, so the layout id stays 0.
		themeIndex = getIntent().getIntExtra("id", 0);
		int layoutid = 0;
		switch (themeIndex) {
		case ThemeSql.MASRYMAS_MODULE_ID:
			layoutid = R.layout.theme_masrymas_fragments;
			break;
		case ThemeSql.KBSDMAS_MODULE_ID:
			layoutid = R.layout.theme_kbsdmas_fragments;
			break;
		case ThemeSql.SJSDMAS_MODULE_ID:
			layoutid = R.layout.theme_sjsdmas_fragments;
			break;
		case ThemeSql.ZJY_MODULE_ID:
			layoutid = R.layout.theme_zjy_fragments;
			break;
		case ThemeSql.DYMAS_MODULE_ID:
			layoutid = R.layout.theme_dymas_fragments;
			break;
		case ThemeSql.QCXYC_MODULE_ID:
			layoutid = R.layout.theme_qcxcy_fragments;
			break;
		default:
			break;
		}
		return layoutid;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.theme_back:
			finish();
			break;
		}
	}

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		// Kept in a field so the fragments can match a tab index to its type when they refresh.
		types = ts.getAllTopicTypesByModuleId(String.valueOf(themeIndex));
		// Tab i gets types.get(i) and that type's topics, so tab order matches list order.
		if (types != null && types.size() > 1) {
			tabItems = new String[types.size()];
			for (int i = 0; i < types.size(); i++) {
				TopicType tt = types.get(i);
				tabItems[i] = tt.getName();
				List<AbTopic> topics = ts.getAllTopicsByTopicTypeId(tt.getId());
				tabs.add(new TabInfo(i, tabItems[i],
						ThemeTourismFragment.class, topics));
			}
			return 0;
		} else {
			// With zero or one type the indicator is hidden, and a single untitled tab holds every
			// topic of the module.
			mIndicator.setVisibility(View.GONE);
			Class<ThemeTourismFragment> fragmentClass = ThemeTourismFragment.class;
			List<AbTopic> topics = ts.getAllTopicsByModuleId(String
					.valueOf(themeIndex));
			tabs.add(new TabInfo(0, "", fragmentClass, topics));
		}
		return 0;
	}

	public int getThemeIndex() {
		return themeIndex;
	}
	 
	public List<TopicType> getTypes() {
		return types;
	}
}
