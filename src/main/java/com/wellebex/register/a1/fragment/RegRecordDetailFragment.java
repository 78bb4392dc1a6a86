/*
 * Shows one registration record. initLayout reads regId from the arguments and fetches the record
 * through RegRequestManager. The record is kept in regDetailRes and fills the detail rows and
 * footer buttons, while hospital parameters fetched with SystemRequestManager supply the reminder
 * text and the evaluation link. Footer actions open the doctor page, payment, the comment dialog
 * or a cancel request, and a CountDownTimer counts down the remaining pay time. A cancel, a pay
 * timeout or a registration elsewhere arrives as a RegEvent over EventBus and makes the fragment
 * fetch the record again; the EventBus registration in initLayout is paired with unregistration
 * and a timer cancel in onDestroy.
 */
package com.wellebex.register.a1.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.CommentActionContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.event.RegEvent;
import com.wellebex.bridge.util.GuangDongTcmUtil;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.comment.a1.dialog.CommentTypeDialog;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.comment.a1.emuns.CommentType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.RegRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.pay.a1.util.PayUtil;
import com.wellebex.register.a1.util.RegUtil;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.textview.CustomTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * APP挂号-预约挂号详情
 */
public class RegRecordDetailFragment extends WellebexBaseFragment {

    @InjectView
    private TextView regTvHosName;                           // 顶部医院名称
    @InjectView
    private TextView regTvState;                             // 顶部支付状态

    @InjectView
    private CustomDetailInfoView regDetailDepText;           // 科室
    @InjectView
    private CustomDetailInfoView regDetailDocText;           // 医生
    @InjectView
    private CustomDetailInfoView regDetailDepTypeText;       // 号别
    @InjectView
    private CustomDetailInfoView regDetailVisitTimeText;     // 就诊日期
    @InjectView
    private CustomDetailInfoView regDetailVisitIndexText;    // 就诊及取号顺序
    @InjectView
    private CustomDetailInfoView regDetailTakePasswordText;  // 取号密码
    @InjectView
    private CustomDetailInfoView regDetailVisitAddrText;     // 就诊地点
    @InjectView
    private CustomDetailInfoView regDetailWaitAddrText;      // 候诊地点
    @InjectView
    private TextView regDetailDocHomeText;                   // 查看医生主页

    @InjectView
    private CustomDetailInfoView regDetailPatText;           // 就诊人
    @InjectView
    private CustomDetailInfoView regDetailPatAccountText;    // 就诊人卡号
    @InjectView
    private CustomDetailInfoView regDetailPatPhoneText;      // 就诊人手机号

    @InjectView
    private CustomDetailInfoView regDetailAppOrderText;      // APP挂号单号
    @InjectView
    private CustomDetailInfoView regDetailHosOrderText;      // 医院挂号单号
    @InjectView
    private CustomDetailInfoView regDetailOrderTimeText;     // 预约时间

    @InjectView
    private CustomDetailInfoView regDetailCostText;          // 挂号费用
    @InjectView
    private CustomDetailInfoView regDetailCouponText;        // 优惠券
    @InjectView
    private CustomDetailInfoView regDetailSelfCostText;      // 自费费用
    @InjectView
    private CustomDetailInfoView regDetailPayChannelText;    // 支付渠道
    @InjectView
    private CustomDetailInfoView regDetailPayStateText;      // 支付状态

    @InjectView
    private LinearLayout regWarningLayout;                   // 温馨提示布局
    @InjectView
    private CustomTextView regWarningText;                   // 温馨提示
    @InjectView
    private LinearLayout regDetailFooterLayout;              // 底部布局
    @InjectView
    private LinearLayout footerTimeLeftLayout;               // 时间横幅
    @InjectView
    private TextView footerTimeLeftText;                     // 支付倒计时
    @InjectView
    private TextView footerRegEvaluateText;                  // 去评价
    @InjectView
    private TextView footerRegCancelText;                    // 取消挂号
    @InjectView
    private TextView footerRegPraiseText;                    // 评价
    @InjectView
    private TextView footerRegPayText;                       // 支付
    @InjectView
    private LinearLayout footerRegDelegateLL;                // 代缴费挂号布局
    @InjectView
    private TextView footerBackNumnTV;                       // 退号
    @InjectView
    private TextView regReplaceOrderTV;
    @InjectView
    private TextView footerConsText;                         // 咨询服务
    @InjectView
    private CustomDetailInfoView regReplaceTimeText;
    @InjectView
    private CustomDetailInfoView regReplaceStateText;
    @InjectView
    private CustomDetailInfoView regReplaceWayText;

