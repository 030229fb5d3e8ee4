/*
 * Turns camera shots, gallery picks and downloaded pictures into JPEG files under
 * Constant.PHOTO_CACHE or the app cache directory, and loads cached files back into views. The
 * camera and gallery routes decode a source at reduced sampling and shrink it through ImageUtil
 * before writing it. The user picture routes also add a rotated 80 by 80 thumbnail next to the
 * full image. Selected paths are kept in a caller's LinkedList that ends with a "photo" marker,
 * which getReList and removeLast maintain. Constant.PHOTO_FILEPATH carries the compressed camera
 * file from the two-argument getCameraPath to the one-argument one, so the first must run before
 * the second.
 */
package com.ralviria.maszhly.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;

import com.ralviria.maszhly.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PhotoUtil {
	/**
	 * Methods keep no per-instance state; the shared values they read and write live in Constant's
	 * static fields.
	 */
	private PhotoUtil(){};//禁止外部构建实例
    private static PhotoUtil instance = null;//本类的实例对象
    /**
     * 单例方法
     */
    public static PhotoUtil getInstance(){
        // The unlocked check lets later calls skip the lock, and the second check inside the lock
        // stops two threads that both saw null from building two instances.
        if(instance == null){
        	synchronized (PhotoUtil.class) {
                if (instance == null) {
                	instance = new PhotoUtil();
                }
			}
        }
        return instance;
    }
	/**
	 * 拿到selecterdpic的下标
	 * 
	 * @param context
	 * @param tempList
	 * @return
	 */
	public LinkedList<String> getCameraPath(Context context,
			LinkedList<String> tempList) {
		// changeImageMatrix writes to PHOTO_CACHE plus the given name, which here is the same path
		// it reads, so newpath normally equals oldfilePath and the file is rewritten in place.
		String oldfilePath = Constant.PHOTO_CACHE + Constant.PHOTO_FILENAME;
		String photofile = Constant.PHOTO_FILENAME;
		String newpath = "";
		File file_image = new File(oldfilePath);
		if (file_image.exists()) {
			newpath = changeImageMatrix(oldfilePath, photofile, context);
			// The compressed copy's path is stored in PHOTO_FILEPATH, and the single-argument
			// getCameraPath reads that as its source. The original file is deleted only after the
			// copy is written, and not when the copy took its place.
			Constant.PHOTO_FILEPATH = newpath;
			if (!newpath.equals(oldfilePath)) file_image.delete();
		}
		// When the shot is missing, newpath stays empty; new File("") does not exist, so getReList
		// leaves the list as it was.
		tempList = getReList(tempList, newpath);
		return tempList;
	}

	/**
	 * 用户裁剪后的拿到selecterdpic的下标
	 * 
	 * @param context
	 * @return
	 */
	public List<String> getCameraPath(Context context) {
		// When PHOTO_FILEPATH was set by the other overload it equals PHOTO_CACHE +
		// PHOTO_FILENAME, the same path the full image is written to, so that file is rewritten in
		// place and kept.
		String oldfilePath = Constant.PHOTO_FILEPATH;
		String photofile = Constant.PHOTO_FILENAME;
		List<String> newpath = null;
		File file_image = new File(oldfilePath);
		if (file_image.exists()) {
			newpath = changeUserImageMatrix(oldfilePath, photofile, context);
			if (!newpath.contains(oldfilePath)) file_image.delete();
		}
		// This returns null when PHOTO_FILEPATH does not exist. Otherwise the source file is
		// deleted once both derived files are written, unless one of them took its place.
		return newpath;
	}

	/**
	 * Creates PHOTO_CACHE with any missing parents; the gallery routes call it before writing
	 * there, because FileOutputStream cannot create a file in a missing directory.
	 */
	private void mkdirsDirFile() {
		File file = new File(Constant.PHOTO_CACHE);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 拿到selecterdpic的下标
	 * 
	 * @param tempList
	 * @param newpath
	 * @return
	 */
	public LinkedList<String> getReList(LinkedList<String> tempList,
			String newpath) {
		// tempList must not be empty, since LinkedList.removeLast throws on an empty list.
		// Example: [a.jpg, photo] with an existing b.jpg gives [a.jpg, b.jpg, photo]; a missing
		// file leaves the list untouched.
		File file = new File(newpath);
		if (file.exists()) {
			tempList.removeLast();
			tempList.addLast(newpath);
			tempList.addLast("photo");
		}
		return tempList;
	}

	/**
	 * 拿到删除后的selecterdpic下标
	 * 
	 * @param tempList
	 * @param newpath
	 * @return
	 */
	public LinkedList<String> removeLast(LinkedList<String> tempList,
			String newpath) {
		// Drops a trailing "photo" marker if there is one and appends newpath without a new
		// marker, so [a.jpg, photo] with b.jpg gives [a.jpg, b.jpg]. An empty list makes get(size
		// - 1) throw.
		if ("photo".equals(tempList.get(tempList.size() - 1))) {
			tempList.removeLast();
		}
		tempList.addLast(newpath);
		return tempList;
	}

	/**
	 * 拿到selecterdpic的下标
	 */
	public LinkedList<String> getPicturePath(Intent intent, Context context,
			LinkedList<String> tempList) {
		String username = PublicUtil.getInstance().readPreferences(context,
				"username");
		// Math.random() is below 1, so item runs from 100 to 999 and always has three digits.
		int item = (int) (100 + Math.random() * (999 - 100 + 1));
		// Digits are not pattern letters, so DateFormat copies them as they are. The name becomes
		// the username, an underscore, a 14-digit time stamp (hh is the 12-hour field), the three
		// random digits and .jpg.
		String photofile = username
				+ "_"
				+ DateFormat.format(
						"yyyyMMddhhmmss" + item,
						Calendar.getInstance(Locale.CHINA)).toString()
				+ ".jpg";
		// The picked content URI is turned into a file path through its MediaStore DATA column,
		// reading the first row.
		Uri selectedImage = intent.getData();
		String[] filePathColumns = { MediaStore.Images.Media.DATA };
		Cursor c = context.getContentResolver().query(selectedImage,
				filePathColumns, null, null, null);
		c.moveToFirst();
		int columnIndex = c.getColumnIndex(filePathColumns[0]);
		String newpath = c.getString(columnIndex);
		c.close();
		// The gallery file itself stays where it is; only a compressed copy under photofile is
		// written to PHOTO_CACHE and put in the list.
		newpath = refilename(newpath, photofile.toString(), context);
		tempList = getReList(tempList, newpath);
		return tempList;
	}

	/**
	 * 拿到用户选择裁剪的selecterdpic的下标
	 */
	public List<String> getPicturePath(Intent intent, Context context) {
		String username = PublicUtil.getInstance().readPreferences(context,
				"username");
		int item = (int) (100 + Math.random() * (999 - 100 + 1));
		String photofile = username + "_"
				+ DateFormat.format("yyyyMMddhhmmss" + item, Calendar.getInstance(Locale.CHINA)).toString()+ ".jpg";
		Uri selectedImage = intent.getData();
		String[] filePathColumns = { MediaStore.Images.Media.DATA };
		Cursor c = context.getContentResolver().query(selectedImage,
				filePathColumns, null, null, null);
		c.moveToFirst();
		int columnIndex = c.getColumnIndex(filePathColumns[0]);
		String newpath = c.getString(columnIndex);
		c.close();
		// Returns the full image path and the thumbnail path, both under PHOTO_CACHE, and leaves
		// the gallery file untouched.
		return refileUserImageName(newpath, photofile, context);
	}

	public List<String> refileUserImageName(String oldfilePath,
			String newfileName, Context context) {
		mkdirsDirFile();
		return changeUserImageMatrix(oldfilePath, newfileName, context);
	}

	/**
	 * 拿到selecterdpic的下标
	 * 
	 * @param oldfilePath
	 * @param newfileName
	 */
	public String refilename(String oldfilePath, String newfileName,
			Context context) {
		mkdirsDirFile();
		return changeImageMatrix(oldfilePath, newfileName, context);
	}

    /**
     * Copies byte for byte through a 5 KB buffer, overwriting newfilePath. Errors are only
     * printed, so the caller gets no sign of whether the copy finished.
     */
    public void copyFile(String oldfilePath,String newfilePath) {
		BufferedInputStream inBuff=null;
		BufferedOutputStream outBuff=null;
		File file = new File(oldfilePath);
		File file2 = new File(newfilePath);
		try {
			// 新建文件输入流并对它进行缓冲
			inBuff = new BufferedInputStream(new FileInputStream(file));
			// 新建文件输出流并对它进行缓冲
			outBuff = new BufferedOutputStream(new FileOutputStream(file2));

			// 缓冲数组
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
		    //关闭流
		    try {
			if (inBuff != null)
			    inBuff.close();
			if (outBuff != null)
			    outBuff.close();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		    
		}
    }
	/**
	 * 用java对类把相机拍照的照片矩阵放到cache单个图片文件
	 * 
	 * @param puthpath
	 * @param newfileName
	 * @return
	 */
	public String changeImageMatrix(String puthpath, String newfileName,
			Context context) {
		String newpath = "";
		if (null != puthpath && !"".equals(puthpath)) {
			// 图片处理
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The last value set wins, so pixels are decoded, subsampled by 3 per side: a 3000 by
			// 3000 source asks for about 1000 by 1000.
			opts.inJustDecodeBounds = true;
			opts.inSampleSize=3;
			opts.inJustDecodeBounds = false;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
			Bitmap bitmap = BitmapFactory.decodeFile(puthpath, opts);

			// wb is "1", so wpSize becomes 1000 * 0.5 = 500 before it goes to ImageUtil.imageZoom.
			int wpSize=1000;
			String wb = "1";
			if ("1".equals(wb)) {
				wpSize=(int) (wpSize * 0.5);
			} else if ("2".equals(wb)) {
				wpSize=wpSize * 1;
			} else if ("3".equals(wb)) {
				wpSize=(int) (wpSize * 1.5);
			}
	        // 图片压缩
	        ByteArrayOutputStream baos = ImageUtil.imageZoom(bitmap,wpSize);
			// Output goes to PHOTO_CACHE under newfileName and overwrites any file there. For a
			// null or empty puthpath nothing is written and "" is returned, which callers see as a
			// missing file.
			newpath = Constant.PHOTO_CACHE + newfileName;
			// 输出到cache目录
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(newpath);
				// 将字节写入文件
				out.write(baos.toByteArray());
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				//关闭流
				try {
				    if (out != null)
					out.close();
				    if(baos!=null)
				    	baos.close();
				} catch (IOException e) {
				    e.printStackTrace();
				}
			}
		}
		return newpath;
	}

	/**
	 * 用java对类把相机拍照的照片矩阵放到cache单个图片文件
	 * 
	 * @param puthpath
	 * @param newfileName
	 * @return
	 */
	public String changeUserNormalImageMatrix(String puthpath,
			String newfileName, Context context) {
		String newpath = "";
		if (null != puthpath && !"".equals(puthpath)) {
			// 图片处理
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// Subsampling here is 2 per side, lighter than the 3 used by changeImageMatrix.
			opts.inSampleSize=2;
			opts.inJustDecodeBounds = false;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
			Bitmap bitmap = BitmapFactory.decodeFile(puthpath, opts);
	        // 图片压缩
	        ByteArrayOutputStream baos = ImageUtil.imageZoom(bitmap,500);
			// The large decode is recycled once its compressed bytes exist, and those bytes are
			// decoded again, so rotation works on the shrunken image.
			ImageUtil.recycleBmp(bitmap);
	        //将压缩后的图片转换为bitmap对象
	        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
	        bitmap  = BitmapFactory.decodeStream(isBm, null, null);
			// 设置旋转图片
			Bitmap roatingBitmap = ImageUtil.rotaingImageView(puthpath, bitmap);
			newpath = Constant.PHOTO_CACHE + newfileName;
			// 输出到cache目录
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(newpath);
				// Even when compress returns false, the stream is still closed in finally.
				if (roatingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					// 将字节写入文件
					out.flush();
					out.close();
				}
				ImageUtil.recycleBmp(roatingBitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				//关闭流
				try {
				    if (out != null)
					out.close();
				} catch (IOException e) {
				    e.printStackTrace();
				}
			}
		}
		return newpath;
	}

	/**
	 * 用java对类把相机拍照的照片矩阵放到cache单个图片文件
	 * @param puthpath
	 * @param newfileName
	 * @return
	 */
	@SuppressLint("NewApi")
	public List<String> changeUserImageMatrix(String puthpath, String newfileName, Context context) {
		// Returns null for a null or empty path; otherwise index 0 holds the full image path and
		// index 1 the thumbnail path.
		List<String> pics =null;
		if (null != puthpath && !"".equals(puthpath)) {
		    pics  = new ArrayList<String>();
		    //正常图片
			String normalPath=changeUserNormalImageMatrix(puthpath, newfileName, context);
			pics.add(normalPath);
			//缩略图
			// 图片处理
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inSampleSize=2;
			opts.inJustDecodeBounds = false;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
			// The source is decoded a second time for the thumbnail, apart from the bitmap
			// changeUserNormalImageMatrix used and recycled.
			Bitmap bitmap = BitmapFactory.decodeFile(puthpath, opts);
			//产生缩略图 
			Bitmap smallThumbBmp =ThumbnailUtils.extractThumbnail(bitmap, 80, 80,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);;
			// The thumbnail name swaps .jpg for _thumb.jpg, so u_x.jpg becomes u_x_thumb.jpg
			// beside the full image.
			String smallPath=createThumbFile(puthpath, newfileName.replace(".jpg", "_thumb.jpg"), smallThumbBmp);
		    pics.add(smallPath);
		}
		return pics;
	}

	/**
	 * 生成缩略图文件
	 * @param puthpath
	 * @param newfileName
	 * @param smallThumbBmp
	 * @return
	 */
	public String createThumbFile(String puthpath, String newfileName, Bitmap smallThumbBmp) {
		// puthpath is only handed to rotaingImageView; the file written is PHOTO_CACHE +
		// newfileName. Rotation runs before the input thumbnail is recycled, because recycling it
		// first would leave no pixels to rotate.
		String newpath="";
			// 设置旋转图片
		Bitmap roatingBitmap = ImageUtil.rotaingImageView(puthpath, smallThumbBmp);
		//释放没必要图片的内存空间
		ImageUtil.recycleBmp(smallThumbBmp);
		newpath = Constant.PHOTO_CACHE + newfileName;
		// 输出到cache目录
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newpath);
			if (roatingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				// 将字节写入文件
				out.flush();
				out.close();
			}
			ImageUtil.recycleBmp(roatingBitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			//关闭流
			try {
			    if (out != null)
				out.close();
			} catch (IOException e) {
			    e.printStackTrace();
			}
		}
		return newpath;
	}
	

	/**
	 * 下载网络图片保存到缓存目录中
	 * 
	 * @param path
	 *            网络路径
	 * @param fileName
	 *            缓存目录中保存的文件名（不含扩展名）
	 */
	public void downLoadBitmap(final Context context, final String path, final String fileName) {
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			// This does blocking network I/O, so it must run off the main thread; the connection
			// waits at most 5000 ms to connect.
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			String sdPath = context.getCacheDir() + "/" + fileName
					+ ".jpg";
			File file = new File(sdPath);
			// A file already in the cache is never fetched again, and a reply other than 200
			// writes nothing. The name is fileName plus .jpg in getCacheDir(), the same rule the
			// read methods below use.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && !file.exists()) {
				in = conn.getInputStream();
				fos = new FileOutputStream(sdPath);
				// Data is copied through a 1 MB buffer until read returns -1.
				byte[] buf = new byte[1024 * 1024];
				int length;
				while ((length = in.read(buf)) != -1) {
					fos.write(buf, 0, length);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A broken download would pass for the cached picture later.
			if (fos != null) new File(context.getCacheDir() + "/" + fileName + ".jpg").delete();
		}finally{
			//关闭流
		    try {
			if (in != null)
			    in.close();
			if (fos != null)
			    fos.close();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	}

	/**
	 * 下载网络图片保存到缓存目录中，并通过handler发送缩略图
	 * 
	 * @param path
	 *            网络路径
	 * @param fileName
	 *            缓存目录中保存的文件名（不含扩展名）
	 */
	public void downLoadBitmap(final Context context, final String path, final String fileName, final Handler handler) {
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			String sdPath = context.getCacheDir() + "/" + fileName
					+ ".jpg";
			File file = new File(sdPath);
			// handler hears from this method only after a fresh download. A cached file, a reply
			// other than 200 or an error sends no message.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && !file.exists()) {
				in = conn.getInputStream();
				fos = new FileOutputStream(sdPath);
				byte[] buf = new byte[1024 * 1024];
				int length;
				while ((length = in.read(buf)) != -1) {
					fos.write(buf, 0, length);
				}
				//获得缩略图
				Bitmap bitmap = ImageUtil.getBitmap(sdPath,72,72);;
				Message message = Message.obtain();
				message.obj = bitmap;
				handler.sendMessage(message);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A broken download would pass for the cached picture later.
			if (fos != null) new File(context.getCacheDir() + "/" + fileName + ".jpg").delete();
		}finally{
			//关闭流
		    try {
			if (in != null)
			    in.close();
			if (fos != null)
			    fos.close();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	}

	/**
	 * 从缓存目录读取图片并设置到控件上
	 * 
	 * @param view
	 * @return
	 */
	@SuppressLint("NewApi")
	public Bitmap getDrable(Context context, View view, String path) {
		Bitmap bm=null;
		// Reads getCacheDir()/path.jpg, the same name downLoadBitmap writes.
		String bitmap_path = context.getCacheDir() + "/" + path + ".jpg";
		BitmapDrawable img = null;
		File file = new File(bitmap_path);
		FileInputStream fis=null;
		try {
			if (file.exists()) {
				fis=new FileInputStream(bitmap_path);
				// The file is decoded at full size. The returned bitmap is the one the drawable
				// wraps, or null when the file is missing.
				bm = BitmapFactory.decodeStream(fis);
				img = new BitmapDrawable(bm);
			}
			// A missing file clears the picture: an ImageView's image, or another view's background.
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(img);
			} else {
				view.setBackground(img);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			//关闭流
		    try {
			if(fis!=null)
			    fis.close();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		    
		}
		return bm;
	}

	/**
	 * Loads a scaled bitmap through ImageUtil.getBitmap(path, x, y). A missing file shows
	 * R.drawable.comment_icon instead and returns null.
	 */
	@SuppressLint("NewApi")
	public Bitmap getDrable(Context context, ImageView imageView, String path, int x, int y) {
		String bitmap_path = context.getCacheDir() + "/" + path + ".jpg";
		Bitmap bm=null;
		File file = new File(bitmap_path);
		if (file.exists()) {
			bm = ImageUtil.getBitmap(bitmap_path, x, y);
			imageView.setImageDrawable(new BitmapDrawable(bm));
		} else {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.comment_icon));
		}
		return bm;
	}

	/**
	 * Loads the cached file at full size without touching any view, returning null when the file
	 * is missing.
	 */
	@SuppressLint("NewApi")
	public Bitmap getUserImageDrable(Context context, String path) {
		String bitmap_path = context.getCacheDir() + "/" + path + ".jpg";
		Bitmap bm=null;
		File file = new File(bitmap_path);
		if (file.exists()) {
			bm = ImageUtil.getBitmap(bitmap_path);
		}
		return bm;
	}

	/**
	 * Looks up the same file name and gives the same result as getUserImageDrable, with no view
	 * involved.
	 */
	@SuppressLint("NewApi")
	public Bitmap getDrable(Context context, String path) {
		String bitmap_path = context.getCacheDir() + "/" + path + ".jpg";
		Bitmap bm=null;
		File file = new File(bitmap_path);
		if (file.exists()) {
			bm = ImageUtil.getBitmap(bitmap_path);
		}
		return bm;
	}
}
