/*
 * Callback contract for being told when an Android view animation has finished.
 */
package com.wellebex.multimedia.listener;

import android.view.animation.Animation;

public interface MultimediaAnimationListener {

    public void onAnimationEnd(Animation animation);
}
