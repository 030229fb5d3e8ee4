/*
 * Shows a detail page whose title, web address, inline HTML and optional header image path all
 * come from the launching intent's extras. The activity registers itself with the application
 * object in onCreate and removes itself in onDestroy. Inline HTML from desc takes precedence over
 * loading the address, and a relative address is resolved against Constant.PROJECT_NAME. The title
 * scrolls as a marquee once it has focus, which is set up on touch and on each resume. The nested
 * JSInterface parses "key=value&key=value" strings and posts navigation to the scenic-spot screen
 * through the shared Handler.
 */
package com.ralviria.maszhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.scenic.ScenicSpotDetailActivity;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.BitmapUtils;

public class WebPhotoActivity extends Activity implements View.OnClickListener {

    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String DESC = "desc";
    public static final String IMGURL = "IMGURL";
    private TripApplication application;

    private WebView mWebView;
    private ImageView ivBack;
    private BitmapUtils bitmapUtils;
    TextView tv;
    private ImageView iv_top;

    /**
     * Created along with the activity and bound to that thread's looper, so runnables posted from
     * JSInterface run there rather than on the caller's thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (TripApplication) getApplication();
        application.addActivity(this);
        setContentView(R.layout.activity_webphoto);
        bitmapUtils = new BitmapUtils(this);
        // getExtras() is null when the intent carries no extras, so these reads require the
        // launcher to attach at least one extra.
        String title = getIntent().getExtras().getString(TITLE);
        String url = getIntent().getExtras().getString(URL);
        String desc = getIntent().getExtras().getString(DESC);
        String imageurl = getIntent().getExtras().getString(IMGURL);
        tv = (TextView) findViewById(R.id.pub_title_txt);
        // Returning true consumes the touch; the marquee only scrolls while the TextView holds
        // focus, hence the focus calls before enabling it.
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv.setFocusable(true);
                tv.setFocusableInTouchMode(true);
                tv.requestFocus();
                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tv.setMarqueeRepeatLimit(-1);
                return true;
            }
        });
        ivBack = (ImageView) findViewById(R.id.pub_left_btn);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        iv_top = (ImageView) findViewById(R.id.iv_top);

        // The image path is treated as relative and prefixed with the project base; without one
        // the view is set GONE so it takes no layout space.
        if (imageurl != null) {
            bitmapUtils.display(iv_top, Constant.PROJECT_NAME + imageurl);
        } else {
            iv_top.setVisibility(View.GONE);
        }

        mWebView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {

                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

        });

        // Only null or a single space count as missing here, so an empty string gives a blank
        // title rather than the default.
        if (title != null && !" ".equals(title)) {
            tv.setText(title);
        } else {
            tv.setText("详情");
        }

        // The address acts only as a gate when desc has content: with url "x" and desc
        // "<p>hi</p>", the paragraph is rendered and "x" is never loaded. A desc of the literal
        // text "null" is treated as absent.
        if (url != null && !" ".equals(url)) {
            if (desc != null && !"null".equals(desc) && !"".equals(desc)) {
                mWebView.loadDataWithBaseURL(null, desc, "text/html", "utf-8",
                        null);
            } else {

                if (url.indexOf("http://") != -1
                        || url.indexOf("https://") != -1) {
                    mWebView.loadUrl(url);
                } else {
                    mWebView.loadUrl(Constant.PROJECT_NAME + url);
                }
            }
            mWebView.requestFocus(View.FOCUS_DOWN);
        }

    }

    final class JSInterface {//与js互通时用到

        /**
         * Only the first two '&' parts are read; "type=0&id=12" opens ScenicSpotDetailActivity
         * with extra "id" set to "12". A type of "1" does nothing, and a part without '=' makes
         * split("=")[1] throw inside the posted runnable.
         */
        public void toScenicSpot(final String s) {
            Log.d("-----  toScenicSpot  -----", s);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (s != null && !"".equals(s)) {
                        if (s.contains("&")) {
                            String[] params = s.split("&");
                            String pType = params[0];
                            String pId = params[1];
                            String type = pType.split("=")[1];
                            String id = pId.split("=")[1];
                            if ("0".equals(type)) {// 0：景区
                                Intent intent = new Intent(WebPhotoActivity.this,
                                        ScenicSpotDetailActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            } else if ("1".equals(type)) {

                            }
                        }
                    }

                }
            });

        }
    }

    @Override
    protected void onResume() {
        // Repeats the touch setup so the marquee runs when the page returns, without waiting for a
        // tap.
        tv.setFocusable(true);
        tv.setFocusableInTouchMode(true);
        tv.requestFocus();
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setMarqueeRepeatLimit(-1);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onCreate so the application's activity list does not keep a
        // finished screen.
        application.removeActivity(this);
        super.onDestroy();
    }

}
