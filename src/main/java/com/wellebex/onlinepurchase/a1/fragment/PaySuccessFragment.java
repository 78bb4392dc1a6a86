/*
 * Shows the successful-payment receipt. initLayout runs four steps in order: read the payment
 * details from the fragment arguments, fill the receipt rows and fee summary, attach the button
 * listeners, then request a tip from the server for the bottom of the page. The fees, bizType and
 * coupon read in the first step drive the amounts shown, the save-image prompt and the tip key
 * used later, so reading must come first. The order button either checks the split status on the
 * server or opens the order detail directly.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.event.OnlineSplitteEvent;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchasePayStateRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.pay.a1.util.OnlineSplitUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Function:缴费结果页面（成功）
 */
public class PaySuccessFragment extends WellebexBaseFragment {
    // 组件
    @InjectView
    private CustomDetailInfoView selfpayMoneyText;// 缴费金额显示
    @InjectView
    private TextView selfpayHealthCostText;// 医保
    @InjectView
    private CustomDetailInfoView selfpayNoText;// 缴费号
    @InjectView
    private CustomDetailInfoView selfpayTypeText;// 缴费类型
    @InjectView
    private CustomDetailInfoView selfpayTimeText;// 缴费时间
    @InjectView
    private CustomDetailInfoView selfpayChannelText;// 缴费渠道
    @InjectView
    private TextView consBtn;// 继续咨询
    @InjectView
    private TextView homeBtn;// home
    @InjectView
    private TextView orderBtn;// order
    @InjectView
    private TextView selfpayTvReminder;// 底部温馨提示
    @InjectView
    private View closeIcon;// 关闭，取消保存图片
    @InjectView
    private View saveImageLayout;// 保存图片弹框

