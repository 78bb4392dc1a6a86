/*
 * Confirmation screen shown after a follow-up card purchase, with three actions. One opens the
 * user's card list, one finds this doctor's usable cards and continues to the consultation
 * description screen, and one switches the main screen to the personal tab and closes. Hospital
 * and doctor ids come from the arguments. The button listeners are attached only when those
 * arguments exist.
 */
package com.wellebex.revisit.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.UserOrderCenterRequestManager;
import com.wellebex.netbus.a1.response.revisit.RevisitCardListRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RevisitBugCardSuccessFragment extends WellebexBridgeFragment {
    /**
     * Both ids are read from the "hosId" and "doctorId" arguments. They fall back to -1 when a key
     * is absent.
     */
    private Long hosId;
    private Long docId;

    @InjectView
    private Button lookBuycardBtn;
    @InjectView
    private Button useBuycardBtn;
    @InjectView
    private Button backMainBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_bugcard_success_a1;
    }

    @Override
    protected void initLayout() {
        if (getBundleData()) {
            lookBuycardBtn.setOnClickListener(onClickEffectiveListener);
            useBuycardBtn.setOnClickListener(onClickEffectiveListener);
            backMainBtn.setOnClickListener(onClickEffectiveListener);
        }
    }

    /**
     * 获得传递过来的数据
     */
    private boolean getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            hosId = bundle.getLong("hosId", -1L);
            docId = bundle.getLong("doctorId", -1L);
        }
        // getLong returns a primitive that is autoboxed, so docId is non-null whenever a bundle
        // exists. This returns false only when there are no arguments, and then the buttons get no
        // listeners.
        return (docId != null);
    }

    //重复操作
    OnClickEffectiveListener onClickEffectiveListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            // The clicked view is matched by identity against the three injected buttons.
            if (view == lookBuycardBtn) {
                mParent.openNewActivity(UserCenterActionContants.ACTION_USER_MY_REVISI_A1.val(), new BaseJSONObject());
            } else if (view == useBuycardBtn) {
                requestUsableCard();
            } else if (view == backMainBtn) {
                // The tab-switch event is posted before the host activity finishes.
                EventBus.getDefault().post(new MainTabEvent(MainTabEvent.MainTab.PERSONAL.getCode()));
                mParent.finish();
            }
        }
    };

    /**
     * 去使用次数卡
     */
    private void requestUsableCard() {
        mParent.showProgressDialog(mParent);

        // Only cards in the "NORMAL" status are requested for this doctor.
        List<String> revisiStatusList = new ArrayList<>();
        revisiStatusList.add("NORMAL");

        UserOrderCenterRequestManager.getMyResivitList(mParent, docId, null, revisiStatusList, null, null, new IHttpRequestListener<RevisitCardListRes>() {
            @Override
            public void onSuccess(RevisitCardListRes revisitCardListRes, List<RevisitCardListRes> revisitCardListResList, String pageInfo) {
                mParent.cancelProgressDialog();
                // A null response becomes a null list here. isListTNull then decides whether to
                // show the no-usable-card toast or move on.
                List<RevisitCardRes> revisitCardReses = revisitCardListRes == null ? null : revisitCardListRes.getList();
                if (Handler_Verify.isListTNull(revisitCardReses)) {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_revisit_no_usable_card_toast);
                } else {
                    gotoUseRevisitCard(revisitCardReses);
                }
            }

            @Override
            public void onFail(String returnCode, String errDesc) {
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent, errDesc);
            }
        });
    }

    /**
     * 去使用购买的次数卡
     */
    private void gotoUseRevisitCard(List<RevisitCardRes> revisitCardReses) {
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("hosId", hosId);
        jsonIntent.put("doctorId", docId);
        jsonIntent.put("consType", ChatMessageConsType.REVISIT.getName());
        // The whole usable-card list is passed, keyed by the RevisitCardRes class name, together
        // with the hospital and doctor ids and the REVISIT consultation type.
        jsonIntent.put(RevisitCardRes.class.getName(), revisitCardReses);

        mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), jsonIntent);
    }

}
