/*
 * Holds one public string constant used as a queue error code.
 */
package com.wellebex.queue.a1.contants;

/**
 *************************************************************
 * 类名称：QueueContants
 * 类描述：排队的静态常量
 *************************************************************
 */
public class QueueContants {

	public static final String ERROR_CODE_400901001 = "400901001";
}
