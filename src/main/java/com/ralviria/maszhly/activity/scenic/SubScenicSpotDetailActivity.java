/*
 * Shows one sub scenic spot passed in the intent: its name, brief text, a swipeable picture pager
 * with index dots, and an optional voice guide. Voice playback is a small state machine kept in
 * playState (stopped, preparing, playing, paused) and driven from the play and stop buttons.
 * Starting a play sets the source path, then a Handler message runs reset, setDataSource and
 * prepare on a worker thread and starts a Timer whose 500 ms ticks come back to the same Handler
 * to move the seek bar. The MediaPlayer listeners finish the preparing and completion transitions,
 * and onDestroy stops and releases the player.
 */
package com.ralviria.maszhly.activity.scenic;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.common.SubScenic;
import com.ralviria.maszhly.bean.common.Voice;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SubScenicSpotDetailActivity extends Activity implements
		OnClickListener {

	private TripApplication application;

	private ViewPager mViewPager;
	private TextView mTVBrief;
	private LinearLayout voiceLlyt;
	private ImageButton mIBPlayVoice;
	private ImageButton mIBStopVoice;
	private SeekBar mSBVoiceProgress;

	private SubScenic subScenic;

	private List<ImageView> iViews;
	private List<View> views;

	/**
	 * Created once in init and reused for every play through reset(). It is null only after
	 * onDestroy, which the tick paths check.
	 */
	public MediaPlayer mediaPlayer;
	private String voiceUrl;
	/**
	 * Set by checkVoiceExistAndDownload just before HANDLER_WHAT_PLAY_VOICE is sent, then read by
	 * the preparing thread. It holds either the cached file path or Constant.PROJECT_NAME joined
	 * to the voice URL.
	 */
	private String realVoiceUrl;// 本地或者服务器
	/**
	 * Null whenever no play has been started since the last stop.
	 */
	private Timer mTimer;

	/**
	 * The moves are: stopped to preparing on HANDLER_WHAT_PLAY_VOICE, preparing to playing in
	 * onPrepared, playing and paused to each other on the play button, and any state to stopped in
	 * stopPlayVoice.
	 */
	private final int STATE_STOPED = 0;
	private final int STATE_PLAYING = 1;
	private final int STATE_PREPARING = 2;
	private final int STATE_PAUSED = 3;
	private int playState = STATE_STOPED;

	/**
	 * These message codes share no meaning with the play state numbers, even where the values
	 * match.
	 */
	private static final int HANDLER_WHAT_PROGRESS_UPDATE = 3;
	private static final int HANDLER_WHAT_PLAY_VOICE = 4;
	private static final int HANDLER_WHAT_PLAY_FAILED = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		this.setContentView(R.layout.activity_sub_scenic_spot_detail);
		init();
	}

	private void init() {
		// The intent must carry a SubScenic under "subScenic". Without one, the getName call below
		// fails.
		subScenic = (SubScenic) this.getIntent().getSerializableExtra(
				"subScenic");

		TextView mTVTitle = (TextView) findViewById(R.id.scenicspot_title_tv);
		mTVTitle.setText(subScenic.getName());
		RelativeLayout mIVTopLeft = (RelativeLayout) findViewById(R.id.scenicspot_back);
		mIVTopLeft.setVisibility(View.VISIBLE);
		mIVTopLeft.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.subScenicSpotDetail_viewpager);
		mTVBrief = (TextView) findViewById(R.id.subScenicSpotDetail_brief);
		mTVBrief.setText(subScenic.getBackup());

		Voice voice = subScenic.getVoice();
		// A missing voice gives an empty URL. That hides the voice controls and makes playVoice do
		// nothing.
		voiceUrl = voice == null ? "" : voice.getUrl();
		voiceLlyt = (LinearLayout) findViewById(R.id.subScenicSpotDetail_voice_layout);
		voiceLlyt.setVisibility(TextUtils.isEmpty(voiceUrl) ? View.GONE
				: View.VISIBLE);

		mIBPlayVoice = (ImageButton) findViewById(R.id.subScenicSpotDetail_playbtn_voice);
		mIBPlayVoice.setOnClickListener(this);
		mIBStopVoice = (ImageButton) findViewById(R.id.subScenicSpotDetail_stopbtn_voice);
		mIBStopVoice.setOnClickListener(this);
		mSBVoiceProgress = (SeekBar) findViewById(R.id.subScenicSpotDetail_seekbar_voice);

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(completionListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A maximum of 100 makes both progress values percentages, so the buffering percent can be
		// set as secondary progress directly.
		mSBVoiceProgress.setMax(100);
		mSBVoiceProgress.setProgress(0);
		mSBVoiceProgress.setSecondaryProgress(0);

		getAndShowPics();
	}

	private OnBufferingUpdateListener bufferingUpdateListener = new OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mSBVoiceProgress.setSecondaryProgress(percent);
		}
	};

	private OnPreparedListener preparedListener = new OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// A stop pressed while preparing leaves the player unstarted.
			if (playState != STATE_PREPARING) {
				return;
			}
			mp.start();
			// Only this listener switches a preparing player to STATE_PLAYING, so the progress
			// ticks begin once preparation has finished.
			playState = STATE_PLAYING;
			mIBPlayVoice.setImageResource(R.drawable.icon_voice_playing);
		}
	};

	private OnCompletionListener completionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// The end of the voice is a stop, so the next play starts it again from the beginning.
			stopPlayVoice();
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_WHAT_PROGRESS_UPDATE:
				// A tick queued before stop or onDestroy finds the player reset or gone.
				if (mediaPlayer == null || playState != STATE_PLAYING) {
					break;
				}
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();

				if (duration > 0) {
					// Progress scales the position to the bar maximum. For example, position 30000
					// ms and duration 120000 ms give 100 * 30000 / 120000 = 25.
					long pos = mSBVoiceProgress.getMax() * position / duration;
					mSBVoiceProgress.setProgress((int) pos);
				}

				// This is a second way to reach the end besides completionListener. Stopping twice
				// is harmless because stopPlayVoice touches the player only while it is playing or
				// paused.
				if (position == duration) {
					stopPlayVoice();
				}
				break;

			case HANDLER_WHAT_PLAY_VOICE:
				// Setting preparing before the thread starts makes a play tap do nothing in
				// playVoice and lets onPrepared check that no stop came in between.
				playState = STATE_PREPARING;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// prepare() blocks, so it runs off the main thread. Every failure is sent
						// back as a message so the UI is changed only on the main thread.
						try {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(realVoiceUrl);
							mediaPlayer.prepare();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(HANDLER_WHAT_PLAY_FAILED);
						} catch (IllegalStateException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(HANDLER_WHAT_PLAY_FAILED);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(HANDLER_WHAT_PLAY_FAILED);
						}
					}
				}).start();
				// stopPlayVoice() cancels and clears the timer, and a cancelled Timer cannot
				// schedule again, so a new one is made for each play, on the main thread like
				// every other use of mTimer.
				if (mTimer == null) {
					mTimer = new Timer();
				}
				mTimer.schedule(new MyTimerTask(), 0, 500);

				// The preparing animation shows until onPrepared sets the playing icon. Calling
				// stop before start restarts the frames from the first one.
				mIBPlayVoice.setImageResource(R.anim.voice_prepare_progress);
				AnimationDrawable anim = (AnimationDrawable) mIBPlayVoice.getDrawable();
				anim.stop();
				anim.start();
				break;

			case HANDLER_WHAT_PLAY_FAILED:
				// A source that cannot be opened returns the controls to stopped, unless stop or
				// closing the screen came first.
				if (playState == STATE_PREPARING) {
					stopPlayVoice();
					Toast.makeText(SubScenicSpotDetailActivity.this, "语音播放失败",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Runs on the Timer's own thread and only posts a message, so the seek bar is read and set on
	 * the main thread. The state check sends no ticks while preparing or paused.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			if (mediaPlayer != null && playState == STATE_PLAYING) {
				handler.sendEmptyMessage(HANDLER_WHAT_PROGRESS_UPDATE);
			}
		}
	}

	/**
	 * 下载、显示图片
	 */
	private void getAndShowPics() {
		List<Pic> pics = subScenic.getScenicPics();
		if (pics != null && pics.size() > 0) {
			if (views == null) {
				views = new ArrayList<View>();
			}
			if (iViews == null) {
				iViews = new ArrayList<ImageView>();
			}
			// 索引点
			LinearLayout layout = (LinearLayout) findViewById(R.id.subScenicSpotDetail_viewpager_index_layout);
			layout.setVisibility(View.VISIBLE);

			LayoutParams imgParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			LayoutParams iconParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iconParams.leftMargin = 2;
			iconParams.rightMargin = 2;

			BitmapUtils bu = new BitmapUtils(this);
			for (int i = 0; i < pics.size(); i++) {
				ImageView imgView = new ImageView(this);
				imgView.setLayoutParams(imgParams);
				imgView.setScaleType(ScaleType.CENTER_CROP);
				String url = pics.get(i).getUrl();
				if (!TextUtils.isEmpty(url)) {
					// A copy already saved under Constant.APP_PATH is used first. Otherwise the
					// path is joined to Constant.PROJECT_NAME. A picture with an empty URL still
					// gets a blank page and a dot.
					if (FileUtil.checkFileExist(Constant.APP_PATH + url)) {
						url = Constant.APP_PATH + url;
					} else {
						url = Constant.PROJECT_NAME + url;
					}
					bu.display(imgView, url);
				}
				views.add(imgView);

				ImageView iconView = new ImageView(this);
				iconView.setLayoutParams(iconParams);
				iconView.setScaleType(ScaleType.FIT_CENTER);
				iconView.setBackgroundResource(R.drawable.viewpager_index_point);
				// Only the first dot starts selected, to match setCurrentItem(0) below.
				if (i == 0) {
					iconView.setSelected(true);
				} else {
					iconView.setSelected(false);
				}
				layout.addView(iconView);
				iViews.add(iconView);
			}
			// The pages are the prebuilt ImageViews themselves. instantiateItem returns the view
			// it adds, which is why isViewFromObject can compare by identity.
			mViewPager.setAdapter(new PagerAdapter() {

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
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
					container.addView(views.get(position), 0);
					return views.get(position);
				}

			});

			mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Exactly one dot, the one at the new page index, ends up selected.
					for (int i = 0; i < iViews.size(); i++) {
						if (i == position)
							iViews.get(i).setSelected(true);
						else
							iViews.get(i).setSelected(false);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			mViewPager.setCurrentItem(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The play button works as a toggle. It pauses when playing and otherwise asks playVoice
		// to resume or load.
		case R.id.subScenicSpotDetail_playbtn_voice:
			if (playState == STATE_PLAYING)
				pausePlayVoice();
			else
				playVoice();
			break;

		case R.id.subScenicSpotDetail_stopbtn_voice:
			stopPlayVoice();
			break;

		case R.id.scenicspot_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 播放语音
	 */
	private void playVoice() {
		if (!TextUtils.isEmpty(voiceUrl)) {
			// A paused player resumes where it was without preparing again. A stopped one goes
			// through the full load path. The playing case is handled in onClick as a pause, and
			// a preparing one ignores the tap.
			if (playState == STATE_PAUSED) {
				mediaPlayer.start();
				playState = STATE_PLAYING;
				mIBPlayVoice.setImageResource(R.drawable.icon_voice_playing);
			} else if (playState == STATE_STOPED) {
				checkVoiceExistAndDownload();
			}
		}
	}

	/**
	 * 判断语音是否存在，不存在则下载
	 */
	private void checkVoiceExistAndDownload() {
		// The cache name comes from the file name in voiceUrl under Constant.VOICE_CACHE. A cached
		// file is played locally. Otherwise, with a network, a download to that cache path is
		// requested and this play uses the server path. Without a network, setNetworkMethod is
		// called and the state stays stopped.
		String localVoice = Constant.VOICE_CACHE + FileUtil.getFileNameFromPath(voiceUrl);
		if (FileUtil.checkFileExist(localVoice)) {
			realVoiceUrl = localVoice;
			handler.sendEmptyMessage(HANDLER_WHAT_PLAY_VOICE);
		} else {
			if (NetHelper.checkNetWorkStatus(this)) {
				NetHelper.downloadVoice(voiceUrl, localVoice);
				realVoiceUrl = Constant.PROJECT_NAME + voiceUrl;
				handler.sendEmptyMessage(HANDLER_WHAT_PLAY_VOICE);
			} else {
				NetHelper.setNetworkMethod(this);
			}
		}
	}

	/**
	 * 暂停播放
	 */
	private void pausePlayVoice() {
		// The Timer keeps running while paused, but MyTimerTask sends no ticks until the state is
		// playing again.
		if (playState == STATE_PLAYING) {
			mediaPlayer.pause();
			playState = STATE_PAUSED;
			mIBPlayVoice.setImageResource(R.drawable.icon_voice_not_playing);
		}
	}

	/**
	 * 停止播放
	 */
	private void stopPlayVoice() {
		// Only touches the player when it has started. One still preparing is left to its thread,
		// and preparedListener then does not start it. The UI and the timer are reset in every
		// case.
		if (mediaPlayer != null
				&& (playState == STATE_PLAYING || playState == STATE_PAUSED)) {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
		// The bar, the state and the icon are reset even when the player was still preparing. That
		// is what makes a later onPrepared or failure message do nothing.
		mSBVoiceProgress.setProgress(0);
		mSBVoiceProgress.setSecondaryProgress(0);
		playState = STATE_STOPED;
		mIBPlayVoice.setImageResource(R.drawable.icon_voice_not_playing);

		// cancel stops further ticks, and clearing the field lets the next play create a new
		// Timer.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the native player so it is not left holding audio resources after the screen
		// closes. Stopping touches only a started player and also cancels the timer.
		if (mediaPlayer != null) {
			stopPlayVoice();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// The activity leaves the application's list only after its player is released.
		application.removeActivity(this);
		super.onDestroy();
	}
}