    /**
     * Formatted with the record's regId, so regId 123 gives "ExceptionKey123" and the exception
     * notice is remembered per record in SharedPreferences.
     */
    private static final String EXCEPTION_KEY = "ExceptionKey%d";   // 异常信息弹出的xml key

    /**
     * Record id taken from the fragment arguments; it is sent with both the detail request and the
     * cancel request.
     */
    private long regId;
    /**
     * Latest fetched record; it stays null until the first successful detail response, and the
     * click handlers, dialogs and parameter requests all read from it.
     */
    private RegDetailRes regDetailRes;

    /**
     * Remaining pay time in seconds, taken from getPayCountDown; showMcTime turns it into
     * milliseconds and onFinish resets it to zero.
     */
    private long countDown;
    /**
     * At most one timer runs at a time: showMcTime cancels the previous one before starting a new
     * one, and onDestroy cancels the last one.
     */
    private MyCount mc;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_reg_record_detail_a1;
    }

    /**
     * Registering with EventBus comes first so that events posted while the first request is in
     * flight still reach onEventMainThread. Without a usable regId no request is made and only the
     * empty view is shown.
     */
    @Override
    protected void initLayout() {

        // 注册 EventBus
        EventBus.getDefault().register(this);

        // 初始化视图
        initWholeView();

        // 赋值并请求数据
        if (getBundleData()) {
            // The footer and warning start hidden, so no button shows until the response decides
            // which ones apply.
            initViewData();
            initViewListener();
            getRegDetailHttp();
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /**
     * Survey link pattern from the SUR_LINK parameter, stored when the type 2 response arrives.
     */
    private String evaluateURL;
    private String isEvaluateButton;

    /**
     * Reads one hospital app parameter and acts on the type: type 1 reads the evaluate-button
     * switch and type 2 reads the survey link. They run as a chain, because only a type 1 response
     * can start the type 2 request. Any failure is ignored and leaves the button as it was.
     */
    private void getAppPrams(final Integer type, String module, String paramcode, Integer channel) {
        long hosId = regDetailRes.getHosId();
        SystemRequestManager.getAppParamsRes(mParent, hosId, module, paramcode, channel, new IHttpRequestTimeListener<AppParamsRes>() {

            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                if (1 == type) {
                    // An empty list, a blank value or any value other than exactly "1" hides the
                    // evaluate button.
                    if (Handler_Verify.isListTNull(dataList) || Handler_String.isBlank(dataList.get(0).getValue()) || !dataList.get(0).getValue().equals("1")) {
                        footerRegEvaluateText.setVisibility(View.GONE);
                    } else {
                        if (regDetailRes.getExpiredStatus() == -1
                                && regDetailRes.getPayStatus() == 2) {
                            // The button shows only for a record with expiredStatus -1 and
                            // payStatus 2, and only then is the survey link requested.
                            regDetailFooterLayout.setVisibility(View.VISIBLE);
                            footerRegEvaluateText.setVisibility(View.VISIBLE);
                            getAppPrams(2, "other", "SUR_LINK", 2);
                        }
                    }
                }
                if (2 == type) {
                    if (!Handler_Verify.isListTNull(dataList) && !Handler_String.isBlank(dataList.get(0).getValue())) {
                        evaluateURL = dataList.get(0).getValue();

                        // The configured value is used as a format pattern that takes the Wellebex
                        // hospital id, then the record's ids are appended as a query string, for
                        // example "<path>?hosId=1&patId=2&pcId=3&regId=4".
                        String serverPath = String.format(evaluateURL, WellebexServerManager.getWellebexHosId());
                        // The builder is final so that the click listener below captures the
                        // complete link and passes it as the articlelUrl parameter to the web page
                        // action.
                        final StringBuffer sb = new StringBuffer();
                        sb.append(serverPath);
                        sb.append("?hosId=");
                        sb.append(regDetailRes.getHosId());
                        sb.append("&patId=");
                        sb.append(regDetailRes.getPatId());
                        sb.append("&pcId=");
                        sb.append(regDetailRes.getPcId());
                        sb.append("&regId=");
                        sb.append(regDetailRes.getRegId());
                        // Replaces any earlier listener on the evaluate button; each click opens
                        // the web page with this record's link.
                        footerRegEvaluateText.setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                BaseJSONObject param = new BaseJSONObject();
                                param.put("articlelUrl", sb);
                                mParent.openNewActivity(CommentActionContants.ACTION_WEB_A1.val(), param);
                            }
                        });
                    }
                }

            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });
    }

    /**
     * Starts the evaluation chain with the type 1 switch lookup. displaySuccessView calls it after
     * initBottomButtons has hidden the evaluate button, so a later response can show the button
     * again.
     */
    private void getEvaluateConfigs() {
        getAppPrams(1, "other", "isEvaluateButton", 2);
    }

    /**
     * One listener serves the five views set in initViewListener and dispatches on the identity of
     * the clicked view; each branch works from the record last stored in regDetailRes.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v == regDetailDocHomeText) {
                gotoDocDetailActivity(null);
            } else if (v == footerRegCancelText) {
                // 取消挂号
                if (regDetailRes != null && "Y".equals(regDetailRes.getHfucFlag())) {
                    // A "Y" follow-up fee flag routes to the dialog that warns the fee is
                    // returned. Both dialogs end in getCancelRegHttp when confirmed.
                    showFollowUpCostDialog();
                } else {
                    showComfirmDialog();
                }
            } else if (v == footerRegPraiseText) {
                // 评价
                CommentEntity commentEntity = new CommentEntity(Long.valueOf(regDetailRes.getRegId())
                        , CommentType.REGISTER
                        , Long.valueOf(regDetailRes.getHosId())
                        , Long.valueOf(regDetailRes.getDocId())
                        , regDetailRes.getDocName()
                        , regDetailRes.getMediLevelName()
                        , regDetailRes.getHeadPhoto());
                // The entity carries the record, hospital and doctor ids plus the doctor's display
                // fields. A later CommentEntity event with REGISTER type and this regId is handled
                // by onEventMainThread.
                new CommentTypeDialog(mParent)
                        .setCommentEntity(commentEntity)
                        .show();
            } else if (v == footerRegPayText) {
                // 付款
                PayUtil.gotoRegPay(mParent, regDetailRes, null);
            } else if (v == footerConsText) {
                //咨询服务
                gotoDocDetailActivity(DocBizType.CONS);
            }
        }
    };

    /**
     * 获取Bundle参数
     */
    private boolean getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            regId = bundle.getLong("regId", -1);
        }

        // A missing regId key yields -1, which makes this return false, and initLayout then shows
        // the empty view instead of requesting data.
        return regId != -1;
    }

    private void initViewData() {
        regWarningLayout.setVisibility(View.GONE);
        setBottomViewGone();
    }

    /**
     * Hides the footer container and five of its buttons. initBottomButtons calls this first, so
     * each redraw starts from a blank footer before RegUtil and the later checks turn buttons back
     * on.
     */
    private void setBottomViewGone() {
        regDetailFooterLayout.setVisibility(View.GONE);
        footerRegPayText.setVisibility(View.GONE);
        footerRegCancelText.setVisibility(View.GONE);
        footerConsText.setVisibility(View.GONE);
        footerRegPraiseText.setVisibility(View.GONE);
        footerRegEvaluateText.setVisibility(View.GONE);
    }

    /**
     * The evaluate button is not wired here; its listener is set only when the survey link arrives
     * in getAppPrams.
     */
    private void initViewListener() {
        regDetailDocHomeText.setOnClickListener(viewOnClickListener);
        footerRegCancelText.setOnClickListener(viewOnClickListener);
        footerRegPraiseText.setOnClickListener(viewOnClickListener);
        footerRegPayText.setOnClickListener(viewOnClickListener);
        footerConsText.setOnClickListener(viewOnClickListener);
    }

    /**
     * Opens the doctor detail action with the record's doctor, section and registration type. A
     * null bizType is used for the doctor home link and DocBizType.CONS for the consultation
     * button, stored under the DocBizType class name as key.
     */
    private void gotoDocDetailActivity(DocBizType bizType) {
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("doctorId", regDetailRes.getDocId());
        jsonIntent.put("sectionId", regDetailRes.getSectId());
        jsonIntent.put("regType", regDetailRes.getRegType());
        jsonIntent.put(DocBizType.class.getName(), bizType);

        mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), jsonIntent);
    }

    /**
     * 获取挂号详情数据请求
     */
    private void getRegDetailHttp() {
        // Used for the first load, the retry on the fail view and every RegEvent reload. A success
        // replaces regDetailRes and redraws the whole page, while a null body shows the empty
        // view.
        startProgress();

        // 请求挂号详情数据，并显示界面
        RegRequestManager.getRegDetailRes(mParent, regId, new IHttpRequestListener<RegDetailRes>() {
            @Override
            public void onSuccess(RegDetailRes data, List<RegDetailRes> dataList, String html) {
                endProgress();
                if (data != null) {
                    regDetailRes = data;
                    displaySuccessView();

                    // The exception notice runs after the views are filled, so it appears over the
                    // finished page.
                    showExceptionDialog();
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }

            }

            @Override
            public void onFail(String errorCode, String errMsg) {
                endProgress();

                ToastUtil.showCustomToast(getActivity(), errMsg);

                // The fail view gets a retry click that calls this method again.
                displayFailView();
            }
        });
    }

    /**
     * 异常信息展示
     */
    private void showExceptionDialog() {
        // 状态
        int regStatus = regDetailRes.getRegStatus();
        // A failed cancellation or a registration exception counts as a registration problem, and
        // a RefundFail pay status counts as a refund problem; when both hold, the refund message
        // is used.
        int payStatus = regDetailRes.getPayStatus();

        // 判断有无异常
        boolean isRegException = false;
        boolean isRefundFail = false;

        // 挂号异常 或者 退号异常
        if (regStatus == BridgeContants.RegStatus.CancelFail.getCode()
                || regStatus == BridgeContants.RegStatus.RegException.getCode()) {
            isRegException = true;
        }

        if (payStatus == BridgeContants.PayStatus.RefundFail.getCode()) {
            isRefundFail = true;
        }

        if (isRegException || isRefundFail) {
            // 记录此单据是否已经提示使用SharedPreferences
            final String key = String.format(EXCEPTION_KEY, regDetailRes.getRegId());
            // The stored flag is set only in onPositive. Closing the dialog any other way leaves
            // it unset, and the notice appears again the next time the record loads.
            boolean isShowed = SharedPreferencesUtil.getXmlBooleanData(key);
            if (!isShowed) {
                String hotlineNumber = HotlineUtil.getHotlineNumber();
                // A null hotline becomes an empty string so the formatted message can still be
                // built.
                if (hotlineNumber == null) {
                    hotlineNumber = "";
                }
                com.wellebex.ui.materialdialogs.MaterialDialog.Builder builder = new com.wellebex.ui.materialdialogs.MaterialDialog.Builder(mParent);
                builder.theme(com.wellebex.ui.materialdialogs.Theme.LIGHT);
                if (isRefundFail) {
                    builder.content(getString(R.string.wellebex_reg_refund_exception_dialog_hint, hotlineNumber));
                } else {
                    builder.content(getString(R.string.wellebex_reg_exception_dialog_hint, hotlineNumber));
                }

                builder.positiveText(getString(R.string.wellebex_register_close));
                builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
                builder.callback(new com.wellebex.ui.materialdialogs.MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(com.wellebex.ui.materialdialogs.MaterialDialog materialDialog) {
                        SharedPreferencesUtil.setData(key, true);
                    }
                });
                builder.show();
            }
        }

    }

    /**
     * Fills every row from regDetailRes, using the double-dash resource for empty text, and
     * decides footer, cost, payment and countdown visibility. Order matters here.
     * initBottomButtons resets the footer before the countdown branch may show it again. The
     * hospital-specific hiding runs last so it overrides rows filled above.
     */
    private void displaySuccessView() {
        // 显示成功布局
        setViewByStatus(SUCCESS_VIEW);

        // 医院名称
        String hosName = regDetailRes.getHosName();
        // A null or empty hospital name becomes empty so the builder has a start. For example,
        // name "A" with district "B" displays as "A-B", and no district leaves just "A".
        if (TextUtils.isEmpty(hosName)) {
            hosName = "";
        }
        StringBuilder hosDistInfo = new StringBuilder(hosName);

        // 院区名称
        String hosDistName = regDetailRes.getHosDistName();

        if (!TextUtils.isEmpty(hosDistName)) {
            hosDistInfo.append("-").append(hosDistName);
        }
        regTvHosName.setText(hosDistInfo.toString());

        // 底部按钮
        initBottomButtons();

        // 去评价
        getEvaluateConfigs();

        // 填充数据
        // 科室名称
        regDetailDepText.setContentText(Handler_String.isEmpty(regDetailRes.getDeptName()) ? getString(R.string.wellebex_common_double_dash_hint)
                : regDetailRes.getDeptName());
        // 医生名称
        regDetailDocText.setContentText(Handler_String.isEmpty(regDetailRes.getDocName()) ? getString(R.string.wellebex_common_double_dash_hint)
                : regDetailRes.getDocName());
        // 号别名称
        regDetailDepTypeText.setContentText(Handler_String.isEmpty(regDetailRes.getSchLevel()) ? getString(R.string.wellebex_common_double_dash_hint)
                : regDetailRes.getSchLevel());
        // 就诊日期
        regDetailVisitTimeText.setContentText(Handler_String.isEmpty(regDetailRes.getExpectDate()) ? getString(R.string.wellebex_common_double_dash_hint)
                : regDetailRes.getExpectDate());
        // 就诊时间段及序号
        StringBuffer takeIndexSB = new StringBuffer();
        // xxx:xx - xxx:xx 上午 xxxx
        if (!Handler_String.isEmpty(regDetailRes.getExpectStime())) {
            // Builds start time, end time, day part and queue number. With start "08:00" and end
            // "08:30", the text is the start, the single-dash resource, the end and two spaces.
            // The day-part text and the number with its suffix resource follow. An end equal to
            // the start, ignoring case, is dropped so a single time shows only once.
            takeIndexSB.append(regDetailRes.getExpectStime());
            if (!Handler_String.isEmpty(regDetailRes.getExpectEtime())) {
                if (!regDetailRes.getExpectStime().equalsIgnoreCase(regDetailRes.getExpectEtime())) {
                    takeIndexSB.append(getString(R.string.wellebex_common_single_dash_hint)).append(regDetailRes.getExpectEtime()).append("  ");
                }
            }
        } else {
            if (!Handler_String.isEmpty(regDetailRes.getExpectEtime())) {
                // With no start time, the end time is shown alone.
                takeIndexSB.append(regDetailRes.getExpectEtime()).append("  ");
            }
        }
        //上午、下午、晚上
        takeIndexSB.append(StringUtil.getDayType(regDetailRes.getDayType()));
        // xxx
        if (!Handler_String.isEmpty(regDetailRes.getTakeIndex())) {
            takeIndexSB.append(regDetailRes.getTakeIndex()).append(getString(R.string.wellebex_common_number_hint));
        }
        // trim removes the two trailing spaces when neither a day part nor a number follows.
        regDetailVisitIndexText.setContentText(takeIndexSB.toString().trim());

        // 取号密码
        regDetailTakePasswordText.setContentText(Handler_String.isEmpty(regDetailRes.getTakePassword()) ?
                getString(R.string.wellebex_common_double_dash_hint)
                : regDetailRes.getTakePassword());

        // 就诊地点
        regDetailVisitAddrText.setContentText(Handler_String.isEmpty(regDetailRes.getExpectAddr()) ? getString(R.string.wellebex_common_double_dash_hint)
                : regDetailRes.getExpectAddr());
        // 候诊地点
        regDetailWaitAddrText.setContentText(Handler_String.isEmpty(regDetailRes.getWaitAddr()) ? getString(R.string.wellebex_common_double_dash_hint)
                : regDetailRes.getWaitAddr());

        // 就诊人名称
        regDetailPatText.setContentText(Handler_String.isEmpty(regDetailRes.getPatName()) ? getString(R.string.wellebex_common_double_dash_hint)
                : regDetailRes.getPatName());
        // 就诊人账号
        regDetailPatAccountText.setContentText(Handler_String.isEmpty(regDetailRes.getPatCardNo()) ? getString(R.string.wellebex_register_detail_no_patcard_hint)
                : regDetailRes.getPatCardNo());
        // 就诊人电话号
        regDetailPatPhoneText.setContentText(Handler_String.isEmpty(regDetailRes.getPhoneNo()) ? getString(R.string.wellebex_common_double_dash_hint)
                : regDetailRes.getPhoneNo());

        // APP订单号
        regDetailAppOrderText.setContentText(regDetailRes.getRegId() <= 0
                ? getString(R.string.wellebex_common_double_dash_hint) : String.valueOf(regDetailRes.getRegId()));
        // 医院订单号
        regDetailHosOrderText.setContentText(Handler_String.isEmpty(regDetailRes.getAccessRegId())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getAccessRegId());
        // 预约时间
        regDetailOrderTimeText.setContentText(Handler_String.isEmpty(regDetailRes.getCreateTime())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getCreateTime());

        // 挂号费
        double regFee = regDetailRes.getRegFee();

        int regStatus = regDetailRes.getRegStatus();
        int payStatus = regDetailRes.getPayStatus();
        // 是否为挂号退款成功
        boolean isRegRefund = (regStatus == BridgeContants.RegStatus.Reserved.getCode()
                && payStatus == BridgeContants.PayStatus.RefundSuccess.getCode());
        // A reserved record whose payment was refunded shows no fee, and later also hides the pay
        // channel. Otherwise the fee text comes from StringUtil together with the service fee, and
        // only a positive registration fee is drawn in red.
        if (isRegRefund) {
            regDetailCostText.setContentText(getString(R.string.wellebex_common_double_dash_hint));
        } else {
            String regFeeText = StringUtil.getRegFeeText(mParent, regFee, regDetailRes.getServiceFee());
            regDetailCostText.setContentText(regFeeText);
            if (regFee > 0.0) {
                regDetailCostText.setContentTextColor(getResources().getColor(R.color.wellebex_color_text_red_common));
            }
        }

        // A zero discount hides both the coupon row and the self-pay row. Otherwise the coupon
        // shows as the single-dash resource, the currency prefix and the discount kept to two
        // decimals, and self-pay shows the actual paid amount the same way.
        if (regDetailRes.getDiscountAmount() == 0.0) {
            // 隐藏优惠券
            regDetailCouponText.setVisibility(View.GONE);
            // 隐藏自费费用
            regDetailSelfCostText.setVisibility(View.GONE);
        } else {
            regDetailCouponText.setVisibility(View.VISIBLE);
            // 显示自费费用
            regDetailSelfCostText.setVisibility(View.VISIBLE);

            regDetailCouponText.setContentText(getString(R.string.wellebex_common_single_dash_hint)
                    + getString(R.string.wellebex_common_money_perffix_china_hint) + Handler_String.keepDecimal(regDetailRes.getDiscountAmount(), 2));
            regDetailSelfCostText.setContentText(getString(R.string.wellebex_common_money_perffix_china_hint) + Handler_String.keepDecimal(regDetailRes.getActualPayAmount(), 2));
        }

        // 支付渠道
        StringBuffer payByName = null;
        // 非退号退款且已实际支付时，展示支付渠道
        if (!isRegRefund) {
            // The channel row appears only when every nested check passes: not a refund, a payBy
            // code of zero or more, a pay status other than NotPay, a non-zero paid amount and a
            // non-empty channel name. Any failed check leaves payByName null and hides the row.
            if (regDetailRes.getPayBy() >= 0) {
                if (payStatus != BridgeContants.PayStatus.NotPay.getCode()) {
                    if (regDetailRes.getActualPayAmount() != 0) {
                        String payName = PayUtil.getPayChannelName(mParent, regDetailRes.getPayBy());
                        if (!Handler_String.isEmpty(payName)) {
                            payByName = new StringBuffer();
                            payByName.append(payName);
                        }
                    }
                }
            }
        }
        if (payByName == null) {
            regDetailPayChannelText.setVisibility(View.GONE);
        } else {
            regDetailPayChannelText.setVisibility(View.VISIBLE);
            regDetailPayChannelText.setContentText(payByName.toString().trim());
        }

        // 支付状态
        if (regDetailRes.getActualPayAmount() == 0.0) {
            // A zero paid amount is labelled free whatever the status; otherwise StringUtil maps
            // the pay and registration status pair to text.
            regDetailPayStateText.setContentText(getString(R.string.wellebex_register_payby_free));
        } else {
            regDetailPayStateText.setContentText(StringUtil.getPayStatusStr(mParent, payStatus, regStatus));
        }

        // 挂号付款倒计时
        Long payCountDown = regDetailRes.getPayCountDown();
        // A null countdown counts as zero, which hides the time banner below.
        countDown = payCountDown == null ? 0l : payCountDown;

        // The banner and timer start only for a positive countdown with pay status 0. This also
        // makes the footer visible even when RegUtil had hidden it.
        if (countDown > 0 && payStatus == 0) {
            regDetailFooterLayout.setVisibility(View.VISIBLE);

            footerTimeLeftLayout.setVisibility(View.VISIBLE);
            showMcTime();
        } else {
            footerTimeLeftLayout.setVisibility(View.GONE);
        }
        footerRegPayText.setText(getString(R.string.wellebex_pay_common_hint));

        String paramcode = "reminderRegDetail";
        // Registration type 1 asks for the reminderRegNowDetail text; type 0 and every other type
        // use reminderRegDetail.
        if (regDetailRes.getRegType() == 0) {
            paramcode = "reminderRegDetail";
        } else if (regDetailRes.getRegType() == 1) {
            paramcode = "reminderRegNowDetail";
        }
        getReminderHttp(paramcode);

        // 是否为广东中医院
        if (GuangDongTcmUtil.checkHosName(regDetailRes.getHosName())) {
            //广东中医馆特色配置
            doGuangDongTcmConfigure();
        }

        //客所代挂配置
        customerDelegate(regDetailRes);

        // The delegated-payment layout is hidden at the end of every redraw.
        footerRegDelegateLL.setVisibility(View.GONE);

    }

    private void customerDelegate(RegDetailRes regDetailRes) {
        //插件，在此添加逻辑

    }

    /**
     * 广东中医馆特色配置
     */
    private void doGuangDongTcmConfigure() {
        // Hides the number type, password and waiting place rows plus the three order rows. It
        // also forces the cost row visible in the app red, overriding the colour chosen in
        // displaySuccessView.
        regDetailDepTypeText.setVisibility(View.GONE);    // 号别
        regDetailTakePasswordText.setVisibility(View.GONE);    // 取号密码
        regDetailWaitAddrText.setVisibility(View.GONE);    // 候诊地点

        regDetailCostText.setVisibility(View.VISIBLE);
        regDetailCostText.setContentTextColor(mParent.getResources().getColor(R.color.wellebex_app_color_red));

        regDetailAppOrderText.setVisibility(View.GONE);    // APP订单号
        regDetailHosOrderText.setVisibility(View.GONE);    // 医院挂号单号
        regDetailOrderTimeText.setVisibility(View.GONE);    // 预约时间
    }

    /**
     * Resets the footer, then hands the footer container, the cancel, pay and praise buttons and
     * the status label to RegUtil.processRegStatus. It also passes the expiry, status, online pay
     * flag, pay status, countdown, comment state and the RegUtil.isCanPay result, with null as the
     * second argument. This also runs after a successful cancel, once the status has been set to
     * BackNumber.
     */
    private void initBottomButtons() {
        setBottomViewGone();

        CommentStateType commentStateType = CommentStateType.getCommentStateTypeByCode(regDetailRes.getCmtFlag());

        // 是否过期未支付
        int expiredStatus = regDetailRes.getExpiredStatus();
        // 是否倒计时支付
        Long payCountDown = regDetailRes.getPayCountDown() == null ? 0l : regDetailRes.getPayCountDown();

        RegUtil.processRegStatus(mParent,
                regDetailFooterLayout,
                null,
                footerRegCancelText,
                footerRegPayText,
                footerRegPraiseText,
                regTvState,
                expiredStatus,
                regDetailRes.getRegStatus(),
                regDetailRes.getOlPayFlag(),
                regDetailRes.getPayStatus(),
                payCountDown,
                commentStateType,
                RegUtil.isCanPay(regDetailRes));

        // 医生评价
        if (commentStateType == CommentStateType.COMMENT_DO) {
            // The doctor-comment label replaces whatever text RegUtil set when the record is in
            // COMMENT_DO state.
            footerRegPraiseText.setText(R.string.wellebex_reg_doc_comment);
        }

        // 展示消息咨询
        if ("Y".equals(regDetailRes.getCanConsFlag())) {
            // A "Y" consultation flag shows the footer and the consultation button even if RegUtil
            // had hidden the footer.
            regDetailFooterLayout.setVisibility(View.VISIBLE);
            footerConsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes only the praise button after a comment event. The button is enabled when
     * CommentStateType allows commenting and is labelled with the state name, or the
     * doctor-comment label for COMMENT_DO. A flag that maps to no state gives null text.
     */
    private void setCommentState() {
        CommentStateType commentStateType = CommentStateType.getCommentStateTypeByCode(regDetailRes.getCmtFlag());

        footerRegPraiseText.setEnabled(CommentStateType.isCanComment(commentStateType));
        String praiseText = commentStateType == null ? null : commentStateType.getName();
        if (commentStateType == CommentStateType.COMMENT_DO) {
            praiseText = getString(R.string.wellebex_reg_doc_comment);
        }
        footerRegPraiseText.setText(praiseText);
    }

    /**
     * Fetches the hospital's reminder text for the given code and shows it as HTML in the warning
     * layout. An empty list keeps the layout hidden, an empty first value shows the double dash,
     * and failures are ignored.
     */
    private void getReminderHttp(final String paramcode) {
        SystemRequestManager.getAppParamsRes(getActivity(), regDetailRes.getHosId(), "register", paramcode, 3, new
                IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String
                            nowTime) {
                        if (!Handler_Verify.isListTNull(dataList)) {
                            regWarningLayout.setVisibility(View.VISIBLE);

                            regWarningText.setHtmlText(Handler_String.isEmpty(dataList.get(0).getValue()) ? getString(R.string.wellebex_common_double_dash_hint)
                                    : dataList.get(0).getValue());
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                    }
                });
    }

    /**
     * 展示失败布局
     */
    private void displayFailView() {
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getRegDetailHttp();
            }
        });
    }

    /**
     * 退款操作
     */
    private void getCancelRegHttp() {
        // Cancels the registration by regId and patient id while a progress dialog is shown.
        mParent.showProgressDialog(mParent);
        RegRequestManager.getRegCancelRes(mParent, regId, regDetailRes.getPatId(), new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String data, List<String> dataList, String html) {
                mParent.cancelProgressDialog();

                // The page is updated locally at once: the footer is hidden, the status text is
                // set to refunded, and the record's status becomes BackNumber before the footer is
                // recomputed.
                regDetailFooterLayout.setVisibility(View.GONE);
                regTvState.setText(getString(R.string.wellebex_reg_order_status_refunded_number_hint));
                regTvState.setTextColor(getResources().getColor(R.color.wellebex_color_text_54_black_common));

                if (regDetailRes != null) {
                    regDetailRes.setRegStatus(BridgeContants.RegStatus.BackNumber.getCode());
                    initBottomButtons();
                }

                // The posted event also reaches this fragment's own onEventMainThread, which
                // fetches the record again, so the server's state then replaces these local
                // changes.
                RegEvent regEvent = new RegEvent();
                regEvent.setCancelSuccess(true);
                EventBus.getDefault().post(regEvent);
            }

            @Override
            public void onFail(String errorCode, String errMsg) {
                mParent.cancelProgressDialog();

                // On failure the page is left unchanged apart from the toast.
                ToastUtil.showCustomToast(mParent, errMsg);
            }

        });
    }

    /**
     * 挂号支付超时
     */
    private void regPayTimeOut() {
        // Runs when the timer ends. It disables and hides the pay button, hides the footer and
        // time text and marks the status as timed out. It then posts a cancel event, which also
        // makes this fragment reload the record.
        footerRegPayText.setEnabled(false);
        regDetailFooterLayout.setVisibility(View.GONE);
        footerRegPayText.setVisibility(View.GONE);
        footerTimeLeftText.setVisibility(View.GONE);
        regTvState.setText(getString(R.string.wellebex_reg_order_status_time_out_hint));
        regTvState.setTextColor(getResources().getColor(R.color.wellebex_color_text_54_black_common));

        RegEvent regEvent = new RegEvent();
        regEvent.setCancelSuccess(true);
        EventBus.getDefault().post(regEvent);
    }

    private void showMcTime() {
        // The previous timer is cancelled first, so a reload does not leave two timers writing to
        // the same text.
        if (mc != null) {
            mc.cancel();
        }
        // countDown is in seconds; for example, 900 starts a 900000 ms timer that ticks once a
        // second.
        mc = new MyCount(countDown * 1000, 1000);
        mc.start();
    }

    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Zeroing countDown records that no pay time is left.
            countDown = 0;

            // The timer fires on its own schedule, so any error while updating the page is caught
            // and printed instead of escaping the callback.
            try {
                regPayTimeOut();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down, so 59999 ms shows as 59.
            long leftTime = millisUntilFinished / 1000l;
            String leftTimeStr = convertCountDown(leftTime);
            footerTimeLeftText.setText(leftTimeStr);
        }
    }

    /**
     * 转换时分秒
     */
    private String convertCountDown(long timeSecond) {
        // Formats seconds as minutes and seconds, each with two digits. 125 gives "02:05", and
        // 3725 gives "62:05" because there is no hours field. Zero minutes take the literal "00:".
        StringBuffer countDownSB = new StringBuffer();
        long minute = timeSecond / 60l;
        long second = timeSecond % 60l;
        if (minute > 0) {
            countDownSB.append(String.format("%02d", minute)).append(":");
        } else {
            countDownSB.append("00:");
        }
        countDownSB.append(String.format("%02d", second));
        return countDownSB.toString().trim();
    }

    /**
     * EventBus 通知界面（挂号成功或取消成功后刷新详情）
     */
    public void onEventMainThread(RegEvent regEvent) {
        // A new registration or a cancel, including the ones this fragment posts itself, triggers
        // a full reload.
        if (regEvent.isRegSuccess() || regEvent.isCancelSuccess()) {
            getRegDetailHttp();
        }
    }

    public void onEventMainThread(CommentEntity commentEntity) {
        // Only a REGISTER comment whose id equals this record's regId counts. The flag is then set
        // to COMMENTED locally, without a new request.
        if (regDetailRes != null && commentEntity.getCommentType() == CommentType.REGISTER
                && commentEntity.getId() == regDetailRes.getRegId()) {
            regDetailRes.setCmtFlag(CommentStateType.COMMENTED.getCode());
            setCommentState();
        }
    }

    /**
     * 返回随访费，跳出弹框
     */
    private void showFollowUpCostDialog() {
        // Warns about the follow-up fee. The positive button, labelled as a refund, sends the
        // cancel request, and the negative button only closes the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.content(getString(R.string.wellebex_reg_return_follow_up_cost_hint));
        builder.negativeText(getString(R.string.wellebex_dialog_cancel_hint));
        builder.positiveText(getString(R.string.wellebex_reg_shortcut_refund_number_hint));
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                getCancelRegHttp();
                super.onNegative(materialDialog);
            }

        });
        builder.show();
    }

    /**
     * 弹出确认取消弹出框
     */
    private void showComfirmDialog() {
        // Here the positive button carries the "no" text and only closes the dialog, while the
        // negative button carries the "yes" text and sends the cancel request.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.content(getString(R.string.wellebex_reg_dialog_back_money_hint));
        builder.positiveText(getString(R.string.wellebex_common_dialog_no_hint));
        builder.negativeText(getString(R.string.wellebex_common_dialog_yes_hint));
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog materialDialog) {
                getCancelRegHttp();
                super.onNegative(materialDialog);
            }
        });
        builder.show();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after the fragment is
        // gone, and unregistering stops any further events from arriving.
        if (mc != null) {
            mc.cancel();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
