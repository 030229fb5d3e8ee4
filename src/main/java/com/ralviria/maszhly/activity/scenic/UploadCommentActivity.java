/*
 * An Android screen for writing a text comment on the item whose "id" comes in the launching
 * intent, with an optional picture attachment. All clicks go through onClick and are told apart by
 * view id. The attachment button opens a bottom popup offering camera or gallery; the picked image
 * returns through onActivityResult and is kept in fileInfo, and its name is shown in the bottom
 * bar. The commit button validates the text and starts PageTask, which posts id and comment to the
 * server and closes the screen when the reply succeeds. commitOperate fills the comment and id
 * fields, and PageTask reads them from its background thread.
 */
package com.ralviria.maszhly.activity.scenic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.adapter.GalleryPageAdapter;
import com.ralviria.maszhly.bean.common.CommentInfo;
import com.ralviria.maszhly.bean.common.FileInfo;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.NetUtil;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.TripApplication;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class UploadCommentActivity extends Activity implements OnClickListener {

	private ImageView head_img;
	private Button carmear_btn,attachment_btn;
	private RelativeLayout back_btn;
	private TextView title_tv;
	private Button commit_btn;
	private EditText comment_et;
	private TripApplication application;
	Uri imageUri;
	/**
	 * Current attachment; showAttachView sets it and the delete button clears it to null.
	 */
	private FileInfo fileInfo;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		// Registers this screen with the application object; onDestroy removes it again.
		application.addActivity(this);
		setContentView(R.layout.activity_comment_upload);
		initViewAndEvent();
	}
	/**
	 * Must run after setContentView, because every findViewById here searches that layout.
	 */
	private void initViewAndEvent() {
		et_filename = (EditText) findViewById(R.id.et_filename);
		bottom=findViewById(R.id.bottom);
		photoLlyt = (LinearLayout) findViewById(R.id.photoance_content_lylt);
		carmear_btn = (Button) findViewById(R.id.comment_upload_attachment);
		back_btn = (RelativeLayout)findViewById(R.id.scenicspot_back);
		back_btn.setOnClickListener(this);
		carmear_btn.setOnClickListener(this);
		title_tv = (TextView)findViewById(R.id.scenicspot_title_tv);
		title_tv.setText("评论");
		commit_btn = (Button)findViewById(R.id.comment_commit);
		commit_btn.setOnClickListener(this);
		comment_et = (EditText)findViewById(R.id.comment_upload);
		//设置监听
		photoLlyt.setOnClickListener(this);
		arrayImageName=new ArrayList<String>(); 
		head_img = (ImageView) findViewById(R.id.comment_upload_img);
		
		head_img.setImageBitmap(BitmapFactory.decodeFile(pathStr_old));
	}
	/**
	 * 刷新页面
	 */
	public void refreshAdpter() {
		pageAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		destoryImage();
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_upload_attachment:
			//拍照
			initPop();
			// initPop builds a new popup on every click, since each popup button sets popupWindow
			// to null after dismissing it.
			popupWindow.showAtLocation((View) findViewById(R.id.comment_upload_layout),
					Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
			
		case R.id.attach_del://删除按钮
			// Hiding the bottom bar and dropping fileInfo together remove the attachment from both
			// the view and the state.
			bottom.setVisibility(View.GONE);
			fileInfo=null;
			break;
		case R.id.comment_commit:
			commitOperate();
			break;
		case R.id.scenicspot_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void commitOperate() {
		// Trimming makes whitespace-only input empty, so "   " gets the empty-comment toast.
		comment = comment_et.getText().toString().trim();
		// The target id is re-read from the launching intent on every commit.
		id = getIntent().getStringExtra("id");
		if(TextUtils.isEmpty(comment)){
			Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		}else if(comment.length() > 500){
			Toast.makeText(this, "评论字数不能超过500字", Toast.LENGTH_SHORT).show();
		}else{
			// The network is checked before the task starts; when it is down,
			// NetHelper.setNetworkMethod handles it instead.
			if(NetHelper.checkNetWorkStatus(this))
			{
				new PageTask().execute();
			}else
			{
				NetHelper.setNetworkMethod(this);
			}
		}
	}
	private void uploadComment(String id,String comment){
	}

	private void send() {
		new PostStudyAsync().execute();
	}
	/**
	 * 发送评论异步
	 *
	 */
	private final class PostStudyAsync extends
            AsyncTask<CommentInfo, Void, String> {
        private CommentInfo postInfo;
        private ProgressDialog pDialog;
        private boolean netOk;
 
        @Override
        protected void onPreExecute() 
        {
        	pDialog = new ProgressDialog(UploadCommentActivity.this);
        	pDialog.show();
        }
 
        @Override
        protected String doInBackground(CommentInfo... params) {
        	 postInfo = params[0];
        	 // Written on the worker thread and read in onPostExecute on the UI thread after the
        	 // task completes.
        	 netOk = NetHelper.checkNetWorkStatus(UploadCommentActivity.this);
                return null;
        }
        private boolean uploadfile(FileInfo fileInfo,String id){
        	
        	return false;
        	
        }
        @Override
        protected void onPostExecute(String result)
        {
        	pDialog.dismiss();
        	if (!netOk) 
        	{
				Toast.makeText(UploadCommentActivity.this, "网络无法连接", Toast.LENGTH_SHORT).show();
			}else
			{
				if (!TextUtils.isEmpty(result)) {
				Toast.makeText(UploadCommentActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(UploadCommentActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
	
				}
			}

        }
       
}

	/**
	 * Sends the comment; commitOperate must set the outer id and comment fields before execute()
	 * is called.
	 */
	public class PageTask extends AsyncTask<String, Integer, String> {
		private boolean netOk;
		@Override
		protected void onPreExecute() {
			ProgressDialogUtil.showProgressDialog(UploadCommentActivity.this, "评论提交中,请稍候...");
		};

		@Override
		protected String doInBackground(String... params) {
			netOk = NetHelper.checkNetWorkStatus(UploadCommentActivity.this);
			// Starts as "" so that a missing network or a caught exception returns an empty body; both
			// leave netOk false, so onPostExecute shows "网络出错".
			String Detail = "";
			try {
				HashMap<String, Object> tag=new HashMap<String, Object>();
                tag.put("id", id);
                tag.put("comment", comment);
				// Values go twice: in the query as ";"-separated key=value pairs after param=,
				// each URL-encoded as UTF-8, and in the tag map passed to httpPost. Example: id
				// "12", comment "a b" gives "...param=id=12;comment=a+b".
				String url = Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00900&param=";
				// String.valueOf turns a null id into the text "null" instead of throwing.
				url += "id=" + URLEncoder.encode(String.valueOf(id), "UTF-8");
				url += ";comment=" + URLEncoder.encode(String.valueOf(comment), "UTF-8");
				if (netOk == true)
				{
					Log.i("userid", Detail);
					Detail = NetUtil .  httpPost(url, tag, "tag");

				}
			} catch (Exception e) {
				e.printStackTrace();
				netOk = false;

			}
			return Detail;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String Detail) {
			ProgressDialogUtil.dismissProgressDialog();

			// netOk is false both when there was no network and when doInBackground caught an
			// exception.
			if (!netOk) 
			{
				Toast.makeText(UploadCommentActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
			} else 
			{
				try {
					// The body must be a JSON object; msg "S000" means success and closes the
					// screen, and any other msg means failure. A body that is not JSON, or has no
					// msg, falls into the catch and shows "系统错误".
					JSONObject root = new JSONObject(Detail);
					String msg = root.getString("msg");
					if ("S000".equals(msg)) {
						Toast.makeText(UploadCommentActivity.this, "评论成功",Toast.LENGTH_SHORT).show();
						UploadCommentActivity.this.finish();
					}else {
						Toast.makeText(UploadCommentActivity.this, "评论失败",Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "系统错误",Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}


	private Bitmap[] bitmaps = new Bitmap[2];
	private Button photograph_btn, phoneselect_btn, cancel_btn;
	private List<String> arrayImageName = null;
	private byte[] byteArray;

	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private View view;

	/**
	 * Released by destoryImage when the activity is destroyed.
	 */
	private Bitmap b_photo;
	/**
	 * 初始化popupWindow
	 */
	public void initPop() {

		// Inflates bom_alertdialog again on each call, so the button fields below point into the
		// newest popup.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.bom_alertdialog, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// ARGB colour with alpha 0xb0 over black, which gives a semi-transparent dark backdrop.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.setAnimationStyle(R.style.PopAnimation_bottom);

		photograph_btn = (Button) view.findViewById(R.id.bom_alertdialog_photograph);
		phoneselect_btn = (Button) view.findViewById(R.id.bom_alertdialog_phoneselect);
		cancel_btn = (Button) view.findViewById(R.id.bom_alertdialog_cancel);

		// 拍照
		photograph_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing and nulling popupWindow on every button means each attachment click
				// starts from a new popup.
				useCamera();
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		// 从手机中选择
		phoneselect_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageFileSelector();
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		// 取消
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		});

	}

	/** 意图识别 1：拍照 2：读取文件 3：系统裁剪的拷贝命令 */
	public static final int NONE = 0;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; PHOTORESOULT
	 * is the one startPhotoZoom uses.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 从相册选择
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private static final String PHOTO_PATH = Constant.PHOTO_CACHE + "/temp.jpg";
	private List<String> ImagePaths;
	private EditText et_filename;
	String comment;
	String id;
	private View bottom;
	private String cameraFile;
	private File file;
	private Gallery gallery;
	private GalleryPageAdapter pageAdapter;
	private String pathStr;
	private String pathStr_old;
	private LinearLayout photoLlyt;

	/**
	 * 拍照
	 */
	protected void useCamera() {
		// MakeDir's result decides whether the camera starts; when it is false, only the SD-card
		// error toast appears.
		boolean sdexist = FileUtil.MakeDir(Constant.PHOTO_CACHE);
		if (sdexist) {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera reply carries no path, so the generated name is kept in cameraFile and
			// later given to FileUtil.getPhotoPath to locate the saved shot.
			cameraFile=DateFormat.format("yy-MM-dd-hh-mm-ss", new Date())+".jpg";
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Constant.PHOTO_CACHE,cameraFile)));
			startActivityForResult(intentFromCapture, PHOTOHRAPH);
		} else {
			Toast.makeText(this, "SD卡读取错误", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 从SD卡相册中获取图片
	 */
	protected void ImageFileSelector() {
		Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
		// 设置文件类型
		intentFromGallery.setType(IMAGE_UNSPECIFIED);
		startActivityForResult(intentFromGallery, PHOTOZOOM);
	}

	/**
	 * 返回的判断
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled pick or capture leaves the current attachment
		// unchanged.
		if (requestCode == PHOTOZOOM && resultCode == RESULT_OK) {
			// 调用显示图片
			showAttachView(FileUtil.getPhotoPath(UploadCommentActivity.this,data.getData()));
		} else if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			// 获取拍照保存的文件
			showAttachView(FileUtil.getPhotoPath(UploadCommentActivity.this, data, cameraFile)); 
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	protected void showAttachView(String photopath) {
		// The display name is the text after the last '/': "/a/b/c.jpg" gives "c.jpg". With no
		// slash, lastIndexOf returns -1 and the whole path is kept. Size is passed as 0.
		fileInfo=new FileInfo(photopath.substring(photopath.lastIndexOf('/')+1), photopath , 0);
		bottom.setVisibility(View.VISIBLE);
		et_filename.setText(fileInfo.getFilenameStr());
	}

	// 裁剪图片
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square 4:4 crop scaled to 180x180, with the bitmap
		// returned in the result intent because return-data is true.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 4);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}
	// 产生随机数 保存文件名称
	private String getFileName() {
		// Math.random()*900 lies in [0,900), which casts to 0..899 and then 100..999, always three
		// digits. The digits are appended to the pattern and pass through as literals, giving a
		// name like timestamp + "347.jpg".
		int random = (int) (Math.random() * 900) + 100;
		String newFileName = DateFormat.format("yyyyMMddhhmmss" + random,Calendar.getInstance(Locale.CHINA)) + ".jpg";
		// Creating the cache directory is a side effect, so the returned name can be written there
		// right away.
		mkdirsDirFile(Constant.PHOTO_CACHE);
		return newFileName;
	}

	// 创建目录
	private void mkdirsDirFile(String pathDir) {
		File dir = new File(pathDir);
		if (!dir.exists()) {
			// mkdirs also creates missing parent directories; its boolean result is ignored.
			dir.mkdirs();
		}
	}

	private String getImageFileName(String path) {
		File imageFile = new File(path);
		if (imageFile.exists()) {
			// Keeps the text before the first dot: "img.v2.jpg" gives "img". A missing file gives
			// null.
			return imageFile.getName().split("\\.")[0];
		}
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 释放图片内存
	 */
	private void destoryImage() {
		if (b_photo != null) {
			// recycle frees the pixel memory, and setting the field to null stops a second call
			// from recycling it again.
			b_photo.recycle();
			b_photo = null;
		}
	}
	
}
