/*
 * Binds online-doctor list rows whose look depends on the message class type given at
 * construction. createView inflates the row and caches its views. For the OLT type it also
 * reorders and re-pads them once. showData then either collapses the row into a placeholder
 * (negative doctor id) or fills name, department, counts, status and price. After filling a real
 * row, showData uses the optional adapter to look at the next item and decide whether this row's
 * bottom divider is shown. getDocConsPrice resolves the displayed price from the item itself or
 * from its consultation business list.
 */
package com.wellebex.onlinetreatment.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 在线医生列表条目
 */

@SuppressLint("InflateParams")
public class OnlineDoctorListViewHolder extends ViewHolderBase<OnlineDocListRes> {
    private TextView docConsPrice;
    private TextView docTvItemAmount;
    private RoundedImageView docLlItemPic;
    private TextView docTvItemName;
    private TextView docTvItemTitle;
    private TextView docTvItemdept;
    private TextView docTvItemhos;
    private TextView docTvItemGooaAt;
    private TextView docTvItemStatus;
    private View bottomDivider;
    private View contentLayout;
    private DisplayImageOptions options;
    private Context mContext;
    //消息类别
    private final String classType;
    /**
     * This may be null when the three-argument constructor is used, and setDividerVisible then
     * always shows the divider.
     */
    private final BaseAdapter adapter;

    public OnlineDoctorListViewHolder(Context context, DisplayImageOptions options, String classType) {
        this(context, options, classType, null);
    }

    public OnlineDoctorListViewHolder(Context context, DisplayImageOptions options, String classType, BaseAdapter adapter) {
        mContext = context;
        this.options = options;
        this.classType = classType;
        this.adapter = adapter;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_doctor_list_a1, null);
        docLlItemPic = (RoundedImageView) view.findViewById(R.id.docLlItemPic);
        docTvItemName = (TextView) view.findViewById(R.id.docTvItemName);
        docTvItemTitle = (TextView) view.findViewById(R.id.docTvItemTitle);
        docTvItemdept = (TextView) view.findViewById(R.id.docTvItemdept);
        docTvItemhos = (TextView) view.findViewById(R.id.docTvItemhos);
        docTvItemAmount = (TextView) view.findViewById(R.id.docTvItemAmount);
        docConsPrice = (TextView) view.findViewById(R.id.docConsPrice);
        docTvItemGooaAt = (TextView) view.findViewById(R.id.docTvItemGooaAt);
        docTvItemStatus = (TextView) view.findViewById(R.id.docTvItemStatus);
        contentLayout = view.findViewById(R.id.contentLayout);
        bottomDivider = view.findViewById(R.id.bottomDivider);
        View middleDivider = view.findViewById(R.id.middleDivider);

        //互联网医院增值服务的条目显示差异
        if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            //互联网医院中，需要将擅长项目换到最后一排
            ViewGroup parent = (ViewGroup) docTvItemGooaAt.getParent();
            // Removing the view and adding it back to the same parent moves it to the last child
            // position, which places the good-at line on the bottom row.
            parent.removeView(docTvItemGooaAt);
            parent.addView(docTvItemGooaAt);

