/*
 * Holds two flags shared through one instance that is created the first time getIntance is called:
 * isDown marks a touch and isRun marks whether the carousel runs.
 */
package com.wellebex.ui.loopviewpager;

public class LoopPagerObject {
	
	public boolean isDown = false;//是否点击
	/**
	 * Starts true, so the carousel runs until setRun(false) is called.
	 */
	public boolean isRun = true;//是否运行轮播
	
	public static LoopPagerObject obj = null;
	
	public static LoopPagerObject getIntance(){
		if(obj == null)
			obj = new LoopPagerObject();
		return obj;
	}
	
	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}
	
}
