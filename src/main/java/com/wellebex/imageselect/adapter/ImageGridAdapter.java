/*
 * Grid adapter that shows one cell per ImageFolderBean, loads each picture from its file path, and
 * marks the cells that are in the selection list taken from ImageSelectObservable when the adapter
 * is built. Tapping a cell's select view adds the image to that list or removes it, up to
 * maxCount, then reports the change to the listener with position -1. Tapping the card reports the
 * real position instead; in single-image mode the image is first added to the selection. Click
 * listeners are attached on every bind, so taps only reach the outside once setOnClickListener has
 * been called.
 */
package com.wellebex.imageselect.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.base.util.ToastUtil;
import com.wellebex.imageselect.R;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.core.AnimateFirstDisplayListener;
import com.wellebex.imageselect.core.ImageLoaderHelper;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Backing data; getCount and getView index straight into it, so it must not be null.
     */
    private List<ImageFolderBean> list;
    private final LayoutInflater layoutInflater;
    private final Context context;
    private final AnimateFirstDisplayListener displayListener;
    /**
     * Taken from ImageSelectObservable at construction and changed in place by the click handlers
     * below; getSelectlist returns this same reference.
     */
    private List<ImageFolderBean> mSelectlist;
    /**
     * Gets position -1 when the select view toggles a selection and the real grid position when a
     * card is tapped, always with a null AdapterView and id 0.
     */
    private AdapterView.OnItemClickListener mOnClickListener;
    /**
     * 是否是选择单张图片模式
     */
    private boolean mIsSelectSingleImge;
    /**
     * 最大支持选择数量
     */
    private int maxCount;


	public ImageGridAdapter(Context context, List<ImageFolderBean> list, boolean isSelectSingleImge, int maxCount,
                            AnimateFirstDisplayListener mDisplayListener) {
        this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
        this.mIsSelectSingleImge = isSelectSingleImge;
        this.maxCount = maxCount;
        this.list = list;
        this.mSelectlist = ImageSelectObservable.getInstance().getSelectImages();
		this.displayListener = mDisplayListener;
	}

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final GridViewHolder viewHolder;
        // Views are recycled; the holder is stored as the tag on the select view, the card and the
        // root so every click handler and later bind can recover it.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.photo_grid_item, null);
            viewHolder = new GridViewHolder(convertView);
            // 勾选框和卡片各自响应点击，点击时通过tag取回ViewHolder
            viewHolder.selectView.setTag(viewHolder);
            viewHolder.mCardView.setTag(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }

        final ImageFolderBean mImageBean = list.get(position);
        // The position is written onto the bean on each bind, so it follows the last place the
        // bean was shown.
        mImageBean.setPosition(position);
		viewHolder.data = mImageBean;
        notifyImageChanged(viewHolder.picIv, mImageBean);
        nitifyCheckChanged(viewHolder, mImageBean);
        // Both listeners are replaced on every bind because the card listener captures position,
        // which changes when a view is recycled.
        setSelectOnClickListener(viewHolder.selectView);
        setOnItemClickListener(viewHolder.mCardView, position);
		return convertView;
	}

    /**
     * 加载图片
     */
    private void  notifyImageChanged(ImageView mImageView, ImageFolderBean mImageBean) {
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // FILE.wrap turns the plain path into a file-scheme URI that Universal Image Loader can
        // read; the display options are built from defaultpic.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mImageBean.getPath()),
                mImageView, ImageLoaderHelper.buildDisplayImageOptionsDefault(R.drawable.defaultpic), displayListener);
    }

    /**
     * 这个是处理勾选框的样式显示
     */
    private void nitifyCheckChanged(GridViewHolder mViewHolder, ImageFolderBean imageFolderBean) {
        // Single-image mode hides the check box completely and does not touch the overlay.
        if(mIsSelectSingleImge) {
            mViewHolder.checked.setVisibility(View.INVISIBLE);
        } else if(mSelectlist.contains(imageFolderBean)) {
            mViewHolder.checked.setEnabled(true);
            mViewHolder.forgroundIv.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.checked.setEnabled(false);
            mViewHolder.forgroundIv.setVisibility(View.GONE);
        }
    }

    private void setSelectOnClickListener(View view) {
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the holder of the view being clicked, which gives the bean it is
                // bound to now, not the bean from when the listener was made.
                GridViewHolder viewHolder = (GridViewHolder) v.getTag();
                ImageFolderBean data = viewHolder.data;
                // 已选中则取消选中
                if(mSelectlist.contains(data)) {
                    mSelectlist.remove(data);
                } else {
                    // With maxCount 9 and nine images already chosen, tapping a tenth shows the
                    // toast and returns, so the cell is not redrawn and the listener is not
                    // called.
                    if(mSelectlist.size() >= maxCount) {
                        // 超过最大选择数的时候，不再往下继续走
                        ToastUtil.showCustomToast(context,
                                context.getResources().getString(R.string.publish_select_photo_max, maxCount));
                        return;
                    } else {
                        mSelectlist.add(data);
                        // 此时只需要维护position
                        data.setSelectPosition(mSelectlist.size());
                    }
                }
                nitifyCheckChanged(viewHolder, data);
                if (ImageGridAdapter.this.mOnClickListener != null) {
                    // Position -1 tells the listener that the selection changed rather than that
                    // an item was opened.
                    ImageGridAdapter.this.mOnClickListener.onItemClick(null, v, -1, 0);
                }
            }
        };

        view.setOnClickListener(mOnClickListener);
    }

    private void setOnItemClickListener(View view, final int position) {
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the card tap does nothing, and in single-image mode nothing
                // is added to the selection either.
                if (ImageGridAdapter.this.mOnClickListener != null) {
                    if(mIsSelectSingleImge) {
                        // 如果是单张图片选择模式，需要先把这个数据添加到选择列表
                        mSelectlist.add(list.get(position));
                    }
                    ImageGridAdapter.this.mOnClickListener.onItemClick(null, v, position, 0);
                }
            }
        };

        view.setOnClickListener(mOnClickListener);
    }

    public List<ImageFolderBean> getSelectlist() {
        return mSelectlist;
    }

    public void setOnClickListener(AdapterView.OnItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Views of one grid cell plus the bean currently bound to it; data is refreshed in getView so
     * click handlers on recycled views see the right image.
     */
    private class GridViewHolder{
        public View containerView;
        public ImageView picIv;
		public TextView checked;
        public ImageView forgroundIv;
        public ImageFolderBean data;
        public TextView selectView;
        public CardView mCardView;

        public GridViewHolder(View convertView) {
            containerView = convertView.findViewById(R.id.main_frame_layout);
            picIv = (ImageView) convertView.findViewById(R.id.iv_pic);
            checked = (TextView) convertView.findViewById(R.id.tv_select);
            forgroundIv = (ImageView) convertView.findViewById(R.id.iv_forgound);
            mCardView = (CardView) convertView.findViewById(R.id.card_view);
            selectView = (TextView) convertView.findViewById(R.id.tv_select_v);
        }
    }
}
