/*
 * Static file helpers for work on external storage: existence checks, creating directories and
 * files, reading a whole text file, unpacking a zip, and finding the file path of a picked or
 * captured photo. Most helpers print an error and carry on, so callers learn of failure through a
 * boolean, an empty string or a missing file; unzip instead throws IOException to its caller.
 */
package com.ralviria.maszhly.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 文件操作: 判断, 创建, 删除, 读取, 解压, 以及拍照/相册图片的路径。
 */
public class FileUtil {

	public static boolean checkFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/** 创建目录(含上级目录) */
	public static void createDir(String dir) {
		new File(dir).mkdirs();
	}

	/** 在SD卡上创建目录; 返回false表示SD卡不可用或目录建不成 */
	public static boolean MakeDir(String dir) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File file = new File(dir);
		// An existing directory counts as success; otherwise mkdirs also creates any missing
		// parents.
		return file.isDirectory() || file.mkdirs();
	}

	/** 在目录dir下创建文件name(目录不存在时先建目录) */
	public static File createFile(String dir, String name) {
		createDir(dir);
		File file = new File(dir, name);
		try {
			// createNewFile returns false without error when the file already exists, so an
			// existing file is returned untouched.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/** "a/b/c.mp3" 得 "c.mp3" */
	public static String getFileNameFromPath(String path) {
		// With no '/' present, lastIndexOf gives -1 and the whole string is returned, so "c.mp3"
		// stays "c.mp3".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** 读取整个文本文件(UTF-8, 各行相连); 文件不存在或读不了时返回"" */
	public static String readContentFromFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so lines are joined with no separator: a file
				// holding "a" and "b" on two lines reads as "ab".
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/** 把zip文件解压到目录dir下(保留包内的目录结构) */
	public static void unzip(File zip, String dir) throws IOException {
		File root = new File(dir);
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			byte[] buf = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				// Entry paths are taken relative to root; a directory entry only creates the
				// folder and copies nothing.
				File out = new File(root, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// A file entry can come before any entry for its folder, so the parent folders are
				// created here first.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int len;
					// On a ZipInputStream, read returns -1 at the end of the current entry, not of
					// the archive, so each pass of this loop copies exactly one file.
					while ((len = in.read(buf)) != -1) {
						os.write(buf, 0, len);
					}
				} finally {
					os.close();
				}
			}
		} finally {
			in.close();
		}
	}

	/** 相册返回的Uri所指图片的文件路径 */
	public static String getPhotoPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst() && cursor.getString(0) != null) {
						return cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return uri.getPath();
	}

	/**
	 * 拍照所存图片的路径: 相机按EXTRA_OUTPUT存到PHOTO_CACHE下的fileName; 没存到那里而返回了Uri时取该Uri的图片。
	 */
	public static String getPhotoPath(Context context, Intent data, String fileName) {
		File file = new File(Constant.PHOTO_CACHE, fileName);
		// If neither the file nor a returned Uri exists, the path of the missing file is still
		// returned, so callers should check that it exists.
		if (!file.exists() && data != null && data.getData() != null) {
			return getPhotoPath(context, data.getData());
		}
		return file.getPath();
	}
}
