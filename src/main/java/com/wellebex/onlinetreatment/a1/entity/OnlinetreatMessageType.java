/*
 * Integer codes for the kinds of online-consultation chat message; the values do not follow
 * declaration order, so video is 1 and audio is 2.
 */
package com.wellebex.onlinetreatment.a1.entity;

public class OnlinetreatMessageType {
	
	//文字
	public static final int TextMessage = 0;
	//语音
	public static final int AudioMessage = 2;
	//图片
	public static final int PhotoMessage = 3;
	//视频
	public static final int VideoMessage = 1;
	//处方
	public static final int PrescripMessage = 4;
	//完成问诊
	public static final int FinishTreatMessage = 5;
	//一小时排班
	public static final int DoctorSchMessage = 6;
}
