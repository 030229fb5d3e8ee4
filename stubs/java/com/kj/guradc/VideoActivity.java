/*
 * Stand-in for the camera platform's video player (com.kj.guradc): a base Activity that shows the
 * subclass's layout, runs its hooks and plays an RTSP address through Android's MediaPlayer on the
 * subclass's SurfaceView (errors are logged). getRtsp asks the camera platform (through BaseAsyTask,
 * method "/geye/getRtsp") for the camera's address and answers through the callback.
 */
package com.kj.guradc;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.task.BaseAsyTask;

public abstract class VideoActivity extends Activity {
	private static final String TAG = "VideoActivity";
	private SurfaceView surfaceView;
	private SurfaceHolder surface;
	private MediaPlayer player;

	public abstract int setSurViewId();

	protected abstract void initComponents();

	protected abstract void initData();

	protected abstract int getMainContentViewId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getMainContentViewId());
		surfaceView = (SurfaceView) findViewById(setSurViewId());
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surface = holder;
				if (player != null) {
					player.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				surface = null;
				if (player != null) {
					player.setDisplay(null);
				}
			}
		});
		initComponents();
		initData();
	}

	public void RTSPClientPlay(String url, int mode) {
		play(url);
	}

	public void mplayer(String rtspAddr, Integer netType, Integer linkType) {
		play(rtspAddr);
	}

	public void getRtsp(int geyeId, int streamType, int type, HttpCallBack<BaseResponse> cb, String typeCode,
			String actionId) {
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("geyeId", geyeId);
		ffcsmap.put("streamType", streamType);
		ffcsmap.put("type", type);
		ffcsmap.put("typeCode", typeCode);
		ffcsmap.put("actionId", actionId);
		new BaseAsyTask(this, cb, "/geye/getRtsp", ffcsmap).execute(0);
	}

	private void play(String url) {
		release();
		try {
			player = new MediaPlayer();
			if (surface != null) {
				player.setDisplay(surface);
			}
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e(TAG, "cannot play " + url + ": " + what + "/" + extra);
					return true;
				}
			});
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "cannot play " + url, e);
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}
}
