/*
 * Shows the payment channels a server returns for one hospital, resource type and business type,
 * lets the user pick one, and starts payment through that channel. initLayout reads the fragment
 * arguments and the host activity's listeners, then requests the channels. The filtered list is
 * drawn as rows in payChannelDynamicLayout, either in full or collapsed to one row plus a "more"
 * row. The selected PayChannel and its displayed name live in fields that the row click listener,
 * startPayTask and the result handlers all read and write. Payment then goes one of three ways: a
 * separate page for Medcard, a sign check and external authorization for AliCreditPay, or a
 * PayTaskInfo handed to PayFactory.
 */
package com.wellebex.pay.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.activity.PayByStagesDetailActivity;
import com.wellebex.pay.config.PayChannelConfig;
import com.wellebex.pay.entity.PayChannelConfigRes;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.event.BriefWapPayShowEvent;
import com.wellebex.pay.event.CheckBriefWapPayEvent;
import com.wellebex.pay.factory.PayFactory;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayCreditConfirmListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayChannelRes;
import com.wellebex.pay.response.PayCreditSignRes;
import com.wellebex.pay.response.PayPeriodizationListRes;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.pay.util.PayTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Receives pay requests from its host activity through IPayOperationListener and acts as its own
 * credit-sign confirmation callback; the protected methods let subclasses change the row view, the
 * check icons, the sign confirmation step and the Medcard launch.
 */
public class PayFragment extends WellebexBaseFragment implements IPayOperationListener, IPayCreditConfirmListener {

    /**
     * Set by getBundleData only when the host implements both listener interfaces; every failure
     * path of a payment attempt reports through it, so startPayTask relies on getBundleData having
     * set it.
     */
    protected IPayResponseListener payResponseListener;
    /**
     * Created lazily on the first startPayFactory call and then reused; it stays null until a
     * non-credit payment starts, which is why the WebView code checks it, and onDestroy releases
     * it.
     */
    protected PayFactory payFactory;// 支付工厂
    /**
     * When false, addChannelView never marks a row selected, so payChannel stays null until the
     * user taps a row; it also skips reading the cached channel in showSuccessView.
     */
    private boolean payChannelDefSel = true;// 是否选择默认支付渠道
    /**
     * One of the three conditions getFilterChannelList needs before it keeps the Medcard channel.
     */
    private boolean hasMedCardPay = true;// 是否有院内卡通道

    @InjectView
    private LinearLayout payLayout;// 支付-日期-就诊人信息
    @InjectView
    private LinearLayout payChannelDynamicLayout;// 支付渠道

    /**
     * Null means nothing is chosen, and startPayTask then reports failure with the no-channel
     * hint. It is set by addChannelView's default pick, the row click listener and
     * startPayTask(PayTaskInfo).
     */
    private PayChannel payChannel = null;// 选中的支付渠道
    private String channelName = null;// 选中的支付渠道名称(用于三方支付渠道名称不一致问题)
    /**
     * The filtered list currently shown; addChannelView uses its size for divider placement, and
     * the expand listener redraws every row from it.
     */
    private List<PayChannelRes> channelList;// 支付渠道集合
    protected int bizType;// 业务类型
    protected int resourceType;// 系统资源Id
    protected long hosId;// 医院Id
    protected long patId;// 就诊人Id
    protected long pcId;// 就诊人卡Id
    protected String pcName;// 就诊人卡名称
    protected String pcNum;// 就诊人卡号
    /**
     * -1 when the argument is missing; startPayTask(PayTaskInfo) may replace it, and
     * addChannelView compares it with antMinTradeQuota to enable or grey out the instalment
     * channel.
     */
    protected double totalFee;// 记录总价
    protected long countDown;// 倒计时时间
    protected String cpUseId;// 卡券ID

    //-----------------------------分期购业务参数---------------------------------------------------//
    @InjectView
    private LinearLayout payByStagesLayout;// 分期购-日期-就诊人信息
    @InjectView
    private TextView payTvByStagesContent;// 分期购-分期内容描述
    protected long bizId;// 当前业务Id
    protected String patName;// 就诊人Name
    /**
     * Expected to hold JSON array text; startPayFactory parses it with JSONArray and leaves the
     * cost IDs unset if parsing throws, including when the value is null.
     */
    protected String costIds;// 未支付费用项目IDs
    /**
     * The default -1.0 hides the AliPayFlowerStages row entirely; any other value greys that row
     * out and removes its click listener while totalFee is below it.
     */
    protected double antMinTradeQuota;// 支付金额限制
    /**
     * Filled from the instalment screen's result and cleared when another channel is picked;
     * startPayFactory refuses AliPayFlowerStages payment while it is null and otherwise sends its
     * stage count.
     */
    private PayPeriodizationListRes byStagesData;// 分期数据

    //-----------------------------分期购业务参数---------------------------------------------------//

    @InjectView
    private WebView payWebview;// Wap支付的WebView
    /**
     * True by default, which sends signed wap payments straight to
     * PayFactory.startRealCommonWebPay; false makes checkBriefWapPayShow load them in payWebview
     * instead. It changes through BriefWapPayShowEvent or setBriefWapPayShow.
     */
    private boolean briefWapPayShow = true;
    /**
     * Passed to PayTool.checkOrderStatus; onDestroy clears its callbacks and then nulls it.
     */
    private Handler mHandler = new Handler();

