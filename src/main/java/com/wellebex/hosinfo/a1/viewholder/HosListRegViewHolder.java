/*
 * Binds one hospital row of the registration list. createView inflates the row layout and caches
 * its child views in fields, and showData then fills those cached views from a HosListRes, so
 * createView must run before showData. Each optional piece is shown or hidden from the item data:
 * the latest-hospital corner badge, the feature line, the medical-insurance tag and the grade. The
 * divider's left margin depends on whether the position is the last index of the list passed to
 * the constructor.
 */
package com.wellebex.hosinfo.a1.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 挂号医院列表项
 */
public class HosListRegViewHolder extends ViewHolderBase<HosListRes>
{
    private DisplayImageOptions options;
    private RoundedImageView hosPicIV;
    private TextView hosNameTV;
    private TextView hosDistanceTV;
    private ImageView hosPicCorner;
    private TextView regCountTV;
    private TextView hosGradeTV;

    private TextView hosHealTV;
    private TextView hosFeatureTV;

    // 分割线
    private View dividerLine;

    /**
     * The list is held by reference, so the last-row test reads its size at bind time, not at
     * construction.
     */
    private final List<HosListRes> listDatas;

    public HosListRegViewHolder(DisplayImageOptions options, List<HosListRes> listDatas) {
        this.options = options;
        this.listDatas = listDatas;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_hos_list_reg_a1, null);
        hosPicIV = (RoundedImageView) view.findViewById(R.id.hosPicIV);
        hosPicCorner = (ImageView) view.findViewById(R.id.hospitalLogoCorner);
        hosNameTV = (TextView) view.findViewById(R.id.hosNameTV);
        hosDistanceTV = (TextView) view.findViewById(R.id.hosDistanceTV);
        regCountTV = (TextView) view.findViewById(R.id.regCountTV);
        hosGradeTV = (TextView) view.findViewById(R.id.hosGradeTV);

        hosHealTV = (TextView) view.findViewById(R.id.hosHealTV);
        hosFeatureTV = (TextView) view.findViewById(R.id.hosFeatureTV);

        dividerLine = view.findViewById(R.id.dividerLine);

        return view;
    }

    @Override
    public void showData(int position, HosListRes itemData, View convertView) {
        // A null item leaves every view as the previous bind left it. Below, the count text is the
        // hint string followed by regCountDesc when that is non-null, else by regCount. For
        // example, a null description and a count of 12 give the hint followed by "12".
        if (itemData != null) {
            // The logo is loaded by the shared ImageLoader with the stored options. The corner
            // badge appears only when the latest-hospital flag is exactly "Y".
            ImageLoader.getInstance().displayImage(itemData.getLogo(), hosPicIV, options);
            // 设置最近医院logo标识
            hosPicCorner.setVisibility("Y".equals(itemData.getLatestHosFlag()) ? View.VISIBLE : View.GONE);

            // 设置标题
            hosNameTV.setText(itemData.getName());
            // 统计
            regCountTV.setText(convertView.getContext().getString(R.string.wellebex_hos_reg_count_hint) + (itemData.getRegCountDesc() == null ? itemData.getRegCount() : itemData.getRegCountDesc()));
            // 设置距离
            hosDistanceTV.setText(itemData.getDistanceLabel());

            // 设置医院特色
            if (!TextUtils.isEmpty(itemData.getFeature())) {
                // Both branches set visibility, so state from an earlier showData call on these
                // same views does not carry over. The feature text is formatted into the hint
                // string resource.
                hosFeatureTV.setVisibility(View.VISIBLE);
                hosFeatureTV.setText(convertView.getContext().getString(R.string.wellebex_hos_feature_hint, itemData.getFeature()));
            } else {
                hosFeatureTV.setVisibility(View.GONE);
            }

            // 是否医保
            boolean isHealHos = "Y".equals(itemData.getIsSupportMedIns());
            // Only an exact "Y" marks the hospital as insurance-supported. Null or any other value
            // hides the tag.
            hosHealTV.setVisibility(isHealHos ? View.VISIBLE : View.GONE);

            // 设置等级
            String grade = itemData.getNature();
            // An empty or null nature hides the grade view instead of showing blank text.
            boolean isEmptyGrade = TextUtils.isEmpty(grade);
            if (isEmptyGrade) {
                hosGradeTV.setVisibility(View.GONE);
            } else {
                hosGradeTV.setVisibility(View.VISIBLE);
                hosGradeTV.setText(grade);
            }

            // 设置分割线左边距,最后一项没有边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dividerLine.getLayoutParams();
            // The last row gets no left margin, so its divider spans the full width. For example,
            // with 5 items position 4 gets 0, and positions 0 to 3 get the dimension value. If the
            // list fails the Handler_Verify check, every row takes the dimension margin.
            if (!Handler_Verify.isListTNull(listDatas) && (listDatas.size() - 1 == position)) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = convertView.getResources().getDimensionPixelSize(R.dimen.wellebex_hos_list_divider_margin_left);
            }
            // Writing the params back requests a new layout; changing leftMargin on the object
            // alone does not.
            dividerLine.setLayoutParams(params);
        }
    }

}
