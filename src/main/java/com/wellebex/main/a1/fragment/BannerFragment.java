/*
 * Shows a looping image carousel with dot indicators, fed by banner records from the fragment
 * arguments or, when none are passed, by drawable names from a string-array resource. initLayout
 * reads the arguments first, then builds one dot per item and, on first use, an item adapter
 * wrapped in an infinite-loop adapter. Auto-advance runs through a static Handler that holds the
 * fragment weakly. onResume posts message 1, which schedules message 0, and each 0 moves one page
 * and reschedules itself while the shared loop object's isRun is set and isDown is clear. onPause
 * and onDestroy drop pending messages and clear isRun.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.util.FunctionClickUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.a1.adapter.BannerPagerAdatper;
import com.wellebex.main.a1.view.BannerViewPager;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;
import com.wellebex.ui.loopviewpager.InfiniteLoopViewPagerAdapter;
import com.wellebex.ui.loopviewpager.LoopPagerObject;
import com.wellebex.ui.loopviewpager.MyViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends WellebexBaseFragment {

    /**
     * Static, so every instance shares it and the static handler can read it. It is set on each
     * initViews and falls back to 5000 ms if the resource lookup throws.
     */
    private static int bannerInterval;

    @InjectView
    private BannerViewPager bannerViewPager;
    @InjectView
    private LinearLayout bannerIndicator;

    /**
     * Comes from LoopPagerObject.getIntance(); its isRun and isDown flags decide whether the
     * handler keeps rescheduling.
     */
    private LoopPagerObject loopPagerObject;
    /**
     * May be set before the views are injected; initViews forwards it to the pager then.
     */
    private RefreshAndMoreListView refreshView;
    /*Banner*/
    private BannerPagerAdatper bannerPagerAdapter;
    private InfiniteLoopViewPagerAdapter pagerAdapter;
    private ArrayList<BannerInfoRes> banners;
    /**
     * Holds one dot per item, and its length is the modulus that maps a loop position to a dot, so
     * a zero length would make that modulus throw.
     */
    private ImageView[] mIndicatorImages;
    /**
     * Dot index, kept as the pager position modulo the item count and reset to 0 by initBanner.
     */
    private int mCurrentPosition = 0;
    /**
     * MyHandler holds the fragment only weakly, so queued delayed ticks do not keep it alive.
     */
    Handler mHandler = new MyHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_banner_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        initViews();
    }

    private void initViews() {
        bannerViewPager.setRefreshAndMoreListView(refreshView);
        try {
            bannerInterval = getResources().getInteger(
                    R.integer.wellebex_banner_interval_time);
        } catch (Exception e) {
            bannerInterval = 5000;
        }
        // Banners passed in the arguments win; the resource array is read only when that list is
        // absent.
        if(Handler_Verify.isListTNull(banners)){//本地配的banner
            String[] imgSources = getResources().getStringArray(R.array.wellebex_main_banner_pics);
            if(imgSources != null && imgSources.length > 0) {
                initBanner(imgSources, null);
            }else {
                Ioc.getIoc().getLogger().e("未设置banner图片");
            }
        }else {
            initBanner(null, banners);//活动配置的banner
        }
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            banners = bundle.getParcelableArrayList(BannerInfoRes.class.getName());
        }
    }

    /**
     * Records take precedence when both arguments are given; with both null nothing changes.
     */
    private void initBanner(String[] imgSources, List<BannerInfoRes> imgItemDBs) {
        if(imgSources == null && imgItemDBs == null){
            return;
        }
        bannerIndicator.removeAllViews();
        mCurrentPosition = 0;
        if (imgItemDBs != null) {
            mIndicatorImages = new ImageView[imgItemDBs.size()];
            for (int i = 0; i < imgItemDBs.size(); i++) {
                initIndicator(i);
            }
            initBannerAdapter(null, imgItemDBs);
        } else {
            mIndicatorImages = new ImageView[imgSources.length];
            List<Integer> imageSources = new ArrayList<Integer>();
            for (int i = 0; i < imgSources.length; i++) {
                // Each name becomes a drawable id, and its dot is made in the same pass, so dot i
                // always matches item i.
                imageSources.add(getResourcesId(imgSources[i], "drawable"));
                initIndicator(i);
            }
            initBannerAdapter(imageSources,null);
        }
    }

    private void initIndicator(int position){
        ImageView mImageView = new ImageView(mParent);
        mIndicatorImages[position] = mImageView;
        // Each dot is a 7 dp square; the 10 px side margins are not converted from dp.
        int pix = Handler_System.dip2px(7);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pix, pix);
        layoutParams.rightMargin = 10;
        layoutParams.leftMargin = 10;
        mImageView.setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal);
        bannerIndicator.addView(mImageView, layoutParams);
    }

    private void initBannerAdapter(List<Integer> imageSources, List<BannerInfoRes> bannerItemDBs) {
        // The adapters and the page listener are built once; later calls only swap the data.
        if (loopPagerObject == null || pagerAdapter == null || bannerPagerAdapter == null) {
            loopPagerObject = LoopPagerObject.getIntance();
            bannerPagerAdapter = new BannerPagerAdatper();
            pagerAdapter = new InfiniteLoopViewPagerAdapter(bannerPagerAdapter);
            bannerViewPager.setInfinateAdapter(mHandler, pagerAdapter);
            bannerViewPager.setOnPageChangeListener(bannerChangedListener);
        }
        if (bannerItemDBs != null) {
            bannerPagerAdapter.refreshInfos(bannerItemDBs);
            bannerPagerAdapter.setItemClickListener(new BannerPagerAdatper.OnItemClickListener() {
                @Override
                public void OnItemClick(BannerInfoRes banner) {
                    if (banner != null) {
                        // A web banner with a link opens the article screen. Otherwise a non-empty
                        // scheme is routed. If neither holds, the click opens nothing.
                        if (banner.isWeb() && !Handler_String.isEmpty(banner.getLink())) {
                            BaseJSONObject param = new BaseJSONObject();
                            param.put("articlelId", banner.getArchiveId());
                            param.put("articleTitle", banner.getTitle());
                            param.put("articlelUrl", banner.getLink());
                            mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), param);
                        }else if(!TextUtils.isEmpty(banner.getScheme())){
                            FunctionClickUtil.startToOtherActivity(mParent, banner.getScheme(),
                                    String.valueOf(banner.getLinkType()), banner.getLink(), banner.getTitle(), null);
                        }

                        // Logged for every non-null banner, whichever branch ran.
                        CustomHsAnalyticsManager.collectLog("HOME-BANNER",
                                Long.valueOf(banner.getArchiveId()));
                    }
                }
            });
        } else if (imageSources != null) {//从strings.xml中取数据
            bannerPagerAdapter.refreshIds(imageSources);
            // Resource images have no click action, so any listener left from record banners is
            // cleared.
            bannerPagerAdapter.setItemClickListener(null);
        }

        pagerAdapter.notifyDataSetChanged();
        // After a data change the first dot is highlighted again, since mCurrentPosition was reset
        // to 0.
        this.setBannerIndicator(mCurrentPosition);
    }

    //设置当前current
    private void setBannerIndicator(int position) {
        // The dot at position gets the selected drawable and every other dot the normal one; a
        // position out of range leaves all dots normal.
        for (int i = 0; i < mIndicatorImages.length; i++) {
            if (i == position) {
                mIndicatorImages[i]
                        .setBackgroundResource(R.drawable.wellebex_main_banner_indicator_selected);
                continue;
            }
            mIndicatorImages[i].setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal);
        }
    }

    /**
     * Stores the view for a later initViews and, if the pager is already injected, forwards it at
     * once.
     */
    public void setRefreshAndMoreListView(RefreshAndMoreListView refreshAndMoreListView){
        this.refreshView = refreshAndMoreListView;
        if(this.bannerViewPager != null){
            bannerViewPager.setRefreshAndMoreListView(refreshAndMoreListView);
        }
    }

    MyViewPager.OnPageChangeListener bannerChangedListener = new MyViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // For example, with 3 banners a loop position of 7 selects dot 1.
            mCurrentPosition = position % mIndicatorImages.length;
            BannerFragment.this.setBannerIndicator(mCurrentPosition);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onPause() {
        // Pending ticks are removed, and clearing isRun stops a tick that is already running from
        // rescheduling.
        mHandler.removeCallbacksAndMessages(null);
        if (loopPagerObject != null) {
            loopPagerObject.isRun = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // A non-null pagerAdapter means initBannerAdapter ran, which also set loopPagerObject.
        // Message 1 restarts the cycle after one interval instead of moving at once.
        if(pagerAdapter != null) {
            loopPagerObject.isRun = true;
            mHandler.sendEmptyMessage(1);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (loopPagerObject != null) {
            loopPagerObject.isRun = false;
        }
        super.onDestroy();
    }

    static class MyHandler extends Handler {
        WeakReference<BannerFragment> mFragmentReference;

        MyHandler(BannerFragment fragment) {
            mFragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BannerFragment fragment = mFragmentReference.get();
            // When the fragment is gone or being removed, the message is dropped without
            // rescheduling, which ends the chain.
            if (fragment == null || fragment.isRemoving()) {
                Ioc.getIoc().getLogger().i("Fragment已经销毁");
                return;
            }
            switch (msg.what) {
                case 0:
                    // Moves one page forward with animation; the infinite adapter lets the index
                    // keep growing.
                    fragment.bannerViewPager.setCurrentItem(fragment.bannerViewPager.getCurrentItem() + 1, true);
                    fragment.mCurrentPosition = fragment.bannerViewPager.getCurrentItem() % fragment.mIndicatorImages.length;
                    fragment.setBannerIndicator(fragment.mCurrentPosition);
                    // Reschedules only while running and not down, so the chain stops once these
                    // flags change, and only message 1 restarts it.
                    if (fragment.loopPagerObject.isRun && !fragment.loopPagerObject.isDown) {
                        this.sendEmptyMessageDelayed(0, bannerInterval);
                    }
                    break;
                case 1:
                    // Schedules the first tick without moving the page.
                    if (fragment.loopPagerObject.isRun && !fragment.loopPagerObject.isDown) {
                        this.sendEmptyMessageDelayed(0, bannerInterval);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
