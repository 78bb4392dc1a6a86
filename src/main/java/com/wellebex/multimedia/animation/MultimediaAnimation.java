/*
 * Loads an animation from a resource once and starts it on a given view. Only the end event is
 * forwarded, to an optional listener; start and repeat do nothing.
 */
package com.wellebex.multimedia.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.wellebex.multimedia.listener.MultimediaAnimationListener;

/**
 * 视频窗口的动画：从动画资源加载，结束时回调监听（可为空）
 */
public class MultimediaAnimation {

    private Animation animation;

    public MultimediaAnimation(Context context, int animResId, final MultimediaAnimationListener listener) {
        // Loaded in the constructor, so an invalid resource id fails when the object is built, not
        // when the animation starts.
        animation = AnimationUtils.loadAnimation(context, animResId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null listener is allowed; the end event is then ignored.
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void startAnimation(View view) {
        view.startAnimation(animation);
    }
}
