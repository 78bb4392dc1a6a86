/*
 * Constants for image handling: a limit of nine images, a date-time pattern, and request codes for
 * taking, picking and viewing photos.
 */
package com.wellebex.patient.a1.contants;

public class ImageContants {

    public static final int IMAGE_MAX_LIMIT = 9;

    public static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

	//摄像头拍照
	public final static int TAKE_PHOTO_REQUEST_CODE = 17;
	//获取照片页面
	public final static int GET_PHOTO_REQUEST_CODE = 18;
	//查看照片
	public final static int SHOW_PHOTO_REQUEST_CODE = 19;
}
