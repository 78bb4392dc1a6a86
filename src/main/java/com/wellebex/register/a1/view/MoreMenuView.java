/*
 * Turns its first child into a toggle that shows or hides every later child, and those children
 * act as menu items. Wiring happens in onFinishInflate, so it covers only the children present
 * when inflation ends. setOnClickListener is overridden to store the item listener instead of
 * setting one on the layout, and each item click hides the menu before passing the clicked view to
 * that listener.
 */
package com.wellebex.register.a1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标题栏的“更多”菜单：第一个子view为菜单按钮，点击展开/收起其余子view（菜单项）；
 * 点击某个菜单项时先收起菜单，再交给外部设置的点击监听处理
 */
public class MoreMenuView extends LinearLayout {

    private OnClickListener itemClickListener;
    /**
     * Tracks whether the items are visible; show and hide are its only writers, so the toggle
     * stays in step with what is shown.
     */
    private boolean isShowing;

    public MoreMenuView(Context context) {
        super(context);
    }

    public MoreMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            return;
        }
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing) {
                    hide();
                } else {
                    show();
                }
            }
        });
        OnClickListener itemListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        };
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(itemListener);
        }
        // The menu starts closed after inflation.
        hide();
    }

    /**
     * 菜单项的点击监听
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Because this override never calls super, the layout itself gets no click listener.
        this.itemClickListener = listener;
    }

    public void show() {
        isShowing = true;
        setItemsVisibility(View.VISIBLE);
    }

    public void hide() {
        isShowing = false;
        setItemsVisibility(View.GONE);
    }

    private void setItemsVisibility(int visibility) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}
