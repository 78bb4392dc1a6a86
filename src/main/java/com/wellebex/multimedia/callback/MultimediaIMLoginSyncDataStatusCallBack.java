/*
 * Single no-argument hook that signals data sync has completed.
 */
package com.wellebex.multimedia.callback;

public interface MultimediaIMLoginSyncDataStatusCallBack {

    void onSyncDataComplete();

}
