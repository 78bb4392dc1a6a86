/*
 * Lets a host drive a payment confirmation screen. It receives button clicks by position, the
 * confirmation status and, where given, status list data. It supplies the texts for the failed,
 * confirming, confirmed, confirm-failed and uncertain outcomes as string arrays. It also supplies
 * the labels of three buttons and whether the first one is always shown.
 */
package com.wellebex.bridge.listener;

import android.view.View;

import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;

public interface IPayConfirmStatusListener {

	/** 显示支付确认弹框 */
	public void onButtonClick(View view, int position);

	/** 设置支付确认状态 */
	public void setPayConfirmStatus(PayEnums.PayConfirmStatus payConfirmStatus);

	/** 设置confirmStatus，目前暂时只有自助缴费的账户余额支付需要用*/
	public void setConfirmStatusData(PayConfirmStatusListRes confirmStatus);

	/** 支付失败界面显示内容 */
	public String[] getPayFailTextArray();

	/** 支付确认中界面显示内容 */
	public String[] getConfirmingTextArray();

	/** 支付确认成功界面显示文字 */
	public String[] getConfirmSuccessTextArray();

	/** 支付确认失败界面显示文字 */
	public String[] getConfirmFailTextArray();

	/** 支付状态不确定界面显示文字 */
	public String[] getUncertainTextArray();

	/** 是否无论如何都是显示第一个按钮的文字 */
	public boolean isShowFirstButtonAnyway();

	/** 获取第一个按钮文字 */
	public String getFirstButtonText();

	/** 获取第二个按钮文字 */
	public String getSecondButtonText();

	/** 获取第三个按钮文字 */
	public String getThirdButtonText();
	
}
