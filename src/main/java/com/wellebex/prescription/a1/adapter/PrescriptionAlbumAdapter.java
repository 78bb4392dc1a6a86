/*
 * Shows prescription photos in a grid of square cells and, when selection is enabled, lets the
 * user tick up to maxCount of them. Each bind loads the thumbnail, shows whether the photo's
 * original URL is in the selection list, and sets up two click targets. The tick area toggles
 * selection and reports position -1 to the item click listener, while the card reports the real
 * position. The selection list is keyed by original picture URL. getSelectlist maps those URLs
 * back to the loaded items and builds a bare item for any URL that is not among them.
 */
package com.wellebex.prescription.a1.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.R;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.adapter.BaseRecyclerAdapter;
import com.wellebex.imageselect.core.AnimateFirstDisplayListener;
import com.wellebex.imageselect.core.ImageLoaderHelper;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPicRes;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description : 选择并上传的处方单，处方相册适配器
 */
public class PrescriptionAlbumAdapter extends BaseRecyclerAdapter<PrescriptionPicRes, RecyclerView.ViewHolder> {

    /** 选择处方单图片 */
    private final boolean isSelectPrescriptionImage;

    /** 选中的处方照片列表 */
    private List<String> selectlist;

    /** 图片最大允许选择的数量 */
    private int maxCount;

    /** 单个图片的宽高尺寸(px) */
    private final int picSize;

    /**
     * @param isSelectPrescriptionImage 选择处方单图片
     */
    public PrescriptionAlbumAdapter(Context context, List<PrescriptionPicRes> list, int maxCount, boolean isSelectPrescriptionImage, List<String> selectedPics) {
        super(context, list);
        this.maxCount = maxCount;
        displayListener = new AnimateFirstDisplayListener();
        // The passed list is kept by reference, not copied, so ticks added or removed here also
        // change the caller's list; a null argument starts an empty selection.
        this.selectlist = selectedPics;
        if(this.selectlist == null){
            this.selectlist = new ArrayList<>();
        }
        int margin = (int) context.getResources().getDimension(R.dimen.wellebex_dimen_prescription_pic_spacing);
        // Four cells per row, with four margins taken out of the screen width; for a 1080 px
        // screen and a 12 px spacing, (1080 - 48) / 4 = 258 px per side, and integer division
        // drops any remainder.
        picSize = (MeasureUtils.getScreenWidth() - 4 * margin) / 4;
        this.isSelectPrescriptionImage = isSelectPrescriptionImage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.wellebex_item_prescription_album_a1, parent, false);
        RecyclerView.ViewHolder viewHolder = new GridViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GridViewHolder viewHolder = (GridViewHolder) holder;
        // Both the tick and its click area are hidden when selection is off, so a view-only album
        // shows bare photos.
        viewHolder.checked.setVisibility(isSelectPrescriptionImage ? View.VISIBLE : View.GONE);
        viewHolder.selectView.setVisibility(isSelectPrescriptionImage ? View.VISIBLE : View.GONE);

        PrescriptionPicRes imageBean = list.get(position); // 获得图片实体
        // The item's position is refreshed on every bind so it matches its current index after
        // more pictures are appended.
        imageBean.setPosition(position);
        notifyImageChanged(viewHolder.picIv, imageBean); // 绑定图片信息
        nitifyCheckChanged(viewHolder, imageBean); //绑定选中状态

