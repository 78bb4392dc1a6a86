/*
 * Lists the purchasable follow-up cards for one doctor, each with a count, a price and a buy
 * button. A tap on a buy button creates a card order on the server. If the returned price is
 * exactly 0, a free payment order is created and the purchase-success screen opens. Otherwise the
 * common payment screen opens with the order details. A progress dialog is shown on the hosting
 * activity for the whole request chain and is dismissed on every success, empty-result and failure
 * path.
 */
package com.wellebex.revisit.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PayActionContants;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.RevisitRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.revisit.RevisiCardItemRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;

import java.util.List;

public class RevisitcardListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<RevisiCardItemRes> datas;
    /**
     * Supplies the doctor id for the order request and the hospital id for both payment routes,
     * and is passed whole to the payment screen.
     */
    private DocDetailRes docDetailRes;

    public RevisitcardListAdapter(List<RevisiCardItemRes> datas, DocDetailRes docDetailRes) {
        this.datas = datas;
        this.docDetailRes = docDetailRes;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is simply the position.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_revisitcard_list_a1, null);
            viewHolder.cardNumTV = (TextView) convertView.findViewById(R.id.cardNumTV);
            viewHolder.cardCostTV = (TextView) convertView.findViewById(R.id.cardCostTV);
            viewHolder.buyRevisitBtn = (TextView) convertView.findViewById(R.id.buyRevisitBtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RevisiCardItemRes revisiCardItemRes = datas.get(position);
        Integer revisitTimes = revisiCardItemRes.getRevisitTimes();
        String revisitUnit = revisiCardItemRes.getRevisitUnit();
        // For example, 3 times with a null unit gives "（3）", and a null count gives "（0…）".
        viewHolder.cardNumTV.setText(String.format("（%d%s）", revisitTimes == null ? 0 : revisitTimes, revisitUnit == null ? "" : revisitUnit));
        Double revisitPrice = revisiCardItemRes.getRevisitPrice();
        viewHolder.cardCostTV.setText(String.format("¥%s", Handler_String.keepDecimal(revisitPrice == null ? 0 : revisitPrice, 2)));

        // The tag is rebound on each bind, so a recycled button always carries its current row's
        // item. One listener, this adapter, serves every row.
        viewHolder.buyRevisitBtn.setTag(revisiCardItemRes);
        viewHolder.buyRevisitBtn.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        RevisiCardItemRes revisiCardItemRes = (RevisiCardItemRes) v.getTag();
        Context context = v.getContext();
        // The cast requires the button's context to be a WellebexBaseActivity, since the progress
        // dialog and navigation go through it.
        requestUsableCardDetail((WellebexBaseActivity) context, revisiCardItemRes);
    }

    /**
     * The progress dialog opened here stays up across the order request and, for a free card, the
     * follow-up free-payment request. Each callback closes it.
     */
    private void requestUsableCardDetail(final WellebexBaseActivity context, RevisiCardItemRes revisiCardItemRes) {
        context.showProgressDialog(context);
        final Long docId = docDetailRes.getDocId();
        RevisitRequestManager.createRevisitCardOrderList(context, docId,
                2, revisiCardItemRes.getDcbsId(), new IHttpRequestListener<RevisitCardRes>() {
                    @Override
                    public void onSuccess(RevisitCardRes cardRes, List<RevisitCardRes> revisitCardRess, String pageInfo) {
                        // With no order data the dialog is closed and nothing else happens. No
                        // toast is shown.
                        if(cardRes==null){
                            context.cancelProgressDialog();
                            return;
                        }
                        Double price=cardRes.getPrice();//创建订单后金额肯定是取后台返回的
                        final Long hosId=docDetailRes.getHosId();
                        // The null check comes before the unboxing comparison, so a null price
                        // does not throw and is routed to the paid branch.
                        if(price != null && price==0){
                            //如果免费，则不需要走支付流程，直接复诊购卡成功
                            doWithFree(cardRes,hosId,context,docId);
                        }else{
                            context.cancelProgressDialog();
                            // Keys for the payment screen: costId is the order's rprId, allCost is
                            // the server price, and isShowDialog is always true.
                            BaseJSONObject jsonObject = new BaseJSONObject();
                            jsonObject.put("hosId", hosId);
                            jsonObject.put("costId", cardRes.getRprId());
                            jsonObject.put("allCost", price);
                            jsonObject.put("isShowDialog", true);

                            Integer payCountDown=cardRes.getPayCountDown();
                            // A missing countdown is sent as 0L.
                            Long countDown=payCountDown==null?0:payCountDown.longValue();
                            jsonObject.put("payCountDown", countDown);
                            // The business type and the doctor object are keyed by their class
                            // names.
                            jsonObject.put(PayBizType.class.getName(), PayBizType.Referral);
                            jsonObject.put(DocDetailRes.class.getName(), docDetailRes);
                            context.openNewActivity(PayActionContants.ACTION_PAY_COMMON_A1.val(), jsonObject);
                        }
                    }

                    @Override
                    public void onFail(String returnCode, String errDesc) {
                        context.cancelProgressDialog();
                        ToastUtil.showCustomToast(context, errDesc);
                    }
                });
    }

    private void doWithFree(RevisitCardRes cardRes,final  Long hosId,final WellebexBaseActivity context,final Long docId){
        // Creates the payment record for the order's rprId with amount 0.0 and the ForFree
        // channel, so no payment screen is involved.
        PayRequestManager.getYunHosCreateOrderRes(context, hosId,
                PayBizType.Referral.getCode(),
                cardRes.getRprId(),
                null,
                null,
                null,
                0.0,
                PayChannel.ForFree.getCode(),
                new IHttpRequestListener<PayCreateOrderRes>() {
                    @Override
                    public void onSuccess(PayCreateOrderRes payCreateOrderRes, List<PayCreateOrderRes> payCreateOrderResList, String pageInfo) {
                        context.cancelProgressDialog();
                        BaseJSONObject jsonObject = new BaseJSONObject();
                        // These keys, "hosId" and "doctorId", are the ones
                        // RevisitBugCardSuccessFragment reads from its arguments.
                        jsonObject.put("hosId", hosId);
                        jsonObject.put("doctorId", docId);
                        context.openNewActivity(RevisitActionContants.ACTION_REVISIT_PAY_SUCCESS_V1.val(), jsonObject);
                    }

                    @Override
                    public void onFail(String s, String s1) {
                        context.cancelProgressDialog();
                        ToastUtil.showCustomToast(context, s1);
                    }
                });
    }
    private class ViewHolder {
        public TextView cardNumTV;
        public TextView cardCostTV;
        public TextView buyRevisitBtn;

    }
}
