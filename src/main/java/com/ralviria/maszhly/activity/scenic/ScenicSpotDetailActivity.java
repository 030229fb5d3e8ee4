/*
 * Shows the details of one scenic spot. init starts a background thread that loads the record for
 * the intent's id from ScenicSql and posts a message; the main-thread handler then closes the
 * progress dialog and updateView fills a photo pager with index dots, a collapsible brief,
 * sub-spot tiles and tappable phone, address, guide-picture and comment entries. A comment count
 * is fetched over HTTP after loading and again on each resume. An audio guide runs through one
 * MediaPlayer tracked by playState: a worker thread prepares the source, preparedListener starts
 * it, and a Timer posts progress ticks every 500 ms.
 */
package com.ralviria.maszhly.activity.scenic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.call.MapActivity;
import com.ralviria.maszhly.adapter.PhoneAdapter;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.common.SubScenic;
import com.ralviria.maszhly.bean.common.ViewPort;
import com.ralviria.maszhly.db.ScenicSql;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick dispatches on the view id for every control
 * registered in init and updateView.
 */
public class ScenicSpotDetailActivity extends Activity implements OnClickListener{
	/**
	 * Message codes for the handler: load finished, progress tick from the timer thread, start
	 * preparing audio, and prepare failure from the worker thread.
	 */
	private static final int HANDLER_WHAT_UPDATE_UI		 = 0x00;
	private static final int HANDLER_WHAT_PROGRESS_UPDATE = 0x01;
	private static final int HANDLER_WHAT_PLAY_VOICE	 = 0x02;
	private static final int HANDLER_WHAT_PLAY_FAILED	 = 0x03;

	private RelativeLayout back_btn;
	private TextView title_tv;
	private ViewPort mViewPort;
	private ViewPager mViewPager;
	private TextView mTVBriefShort;
	private TextView mTVBriefLong;
	private ImageButton mIBDropBtnBrief;
	/**
	 * True while the full brief is shown and the short one hidden; onClick flips it and updateView
	 * resets it to false.
	 */
	private boolean droped_brief = false;
	private TextView mTVTicketCost;
	private TextView mTVOpenTime;
	private TextView mTVTel;
	private TextView mTVLevel;
	private TextView mTVAddress;
	private TextView mTVBusGuider;
	private TextView mTvGuiderPic; //景区导览图
	
	private LinearLayout guiderPicLlyt; //景区导览图的布局
	
	private TextView mTvComment; //评论
	
	private Button upload_comment_btn;
	
	
	private LinearLayout mLayoutSubPics;
	private TripApplication application;
	/**
	 * Scenic id from the launching intent's "id" extra, used as the key for the background
	 * database lookup.
	 */
	private String id;
	
	/**
	 * Pager pages, filled in the same loop as iViews so that the image at index i pairs with the
	 * dot at index i.
	 */
	private List<View> views;
	
	private ImageButton mIBPlayVoice;
	private ImageButton mIBStopVoice;
	private SeekBar		mSBVoiceProgress;
	
	private MediaPlayer mediaPlayer;
	
	private final int STATE_STOPED   = 0;
	private final int STATE_PLAYING  = 1;
	private final int STATE_PREPARING = 2;
	private final int STATE_PAUSED   = 3;
	/**
	 * Playback state is only ever one of the four values above. Play toggles between playing and
	 * paused, a stopped player is prepared again from scratch, and play does nothing while preparing.
	 */
	private int playState = STATE_STOPED;
	
	/**
	 * Voice path relative to the app folder or server root, set from the record in updateView;
	 * realVoiceUrl holds the full local path or server URL actually handed to the player.
	 */
	private String voiceUrl;
	private String realVoiceUrl;
	
	/**
	 * Runs MyTimerTask on its own thread; stopPlayVoice sets it back to null.
	 */
	private Timer mTimer;
	
	private RelativeLayout mLayoutSubScenics;
	/**
	 * Index dots matching views one to one; onPageSelected selects only the dot at the current
	 * page.
	 */
	private List<ImageView> iViews;
	
