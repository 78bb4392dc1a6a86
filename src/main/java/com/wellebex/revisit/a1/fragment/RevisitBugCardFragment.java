/*
 * Screen for buying follow-up cards from a doctor. It reads the card-set id and doctor data from
 * its arguments and embeds a doctor header fragment chosen by a string resource. It adds a footer
 * that stays hidden, then starts two independent requests. One fills the card list through
 * RevisitcardListAdapter, and the other fetches optional HTML prompt text for the footer. Nothing
 * is built when the required arguments are missing.
 */
package com.wellebex.revisit.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.app.Ioc;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.RevisitRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocStatisticsInfoRes;
import com.wellebex.netbus.a1.response.revisit.RevisiCardDetailRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.revisit.a1.adapter.RevisitcardListAdapter;

import java.util.List;

public class RevisitBugCardFragment extends WellebexBridgeFragment {

    /**
     * Card-set id sent with the detail request. It must be present together with docDetailRes.
     */
    private String dcbId;

    private DocDetailRes docDetailRes;
    private DocStatisticsInfoRes statisticsInfoRes;

    @InjectView
    private ListView revisitCardLv;
    private RevisitcardListAdapter revisitcardListAdapter;
    private TextView reVisitServiceTv;
    private View footerView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_returnvisit_buy_a1;
    }

    @Override
    protected void initLayout() {
        // The order matters. The footer must exist before either request returns, because the
        // prompt callback writes into it. It must also be added before the detail callback calls
        // setAdapter.
        if (getBundleData()) {
            initWholeView(R.id.revisitCardLv);
            initDocBaseFragment();
            initFooterView();
            getOnlineRevisitDetailHttp();
            requestPromptText();
        }
    }

    /**
     * 获得传递过来的数据
     */
    private boolean getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            dcbId = bundle.getString("dcbId");
            docDetailRes = bundle.getParcelable(DocDetailRes.class.getName());
            statisticsInfoRes = bundle.getParcelable(DocStatisticsInfoRes.class.getName());
        }
        // True only when both the card-set id and the doctor data arrived. The statistics object
        // is optional.
        return dcbId != null && docDetailRes != null;
    }

    /**
     * 初始化医生信息的fragment
     */
    private void initDocBaseFragment() {
        try {
            // The header fragment class is named in a string resource and created by reflection.
            // Any failure, such as an unknown class or a failed cast, is only logged, and the rest
            // of the screen still loads.
            String fragmentClass = getString(R.string.wellebex_doctor_base_fragment);
            Fragment baseFragment = (Fragment) Class.forName(fragmentClass).newInstance();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putParcelable("docParcel", docDetailRes);
            bundle.putInt("regType", BridgeContants.RegType.DiagOnline.getCode());
            bundle.putString("classType", ChatMessageConsType.REVISIT.getName());
            bundle.putSerializable("classType", MessageClassType.NML.getClassType());
            bundle.putParcelable(DocStatisticsInfoRes.class.getName(), statisticsInfoRes);
            baseFragment.setArguments(bundle);
            transaction.replace(R.id.docBaseFrame, baseFragment);
            transaction.commit();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private void getOnlineRevisitDetailHttp() {
        // Repeats the argument check from getBundleData, so the request is never sent without both
        // ids.
        if (dcbId == null || docDetailRes == null) {
            return;
        }
        startProgress();
        RevisitRequestManager.getOnlineRevisitDetailRes(mParent, dcbId, docDetailRes.getDocId(), new IHttpRequestListener<RevisiCardDetailRes>() {
            @Override
            public void onSuccess(RevisiCardDetailRes cusServiceDetailRes, List<RevisiCardDetailRes> cusServiceDetailResList, String pageInfo) {
                // The progress indicator is ended here only after the adapter has been set.
                if (null != cusServiceDetailRes) {
                    doAfterSuccess(cusServiceDetailRes);
                    endProgress();
                }
            }

            @Override
            public void onFail(String returnCode, String errDesc) {
                endProgress();
            }
        });
    }

    /**
     * 访问网络成功后的操作
     */
    private void doAfterSuccess(RevisiCardDetailRes cusServiceDetailRes) {
        // Built fresh from the server's card set on each successful response. The adapter uses
        // docDetailRes for the order and payment flow when a card is bought.
        revisitcardListAdapter = new RevisitcardListAdapter(cusServiceDetailRes.getRevisitSetList(), docDetailRes);
        revisitCardLv.setAdapter(revisitcardListAdapter);
    }

    private void initFooterView() {
        View footerViewLayout = View.inflate(mParent, R.layout.wellebex_footerview_revisit_buy_card_a1, null);
        revisitCardLv.addFooterView(footerViewLayout);
        footerView = footerViewLayout.findViewById(R.id.footerView);
        reVisitServiceTv = (TextView) footerViewLayout.findViewById(R.id.reVisitServiceTv);
        // Stays hidden until a non-empty prompt arrives.
        footerView.setVisibility(View.GONE);
    }

    /**
     * 获得话术
     */
    private void requestPromptText() {
        SystemRequestManager.getPersonalizedParamsRes(mParent, "REVISIT_BUY_INTR", new IHttpRequestTimeListener<PersonalizedParamsRes>() {
            @Override
            public void onSuccess(PersonalizedParamsRes personalizedParamsRes, List<PersonalizedParamsRes> personalizedParamsResList, String reqTimeStr, String sysTimeStr, String pageInfo) {
                // A null response and an empty value are treated alike, and both keep the footer
                // hidden.
                String promptText = personalizedParamsRes == null ? null : personalizedParamsRes.getParamValue();
                if (TextUtils.isEmpty(promptText)) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                    // The prompt is rendered as HTML.
                    reVisitServiceTv.setText(Html.fromHtml(promptText));
                }
            }

            // On failure the footer keeps the hidden state set in initFooterView.
            @Override
            public void onFail(String returnCode, String errDesc) {

            }
        });
    }
}
