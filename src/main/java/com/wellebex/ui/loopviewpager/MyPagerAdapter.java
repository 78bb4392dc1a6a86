package com.wellebex.ui.loopviewpager;

import android.support.v4.view.PagerAdapter;

/**
 * Pager adapter of the loop pager family.
 */
public abstract class MyPagerAdapter extends PagerAdapter {
}
