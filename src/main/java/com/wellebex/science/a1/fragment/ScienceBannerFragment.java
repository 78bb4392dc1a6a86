/*
 * Shows an auto-scrolling banner and reports its load outcome to a parent that implements
 * ScienceMainListenner. On layout it first shows the cached banner rows, or the drawable names in
 * a string array resource if the cache is empty, then requests the "healthScienceBanner" article
 * list. A non-empty reply is cached and shown, an empty reply clears the cache and falls back to
 * local pictures, and a failure keeps whatever is showing. Rotation runs on MyHandler: resume
 * posts message 1 to start it, each message 0 moves one page and reposts itself, and pause or
 * destroy stops it.
 */
package com.wellebex.science.a1.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ScienceRequestManager;
import com.wellebex.netbus.a1.response.science.ScienceArticleListRes;
import com.wellebex.science.a1.adapter.ScienceBannerPagerAdatper;
import com.wellebex.science.a1.config.ScienceBannerConfig;
import com.wellebex.science.a1.entity.db.ScienceBannerItemDB;
import com.wellebex.science.a1.listener.ScienceMainListenner;
import com.wellebex.ui.loopviewpager.InfiniteLoopViewPager;
import com.wellebex.ui.loopviewpager.InfiniteLoopViewPagerAdapter;
import com.wellebex.ui.loopviewpager.LoopPagerObject;
import com.wellebex.ui.loopviewpager.MyViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 文章列表BannerFragment
 */
public class ScienceBannerFragment extends WellebexBaseFragment
{
    /** 轮播间隔时间，从integer资源中获取，默认5000 */
    private static int bannerInterval;
    
    @InjectView
    private LinearLayout bannerIndicator;
    
    @InjectView
    private InfiniteLoopViewPager bannerViewPager;
    
    private InfiniteLoopViewPagerAdapter pagerAdapter;
    
    /**
     * Holds one dot per banner page and is rebuilt by initBanner; its length is the modulus that
     * maps pager positions to dot indices.
     */
    private ImageView[] mIndicatorImages;
    
    /**
     * Index of the highlighted dot; it is reset to 0 or reduced modulo the dot count wherever it
     * is assigned.
     */
    private int mCurrentPosition = 0;
    
    private LoopPagerObject loopPagerObject;
    
    private ScienceBannerPagerAdatper bannerPagerAdapter;
    