    // 数据
    private double selfCost;// 缴费金额payCost
    private double allCost;// 总计费用
    private double healthCost;// 医保
    private String selfPayNo;// 缴费号
    private String payTime;// 缴费日期
    private String payBy;// 缴费渠道
    private String payType;// 缴费类型
    /**
     * Boxed order id. It is -1 when the arguments lack "payBizId", and the order button uses it
     * only when no prescription id is held.
     */
    private Long orderNo;// 此订单号用于跳转订单详情
    private OnlineSplitteEvent splitteEvent;// 自费拆方通知event
    private String deliveryHint;// 配送费用的提示
    private boolean isFromChat; // 是否是从聊天医院跳转过来
    /**
     * Null when it was not passed. Only OTHER shows the save-image prompt, and only GOODS switches
     * the tip key.
     */
    private PurchaseBizType bizType;
    private CouponVoRes couponVoRes; // 优惠劵

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinepurchase_success_a1;
    }

    @Override
    protected void initLayout() {
        // Must run before initViewData, which reads every field set here; with no arguments all
        // amounts stay 0 and all strings stay null.
        getBundleData();
        initViewData();
        initViewListener();
        requestReminder();
    }

    /**
     * Function:获取传递过来的参数
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 费用数据
            selfCost = bundle.getDouble("payCost", 0);
            allCost = bundle.getDouble("allCost", 0);
            healthCost = bundle.getDouble("healthCost", 0);
            // 缴费号
            selfPayNo = bundle.getString("selfpayNo");
            // getLong returns a primitive, which is boxed into the Long field.
            orderNo = bundle.getLong("payBizId", -1);
            payTime = bundle.getString("payTime");
            payBy = bundle.getString("payBy");
            payType = bundle.getString("payType");
            // bizType and the coupon are stored under their class names as keys; a missing entry
            // comes back null.
            bizType = (PurchaseBizType) bundle.getSerializable(PurchaseBizType.class.getName());
            isFromChat = bundle.getBoolean("isFromOnlineCons");// 是否是从聊天医院跳转过来
            couponVoRes = bundle.getParcelable(CouponVoRes.class.getName());
            deliveryHint = bundle.getString("delivery");
        }
    }

    /**
     * Function:初始化显示数据
     */
    private void initViewData() {
        // 如果是从聊天跳转过来则显示继续咨询
        consBtn.setVisibility(isFromChat ? View.VISIBLE : View.GONE);
        // 缴费编号
        selfpayNoText.setContentText(Handler_String.isEmpty(selfPayNo) ? "" : selfPayNo);
        // 缴费类型
        selfpayTypeText.setContentText(payType == null ? "门诊费用" : payType);

        double couponCost = CouponUtil.getCouponCost(selfCost, couponVoRes); // 优惠劵
        // If CouponUtil returns 50 for a selfCost of 30, couponAfter is -20 and is clamped to 0
        // below, so the paid amount never shows as negative.
        double couponAfter = selfCost - couponCost;
        if (couponAfter < 0) {
            couponAfter = 0;
        }

        // 缴费金额
        selfpayMoneyText.setContentText(this.getString(R.string.wellebex_money_unit_hint)
                + Handler_String.keepDecimal(couponAfter, 2));

        // 自费总价格
        StringBuilder feeSB = new StringBuilder(String.format("总计:¥%s  运费:%s  \n医保:-¥%s",
                Handler_String.keepDecimal(allCost, 2),
                deliveryHint == null ? "--" : deliveryHint,
                Handler_String.keepDecimal(healthCost, 2)));

        // The coupon deduction is appended only when a coupon was passed. The summary then reads
        // total, delivery (or "--" when absent), health-insurance deduction and coupon deduction,
        // in that order.
        if (couponVoRes != null) {
            String couponStr = String.format("  优惠券:-¥%s", Handler_String.keepDecimal(couponCost, 2));
            feeSB.append(couponStr);
        }

        selfpayHealthCostText.setText(feeSB);

        // Without a pay time the current time is used in full, seconds included; it is not trimmed
        // the way a passed time is.
        if (Handler_String.isEmpty(payTime)) {
            SimpleDateFormat temp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            payTime = temp.format(new Date());
        } else {
            // A passed time with at least two colons loses everything from the last colon onward,
            // so "10:15:30" becomes "10:15"; a value with a single colon is kept as is.
            String[] split = payTime.split(":");
            if (split != null && split.length > 2) {// 系统时间传过来的，必须要格式化。
                payTime = payTime.substring(0, payTime.lastIndexOf(":"));
            }
        }
        // 缴费时间
        selfpayTimeText.setContentText(payTime);
        // 缴费渠道
        if (Handler_String.isEmpty(payBy)) {
            // 缴费渠道为空,则隐藏
            selfpayChannelText.setVisibility(View.GONE);
        } else {
            // 缴费渠道
            selfpayChannelText.setVisibility(View.VISIBLE);
            selfpayChannelText.setContentText(payBy);
        }


        // Only OTHER business shows the save-image prompt; any other value, null included, hides
        // it.
        if (bizType == PurchaseBizType.OTHER) {
            OnClickEffectiveListener onClickEffectiveListener = new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // One listener serves both views. Tapping the prompt opens the prescription
                    // album with isShowDialog set, and tapping the close icon hides the prompt.
                    if (saveImageLayout == v) {
                        BaseJSONObject param1 = new BaseJSONObject();
                        param1.put("isShowDialog", true);
                        mParent.openNewActivity(PrescriptionActionContants.ACTION_PRESCRIPTION_ALBUM_A1.val(), param1);
                    } else {
                        saveImageLayout.setVisibility(View.GONE);
                    }
                }
            };
            // 显示保存图片提示
            saveImageLayout.setVisibility(View.VISIBLE);
            saveImageLayout.setOnClickListener(onClickEffectiveListener);
            closeIcon.setOnClickListener(onClickEffectiveListener);
        } else {
            saveImageLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Function:页面绑定事件流程类
     */
    private void initViewListener() {
        // 返回首页按钮监听器
        homeBtn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Posts a MainTabEvent built from the Main tab's code and true, for subscribers to
                // handle; this page does not close itself.
                EventBus.getDefault().post(new MainTabEvent(MainTabEvent.MainTab.Main.getCode(), true));
            }
        });
        // 查看缴费详情按钮点击监听器
        orderBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The singleton's prescription id decides the path: if it is null or 0, the code
                // falls back to the orderNo from the arguments.
                Long pscriptId = OnlineSplitUtil.getInstance().getPscriptId();
                BaseJSONObject param = new BaseJSONObject();
                // The null check comes first because comparing with 0 unboxes the Long.
                if (pscriptId != null && pscriptId != 0) {
                    // The progress indicator is closed in both the success callback and the
                    // failure callback.
                    startProgress();
                    OnlinepurchaseRequestManager.getDrugPayState(mParent, pscriptId,
                            new IHttpRequestListener<OnlinePurchasePayStateRes>() {
                                @Override
                                public void onSuccess(OnlinePurchasePayStateRes data,
                                                      List<OnlinePurchasePayStateRes> dataList, String html) {
                                    endProgress();
                                    BaseJSONObject param = new BaseJSONObject();
                                    // An isSplitted value of 1 opens the split-order screen, keyed
                                    // by order number. Any other value opens the order detail as a
                                    // prescription item, with the order number under the fee-flag
                                    // key.
                                    if (data.getIsSplitted() == 1) {
                                        // 拆方
                                        param.put(BundleDataContants.BUNDLE_DATA_ORDER_NO, data.getOrderNo());
                                        mParent.openNewActivity(
                                                OnlinetreatActionContants.ACTION_ONLINETREAT_DISMANT.val(), param);
                                    } else {
                                        // 不拆方
                                        param.put(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, data.getOrderNo());
                                        param.put(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
                                        mParent.openNewActivity(
                                                OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val(),
                                                param);
                                    }
                                }

                                @Override
                                public void onFail(String kind, String errMsg) {
                                    endProgress();
                                    // The server's message is shown and the user stays on this
                                    // page.
                                    ToastUtil.showCustomToast(mParent, errMsg);
                                }
                            });
                } else {
                    // Opens the same detail screen as the unsplit case, but with the order id from
                    // the arguments, which is -1 when it was missing.
                    param.put(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, orderNo);
                    param.put(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
                    mParent.openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val(), param);
                }
            }
        });
        // 继续咨询监听器
        consBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Posts SelfPayEvent to EventBus subscribers, then closes the hosting activity;
                // the button is shown only when arriving from a chat.
                EventBus.getDefault().post(new SelfPayEvent());
                getActivity().finish();// 缴费支付成功页面关闭
            }
        });
    }

    /**
     * 请求底部温馨提示
     */
    private void requestReminder() {
        // GOODS payments read a separate tip key; every other type, null included, uses the
        // default key.
        String key = bizType == PurchaseBizType.GOODS ? "opmPaySuccessTips_5" : "opmPaySuccessTips";
        SystemRequestManager.getAppParamsRes(mParent, null, "OPM", key, 4,
                new IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg,
                                          String nowTime) {
                        if (!Handler_Verify.isListTNull(dataList)) {
                            String value = dataList.get(0).getValue();
                            // The tip is rendered as HTML, so markup in the server value appears
                            // formatted; an empty list or a failed request leaves the view
                            // unchanged.
                            selfpayTvReminder.setText(Html.fromHtml(value));
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                    }
                });
    }
}
