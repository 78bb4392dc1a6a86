/*
 * Holds two shared integer constants, where SMS_TIME is sixty-one times COUNT_DOWN_INTERVAL.
 */
package com.wellebex.selfpay.a1.contants;

public class SelfpayContants {
    public static final int COUNT_DOWN_INTERVAL = 1000;
    public static final int SMS_TIME = 61000;
}
