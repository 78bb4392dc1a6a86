/*
 * Shows a dialog anchored to the bottom of the screen that describes one doctor service and sends
 * the user onward from it. The constructor only stores the passed responses and ids. onCreate
 * builds the views, takes the first service item as the default selection, derives the business
 * type from it, and uses that type to choose which views show and what the action button says. The
 * action button's handler branches on the selected item's status, the button text and the type. It
 * opens clinic scheduling or the consultation description page, or first fetches usable revisit
 * cards through requestUsableCard. The buy-card row leads to the revisit-card purchase page.
 */
package com.wellebex.doctor.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.CustomServiceType;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.bridge.view.CustomGridview;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.adapter.DocDetailServiceItemAdapter;
import com.wellebex.doctor.a1.contants.DoctorContants;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.UserOrderCenterRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocServiceDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocServiceItemRes;
import com.wellebex.netbus.a1.response.doctor.DocStatisticsInfoRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardListRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：医生服务（弹出框）
 */
public class DocServiceDialog extends Dialog {

    /**
     * Used for strings, toasts and navigation. Every navigation path casts it to
     * WellebexBaseActivity, so the dialog must be created with such an activity as its context.
     */
    private Context mContext;
    private CustomGridview customGridview;
    private DocDetailServiceItemAdapter docDetailServiceItemAdapter;
    private RelativeLayout docBuyCardLayout;// 购买卡的布局
    private TextView docBuyCardTv;// 购买卡
    private RelativeLayout dialogLayout;
    private ImageView docServicePic;// 服务图标
    private TextView reVisiNameTv;// 开放服务名称
    private TextView revisiIntroNameTv;// 服务说明_运营标签
    private TextView revisiDeptTimeTv;// 就诊时段或咨询时长
    private TextView reVisSerIntroTv;// 服务说明_介绍
    private RelativeLayout reServiceLayout;// 底部白色布局
    private TextView docUseCardTv;// 去预约，去咨询

    private final DocDetailRes docDetailRes;// 用于下级页面的传递
    private DocStatisticsInfoRes statisticsInfoRes;
    private DocServiceDetailRes docServiceDetailRes;// 对应接收数据
    /**
     * Set once in onCreate from the first service item's bizItemType. It stays null when the item
     * list is missing or empty, and then onCreate skips the per-type view switch.
     */
    private DocBizType bizType;// 业务类型
    /**
     * Holds the currently selected service item. It starts as the first item and is replaced only
     * by a grid tap on a different item whose status is NORMAL. Both click handlers read it.
     */
    private DocServiceItemRes docServiceItemRes;
    // 和咨询相关的参数设置,门诊选择日期需要
    private long sectionId;
    // 统筹区
    private long disId;
    // 传递日期
    private String schDates;

