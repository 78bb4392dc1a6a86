/*
 * Shows grouped unpaid or paid fee records as list rows. Each row has a header (select icon,
 * department, pay state), one content line per order, a bottom bar (creation time, self-pay cost,
 * optional purchase button) and, for groups that allow dispatch, an appended HerbsOptionsView.
 * Clicks on the row, the header and the purchase button share one listener. It reads the group
 * from the clicked view's plain tag and forwards it to IUnpaidFeeItemClickListener. refreshAdapter
 * supplies the data and setNoOnlineDrugGroupId disables purchase per group. Order-number text is
 * re-wrapped per character to the TextView's width, after layout if that width is not yet known.
 */
package com.wellebex.selfpay.a1.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.FeeOderType;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.selfpay.a1.listener.IUnpaidFeeItemClickListener;
import com.wellebex.selfpay.a1.util.SelfPayUtils;
import com.wellebex.selfpay.a1.view.HerbsOptionsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row is a ListItemView, and recycled rows are rebound in place through setDatas.
 */
public class FeeAdapter extends BaseAdapter {

    /**
     * Null until refreshAdapter is called. getCount reports 0 then, but getItem and getView index
     * it without a check.
     */
    private List<UnpaidGroupRes> unpaidGroups;

    /**
     * Decides header padding, initial select-icon visibility, and whether header clicks are wired
     * to toggle selection.
     */
    private final boolean isUnpaidList;
    /**
     * This field and the next three strings are passed unchanged to HerbsOptionsView.setDatas.
     */
    private final long hosId;
    private final long patId;
    private final String patName;
    private final String phoneNo;
    private final String medInsFlag;
    private IUnpaidFeeItemClickListener itemClickListener;
    /**
     * Group keywords drawn as selected. It is read with contains only when isUnpaidList is true,
     * so it must be non-null in that mode.
     */
    private List<String> selectedGroupIds;
    /**
     * Created on first use. Holds group keywords whose purchase button is shown disabled.
     */
    private List<String> noOnlineDrugGroupIds;

    /**
     * The click listener is not a constructor argument, so setItemClickListener must be called
     * before any row, header or purchase click.
     */
    public FeeAdapter(boolean isUnpaidList, long hosId, long patId, String patName, String phoneNo, String medInsFlag,List<String> selectedGroupIds) {
        this.isUnpaidList = isUnpaidList;
        this.hosId = hosId;
        this.patId = patId;
        this.patName = patName;
        this.phoneNo = phoneNo;
        this.medInsFlag = medInsFlag;
        this.selectedGroupIds = selectedGroupIds;
    }


    public void refreshAdapter(List<UnpaidGroupRes> feeList) {
        // Keeps the caller's list reference, so later changes to that list show up on the next
        // redraw.
        this.unpaidGroups = feeList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return unpaidGroups == null ? 0 : unpaidGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return unpaidGroups.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the row ID.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView itemView;
        if (convertView == null) {
            itemView = new ListItemView(parent.getContext());
            convertView = itemView;
        } else {
            // The cast holds because getView only ever returns ListItemView instances.
            itemView = (ListItemView) convertView;
        }
        UnpaidGroupRes unpaidGroup = unpaidGroups.get(position);
        // The row's own click handler reads the group back from this tag.
        itemView.setTag(unpaidGroup);
        itemView.setDatas(unpaidGroup);
        return convertView;
    }

