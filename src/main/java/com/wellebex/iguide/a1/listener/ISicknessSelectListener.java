/*
 * Callback fired with a picked sickness's id, name and body part.
 */
package com.wellebex.iguide.a1.listener;

/**
 * 选择病名后的回调接口
 */
public interface ISicknessSelectListener {
	
	public void selectSickness(long sicknessId, String sicknessName, long part);
}
