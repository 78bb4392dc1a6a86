/*
 * Lists the five FunctionView layouts with their XML attribute codes; getViewType maps a code
 * back, returning null for -1 or any unmatched code.
 */
package com.wellebex.bridge.view.function;

/**
 * FunctionView显示类型
 */
public enum ViewType {
	/**
	 * 上下布局、标题和子标题
	 */
	VerticalBig(0),
	/**
	 * 上下布局、标题
	 */
	VerticalSmall(1),
	/**
	 * 上下布局、标题
	 */
	VerticalWee(2),
	/**
	 * 左右布局、居中、标题、子标题
	 */
	Horizontal(3),
	/**
	 * 左右布局、居左、标题、子标题
	 */
	HorizontalLeft(4);

	private ViewType(int code) {
		this.code = code;
	}

	private int code;

	public static ViewType getViewType(int code) {
		if (code != -1) {
			for (ViewType type : values()) {
				if (type.code == code) {
					return type;
				}
			}
			return null;
		} else {
			return null;
		}
	}
}
