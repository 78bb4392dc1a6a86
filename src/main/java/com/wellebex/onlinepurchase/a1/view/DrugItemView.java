/*
 * Builds one supplier block of a drug list as a vertical stack: an inflated header with supplier
 * name and prescription number, a content layout holding one row per drug, an optional cost
 * footer, and a spread bar that folds the rows. The constructor taking an inflater, or initData,
 * must run before any other method, because it inflates and wires every child; the plain
 * constructors leave them all null. showDrugList flattens each prescription's drug rows into
 * matchResults and renders them through reusable view holders. After layout it measures the first
 * row to fix the collapsed height. Tapping the spread bar collapses the rows to one or expands
 * them to all, animated on API 11 and up, and writes the new state back into the response object
 * so a later rebind restores it.
 */
package com.wellebex.onlinepurchase.a1.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.dialog.ProvideAndInsuredDialog;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugInfoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugOrderBaseRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugOrderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseMatchResultRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.onlinepurchase.a1.viewholder.OnlinePurchaseShopListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 处方列表的view
 */
public class DrugItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Inflated header row; init casts it to ViewGroup and, for the Prescription type, treats its
     * children as RelativeLayout children.
     */
    private ViewGroup headerView;
    private TextView companyNameTV; //供应商名称
    private TextView pscriptNoTV; //处方编号
    /**
     * Label inside spreadView; spreadView is the clickable bar, shown only when there is more than
     * one drug.
     */
    private TextView spreadTV; //展开按钮
    private View spreadView;
    /**
     * Holds one row per drug; its height is set explicitly to fold or unfold the list.
     */
    private LinearLayout contentLayout;
    /**
     * Created only for the Prescription type and null otherwise, which showHeaderFooterInfo
     * checks.
     */
    private TextView pscriptNoBtn;
    /**
     * Inflated only for FooterView; showDrugCost relies on that.
     */
    private TextView drugCostTV; //药品费用

    private View.OnClickListener pscriptNoBtnClickListener;

    private DrugItemViewType viewType; //类型：订单详情和处方列表
    /**
     * Count text appended after the spread/unspread label, set by showDrugList.
     */
    private String spreadSuffixText;
    /**
     * Taken from the first row's height; it is also the collapsed height and stays zero until
     * measured.
     */
    private int perItemHeight; //每行的高度

    private LayoutInflater layoutInflater;
    private DisplayImageOptions options;
    /**
     * Holders are reused by index across showPrescriptionContent calls and never removed, so a
     * shorter list leaves spare holders for later reuse.
     */
    private List<OnlinePurchaseShopListViewHolder> childViewHolders;
    /**
     * Last data shown; it carries the expand flag that setSpreadText writes and showDrugList reads
     * back.
     */
    private OnlinePurchaseOltDrugMatchRes drugMatchRes;
    /**
     * True from the first animation frame until the last; while it is set, a second toggle cannot
     * start a new animation.
     */
    private boolean isAnimaShowing;
    private Animation animation;
    /**
     * Full-height target of the running animation, never less than the content's height when the
     * animation started.
     */
    private int contentHeight;
    private boolean isPaySuccessed;
    /**
     * Supplier data used by the company dialog and handed to each new view holder.
     */
    private OnlinePurchaseOltDrugMatchRes druggist;
    /**
     * Drug rows of all prescriptions in drugMatchRes, flattened; null until the first
     * showDrugList.
     */
    private ArrayList<OnlinePurchaseDrugInfoRes> matchResults;

    /**
     * Leaves every child uninflated; initData must be called before any other method.
     */
    public DrugItemView(Context context) {
        super(context);
    }

    public DrugItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrugItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrugItemView(Context context, LayoutInflater layoutInflater, DisplayImageOptions options, DrugItemViewType viewType, boolean isPaySuccessed, OnlinePurchaseOltDrugMatchRes druggist) {
        super(context);
        initData(layoutInflater, options, viewType, isPaySuccessed, druggist);
    }

    /**
     * Stores the dependencies, then builds the child views; every call adds another header,
     * content layout and spread bar.
     */
    public void initData(LayoutInflater layoutInflater, DisplayImageOptions options, DrugItemViewType viewType, boolean isPaySuccessed, OnlinePurchaseOltDrugMatchRes druggist) {
        this.layoutInflater = layoutInflater;
        this.options = options;
        this.viewType = viewType;
        this.isPaySuccessed = isPaySuccessed;
        this.druggist = druggist;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflated with a null parent and added right away, so that the findViewById calls on this
        // view can reach its text views.
        headerView = (ViewGroup) layoutInflater.inflate(R.layout.wellebex_item_onlinepurchase_shop_med_head_a1, null);
        addView(headerView);
        // These lookups search this view's own hierarchy, so they work only after the header has
        // been added.
        companyNameTV = (TextView) findViewById(R.id.companyNameTV);
        pscriptNoTV = (TextView) findViewById(R.id.pscriptNoTV);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(VERTICAL);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Only FooterView and Prescription get extra setup; any other type gets just the header,
        // the content layout and the spread bar.
        switch (viewType) {
            case FooterView:
                companyNameTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.handsun_order_supplier, 0, 0, 0);
                // Added before the spread bar, so for this type the bar sits below the cost line.
                drugCostTV = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinepurchase_shop_med_footer_a1, null);
                addView(drugCostTV);
                break;
            case Prescription:
                // Built in code as a green outlined button and pinned to the right, vertically
                // centred, inside the header.
                pscriptNoBtn = new TextView(getContext());
                pscriptNoBtn.setTextColor(getResources().getColor(R.color.wellebex_color_text_green_common));
                pscriptNoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_wee_text));
                pscriptNoBtn.setBackgroundResource(R.drawable.wellebex_selector_solid_transparent_stroke_green);
                int padding = (int) getResources().getDimension(R.dimen.wellebex_dimen_small_spacing);
                pscriptNoBtn.setPadding(padding, padding, padding, padding);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                headerView.addView(pscriptNoBtn, params);

                companyNameTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wellebex_online_purchase_black_store, 0,
                        R.drawable.wellebex_online_purchase_insured, 0);

                // Assumes the header is a RelativeLayout, so its children carry RelativeLayout
                // params.
                RelativeLayout.LayoutParams companyRL = (RelativeLayout.LayoutParams) pscriptNoTV.getLayoutParams();
                companyRL.addRule(RelativeLayout.RIGHT_OF, pscriptNoBtn.getId());

                pscriptNoBtn.setText("查看处方单");

                pscriptNoBtn.setOnClickListener(this);
                // Only this type opens the supplier dialog when the name is tapped.
                companyNameTV.setOnClickListener(this);
                // pscriptNoTV is never made visible again in this class; the button becomes
                // visible only through showHeaderFooterInfo.
                pscriptNoBtn.setVisibility(GONE);
                pscriptNoTV.setVisibility(GONE);
                break;
        }
        // Added last and hidden; showDrugList shows it only when there is more than one drug.
        spreadView = layoutInflater.inflate(R.layout.wellebex_item_onlinepurchase_shop_med_spread, null);
        spreadTV = (TextView) spreadView.findViewById(R.id.spreadTV);
        spreadView.setOnClickListener(this);
        addView(spreadView);
        spreadView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by identity: the button forwards to the external listener, the name opens
        // the dialog, and any other view (here the spread bar) toggles the rows.
        if (v == pscriptNoBtn) {
            if (pscriptNoBtnClickListener != null) {
                pscriptNoBtnClickListener.onClick(v);
            }
        } else if (v == companyNameTV) {
            if (druggist != null) {
                // getProvider() must be non-null here; the dialog receives the supplier name, its
                // info text, a dismiss label and 0.45 as its last argument.
                new ProvideAndInsuredDialog(getContext(), druggist.getDpName(), druggist.getProvider().getDpInfo(),
                        getResources().getString(R.string.wellebex_dialog_cancle_iknow), 0.45).show();
            }
        } else {
            openOrCloseDemandInfo();
        }
    }

    @TargetApi(11)
    private void openOrCloseDemandInfo() {
        // True when the rows are taller than one row, that is, currently expanded, so this tap
        // collapses them.
        final boolean isNeedOpen = contentLayout.getMeasuredHeight() > perItemHeight;
        // Before API 11 the height jumps straight to the new state without animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            setExpandState(!isNeedOpen);
        } else {
            // Taps that arrive while an animation runs are ignored.
            if (!isAnimaShowing) {
                // The label flips at the start, before the height begins to animate.
                setSpreadText(!isNeedOpen);
                int itemCount = matchResults == null ? 1 : matchResults.size();
                // Example: rows of 100px and 3 drugs give 300; a taller current height replaces
                // this value, so collapsing starts from what is on screen.
                contentHeight = perItemHeight * itemCount; //所有药品信息的高度
                int cHeight = contentLayout.getHeight();
                if (cHeight > contentHeight) {
                    contentHeight = cHeight;
                }
                // Collapsed share of the full height; 100 / 300 = 1/3 in the example.
                final float minSet = perItemHeight * 1f / contentHeight; //最小占比
                animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        isAnimaShowing = interpolatedTime != 1;
                        if (isNeedOpen) {
                            // The final frame sets exact heights, so integer rounding cannot leave
                            // the rows a pixel off.
                            if (interpolatedTime == 1) {
                                contentLayout.getLayoutParams().height = perItemHeight;
                            } else {
                                // Shrinks linearly from contentHeight to perItemHeight; at t = 0.5
                                // in the example, 300 - 300 * 2/3 * 0.5 = 200.
                                contentLayout.getLayoutParams().height = contentHeight - (int) (contentHeight * (1 - minSet) * interpolatedTime);
                            }
                        } else {
                            if (interpolatedTime == 1) {
                                contentLayout.getLayoutParams().height = contentHeight;
                            } else {
                                // Grows linearly from perItemHeight to contentHeight; at t = 0.5,
                                // 300 * 1/3 + 300 * 2/3 * 0.5 = 200.
                                int visibeHeight = (int) (contentHeight * minSet + contentHeight * (1 - minSet) * interpolatedTime);
                                contentLayout.getLayoutParams().height = visibeHeight;
                            }
                        }
                        // The params are changed in place, so each frame needs a layout request
                        // for the new height to show.
                        contentLayout.requestLayout();
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };
                animation.setDuration(250);
                contentLayout.startAnimation(animation);
            }
        }
    }

    /**
     * Jumps to a state without animation: it cancels any running animation, clears the guard, and
     * sets the height to all rows or to one row.
     */
    private void setExpandState(boolean isExpand) {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        // Without matchResults, as when setContentInitHeight runs before showDrugList, a single
        // row is assumed.
        int count = matchResults == null ? 1 : matchResults.size();
        isAnimaShowing = false;
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        if (isExpand) {
            params.height = perItemHeight * count;
        } else {
            params.height = perItemHeight;
        }
        contentLayout.setLayoutParams(params);
        setSpreadText(isExpand);
    }

    /**
     * isOpen true means the rows are expanded, so the label offers to fold them; the state is also
     * saved into drugMatchRes.
     */
    private void setSpreadText(boolean isOpen) {
        if (drugMatchRes != null) {
            drugMatchRes.setExpand(isOpen);
        }
        StringBuilder spreadSB = new StringBuilder();
        spreadSB.append(getResources().getString(isOpen? R.string.wellebex_online_purchase_unspread: R.string.wellebex_online_purchase_spread));
        if (!TextUtils.isEmpty(spreadSuffixText)) {
            spreadSB.append(spreadSuffixText);
        }
        SpannableString spannable = new SpannableString(spreadSB);
        // Colours the first two characters, the label; both label strings must be at least two
        // characters long or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_primary)), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spreadTV.setText(spannable);
    }

    public void setSpreadSuffixText(String spreadSuffixText) {
        this.spreadSuffixText = spreadSuffixText;
    }

    /**
     * Precondition: drugMatchRes and its getPsIds() are non-null; entries whose detail list is
     * null are skipped.
     */
    public void showDrugList(OnlinePurchaseOltDrugMatchRes drugMatchRes, PurchaseBizType bizType) {
        this.drugMatchRes = drugMatchRes;
        // The list is cleared on reuse, so rows from earlier data never mix with the new rows.
        if (matchResults == null) {
            matchResults = new ArrayList<>();
        } else {
            matchResults.clear();
        }
        ArrayList<OnlinePurchaseMatchResultRes> psIds = drugMatchRes.getPsIds();
        for(OnlinePurchaseMatchResultRes matchResultRes: psIds) {
            ArrayList<OnlinePurchaseDrugInfoRes> dtls = matchResultRes.getDtls();
            if (dtls != null) {
                matchResults.addAll(dtls);
            }
        }
        int size = matchResults.size();
        // Goods show only the drug count; other types show both the prescription count and the
        // drug count.
        if (bizType == PurchaseBizType.GOODS) {
            setSpreadSuffixText(getResources().getString(R.string.wellebex_online_purchase_goods, size));
        } else {
            setSpreadSuffixText(getResources().getString(R.string.wellebex_online_purchase_dtls_and_drug, psIds.size(), size));
        }
        showPrescriptionContent(matchResults, bizType); //显示药品列表信息
        final boolean isExpand = drugMatchRes.isExpand();
        spreadView.setVisibility(size > 1? VISIBLE: GONE); //超过一个药品，显示展开关闭视图
        // Row heights are known only after layout, so measuring the first row and restoring the
        // saved expand state wait for this posted run.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.removeCallbacks(this);
                int childCount = contentLayout.getChildCount();
                // With no rows, perItemHeight keeps its previous value and no state is applied.
                if (childCount != 0) {
                    perItemHeight = contentLayout.getChildAt(0).getHeight();
                    setExpandState(isExpand);
                }
            }
        });
    }

    /**
     * 设置item的高度
     */
    public void setContentInitHeight(boolean isExpand) {
        // Synchronous alternative to the posted measurement in showDrugList; it needs at least one
        // row, since getChildAt(0) is otherwise null.
        View childAt = contentLayout.getChildAt(0);
        // A spec of 0 is UNSPECIFIED on both axes, so the row reports its natural size before any
        // layout pass.
        childAt.measure(0, 0);
        perItemHeight = childAt.getMeasuredHeight();
        setExpandState(isExpand);
    }

    /**
     * 显示药品列表信息
     */
    public void showPrescriptionContent(ArrayList<OnlinePurchaseDrugInfoRes> matchResults, PurchaseBizType bizType) {
        // Views are removed but holders are kept; row i always reuses holder i.
        contentLayout.removeAllViews();
        int size = matchResults.size();
        for (int i=0; i<size; i++) {
            OnlinePurchaseDrugInfoRes itemData = matchResults.get(i);
            if (childViewHolders == null) {
                childViewHolders = new ArrayList<>();
            }
            OnlinePurchaseShopListViewHolder viewHolder;
            if (childViewHolders.size() > i) {
                viewHolder = childViewHolders.get(i);
            } else {
                // A new holder captures options, payment state, druggist and bizType at creation;
                // a reused holder keeps the values it was created with.
                viewHolder = new OnlinePurchaseShopListViewHolder(options, isPaySuccessed, druggist, bizType);
                viewHolder.createView(layoutInflater);
                childViewHolders.add(viewHolder);
            }
            // Every holder receives the current total before its data is bound.
            viewHolder.setTotal(size);
            viewHolder.showData(i, itemData, viewHolder.convertView);
            contentLayout.addView(viewHolder.convertView);
        }
    }

    /**
     * 显示公司名称及图标
     */
    public void setCompanyInfo(String companyName, boolean isNeedCompoundDrawables) {
        companyNameTV.setText(companyName);
        if (isNeedCompoundDrawables) {
            companyNameTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wellebex_online_purchase_black_store, 0,
                    R.drawable.wellebex_online_purchase_insured, 0);
        } else {
            companyNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * 显示头部信息
     */
    public void showHeaderFooterInfo(OnlinePurchaseDrugOrderBaseRes drugMatchRes, boolean isOrderType) {
        // Footer mode needs an order response and header mode needs a match result; any other
        // combination changes nothing.
        if (viewType == DrugItemViewType.FooterView) { //这种是订单Footer信息
            if (drugMatchRes instanceof OnlinePurchaseDrugOrderRes) {
                OnlinePurchaseDrugOrderRes orderRes = (OnlinePurchaseDrugOrderRes) drugMatchRes;
                companyNameTV.setText(orderRes.getDpName());
                pscriptNoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                pscriptNoTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_red));
                pscriptNoTV.setText(orderRes.getDeliveryStatusDesc());
                pscriptNoTV.setGravity(Gravity.RIGHT);
                showDrugCost(orderRes);
            }
        } else { //这种是Header信息
            if (drugMatchRes instanceof OnlinePurchaseMatchResultRes) {
                OnlinePurchaseMatchResultRes matchResultRes = (OnlinePurchaseMatchResultRes) drugMatchRes;
                String accBizId = matchResultRes.getAccBizId();
                // Falls back to the numeric prescription id; 0 counts as absent, so the text ends
                // up empty.
                if (accBizId == null) {
                    long pscriptId = matchResultRes.getPscriptId();
                    accBizId = pscriptId == 0 ? null : String.valueOf(pscriptId);
                }
                pscriptNoTV.setText(accBizId);
                if (pscriptNoBtn != null) {
                    // Tagged so that the external listener can read the prescription from the
                    // clicked view; hidden for order views and shown otherwise.
                    pscriptNoBtn.setTag(matchResultRes);
                    pscriptNoBtn.setVisibility(isOrderType? GONE: VISIBLE);
                }
            }
        }
    }

    /**
     * 显示药品费用
     */
    private void showDrugCost(OnlinePurchaseDrugOrderRes orderRes) {
        String totalFee = orderRes.getTotalFee();
        String deliveryFee = orderRes.getDeliveryFee();
        Resources resources = getContext().getResources();
        String costHint = resources.getString(R.string.wellebex_onlinepurchase_total_cost_hint);
        String moneyUnit = resources.getString(R.string.wellebex_money_unit_hint);
        StringBuilder costText = new StringBuilder().append(costHint).append(moneyUnit).append(totalFee);
        // Example: a 4-character hint, a 1-character unit and fee "12.50" give 10 characters; red
        // covers 4 to 10 (unit and fee), and the larger size covers 5 to 10; delivery text
        // appended after end stays unstyled.
        int start = costHint.length();
        int end = costText.length();
        if (!TextUtils.isEmpty(deliveryFee)) {
            costText.append(resources.getString(R.string.wellebex_onlinepurchase_drug_delivery_fee_format, deliveryFee));
        }
        SpannableString span = new SpannableString(costText);
        span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.wellebex_color_text_red_common)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // start + 1 skips the first character after the hint, so the unit's first character keeps
        // the normal size.
        span.setSpan(new AbsoluteSizeSpan((int) resources.getDimension(R.dimen.wellebex_dimen_middle_text)),
                start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // drugCostTV exists only for FooterView, the only type that reaches this method.
        drugCostTV.setText(span);
    }

    /**
     * The listener receives pscriptNoBtn, whose tag holds the match result set in
     * showHeaderFooterInfo.
     */
    public void setOnPscriptNoBtnClickListener(OnClickListener pscriptNoBtnClickListener) {
        this.pscriptNoBtnClickListener = pscriptNoBtnClickListener;
    }

    /**
     * 设置头部可见性
     */
    public void setHeaderViewVisibility(int visibility) {
        headerView.setVisibility(visibility);
    }

    public TextView getCompanyNameTV() {
        return companyNameTV;
    }
}
