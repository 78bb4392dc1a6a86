/*
 * Callback interface with a single no-argument success notification.
 */
package com.wellebex.pay.a1.listener;

public interface IRegSuccessListener {
    /**
     * 报到成功
     */
    void onRegSuccess();
}
