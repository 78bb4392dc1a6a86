/*
 * Shows the result of a payment and, while the outcome is still unconfirmed, polls the server
 * until it settles. The host activity must implement IPayConfirmStatusListener: it supplies the
 * button labels and status texts, and it receives every status change and button click. If the
 * host does not implement it, the fragment closes the host. The arguments decide the starting
 * state: free or offline orders show success at once, unsuccessful payments show payment failure,
 * and the rest show a confirming state, send one request, start a timer and look up a local
 * message record. Timer ticks, matching MessageRes events and MessageRefreshEvent all end in
 * setViewStyleByStatus, which stops polling on a final status or after five requests.
 */
package com.wellebex.pay.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.BridgeContants.OlPayFlag;
import com.wellebex.bridge.contants.BridgeContants.PayStatus;
import com.wellebex.bridge.contants.BridgeContants.RegStatus;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.enums.PayEnums.PayConfirmStatus;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.listener.IPayConfirmStatusListener;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.request.RegRequestManager;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.message.MessageRes;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.a1.response.pay.RechargeDetail;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.pay.enums.PayBizType;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PayConfirmStatusFragment extends WellebexBaseFragment implements View.OnClickListener {

    @InjectView
    private View confirmProgress;
    @InjectView
    private TextView paySucHint;
    @InjectView
    private TextView paySucDesc;
    @InjectView
    private View statusImageHint;
    @InjectView
    private TextView secondBtn;
    @InjectView
    private TextView firstBtn;
    @InjectView
    private TextView thirdBtn;
    @InjectView
    private View btnsLayout;
    @InjectView
    private View popularizeFrame;

    private PayBizType payBizType;
    /**
     * Read from the "bussinessId" argument, with -1 when that key is absent. Its string form is
     * matched against message biz ids and used for the local record lookup.
     */
    private Long orderId;
    private boolean isFree;
    private boolean isSuccess;
    private Timer timer;
    /**
     * Counts the requests sent, including the first one from initViews. It is raised before each
     * request goes out, and it also scales the timer delay.
     */
    private int requestCount;
    /**
     * Base delay in milliseconds. The wait before the next poll is this value times requestCount.
     */
    private final int messageTimeOut = 5000;//刷新时间
    private final int maxRequestCount = 5;//刷新次数
    private long hosId = -1;
    /**
     * Defaults to 1 when the argument is missing. The offline code skips confirmation and shows
     * success directly.
     */
    private int olPayFlag;//支付类型
    private String phoneNum;
    /**
     * True while polling may continue. A final status or onStop clears it, and only onStart sets
     * it again.
     */
    private boolean isRun = true;
    /**
     * Set in onStop to remember whether polling was active, so onStart can restart the timer. It
     * is cleared once onStart has used it.
     */
    private boolean resumePolling;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_pay_confirm_status_a1;
    }

    @Override
    protected void initLayout() {
        // The fragment depends on the host for its texts and callbacks. Without that listener the
        // host activity is closed and nothing else is set up.
        if (!(mParent instanceof IPayConfirmStatusListener)) {
            this.mParent.finish();
            return;
        }

        // Registered here and unregistered in onDestroy. It delivers MessageRes and
        // MessageRefreshEvent to the onEventMainThread handlers.
        EventBus.getDefault().register(this);

        // The arguments must be read before the child fragment and views are set up, because both
        // depend on payBizType and the flags.
        getBundleData();
        initPopularizeFragment();

        initViews();
        setListener();
    }

    private void initPopularizeFragment() {
        // The promotion frame starts hidden for every type. setViewStyleByStatus shows it only
        // once a Selfpay or Register order is confirmed successfully.
        popularizeFrame.setVisibility(View.GONE);
        if (payBizType == PayBizType.Selfpay || payBizType == PayBizType.Register) {
            Fragment payPopularizeFragment = new PayPopularizeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(PayBizType.class.getName(), payBizType);
            payPopularizeFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.popularizeFrame, payPopularizeFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void getBundleData() {
        // Without arguments every field keeps its default: orderId stays null, hosId stays -1 and
        // payBizType stays null. In that case no request branch matches.
        Bundle data = getArguments();
        if (data != null) {
            isSuccess = data.getBoolean("isSuccess");
            isFree = data.getBoolean("isFree");
            hosId = data.getLong("hosId", -1);
            orderId = data.getLong("bussinessId", -1);
            payBizType = (PayBizType) data.getSerializable(PayBizType.class.getName());
            olPayFlag = data.getInt("olPayFlag", 1);
            phoneNum = data.getString("phoneNo");
        }
    }

    /**
     * Kept from initViews so that every status change can choose between the two-button and the
     * three-button arrangement.
     */
    private String thirdButtonText;

    private void initViews() {
        IPayConfirmStatusListener statusLis = (IPayConfirmStatusListener) mParent;
        String firstButtonText = statusLis.getFirstButtonText();
        // An empty label from the host hides the button. The same rule applies to all three
        // buttons.
        if (TextUtils.isEmpty(firstButtonText)) {
            firstBtn.setVisibility(View.GONE);
        } else {
            firstBtn.setVisibility(View.VISIBLE);
            firstBtn.setText(firstButtonText);
        }
        String secondButtonText = statusLis.getSecondButtonText();
        if (TextUtils.isEmpty(secondButtonText)) {
            secondBtn.setVisibility(View.GONE);
        } else {
            secondBtn.setVisibility(View.VISIBLE);
            secondBtn.setText(secondButtonText);
        }
        thirdButtonText = statusLis.getThirdButtonText();
        if (TextUtils.isEmpty(thirdButtonText)) {
            thirdBtn.setVisibility(View.GONE);
        } else {
            thirdBtn.setVisibility(View.VISIBLE);
            thirdBtn.setText(thirdButtonText);
        }

        // Free and offline orders need no server confirmation. They go straight to success, which
        // clears isRun before any polling starts.
        if (isFree || olPayFlag == OlPayFlag.OffLine.getCode()) {
            setViewStyleByStatus(PayConfirmStatus.ConfirmSuccessStatus);
        } else {
            if (!isSuccess) {
                setViewStyleByStatus(PayConfirmStatus.PayFailStatus);
            } else {
                // The first request is not a timer poll, so a failed reply keeps the confirming
                // view. The timer then handles further polls, and the local lookup can settle
                // success early.
                setViewStyleByStatus(PayConfirmStatus.ConfirmingStatus);
                requestOrderConfirmStatus(false);
                startTimer();
                readMessage();
            }
        }
    }

    /**
     * Runs the database lookup off the UI thread. Any stored record for this order id counts as
     * success, and the view change is posted back to the UI thread. Errors are only printed, so
     * the current state stays as it is.
     */
    private void readMessage() {
        new Thread(){
            @Override
            public void run() {
                try {
                    final MessageIdentityResDB entity = MessageDataBaseUtil.getIdentityByOrderId(String.valueOf(orderId));
                    if (entity != null) {
                        mParent.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setViewStyleByStatus(PayConfirmStatus.ConfirmSuccessStatus);
                            }
                        });
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void setViewStyleByStatus(PayConfirmStatus status) {
        // Polling ends on payment failure, on confirmed success, or once five requests have been
        // sent. Confirm failure and uncertain states do not stop it before that limit.
        if (requestCount >= maxRequestCount || status == PayConfirmStatus.PayFailStatus || status == PayConfirmStatus.ConfirmSuccessStatus) {
            isRun = false;
            resumePolling = false;
            stopTimer();
        }

        // The stop step runs before this check, so polling still ends even when the host is
        // missing.
        if (mParent == null || !(mParent instanceof IPayConfirmStatusListener)) {
            return;
        }
        IPayConfirmStatusListener statusLis = (IPayConfirmStatusListener) mParent;
        statusLis.setPayConfirmStatus(status);

        String[] infoArray = null;
        switch (status) {
            case ConfirmingStatus://"确认中"
                infoArray = statusLis.getConfirmingTextArray();
                statusImageHint.setBackgroundResource(R.drawable.wellebex_shape_circle_grey);
                break;

            case ConfirmSuccessStatus://"支付成功，确认成功"
                infoArray = statusLis.getConfirmSuccessTextArray();
                statusImageHint.setBackgroundResource(R.drawable.wellebex_pay_confirm_success);
                // Posted each time success is applied. A success from both the local record and a
                // server reply can therefore post it twice.
                EventBus.getDefault().post(new SelfPayEvent());
                break;

            case UncertainStatus://"等待确认"
                infoArray = statusLis.getUncertainTextArray();
                statusImageHint.setBackgroundResource(R.drawable.wellebex_pay_uncertain);
                break;

            case ConfirmFailStatus://"支付完成，确认失败"
                infoArray = statusLis.getConfirmFailTextArray();
                statusImageHint.setBackgroundResource(R.drawable.wellebex_pay_confirm_fail);
                break;

            case PayFailStatus://"支付失败"
                infoArray = statusLis.getPayFailTextArray();
                statusImageHint.setBackgroundResource(R.drawable.wellebex_pay_confirm_fail);
                break;
        }

        confirmProgress.setVisibility(status == PayConfirmStatus.ConfirmingStatus ? View.VISIBLE : View.GONE);

        //确认中且不要求始终显示按钮时，隐藏按钮区域
        btnsLayout.setVisibility(status == PayConfirmStatus.ConfirmingStatus && !statusLis.isShowFirstButtonAnyway() ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(thirdButtonText)) {//有第三个按钮时
            if (status == PayConfirmStatus.PayFailStatus) {//支付失败，隐藏第2个button
                secondBtn.setVisibility(View.GONE);
                thirdBtn.setVisibility(View.VISIBLE);
            } else if (status == PayConfirmStatus.ConfirmingStatus && statusLis.isShowFirstButtonAnyway()) {
                //确认中，打开
                secondBtn.setVisibility(View.VISIBLE);
                thirdBtn.setVisibility(View.GONE);
            } else {//其他状态，确认失败时隐藏第三个按钮
                thirdBtn.setVisibility(status == PayConfirmStatus.ConfirmFailStatus ? View.GONE : View.VISIBLE);
                secondBtn.setVisibility(!TextUtils.isEmpty(statusLis.getSecondButtonText()) ? View.VISIBLE : View.GONE);
            }
        } else {//没有第三个按钮时，确认失败隐藏第2个按钮，始终隐藏第3个按钮
            secondBtn.setVisibility(status == PayConfirmStatus.ConfirmFailStatus || TextUtils.isEmpty(statusLis.getSecondButtonText()) ? View.GONE : View.VISIBLE);
            thirdBtn.setVisibility(View.GONE);
        }

        if(status == PayConfirmStatus.ConfirmSuccessStatus && (payBizType == PayBizType.Selfpay || payBizType == PayBizType.Register )){
            popularizeFrame.setVisibility(View.VISIBLE);
        }
        // The texts are applied last. A caller such as the Register reply may override them
        // afterwards by calling setConfirmHint again.
        setConfirmHint(infoArray);
    }

    private void setConfirmHint(String[] infoArray) {
        // Needs both a title and a description. A null or shorter array hides both lines, and an
        // empty description hides only the second line.
        if (infoArray != null && infoArray.length >= 2) {

            String title = infoArray[0];
            paySucHint.setVisibility(View.VISIBLE);
            paySucHint.setText(title);
            String desc = infoArray[1];
            if (TextUtils.isEmpty(desc)) {
                paySucDesc.setVisibility(View.GONE);
            } else {
                paySucDesc.setVisibility(View.VISIBLE);
            }
            paySucDesc.setText(desc);
        } else {
            paySucHint.setVisibility(View.GONE);
            paySucDesc.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        firstBtn.setOnClickListener(this);
        secondBtn.setOnClickListener(this);
        thirdBtn.setOnClickListener(this);
    }

    /**
     * Each call creates a fresh Timer with a single task. The delay grows with requestCount: 5000
     * ms after the first request, then 10000, 15000 and 20000. The fifth and last request
     * therefore goes out about 50 seconds after the first.
     */
    private void startTimer() {
        timer = new Timer();
        long delayTime = messageTimeOut * requestCount;
        if (delayTime == 0) {
            delayTime = messageTimeOut;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mParent != null) {
                    // The tick changes views and fields, so it runs on the UI thread. Nothing
                    // happens if the host is already gone.
                    mParent.runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // The finished timer is cancelled before the request so that
                            // startTimer can replace it.
                            stopTimer();
                            requestOrderConfirmStatus(true);

                            // This check runs right after the request is sent, before any reply
                            // arrives. A final reply later cancels the new timer through
                            // setViewStyleByStatus.
                            if (isRun && requestCount < maxRequestCount) {
                                startTimer();
                            }
                        }
                    });
                }
            }
        }, delayTime);
    }

    /**
     * Cancelling the timer and clearing the field means a repeated call does nothing.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the first two buttons is reported as index 2, the third button.
        if (v == firstBtn) {
            ((IPayConfirmStatusListener) mParent).onButtonClick(v, 0);
        } else if (v == secondBtn) {
            ((IPayConfirmStatusListener) mParent).onButtonClick(v, 1);
        } else {
            ((IPayConfirmStatusListener) mParent).onButtonClick(v, 2);
        }
    }

    private void requestOrderConfirmStatus(final boolean isFromTimer) {
        // The count rises before dispatch, even for a biz type with no request branch. The
        // callbacks compare against this already raised value.
        requestCount++;
        if (payBizType == PayBizType.Selfpay) {
            getSelfPayOrderStatus(isFromTimer);
        } else if (payBizType == PayBizType.Register) {
            // Register orders are checked through the registration detail. The reply is also
            // posted on the EventBus for other subscribers.
            RegRequestManager.getRegDetailRes(getActivity(), orderId, new IHttpRequestListener<RegDetailRes>() {
                @Override
                public void onSuccess(RegDetailRes response, List<RegDetailRes> listData, String stateInfo) {
                    if (null != response) {
                        EventBus.getDefault().post(response);
                    }

                    // A null reply is treated as not paid with no registration status. On a timer
                    // poll this shows the uncertain state.
                    int payStatus = PayStatus.NotPay.getCode();
                    int regStatus = -1;
                    if (null != response) {
                        payStatus = response.getPayStatus();
                        regStatus = response.getRegStatus();
                    }

                    // A refund still in progress shows as confirming while requests remain, so
                    // polling continues. On the fifth request it falls through to the mapping
                    // below instead.
                    if (payStatus == PayStatus.Refunding.getCode() && requestCount < maxRequestCount) {
                        setViewStyleByStatus(PayConfirmStatus.ConfirmingStatus);
                    } else {
                        String[] infoArray = null;
                        // A refunded or refunding registration that is still reserved is reported
                        // as payment failure, with its own text saying the number is kept. The
                        // phone from the arguments is preferred over the one in the reply.
                        if (regStatus == RegStatus.Reserved.getCode() && (payStatus == PayStatus.RefundSuccess.getCode() || payStatus == PayStatus.Refunding.getCode())) {
                            payStatus = PayStatus.PayFail.getCode();
                            String confirmFailHint = "抱歉，挂号单支付失败";
                            String confirmFailDesc = "您的挂号单因医院系统问题导致支付失败，已支付费用将在1-10个工作日内退回到您的支付账户，您的号将保留，请于就诊日到医院窗口或自助机另行支付，详情请查收%s短信通知，或查看挂号单详情";

                            String phoneNo = phoneNum == null ? response.getPhoneNo() : phoneNum;
                            // A missing phone number leaves the %s slot empty.
                            confirmFailDesc = String.format(confirmFailDesc, phoneNo == null ? "" : phoneNo);

                            infoArray = new String[]{confirmFailHint, confirmFailDesc};
                        } else if (regStatus == RegStatus.AutoBackNumber.getCode() && (payStatus == PayStatus.RefundSuccess.getCode() || payStatus == PayStatus.Refunding.getCode())) {
                            payStatus = PayStatus.PayFail.getCode();
                        }
                        // doWithPayStatus sets the default texts first. The custom Register text
                        // is applied afterwards so it replaces them.
                        doWithPayStatus(payStatus, isFromTimer);
                        if (null != infoArray) {
                            setConfirmHint(infoArray);
                        }
                    }
                }

                @Override
                public void onFail(String error, String errorCode) {
                    // A failed first request keeps the confirming view. Only timer polls switch to
                    // the uncertain state.
                    if (isFromTimer) {
                        setViewStyleByStatus(PayConfirmStatus.UncertainStatus);
                    }
                }
            });
        } else if (payBizType == PayBizType.Recharge) {
            HospitalizedRequestManager.getRechargeDetail(mParent, orderId, new IHttpRequestListener<RechargeDetail>() {
                @Override
                public void onSuccess(RechargeDetail response, List<RechargeDetail> listData, String stateInfo) {
                    // Recharge uses the trade status directly, and a null reply counts as not
                    // paid.
                    int payStatus = null == response ? PayStatus.NotPay.getCode() : response.getTradeStatus();
                    doWithPayStatus(payStatus, isFromTimer);
                }

                @Override
                public void onFail(String error, String errorCode) {
                    if (isFromTimer) {
                        setViewStyleByStatus(PayConfirmStatus.UncertainStatus);
                    }
                }
            });
        }
    }

    /**
     * Maps a PayStatus code to a view state. Not paid or paying means the order is still open: the
     * first request leaves the view alone and a timer poll shows uncertain. Otherwise success and
     * failure map directly, and any other code, such as a refund state, becomes confirm failure.
     */
    private void doWithPayStatus(final int payStatus, boolean isFromTimer) {
        if (payStatus == PayStatus.NotPay.getCode() || payStatus == PayStatus.Paying.getCode()) {
            if (isFromTimer) {
                setViewStyleByStatus(PayConfirmStatus.UncertainStatus);
            }
        } else {
            PayConfirmStatus confirmStatus;
            if (payStatus == PayStatus.PaySuccess.getCode()) {
                confirmStatus = PayConfirmStatus.ConfirmSuccessStatus;
            } else if (payStatus == PayStatus.PayFail.getCode()) {
                confirmStatus = PayConfirmStatus.PayFailStatus;
            } else {
                confirmStatus = PayConfirmStatus.ConfirmFailStatus;
            }
            setViewStyleByStatus(confirmStatus);
            // The host receives a reply object that carries only the mapped status code. The
            // Selfpay path instead passes the full server reply.
            PayConfirmStatusListRes payConfirmStatusListRes = new PayConfirmStatusListRes();
            payConfirmStatusListRes.setOrderStatus(confirmStatus.getCode());
            if (mParent != null && mParent instanceof IPayConfirmStatusListener) {
                IPayConfirmStatusListener statusLis = (IPayConfirmStatusListener) mParent;
                statusLis.setConfirmStatusData(payConfirmStatusListRes);
            }
        }
    }

    private void getSelfPayOrderStatus(final boolean isFromTimer) {
        SelfpayRequestManager.getOrderConfirmStatus(mParent, hosId, null, orderId, new IHttpRequestListener<PayConfirmStatusListRes>() {
            @Override
            public void onSuccess(PayConfirmStatusListRes response, List<PayConfirmStatusListRes> listData, String stateInfo) {
                // Unlike the other branches, a null reply shows the uncertain state even on the
                // first request.
                if (null == response) {
                    setViewStyleByStatus(PayConfirmStatus.UncertainStatus);
                } else {
                    // The reply is posted for other subscribers before its status is remapped.
                    EventBus.getDefault().post(response);
                    int payConfirmStatus = response.getOrderStatus();
                    // Codes of 3 and above collapse to confirm failure, and -1 becomes the payment
                    // failure code, before the checks below.
                    if (payConfirmStatus >= 3) {
                        payConfirmStatus = PayConfirmStatus.ConfirmFailStatus.getCode();
                    } else if (payConfirmStatus == -1) {
                        payConfirmStatus = PayConfirmStatus.PayFailStatus.getCode();
                    }

                    if (payConfirmStatus == PayConfirmStatus.ConfirmSuccessStatus.getCode()) {
                        setViewStyleByStatus(PayConfirmStatus.ConfirmSuccessStatus);

                    } else if (payConfirmStatus == PayConfirmStatus.ConfirmFailStatus.getCode()) {
                        setViewStyleByStatus(PayConfirmStatus.ConfirmFailStatus);
                    } else {
                        // Remaining codes keep the current view on the first request and show the
                        // uncertain state on timer polls.
                        if (isFromTimer) {
                            setViewStyleByStatus(PayConfirmStatus.UncertainStatus);
                        }
                    }
                    if (mParent != null && mParent instanceof IPayConfirmStatusListener) {
                        IPayConfirmStatusListener statusLis = (IPayConfirmStatusListener) mParent;
                        // The host gets the original reply, not the remapped code.
                        statusLis.setConfirmStatusData(response);
                    }
                }
            }

            @Override
            public void onFail(String error, String errorCode) {
                if (isFromTimer) {
                    setViewStyleByStatus(PayConfirmStatus.UncertainStatus);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MessageRes service) {
        if (service != null) {
            if (!TextUtils.isEmpty(service.getBizId()) && service.getBizId().equals(String.valueOf(orderId))) {
                stopTimer();
                requestOrderConfirmStatus(true);
                if (isRun && requestCount < maxRequestCount) {
                    startTimer();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MessageRefreshEvent event) {
        if (event != null) {
            readMessage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes polling only if it was active at onStop and requests remain. The first delay
        // after resuming is again 5000 ms times requestCount.
        if (resumePolling && requestCount < maxRequestCount) {
            isRun = true;
            startTimer();
        }
        resumePolling = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remembers whether polling was running, then halts it so that no request is sent while
        // the fragment is stopped.
        resumePolling = isRun;
        isRun = false;
        stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
