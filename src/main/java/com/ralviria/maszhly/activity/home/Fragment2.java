/*
 * Second home-screen fragment, wiring six tiles (strategy, news, around, travel agency, one-key
 * call, more) to the activities they open. The view is inflated in onCreateView and kept in
 * onActivityCreated, and init registers this fragment as every tile's click listener. onClick maps
 * the tile id to a target class, and no extras are sent.
 */
package com.ralviria.maszhly.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.around.AroundActivity;
import com.ralviria.maszhly.activity.call.OneKeyCallActivity;
import com.ralviria.maszhly.activity.more.MoreActivity;
import com.ralviria.maszhly.activity.news.NewsActivity;
import com.ralviria.maszhly.activity.strategy.StrategyActivity;
import com.ralviria.maszhly.activity.travel.TravelAgencyActivity;

public class Fragment2 extends Fragment implements OnClickListener {
	private FragmentActivity mActivity;
	private View mParent;
	private LinearLayout information_layout;
	private LinearLayout mobile_layout;
	private LinearLayout strategy_layout;
	private LinearLayout around_layout;
	private LinearLayout call_layout;
	private LinearLayout more_layout;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment01, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParent = getView();
		mActivity = getActivity();
		init();
	}

	public void init() {
		// Every lookup must find its id in the inflated layout, or the listener calls below fail
		// on null.
		information_layout = (LinearLayout) mParent
				.findViewById(R.id.home_information_layout);
		mobile_layout = (LinearLayout) mParent
				.findViewById(R.id.home_mobile_layout);
		strategy_layout = (LinearLayout) mParent
				.findViewById(R.id.home_strategy_layout);
		around_layout = (LinearLayout) mParent
				.findViewById(R.id.home_around_layout);
		call_layout = (LinearLayout) mParent.findViewById(R.id.home_call_layout);
		more_layout = (LinearLayout) mParent.findViewById(R.id.home_more_layout);
		
		// All six tiles share this one listener, so onClick must tell them apart by view id.
		information_layout.setOnClickListener(this);
		strategy_layout.setOnClickListener(this);
		around_layout.setOnClickListener(this);
		call_layout.setOnClickListener(this);
		more_layout.setOnClickListener(this);
		mobile_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each matched id starts exactly one activity with a bare Intent, and unknown ids fall
		// through to the default and do nothing.
		switch (v.getId()) {
		case R.id.home_strategy_layout:{//攻略指南
			Intent intent3 = new Intent(mActivity, StrategyActivity.class);
			startActivity(intent3);
			break;
		}
		case R.id.home_information_layout:{//资讯中心
			Intent intent4 = new Intent(mActivity, NewsActivity.class);
			startActivity(intent4);
			break;
		}
		case R.id.home_around_layout:{//周边美食
			Intent intent = new Intent(mActivity, AroundActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.home_mobile_layout:{//旅行社APP
			Intent intent10 = new Intent(mActivity, TravelAgencyActivity.class);
			startActivity(intent10);
			break;
		}
		case R.id.home_call_layout:{//一键拨号
			Intent intent8 = new Intent(mActivity, OneKeyCallActivity.class);
			startActivity(intent8);
			break;
		}
		case R.id.home_more_layout:{//更多
			Intent intent9 = new Intent(mActivity, MoreActivity.class);
			startActivity(intent9);
			break;
		}
		default:
			break;
		}
	}
}
