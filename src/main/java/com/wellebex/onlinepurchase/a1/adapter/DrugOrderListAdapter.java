/*
 * Shows the order list for prescription drug purchases, one row per pharmacy order, with its
 * drugs, fees, arrival time, insurance switch, invoice entry and contact button. Each order in
 * matchInfos is paired with the delivery entry at the same index in deliverys. getView inflates or
 * reuses a row through ViewHolder, binds the drug list and clicks, then calls disPlayView to
 * compute and show the amounts. Invoice choice is a round trip: a click stores the order in
 * clickInvIdMatchRes and starts a screen for result, and onActivityResult writes the choice back
 * and redraws.
 */
package com.wellebex.onlinepurchase.a1.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.dialog.ProvideAndInsuredDialog;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseMatchResultRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseProviderVoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.onlinepurchase.a1.entity.OnlinePurchaseRecordInvid;
import com.wellebex.onlinepurchase.a1.util.OnlinePurchaseUtil;
import com.wellebex.onlinepurchase.a1.view.DrugItemView;
import com.wellebex.onlinepurchase.a1.view.DrugListFooterView;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.switchbtn.ToggleButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description 处方购药订单列表adapter
 */
public class DrugOrderListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Built once in the constructor from a loading drawable and the default drug drawable, and
     * shared by every row's DrugItemView.
     */
    private final DisplayImageOptions options;
    /**
     * 配送信息
     */
    private List<OnlinePurchaseShopDrugDeliveryRes> deliverys;
    private LayoutInflater layoutInflater;
    /**
     * Orders shown in the list; getCount treats null as empty, and refreshAdapter replaces it
     * together with deliverys.
     */
    private ArrayList<OnlinePurchaseOltDrugMatchRes> matchInfos;

    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * 存储接口获取的invId
     */
    private HashMap<Long, OnlinePurchaseRecordInvid> recordInvids = new HashMap<Long, OnlinePurchaseRecordInvid>();

    /**
     * 用于获取发票信息
     */
    private OnlinePurchaseOltDrugMatchRes clickInvIdMatchRes;

    public DrugOrderListAdapter(ArrayList<OnlinePurchaseOltDrugMatchRes> matchInfos, List<OnlinePurchaseShopDrugDeliveryRes> deliverys) {
        this.matchInfos = matchInfos;
        this.deliverys = deliverys;
        this.options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_app_small_image_loading, R.drawable.wellebex_onlinepurchase_default_drug, R.drawable.wellebex_onlinepurchase_default_drug);
    }

    /**
     * @param matchInfos the matchInfos to set
     */
    public void refreshAdapter(ArrayList<OnlinePurchaseOltDrugMatchRes> matchInfos, List<OnlinePurchaseShopDrugDeliveryRes> deliverys) {
        // Both lists are swapped together so orders and deliveries stay paired by index, then the
        // list is redrawn.
        this.matchInfos = matchInfos;
        this.deliverys = deliverys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return matchInfos == null ? 0 : matchInfos.size();
    }

    @Override
    public OnlinePurchaseOltDrugMatchRes getItem(int position) {
        return matchInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        final OnlinePurchaseOltDrugMatchRes drugMatchRes = matchInfos.get(position);
        // The order's code is mapped to a business type, which picks the drug row style on
        // inflation and is passed to showDrugList on every bind.
        PurchaseBizType bizType = PurchaseBizType.getPurchaseBizTypeByCode(drugMatchRes.getBizType());

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.wellebex_item_onlinepurchase_orderlist_a1, null);
            viewHolder = new ViewHolder();

            viewHolder.drugItemView = (DrugItemView) convertView.findViewById(R.id.drugItemView);

            viewHolder.onLinePurchseTV = (TextView) convertView.findViewById(R.id.onLinePurchaseInsuredTV);
            viewHolder.insuredToggleButton = (ToggleButton) convertView.findViewById(R.id.onLinePurchaseInsuredToggleButton);
            // Uses the same id as onLinePurchseTV, so both fields point at one view; this field
            // receives the insurance intro click.
            viewHolder.onLinePurchaseInsuredTV = convertView.findViewById(R.id.onLinePurchaseInsuredTV);
            viewHolder.selfpayTV = (TextView) convertView.findViewById(R.id.selfpayTV);

            // The switch starts on; disPlayView then sets it from the provider's needInsurance on
            // each bind.
            viewHolder.insuredToggleButton.setToggleOn();
            viewHolder.insuredRL = (RelativeLayout) convertView.findViewById(R.id.insuredRL);
            viewHolder.spreadTV = (TextView) convertView.findViewById(R.id.spreadTV);

            viewHolder.invIdLL = convertView.findViewById(R.id.invIdLL);
            viewHolder.invIdTV = (TextView) convertView.findViewById(R.id.invIdTV);

            viewHolder.consultingTV = (TextView) convertView.findViewById(R.id.consultingTV);

            viewHolder.freightDLF = (DrugListFooterView) convertView.findViewById(R.id.freightDLF);
            viewHolder.healthDLF = (DrugListFooterView) convertView.findViewById(R.id.healthDLF);
            viewHolder.totalDLF = (DrugListFooterView) convertView.findViewById(R.id.totalDLF);
            viewHolder.arrivedTimeDLF = (DrugListFooterView) convertView.findViewById(R.id.arrivedTimeDLF);

            convertView.setTag(viewHolder);
            // initData runs only when the row is inflated, so the Prescription or None style comes
            // from the order that first created the view and stays with it when the view is
            // reused.
            DrugItemViewType type = (bizType == PurchaseBizType.Prescription ? DrugItemViewType.Prescription : DrugItemViewType.None);
            viewHolder.drugItemView.initData(layoutInflater, options, type, true, null);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Everything from here runs on every bind, because a reused row still carries the text and
        // listeners of the order it showed before.
        viewHolder.drugItemView.setCompanyInfo(drugMatchRes.getDpName(), true);

        viewHolder.drugItemView.showDrugList(drugMatchRes, bizType);

        if (itemClickListener != null) {
            viewHolder.drugItemView.setTag(drugMatchRes);
            viewHolder.drugItemView.setOnClickListener(this);
        }


        // A new listener per bind captures this order, so the prescription-number button opens the
        // detail of the order now shown.
        viewHolder.drugItemView.setOnPscriptNoBtnClickListener(new PscriptNoBtnClickListener(drugMatchRes));


        // Opens the provider dialog for this order, which does nothing when the order has no
        // provider.
        viewHolder.drugItemView.getCompanyNameTV().setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                showProviderDialog(view, drugMatchRes.getProvider());
            }
        });

        viewHolder.disPlayView(position, drugMatchRes);
        return convertView;
    }

    private void showProviderDialog(View view, OnlinePurchaseProviderVoRes providerVo) {
        if (providerVo == null) {
            return;
        }
        // An empty provider description is shown as the placeholder 暂无 so the dialog body is not
        // blank.
        ProvideAndInsuredDialog dialog = new ProvideAndInsuredDialog(view.getContext(),
                providerVo.getDpName(),
                Handler_String.isEmpty(providerVo.getDpInfo()) ? "暂无" : providerVo.getDpInfo(),
                view.getContext().getString(R.string.hundsunn_insured_ikonw),
                0.45);
        dialog.show();
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The item listener gets no parent and 0 for position and id; the order is read from
            // the clicked view's tag, set in getView.
            itemClickListener.onItemClick(null, v, 0, 0);
        }
    }

    /**
     * Click listener for one row's prescription-number button, holding the order it was made for
     * and opening that order's prescription detail.
     */
    class PscriptNoBtnClickListener extends OnClickEffectiveListener {
        private final OnlinePurchaseOltDrugMatchRes drugMatchRes;

        public PscriptNoBtnClickListener(OnlinePurchaseOltDrugMatchRes drugMatchRes) {
            this.drugMatchRes = drugMatchRes;
        }

        @Override
        public void onClickEffective(View view) {
            startToPrescriptionDetail(view.getContext(), drugMatchRes);
        }
    }

    /**
     * Caches a row's child views so a reused row skips the lookups; as an inner class it reads
     * deliverys and recordInvids and writes clickInvIdMatchRes.
     */
    class ViewHolder {
        public DrugItemView drugItemView;
        public TextView insuredTxt;
        private ToggleButton insuredToggleButton;
        public TextView spreadTV;
        private DrugListFooterView freightDLF;
        private DrugListFooterView healthDLF;
        private DrugListFooterView totalDLF;
        private DrugListFooterView arrivedTimeDLF;
        public TextView selfpayTV;
        private View onLinePurchaseInsuredTV;
        private RelativeLayout insuredRL;

        private View invIdLL;
        public TextView invIdTV;
        public TextView consultingTV;
        public TextView onLinePurchseTV;

        @SuppressLint("SetTextI18n")
        private void disPlayView(int position, final OnlinePurchaseOltDrugMatchRes druggist) {
            // The context comes from a child view; moneyUnit prefixes every amount in the row.
            final Context context = freightDLF.getContext();
            final String moneyUnit = context.getString(R.string.wellebex_money_unit_hint);


            // 配送信息
            OnlinePurchaseShopDrugDeliveryRes deliveryRes = null;
            // Deliveries are matched by index; when deliverys is null or shorter than the order
            // list, the row has no delivery entry, its fee counts as 0 and the arrival time row is
            // hidden.
            if (deliverys != null && deliverys.size() > position) {
                deliveryRes = deliverys.get(position);
            }
            Double deliveryFee = null;
            if (deliveryRes != null) {
                String deliveryFeeStr = deliveryRes.getDeliveryFee();
                try {
                    // An empty fee string counts as 0; a string that is not a number leaves
                    // deliveryFee null after the stack trace is printed, and the freight row then
                    // shows the free text.
                    deliveryFee = TextUtils.isEmpty(deliveryFeeStr) ? 0: Double.valueOf(deliveryFeeStr);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            //计算总金额
            String drugTotalSelfFee = druggist.getDrugTotalSelfFee();
            double totalFeeTemp;
            // A blank self-pay total counts as 0.
            if (Handler_String.isBlank(drugTotalSelfFee)) {
                totalFeeTemp = 0;
            } else {
                totalFeeTemp = Double.parseDouble(drugTotalSelfFee);
            }
            // Example: a self-pay total of 15.00 and a delivery fee of 2.50 give 17.50; with no
            // delivery entry the total stays 15.00. The total row shows the absolute value, so a
            // negative sum appears without its sign.
            double totalFee = totalFeeTemp + (deliveryFee == null ? 0 : deliveryFee);
            //设置总金额
            totalDLF.setRightText(moneyUnit + Handler_String.keepDecimal(Math.abs(totalFee), 2));
            totalDLF.setRightColor(context.getResources().getColor(R.color.wellebex_app_color_red));

            //设置药费配送
            boolean isExpressType = druggist.getExpressType() == 1;
            // Express type 1 shows the delivery-type hint instead of a fee; otherwise a missing,
            // zero or negative fee shows the free text and a positive fee shows the money unit
            // followed by keepDecimal(fee, 2).
            if (isExpressType) {
                freightDLF.setRightText(context.getString(R.string.wellebex_onlinepurchase_delivery_type_hint));
            } else {
                if (deliveryFee == null || deliveryFee <= 0) {
                    freightDLF.setRightText(context.getString(R.string.wellebex_onlinepurchase_fre_count));
                }else {
                    StringBuilder deliveryFeeSB = new StringBuilder();
                    deliveryFeeSB.append(moneyUnit).append(Handler_String.keepDecimal(deliveryFee, 2));
                    freightDLF.setRightText(deliveryFeeSB);
                }
            }
            Double healFee = null;
            String drugTotalHealFee = druggist.getDrugTotalHealFee();
            // A null or non-numeric insurance total makes parseDouble throw; the error is logged
            // and healFee stays null, which shows "-" here and hides the row further down.
            try {
                healFee = Double.parseDouble(drugTotalHealFee);
            } catch (Throwable throwable) {
                Ioc.getIoc().getLogger().e(throwable);
            }
            if (healthDLF != null) {
                if (healFee == null) {
                    healthDLF.setRightText("-");
                } else {
                    StringBuilder healthFeeStr = new StringBuilder();
                    healthFeeStr.append("-").append(moneyUnit).append(Handler_String.keepDecimal(healFee, 2));
                    healthDLF.setRightText(healthFeeStr);
                }
                // A zero or negative insurance fee replaces the amount with a minus sign and the
                // free text.
                if (healFee != null && healFee <= 0) {
                    healthDLF.setRightText("-" + context.getString(R.string.wellebex_onlinepurchase_fre_count));
                }
            }

            if (selfpayTV != null) {
                // deliveryFee is already part of totalFee. For example, with a total of 17.50 and
                // an insurance fee of 2, the result is 15.50.
                double selfFee = totalFee - (healFee == null ? 0 : healFee);
                setSelfPayCost(selfpayTV, context.getString(R.string.wellebex_onlinepurchase_subtotal_fee_hint), selfFee);
                // setSelfPayCost shows the absolute value, so a zero or negative result is
                // replaced by the plain text 0, which also drops the label and styling.
                if (selfFee <= 0) {
                    selfpayTV.setText("0");
                }
            }
            // 送达时间
            if (deliveryRes == null) {
                // The arrival time row shows the delivery entry's text and is hidden when the row
                // has no entry.
                arrivedTimeDLF.setVisibility(View.GONE);
            } else {
                arrivedTimeDLF.setVisibility(View.VISIBLE);
                arrivedTimeDLF.setRightText(deliveryRes.getDelivery());
            }

            // Final visibility of the insurance fee row: hidden when healFee is null or exactly 0,
            // otherwise shown with minus, unit and amount, which overwrites any text set above,
            // including the free text for a negative fee.
            if (healFee == null || healFee == 0) {
                healthDLF.setVisibility(View.GONE);
            } else {
                healthDLF.setVisibility(View.VISIBLE);
                StringBuilder healthFeeStr = new StringBuilder();
                healthFeeStr.append("-").append(moneyUnit).append(Handler_String.keepDecimal(healFee, 2));
                healthDLF.setRightText(healthFeeStr);
            }

            final OnlinePurchaseProviderVoRes provider = druggist.getProvider();
            if (provider != null) {
                Integer needInsurance = provider.getNeedInsurance();
                // Only needInsurance equal to 1 shows the insurance row and turns the switch on;
                // null or any other value hides the row and turns the switch off.
                boolean isOpen = (needInsurance != null && needInsurance == 1);
                insuredRL.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                if (isOpen) {
                    insuredToggleButton.setToggleOn();
                } else {
                    insuredToggleButton.setToggleOff();
                }

                insuredToggleButton.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(final View view) {
                        // When the switch is off at click time, needInsurance is set to 1 before
                        // the shared toggle handler runs; a positive press in its dialog sets it
                        // back to 0.
                        if (!insuredToggleButton.isToggleOn()) {
                            // do insured agreement
                            provider.setNeedInsurance(1);
                        }
                        OnlinePurchaseUtil.doInsuredToggleButtonEvent(view.getContext(), insuredToggleButton, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                provider.setNeedInsurance(0);
                            }
                        });
                    }

                });

                onLinePurchaseInsuredTV.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        showInsuredIntroDialog(view.getContext(), provider);
                    }

                });

                Integer supportInvoice = provider.getSupportInvoice();
                // The invoice row shows only when supportInvoice is 1.
                invIdLL.setVisibility(supportInvoice != null && supportInvoice == 1 ? View.VISIBLE : View.GONE);
                invIdLL.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        // Remembers this order for onActivityResult and passes the record saved
                        // for its dpId, null if none was chosen yet; the view's context must be a
                        // WellebexBaseActivity for the cast to succeed.
                        clickInvIdMatchRes = druggist;
                        Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_INVID.val());
                        intent.putExtra("recordinvId", (Parcelable) recordInvids.get(druggist.getDpId()));
                        ((WellebexBaseActivity) view.getContext()).startActivityForResult(intent, BridgeContants.REQUEST_INVID_REQUEST_CODE);
                    }
                });

                // A non-null invId, set by onActivityResult, switches the text and colour to the
                // chosen-invoice message; otherwise the not-chosen message is shown.
                if (druggist.getInvId() != null) {
                    invIdTV.setText(invIdTV.getResources().getString(R.string.wellebex_onlinepurchase_invid_getinvid_info));
                    invIdTV.setTextColor(invIdTV.getResources().getColor(R.color.wellebex_app_color_87_black));
                } else {
                    invIdTV.setText(invIdTV.getResources().getString(R.string.wellebex_onlinepurchase_invid_ungetinvid_info));
                    invIdTV.setTextColor(invIdTV.getResources().getColor(R.color.wellebex_app_color_54_black));
                }
            } else {
                // Without a provider both the insurance and invoice rows are hidden.
                insuredRL.setVisibility(View.GONE);
                invIdLL.setVisibility(View.GONE);
            }

            consultingTV.setText(OnlinePurchaseUtil.getSpannableInfo(consultingTV.getContext(), R.string.wellebex_prescription_consult_drug, R.drawable.wellebex_online_purchase_contact_business));
            consultingTV.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View view) {
                    // The contact button is still shown without a provider but then does nothing;
                    // with one it opens the service dialog with the hotline, QQ and Wx values, and
                    // needs a WellebexBaseActivity context.
                    if (provider == null) {
                        return;
                    }
                    OnlinePurchaseUtil.showServiceDialog((WellebexBaseActivity) view.getContext(), provider.getHotline(), provider.getQq(), provider.getWx());
                }
            });
        }

        /**
         * Builds the label, a full-width colon, the money unit and keepDecimal of the absolute
         * cost; the colour span starts right after the colon and the size span one character
         * later. For a two-character label the hint is three characters long, so colour starts at
         * index 3 and size at index 4.
         */
        private void setSelfPayCost(TextView textView, String feeName, double cost) {
            String selfCostHint = feeName + "：";
            StringBuilder selfCostText = new StringBuilder();
            selfCostText.append(selfCostHint).append(textView.getContext().getString(R.string.wellebex_money_unit_hint)).append(Handler_String.keepDecimal(Math.abs(cost), 2));
            SpannableString span = new SpannableString(selfCostText);
            int start = selfCostHint.length();
            int end = selfCostText.length();
            span.setSpan(new ForegroundColorSpan(textView.getResources().getColor(R.color.wellebex_color_text_red_common)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan((int) textView.getResources().getDimension(R.dimen.wellebex_dimen_middle_text)), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(span);
        }
    }

    private void showInsuredIntroDialog(Context context, OnlinePurchaseProviderVoRes provider) {
        if (provider != null) {
            String insuredInfo = provider.getInsuranceInfo();

            // Without insurance info the not-available text is shown; otherwise each <br/> in the
            // info becomes a line break for the plain-text dialog.
            ProvideAndInsuredDialog provideAndInsuredDialog = new ProvideAndInsuredDialog(context, context.getString(R.string.wellebex_onlinepurchase_insured_intro), Handler_String.isEmpty(insuredInfo) ? context.getResources().getString(R.string.wellebex_online_purchase_drug_not_avaliable) : insuredInfo.replaceAll("<br/>", "\n"), context.getString(R.string.wellebex_dialog_cancle_iknow), 0.65);
            provideAndInsuredDialog.show();
        }
    }

    /**
     * The adapter cannot receive results itself, so this takes effect only when the hosting screen
     * passes its result here. It acts only on the invoice request code with RESULT_OK and a
     * remembered order. With data, the invId extra, -1 when absent, and the returned record are
     * stored for the order's dpId; an OK result without data clears both. The redraw then updates
     * the invoice text.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BridgeContants.REQUEST_INVID_REQUEST_CODE && resultCode == Activity.RESULT_OK && clickInvIdMatchRes != null) {
            if (data != null) {
                Long invIdLong = data.getLongExtra("invId", -1);
                clickInvIdMatchRes.setInvId(invIdLong);
                OnlinePurchaseRecordInvid recordInvid = data.getParcelableExtra("recordinvId");
                recordInvids.put(clickInvIdMatchRes.getDpId(), recordInvid);
            } else {
                clickInvIdMatchRes.setInvId(null);
                recordInvids.remove(clickInvIdMatchRes.getDpId());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 启动处方详情
     *
     * @param context       上下文
     * @param drugMatchRes  配药单
     */
    private void startToPrescriptionDetail(Context context, OnlinePurchaseOltDrugMatchRes drugMatchRes) {
        // Does nothing for a null order. It collects every non-null accBizId from psIds and takes
        // accessPatId from the first entry that has one; for example, entries (a, p1), (null, p2),
        // (b, null) give ids [a, b] and patient p1.
        if (drugMatchRes != null) {
            ArrayList<OnlinePurchaseMatchResultRes> psIds = drugMatchRes.getPsIds();
            Intent intentJson = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
            intentJson.putExtra("hosId", drugMatchRes.getHosId());
            ArrayList<String> accessprescriptIds = new ArrayList<String>();
            String accessPatId = null;
            for (OnlinePurchaseMatchResultRes matchResultRes : psIds) {
                String accBizId = matchResultRes.getAccBizId();
                if (accBizId != null) {
                    accessprescriptIds.add(accBizId);
                }
                if (accessPatId == null) {
                    accessPatId = matchResultRes.getAccessPatId();
                }
            }
            intentJson.putStringArrayListExtra("accessPrescriptId", accessprescriptIds);
            intentJson.putExtra("patId", drugMatchRes.getPatId());
            intentJson.putExtra("accessPatId", accessPatId);
            // Any failure to start the detail screen, such as no activity handling the action, is
            // caught and printed rather than ending the click with an exception.
            try {
                context.startActivity(intentJson);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
