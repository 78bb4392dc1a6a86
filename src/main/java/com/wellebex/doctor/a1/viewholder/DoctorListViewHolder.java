/*
 * Binds one doctor record (DocListRes) to a reusable list row: createView inflates the row layout
 * once and caches its child views in fields, and showData later fills those cached views for each
 * position, so createView must run on a holder before its first showData. The constructor flags
 * decide whether the registered-count text is hidden, and a supplied adapter lets the last row
 * drop its bottom divider. Avatars load asynchronously through the shared ImageLoader with the
 * display options passed in, using a first-display listener made in createView.
 */
package com.wellebex.doctor.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.doctor.DocListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 医生列表数据容器
 */
public class DoctorListViewHolder extends ViewHolderBase<DocListRes> {

    private DisplayImageOptions options;
    private Context mContext;

    private RoundedImageView docLlItemPic;
    private TextView docTvItemName;
    private TextView docTvItemTitle;
    private TextView docTvItemDept;
    private TextView docTvItemHos;
    private TextView docTvItemAmount;
    private TextView docTvItemGooaAt;
    private TextView docResLabel;
    private TextView docTvItemCons;
    private View bottomDivider;

    /**
     * Optional; used only to read the item count so the last row can hide its divider. When null,
     * every row shows the divider.
     */
    private final PagedListViewDataAdapter<DocListRes> adapter;
    /**
     * When true, the registered-count view is set GONE once in createView; showData still writes
     * its text but never makes it visible again.
     */
    private final boolean isGoneRegCount;


    /**
     * Created in createView and passed to every avatar load of this holder.
     */
    private ImageLoadingListener animateFirstListener;

    public DoctorListViewHolder(Context context, DisplayImageOptions options) {
        this(context, options, null, false);
    }

    public DoctorListViewHolder(Context context, DisplayImageOptions options, PagedListViewDataAdapter<DocListRes> adapter) {
        this(context, options, adapter, false);
    }

    /**
     * Both shorter constructors delegate here, with a null adapter and/or false for
     * isGoneRegCount.
     */
    public DoctorListViewHolder(Context context, DisplayImageOptions options, PagedListViewDataAdapter<DocListRes> adapter, boolean isGoneRegCount) {
        this.mContext = context;
        this.options = options;
        this.adapter = adapter;
        this.isGoneRegCount = isGoneRegCount;
    }


    @Override
    public View createView(LayoutInflater layoutInflater) {

        // 图片加载监听器
        setImageLoadingListener();

        // 创建布局文件
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_doctor_list_a1, null);
        docLlItemPic = (RoundedImageView) convertView.findViewById(R.id.docLlItemPic);
        bottomDivider = convertView.findViewById(R.id.bottomDivider);
        docTvItemName = (TextView) convertView.findViewById(R.id.docTvItemName);
        docTvItemTitle = (TextView) convertView.findViewById(R.id.docTvItemTitle);
        docResLabel = (TextView) convertView.findViewById(R.id.docResLabel);

        docTvItemDept = (TextView) convertView.findViewById(R.id.docTvItemDept);
        docTvItemHos = (TextView) convertView.findViewById(R.id.docTvItemHos);

        docTvItemAmount = (TextView) convertView.findViewById(R.id.docTvItemAmount);
        // Applied only at creation and never reset, so the flag holds for the holder's whole life.
        if (isGoneRegCount) {
            docTvItemAmount.setVisibility(View.GONE);
        }

        docTvItemGooaAt = (TextView) convertView.findViewById(R.id.docTvItemGooaAt);

        docTvItemCons = (TextView) convertView.findViewById(R.id.docTvItemCons);
        return convertView;
    }

    @Override
    public void showData(int position, DocListRes itemData, View convertView) {
        if (itemData != null) {

            ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), docLlItemPic, options, animateFirstListener);

            // 姓名 Name
            docTvItemName.setText(Handler_String.isEmpty(itemData.getName()) ? "" : itemData.getName());

            // 头衔 Title
            docTvItemTitle.setText(Handler_String.isEmpty(itemData.getMediLevelName()) ? "" : itemData.getMediLevelName());

            // 科室 Dept
            docTvItemDept.setText(Handler_String.isEmpty(itemData.getSectName()) ? "" : itemData.getSectName() + "  ");

            // 医院 Hos
            docTvItemHos.setText(Handler_String.isEmpty(itemData.getHosName()) ? "" : itemData.getHosName());

            // 挂号数	（已诊数）
            docTvItemAmount.setText(mContext.getString(R.string.wellebex_common_registered_amount_hint) + "  " + itemData.getRegCount());

            // 擅长
            String msg = itemData.getGoodAtForShow();
            // Visibility is set in both branches because the row view is reused; otherwise a view
            // hidden for one doctor would stay hidden for the next.
            if (Handler_String.isEmpty(msg)) {
                docTvItemGooaAt.setVisibility(View.GONE);
            } else {
                docTvItemGooaAt.setVisibility(View.VISIBLE);
                docTvItemGooaAt.setText(mContext.getString(R.string.wellebex_common_goodat_hint) + msg);
            }

            //  regResStatus 0:预约  1:号源
            //  schStatus  医院号源开启状态   0：停用
            // 号源或预约状态时显示状态标签
            int regResStatus = itemData.getRegResStatus();
            // The label shows only for status 0 or 1 while schStatus is non-zero, e.g.
            // regResStatus 1 with schStatus 0 hides it. Any other regResStatus also hides it.
            boolean isShowStatusLabel = ((regResStatus == 0 || regResStatus == 1) && itemData.getSchStatus() != 0);

            docResLabel.setVisibility(isShowStatusLabel ? View.VISIBLE : View.GONE);

            // *1.没有号源（0） 预约状态，不可挂号
            if (regResStatus == 0) {
                docResLabel.setEnabled(false);
                docResLabel.setText(R.string.wellebex_doctor_no_res_label);
            } else if (regResStatus == 1) {// *2.有号源（1） 号源状态，可挂号
                docResLabel.setEnabled(true);
                docResLabel.setText(R.string.wellebex_doctor_res_label);
            }

            // 初诊咨询显示
            String stopTemp = itemData.getDcbStatus();
            // Calling equals on the enum constant lets a null dcbStatus fall through to the else
            // branch, which hides the consult view.
            if (OnlineChatEnums.OnlineChatConsBizStatus.Normal.status.equals(stopTemp)) { //* 正常接诊
                docTvItemCons.setVisibility(View.VISIBLE);
                docTvItemCons.setEnabled(true);
            } else if (OnlineChatEnums.OnlineChatConsBizStatus.Stopped.status.equals(stopTemp)) {//*停止接诊
                docTvItemCons.setVisibility(View.VISIBLE);
                docTvItemCons.setEnabled(false);
            } else {
                docTvItemCons.setVisibility(View.GONE);
            }


            // With an adapter count of 5, position 4 is last and hides its divider, while
            // positions 0 to 3 show it.
            boolean isLastIndex = adapter == null ? false : (adapter.getCount() - 1 == position);
            bottomDivider.setVisibility(isLastIndex ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Runs on each createView call, so every holder gets its own listener instance.
     */
    private void setImageLoadingListener() {
        animateFirstListener = new AnimateFirstDisplayListener();
    }
}