    Handler mHandler = new MyHandler(this);
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.wellebex_fragment_science_banner_a1;
    }
    
    @Override
    protected void initLayout()
    {
        try
        {
            // bannerInterval is static, so the value read here is shared with MyHandler and with
            // every instance. If the resource lookup throws, 5000 ms is used instead.
            bannerInterval = getResources().getInteger(R.integer.wellebex_banner_interval_time);
        }
        catch (Exception e)
        {
            bannerInterval = 5000;
        }
        
        // Cached rows from the last successful request are shown at once; the network request
        // below is still sent on every layout and may replace them.
        List<ScienceBannerItemDB> bannerItemDBs = ScienceBannerConfig.loadBannerInfo();
        // banner数据库为空时使用本地图片
        if (Handler_Verify.isListTNull(bannerItemDBs))
        {
            String[] imgSources = getResources().getStringArray(R.array.wellebex_science_banner_pics);
            if (imgSources != null && imgSources.length > 0)
            {
                initBanner(imgSources, null);
            }
            else
            {
                Ioc.getIoc().getLogger().e("未设置banner图片");
            }
        }
        else
        {
            initBanner(null, bannerItemDBs);
        }
        
        // 请求banner图片
        ScienceRequestManager.getActicleListRes(mParent, "healthScienceBanner",
            new IHttpRequestListener<ScienceArticleListRes>()
            {
                @Override
                public void onSuccess(ScienceArticleListRes data, List<ScienceArticleListRes> dataList, String json)
                {
                    if (!Handler_Verify.isListTNull(dataList))
                    {
                        // Parent callbacks fire only when the hosting activity implements
                        // ScienceMainListenner; otherwise the banner just updates itself.
                        if (mParent instanceof ScienceMainListenner)
                        {
                            ((ScienceMainListenner)mParent).noticeMainSuccess(ScienceBannerFragment.class.getName());
                        }
                        // Null entries in the reply are skipped and the rest are copied into DB
                        // items. The cache is replaced with this list before the banner is rebuilt
                        // from it.
                        List<ScienceBannerItemDB> bannerItemDBs = new ArrayList<ScienceBannerItemDB>();
                        for (int i = 0; i < dataList.size(); i++)
                        {
                            ScienceArticleListRes bannerItem = dataList.get(i);
                            if (bannerItem != null)
                            {
                                ScienceBannerItemDB bannerItemDB = new ScienceBannerItemDB(bannerItem);
                                bannerItemDBs.add(bannerItemDB);
                            }
                        }
                        ScienceBannerConfig.saveBannerInfo(bannerItemDBs);
                        initBanner(null, bannerItemDBs);
                    }
                    else
                    {
                        if (mParent instanceof ScienceMainListenner)
                        {
                            ((ScienceMainListenner)mParent).noticeMainEmpty(ScienceBannerFragment.class.getName());
                        }
                        
                        // deleteAll runs first, so the cached rows are gone and the next layout
                        // falls back to local pictures.
                        ScienceBannerConfig.saveBannerInfo(null);
                        // getStringArray throws when the array resource is absent. That case is
                        // logged and the banner keeps its current content.
                        try
                        {
                            String[] imgSources = getResources().getStringArray(R.array.wellebex_science_banner_pics);
                            initBanner(imgSources, null);
                        }
                        catch (Exception e)
                        {
                            Ioc.getIoc().getLogger().e("未设置banner图片");
                        }
                    }
                }
                
                @Override
                public void onFail(String kind, String errorMsg)
                {
                    // Nothing is cached or rebuilt on failure, so the cached or local banner from
                    // initLayout stays in view.
                    Ioc.getIoc().getLogger().d("加载banner图片失败");
                    if (mParent instanceof ScienceMainListenner)
                    {
                        ((ScienceMainListenner)mParent).noticeMainFail(ScienceBannerFragment.class.getName());
                    }
                }
            });
    }
    
    /**
     * 初始化banner
     * 
     * @param imgSources 本地图片
     * @param bannerItemDBs 轮播图资讯
     */
    private void initBanner(String[] imgSources, List<ScienceBannerItemDB> bannerItemDBs)
    {
        // With neither source, or no local pictures, there is nothing to show, and the current
        // banner is left as it is.
        if ((null == imgSources || imgSources.length == 0) && null == bannerItemDBs)
        {
            return;
        }
        // Old dots are removed and the highlight resets to the first page before the new set is
        // built.
        bannerIndicator.removeAllViews();
        mCurrentPosition = 0;
        
        // Items take precedence: when bannerItemDBs is non-null, imgSources is ignored even if it
        // is also given.
        if (null != bannerItemDBs)
        {
            // 资讯
            mIndicatorImages = new ImageView[bannerItemDBs.size()];
            for (int i = 0; i < bannerItemDBs.size(); i++)
            {
                initIndicator(i);
            }
            initBannerAdapter(null, bannerItemDBs);
        }
        else
        {
            // 本地图片
            mIndicatorImages = new ImageView[imgSources.length];
            List<Integer> imageSources = new ArrayList<Integer>();
            for (int i = 0; i < imgSources.length; i++)
            {
                // Each array entry is a drawable name passed with "drawable" to getResourcesId,
                // and the dot for page i is built alongside it.
                imageSources.add(getResourcesId(imgSources[i], "drawable"));
                initIndicator(i);
            }
            initBannerAdapter(imageSources, null);
        }
    }
    
    private void initIndicator(int position)
    {
        // Each dot is a 7 dp square with 10 px left and right margins (raw pixels, not converted
        // from dp) and starts in the normal state.
        ImageView mImageView = new ImageView(mParent);
        mIndicatorImages[position] = mImageView;
        int pix = Handler_System.dip2px(7.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pix, pix);
        layoutParams.rightMargin = 10;
        layoutParams.leftMargin = 10;
        mImageView.setBackgroundResource(R.drawable.wellebex_science_banner_indicator_normal);
        bannerIndicator.addView(mImageView, layoutParams);
    }
    
    /**
     * 加载banner适配器
     */
    private void initBannerAdapter(List<Integer> imageSources, List<ScienceBannerItemDB> bannerItemDBs)
    {
        // The loop object, the inner adapter, its infinite-loop wrapper and the page listener are
        // built only on the first call. Later calls only feed new data into the existing
        // bannerPagerAdapter.
        if (loopPagerObject == null || pagerAdapter == null || null == bannerPagerAdapter)
        {
            loopPagerObject = LoopPagerObject.getIntance();
            bannerPagerAdapter = new ScienceBannerPagerAdatper();
            pagerAdapter = new InfiniteLoopViewPagerAdapter(bannerPagerAdapter);
            bannerViewPager.setInfinateAdapter(mHandler, pagerAdapter);
            bannerViewPager.setOnPageChangeListener(bannerChangedListener);
        }
        if (null != bannerItemDBs)
        {
            bannerPagerAdapter.refreshInfos(bannerItemDBs);
            // Tapping an item page opens the banner article page with its id, title and link;
            // tapping an item with an empty link does nothing.
            bannerPagerAdapter.setItemClickListener(new ScienceBannerPagerAdatper.OnItemClickListener()
            {
                @Override
                public void OnItemClick(ScienceBannerItemDB bannerInfo)
                {
                    if (bannerInfo != null && !Handler_String.isEmpty(bannerInfo.getLink()))
                    {
                        BaseJSONObject gotoWebParams = new BaseJSONObject();
                        gotoWebParams.put("articlelId", bannerInfo.getArchiveId());
                        gotoWebParams.put("articleTitle", bannerInfo.getTitle());
                        gotoWebParams.put("articlelUrl", bannerInfo.getLink());
                        mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), gotoWebParams);
                    }
                }
            });
        }
        else if (null != imageSources)
        {
            bannerPagerAdapter.refreshIds(imageSources);
            bannerPagerAdapter.setItemClickListener(null);
        }
        // The wrapper adapter is notified so the pager rebuilds its pages, and dot 0 is
        // highlighted to match the reset mCurrentPosition.
        pagerAdapter.notifyDataSetChanged();
        setBannerIndicator(mCurrentPosition);
    }
    
    MyViewPager.OnPageChangeListener bannerChangedListener = new MyViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            // The infinite pager reports positions beyond the page count, and the modulo maps them
            // back; for example, with 3 pages, position 7 highlights dot 7 % 3 = 1.
            mCurrentPosition = position % mIndicatorImages.length;
            setBannerIndicator(mCurrentPosition);
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }
        
        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
    };
    
    /**
     * 标位选定图片设置
     * 
     * @param position
     */
    private void setBannerIndicator(int position)
    {
        // Exactly one dot gets the selected background when position is in range, and all the
        // others get the normal one.
        for (int i = 0; i < mIndicatorImages.length; i++)
        {
            if (i == position)
                mIndicatorImages[i].setBackgroundResource(R.drawable.wellebex_science_banner_indicator_selected);
            else
                mIndicatorImages[i].setBackgroundResource(R.drawable.wellebex_science_banner_indicator_normal);
        }
    }
    
    @Override
    public void onPause()
    {
        // Removing pending messages cancels the next scheduled advance, and clearing isRun keeps
        // any later message from scheduling another.
        mHandler.removeCallbacksAndMessages(null);
        if (loopPagerObject != null)
        {
            loopPagerObject.isRun = false;
        }
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        // Auto-scroll restarts only once a banner has been built. Message 1 schedules the first
        // advance one interval later rather than moving at once.
        if (pagerAdapter != null)
        {
            loopPagerObject.isRun = true;
            mHandler.sendEmptyMessage(1);
        }
        super.onResume();
    }
    
    @Override
    public void onDestroy()
    {
        mHandler.removeCallbacksAndMessages(null);
        if (loopPagerObject != null)
        {
            loopPagerObject.isRun = false;
        }
        super.onDestroy();
    }
    
    static class MyHandler extends Handler
    {
        /**
         * The weak reference lets the fragment be collected while delayed messages are still
         * queued; a message that finds it gone or being removed is only logged.
         */
        WeakReference<ScienceBannerFragment> mFragmentReference;
        
        MyHandler(ScienceBannerFragment pragment)
        {
            mFragmentReference = new WeakReference<ScienceBannerFragment>(pragment);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            ScienceBannerFragment jSFragmentContainerFragment = mFragmentReference.get();
            if (jSFragmentContainerFragment != null && !jSFragmentContainerFragment.isRemoving())
            {
                switch (msg.what)
                {
                    case 0:
                        // Message 0 advances one page with a smooth scroll and updates the
                        // highlighted dot. It then reposts itself after bannerInterval while isRun
                        // is true and isDown is false; once either check fails, the chain stops
                        // until another message 1 arrives.
                        jSFragmentContainerFragment.bannerViewPager.setCurrentItem(jSFragmentContainerFragment.bannerViewPager.getCurrentItem() + 1,
                            true);
                        jSFragmentContainerFragment.mCurrentPosition = jSFragmentContainerFragment.bannerViewPager.getCurrentItem()
                            % jSFragmentContainerFragment.mIndicatorImages.length;
                        jSFragmentContainerFragment.setBannerIndicator(jSFragmentContainerFragment.mCurrentPosition);
                        if (jSFragmentContainerFragment.loopPagerObject.isRun
                            && !jSFragmentContainerFragment.loopPagerObject.isDown)
                        {
                            sendEmptyMessageDelayed(0, bannerInterval);
                        }
                        break;
                    case 1:
                        // Message 1 only starts the chain, posting the first message 0 under the
                        // same isRun and isDown check.
                        if (jSFragmentContainerFragment.loopPagerObject.isRun
                            && !jSFragmentContainerFragment.loopPagerObject.isDown)
                        {
                            sendEmptyMessageDelayed(0, bannerInterval);
                        }
                        break;
                }
            }
            else
            {
                Ioc.getIoc().getLogger().i("Fragment已经销毁");
            }
        }
    }
}
