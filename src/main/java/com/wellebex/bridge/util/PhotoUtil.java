/*
 * Manages cached head pictures named head_<ref>.jpg in a per-package headPic folder. getImagePath
 * and formatDatetimeforPic together build every file path, and deleteFile and getFileToDrawable
 * both resolve files that way. saveFile writes a bitmap as JPEG to whatever path the caller gives.
 */
package com.wellebex.bridge.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片
 * 
 */
public class PhotoUtil {

	/**
	 * 获取图片缓存路径
	 * 
	 * @return 缓存路径
	 */
	public static String getImagePath(Context context) {
		StringBuffer filePath;
		// With external storage mounted the result is <external
		// root>/Android/data/<package>/headPic/, otherwise /data/data/<package>/headPic/; both end
		// in a slash, so a file name can be appended directly, and neither folder is created here.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			File file = new File(sdDir, "Android");
			File fileData = new File(file, "data");
			File fileBase = new File(fileData, context.getPackageName());
			File fileHeadPic = new File(fileBase, "headPic");
			filePath = new StringBuffer(fileHeadPic.getAbsolutePath()).append(
					"/");
		} else {
			filePath = new StringBuffer("/data/data/").append(
					context.getPackageName()).append("/headPic/");
		}
		return filePath.toString();
	}

	public static String formatDatetimeforPic(Object photoName) {
		// A reference of 42 gives "head_42.jpg".
		return "head_" + photoName + ".jpg";
	}

	/**
	 * 保存bitmap 到文件目录
	 * 
	 * @param bmp
	 * @param filePath
	 * @return
	 */
	public static boolean saveFile(Bitmap bmp, String filePath) {
		boolean result = false;
		BufferedOutputStream bos = null;

		try {
			File myCaptureFile = new File(filePath);
			// FileOutputStream throws if the parent folder does not exist, which ends in a false
			// result rather than an exception reaching the caller.
			bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			// Quality 100 is the maximum JPEG quality, and compression writes straight into the
			// buffered stream.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();

			// Set only after compress, flush and close have all completed, so any exception along
			// the way leaves the result false.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Covers the error path, where the stream was opened but the close above was never
			// reached.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 删除 文件
	 * 
	 * @param context
	 * @param photoRef
	 */
	public static void deleteFile(Context context, long photoRef) {
		String filePath = getImagePath(context) + formatDatetimeforPic(photoRef);
		File myCaptureFile = new File(filePath);
		// Only a regular file is deleted; a folder with the same name is left alone, and a missing
		// file is silently ignored.
		if (myCaptureFile.exists() && myCaptureFile.isFile())
			myCaptureFile.delete();
	}

	public static Drawable getFileToDrawable(Context context, long photoRef) {
		Drawable d = null;
		String filePath = getImagePath(context) + formatDatetimeforPic(photoRef);
		File myCaptureFile = new File(filePath);
		if (myCaptureFile.exists()) {
			// decodeFile returns null for an unreadable image, so the method returns null both for
			// a missing file and for one that cannot be decoded.
			Bitmap b = BitmapFactory.decodeFile(myCaptureFile
					.getAbsolutePath());
			if (b != null)
				d = new BitmapDrawable(b);
		}
		return d;
	}

}
