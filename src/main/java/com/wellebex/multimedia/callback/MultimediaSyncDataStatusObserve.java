/*
 * Single no-argument event hook that passes no data to the implementer.
 */
package com.wellebex.multimedia.callback;

public interface MultimediaSyncDataStatusObserve {
    void onEvent();
}
