/*
 * Static bitmap helpers for photos: decoding with sampling, scaling to fit, JPEG compression to a
 * size limit, rotation from EXIF data and recycling with a guard. The caller keeps ownership of
 * the input bitmap and decides when to free it with recycleBmp after taking a result.
 */
package com.ralviria.maszhly.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * 图片处理: 读取, 缩放, 压缩, 按拍照方向旋转, 回收。
 */
public class ImageUtil {

	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 读取图片并缩放成w*h(先按比例抽样解码, 省内存) */
	public static Bitmap getBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight; no pixels are allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample size while halving once more still covers w by h. For a 4000x3000
		// file shown at 480x320 the sample goes 2, 4, 8; at 16 the width 250 is below 480, so the
		// file decodes at 500x375 and is then scaled.
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		// createScaledBitmap stretches to exactly w by h, so the aspect ratio is not kept.
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** 按比例放大或缩小到刚好放进w*h */
	public static Bitmap big(Bitmap bitmap, int w, int h) {
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio makes both sides fit: 800x600 into 400x400 gives min(0.5, 0.667) =
		// 0.5, so the result is 400x300.
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 压成JPEG, 逐步降低质量直到不超过maxSize KB(质量最低降到10) */
	public static ByteArrayOutputStream imageZoom(Bitmap bitmap, int maxSize) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Size is counted in whole KB, so 1500 bytes counts as 1. Quality steps 100, 90 down to
		// 10, at most ten encodes in all; if quality 10 is still too large, that result is
		// returned anyway.
		while (baos.size() / 1024 > maxSize && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos;
	}

	/**
	 * 按照片文件path的EXIF方向把bitmap转正。总是返回一张新图, 调用方随后可回收原图。
	 */
	public static Bitmap rotaingImageView(String path, Bitmap bitmap) {
		int degree = 0;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The copy gives the no-rotation case its own bitmap as well, just like the rotated path.
		if (degree == 0) {
			return bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void recycleBmp(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
