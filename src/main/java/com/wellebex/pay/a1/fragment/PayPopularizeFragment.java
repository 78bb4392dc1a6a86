/*
 * Shows a row of promotional entries after a payment succeeds. It reads the payment business type
 * from the fragment arguments and maps it to a request key. It then fetches menu entries and
 * builds one clickable FunctionView per entry. The content area starts hidden and becomes visible
 * only once a non-empty list arrives, so an unsupported type, a failed request or an empty list
 * leaves nothing shown. Each click opens the entry's target through FunctionClickUtil.
 */
package com.wellebex.pay.a1.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.util.FunctionClickUtil;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.bridge.view.function.ViewType;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;
import com.wellebex.pay.enums.PayBizType;

import java.util.List;

public class PayPopularizeFragment extends WellebexBaseFragment{

    @InjectView
    private LinearLayout buttonLayout;

    @InjectView
    private View contentLayout;

    @InjectView
    private View gotoSeeBtn;

    /**
     * Read from the arguments under the PayBizType class-name key; it stays null when there are no
     * arguments, and requestPopularizeData then returns without sending a request.
     */
    private PayBizType payBizType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_pay_success_popularize;
    }

    @Override
    protected void initLayout(){
        // Must run before the request, because the request key is chosen from payBizType.
        getBundleData();
        // Kept hidden until initViews receives at least one entry.
        contentLayout.setVisibility(View.GONE);
        requestPopularizeData();
    }

    private void getBundleData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            payBizType = (PayBizType) bundle.getSerializable(PayBizType.class.getName());
        }
    }

    private void requestPopularizeData(){
        String bizType;
        // Only Selfpay and Register have a request key; any other value, including null, returns
        // early and the content stays hidden.
        if(payBizType == PayBizType.Selfpay){
            bizType = "succUnpaidFee";
        }else if(payBizType == PayBizType.Register){
            bizType = "succReg";
        }else{
            return;
        }
        SystemRequestManager.requestPopularizeData(mParent, bizType, new IHttpRequestListener<NaviMenuRes>() {
            @Override
            public void onSuccess(NaviMenuRes response, List<NaviMenuRes> results, String msg) {
                // The results list, not the single response object, is what drives the views.
                initViews(results);
            }

            // Failure changes nothing, so the content area stays hidden as set in initLayout.
            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    private void initViews(List<NaviMenuRes> naviMenuResList){
        // Null and empty lists both give size 0 and leave the content hidden.
        int size = naviMenuResList == null ? 0 : naviMenuResList.size();
        if(size == 0) return;

        contentLayout.setVisibility(View.VISIBLE);
        // After the loop this holds the listener built for the last entry, which is reused for
        // gotoSeeBtn below.
        View.OnClickListener listener = null;
        for(int index = 0; index < size; index ++){

            final NaviMenuRes naviMenuRes = naviMenuResList.get(index);

            // A vertical divider goes before every entry except the first, so three entries get
            // two dividers.
            if(index != 0){
                View lineView = new View(mParent);
                lineView.setBackgroundResource(R.color.wellebex_color_divide_line);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams
                        (getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_divide),
                                MeasureUtils.toDipValue(30));
                lineParams.gravity = Gravity.CENTER_VERTICAL;
                buttonLayout.addView(lineView, lineParams);
            }

            FunctionView functionView = new FunctionView(mParent, ViewType.HorizontalLeft, Template.modern);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Equal weights split the row width evenly among the entries.
            params.weight = 1;
            buttonLayout.addView(functionView, params);

            functionView.setImage(naviMenuRes.getImg(), 0);
            // Captured as final so the click listener can pass it as the title of the opened
            // screen.
            final String title = naviMenuRes.getTitle();
            functionView.setTitle(title);
            functionView.setSubTitle(naviMenuRes.getSubTitle());

            listener = new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    FunctionClickUtil.startToOtherActivity(mParent, naviMenuRes.getScheme(), naviMenuRes.getLinkType(),
                            naviMenuRes.getLink(), title, null);
                }
            };
            functionView.setOnClickListener(listener);
        }
        // The button shows only when there is exactly one entry. In that case the last listener
        // belongs to that entry, so both the button and the row open the same target.
        gotoSeeBtn.setVisibility(size > 1 ? View.GONE : View.VISIBLE);
        gotoSeeBtn.setOnClickListener(listener);
    }
}
