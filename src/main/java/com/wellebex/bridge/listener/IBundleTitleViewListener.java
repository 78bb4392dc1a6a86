package com.wellebex.bridge.listener;

import android.widget.TextView;

/**
 * 提供fragment顶部标题的监听
 */
public interface IBundleTitleViewListener {

	/** 获取标题显示控件 */
	public TextView bundleTitleView();
}
