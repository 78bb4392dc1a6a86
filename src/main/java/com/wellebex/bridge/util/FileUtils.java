/*
 * Stores and loads one Java-serialized object per file in the application's internal files
 * directory, which is found through the Ioc application. Both methods print failures and carry on:
 * a failed save leaves nothing written, and a failed load returns null.
 */
package com.wellebex.bridge.util;

import android.app.Application;

import com.wellebex.core.app.Ioc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @Title:FileUtils
 * @Description文件存储读取
 */
public class FileUtils {

	/**
	 * @return
	 * @Titile:getAppFileDirPath
	 * @Description:获取app路径
	 */
	public static String getAppFileDirPath() {
		Application application = Ioc.getIoc().getApplication();
		// This is null when Ioc has no application, and saveObjectToFile then skips writing
		// entirely.
		if (application == null) {
			return null;
		}
		String filePath = application.getFilesDir().toString();

		return filePath;
	}

	public static void saveObjectToFile(String fileName, Object obj) {
		String filePath = getAppFileDirPath();
		if (null == filePath) {
			return;
		}
		ObjectOutputStream outputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Append is false, so each save replaces the file's previous content.
			fileOutputStream = new FileOutputStream(new File(filePath, fileName), false);
			outputStream = new ObjectOutputStream(fileOutputStream);
			// Locking on the stream class makes writes from all callers in the process take turns,
			// though the file is opened outside the lock.
			synchronized (ObjectOutputStream.class) {
				outputStream.writeObject(obj);
				outputStream.flush();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			// Closing the object stream also closes the file stream under it, so the file stream
			// is closed directly only when the wrapper was never created.
			if (null != outputStream){
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (null != fileOutputStream) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Object getObjectFromFile(String fileName) {
		String filePath = getAppFileDirPath();
		File file = new File(filePath, fileName);
		// A missing file and any read or class-loading failure both give null, so callers cannot
		// tell them apart, and they must cast the result themselves.
		if (!file.exists()) {
			return null;
		}

		ObjectInputStream inputStream = null;
		FileInputStream fileInputStream = null;
		Object obj = null;
		try {
			fileInputStream = new FileInputStream(file);
			inputStream = new ObjectInputStream(fileInputStream);
			synchronized (ObjectInputStream.class) {
				obj = inputStream.readObject();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (null != fileInputStream) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

}