    public void setItemClickListener(IUnpaidFeeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Duplicates are added as-is, which is harmless because the list is only queried with
     * contains. The redraw disables the purchase button of that group.
     */
    public void setNoOnlineDrugGroupId(String groupId){
        if (noOnlineDrugGroupIds == null) {
            noOnlineDrugGroupIds = new ArrayList<String>();
        }
        noOnlineDrugGroupIds.add(groupId);
        this.notifyDataSetChanged();
    }

    /**
     * Inner class, so it reads the adapter's flags, selection lists, listener and patient data
     * directly.
     */
    class ListItemView extends LinearLayout {

        /**
         * Created the first time a bound group can dispatch. It is then kept and only hidden for
         * later groups, so recycled rows don't stack several of them.
         */
        private HerbsOptionsView herbsOptionsView;

        private final View selfpayLlItemHeader;
        private ImageView itemChkBox;
        private TextView itemChkBoxText;
        private TextView itemPayState;
        LinearLayout contentLayout;
        /**
         * Reused by index across rebinds. The list grows to the largest order count seen and never
         * shrinks.
         */
        private List<ViewHolder> childViewHolders;
        private final View selfpayLlItemBottom;
        private TextView timeTV;
        private TextView selfPayTV;
        private View purchaseBtn;
        private TextView purchaseHintTV;

        public ListItemView(Context context) {
            super(context);
            this.setOrientation(LinearLayout.VERTICAL);
            int paddingLeft;
            if (isUnpaidList) {
                paddingLeft = getDimension(R.dimen.wellebex_dimen_middle_pic);
            } else {
                paddingLeft = getDimension(R.dimen.wellebex_dimen_large_spacing);
            }
            selfpayLlItemHeader = LayoutInflater.from(context).inflate(R.layout.wellebex_include_pay_item_a1, null);
            itemPayState = (TextView) selfpayLlItemHeader.findViewById(R.id.itemPayState);
            // INVISIBLE keeps the status column's space, so paid and unpaid headers stay aligned.
            itemPayState.setVisibility(isUnpaidList ? View.VISIBLE : View.INVISIBLE);
            addView(selfpayLlItemHeader);
            itemChkBox = (ImageView) selfpayLlItemHeader.findViewById(R.id.itemChkBox);
            itemChkBoxText = (TextView) selfpayLlItemHeader.findViewById(R.id.itemChkBoxText);
            itemChkBoxText.setPadding(paddingLeft, 0, 0, 0);
            // setDatas overrides this visibility on every bind from the group's payability.
            itemChkBox.setVisibility(isUnpaidList ? View.VISIBLE : View.GONE);

            // contentLayout-处方内容：
            contentLayout = new LinearLayout(context);
            contentLayout.setBackgroundResource(R.drawable.wellebex_selector_white_top_gray_content_item);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int largeSpacing = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing);
            int middleSpacing = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing);
            contentLayout.setPadding(largeSpacing, middleSpacing, largeSpacing, middleSpacing);
            contentLayout.setLayoutParams(params);
            addView(contentLayout);

            // PayItemBottom -显示合计费用
            selfpayLlItemBottom = LayoutInflater.from(context).inflate(R.layout.wellebex_include_pay_item_bottom_a1, null);
            timeTV = (TextView) selfpayLlItemBottom.findViewById(R.id.timeTV);
            purchaseBtn = selfpayLlItemBottom.findViewById(R.id.purchaseBtn);
            purchaseHintTV = (TextView) selfpayLlItemBottom.findViewById(R.id.purchaseHintTV);
            selfPayTV = (TextView) selfpayLlItemBottom.findViewById(R.id.selfPayTV);
            addView(selfpayLlItemBottom);

            // Lets onClickEffective tell row clicks from header and purchase-button clicks, which
            // it recognizes by their layout ids.
            setId(R.id.feeContentView);
            setOnClickListener(onClickListener);
        }

        public void setHerbsOptionsViewInfo(final UnpaidGroupRes unpaidGroup) {
            // Reset first so a recycled row bound to a non-dispatch group leaves the key null. Its
            // header click then selects directly.
            selfpayLlItemHeader.setTag(R.layout.wellebex_include_herbs_options_a1, null);
            final boolean isVisible = "Y".equals(unpaidGroup.getCanDispatch());
            // Skips all work when the group can't dispatch and no view was created yet.
            if (isVisible || herbsOptionsView != null) {

                if (herbsOptionsView == null) {
                    herbsOptionsView = new HerbsOptionsView(getContext());
                    // Added after the bottom bar, so it appears at the end of the row.
                    addView(herbsOptionsView);
                }

                herbsOptionsView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                if (isVisible) {
                    herbsOptionsView.setDatas(unpaidGroup.getGroupKeyword(),
                            hosId, patId, patName, phoneNo, medInsFlag, unpaidGroup, unpaidGroups, unpaidGroup.getOrders(), null);
                }

                // Stored under a separate key from the header's plain tag, which holds the group
                // itself.
                selfpayLlItemHeader.setTag(R.layout.wellebex_include_herbs_options_a1, herbsOptionsView);
            }
        }