    /**
     * Only stores its arguments. sectionId, disId, schDates and statisticsInfoRes are just passed
     * through to clinic scheduling or the card purchase page.
     */
    public DocServiceDialog(Context context, DocDetailRes docDetailRes, DocServiceDetailRes docServiceDetailRes,
                            long sectionId, long disId, String schDates, DocStatisticsInfoRes statisticsInfoRes) {
        super(context, R.style.WellebexStyleAlertDialog);
        this.mContext = context;
        this.docDetailRes = docDetailRes;
        this.docServiceDetailRes = docServiceDetailRes;
        this.sectionId = sectionId;
        this.disId = disId;
        this.schDates = schDates;
        this.statisticsInfoRes = statisticsInfoRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(R.layout.wellebex_dialog_doctor_service_al, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Zero decor padding, a fully transparent background and bottom gravity let the content
        // layout form the visible sheet at the bottom edge of the screen.
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);

        reServiceLayout = (RelativeLayout) findViewById(R.id.reServiceLayout);
        customGridview = (CustomGridview) findViewById(R.id.serviceGridView);

        Resources res = getContext().getResources();
        // Three fixed-width service cells share the screen width, and the leftover is split into
        // four equal gaps: one at each side and one between each pair of columns. For example, a
        // 1080 px screen with 300 px cells leaves 180 px, so each gap is 45 px. The right margin
        // and the column spacing then subtract the small spacing dimension from that gap.
        int windowWith = MeasureUtils.getScreenWidth();
        int serviceTypeWidth = res.getDimensionPixelSize(R.dimen.wellebex_doctor_servicetype_width);// 单个服务的宽度
        int serviceTypeCount = 3;// 服务的列数
        int gridViewWidth = windowWith - serviceTypeWidth * serviceTypeCount;
        int numColumn = 4;// 服务一行的间隔数量
        int horizontalSpacing = gridViewWidth / numColumn;// 剩余宽度平分给两侧及列之间的间隔
        LinearLayout.LayoutParams gridLayoutParams = (LinearLayout.LayoutParams) customGridview.getLayoutParams();
        gridLayoutParams.leftMargin = horizontalSpacing;
        gridLayoutParams.rightMargin = horizontalSpacing - res.getDimensionPixelSize
                (R.dimen.wellebex_dimen_small_spacing);
        customGridview.setHorizontalSpacing(horizontalSpacing - res.getDimensionPixelSize(R.dimen
                .wellebex_dimen_small_spacing));

        docBuyCardLayout = (RelativeLayout) findViewById(R.id.docBuyCardLayout);// 购买卡的布局
        dialogLayout = (RelativeLayout) findViewById(R.id.dialogLayout);
        docServicePic = (ImageView) findViewById(R.id.docServicePic);
        reVisiNameTv = (TextView) findViewById(R.id.reVisiNameTv);// 开放服务名称
        revisiIntroNameTv = (TextView) findViewById(R.id.revisiIntroNameTv);// 服务说明_运营标签
        revisiDeptTimeTv = (TextView) findViewById(R.id.revisiDeptTimeTv);// 就诊时段或咨询时长
        reVisSerIntroTv = (TextView) findViewById(R.id.reVisSerIntroTv);// 服务说明_介绍
        docBuyCardTv = (TextView) findViewById(R.id.docBuyCardTv);// 购买卡
        docUseCardTv = (TextView) findViewById(R.id.docUseCardTv);// 去预约

        // Without service detail nothing is filled in and no click listeners are attached, so the
        // dialog shows only the bare layout.
        if (docServiceDetailRes != null) {
            List<DocServiceItemRes> docServiceItemResList = docServiceDetailRes.getBizItems();
            if (!Handler_Verify.isListTNull(docServiceItemResList)) {
                // 默认服务项（咨询就用第一项，其他就用返回json的第一个实体）
                docServiceItemRes = docServiceItemResList.get(0);
                // bizType and the icon both come from the first item. Later grid selections change
                // docServiceItemRes but never bizType.
                bizType = DocBizType.getDocBizTypeByName(docServiceItemRes.getBizItemType());

                int servicePic = DocBizType.getDocBizTypeIconByName(docServiceItemRes.getBizItemType());
                docServicePic.setImageResource(servicePic);// 图片

                if (bizType == DocBizType.CONS) {// 咨询
                    // 默认选中第一个
                    docDetailServiceItemAdapter = new DocDetailServiceItemAdapter(docServiceItemResList, mContext);
                    customGridview.setAdapter(docDetailServiceItemAdapter);
                    reVisiNameTv.setVisibility(View.GONE);
                    docDetailServiceItemAdapter.setSelectedPosition(0);
                    docDetailServiceItemAdapter.notifyDataSetChanged();
                } else if (bizType == DocBizType.REVISIT) {
                    reVisiNameTv.setText(docServiceItemRes.getBizItemName());
                } else {// 门诊
                    // Any other type shows the name and price on one line. A missing or unparsable
                    // price leaves 0, and 0 shows the no-price hint instead of an amount.
                    double bizItemPrice = 0;// 默认为0
                    try {
                        bizItemPrice = Double.parseDouble(docServiceItemRes.getBizItemPrice());//String->double
                    } catch (Throwable e) {
                    }
                    String priceStr = "";// 价格：0 显示无价 ，否则显示
                    if (bizItemPrice == 0) {
                        priceStr = getContext().getString(R.string.wellebex_common_no_price_hint);
                    } else {
                        priceStr = String.format("¥%s", Handler_String.keepDecimal(bizItemPrice, 2));// "¥0.80"
                    }

                    StringBuffer sb = new StringBuffer().append(docServiceItemRes.getBizItemName()).append("  ");// "普通门诊  ¥0.80"
                    // start marks where the price begins, after the name and two spaces, so the
                    // red span below covers only the price. For example, a 4-character name gives
                    // start 6.
                    int start = sb.length();
                    sb.append(priceStr);
                    SpannableStringBuilder builder = new SpannableStringBuilder(sb);
                    builder.setSpan(new ForegroundColorSpan(Color.RED), start, sb.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置价格显示为红色
                    reVisiNameTv.setText(builder);
                }
            }
            revisiIntroNameTv.setText(docServiceDetailRes.getBizTag());// 服务说明_运营标签
            // Consultations use the duration wording. Every other type, including a null type,
            // uses the visiting-period wording. Both are formatted with the same bizTime value.
            if (bizType == DocBizType.CONS) {
                revisiDeptTimeTv.setText(mContext.getString(R.string.wellebex_doctor_service_cons_time,
                        docServiceDetailRes.getBizTime()));
            } else {
                revisiDeptTimeTv.setText(mContext.getString(R.string.wellebex_doctor_service_depttime,
                        docServiceDetailRes.getBizTime()));
            }
            // The introduction is rendered from HTML markup, so tags in bizIntro show as
            // formatting rather than literal text.
            reVisSerIntroTv.setText(Html.fromHtml(docServiceDetailRes.getBizIntro()));
            // 解决滚动
            view.getLayoutParams().width = getWindowWith();
            final View reConScrollView = findViewById(R.id.reConScrollView);
            reConScrollView.measure(0, 0);
            reVisSerIntroTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getLayoutParams().height = reConScrollView.getMeasuredHeight();
                }
            });