            middleDivider.setVisibility(View.GONE);
            //调整布局(将底部的间距由分割线位置挪到布局底部)
            contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), contentLayout.getResources().getDimensionPixelOffset(R.dimen.wellebex_dimen_large_spacing));
            //底部分隔线的左边缩进
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)bottomDivider.getLayoutParams();
            // The 70 dp left margin is converted to pixels by MeasureUtils.
            params.leftMargin = MeasureUtils.toDipValue(70f);
            bottomDivider.setLayoutParams(params);
        }
        return view;
    }

    @Override
    public void showData(int position, OnlineDocListRes itemData, View convertView) {
        // A null item returns early, leaving whatever the recycled row showed before.
        if (itemData == null) {
            return;
        }

        // Negative ids mark rows with no doctor content. Only -2 gets the background colour and
        // the item's own minimum height, which turns it into a spacer block.
        Long docId = itemData.getDocId();
        if(docId < 0){
            contentLayout.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            if(docId == -2L){
                convertView.setBackgroundResource(R.color.wellebex_app_color_bg);
                convertView.setMinimumHeight(itemData.getItemHeight());
            }
        }else{
            // These four settings undo the placeholder styling, because the same view may
            // previously have been bound to a negative-id row.
            contentLayout.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            convertView.setMinimumHeight(0);
            convertView.setBackgroundColor(Color.WHITE);

            //加载医生图片
            ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), docLlItemPic, options);
            //姓名
            docTvItemName.setText(Handler_String.isEmpty(itemData.getName()) ? "" : itemData.getName());
            //职称
            docTvItemTitle.setText(Handler_String.isEmpty(itemData.getMediLevelName()) ? "" : itemData.getMediLevelName());
            //科室   复诊类型，优先判断二级科室
            String depName = null;
            // For consult types, the secondary department is preferred over the primary one. Any
            // empty result, or any non-consult type, falls back to getSectName.
            if (OnlineChatUtil.isConsult(classType)) {
                if (!TextUtils.isEmpty(itemData.getConSectName2())) {
                    depName = itemData.getConSectName2();
                } else {
                    depName = itemData.getConSectName1();
                }
            }
            if (TextUtils.isEmpty(depName)) {
                depName = itemData.getSectName();
            }
            // Two trailing spaces separate the department from the hospital text.
            docTvItemdept.setText(Handler_String.isEmpty(depName) ? "" : (depName + "  "));
            //医院
            docTvItemhos.setText(Handler_String.isEmpty(itemData.getHosName()) ? "" : itemData.getHosName());
            //累计咨询
            if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
                // OLT rows show the online treatment count, while every other type shows the total
                // consultation count, each after its own label.
                StringBuilder totalTreatStr = new StringBuilder(convertView.getContext().getString(R.string.wellebex_common_treatment_online_amount_hint));
                totalTreatStr.append(itemData.getOltCount());
                docTvItemAmount.setText(totalTreatStr);
            } else {
                StringBuilder totalConsStr = new StringBuilder(convertView.getContext().getString(R.string.wellebex_common_online_cons_num_hint));
                totalConsStr.append(itemData.getTotalConsCount());
                docTvItemAmount.setText(totalConsStr);
            }
            //擅长
            String goodAt = itemData.getGoodAtForShow();
            // An empty good-at value is replaced by the no-data hint, so this line is always
            // shown.
            if (Handler_String.isEmpty(goodAt)) {
                goodAt = convertView.getContext().getString(R.string.wellebex_common_nodata_hint);
            }
            docTvItemGooaAt.setText(mContext.getString(R.string.wellebex_common_goodat_hint) + goodAt);
            //医生状态展示
            if (OnlineChatEnums.OnlineChatConsBizStatus.Stopped.status.equals(itemData.getDcbStatus())) {//停诊优先展示
                // A stopped status is checked first and wins even when the duration status is 1.
                setDoctorStatusStyle(false, R.string.wellebex_onlinetreat_stop_treat);
            } else {
                // Only duration status 1 shows the treating tag; any other value hides the tag.
                if (itemData.getOltDurationStatus() == 1) {//接诊第二
                    setDoctorStatusStyle(true, R.string.wellebex_onlinetreat_treating);
                } else {
                    docTvItemStatus.setVisibility(View.GONE);
                }
            }
            Double consPrice = getDocConsPrice(itemData);

            if (consPrice == null) {
                docConsPrice.setVisibility(View.GONE);
            } else {
                docConsPrice.setVisibility(View.VISIBLE);
                // A zero price shows the no-price hint, while any other value is prefixed with "¥"
                // and passed through keepDecimal with 2 places.
                if (consPrice == 0) {
                    docConsPrice.setText(R.string.wellebex_common_no_price_hint);
                } else {
                    docConsPrice.setText(String.format("¥%s", Handler_String.keepDecimal(consPrice, 2)));
                }
            }

            // This call runs only for real doctor rows, because placeholder rows hide the divider
            // above.
            setDividerVisible(position);
        }
    }

    /**
     * When an adapter is present, the divider is hidden on the last row and before a placeholder
     * row (next docId < 0). It is shown before a real doctor. Any failure while reading the next
     * item, such as a cast error, falls back to showing it.
     */
    private void setDividerVisible(int position) {
        if (adapter == null) {
            setBottomDividerLeftMargin(true);
        } else if (position == adapter.getCount() - 1) {
            setBottomDividerLeftMargin(false);
        } else {
            try {
                Long docId = ((OnlineDocListRes) adapter.getItem(position + 1)).getDocId();
                setBottomDividerLeftMargin(docId >= 0);
            } catch (Throwable e) {
                setBottomDividerLeftMargin(true);
            }
        }
    }

    /**
     * The item's own consPrice is returned when it is not null. Otherwise the price of the first
     * business entry with type "PHOTO_TEXT" is returned, and null results when no such entry
     * exists.
     */
    public Double getDocConsPrice(OnlineDocListRes docListRes) {
        Double consPrice = docListRes.getConsPrice();
        if (consPrice == null) {
            List<DocConsBizRes> docBizList = docListRes.getConsBizs();
            if (!Handler_Verify.isListTNull(docBizList)) {
                for (DocConsBizRes consBiz : docBizList) {
                    if ("PHOTO_TEXT".equals(consBiz.getConsType())) {
                        return consBiz.getConsPrice();
                    }
                }
            }
        }
        return consPrice;
    }

    /**
     * The flag only toggles the divider's visibility; the margin itself is set once in createView.
     */
    public void setBottomDividerLeftMargin(boolean isMargin) {
        if (isMargin) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标签样式和文字
     */
    private void setDoctorStatusStyle(boolean enable, int textId) {
        // Stopped passes false and treating passes true, so the enabled state of one view
        // separates the two tags.
        docTvItemStatus.setEnabled(enable);
        docTvItemStatus.setText(textId);
        docTvItemStatus.setVisibility(View.VISIBLE);
    }
}
