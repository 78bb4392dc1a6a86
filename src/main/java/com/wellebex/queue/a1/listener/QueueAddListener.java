package com.wellebex.queue.a1.listener;

/**
 *************************************************************
 * 类名称：QueueAddListener
 * 类描述：添加提前就诊提醒的监听
 *************************************************************
 */
public interface QueueAddListener {

	/**
	 * @param isRing
	 * @param isShake
	 * @param selectedNum
	 * @param position 
	 */
	void addAlert(boolean isRing, boolean isShake, String selectedNum, int position);
}
