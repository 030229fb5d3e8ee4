/*
 * Handles taps on a grid of image paths and on an add button. The item "photo" starts a capture,
 * and any other non-empty path opens the image in a full-screen dialog. Capture always requires
 * mounted external storage. The tag "attendance" goes straight to the camera, while other tags
 * offer a chooser between camera and picker. In "detail" mode the "photo" item does nothing. The
 * camera writes to a file under Constant.PHOTO_CACHE whose name and path are stored in Constant's
 * static PHOTO_* fields. Results come back to the host Activity under PHOTOHRAPH for the camera
 * and PHOTOZOOM for the picker. initPop builds a bottom popup with the same two actions.
 */
package com.ralviria.maszhly.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.view.GeneralDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/***
 * 点击事件，只有照相和添加图片的功能
 *
 */
public class GalleryOnItemClickListener implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/** 请求码 */
	public static final int NONE = 0;
	/**
	 * Request codes passed to startActivityForResult and returned to the host Activity.
	 */
	public static final int PHOTOHRAPH = 1; // 照相
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3; // 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Selects the mode: "attendance" goes straight to the camera, "detail" turns off the add-photo
	 * item, and anything else shows the chooser.
	 */
	private String tag = "";
	private Activity activity;
	private Button photograph_btn, phoneselect_btn, cancel_btn;
	private PopupWindow popupWindow;
	private View view;
	private LayoutInflater inflater;
	private String cameraFile;

	public GalleryOnItemClickListener(Activity ac, String tag) {
		activity = ac;
		this.tag = tag;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int postion, long id) {
		// The adapter's items are expected to be Strings, either a file path or the marker
		// "photo".
		String path = (String) av.getItemAtPosition(postion);
		// In detail mode the marker becomes "", so the tap matches neither branch below and
		// nothing happens.
		if ("detail".equals(tag) && "photo".equals(path)) {
			path = "";
		}
		if ("photo".equals(path)) {
			// The photo is saved under the external storage path, so capture is refused with a
			// toast when it is not mounted.
			if (!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				Toast.makeText(activity, "内存不够", Toast.LENGTH_SHORT).show();
				return;
			} else {
				startphoto(tag);
			}
		} else {
			// Empty paths are ignored. The dialog is only opened for a real path.
			if (!"".equals(path)) {
				showImage(path);
			}
		}
	}

	private void showImage(String path) {
		new ImageDispalyDialog(activity,
				R.style.MyDialog, path).show();
	}

	/** 启动相机拍照 */
	protected void startphoto(String tag) {
		// Attendance skips the chooser and always opens the camera.
		if ("attendance".equals(tag)) {
			useCamera();
		} else {
			setstartphoto();
		}
	}

	private void setstartphoto() {
		final String[] item = { "拍摄照片", "选择相册" };
		new AlertDialog.Builder(activity).setTitle("提示")
				.setItems(item, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into item: 0 is the camera, 1 is the album picker.
						switch (which) {
						case 0:
							useCamera();
							break;
						case 1:
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							// A picked image comes back under PHOTOZOOM, the same code as
							// ImageFileSelector uses.
							activity.startActivityForResult(intent, PHOTOZOOM);
							break;

						default:
							break;
						}
					}
				}).show();
	}

	private View findViewById(int viewId) {
		return null;
	}

	private String getFileName() {
		// The user name is the part of the stored preference before the first "&". Without an "&",
		// split returns the whole string.
		String uName = PublicUtil.getInstance()
				.readPreferences(activity, Constant.USERNAME).split("&")[0];
		// Math.random()*900 gives 0 to 899.99. The int cast and +100 give 100 to 999.
		int random = (int) (Math.random() * (999 - 100 + 1)) + 100;
		// The name is user_, then the timestamp, then the random digits, then .jpg. The digits are
		// appended to the format pattern and, not being pattern letters, are copied through as
		// literal text.
		String fileName = uName
				+ "_"
				+ DateFormat.format("yyyyMMddhhmmss" + random, Calendar
						.getInstance(Locale.CHINA)) + ".jpg";
		// This creates the photo directory as a side effect, so it exists before the camera writes
		// into it.
		mkdirsDirFile(Constant.PHOTO_CACHE);
		return fileName;
	}

	private void mkdirsDirFile(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	@Override
	public void onClick(View v) {
		// The button path applies the same storage check as a "photo" item tap.
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, "内存不够", Toast.LENGTH_SHORT).show();
			return;
		} else {
			startphoto(tag);
		}
	}

	/**
	 * An inner class, so it can read the outer activity to get the screen size.
	 */
	class ImageDispalyDialog extends GeneralDialog {

		private static final long serialVersionUID = 1L;
		private ImageView image_dispay;
		private String path = "";

		public ImageDispalyDialog(Activity activity, int theme, String path) {
			super(activity, theme);
			this.path = path;
		}

		@Override
		public void initDialog(Bundle savedInstanceState) {
			this.setContentView(R.layout.imagedispay);
			// The screen width and height are passed with the loaded bitmap to ImageUtil.big.
			Display display = PublicUtil.getInstance().getDisplay(GalleryOnItemClickListener.this.activity);
			image_dispay = (ImageView) findViewById(R.id.image_dispay);
			if (!"".equals(path) && path != null) {
				image_dispay.setImageBitmap(ImageUtil.big(ImageUtil.getBitmap(path),
						display.getWidth(), display.getHeight()));
			}
		}

		@Override
		public void initDialogLogic() {
		}

	}

	protected void useCamera() {
		// The capture state is reset before a new shot.
		Constant.PHOTO_DELETE = "0";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// getFileName must run before the File is created, because it also creates the directory.
		// PHOTO_CACHE ends in "/", so the path is a plain concatenation.
		Constant.PHOTO_FILENAME = getFileName();
		Constant.PHOTO_FILEPATH = Constant.PHOTO_CACHE
				+ Constant.PHOTO_FILENAME;
		File photoFile = new File(Constant.PHOTO_CACHE, Constant.PHOTO_FILENAME);
		// EXTRA_OUTPUT asks the camera app to write the image to this file URI.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, PHOTOHRAPH);
	}

	protected void ImageFileSelector() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, PHOTOZOOM);
	}

	/**
	 * This only builds the popup and does not show it. Each button dismisses it and sets it to
	 * null, so initPop has to run again before the popup can be reused.
	 */
	public void initPop() {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.bom_alertdialog, null);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// ARGB black with alpha 0xB0 (176 of 255), a mostly opaque backdrop.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		popupWindow.setAnimationStyle(R.style.PopAnimation_bottom);
		photograph_btn = (Button) view
				.findViewById(R.id.bom_alertdialog_photograph);
		phoneselect_btn = (Button) view
				.findViewById(R.id.bom_alertdialog_phoneselect);
		cancel_btn = (Button) view.findViewById(R.id.bom_alertdialog_cancel);
		photograph_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				useCamera();
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		phoneselect_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageFileSelector();
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

}
