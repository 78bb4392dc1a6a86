/*
 * Supplies banner pages from one of two sources: a list of drawable resource ids, or a list of
 * cached banner items whose cover URLs are loaded by Universal Image Loader. Each refresh clears
 * both lists before filling one, so at most one source holds data, and items take precedence in
 * getCount and instantiateItem. Item pages forward clicks to the listener set through
 * setItemClickListener. Because getItemPosition always answers POSITION_NONE, every data change
 * makes the pager rebuild all pages.
 */
package com.wellebex.science.a1.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.science.a1.entity.db.ScienceBannerItemDB;
import com.wellebex.ui.loopviewpager.SimplePagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章banner适配器
 */
public class ScienceBannerPagerAdatper extends SimplePagerAdapter
{
    private List<Integer> imageSources = null;
    
    private List<ScienceBannerItemDB> bannerInfos = null;
    
    private DisplayImageOptions option;
    
    private OnItemClickListener listener;
    
    public ScienceBannerPagerAdatper()
    {
        imageSources = new ArrayList<Integer>();
        bannerInfos = new ArrayList<ScienceBannerItemDB>();
        
        // Loading, empty-URL and failed images all fall back to the default banner drawable.
        // RGB_565 uses half the memory per pixel of ARGB_8888, and results are cached both in
        // memory and on disk.
        option = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageOnLoading(R.drawable.wellebex_science_banner_default)
            .showImageForEmptyUri(R.drawable.wellebex_science_banner_default)
            .showImageOnFail(R.drawable.wellebex_science_banner_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    }
    
    /**
     * 加载本地资源
     * 
     * @param imageSources
     */
    public void refreshIds(List<Integer> imageSources)
    {
        // bannerInfos must be cleared too for the ids to take effect, because getCount prefers
        // items whenever any are present. A null argument leaves the adapter empty.
        this.imageSources.clear();
        bannerInfos.clear();
        if (imageSources != null)
        {
            this.imageSources.addAll(imageSources);
        }
        notifyDataSetChanged();
    }
    
    /**
     * banner内容数据(资讯)
     * 
     * @param bannerInfos
     */
    public void refreshInfos(List<ScienceBannerItemDB> bannerInfos)
    {
        this.bannerInfos.clear();
        imageSources.clear();
        if (bannerInfos != null)
        {
            this.bannerInfos.addAll(bannerInfos);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }
    
    @Override
    public int getCount()
    {
        // For example, 0 items and 3 ids give 3 pages, while 2 items give 2 pages whatever the ids
        // hold.
        return bannerInfos.size() == 0 ? imageSources.size() : bannerInfos.size();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Inflated with a null root, so the page's layout params come from the addView call below.
        ImageView imgv =
            (ImageView)LayoutInflater.from(container.getContext())
                .inflate(R.layout.wellebex_item_science_banner_a1, null);
                
        // A position past both lists still yields a blank ImageView, which is added to the
        // container.
        if (0 == bannerInfos.size() && position < imageSources.size())
        {
            imgv.setImageResource(imageSources.get(position));
            imgv.setOnClickListener(null);
        }
        else if (position < bannerInfos.size())
        {
            ScienceBannerItemDB bannerInfo = bannerInfos.get(position);
            String img = null;
            
            if (bannerInfo != null)
            {
                // A null item leaves img null, which the options show as the default drawable; a
                // click on that page then passes null to the listener.
                img = bannerInfos.get(position).getCover();
            }
            displayImage(imgv, img, bannerInfos.get(position));
        }
        container.addView(imgv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imgv;
    }
    
    private void displayImage(ImageView imgv, String url, final ScienceBannerItemDB bannerInfo)
    {
        ImageLoader.getInstance().displayImage(url, imgv, option);
        imgv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is read at click time, so a listener set after the page was built
                // still receives the click.
                if (listener != null)
                {
                    listener.OnItemClick(bannerInfo);
                }
            }
        });
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page's key object is its ImageView itself, as returned by instantiateItem.
        return view.equals(object);
    }
    
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }
    
    public void setItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * bannerItem点击接口
     *
     */
    public interface OnItemClickListener
    {
        /**
         * bannerItem点击事件
         * 
         * @param bannerInfo
         */
        void OnItemClick(ScienceBannerItemDB bannerInfo);
    }
    
}
