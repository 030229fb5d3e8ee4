/*
 * Shows the app's modal dialogs: a spinner progress dialog, a horizontal download dialog, a video
 * prompt, a no-update notice, and a new-version dialog whose progress area is fed by download
 * callbacks. Static fields hold the current spinner and version dialog so that later show or
 * dismiss calls can reach them, and dismissProgressDialog closes both. The version flow starts in
 * showNeedUpdateDialog. Its update button broadcasts a start-download intent and switches
 * updateFlag to 2. After that, repeated updateDownNewVersionProgress calls write into the text and
 * bar views that showNeedUpdateDialog stored. All of this state is static and shared by every
 * caller.
 */
package com.ralviria.maszhly.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.SurfaceActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 进度条Dialog工具类
 *
 */
@SuppressLint("NewApi")
public class ProgressDialogUtil {

    // 进度条Dialog 
    private static ProgressDialog mProgressDialog = null;
 // 版本更新提示Dialog 
    private static Dialog versionUpdateDialog = null;
    // 版本更新提示文字
    private static TextView mTVUpdatePrompt = null;
    // 版本更新进度条
    private static ProgressBar mPBUpdateProgress = null;
    // 版本更新值 1表示开始版本更新 2表示后台更新
    private static int updateFlag = 1;
 // 版本更新最后一次下载百分比
    private static int lastPercent = 0;

