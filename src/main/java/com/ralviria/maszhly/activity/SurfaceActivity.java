/*
 * Plays a single video from the "url" extra on the layout's SurfaceView with an Android
 * MediaPlayer. onCreate builds the player, points it at the extra and starts preparing it in the
 * background. The surface callbacks attach and detach the display, onPrepared starts playback, and
 * onError shows a toast. The activity joins the application's activity list on create and leaves
 * it on destroy.
 */
package com.ralviria.maszhly.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.TripApplication;

/**
 * 视频播放界面: plays the "url" extra (a local path or an http address) on the SurfaceView.
 */
public class SurfaceActivity extends Activity implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	private TripApplication application;
	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.surface_layout);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		// The callback is registered before the player exists, but surfaceCreated runs only once
		// the surface is laid out, so by then mPlayer has been assigned.
		surfaceView.getHolder().addCallback(this);
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnErrorListener(this);
		try {
			mPlayer.setDataSource(getIntent().getStringExtra("url"));
			// prepareAsync returns at once; playback begins later in onPrepared, and the display
			// is attached independently whenever the surface appears.
			mPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// A failure to set the source, such as a missing or unreadable extra, goes through the
			// same toast path as a playback error, with codes 0 and 0.
			onError(mPlayer, 0, 0);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mPlayer != null) {
			mPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mPlayer != null) {
			mPlayer.setDisplay(null);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
		// Returning true marks the error as handled, so MediaPlayer does not go on to call an
		// OnCompletionListener.
		return true;
	}

	@Override
	protected void onDestroy() {
		mPlayer.release();
		// With the field nulled, a surfaceDestroyed callback that arrives after release skips the
		// released player.
		mPlayer = null;
		application.removeActivity(this);
		super.onDestroy();
	}
}
