/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
 * Only the members the app calls are here.
 */
package com.umeng.socialize;

import com.umeng.socialize.media.UMediaObject;

/**
 * Text and media of one share.
 */
public class ShareContent {
    public String mText;
    public UMediaObject mMedia;

    public ShareContent() {
    }
}