	private AlertDialog alertDialog;
	/**
	 * Numbers split from a multi-number phone field; phoneShow reads it, so it is filled before
	 * that call.
	 */
	private ArrayList<String> phoneList;
	private RelativeLayout mLayoutContent; 
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so every case runs
	 * on the UI thread, even when the message comes from the loader, the timer or the prepare
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case HANDLER_WHAT_UPDATE_UI:
				ProgressDialogUtil.dismissProgressDialog();
				updateView();
				break;
			case HANDLER_WHAT_PROGRESS_UPDATE:
				// The bar only moves while playing, so a pause freezes it and ticks that arrive
				// after stop or destroy are dropped.
				if (mediaPlayer != null && playState == STATE_PLAYING)
				{
					int position = mediaPlayer.getCurrentPosition();
					int duration = mediaPlayer.getDuration();
					if (duration > 0)
					{
						// Scales the position to the bar's range of 100: 30000 ms into a 120000 ms
						// clip gives 100 * 30000 / 120000 = 25. A duration that is not above zero
						// skips the update.
						long pos = mSBVoiceProgress.getMax() * position / duration;
						mSBVoiceProgress.setProgress((int)pos);
					}
					if (position == duration)
					{
						stopPlayVoice();
					}
				}
				break;
			case HANDLER_WHAT_PLAY_VOICE:
				// Set before the thread starts, so a second play tap while the source is opening
				// falls through playVoice with no effect.
				playState = STATE_PREPARING;
				new Thread(new Runnable()
		         {
		                 public void run() 
		                 {                                                  
		                         try
		                         {
		                                 // reset returns the player to idle, which setDataSource
		                                 // needs; prepare blocks while the file or stream opens,
		                                 // which is why it runs off the UI thread.
		                                 mediaPlayer.reset();
		                                 mediaPlayer.setDataSource(realVoiceUrl);
		                                 mediaPlayer.prepare();
		                         } 
		                         catch (IllegalArgumentException e)
		                         {
		                                 e.printStackTrace();
		                                 handler.sendEmptyMessage(HANDLER_WHAT_PLAY_FAILED);
		                         } 
		                         catch (IllegalStateException e) 
		                         {
		                                 e.printStackTrace();
		                                 handler.sendEmptyMessage(HANDLER_WHAT_PLAY_FAILED);
		                         }
		                         catch (IOException e) 
		                         {
		                                 e.printStackTrace();
		                                 handler.sendEmptyMessage(HANDLER_WHAT_PLAY_FAILED);
		                         }
		                 }
		         }).start();
				// stopPlayVoice cancels the timer and sets it to null, and a cancelled Timer cannot
				// schedule again, so a new one is created here, on the UI thread like every other
				// use of mTimer. The task polls every 500 ms.
				if (mTimer == null)
				{
					mTimer = new Timer();
				}
				mTimer.schedule(new MyTimerTask(),0,500);
				// The button shows the preparing animation until preparedListener swaps in the
				// playing icon; stop then start makes the animation run from its first frame.
				mIBPlayVoice.setImageResource(R.anim.voice_prepare_progress);
				AnimationDrawable anim = (AnimationDrawable)mIBPlayVoice.getDrawable();
				anim.stop();
				anim.start();
				break;
			case HANDLER_WHAT_PLAY_FAILED:
				// A source that cannot be opened returns the controls to stopped, unless stop or
				// closing the screen came first.
				if (playState == STATE_PREPARING)
				{
					stopPlayVoice();
					Toast.makeText(ScenicSpotDetailActivity.this, "语音播放失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
		
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity is registered with the application, and onDestroy removes it. init must
		// come after setContentView because it looks the views up.
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_scenic_spot_detail);
		init();
		// The record loads on the thread started in init, so mViewPort may still be null here, and
		// then this call does nothing; updateView calls it again after the load.
		updateCommentCount();
	}
	
