/*
 * Feeds a banner pager from one of two sources: local drawable resource ids or server banner
 * records. Each refresh method clears both lists, so only one source holds data at a time, and the
 * count and page creation use server records whenever there are any. Each page is a newly inflated
 * ImageView added to the container. Remote covers load through Universal Image Loader with one
 * shared options object, and a tap on a remote page passes that page's record to the registered
 * listener.
 */
package com.wellebex.main.a1.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;
import com.wellebex.ui.loopviewpager.SimplePagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdatper extends SimplePagerAdapter {

    private OnItemClickListener listener;
    private List<Integer> imageSources = null;
    private List<BannerInfoRes> bannerInfos = null;
    /**
     * Shared by every remote page. RGB_565 uses half the bitmap memory of ARGB_8888, and EXACTLY
     * scales the image to the view. The default banner drawable shows while loading, for an empty
     * URI and on failure, and results are cached in memory and on disk.
     */
    private DisplayImageOptions option;
    public BannerPagerAdatper() {
        imageSources = new ArrayList<>();
        bannerInfos = new ArrayList<>();
        option = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_main_banner_default)
                .showImageForEmptyUri(R.drawable.wellebex_main_banner_default)
                .showImageOnFail(R.drawable.wellebex_main_banner_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Also clears bannerInfos, because a non-empty server list would otherwise keep taking
     * precedence in getCount. A null argument leaves both lists empty, which gives zero pages.
     */
    public void refreshIds(List<Integer> ids) {
        imageSources.clear();
        bannerInfos.clear();
        if(ids != null) {
            imageSources.addAll(ids);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears imageSources as well, so local ids never mix with server pages. A null argument
     * leaves zero pages.
     */
    public void refreshInfos(List<BannerInfoRes> infoList) {
        bannerInfos.clear();
        imageSources.clear();
        if(infoList != null) {
            bannerInfos.addAll(infoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // 没有网络数据时使用本地图片数量
        return bannerInfos.size() == 0 ? imageSources.size() : bannerInfos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the layout's root must be an ImageView for the cast to
        // succeed. The MATCH_PARENT size is supplied later at addView.
        ImageView imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.wellebex_item_main_banner_a1, null);
        // Local pages get no click handling. Only remote pages report taps to the listener.
        if(bannerInfos.size() == 0 &&position < imageSources.size()) {
            imageView.setImageResource(imageSources.get(position));
            imageView.setOnClickListener(null);
        } else if(position < bannerInfos.size()) {
            displayImage(imageView,bannerInfos.get(position) != null?bannerInfos.get(position).getCover():null,bannerInfos.get(position));
        }
        // A position outside both lists still gets an empty ImageView added, so every
        // instantiateItem has a view for destroyItem to remove.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return imageView;
    }

    private void displayImage(ImageView imageView, String cover, final BannerInfoRes bannerInfo) {
        ImageLoader.getInstance().displayImage(cover, imageView, option);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after the pages were built
                // still receives taps.
                if(listener != null) {
                    listener.OnItemClick(bannerInfo);
                }
            }
        });
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so the page key and the page view are the
        // same object.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each data change, so a
        // refresh also updates pages already on screen.
        return POSITION_NONE;
    }


    public interface OnItemClickListener {
        void OnItemClick(BannerInfoRes bannerInfo);
    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.listener  = listener;
    }

}
