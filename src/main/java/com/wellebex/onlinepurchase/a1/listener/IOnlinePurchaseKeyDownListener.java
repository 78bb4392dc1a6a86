/*
 * Contract for a component that handles a key-down event.
 */
package com.wellebex.onlinepurchase.a1.listener;

import android.view.KeyEvent;

public interface IOnlinePurchaseKeyDownListener {
    boolean onKeyDown(int keyCode, KeyEvent event);

}
