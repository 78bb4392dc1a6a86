package com.wellebex.ui.supertoasts.util;

import android.os.Parcelable;
import android.view.View;

import com.wellebex.ui.supertoasts.SuperToast;

/**
 * Wraps a SuperToast.OnClickListener with a tag and a Parcelable token.
 */
public class OnClickWrapper implements SuperToast.OnClickListener {

    /**
     * Set separately from the constructor; stays null until setToken is called.
     */
    private Parcelable mToken;
    private final String mTag;
    private final SuperToast.OnClickListener mOnClickListener;

    /**
     * Constructor
     * @param tag A String identifying this listener
     * @param onClickListener An OnClickListener for the user
     */
    public OnClickWrapper(final String tag, final SuperToast.OnClickListener onClickListener) {

        mTag = tag;
        mOnClickListener = onClickListener;

    }

    /**
     * Returns the tag
     * @return The tag
     */
    public String getTag() {

        return mTag;

    }

    /**
     * Sets the Parcelable Token
     * @param token The Parcelable Token
     */
    public void setToken(final Parcelable token) {

        mToken = token;

    }

    @Override
    public void onClick(final View view, final Parcelable token) {

        // The stored token is passed on, not the token argument given to this call.
        mOnClickListener.onClick(view, mToken);

    }

}
