/*
 * Builds a tabbed screen of district tours. init wires the back button and title and creates the
 * ScenicSql and ThemeSql helpers. supplyTabs, called by the IndicatorFragmentActivity base, reads
 * the sub-areas and all view points from ScenicSql and adds one AreaTourismFragment tab per area,
 * carrying that area's view points. Tab index i always matches index i of the areas list, which
 * AreaTourismFragment relies on through getAreas.
 */
package com.ralviria.maszhly.activity.themetourism;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.adapter.ScenicSpotListAdapter;
import com.ralviria.maszhly.bean.common.ViewPort;
import com.ralviria.maszhly.bean.db.scenic.Area;
import com.ralviria.maszhly.db.ScenicSql;
import com.ralviria.maszhly.db.ThemeSql;
import com.ralviria.maszhly.view.XListView;
import com.ralviria.maszhly.view.indicatorFragment.IndicatorFragmentActivity;
import com.ralviria.maszhly.view.indicatorFragment.TitleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @category 主题旅游——区县旅游activity
 */
public class AreaTourismActivity extends IndicatorFragmentActivity implements
		View.OnClickListener {
	
	private RelativeLayout backBtn;
	private TextView titleTv;

	private TitleIndicator mIndicator;
	private String[] tabItems;
	private List<Area> areas;

	private ScenicSpotListAdapter mScenicSpotNormalListAdapter;
	private ScenicSql ss;
	private XListView normalListView;
	private ThemeSql ts;
	private ArrayList<ViewPort> viewPorts;
	private Area area;

	/**
	 * ss must be set here before supplyTabs runs, because supplyTabs reads every area and view
	 * point through it.
	 */
	@Override
	protected void init() {

		backBtn = (RelativeLayout) findViewById(R.id.theme_back);
		backBtn.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.theme_title_tv);
		titleTv.setText("区县旅游");

		mIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);

		ss = new ScenicSql(this);
		ts = new ThemeSql(this);

	}

	// 实现单击事件方法
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.theme_back:// 返回按钮
			finish();
			break;
		}
	}

	@Override
	protected int getMainViewResId() {
		return R.layout.theme_qcxcy_fragments;
	}

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		areas = ss.findSubAreas();
		// With no areas, or only one, no tab is added at all.
		if (areas == null || areas.size() <= 1) {//TODO 如果为空或者个数<=1个。怎么处理？
			return 0;
		}else{
			List<ViewPort> viewPorts=this.ss.findAllViewPoints();
			tabItems = new String[areas.size()];
			// Each view point goes into the tab whose area id equals its area id. With areas [A,
			// B], a point whose area id is B lands only in tab 1, and a point matching neither
			// lands in no tab.
			for (int i = 0; i < areas.size(); i++) {
				Area  area=areas.get(i);
				tabItems[i] = area.getAreaname();
				List<ViewPort> items=new ArrayList<ViewPort>();
				for(int j=0;j<viewPorts.size();j++){
					ViewPort vp=viewPorts.get(j);
					if(area.getId().equals(vp.getAreaId()))
					 items.add(vp);
				}
				tabs.add(new TabInfo(i, tabItems[i], AreaTourismFragment.class, items));
				
			}
			
		}
		return 0;
	}

	
	
	/**
	 * Returns the list filled in supplyTabs, or null before supplyTabs has run; its indexes equal
	 * the tab indexes.
	 */
	public List<Area> getAreas() {
		return areas;
	}	

}
