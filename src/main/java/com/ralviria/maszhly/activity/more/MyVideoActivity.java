/*
 * Plays a camera stream in landscape inside a VideoActivity, supplying the surfaceView id and the
 * myvideoplay layout. With no geyeId, streamType or typeCode extras, it plays the fixed rtsp
 * address directly; otherwise it asks getRtsp for an address and plays that in callBack.
 */
package com.ralviria.maszhly.activity.more;

import android.content.pm.ActivityInfo;

import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.ralviria.maszhly.R;
import com.kj.guradc.VideoActivity;

public class MyVideoActivity extends VideoActivity implements HttpCallBack<BaseResponse> {

	@Override
	public int setSurViewId() {
		return R.id.surfaceView;
	}

	@Override
	protected void initComponents() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		int geyeId = getIntent().getIntExtra("geyeId", 0);
		int streamType = getIntent().getIntExtra("streamType", 0);
		String typeCode = getIntent().getStringExtra("typeCode");
		String actionId = getIntent().getStringExtra("actionId");
		// actionId becomes an empty string when absent, so getRtsp never receives null.
		if (actionId == null) {
			actionId = "";
		}
		// 无参数时播放默认地址，否则先向服务端请求播放地址
		if (geyeId == 0 && streamType == 0 && typeCode == null) {
			RTSPClientPlay(rtsp, 1);
		} else {
			getRtsp(geyeId, streamType, 2, this, typeCode, actionId);
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.myvideoplay;
	}

	private String rtsp = "rtsp://203.0.113.20:8554/device/dev0003/main";

	@Override
	public void callBack(BaseResponse response, String msg) {
		// Only return code "1" starts playback; any other response is ignored without a message.
		if ("1".equals(response.getReturnCode())) {
			mplayer(response.getGeye().getRtspAddr(), response.getGeye().getNetType(), response
					.getGeye().getLinkType());
		}
	}

}
