/*
 * Immutable event whose only data is an int type, posted when a spinner opens.
 */
package com.wellebex.onlinetreatment.a1.event;

/**
 * 
 * @description: spinner展开,通知其他修改状态
 * 
 */
public class SpinnerShowEvent {
	private int type;

	public SpinnerShowEvent(int type) {
		super();
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
}