            // The button text set here drives the routing below: the quick-consult text leads to
            // scheduling or the consultation page, and any other text leads to the revisit-card
            // lookup. OLT and CONS differ only in which of the icon, name row and grid are
            // visible, while REVISIT also shows the buy-card row.
            if (bizType != null) {
                switch (bizType) {
                    case OLT:// 急速问诊
                        docBuyCardLayout.setVisibility(View.GONE);
                        docUseCardTv.setText(mContext.getString(R.string.wellebex_doctor_quick_consul));
                        docServicePic.setVisibility(View.VISIBLE);
                        reVisiNameTv.setVisibility(View.VISIBLE);
                        customGridview.setVisibility(View.GONE);
                        break;
                    case CONS:// 咨询
                        docBuyCardLayout.setVisibility(View.GONE);
                        docUseCardTv.setText(mContext.getString(R.string.wellebex_doctor_quick_consul));
                        docServicePic.setVisibility(View.GONE);
                        reVisiNameTv.setVisibility(View.GONE);
                        customGridview.setVisibility(View.VISIBLE);
                        break;
                    case REVISIT: // 复诊
                        docBuyCardLayout.setVisibility(View.VISIBLE);
                        docUseCardTv.setText(mContext.getString(R.string.wellebex_doctor_use_card));
                        docServicePic.setVisibility(View.VISIBLE);
                        reVisiNameTv.setVisibility(View.VISIBLE);
                        customGridview.setVisibility(View.GONE);
                    default:
                        break;
                }
            }
            // Tapping the already selected item, or an item whose status is not NORMAL, changes
            // nothing. Only a different NORMAL item becomes the new selection and is highlighted.
            // The grid is visible only for consultations, the only case that gives it an adapter.
            customGridview.setOnItemClickListener(new OnItemClickEffectiveListener() {
                @Override
                public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                    DocServiceItemRes item = docDetailServiceItemAdapter.getItem(position);
                    String bizItemStatus = item.getBizItemStatus();
                    if (!item.equals(docServiceItemRes)) {// 如果选择的是不一样的
                        if (CustomServiceType.NORMAL.getName().equalsIgnoreCase(bizItemStatus)) {
                            docServiceItemRes = item;// 将选择的实体保存

                            // 设置选中状态
                            docDetailServiceItemAdapter.setSelectedPosition(position);
                            docDetailServiceItemAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            // 购买卡
            docBuyCardLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The dialog is dismissed before navigating. The purchase page opens only when
                    // both the selected item and the doctor detail are present.
                    DocServiceDialog.this.dismiss();
                    gotoBuyRevisitCard();
                }
            });

            // 去预约,去咨询
            docUseCardTv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Dismissed first on every branch, including the stopped-service toast, so the
                    // dialog never stays open after this button is tapped.
                    DocServiceDialog.this.dismiss();

                    // If the selected item's status matches STOPPED (case ignored), all routing is
                    // blocked and only the cannot-serve tip is shown.
                    if (docServiceItemRes != null && CustomServiceType.STOPPED.getName()
                            .equalsIgnoreCase(docServiceItemRes.getBizItemStatus())) {
                        ToastUtil.showCustomToast(mContext, mContext.getString(R.string
                                .wellebex_doctor_cannotgive_consservicetip));
                    } else if (mContext.getString(R.string.wellebex_doctor_quick_consul).
                            equalsIgnoreCase(docUseCardTv.getText().toString().trim())) {
                        // 根据类型跳转的流程
                        if (bizType == DocBizType.OLT) {
                            // 去预约(门诊)
                            DoctorUtil.gotoDocClinicSch((WellebexBaseActivity) mContext, docDetailRes,
                                    2, MessageClassType.OLT,
                                    sectionId, disId, schDates, statisticsInfoRes);
                        } else {// 咨询，复诊都在解读报告界面选择（并一致）
                            // Consultation and revisit both land on the report-reading description
                            // page. The flag hides parts of that page, and the ids identify the
                            // hospital and the doctor.
                            BaseJSONObject jsonIntent = new BaseJSONObject();
                            jsonIntent.put("isReadReportEntry", true);//解读报告类型，进行部分页面隐藏
                            jsonIntent.put("hosId", docDetailRes.getHosId());//医院id
                            jsonIntent.put("doctorId", docDetailRes.getDocId());//医生id
                            // A null item or a null or non-numeric price makes Double.valueOf
                            // throw. The exception is caught and the price key is simply left out.
                            String priceStr = docServiceItemRes == null ? null : docServiceItemRes.getBizItemPrice();
                            try {
                                jsonIntent.put(DoctorContants.BUNDLE_DATA_CONSPRICE, Double.valueOf(priceStr));//服务项的价格
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // PHOTO_TEXT is the fallback when the item is null or its bizItemType
                            // names no ChatMessageConsType constant, since valueOf throws in both
                            // cases.
                            ChatMessageConsType consType = ChatMessageConsType.PHOTO_TEXT;
                            try {
                                consType = ChatMessageConsType.valueOf(docServiceItemRes.getBizItemType());//服务枚举
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            jsonIntent.put("consType", consType.getName());//传递所选的框架枚举类型

                            ((WellebexBaseActivity) mContext).openNewActivity(OnlinetreatActionContants
                                    .ACTION_ONLINETREAT_DIS_DESC_A1.val(), jsonIntent);
                        }
                    } else {// 去使用复诊卡
                        // Reached when the button shows any text other than quick-consult, which
                        // in the switch above is the use-card text set for REVISIT.
                        requestUsableCard();
                    }
                }
            });
        }
    }

    /**
     * 请求获取可用的复诊卡
     */
    private void requestUsableCard() {
        ((WellebexBaseActivity) mContext).showProgressDialog(mContext);
        // The progress dialog opened above is closed in both callbacks. Only cards in the NORMAL
        // state for this doctor are requested, and the other filters are passed as null.
        List<String> revisiStatusList = new ArrayList<String>();// 状态集合
        revisiStatusList.add("NORMAL");// 获取使用中状态：NORMAL
        UserOrderCenterRequestManager.getMyResivitList(mContext, docDetailRes.getDocId(), null, revisiStatusList, null, null, new IHttpRequestListener<RevisitCardListRes>() {

            @Override
            public void onSuccess(RevisitCardListRes response, List<RevisitCardListRes> list, String originalJson) {
                ((WellebexBaseActivity) mContext).cancelProgressDialog();
                // A null response or a null or empty card list shows the no-usable-card toast;
                // otherwise the cards are handed on.
                List<RevisitCardRes> cardList = response == null ? null : response.getList();
                if (Handler_Verify.isListTNull(cardList)) {
                    ToastUtil.showCustomToast(mContext, R.string.wellebex_revisit_no_usable_card_toast);
                } else {
                    gotoUseRevisitCard(cardList);
                }
            }

            @Override
            public void onFail(String resultKind, String errMessage) {
                ((WellebexBaseActivity) mContext).cancelProgressDialog();
                // The error message from the request is shown as is.
                ToastUtil.showCustomToast(mContext, errMessage);
            }
        });
    }

    /**
     * 去使用复诊卡
     * @param usableCardList
     */
    private void gotoUseRevisitCard(List<RevisitCardRes> usableCardList) {
        // Nothing happens when either the selected item or the doctor detail is missing. The
        // usable cards are passed with RevisitCardRes's class name as the key, and consType is
        // fixed to REVISIT whatever the item's own type is.
        if (docServiceItemRes != null && docDetailRes != null) {
            BaseJSONObject jsonIntent = new BaseJSONObject();
            jsonIntent.put("hosId", docDetailRes.getHosId());
            jsonIntent.put("doctorId", docDetailRes.getDocId());
            jsonIntent.put("consType", ChatMessageConsType.REVISIT.getName());
            jsonIntent.put(RevisitCardRes.class.getName(), usableCardList);
            ((WellebexBaseActivity) mContext).openNewActivity(OnlinetreatActionContants
                    .ACTION_ONLINETREAT_DIS_DESC_A1.val(), jsonIntent);
        }
    }

    /**
     * 购买复诊卡
     */
    private void gotoBuyRevisitCard() {
        if (docServiceItemRes != null && docDetailRes != null) {
            BaseJSONObject json = new BaseJSONObject();
            // The dcbId key has the same text as DoctorContants.BUNDLE_DATA_DCBID and carries the
            // selected item's id. The doctor detail and statistics go under their class names so
            // the purchase page can read them back.
            json.put("dcbId", docServiceItemRes.getBizItemId());
            json.put("docId", docDetailRes.getDocId());
            json.put(DocDetailRes.class.getName(), docDetailRes);
            json.put(DocStatisticsInfoRes.class.getName(), statisticsInfoRes);
            ((WellebexBaseActivity) mContext).openNewActivity(RevisitActionContants
                    .ACTION_REVISIT_BUYCARD_DETAIL_V1.val(), json);
        }
    }

    // 获取屏幕宽度
    private int getWindowWith() {
        // Uses the system display metrics, so this is the full screen width in pixels, not this
        // window's width.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    // 获取屏幕高度
    private int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

}