	/**
	 * 初始化
	 */
	private void init()
	{
		id = getIntent().getStringExtra("id");
		
		// Content stays invisible and the progress dialog stays up until the handler's load case
		// runs updateView.
		mLayoutContent = (RelativeLayout)findViewById(R.id.scenic_spot_detail_content_layout);
		mLayoutContent.setVisibility(View.INVISIBLE);
		ProgressDialogUtil.showProgressDialog(this, "数据加载中,请稍候...");
		back_btn = (RelativeLayout)findViewById(R.id.scenicspot_back);
		title_tv = (TextView)findViewById(R.id.scenicspot_title_tv);
		back_btn.setOnClickListener(this);
		title_tv.setText(getIntent().getStringExtra("title"));
		
		mViewPager = (ViewPager)findViewById(R.id.scenic_spot_detail_viewpager);
		
		mTVBriefShort = (TextView)findViewById(R.id.scenic_spot_detail_brief_content_short);
		mTVBriefShort.setVisibility(View.VISIBLE);
		mTVBriefShort.setOnClickListener(this);
		
		mTVBriefLong = (TextView)findViewById(R.id.scenic_spot_detail_brief_content_long);
		mTVBriefLong.setVisibility(View.VISIBLE);
		mTVBriefLong.setOnClickListener(this);
		
		mIBDropBtnBrief = (ImageButton)findViewById(R.id.scenic_spot_detail_brief_dropbtn);
		// The drop button stays hidden until updateView shows it once there is data.
		mIBDropBtnBrief.setVisibility(View.GONE);
		mIBDropBtnBrief.setImageResource(R.drawable.icon_arrow_drop_down);
		mIBDropBtnBrief.setOnClickListener(this);
		
		mIBPlayVoice = (ImageButton)findViewById(R.id.scenic_spot_detail_playbtn_voice);
		mIBPlayVoice.setOnClickListener(this);
		
		mIBStopVoice = (ImageButton)findViewById(R.id.scenic_spot_detail_stopbtn_voice);
		mIBStopVoice.setOnClickListener(this);
		
		mSBVoiceProgress = (SeekBar)findViewById(R.id.scenic_spot_detail_seekbar_voice);
		
		mTVTicketCost = (TextView)findViewById(R.id.scenic_spot_detail_ticket_cost);
		mTVOpenTime   = (TextView)findViewById(R.id.scenic_spot_detail_opentime);
		
		mTVTel = (TextView)findViewById(R.id.scenic_spot_detail_tel);
		mTVTel.setOnClickListener(this);
		mTVLevel = (TextView)findViewById(R.id.scenic_spot_detail_level);
		
		mTVAddress = (TextView)findViewById(R.id.scenic_spot_detail_address);
		mTVAddress.setOnClickListener(this);
		
		mTVBusGuider = (TextView)findViewById(R.id.scenic_spot_detail_bus_guider);
		
		guiderPicLlyt = (LinearLayout)findViewById(R.id.scenic_spot_detail_guider_layout);
		mTvGuiderPic = (TextView)findViewById(R.id.scenic_spot_detail_guider);
		
		mTvComment = (TextView)findViewById(R.id.scenic_spot_detail_comments);
		mTvComment.setOnClickListener(this);
		upload_comment_btn = (Button)findViewById(R.id.scenic_spot_detail_upload_comment);
		upload_comment_btn.setOnClickListener(this);
		mLayoutSubPics = (LinearLayout)findViewById(R.id.scenic_spot_detail_layout_subpics);
		mLayoutSubScenics = (RelativeLayout)findViewById(R.id.scenic_spot_detail_layout);
		// One player serves the whole screen; its three listeners drive the buffering bar, the
		// start of playback and the return to stopped.
		try 
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(completionListener);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// A range of 100 lets buffering percentages go straight to the secondary progress and
		// keeps the progress math a percentage.
		mSBVoiceProgress.setMax(100);
		mSBVoiceProgress.setProgress(0);
		mSBVoiceProgress.setSecondaryProgress(0);
		
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// Database read off the UI thread; the load message is sent whether or not a
				// record was found, and updateView handles the null case.
				mViewPort = new ScenicSql(ScenicSpotDetailActivity.this).getScenicDetailById(id);
				handler.sendEmptyMessage(HANDLER_WHAT_UPDATE_UI);
			}
		}).start();
	}
	
	private void updateCommentCount()
	{
		if (mViewPort != null)
		{
			// Requests this spot's comment count by its record id; the reply is only used when its
			// msg field equals S000 and its count is non-empty.
			String url = Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00623&param=scenicid=" + mViewPort.getId();
			Log.i("userid", url);
			new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() 
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) 
				{
					try
					{
						JSONObject json = new JSONObject(responseInfo.result);
						String msg = json.getString("msg");
						if ("S000".equals(msg))
						{
							String count = json.getString("count");
							if (!TextUtils.isEmpty(count))
							{
								// Storing the count on the record lets the comments click decide
								// whether there is a list to open.
								mViewPort.setCount(count);
								mTvComment.setText(String.format(getResources().getString(R.string.scenicspot_commont_count), count));
							}
						}
					} 
					catch (JSONException e)
					{
						e.printStackTrace();	 
					}
				}
				
				@Override
				public void onStart() 
				{
					
				}
				
				// Failed requests and JSON errors leave the previous count text unchanged.
				@Override
				public void onFailure(HttpException arg0, String arg1) 
				{
					
				}
			});
		}
	}
	
	
	
	/**
	 * 更新视图
	 */
	private void updateView()
	{
		// With no record found the method does nothing, so the content stays hidden after the
		// dialog closes.
		if (mViewPort != null)
		{
			mLayoutContent.setVisibility(View.VISIBLE);
			mTVBriefLong.setVisibility(View.VISIBLE);
			mTVBriefLong.setText(mViewPort.getBackup());
			mTVBriefShort.setVisibility(View.VISIBLE);
			// The brief ends collapsed: short text visible, long text gone, and the drop button
			// shown with the down arrow set in init.
			mTVBriefLong.setVisibility(View.GONE);
			droped_brief = false;
			mIBDropBtnBrief.setVisibility(View.GONE);
			mIBDropBtnBrief.setVisibility(View.VISIBLE);
			mTVBriefShort.setText(mViewPort.getBackup());
			
			// Without a voice record the whole audio row is hidden and voiceUrl stays null, so
			// playVoice ignores taps.
			if (mViewPort.getScenicVoice() != null)
			{
				voiceUrl = mViewPort.getScenicVoice().getUrl();
			}
			else
			{
				LinearLayout layout = (LinearLayout)findViewById(R.id.scenic_spot_detail_voice_layout);
				layout.setVisibility(View.GONE);
			}
			
			mTVTicketCost.setText("景点门票:" + mViewPort.getTicket());
			String openTime = mViewPort.getOpentime();
			// An empty open time leaves the view's existing text in place, while an empty level
			// hides its view instead.
			if (!TextUtils.isEmpty(openTime))
			mTVOpenTime.setText("开放时间:" + openTime);
			String level = mViewPort.getLevel();
			if (TextUtils.isEmpty(level))
			{
				mTVLevel.setVisibility(View.GONE);
			}
			else
			{
				mTVLevel.setText("景点级别:" + level);
			}
			mTVTel.setText(mViewPort.getPhone() == null ? "" : mViewPort.getPhone());
			mTVAddress.setText(mViewPort.getAddress() == null ? "" : mViewPort.getAddress());
			mTVBusGuider.setText(mViewPort.getBusGuider() == null ? "" : mViewPort.getBusGuider());
			
			Pic guidePic = mViewPort.getGuidePic();
			// The guide row is hidden without a picture URL and only otherwise gets its click
			// listener, which is what lets onClick read getGuidePic() without a null check.
			if (guidePic == null || TextUtils.isEmpty(guidePic.getUrl())){
				guiderPicLlyt.setVisibility(View.GONE);
			} else{
				mTvGuiderPic.setOnClickListener(this);
			}
			
			getAndShowPics();
			// The sub-spot row is hidden when there are none; getAndShowSubpics also returns early
			// in that case.
			if (mViewPort.getSubScenics() == null || mViewPort.getSubScenics().size() == 0)
			{
				mLayoutSubScenics.setVisibility(View.GONE);
			}
			else
			{
				getAndShowSubpics();
			}
			// Count request made again, now that mViewPort holds the record id.
			updateCommentCount();
		}
	}
	
	/**
	 * 获得并显示景区图片
	 */
	@SuppressWarnings("deprecation")
	public void getAndShowPics()
	{
		// The lists are created on first use, and each call appends to them and to the dot layout.
		List<Pic> pics = mViewPort.getScenicPics();
		if (views == null)
		{
			views = new ArrayList<View>();
		}
		if (iViews == null)
		{
			iViews = new ArrayList<ImageView>();
		}
		// With no pictures the pager gets no adapter and the dot row keeps its visibility from the
		// layout.
		if (pics != null && pics.size() > 0)
		{
			LinearLayout layout = (LinearLayout)findViewById(R.id.scenic_spot_detail_viewpager_index_layout);
			layout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iconParams.leftMargin = 2;
			iconParams.rightMargin = 2;
			
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			for (int i = 0; i < pics.size(); i ++)
			{
				ImageView imgView = new ImageView(this);
				imgView.setFocusable(false);
				imgView.setLayoutParams(imgParams);
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String url = pics.get(i).getUrl();
				if (!TextUtils.isEmpty(url))
				{
					// A copy under the app folder comes first: for a url of pics/a.jpg, APP_PATH +
					// pics/a.jpg is checked, and if it is absent PROJECT_NAME + pics/a.jpg is
					// loaded from the server.
					if (FileUtil.checkFileExist(Constant.APP_PATH + url))
					{
						url = Constant.APP_PATH + url;
					}
					else
					{
						url = Constant.PROJECT_NAME + url;
					}
					bitmapUtils.display(imgView, url);
				}
				// Pages are added even when the URL is empty, which keeps pages and dots at the
				// same count.
				views.add(imgView);
				
				ImageView iconView = new ImageView(this);
				iconView.setLayoutParams(iconParams);
				iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iconView.setFocusable(false);
				iconView.setBackgroundResource(R.drawable.viewpager_index_point);
				// The first dot starts selected, matching the first page set on the pager below.
				if (i == 0)
					iconView.setSelected(true);
				else
					iconView.setSelected(false);
				layout.addView(iconView);
				iViews.add(iconView);
			}
			mViewPager.setAdapter(new PagerAdapter()
			{
				@Override
				public boolean isViewFromObject(View view, Object object) 
				{
					// Each page object is the view itself, since instantiateItem returns it, so
					// identity is the match test.
					return view == object;
				}
				
				@Override
				public int getCount() 
				{
					return views.size();
				}
				
				@Override
				public void destroyItem(ViewGroup container, int position, Object object) 
				{
					// A position always maps to the same view, so removing and re-adding it during
					// scrolling reuses one ImageView per picture.
					container.removeView(views.get(position));
				}
				
				@Override
				public Object instantiateItem(ViewGroup container, int position) 
				{
					container.addView(views.get(position), 0);
					return views.get(position);
				}
			});
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
			{
				@Override
				public void onPageSelected(int position) 
				{
					// Exactly one dot is selected, the one at the new page index; indexes line up
					// because views and iViews were filled together.
					for (int i = 0; i < iViews.size(); i ++)
					{
						if (i == position)
							iViews.get(i).setSelected(true);
						else
							iViews.get(i).setSelected(false);
					}
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				@Override
				public void onPageScrollStateChanged(int arg0) {}
			});
			mViewPager.setCurrentItem(0);
		}
	}
	
	/**
	 * 获得并显示子景区
	 */
	@SuppressWarnings("deprecation")
	public void getAndShowSubpics()
	{
		if (mViewPort.getSubScenics() == null || mViewPort.getSubScenics().size() == 0)
			return;
		// Fixed pixel sizes: each tile is 170 wide with 5 on each side, its image 130 high, and
		// the sub-spot name on one line underneath.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(170,LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(5, 0, 5, 0);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,130);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		
		for (int i = 0; i < mViewPort.getSubScenics().size(); i ++)
		{
			final SubScenic subScenic = mViewPort.getSubScenics().get(i);
			LinearLayout item = new LinearLayout(this);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setLayoutParams(linearParams);
			
			ImageView img = new ImageView(this);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(imgParams);
			img.setOnClickListener(new OnClickListener() 
			{
				// Holds this iteration's sub-spot so each tile opens its own entry in
				// SubScenicSpotDetailActivity.
				final SubScenic clickedSubScenic = subScenic;
				@Override
				public void onClick(View arg0) 
				{
					Intent intent = new Intent(ScenicSpotDetailActivity.this, SubScenicSpotDetailActivity.class);
					intent.putExtra("subScenic", clickedSubScenic);
					startActivity(intent);
				}
			});
			// Only the first picture of a sub-spot is shown, resolved local-first like the pager
			// images; a sub-spot without pictures gets a tile with no image that still opens on
			// click.
			if (subScenic.getScenicPics() != null && subScenic.getScenicPics().size() != 0)
			{
				String url = subScenic.getScenicPics().get(0).getUrl();
				if (!TextUtils.isEmpty(url))
				{
					if (FileUtil.checkFileExist(Constant.APP_PATH + url))
					{
						url = Constant.APP_PATH + url;
					}
					else
					{
						url = Constant.PROJECT_NAME + url;
					}
					bitmapUtils.display(img, url);
				}
			}
			item.addView(img);
			
			TextView tv = new TextView(this);
			tv.setLayoutParams(textParams);
			tv.setLines(1);
			tv.setTextColor(getResources().getColor(android.R.color.secondary_text_light));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(10);
			tv.setText(subScenic.getName());
			item.addView(tv);
			mLayoutSubPics.addView(item);
		}
	}

	@Override
	public void onClick(View v) 
	{
		// Until the background load sets mViewPort, every click is ignored, the back button
		// included.
		if (mViewPort != null)
		{
			switch (v.getId()) 
			{
			case R.id.scenic_spot_detail_brief_content_short:
			case R.id.scenic_spot_detail_brief_content_long:
			case R.id.scenic_spot_detail_brief_dropbtn:
				// The three brief views share one toggle; moving the drop button's BELOW rule
				// keeps it under whichever brief is visible, and the arrow icon flips to match.
				if (droped_brief)
				{
					mTVBriefLong.setVisibility(View.GONE);
					mTVBriefShort.setVisibility(View.VISIBLE);
					droped_brief = false;
					mIBDropBtnBrief.setImageResource(R.drawable.icon_arrow_drop_down);
					LayoutParams params = (LayoutParams) mIBDropBtnBrief.getLayoutParams();
					params.addRule(RelativeLayout.BELOW, R.id.scenic_spot_detail_brief_content_short);
					mIBDropBtnBrief.setLayoutParams(params);
				}
				else
				{
					mTVBriefLong.setVisibility(View.VISIBLE);
					mTVBriefShort.setVisibility(View.GONE);
					droped_brief = true;
					mIBDropBtnBrief.setImageResource(R.drawable.icon_arrow_close_up);
					LayoutParams params = (LayoutParams) mIBDropBtnBrief.getLayoutParams();
					params.addRule(RelativeLayout.BELOW, R.id.scenic_spot_detail_brief_content_long);
					mIBDropBtnBrief.setLayoutParams(params);
				}
				break;
			case R.id.scenic_spot_detail_playbtn_voice:
				// One button both pauses and plays; playVoice decides between resuming and
				// starting afresh.
				if (playState == STATE_PLAYING)
				{
					pausePlayVoice();
				}
				else
				{
					playVoice();
				}
				
				break;
			case R.id.scenic_spot_detail_stopbtn_voice:
				stopPlayVoice();
				break;
			case R.id.scenic_spot_detail_tel:
				if (!TextUtils.isEmpty(mViewPort.getPhone()))
				{
					// Numbers are separated by the 、 character. A separator after the first
					// character opens the chooser, so 111、222 gives a list of two; a single
					// number, or one starting with the separator, goes straight to the dialer,
					// which ACTION_DIAL only fills in.
					int indexno = mViewPort.getPhone().indexOf("、");
					if(indexno>0){//有多个号码，弹出框显示号码进行选择
						String[] strs= mViewPort.getPhone().split("[、]");
						phoneList = new ArrayList<String>();
						for(int i=0;i<strs.length;i++){
							phoneList.add(strs[i]);
						}
						phoneShow();
					}else{
						startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mViewPort.getPhone())));
					}
				}
				break;
			case R.id.scenic_spot_detail_address:
				// Opening the map needs a network; without one NetHelper.setNetworkMethod is
				// called instead. The map opens only when both coordinates are present, parsed as
				// doubles.
				if (NetHelper.checkNetWorkStatus(this))
				{
					String latitude = mViewPort.getScenicLatitude();
					String longitude = mViewPort.getScenicLongitude();
					if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
					{
						Intent intent = new Intent(this, MapActivity.class);
						intent.putExtra("title", mViewPort.getScenicName());
						intent.putExtra("lat", Double.parseDouble(latitude));
						intent.putExtra("lng", Double.parseDouble(longitude));
						startActivity(intent);
					}
				}
				else
				{
					NetHelper.setNetworkMethod(this);
				}
				break;
			case R.id.scenic_spot_detail_guider:
				// updateView attaches this listener only when the guide picture and its URL exist,
				// so getGuidePic() is not null here.
				String url = mViewPort.getGuidePic().getUrl();
				if (TextUtils.isEmpty(url)){
					Toast.makeText(ScenicSpotDetailActivity.this, "该景区暂无导览图", Toast.LENGTH_SHORT).show();
				}else{
					Intent it = new Intent(ScenicSpotDetailActivity.this, ScenicGuidePicActivity.class);
					it.putExtra("url", url);
					startActivity(it);
				}
				break;
			case R.id.scenic_spot_detail_upload_comment:
				if (NetHelper.checkNetWorkStatus(this))
				{
					Intent intent = new Intent(this, UploadCommentActivity.class);
					intent.putExtra("id", mViewPort.getId());
					startActivity(intent);
				}
				else
				{
					NetHelper.setNetworkMethod(this);
				}
				break;
			case R.id.scenic_spot_detail_comments:
				// The list opens only for a non-empty, non-zero count as stored by
				// updateCommentCount; before any successful count reply the tap does nothing.
				String count = mViewPort.getCount();
				if (!TextUtils.isEmpty(count) && Integer.parseInt(count) != 0)
				{
					if (NetHelper.checkNetWorkStatus(this))
					{
						Intent intent = new Intent(this, CommentListActivity.class);
						intent.putExtra("id", mViewPort.getId());
						startActivity(intent);
					}
					else
					{
						NetHelper.setNetworkMethod(this);
					}
				}
				break;
			case R.id.scenicspot_back:
				ScenicSpotDetailActivity.this.finish();
				break;
			}
		}
	}

	/**
	 * 手机选择型显示，该方法依赖phoneList数据，否则会显示为空（先确定数据生效，再调用该方法）
	 */
	private void phoneShow() {
		// A new dialog is built on each call and kept in alertDialog so the item listener can hide
		// it after dialing.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_phone,(ViewGroup) findViewById(R.id.layout_myview));

		//对布局中的控件进行配置
		ListView phoneView = (ListView) layout.findViewById(R.id.mylistview);
		//为phoneView适配数据
	    phoneView.setAdapter(new PhoneAdapter(this, phoneList));
	    //为每一个条目添加一个监听
	    phoneView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position indexes phoneList because PhoneAdapter is given that same list.
				startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ phoneList.get(position))));
				alertDialog.hide();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.show();

		return;
	}
	
	private void playVoice()
	{
		// An empty voiceUrl, as when the spot has no voice record, makes play do nothing.
		if (!TextUtils.isEmpty(voiceUrl))
		{
			// Resuming after a pause continues in place. Starting from stopped goes through file
			// lookup and preparation again. While preparing, a tap does nothing.
			if (playState == STATE_PAUSED)
			{
				mediaPlayer.start();
				playState = STATE_PLAYING;
				mIBPlayVoice.setImageResource(R.drawable.icon_voice_playing);
			}
			else if (playState == STATE_STOPED)
			{
				checkVoiceExistAndDownload();
			}
		}
	}
	
	private void checkVoiceExistAndDownload()
	{
		// The local copy lives at APP_PATH plus the relative voice path.
		String localVoice = Constant.APP_PATH + voiceUrl;
		if (FileUtil.checkFileExist(localVoice))
		{
			realVoiceUrl = localVoice;
			handler.sendEmptyMessage(HANDLER_WHAT_PLAY_VOICE);
		}
		else
		{
			if (NetHelper.checkNetWorkStatus(this))
			{
				// With no local copy, the voice and the sub-spots' voices are downloaded through
				// NetHelper while playback streams from the server URL; a later play that finds a
				// file at localVoice uses that file instead.
				NetHelper.downloadVoice(voiceUrl, localVoice);
				NetHelper.downloadSubVoices(mViewPort.getSubScenics());
				realVoiceUrl = Constant.PROJECT_NAME + voiceUrl;
				handler.sendEmptyMessage(HANDLER_WHAT_PLAY_VOICE);
			}
			else
			{
				// Offline with no local file, no play message is sent and the state stays stopped.
				NetHelper.setNetworkMethod(this);
			}
		}
	}
	
	private void pausePlayVoice()
	{
		// Guarded so pause is only called on a player that has started.
		if (playState == STATE_PLAYING)
		{
			mediaPlayer.pause();
			playState  = STATE_PAUSED;
			mIBPlayVoice.setImageResource(R.drawable.icon_voice_not_playing);
		}
	}
	
	private void stopPlayVoice()
	{
		// stop() is only called on a player that has started, and reset() returns it to idle for
		// the next play. One still preparing is left to its thread, and preparedListener then does
		// not start it.
		if (mediaPlayer != null && (playState == STATE_PLAYING || playState == STATE_PAUSED))
		{
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
		// The bar, state and icon are reset in every case, which completion, prepare failure and
		// onDestroy all rely on.
		mSBVoiceProgress.setProgress(0);
		mSBVoiceProgress.setSecondaryProgress(0);
		playState = STATE_STOPED;
		mIBPlayVoice.setImageResource(R.drawable.icon_voice_not_playing);
		
		// Cancelling the timer drops every progress task scheduled on it.
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		// Stopping also cancels the timer. After release the field is set to null, which the
		// handler's progress case and MyTimerTask both check.
		if (mediaPlayer != null)
		{
			// Stopping first clears the timer and sets the state to stopped before the player is
			// released.
			stopPlayVoice();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Pairs with addActivity in onCreate.
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the count is fetched again once mViewPort is
		// loaded.
		updateCommentCount();
		super.onResume();
	}

	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() 
	{
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// percent runs from 0 to 100, the bar's range, so it is used as is.
			mSBVoiceProgress.setSecondaryProgress(percent);
		}
	};
	
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() 
	{
		@Override
		public void onPrepared(MediaPlayer mp) 
		{
			// Reached after prepare() on the worker thread, and starting here is what actually
			// begins playback, unless stop was pressed while preparing.
			if (playState != STATE_PREPARING)
			{
				return;
			}
			mp.start();
			playState = STATE_PLAYING;
			mIBPlayVoice.setImageResource(R.drawable.icon_voice_playing);
		}
	};
	
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() 
	{
		@Override
		public void onCompletion(MediaPlayer mp) 
		{
			// The end of the guide is a stop, so the next play starts it again from the beginning.
			stopPlayVoice();
		}
	};
	
	class MyTimerTask extends TimerTask
	{
		 @Override
	     public void run() 
	     {
	         // Runs on the Timer thread, so it only posts a message; the handler updates the views
	         // on the UI thread.
	         if (mediaPlayer != null && playState == STATE_PLAYING)
	         {
	        		handler.sendEmptyMessage(HANDLER_WHAT_PROGRESS_UPDATE);
	         }
	     }
	}
}
