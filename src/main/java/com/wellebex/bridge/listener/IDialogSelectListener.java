package com.wellebex.bridge.listener;

/**
 * @Description 字符串对话框监听器
 */
public interface IDialogSelectListener {

	/**
	 * @param name 选中内容
	 * @param position 内容所在的位置
	 */
	void onItemSelect(String name, int position);
}
