/*
 * Lays out one horizontal row of doctor service items, one per entry, each inflated from a layout
 * and given an equal share of the screen width. A service whose first-consultation-free flag is
 * non-zero gets a visible badge placed inside its cell. Each item carries its DocServiceRes as a
 * view tag. Every item click goes to one AdapterView.OnItemClickListener with a null parent and
 * position 0, so the listener must read the tag to know which service was tapped.
 */
package com.wellebex.doctor.a1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.doctor.DocServiceRes;

import java.util.List;

/**
 * 功能：医生业务项列表控件
 */
public class DoctorBizPageView extends LinearLayout implements View.OnClickListener {

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Computed only once, from the size of the first non-empty list, and reused for later lists of
     * any size; e.g. a 1080 px screen with 4 services gives 270 px per item.
     */
    private int perItemWidth;

    /**
     * Badge width, measured once with unspecified size specs and cached for every later badge.
     */
    private int firstTimeFreeViewWidth;

    public DoctorBizPageView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public DoctorBizPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setDoctorServices(List<DocServiceRes> docBizList) {
        // When isListTNull reports the list, nothing is removed or added, so the items already
        // shown stay in place.
        if (!Handler_Verify.isListTNull(docBizList)) {
            removeAllViews();
            if (perItemWidth == 0) {
                perItemWidth = MeasureUtils.getScreenWidth() / docBizList.size();
            }
            for (DocServiceRes docServiceRes : docBizList) {
                View contentView = View.inflate(getContext(), R.layout.wellebex_item_doc_biz, null);
                FunctionView functionView = (FunctionView) contentView.findViewById(R.id.bizFunction);
                View firstTimeFreeView = contentView.findViewById(R.id.firstTimeFreeView);
                Integer firstConsFreeFlag = docServiceRes.getFirstConsFreeFlag();
                if (firstConsFreeFlag != null && firstConsFreeFlag != 0){ //是否是首次免费
                    firstTimeFreeView.setVisibility(View.VISIBLE);
                    if (firstTimeFreeViewWidth == 0) {
                        firstTimeFreeView.measure(0, 0);
                        firstTimeFreeViewWidth = firstTimeFreeView.getMeasuredWidth();
                    }
                    // The badge starts at the item's centre; if half the item is narrower than the
                    // badge, it is moved so its right edge meets the item's right edge. E.g. item
                    // 270, badge 150: 135 < 150, so the margin becomes 120.
                    int leftPadding = perItemWidth / 2;
                    if (leftPadding < firstTimeFreeViewWidth) {
                        leftPadding = perItemWidth - firstTimeFreeViewWidth;
                    }
                    // This cast needs the badge's parent in the item layout to be a LinearLayout.
                    LayoutParams params = (LayoutParams) firstTimeFreeView.getLayoutParams();
                    params.leftMargin = leftPadding;
                    firstTimeFreeView.setLayoutParams(params);
                }else {
                    // INVISIBLE rather than GONE keeps the badge's space, so items with and
                    // without a badge line up.
                    firstTimeFreeView.setVisibility(View.INVISIBLE);
                }

                LayoutParams params = new LayoutParams(perItemWidth, LayoutParams.WRAP_CONTENT);
                addView(contentView, params);
                functionView.setImage(null, DocBizType.getDocBizTypeIconByName(docServiceRes.getBizType()));
                functionView.setTitle(docServiceRes.getBizName());
                functionView.setOnClickListener(this);
                // The tag is the only link from the clicked view back to its service.
                functionView.setTag(docServiceRes);
            }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Parent, position and id carry no information here; receivers identify the service
            // through v.getTag().
            itemClickListener.onItemClick(null, v, 0, 0);
        }
    }

}