        if (isSelectPrescriptionImage) {
            // Listeners are set again on each bind because holders are recycled and the click
            // handlers capture this row's item and position.
            setSelectOnClickListener(viewHolder.selectView, imageBean, position);
        }
        setOnItemClickListener(viewHolder.mCardView, position);
    }

    /**
     * 绑定添加图片集合，同时刷新列表
     */
    public void addPictures(List<PrescriptionPicRes> picList) {
        list.addAll(picList);
        this.notifyDataSetChanged();
    }


    /**
     * 绑定图片信息
     */
    private void notifyImageChanged(ImageView imageView, final PrescriptionPicRes imageBean) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String smallPicUrl = imageBean.getPicUrlSmall();
        String originPicUrl = imageBean.getPicUrl();
        // The thumbnail is preferred when present; an empty or null small URL falls back to the
        // original picture.
        String displayUrl = TextUtils.isEmpty(smallPicUrl) ? originPicUrl : smallPicUrl;
        ImageLoader.getInstance().displayImage(displayUrl, imageView, ImageLoaderHelper.buildDisplayImageOptionsDefault(R.color.wellebex_app_color_26_black), displayListener);
    }

    /***
     * 绑定选中状态
     */
    private void nitifyCheckChanged(GridViewHolder viewHolder, PrescriptionPicRes imageBean) {
        // Membership is tested on the original URL, not the displayed thumbnail URL, so the tick
        // state is the same whichever image was loaded.
        if (selectlist.contains(imageBean.getPicUrl())) {
            viewHolder.checked.setEnabled(true);
        } else {
            viewHolder.checked.setEnabled(false);
        }
    }

    /**
     * 设置handler图标的点击事件
     */
    private void setSelectOnClickListener(View view, final PrescriptionPicRes imageBean, final int position) {
        android.view.View.OnClickListener onClickListen = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                String picurl = imageBean.getPicUrl();
                // Tapping a selected photo removes it; tapping an unselected one adds it unless
                // the limit is reached.
                if (selectlist.contains(picurl)) {
                    selectlist.remove(picurl);
                } else {
                    // With maxCount 3 and three photos already chosen, a fourth tap only shows the
                    // limit message and returns without changing the list, refreshing the row or
                    // notifying the listener.
                    if (selectlist.size() >= maxCount) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.publish_select_photo_max, maxCount), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectlist.add(picurl);
                    // Records a 1-based selection order: the first photo added gets 1, the second
                    // 2; removing a photo does not renumber the others.
                    imageBean.setSelectPosition(selectlist.size());
                }
                // Rebinding only this row redraws its tick from the updated list.
                notifyItemChanged(position);
                if (mOnClickListener != null) {
                    // Passing -1 lets the listener tell a selection change apart from an item
                    // click, which passes a real position.
                    mOnClickListener.onItemClick(view, -1);
                }
            }
        };
        view.setOnClickListener(onClickListen);
    }

    /**
     * 设置条目点击事件
     */
    private void setOnItemClickListener(View view, final int position) {
        android.view.View.OnClickListener onClickListen = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(view, position);
                }
            }
        };
        view.setOnClickListener(onClickListen);
    }

    /**
     * 获得上传的照片列表
     */
    public ArrayList<PrescriptionPicRes> getSelectlist() {
        ArrayList<PrescriptionPicRes> selectPicRes = new ArrayList<>();
        // The result follows selection order, not grid order.
        for(String urlStr : selectlist){
            PrescriptionPicRes selectPic = getSelectPicRes(urlStr);
            // A selected URL with no loaded item, such as one passed in preselected, still yields
            // an item carrying only that URL.
            if(selectPic == null){
                selectPic = new PrescriptionPicRes();
                selectPic.setPicUrl(urlStr);
            }
            selectPicRes.add(selectPic);
        }
        return selectPicRes;
    }

    /**
     * 是否已经有选择图片
     */
    public boolean isSelected(){
        return !Handler_Verify.isListTNull(selectlist);
    }

    /**
     * 获得图片的原始对象PrescriptionPicRes集合
     */
    public PrescriptionPicRes getSelectPicRes(String urlStr){
        PrescriptionPicRes result = null;
        Iterator<PrescriptionPicRes> iterator = list.iterator();
        while(iterator.hasNext()){
            PrescriptionPicRes prescriptionPicRes = iterator.next();
            // Linear scan that returns the first item whose original URL matches, or null; urlStr
            // must not be null because equals is called on it.
            if(!urlStr.equals(prescriptionPicRes.getPicUrl())){
                continue;
            }
            result = prescriptionPicRes;
            break;
        }
        return result;
    }

    /**
     * 获得所有图片数据集合
     */
    public List<PrescriptionPicRes> getListData() {
        // Returns the adapter's own list, so changes the caller makes alter what the grid shows
        // after its next refresh.
        return list;
    }

    /**
     * @Description : 图片类
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {

        /** 处方照片 */
        public ImageView picIv;

        /** 勾选控件 */
        public TextView checked;

        /** 带有阴影边框布局 */
        public CardView mCardView;

        /** 选择点击区域 */
        public View selectView;

        /** 内容布局 */
        public View contentLayout;

        public GridViewHolder(View convertView) {
            super(convertView);
            picIv = (ImageView) convertView.findViewById(R.id.picIV);
            checked = (TextView) convertView.findViewById(R.id.checkView);
            mCardView = (CardView) convertView.findViewById(R.id.cardView);
            selectView = convertView.findViewById(R.id.selectView);
            contentLayout = convertView.findViewById(R.id.contentLayout);
            // Forces the content area to a picSize square so every cell matches the computed grid
            // size whatever the layout file declares.
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.width = picSize;
            params.height = picSize;
            contentLayout.setLayoutParams(params);
        }
    }
}