    /**
     * 显示进度条Dialog
     * 
     * @param context
     * @param message 
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        // The old spinner is replaced rather than stacked. Because dismissProgressDialog handles
        // both fields, a showing version-update dialog is closed here too.
        if (mProgressDialog != null) { // 存在则先取消
            dismissProgressDialog();
        }

        ProgressDialog dialog = new ProgressDialog(context);
        // A null message throws NullPointerException here, before any dialog is shown.
        dialog.setMessage(message.toString()); // 加载提示信息
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);//// 设置ProgressDialog 的进度条是否不明确    
        dialog.setCancelable(true); // 设置ProgressDialog 是否可以按退回按键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog 外是否取消Dialog 进度条    
        // Stored so that dismissProgressDialog and the next show call can close it.
        mProgressDialog = dialog;
        mProgressDialog.show();

        return mProgressDialog;
    }
    
    /**
     * 显示进度条Dialog
     * 
     * @param context
     * @param message 
     * @param cancel 
     */
    public static ProgressDialog showProgressDialog(Context context, String message,boolean cancel) {
        // Same as the two-argument overload, except that cancel decides whether the back key
        // closes the dialog. Outside touches never close it.
        if (mProgressDialog != null) { // 存在则先取消
            dismissProgressDialog();
        }

        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message.toString()); // 加载提示信息
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);//// 设置ProgressDialog 的进度条是否不明确    
        dialog.setCancelable(cancel); // 设置ProgressDialog 是否可以按退回按键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog 外是否取消Dialog 进度条    
        mProgressDialog = dialog;
        mProgressDialog.show();

        return mProgressDialog;
    }

    /**
     * 取消进度条提示框
     */
    public static void dismissProgressDialog() {
        // A dialog that exists but is no longer showing is neither dismissed nor cleared, so the
        // field keeps its reference until a show call replaces it.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
        // Also closes the version-update dialog. Clearing the field makes the next
        // showNeedUpdateDialog build a new one.
        if(versionUpdateDialog!=null){
         if(versionUpdateDialog.isShowing()){
          versionUpdateDialog.dismiss();
          versionUpdateDialog= null;
         }
        }
    }
    
 // 进度条对话框
 public static ProgressDialog showProgressDialog(Activity context) {
  // Not stored in mProgressDialog, so dismissProgressDialog never closes it. The caller must
  // dismiss the returned dialog and drive it with setProgress on a 0 to 100 scale.
  ProgressDialog mProDialog = new ProgressDialog(context);
  // 设置样式为水平进度条
  mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
  // 设置提示信息
  mProDialog.setMessage("请稍等...");
  // 设置标题
  mProDialog.setTitle("下载数据中");
  // 设置最大进度
  mProDialog.setMax(100);
  // Neither outside touches nor the back key close it, so it stays up until code dismisses it.
  mProDialog.setCanceledOnTouchOutside(false);
  // 设置以外不可取消
  mProDialog.setCancelable(false);
  // 设置不确定模式
  mProDialog.setIndeterminate(false);
  // 显示
  mProDialog.show();
  return mProDialog;
 }
 
 /**
  * The confirm button opens SurfaceActivity with a url extra built from Constant.PROJECT_NAME.
  * Either button closes the dialog.
  */
 public static void showVideoDialog(final Activity context){
 	   final Dialog dialog = new Dialog(context,android.R.style.Theme_Dialog);
 	   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 	   dialog.setContentView(R.layout.dialog_nwb);
 	   TextView dialog_title=(TextView)dialog.findViewById(R.id.dialog_nwb_title);
 	   dialog_title.setText("提示");
 	   TextView dialog_msg=(TextView)dialog.findViewById(R.id.dialog_nwb_msg);
 	   dialog_msg.setText("相关视频不存在,是否在线播放?");
 	   Button bt1=(Button)dialog.findViewById(R.id.dialog_nwb_btn1);
 	  Button bt2=(Button)dialog.findViewById(R.id.dialog_nwb_btn2);
 	   bt1.setTextSize(20);
 	   bt1.setText("确  定");
 	   bt2.setTextSize(20);
 	   bt2.setText("取消");
 	   bt1.setOnClickListener(new View.OnClickListener() {
 	        @Override
 	        public void onClick(View v) {
 	        	Intent intent = new Intent(context,
 	   					SurfaceActivity.class);
 	             intent.putExtra("url",
 	             Constant.PROJECT_NAME + "iytx/audio/kbsdmas.mp4");
 	               context.startActivity(intent);// 启动播放界面
 	            dialog.dismiss();
 	        }
 	    });
 	   bt2.setOnClickListener(new View.OnClickListener() {
 	        @Override
 	        public void onClick(View v) {
 	            dialog.dismiss();
 	        }
 	    });
 	   dialog.show();
 } 
 
 /**
  * 显示无更新对话框
  * @param context
  */
 public static void showNoUpdateDialog(final Activity context){
  // Single-button notice on the dialog_nwb layout. The second button is hidden and the first only
  // closes the dialog.
  final Dialog dialog = new Dialog(context,android.R.style.Theme_Dialog);
  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  dialog.setContentView(R.layout.dialog_nwb);
  TextView dialog_title=(TextView)dialog.findViewById(R.id.dialog_nwb_title);
  dialog_title.setText("提示");
  TextView dialog_msg=(TextView)dialog.findViewById(R.id.dialog_nwb_msg);
  dialog_msg.setText("恭喜您！\n当前已是最新版本!");
  Button bt1=(Button)dialog.findViewById(R.id.dialog_nwb_btn1);
  Button bt2=(Button)dialog.findViewById(R.id.dialog_nwb_btn2);
  bt2.setVisibility(Button.GONE);
  bt1.setTextSize(20);
  bt1.setText("确  定");
  bt1.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           dialog.dismiss();
       }
   });
  dialog.show();
 } 
 
 /**
  * 显示更新对话框
  * @param bundle
  * @param context
  * @param clickListener
  */
 public static void showNeedUpdateDialog(final Bundle bundle,final Activity context,View.OnClickListener clickListener){
  final TripApplication application=TripApplication.getInstance();
  // updateFlag follows the application's downloading flag. A value of 1 offers the update; 2 means
  // a download is running, so the dialog opens in progress mode.
  if (!application.isNewVersionDownloading()) {
   updateFlag=1;
   // a dialog kept from a download sent to the background is built anew
   if (versionUpdateDialog!=null && !versionUpdateDialog.isShowing()) versionUpdateDialog=null;
  }else {
   updateFlag=2;
  }
  // The dialog is built only while versionUpdateDialog is null. Later calls during a download, or
  // while it shows, just show the existing one, so the texts and listeners keep the first bundle's
  // values. The static progress views also keep pointing at that first dialog.
  if (versionUpdateDialog==null) {
   versionUpdateDialog = new Dialog(context,android.R.style.Theme_Dialog);
   versionUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
   versionUpdateDialog.setContentView(R.layout.dialog_download_new_version);
      TextView dialog_title=(TextView)versionUpdateDialog.findViewById(R.id.dialogDownloadNewVersion_title);
      dialog_title.setText("检测到新版本!");
      final TextView dialogMsg1=(TextView)versionUpdateDialog.findViewById(R.id.dialogDownloadNewVersion_msg1);
      dialogMsg1.setText("新版本:V"+bundle.getString("versionName"));
      final TextView dialogMsg2=(TextView)versionUpdateDialog.findViewById(R.id.dialogDownloadNewVersion_msg2);
      dialogMsg2.setVisibility(TextView.VISIBLE);
      // A missing or empty versionBrief leaves only the question. Otherwise the notes go between a
      // heading line and the question.
      if (TextUtils.isEmpty(bundle.getString("versionBrief"))) {
                      dialogMsg2.setText("是否立即更新？");
      }else {
                      dialogMsg2.setText("更新说明:\n"+bundle.getString("versionBrief")+"\n是否立即更新？");
      }
      final Button bt1=(Button)versionUpdateDialog.findViewById(R.id.dialogDownloadNewVersion_btn1);
      final Button bt2=(Button)versionUpdateDialog.findViewById(R.id.dialogDownloadNewVersion_btn2);
      bt1.setTextSize(20);
      bt1.setText("更新");
      bt2.setTextSize(20);
      bt2.setText("取消");
      final LinearLayout progresslayout=(LinearLayout)versionUpdateDialog.findViewById(R.id.dialogDownloadNewVersion_progresslayout);
      progresslayout.setVisibility(LinearLayout.GONE);
      // Both views go into static fields so updateDownNewVersionProgress can reach them later. The
      // prompt starts at a connecting message and the bar at 0 of 100.
      mTVUpdatePrompt=(TextView)versionUpdateDialog.findViewById(R.id.dialogDownloadNewVersion_prompt);
      mTVUpdatePrompt.setText("正在连接...");
      mPBUpdateProgress=(ProgressBar)versionUpdateDialog.findViewById(R.id.dialogDownloadNewVersion_progress);
      mPBUpdateProgress.setProgress(0);
      mPBUpdateProgress.setMax(100);
      // Flag 1 shows the notes with update and cancel buttons. Flag 2 hides the notes and the
      // update button, shows the progress area, and relabels cancel as background update.
      if (updateFlag==1) {
       dialogMsg2.setVisibility(TextView.VISIBLE);
       progresslayout.setVisibility(LinearLayout.GONE);
       bt1.setText("更新");
       bt2.setText("取消");
      }else {
       dialogMsg2.setVisibility(TextView.GONE);
       progresslayout.setVisibility(LinearLayout.VISIBLE);
       bt1.setVisibility(Button.GONE);
       bt2.setText("后台更新");
      }
       bt1.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
      // Acts only in flag 1. Once the download starts, the button is hidden and the flag is 2, so
      // this dialog cannot send a second start broadcast.
      if (updateFlag==1) {
       Intent intent=new Intent("downloadVersionDataStart");
       intent.putExtra("url",  bundle.getString("url"));
       context.sendBroadcast(intent);//发开始下载广播
       // Reset so the new download compares against 0. A first report of 0% matches and is
       // skipped, so the connecting prompt stays until progress reaches 1%.
       lastPercent=0;
       dialogMsg2.setVisibility(TextView.GONE);
       progresslayout.setVisibility(LinearLayout.VISIBLE);
       bt1.setVisibility(Button.GONE);
       bt2.setText("后台更新");
       updateFlag=2;
                                       // With this flag set, later showNeedUpdateDialog calls
                                       // start in flag 2 and keep this dialog.
                                       application.setNewVersionDownloading(true);
      }
     }
    });
    // Without a caller listener, the second button dismisses the dialog. In flag 1 (cancel) it
    // also clears the field so the next call rebuilds. In flag 2 (background) the dialog is kept,
    // so progress updates still reach its views and reopening shows it.
    if (clickListener==null) {
       bt2.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
        versionUpdateDialog.dismiss();
        if (updateFlag==1) {// 取消下载
         versionUpdateDialog=null;
        }
        
       }
      });
    }else {
     // A caller listener replaces that behaviour entirely, so dismissing and clearing the dialog
     // become the caller's job.
     bt2.setOnClickListener(clickListener);
    }
   
  }
   // Reached on every call, whether the dialog was just built or reused.
   versionUpdateDialog.show();
 }
 
 
 /**
  * 更新下载进度
  * @param current
  * @param all
  */
 public static void updateDownNewVersionProgress(int current,int all){
  // The division is done in double, so an all of 0 throws nothing: 0/0 is NaN and casts to 0, and
  // any current above 0 gives Infinity, which casts to Integer.MAX_VALUE. Example: 524288 of
  // 1048576 is 0.5 times 100, so 50.
  int percent=(int)((double)current/all*100);
  // Redraws only when the whole percent changes, so chunks within the same percent cause no view
  // updates.
  if (percent!=lastPercent) {
   if (mTVUpdatePrompt!=null) {
    mTVUpdatePrompt.setText("正在下载..."+"("+byte2M(current)+"M/"+byte2M(all)+"M)");
   }
   
   if (mPBUpdateProgress!=null) {
    mPBUpdateProgress.setMax(100);
             mPBUpdateProgress.setProgress(percent);
             // lastPercent advances only when the bar exists. Without the bar, the text is
             // rewritten on every call whose percent differs from the old value.
             lastPercent=percent;
   }
  }
 }

 /**
  * Converts bytes to megabytes (1<<20 is 1048576 bytes) and rounds to two decimals only when that
  * does not make the text longer.
  */
 private static double byte2M(int current){
	 double megabytes=(double)current/(1<<20);  
	 // Locale.US symbols keep the decimal point as '.', which Double.parseDouble below requires.
	 DecimalFormat df = new DecimalFormat("", new DecimalFormatSymbols(Locale.US));
	 df.applyPattern("#.00"); 
	 // Example: 1294336 bytes is 1.234375, whose 8-character text is longer than '1.23', so 1.23
	 // is returned. For 1572864 bytes, '1.5' is shorter than '1.50', so 1.5 stays. Values under 1
	 // format as '.50', which still parses.
	 if (String.valueOf(megabytes).length()>=df.format(megabytes).length()) {
		 megabytes = Double.parseDouble(df.format(megabytes));
	 }
	 return megabytes;
 }
 
}
