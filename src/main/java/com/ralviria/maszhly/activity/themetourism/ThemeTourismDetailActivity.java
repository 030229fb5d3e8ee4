/*
 * Shows the details of one theme topic. The module id under "id" picks the layout, and the AbTopic
 * under "topic" supplies the title, the HTML brief and the id used to load its pictures from
 * ThemeSql. The pictures become ViewPager pages with a row of indicator dots, held in two parallel
 * lists whose index equals the page index. When there are no pictures, the picture area is hidden
 * instead.
 */
package com.ralviria.maszhly.activity.themetourism;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.db.themetourism.AbTopic;
import com.ralviria.maszhly.db.ThemeSql;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeTourismDetailActivity extends Activity implements View.OnClickListener {
    
    /* 标题 */
    private ViewPager mViewPager;
    private TextView mTVTitle;
    private TextView mTVBrief;
    
    private List<View> views;
    private List<ImageView> iViews;
    
    /*主题*/
    private AbTopic topic;
    // 模块ID
    private int index;
    
    /*app*/
    private TripApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        application = (TripApplication) getApplication();
        application.addActivity(this);
        
        // A missing "id" defaults to 1. Each of the six module ids has its own detail layout.
        index = getIntent().getIntExtra("id", 1);
        switch (index) {
        case ThemeSql.MASRYMAS_MODULE_ID:
            setContentView(R.layout.activity_theme_masrymas_detail);
            break;
        case ThemeSql.KBSDMAS_MODULE_ID:
            setContentView(R.layout.activity_theme_kbsdmas_detail);
            break;
        case ThemeSql.SJSDMAS_MODULE_ID:
            setContentView(R.layout.activity_theme_sjsdmas_detail);
            break;
        case ThemeSql.ZJY_MODULE_ID:
            setContentView(R.layout.activity_theme_zjy_detail);
            break;
        case ThemeSql.DYMAS_MODULE_ID:
            setContentView(R.layout.activity_theme_dymas_detail);
            break;
        case ThemeSql.QCXYC_MODULE_ID:
            setContentView(R.layout.activity_theme_qcxcy_detail);
            break;
        }

        // init finds its views in the layout chosen above, so it has to run after setContentView.
        init();
    }
    
    private void init() {
        // The topic must be in the intent; its name, backup text and id are all read without a
        // null check.
        topic = (AbTopic) getIntent().getSerializableExtra("topic");
        mTVTitle = (TextView) findViewById(R.id.theme_title_tv);
        mTVTitle.setText(String.valueOf(topic.getName()));

        RelativeLayout mIVTopLeft = (RelativeLayout) findViewById(R.id.theme_back);
        mIVTopLeft.setVisibility(View.VISIBLE);
        mIVTopLeft.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.theme_viewpager);
        mTVBrief=(TextView)findViewById(R.id.theme_brief);
        String backup = topic.getBackup();
        // The backup text is treated as HTML, so its tags show as styled text rather than raw
        // markup.
        mTVBrief.setText(Html.fromHtml(backup));
        getAndShowPics();     
    }
    
    private void getAndShowPics() {
		ThemeSql ts = new ThemeSql(this);
		List<Pic> pic = ts.findAllPicsByTopicId(topic.getId());

		if (pic.size() > 0) {
			// The lists are created only once, so a second call appends to them.
			if (views == null) {
				views = new ArrayList<View>();
			}
			if (iViews == null) {
				iViews = new ArrayList<ImageView>();
			}
			LinearLayout layout = (LinearLayout) findViewById(R.id.theme_detail_viewpager_index_layout);
			layout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			iconParams.leftMargin = 2;
			iconParams.rightMargin = 2;
			BitmapUtils bu = new BitmapUtils(this);
			// Every picture adds exactly one page and one dot, even when its URL is empty and the
			// page stays blank, so views and iViews stay the same length.
			for (int i = 0; i < pic.size(); i++) {
				ImageView imgView = new ImageView(this);
				imgView.setLayoutParams(imgParams);
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String url = pic.get(i).getUrl();
				if(!TextUtils.isEmpty(url)){
					// A copy on disk under APP_PATH is preferred; otherwise the same relative path
					// is loaded from PROJECT_NAME. BitmapUtils.display fills imgView from
					// whichever location was chosen.
					if (FileUtil.checkFileExist(Constant.APP_PATH+url)) {
						url = Constant.APP_PATH+ url;
					} else {
						url = Constant.PROJECT_NAME + url;
					}
					bu.display(imgView, url);
				}
				views.add(imgView);
				ImageView iconView = new ImageView(this);
				iconView.setLayoutParams(iconParams);
				iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iconView.setBackgroundResource(R.drawable.viewpager_index_point);
				// Only the first dot starts selected, matching page 0 set by setCurrentItem below.
				if (i == 0) {
					iconView.setSelected(true);
				} else {
					iconView.setSelected(false);
				}
				layout.addView(iconView);
				iViews.add(iconView);
			}
			mViewPager.setAdapter(new PagerAdapter() {
				
				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					// instantiateItem returns the page view itself as its key, so an identity
					// check is enough.
					return arg0 == arg1;
				}
				
				@Override
				public int getCount() {
					return views.size();
				}
				
				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					container.removeView(views.get(position));
				}
				
				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// The page is inserted at child index 0 of the container, and the same view is
					// returned as its key.
					container.addView(views.get(position),0);
					return views.get(position);
				}
			});
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					// With three pictures and page 2 selected, dots 0 and 1 are cleared and dot 2
					// is selected, so exactly one dot is lit.
					for (int i = 0; i < iViews.size(); i++) {
						if (i == arg0) {
							iViews.get(i).setSelected(true);
						} else {
							iViews.get(i).setSelected(false);
						}
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {}
			});
			// Starts on the first page to match the dot selected in the loop.
			mViewPager.setCurrentItem(0);
		} else {
			// No pictures for this topic: the whole picture block is removed from the layout.
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.theme_detail_pics);
			layout.setVisibility(View.GONE);
		}
	}
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.theme_back:// 返回按钮
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
	    
	    // Pairs with addActivity in onCreate.
	    application.removeActivity(this);
	    
	    super.onDestroy();
	}
}