    private IPayChannelListener payChannelListener;

    //--------------------------收费渠道收起功能-------------------------//
    protected int isChannelPackUp;// 收费渠道是否收起:0-不收起;1-收起
    /**
     * A channel code compared with PayChannelRes.getChannel, not a list index; -1 means the first
     * channel is shown when collapsed.
     */
    protected int defaultChannelPackUp;// 收起后默认显示的支付渠道
    //-------------------------收费渠道收起功能---------------------------------//

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_pay;
    }

    @Override
    protected void initLayout() {
        // The EventBus registration below pairs with the single unregister in onDestroy.
        initWholeView(R.id.payLayout, null, 0, false, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 注册EventBus
        EventBus.getDefault().register(this);

        // When a listener or a required id is missing, no request is sent and no callback reaches
        // the host, so the channel area stays as initWholeView left it.
        if (getBundleData()) {
            getPayChannelHttp();
        }
    }

    /**
     * 获取参数
     *
     * @return
     */
    protected boolean getBundleData() {
        // Both listener fields are assigned together or not at all, so a host implementing only
        // one interface makes getBundleData return false.
        if (mParent instanceof IPayResponseListener && mParent instanceof IPayChannelListener) {
            payResponseListener = (IPayResponseListener) mParent;
            payChannelListener = (IPayChannelListener) mParent;
        }
        // 业务类型
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing int and long ids default to -1 so the positive-value checks at the end fail;
            // countDown defaults to 0 and the strings to null.
            bizType = bundle.getInt("payBizType", -1);
            resourceType = bundle.getInt("resourceType", -1);// 系统资源Id
            bizId = bundle.getLong("payBizId", -1l);
            hosId = bundle.getLong("hosId", -1l);
            patId = bundle.getLong("patientId", -1l);
            patName = bundle.getString("patientName");
            pcId = bundle.getLong("patientCardId", -1l);
            pcName = bundle.getString("patientCardName");
            pcNum = bundle.getString("patientCardNum");
            totalFee = bundle.getDouble("totalFee", -1);
            costIds = bundle.getString("feeList");
            cpUseId = bundle.getString("cpUseId");
            countDown = bundle.getLong("countDown");
            payChannelDefSel = bundle.getBoolean("payChannelDef", true);// 是否选择默认支付渠道
            hasMedCardPay = bundle.getBoolean("hasMedCardChannel", true);// 是否支持院内卡
            // --------------------------收费渠道收起功能-------------------------//
            isChannelPackUp = bundle.getInt("isChannelPackUp", -1);
            defaultChannelPackUp = bundle.getInt("defaultChannelPackUp", -1);
            // -------------------------收费渠道收起功能---------------------------------//
            antMinTradeQuota = bundle.getDouble("antMinTradeQuota", -1.0);
        }

        // Example: hosId 5, resourceType 2 and bizType -1 (argument absent) return false, because
        // all three must be positive and both listeners present.
        return payResponseListener != null && payChannelListener != null
                && hosId > 0 && resourceType > 0 && bizType > 0;
    }

    /**
     * 获取支付渠道列表
     */
    private void getPayChannelHttp() {
        // 调用获取支付渠道的接口
        startProgress();
        // The progress started above is ended in every branch: inside showSuccessView on success,
        // or directly in the empty and failure branches.
        PayRequestManager.getPayChannelRes(mParent, hosId, resourceType, bizType,
                new IHttpRequestListener<PayChannelRes>() {
                    @Override
                    public void onSuccess(PayChannelRes data, List<PayChannelRes> dataList, String html) {
                        // A null or empty response list and a list with nothing left after
                        // filtering both end in the same empty view and onPayChannelFail call.
                        if (!Handler_Verify.isListTNull(dataList)) {
                            // 获取过滤掉不支持渠道的数据
                            List<PayChannelRes> filterChannelList = getFilterChannelList(dataList);
                            if (filterChannelList.size() >= 1) {
                                // 显示支付渠道
                                showSuccessView(filterChannelList);
                                return;
                            }
                        }
                        endProgress();
                        payChannelListener.onPayChannelFail();
                        setViewByStatus(EMPTY_VIEW);
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        endProgress();

                        payChannelListener.onPayChannelFail();
                        // Clicking the failure view repeats the whole request, which starts the
                        // progress again.
                        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                getPayChannelHttp();
                            }
                        });
                    }
                });
    }

    /**
     * 获取过滤掉优惠券等不支持渠道的集合
     *
     * @param channelList 支付渠道列表
     * @return
     */
    private List<PayChannelRes> getFilterChannelList(List<PayChannelRes> channelList) {
        List<PayChannelRes> filterChannelList = new ArrayList<PayChannelRes>();
        Integer channelTmp;
        for (PayChannelRes channel : channelList) {
            channelTmp = channel.getChannel();
            // Keeps a channel only when its code is non-null and is not CouponPay, YlzAliPayWap or
            // YlzTenPayWap; Medcard also needs a non-recharge bizType, a positive pcId and
            // hasMedCardPay. Example: with the patientCardId argument missing, pcId is -1 and any
            // Medcard entry is dropped.
            if (channelTmp != null && PayChannel.CouponPay.getCode() != channelTmp
                    && PayChannel.YlzAliPayWap.getCode() != channelTmp
                    && PayChannel.YlzTenPayWap.getCode() != channelTmp
                    && ((channelTmp != PayChannel.Medcard.getCode())
                    || (bizType != PayBizType.Recharge.getCode()
                    && (pcId > 0 && hasMedCardPay)))) {
                // 非优惠券支付的其他支付渠道,并且就诊人卡有效
                filterChannelList.add(channel);
            }
        }

        return filterChannelList;
    }

    /**
     * 显示成功的View
     *
     * @param channelList 支付渠道
     */
    private void showSuccessView(List<PayChannelRes> channelList) {
        endProgress();

        setViewByStatus(SUCCESS_VIEW);

        // Stored before any row is built because addChannelView reads channelList.size() to decide
        // where dividers go.
        this.channelList = channelList;
        int initPosition = 0;// 默认选中的支付渠道
        // The local config supplies the fallback logo and name resources and the PayChannel enum
        // name for each code; a code with no config entry gets no row.
        final List<PayChannelConfigRes> payChannelConfigList = PayChannelConfig.getPayChannelConfig(mParent);
        // Clearing first makes a retry or a second successful response render the rows from
        // scratch.
        payChannelDynamicLayout.removeAllViews();


        //--------------------------收费渠道收起功能-------------------------//
        if (isChannelPackUp == 1) {
            if (-1 != defaultChannelPackUp) {
                PayChannelRes itemData;
                for (int i = 0; i < channelList.size(); i++) {
                    itemData = channelList.get(i);
                    if (itemData.getChannel() != null && itemData.getChannel() == defaultChannelPackUp) {
                        // The matching channel is added as index 0 against initPosition 0, so it
                        // is drawn selected unless payChannelDefSel is false or it is a greyed
                        // instalment row; initPosition then takes its real index so the expanded
                        // list selects the same channel. Example: a match at index 3 makes row 3
                        // the selected one after expansion.
                        addChannelView(0, initPosition, itemData, payChannelConfigList);
                        initPosition = i;
                        break;
                    }
                }
                // No child means no channel matched the default code or the matched one produced
                // no row; the first channel is then shown with initPosition -1, so no row is
                // marked selected.
                if (payChannelDynamicLayout.getChildCount() == 0) {
                    PayChannelRes payChannelRes = channelList.get(0);
                    initPosition = -1;
                    addChannelView(0, initPosition, payChannelRes, payChannelConfigList);
                }
            } else {
                // With no default code configured, the first channel is drawn as index 0 against
                // position 0 and so is selected.
                PayChannelRes payChannelRes = channelList.get(0);
                addChannelView(0, initPosition, payChannelRes, payChannelConfigList);
            }

            // Because the single row was drawn with index 0, addChannelView already put a divider
            // after it whenever the list holds more than one entry, ahead of this more row.
            if (channelList.size() > 1) {
                View moreView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_pay_channel_more, null);
                // The expand click rebuilds every row from channelList, marking the row at
                // initPositionTemp as selected rather than reading the current payChannel.
                final int initPositionTemp = initPosition;
                moreView.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        payChannelDynamicLayout.removeAllViews();
                        for (int i = 0; i < channelList.size(); i++) {
                            PayChannelRes payChannelRes = channelList.get(i);
                            addChannelView(i, initPositionTemp, payChannelRes, payChannelConfigList);
                        }
                        payChannelDynamicLayout.invalidate();
                    }
                });
                payChannelDynamicLayout.addView(moreView);
            }

        } else {
            //-------------------------收费渠道收起功能---------------------------------//
            if (payChannelDefSel) {
                // 获取缓存中存储的选中支付渠道
                try {
                    // Reads the channel code that the row click listener saved for this user; the
                    // first list entry with that code becomes the default. A missing match, or any
                    // exception from the lookup, keeps position 0.
                    int cacheChannel = SharedPreferencesUtil.getXmlIntData("xmlChannelPosition_" + WellebexUserManager.getInstance().getUsId());
                    for (int i = 0; i < channelList.size(); i++) {
                        if (channelList.get(i).getChannel() != null &&
                                cacheChannel == channelList.get(i).getChannel()) {
                            initPosition = i;
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Each channel is added with its own index, so only the row at initPosition can be
            // selected, and only if it is not a greyed instalment row and its config exists.
            for (int i = 0; i < channelList.size(); i++) {
                PayChannelRes payChannelRes = channelList.get(i);
                addChannelView(i, initPosition, payChannelRes, payChannelConfigList);
            }
        }


        payChannelDynamicLayout.invalidate();

        // onPayChannelSuccess fires before the initial selection callback, and the payChannel
        // passed next may be null when no row was selected.
        payChannelListener.onPayChannelSuccess();

        // 初始化加载，回调默认选中通道
        payChannelListener.onPayChannelSelected(payChannel, totalFee);

        // The instalment summary row reopens the instalment screen, which receives the selected
        // channel's code and any plan already chosen.
        payByStagesLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                openByStages();
            }
        });

    }

    /**
     * Builds one channel row and appends it, plus a divider unless i is the last index of
     * channelList. The row is skipped when the code is null or 0, has no local config, maps to no
     * PayChannel, or is the instalment channel without a configured quota. When i equals
     * initPositionTemp and selection is allowed, payChannel and channelName are taken from this
     * row.
     */
    private void addChannelView(int i, int initPositionTemp,
                                PayChannelRes payChannelRes, List<PayChannelConfigRes> payChannelConfigList) {
        // A null code becomes 0, which the next check treats as no channel.
        Integer channel = payChannelRes.getChannel() == null ? 0 : payChannelRes.getChannel();
        if (channel != 0) {
            // 渠道图片地址
            String channelLogoUrl = payChannelRes.getPicUrl();
            // 渠道名称
            String channelNameLabel = payChannelRes.getTitle();
            PayChannelConfigRes payChannelConfigRes = PayChannelConfig.getPayChannelConfigRes(payChannelConfigList, channel);
            if (payChannelConfigRes != null) {
                int channelLogoResId = payChannelConfigRes.getChannelLogoResId();
                int channelNameResId = payChannelConfigRes.getChannelNameResId();
                // This enum becomes the view tag, which the click listener and setPayChannelState
                // compare with payChannel.
                PayChannel channelTag = PayChannel.getChannelByName(payChannelConfigRes.getChannelEnumName());

                if (channelTag != null) {

                    View channelView = getPayChannelItemView(channelTag, payChannelRes);

                    ImageView payChannelLogo = (ImageView) channelView.findViewById(R.id.payChannelLogo);
                    ImageView payChannelRadio = (ImageView) channelView.findViewById(R.id.payChannelRadio);
                    TextView payChannelName = (TextView) channelView.findViewById(R.id.payChannelName);
                    TextView payChannelTip = (TextView) channelView.findViewById(R.id.payChannelTip);// 蚂蚁花呗
                    //设施Logo图片
                    try {
                        // The server logo URL is displayed first, with the configured logo
                        // resource passed for all three image options as the fallback picture;
                        // display errors are ignored.
                        ImageLoader.getInstance().displayImage(channelLogoUrl, payChannelLogo,
                                Handler_Image.getImageOptions(channelLogoResId, channelLogoResId, channelLogoResId));
                    } catch (Exception ex) {
                    }

                    try {
                        // The server title wins; the configured string resource is used only when
                        // the title is empty.
                        if (Handler_String.isEmpty(channelNameLabel)) {
                            channelNameLabel = getString(channelNameResId);
                        }
                        payChannelName.setText(channelNameLabel);
                    } catch (Exception ex) {
                    }

                    // A non-blank subtitle is shown in the tip view; otherwise the tip is hidden.
                    // The null checks allow item layouts without a tip view.
                    if (payChannelTip != null && !Handler_String.isBlank(payChannelRes.getSubTitle())) {
                        payChannelTip.setVisibility(View.VISIBLE);
                        payChannelTip.setText(payChannelRes.getSubTitle());
                    } else if (payChannelTip != null) {
                        payChannelTip.setVisibility(View.GONE);
                    }

                    // 设置监听
                    channelView.setTag(channelTag);
                    // The instalment channel has three states. Example: quota unset (-1) hides the
                    // row; with quota 100, totalFee 80 gives a grey row with no click listener,
                    // while totalFee 120 gives a normal clickable row.
                    if (channel == PayChannel.AliPayFlowerStages.getCode()) {
                        if (-1.0 == antMinTradeQuota) {
                            //未配置最低交易额度，不显示该渠道
                            return;
                        } else if (totalFee < antMinTradeQuota) {
                            try {
                                int drawableId = R.drawable.wellebex_pay_alipay_flower_stages_dis;
                                ImageLoader.getInstance().displayImage("drawable://" + drawableId, payChannelLogo);
                            } catch (Exception e) {
                            }

                            payChannelName.setTextColor(getResources().getColor(R.color.wellebex_app_color_26_black));
                            if (payChannelTip != null) {
                                payChannelTip.setBackgroundResource(R.drawable.wellebex_shape_corner_all_solid_gray);
                            }
                            channelView.setOnClickListener(null);
                        } else {
                            payChannelName.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
                            if (payChannelTip != null) {
                                payChannelTip.setBackgroundResource(R.drawable.wellebex_shape_corner_all_solid_red);
                            }
                            channelView.setOnClickListener(onChannelSelectListener);
                        }
                    } else {
                        payChannelName.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
                        if (payChannelTip != null) {
                            payChannelTip.setBackgroundResource(R.drawable.wellebex_shape_corner_all_solid_red);
                        }
                        channelView.setOnClickListener(onChannelSelectListener);
                    }

                    // The repeated quota test keeps a greyed instalment row from being preselected
                    // even when it sits at the default index; payChannel is read back from the tag
                    // set just above.
                    if (payChannelDefSel && i == initPositionTemp
                            && !(channel == PayChannel.AliPayFlowerStages.getCode() && totalFee < antMinTradeQuota)) {
                        // 当前默认选中
                        payChannelRadio.setImageResource(getPayChannelCheckResouce(true));
                        payChannel = (PayChannel) channelView.getTag();// 选中当前选定的支付渠道
                        try {
                            // channelName comes from the displayed text, so it is either the
                            // server title or the fallback resource string.
                            channelName = payChannelName.getText().toString().trim();// 选中当前选定的支付渠道名称
                        } catch (Exception e) {
                        }
                    } else {
                        payChannelRadio.setImageResource(getPayChannelCheckResouce(false));
                    }

                    payChannelDynamicLayout.addView(channelView);
                    // Uses the full channelList size even in collapsed mode, where i is 0, so a
                    // divider follows the single row whenever more channels exist.
                    if (i != channelList.size() - 1) {
                        // 不是最后一条数据
                        // 模块间空隔条
                        View channelDivide = LayoutInflater.from(mParent).
                                inflate(R.layout.wellebex_include_divide_horizontal_dash, null);
                        payChannelDynamicLayout.addView(channelDivide, ViewGroup.LayoutParams.
                                MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide));
                    }

                }
            }
        }
    }

    /**
     * A subclass layout must contain payChannelRadio and payChannelName views, because
     * addChannelView uses them outside any null check; payChannelLogo and payChannelTip are
     * handled more leniently.
     */
    protected View getPayChannelItemView(PayChannel payChannel, PayChannelRes payChannelRes) {
        // 可在子类中为不同支付渠道定制view
        return LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_pay_channel, null);
    }

    /**
     * 在子类中实现选择图标
     *
     * @param checked 是否被选中
     * @return
     */
    protected int getPayChannelCheckResouce(boolean checked) {
        // Every radio update in this class goes through this method, so overriding it changes all
        // selected and unselected icons.
        return checked ? R.drawable.wellebex_app_checked :
                R.drawable.wellebex_app_unchecked;
    }

    /**
     * 渠道选中的监听
     */
    private OnClickEffectiveListener onChannelSelectListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            // Tapping a row without a tag, or the row already selected, does nothing; this also
            // stops repeated taps on the instalment row from reopening its screen.
            if (v.getTag() == null || payChannel == v.getTag()) {
                // 用于兼容多种支付渠道的view
                return;
            }
            try {
                payChannel = (PayChannel) v.getTag();
                try {
                    channelName = ((TextView) v.findViewById(R.id.payChannelName)).getText().toString().trim();
                } catch (Exception ex) {
                }

                int childCount = payChannelDynamicLayout.getChildCount();
                View childView;
                ImageView childRadio;
                // Children that are not ViewGroups or have no payChannelRadio are skipped; the
                // others show checked only when their tag equals the new payChannel.
                for (int i = 0; i < childCount; i++) {
                    childView = payChannelDynamicLayout.getChildAt(i);
                    // 找到选择的那个支付渠道
                    if (childView instanceof ViewGroup) {
                        // 含有支付渠道的View
                        childRadio = (ImageView) childView.findViewById(R.id.payChannelRadio);
                        if (childRadio != null) {
                            if (payChannel != (PayChannel) childView.getTag()) {
                                childRadio.setImageResource(getPayChannelCheckResouce(false));
                            } else {
                                childRadio.setImageResource(getPayChannelCheckResouce(true));
                            }
                        }
                    }
                }
                if (payChannel != null) {
                    //将支付渠道缓存
                    SharedPreferencesUtil.setData("xmlChannelPosition_" + WellebexUserManager.getInstance().getUsId(), payChannel.getCode());

                    // Choosing the instalment channel opens its screen and shows the summary row,
                    // and the host's onPayChannelSelected waits for onActivityResult to receive a
                    // plan. Any other channel hides the row and drops a plan chosen earlier, so
                    // startPayFactory cannot reuse it.
                    if (payChannel.getCode() == PayChannel.AliPayFlowerStages.getCode()) {
                        openByStages();
                        payByStagesLayout.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        payByStagesLayout.setVisibility(View.GONE);
                        payTvByStagesContent.setText("");
                        byStagesData = null;
                    }
                }
                payChannelListener.onPayChannelSelected(payChannel, totalFee);// 重新选择支付渠道

            } catch (Exception e) {
            }
        }
    };

    /**
     * Request code 1 must match the check in onActivityResult; startActivityFromFragment routes
     * the result back to this fragment, and any plan chosen earlier is sent along.
     */
    private void openByStages() {
        // 跳转分期购页面
        Intent intent = new Intent(mParent, PayByStagesDetailActivity.class);
        intent.setPackage(mParent.getPackageName());
        intent.putExtra("hosId", hosId);// 机构Id
        intent.putExtra("resourceType", resourceType);// 系统资源类型Id
        intent.putExtra("payChannelCode", payChannel.getCode());// 支付渠道
        intent.putExtra("totalFee", totalFee);// totalFee
        intent.putExtra("payBizType", bizType);// 业务类型
        intent.putExtra("payPeriodizationListRes", byStagesData);// 分期信息
        mParent.startActivityFromFragment(PayFragment.this, intent, 1);
    }

    /**
     * 设施选中与非选中状态
     *
     * @param checked true为选中；false为非选中
     */
    public void setPayChannelState(boolean checked) {
        // Visits every child without the ViewGroup check the click listener uses; with checked
        // false the selected row shows unchecked while payChannel itself stays unchanged.
        int childCount = payChannelDynamicLayout.getChildCount();
        View childView;
        ImageView childRadio;
        for (int i = 0; i < childCount; i++) {
            childView = payChannelDynamicLayout.getChildAt(i);
            // 含有支付渠道的View
            childRadio = (ImageView) childView.findViewById(R.id.payChannelRadio);
            if (childRadio != null) {
                if (payChannel != (PayChannel) childView.getTag()) {
                    childRadio.setImageResource(getPayChannelCheckResouce(false));
                } else {
                    childRadio.setImageResource(getPayChannelCheckResouce(checked));
                }
            }
        }
    }

    /**
     * Values in payTaskInfo override the fragment's state only when present: a positive fee or
     * countdown, a non-empty coupon id, a non-null channel. A null payTaskInfo behaves like the
     * no-argument startPayTask.
     */
    @Override
    public void startPayTask(PayTaskInfo payTaskInfo) {
        if (payTaskInfo != null) {
            if (payTaskInfo.getTotalFee() > 0) {
                // 更新总费用
                try {
                    // keepDecimal keeps two decimal places and the text is parsed back to a
                    // double; if either step throws, the previous totalFee stays.
                    totalFee = Double.valueOf(Handler_String.keepDecimal(Double.valueOf(payTaskInfo.getTotalFee()), 2));
                } catch (Exception e) {
                }
            }
            if (payTaskInfo.getCountDown() > 0) {
                countDown = payTaskInfo.getCountDown();// 倒计时支付
            }
            // 卡券ID
            if (!TextUtils.isEmpty(payTaskInfo.getCpUseId())) {
                cpUseId = payTaskInfo.getCpUseId();
            }
            // 支付通道有值，默认是空值
            if (payTaskInfo.getPayChannel() != null) {
                // A channel set here bypasses the rows: no radio is redrawn, and channelName is
                // refreshed only for HealthPay.
                payChannel = payTaskInfo.getPayChannel();
                // 用于健康基金在加载界面中进行确定用户选中的是健康基金哪一个通道，用于显示给用户看
                if (payTaskInfo.getPayChannel() == PayChannel.HealthPay && !Handler_Verify.isListTNull(channelList)) {
                    for (PayChannelRes channel : channelList) {
                        if (channel.getChannel() != null && channel.getChannel() == PayChannel.HealthPay.getCode()) {
                            // For HealthPay the name comes from the first list entry with that
                            // code, falling back to the enum's string resource when its title is
                            // empty.
                            channelName = Handler_String.isEmpty(channel.getTitle())
                                    ? getString(PayChannel.HealthPay.getName()) : channel.getTitle();
                            break;
                        }
                    }
                }
            }
        }
        startPayTask();
    }

    /**
     * 发起支付
     */
    @Override
    public void startPayTask() {
        // 没有选择支付渠道
        if (payChannel == null) {
            // A missing channel is reported as a failed result carrying the no-channel hint, not
            // as an exception.
            PayResultData payResultData = new PayResultData();
            payResultData.setMsg(getString(R.string.wellebex_pay_no_pay_channel_hint));
            payResponseListener.onPayResult(false, payResultData);
            return;
        }

        // 是否先进行信用支付的授权
        if (payChannel == PayChannel.AliCreditPay) {// 支付宝-信用支付
            // AliCreditPay checks the sign status first and may end in an external authorization
            // instead of a payment.
            checkIsUserSigned();
        } else {
            // 根据不同的支付渠道执行不同的内容
            startPayFactory();
        }
    }

    //---------信用支付的相关流程------------
    private void checkIsUserSigned() {
        // 查询当前登录用户是否已经签约信用支付
        mParent.showProgressDialog(mParent);
        // Status 1 goes on to payment; 0 or 2 starts the sign confirmation, which this fragment's
        // creditConfirm handles. A null result, a blank status or any other value only closes the
        // dialog and sends no result to the host.
        PayRequestManager.checkIsSignedRes(mParent, hosId, resourceType, new IHttpRequestListener<PayCreditSignRes>() {

            @Override
            public void onSuccess(PayCreditSignRes data, List<PayCreditSignRes> dataList, String html) {
                mParent.cancelProgressDialog();
                // 判断支付签约流程
                if (data != null && !Handler_String.isBlank(data.getSignStatus())) {
                    // 信用支付签约状态：0：未签约；1：已签约；2：签约异常。
                    if ("1".equals(data.getSignStatus())) {
                        // 用户已经签约，直接调用支付宝发起支付
                        startPayFactory();
                    } else if ("0".equals(data.getSignStatus()) || "2".equals(data.getSignStatus())) {
                        // 0：未签约；2：签约异常，均为用户未签约，需要重新签约
                        doUserSignConfirmProcess(PayFragment.this);
                    }
                }
            }

            @Override
            public void onFail(String kind, String msg) {
                mParent.cancelProgressDialog();
                PayResultData payResultData = new PayResultData();
                payResultData.setMsg(msg);
                payResponseListener.onPayResult(false, payResultData);
            }
        });
    }

    /**
     * 信用支付流程处理
     *
     * @param callback 确认的话调用creditConfirm()，取消的话调用creditCancel()
     */
    protected void doUserSignConfirmProcess(final IPayCreditConfirmListener callback) {
        // Confirms at once by default; a subclass can ask the user first and then call
        // creditConfirm or creditCancel on the callback.
        callback.creditConfirm();
    }

    /**
     * 用户确认调用
     */
    @Override
    public void creditConfirm() {
        // 获取签名结果
        mParent.showProgressDialog(mParent);
        // Sends a callback URI built from this package name together with bizType and the credit
        // channel code. On success the returned sign is opened as a URI with ACTION_VIEW in a new
        // task; an empty sign or a failed launch ends quietly, and this path sends no pay result.
        PayRequestManager.doUserSignRes(mParent, hosId, bizType, "hsyuntai://" + mParent.getPackageName() + "/", resourceType, PayChannel.AliCreditPay.getCode(), new IHttpRequestListener<PaySignatureRes>() {
            @Override
            public void onSuccess(PaySignatureRes data, List<PaySignatureRes> dataList, String html) {
                mParent.cancelProgressDialog();
                if (data != null && !Handler_String.isBlank(data.getSign())) {
                    try {
                        // 调用本地支付宝进行授权
                        Intent its = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getSign()));
                        its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mParent.startActivity(its);
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onFail(String kind, String msg) {
                mParent.cancelProgressDialog();
                PayResultData payResultData = new PayResultData();
                payResultData.setMsg(msg);
                payResponseListener.onPayResult(false, payResultData);
            }
        });
    }

    /**
     * 用户点击取消调用
     */
    @Override
    public void creditCancel() {
        // Only logs; the host receives no pay result on cancel.
        Ioc.getIoc().getLogger().i("用户主动取消签约流程");
    }

    private void startPayFactory() {
        if (payFactory == null) {
            // The factory is built once with the host's response listener and reused for later
            // payments in this fragment.
            payFactory = new PayFactory(mParent, payResponseListener);
            payFactory.init();
        }

        // 院内统一支付通道（公有云卡通道支付）
        if (payChannel == PayChannel.Medcard) {
            // 跳转院内卡支付页面
            startMedCardPay();
        } else if (payChannel == PayChannel.AliPayFlowerStages && byStagesData == null) {
            // The instalment channel needs a plan from the instalment screen; without one the
            // attempt fails with the instalment hint.
            PayResultData payResultData = new PayResultData();
            payResultData.setMsg(getString(R.string.wellebex_pay_bystage_fail_hint));
            payResponseListener.onPayResult(false, payResultData);
        } else {
            // Ids absent from the fragment arguments arrive here with the -1 defaults set in
            // getBundleData.
            PayTaskInfo payTaskInfo = new PayTaskInfo();
            payTaskInfo.setPayChannel(payChannel);// 支付通道
            payTaskInfo.setPayChannelName(channelName);// 选中的支付渠道名称(用于三方支付渠道名称不一致问题)
            payTaskInfo.setHosId(hosId);// 医院ID
            payTaskInfo.setBizType(bizType);// 业务类型
            payTaskInfo.setResourceType(resourceType);// 系统资源Id
            payTaskInfo.setBizId(bizId);// 业务Id，没有就不传
            payTaskInfo.setPatId(patId);// 就诊人Id，没有就不传
            payTaskInfo.setPcId(pcId);// 就诊人就诊卡Id，没有就不传
            payTaskInfo.setTotalFee(totalFee);// 支付费用
            payTaskInfo.setCpUseId(cpUseId);// 卡券ID
            try {
                // The user id and the cost IDs share one try block, so when the user id does not
                // parse as a long the cost IDs are not set either.
                payTaskInfo.setUsId(Long.valueOf(WellebexUserManager.getInstance().getUsId()));// 用户ID，没有就不传
                payTaskInfo.setCostIds(new JSONArray(costIds));// 支付项目ID
            } catch (Exception e) {
            }
            if (byStagesData != null) {
                // A plan with no stage count sends 0.
                payTaskInfo.setStage(byStagesData.getStage() != null ? byStagesData.getStage() : 0);//分期 交易期数
            }
            // 报单接口
            payFactory.processPayTask(payTaskInfo);
        }
    }

    /**
     * 启动院内卡支付加载页面
     */
    protected void startMedCardPay() {
        String rechargeCardPayAction = null;
        try {
            // The target action is the package name followed by a string resource, opened with the
            // parameters built by getMedCardPayParam.
            rechargeCardPayAction = mParent.getPackageName() + getString(R.string.wellebex_app_recharge_card_pay_action);
        } catch (Exception e) {
        }
        mParent.openNewActivity(rechargeCardPayAction, getMedCardPayParam());
    }

    protected BaseJSONObject getMedCardPayParam() {
        // Uses the same keys that getBundleData reads from its arguments; payTrade comes from the
        // factory, which startPayFactory creates before it calls startMedCardPay.
        BaseJSONObject param = new BaseJSONObject();
        param.put("payBizType", bizType);// 支付业务类型
        param.put("payChannelName", channelName);// 选中的支付渠道名称(用于三方支付渠道名称不一致问题)
        param.put("resourceType", resourceType);// 系统资源Id
        param.put("payBizId", bizId);// 支付业务Id
        param.put("hosId", hosId);// 医院Id
        param.put("patientId", patId);// 就诊人Id
        param.put("patientName", patName);// 就诊人信息
        param.put("patientCardId", pcId);// 就诊卡Id
        param.put("patientCardName", pcName);
        param.put("patientCardNum", pcNum);
        param.put("countDown", countDown);// 支付倒计时
        param.put("feeList", costIds);// 需支付费用项目ID
        param.put("cpUseId", cpUseId);// 卡券ID
        param.put("totalFee", totalFee);// 费用信息
        param.put("payTrade", payFactory.getOrderTrade());
        return param;
    }

    /**
     * 是否用管家默认的方式来处理WebPay的加载方式
     *
     * @param isShow 设置是否用手机默认的浏览器打开;true表示由管家处理打开WebPay的过程;false表示自己处理
     */

    public void setBriefWapPayShow(boolean isShow) {
        briefWapPayShow = isShow;
    }

    public boolean getBriefWapPayShow() {
        return briefWapPayShow;
    }

    /**
     * WapPay的加载过程中显示WebView时，webView加载失败显示该的错误页面
     *
     * @param signRes
     */
    private void checkBriefWapPayShow(PaySignatureRes signRes, boolean showToolBar) {
        // 如果由webView加载支付，则该处理Webview加载失败问题
        if (!briefWapPayShow && (signRes == null || TextUtils.isEmpty(signRes.getReferer()))) {
            //配置WebSettings属性,显示错误页面
            PayTool.initWebSettings(payWebview);
            try {
                mParent.showProgressDialog(mParent);
                if (signRes.getSign().startsWith("http://") || signRes.getSign().startsWith("https://")) {
                    payWebview.loadUrl(signRes.getSign());
                } else {
                    // API levels above 18 use loadDataWithBaseURL with a null base URL; older ones
                    // use loadData with the same content type and encoding.
                    if (Build.VERSION.SDK_INT > 18) {
                        payWebview.loadDataWithBaseURL(null, signRes.getSign(), "text/html; charset=UTF-8", "UTF-8", null);
                    } else {
                        payWebview.loadData(signRes.getSign(), "text/html; charset=UTF-8", "UTF-8");
                    }
                }
            } catch (Exception e) {
                // A load failure closes the progress dialog opened just above.
                mParent.cancelProgressDialog();
            }

            // Every navigation is handled here and true is returned, so the WebView follows only
            // the URLs that this code passes back to view.loadUrl.
            payWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(url)) {
                        // Alipay app links are opened with ACTION_VIEW; when no app can handle
                        // them the exception is ignored.
                        if (url.contains("alipays://platformapi")) {
                            // 用支付宝支付,并返回刷新信息
                            Intent intentPay = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                mParent.startActivity(intentPay);
                            } catch (ActivityNotFoundException e) {
                            }
                        } else if (url.contains("mclient.alipay.com/h5Continue.htm")) {
                            // 对于WebPay断网导致的支付报错问题,需要重新加载未签名的支付地址,目前只适合支付宝的WebPay
                            if (payFactory != null) {
                                // The continue page URL is wrapped as a new signature and handed
                                // to the factory's own web pay, which then closes the progress
                                // dialog.
                                PaySignatureRes signRes = new PaySignatureRes();
                                signRes.setSign(url);
                                payFactory.startRealCommonWebPay(signRes, showToolBar);
                                mParent.cancelProgressDialog();
                            }
                        } else if (url.contains("https://www.alipay.com/") || url.contains("about:blank")) {
                            // A return to the Alipay home page or a blank page starts an order
                            // status check with the factory's order id and trade.
                            PayTool.checkOrderStatus(mParent, mHandler, payFactory.getOrderId(), payFactory.getOrderTrade());
                        } else {
                            // Any other URL stays in the same WebView.
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }
            });
        } else {
            // Also reached when briefWapPayShow is false but a referer is present; nothing happens
            // if no payment has created the factory yet.
            if (payFactory != null) {
                payFactory.startRealCommonWebPay(signRes, showToolBar);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from openByStages is handled, and only with RESULT_OK and data;
        // cancelling keeps any earlier plan and its summary.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            byStagesData = data.getParcelableExtra("payPeriodizationListRes");
            // Builds the summary: stage count and title, the per-stage amount when present, then
            // the service fee placed in a string resource, with "￥ /" when the fee is empty.
            // Example: stage 3, each 50 and service 2 give "3", the title, "50", a comma, then the
            // content string formatted with "￥2/".
            StringBuffer content = new StringBuffer();
            if (byStagesData.getStage() != null) {
                content.append(byStagesData.getStage())
                        .append(getString(R.string.wellebex_pay_bystages_title));
                if (!TextUtils.isEmpty(byStagesData.getEach())) {
                    content.append(byStagesData.getEach());
                }
            }
            content.append("，").append(getString(R.string.wellebex_pay_bystages_content,
                    TextUtils.isEmpty(byStagesData.getService()) ? "￥ /" : "￥" + byStagesData.getService() + "/"));
            payTvByStagesContent.setText(content.toString());
            //刷新支付渠道
            payChannelListener.onPayChannelSelected(payChannel, totalFee);// 重新选择支付渠道
        }
    }

    /**
     * 支付宝wap是否需要显示ToolBar
     *
     * @param briefWapPayEvent
     */
    public void onEventMainThread(CheckBriefWapPayEvent briefWapPayEvent) {
        // Events without a signature, or with an empty sign, are ignored.
        if (briefWapPayEvent.getPaySignatureRes() != null
                && !TextUtils.isEmpty(briefWapPayEvent.getPaySignatureRes().getSign())) {
            checkBriefWapPayShow(briefWapPayEvent.getPaySignatureRes(), briefWapPayEvent.isShowToolBar());
        }
    }

    /**
     * WapPay的加载过程中是否由手机默认浏览器打开WebView
     *
     * @param event 获取是否Brief的事件
     */
    public void onEventMainThread(BriefWapPayShowEvent event) {
        // Null events are ignored; otherwise the flag simply follows getIsShow.
        if (event != null) {
            if (event.getIsShow()) {
                setBriefWapPayShow(true);
            } else {
                setBriefWapPayShow(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the factory, the handler callbacks and the WebView before unregistering from
        // EventBus; mHandler is nulled, so nothing may post to it afterwards.
        if (payFactory != null) {
            payFactory.destroy();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (payWebview != null) {
            payWebview.stopLoading();
            payWebview.removeAllViews();
            payWebview.destroy();
        }
        // 注销EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
