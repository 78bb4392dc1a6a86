/*
 * Shows the fee types a patient can pay at a hospital and passes a payable choice up to the
 * hosting screen. initLayout reads the ids and names from the arguments and fills the patient and
 * hospital headers. It then either reuses a list built earlier or requests the fee types from the
 * server. A successful response goes to dispaySuccess, which builds the list adapter, while a
 * failed one shows a tappable retry view. Rows whose canPay is exactly "Y" are drawn enabled with
 * an arrow, and only those rows are forwarded on click.
 */
package com.wellebex.selfpay.a1.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.selfpay.ClinicPayPairRes;
import com.wellebex.netbus.a1.response.selfpay.PayFeeTypeRes;
import com.wellebex.selfpay.a1.listener.IPayFeeTypeSelectListener;

import java.util.List;

public class FeeTypeFragment extends WellebexBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Built once in dispaySuccess and then kept, so a rebuilt view shows the same rows without a
     * second request.
     */
    private ArrayAdapter<PayFeeTypeRes> adapter;
    @InjectView
    private TextView hintTV;
    private long hosId;
    private String hosName;
    @InjectView
    private TextView includeTvHos;
    @InjectView
    private TextView includeTvName;
    @InjectView
    private ListView listView;
    private long patId;
    private String patName;
    private long pcId;
    /**
     * Stays null unless the host implements IPayFeeTypeSelectListener, in which case row clicks do
     * nothing.
     */
    private IPayFeeTypeSelectListener selectListener;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_fee_type_a1;
    }

    @Override
    protected void initLayout() {
        // Arguments are read first so hosId, patId and pcId are set before requestClinicPayPair
        // can use them.
        getBundleData();
        if (this.mParent instanceof IPayFeeTypeSelectListener) {
            this.selectListener = (IPayFeeTypeSelectListener) this.mParent;
        }
        initWholeView();
        this.includeTvName.setText(Handler_String.isEmpty(this.patName) ? "未知就诊人" : this.patName);
        this.includeTvHos.setText(Handler_String.isEmpty(this.hosName) ? "未知医院" : this.hosName);
        this.listView.setOnItemClickListener(this);
        // The list is fetched only when no adapter exists yet.
        if (this.adapter != null) {
            this.listView.setAdapter(this.adapter);
        } else {
            requestClinicPayPair();
        }
    }

    private void requestClinicPayPair() {
        startProgress();
        SelfpayRequestManager.requestClinicPayPair(this.mParent, this.hosId, this.patId, this.pcId, new IHttpRequestListener<ClinicPayPairRes>() {

            @Override
            public void onSuccess(ClinicPayPairRes data, List<ClinicPayPairRes> arrayList, String message) {
                dispaySuccess(data);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                endProgress();
                // Tapping the failure view reruns the whole request, including the progress
                // indicator.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View view) {
                        requestClinicPayPair();
                    }
                });
            }
        });
    }

    /**
     * A null response or a null cpps list shows the empty view. An empty but non-null list still
     * shows the success view, with no rows.
     */
    void dispaySuccess(ClinicPayPairRes data) {
        endProgress();
        List<PayFeeTypeRes> cpps = data == null ? null : data.getCpps();
        if (cpps == null) {
            setViewByStatus(EMPTY_VIEW);
            return;
        }
        setViewByStatus(SUCCESS_VIEW);
        String hint = data.getHint();
        // The hint is replaced only by non-empty text, so otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(hint)) {
            this.hintTV.setText(hint);
        }
        this.adapter = new ArrayAdapter<PayFeeTypeRes>(this.mParent, R.layout.wellebex_item_fee_type_a1, cpps) {

            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // The row layout is cast to a TextView, so wellebex_item_fee_type_a1 must have a
                // TextView as its root.
                TextView contentTV = (TextView) super.getView(position, convertView, parent);
                PayFeeTypeRes payFeeTypeRes = getItem(position);
                contentTV.setText(payFeeTypeRes.getName());
                // Any other value, null included, disables the row.
                boolean isCanPay = "Y".equals(payFeeTypeRes.getCanPay());
                contentTV.setEnabled(isCanPay);
                // Both branches set the background and the right-hand drawable, because a recycled
                // convertView may still carry the other state.
                if (isCanPay) {
                    contentTV.setBackgroundResource(R.drawable.wellebex_selector_common);
                    contentTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_go, 0);
                } else {
                    // Opaque white replaces the pressed-state selector.
                    contentTV.setBackgroundColor(Color.WHITE);
                    contentTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                return contentTV;
            }
        };
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Missing keys leave the ids at -1. With no arguments at all, the ids stay 0 and the names
     * stay null, which the headers show as the unknown fallbacks.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.patName = bundle.getString("patName");
            this.hosName = bundle.getString("hosName");
            this.patId = bundle.getLong("patId", -1);
            this.hosId = bundle.getLong("hosId", -1);
            this.pcId = bundle.getLong("pcId", -1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.selectListener != null) {
            // The item is read through the AdapterView, so header rows, if any, would shift
            // positions correctly.
            PayFeeTypeRes payFeeTypeRes = (PayFeeTypeRes) parent.getItemAtPosition(position);
            // Only the exact value "Y" reaches the listener, matching the rows drawn as payable.
            if ("Y".equals(payFeeTypeRes.getCanPay())) {
                this.selectListener.onSelected(payFeeTypeRes);
            }
        }
    }
}