        /**
         * One instance per row, shared by the row, its header and its purchase button. Each of
         * them carries its group as the plain tag.
         */
        OnClickEffectiveListener onClickListener = new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                final UnpaidGroupRes groupRes = (UnpaidGroupRes)v.getTag();
                if (v.getId() == R.id.feeContentView) {
                    itemClickListener.onItemClick(groupRes);
                } else if (v.getId() == R.id.selfpayLlItemHeader) {
                    Object tag = v.getTag(R.layout.wellebex_include_herbs_options_a1);
                    // No herbs view was bound, so selection toggles immediately.
                    if (tag == null) {
                        itemClickListener.onCheckItem(groupRes);
                    } else {
                        HerbsOptionsView herbsOptionsView = (HerbsOptionsView) tag;
                        // Selection toggles only after the herbs check succeeds. On failure
                        // nothing is reported and the selection is unchanged.
                        herbsOptionsView.checkForRefresh(new IHttpRequestListener<UnpaidFeeVoRes>() {

                            @Override
                            public void onSuccess(UnpaidFeeVoRes netBagEntity, List<UnpaidFeeVoRes> netBeanList, String hosId) {
                                itemClickListener.onCheckItem(groupRes);
                            }

                            @Override
                            public void onFail(String errorType, String errorMsg) {

                            }

                        }, true);
                    }
                } else if (v.getId() == R.id.purchaseBtn) {
                    itemClickListener.onPurchaseClick(groupRes);
                }
            }
        };

        private int getDimension(int dimenId) {
            // The float pixel size is truncated, e.g. 12.7 becomes 12, whereas
            // getDimensionPixelSize used in the constructor rounds.
            return (int) (getResources().getDimension(dimenId));
        }

        /**
         * The field initializers inflate one order line and look up its two text views when the
         * holder is created.
         */
        class ViewHolder {
            View includeView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_include_pay_item_content_a1, null);
            TextView feeOrderTV = (TextView) includeView.findViewById(R.id.feeOrderTV);
            TextView totalCostTV = (TextView) includeView.findViewById(R.id.totalCostTV);
        }

        public void setDatas(UnpaidGroupRes unpaidGroup) {
            // Cleared and refilled so the shown lines match the current order count. Surplus
            // holders stay cached but detached.
            contentLayout.removeAllViews();
            if (childViewHolders == null) {
                childViewHolders = new ArrayList<ViewHolder>();
            }
            List<UnpaidFeeVoRes> feeList = unpaidGroup.getOrders();
            String deptName = unpaidGroup.getDeptName();
            // getOrders must not be null. An empty list leaves the content block empty.
            int size = feeList.size();
            String preSettlementType = null;
            for (int i = 0; i < size; i++) {
                ViewHolder viewHolder;
                if (childViewHolders.size() > i) {
                    viewHolder = childViewHolders.get(i);
                } else {
                    viewHolder = new ViewHolder();
                    childViewHolders.add(viewHolder);
                }
                contentLayout.addView(viewHolder.includeView);
                UnpaidFeeVoRes feeVoRes = feeList.get(i);
                // When the group has no department, the first order with a non-empty department
                // name supplies it.
                if (TextUtils.isEmpty(deptName)) {
                    deptName = feeVoRes.getDeptName();
                }
                FeeOderType feeOderType = FeeOderType.getFeeOderTypeByCode(feeVoRes.getFeeOderType());
                // A missing order ID shows as blank. The text is the hint prefix, then the ID,
                // then the fee type name in full-width brackets when the code maps to a
                // FeeOderType.
                String accUnpaidFeeId = Handler_String.isEmpty(feeVoRes.getAccUnpaidFeeId()) ? "" : feeVoRes.getAccUnpaidFeeId();
                StringBuilder fifthDes = new StringBuilder(viewHolder.feeOrderTV.getResources().getString(R.string.wellebex_selfpay_content_no_hint)).append(accUnpaidFeeId);
                if (feeOderType != null) {
                    fifthDes.append(String.format("（%s）", feeOderType.name));
                }
                setFeeOrderIdText(fifthDes, viewHolder.feeOrderTV);
                double cost = feeVoRes.getTotalCost();
                // The cost is formatted by keepDecimal with 2 as the decimal count and prefixed
                // with the yen sign.
                viewHolder.totalCostTV.setText("¥" + Handler_String.keepDecimal(Double.valueOf(cost), 2));
                if (preSettlementType == null) {
                    preSettlementType = feeVoRes.getPreSettlementType();
                }
            }

            boolean isSelected = false;
            // Selection is only shown in the unpaid list. Membership is tested by group keyword.
            boolean needSelect = isUnpaidList && selectedGroupIds.contains(unpaidGroup.getGroupKeyword());
            if (needSelect) {
                isSelected = true;
            }

            if (isUnpaidList) {
                // Plain tag holds the group. setHerbsOptionsViewInfo later sets the keyed tag that
                // decides whether selection waits for a herbs check.
                selfpayLlItemHeader.setTag(unpaidGroup);
                selfpayLlItemHeader.setOnClickListener(onClickListener);
                itemChkBox.setImageResource(isSelected ? R.drawable.wellebex_radio_box_select : R.drawable.wellebex_radio_box_normal);
            }

            boolean payableOnTerminal = unpaidGroup.isPayableOnTerminal();
            // Each bind sets the select icon's visibility from the group's payability.
            itemChkBox.setVisibility(payableOnTerminal ? View.VISIBLE : View.INVISIBLE);
            // Three states: refunding in red, not paid, or payable only at the window.
            if (payableOnTerminal) {
                boolean isRefunding = unpaidGroup.isRefunding();
                itemPayState.setTextColor(getResources().getColor(isRefunding ? R.color.wellebex_color_text_red_common : R.color.wellebex_app_color_54_black));
                itemPayState.setText(isRefunding ? R.string.wellebex_selfpay_refunding : R.string.wellebex_selfpay_not_paid);
            } else {
                itemPayState.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
                itemPayState.setText(R.string.wellebex_selfpay_pay_on_window);
            }
            itemChkBoxText.setText(deptName);
            // The purchase button is enabled unless the keyword was registered through
            // setNoOnlineDrugGroupId. When disabled, the hint's arrow icon is removed.
            if (unpaidGroup.getIsAllowPMO()) {
                boolean isEnabled = true;
                if (noOnlineDrugGroupIds != null) {
                    isEnabled = !noOnlineDrugGroupIds.contains(unpaidGroup.getGroupKeyword());
                }
                purchaseBtn.setEnabled(isEnabled);
                purchaseHintTV.setEnabled(isEnabled);
                purchaseHintTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEnabled ? R.drawable.wellebex_arrow_square : 0, 0);
                purchaseBtn.setTag(unpaidGroup);
                purchaseBtn.setOnClickListener(onClickListener);
                purchaseBtn.setVisibility(View.VISIBLE);
            } else {
                purchaseBtn.setVisibility(View.GONE);
            }
            timeTV.setText(unpaidGroup.getCreateDate());
            // SelfPayUtils builds the styled cost text from the group's fee total.
            CharSequence selfPayCostTextText = SelfPayUtils.getSelfPayCostTextText(getContext(), unpaidGroup.getFeeOfGroup());
            selfPayTV.setText(selfPayCostTextText);

            // Runs last, after the header's plain tag and click listener have been set.
            setHerbsOptionsViewInfo(unpaidGroup);
        }

    }

    //第五行显示处方号：
    void setFeeOrderIdText(final StringBuilder fifthDes, final TextView tv) {
        // Width is 0 before the first layout. The raw text is shown now and re-split in a posted
        // task once the view has a width. If the width is still 0 then, the raw text stays.
        if (tv.getWidth() <= 0) {
            tv.setText(fifthDes);
            tv.post(new Runnable() {
                @Override
                public void run() {
                    if (tv.getWidth() > 0) {
                        String newText = autoSplitText(tv, fifthDes.toString());
                        // An empty result keeps the raw text already set.
                        if (!TextUtils.isEmpty(newText)) {
                            tv.setText(newText);
                        }
                        if (Build.VERSION.SDK_INT >= 16) {
                            tv.removeCallbacks(this);
                        }
                    }
                }
            });
        } else {
            String newText = autoSplitText(tv, fifthDes.toString());
            tv.setText(newText);
        }
    }

    /**
     * 自动分割文本
     *
     * @param tv      Widget
     * @param rawText 原始文本
     * @return 分割后的文本
     */
    private String autoSplitText(final TextView tv, final String rawText) {
        // Any Throwable during measuring falls back to returning the unsplit text.
        try {
            final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
            // Available width excludes horizontal padding, e.g. a width of 300 with 10 padding per
            // side leaves 280.
            final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度
            // 这里如果不清除view本身已有的"\n"，后面无法分辨原有的与系统自动添加的
            final String rawTextLines[] = rawText.replaceAll("\r", "").split("\n");
            StringBuilder sbNewText = new StringBuilder();
            for (final String rawTextLine : rawTextLines) {
                if (tvPaint.measureText(rawTextLine) <= tvWidth) { // 如果整行宽度在控件可用宽度之内，就不处理了
                    sbNewText.append(rawTextLine);
                } else { // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符分行
                    float lineWidth = 0;
                    for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                        char ch = rawTextLine.charAt(cnt);
                        lineWidth += tvPaint.measureText(String.valueOf(ch));
                        if (lineWidth <= tvWidth) {
                            sbNewText.append(ch);
                        } else {
                            sbNewText.append("\n");
                            lineWidth = 0;
                            --cnt;
                        }
                    }
                }
                // A newline follows each source line, including the last. It is trimmed below
                // unless rawText already ended with one.
                sbNewText.append("\n");
            }
            if (!rawText.endsWith("\n")) {
                // split drops trailing empty strings, so "A" yields "A\n" before this trim and "A"
                // after it, while "A\n" keeps its newline.
                sbNewText.deleteCharAt(sbNewText.length() - 1);
            }
            return sbNewText.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rawText;
    }

}
