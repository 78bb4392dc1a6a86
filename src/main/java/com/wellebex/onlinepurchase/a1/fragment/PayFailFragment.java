/*
 * Shows the failed-payment screen. It reads whether the user came from an online consultation,
 * then fetches a hotline number on a background thread. Back on the UI thread it fills the hint
 * text, wires the three buttons and asks the server for a replacement hint. The hotline field is
 * shared between the background thread and the UI code, and the UI work starts only after the
 * hotline lookup returns.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Function:手机订单支付失败页面
 */
public class PayFailFragment extends WellebexBaseFragment {
    // 组件
    @InjectView
    private TextView consBtn;// 继续咨询
    @InjectView
    private TextView continuePayBtn;// 返回
    @InjectView
    private TextView homeBtn;// 返回首页
    @InjectView
    private TextView finalHintTV;// 最终提示语

    // 数据
    private boolean isFromChat; // 是否是从聊天医院跳转过来
    /**
     * Starting value only; the background thread replaces it with HotlineUtil's result before any
     * text is built from it.
     */
    private String hotlineNumber = "4000000000";// 默认健康热线

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinepurchase_fail_a1;
    }

    @Override
    protected void initLayout() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave isFromChat false, which hides the continue-consultation
            // button.
            isFromChat = bundle.getBoolean("isFromOnlineCons");
        }
        initHotlineNumberForFragment();
    }

    /**
     * 在新线程中获取热线号码，之后回到UI线程初始化页面
     */
    private void initHotlineNumberForFragment() {
        // 如果没有获取当地热线，显示默认健康热线
        new Thread() {
            @Override
            public void run() {
                // This runs off the UI thread, so views are touched only inside the Runnable
                // posted below.
                hotlineNumber = HotlineUtil.getHotlineNumber();
                try {
                    // Exceptions from posting, such as a null host activity, are caught and
                    // printed, so the thread ends without crashing.
                    mParent.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initViewDatas();
                            // The reminder request is made after the initial text is set, so a
                            // server tip arriving later replaces the hotline hint instead of being
                            // overwritten by it.
                            requestReminder();
                        }
                    });

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 初始化提示语及按钮监听器，在UI线程中调用
     */
    private void initViewDatas() {
        consBtn.setVisibility(isFromChat ? View.VISIBLE : View.GONE);
        finalHintTV.setText(getString(R.string.wellebex_selfpay_pay_fail_reason_info, hotlineNumber));
        // 继续缴费按钮监听器
        continuePayBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Closing the activity returns the user to the screen that opened it.
                getActivity().finish();// 缴费支付错误页面关闭
            }
        });

        // 返回首页按钮监听器
        homeBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                mParent.openHomeActivity();
            }
        });
        // 继续咨询监听器
        consBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Posts SelfPayEvent to any EventBus subscribers before this page closes; the
                // button is visible only when isFromChat is true.
                EventBus.getDefault().post(new SelfPayEvent());
                getActivity().finish();// 缴费支付错误页面关闭
            }
        });
    }

    /**
     * 请求底部提示语
     */
    private void requestReminder() {
        SystemRequestManager.getAppParamsRes(mParent, null, "OPM", "opmPayFailedTips", 4,
                new IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg,
                                          String nowTime) {
                        // On success the first entry's value replaces the hint; an empty or null
                        // list, or a failed request, keeps the hotline text.
                        if (!Handler_Verify.isListTNull(dataList)) {
                            String value = dataList.get(0).getValue();
                            finalHintTV.setText(value);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                    }
                });
    }
}
