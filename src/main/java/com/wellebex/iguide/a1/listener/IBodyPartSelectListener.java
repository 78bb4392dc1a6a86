/*
 * Callback for reporting a chosen body part, its name and a flag.
 */
package com.wellebex.iguide.a1.listener;

public interface IBodyPartSelectListener {
	
	public void selectBodyPart(long part ,String partName ,int flag);

}
