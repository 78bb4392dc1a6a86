package com.wellebex.queue.a1.listener;

/**
 *************************************************************
 * 类名称：QueueListItemListener
 * 类描述：点击排队列表条目上按钮的监听
 *************************************************************
 */
public interface QueueListItemListener {
	
	/**
	 * 删除就诊提醒
	 * @param position 
	 */
	void deleteRemind(int position);
	/**
	 * 添加就诊提醒
	 * @param position 
	 */
	void addRemind(int position);
	/**
	 * 进入描述界面
	 */
	void gotoDescription();
}
