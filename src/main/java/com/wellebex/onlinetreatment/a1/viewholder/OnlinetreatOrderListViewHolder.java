/*
 * Binds one online-treatment order row in a paged list, choosing what the row means by the
 * classType given at construction. When classType matches the OLT class type, the row shows a
 * registration order: its price is the registration fee plus the service fee, and its status is
 * worked out from registration, payment and countdown codes. Otherwise the row shows a
 * consultation, with its consultation price and the server's status name. createView must run
 * before showData, because showData writes into the views that createView looks up. The query
 * button and the row body report back through the item listener with codes 1 and 2, and the
 * comment button opens a rating dialog.
 */
package com.wellebex.onlinetreatment.a1.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.util.DateUtil;
import com.wellebex.comment.a1.dialog.CommentTypeDialog;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.comment.a1.emuns.CommentType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.onlinetreatment.a1.listener.OnlinetreatAdissionItemClickListener;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The lint suppression covers the inflate call in createView, which passes a null parent.
 */
@SuppressLint("InflateParams")
public class OnlinetreatOrderListViewHolder extends ViewHolderBase<OnlineRegRes> {

    private final PagedListViewDataAdapter<OnlineRegRes> adapter;

    private RoundedImageView itemRoundImageHead;
    private TextView itemTvPatName;
    private TextView itemTvTime;
    private TextView itemTvDocName;
    private TextView itemTvDocTitle;
    private TextView itemTvTip;
    private TextView itemTvCost;
    private TextView itemBtnQuery;
    private TextView itemBtnAccess;
    private LinearLayout docLlContent;
    private TextView itemTvConsultType;
    private TextView itemTvRegState;

    private final String priceFormat = "\u00A5%s";

    /**
     * Compared case-insensitively against the OLT class type to pick the registration path, and
     * passed to OnlineChatUtil.isConsult to pick consultation-only fields; it is fixed for the
     * holder's lifetime.
     */
    private final String classType;

    private DisplayImageOptions options;

    private WellebexBaseActivity context;
    /**
     * Receives code 1 from the query button and code 2 from the row body, each together with the
     * bound item.
     */
    private OnlinetreatAdissionItemClickListener listener;

    public OnlinetreatOrderListViewHolder(WellebexBaseActivity context, PagedListViewDataAdapter<OnlineRegRes> adapter,
                                          String classType, DisplayImageOptions options, OnlinetreatAdissionItemClickListener listener) {
        this.context = context;
        this.adapter = adapter;
        this.classType = classType;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflates the row with no parent, then caches every child view in fields so showData can
        // fill them on each bind without looking them up again.
        View view = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_adission_a1, null);
        itemTvPatName = (TextView) view.findViewById(R.id.itemTvPatName);
        itemTvTime = (TextView) view.findViewById(R.id.itemTvTime);
        itemTvDocName = (TextView) view.findViewById(R.id.itemTvDocName);
        itemTvDocTitle = (TextView) view.findViewById(R.id.itemTvDocTitle);
        itemTvCost = (TextView) view.findViewById(R.id.itemTvCost);
        itemTvTip = (TextView) view.findViewById(R.id.itemTvTip);
        itemRoundImageHead = (RoundedImageView) view.findViewById(R.id.itemRoundImageHead);
        itemBtnAccess = (TextView) view.findViewById(R.id.itemBtnAccess);
        itemBtnQuery = (TextView) view.findViewById(R.id.itemBtnQuery);
        docLlContent = (LinearLayout) view.findViewById(R.id.docLlContent);
        itemTvConsultType = (TextView) view.findViewById(R.id.itemTvConsultType);
        itemTvRegState = (TextView) view.findViewById(R.id.itemTvRegState);
        return view;
    }

    @Override
    public void showData(int position, final OnlineRegRes itemData, View convertView) {
        ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), itemRoundImageHead, options);
        itemTvPatName.setText(Handler_String.isEmpty(itemData
                .getPatName()) ? "" : itemData.getPatName());
        // Uses the expected time when it is present and falls back to the creation time, then cuts
        // the timestamp down to the date through DateUtil.
        String time = itemData.getExpectTime();
        if (Handler_String.isEmpty(time)) {
            time = itemData.getCreateTime();
        }
        itemTvTime.setText(DateUtil.changeYMDHMS_TO_YMD(time));

        double price;
        String tipState;
        // The query button is hidden on every bind, even though a click listener is attached to it
        // further down.
        itemBtnQuery.setVisibility(View.GONE);
        // Registration path: for example, regFee 10 and serviceFee 2.5 give a price of 12.5. Both
        // the status label and its color come from getRegStatus, which may return null.
        if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            price = itemData.getRegFee() + itemData.getServiceFee();
            tipState = getRegStatus(itemData, itemData.getRegStatus(), itemData.getPayStatus(), itemData.getPayCountDown());
        } else {
            // Consultation path: the label is the server-supplied status name, and
            // showConsNameColor only sets its color.
            price = itemData.getConsPrice();
            tipState = itemData.getConsStatusName();
            showConsNameColor(itemData.getConsStatus());

            // Triage and GREAT_PAT consultations hide the price and the consultation type. Other
            // consultations show both again, which undoes any hiding left on a reused row.
            if (ChatMessageConsType.TRIAGE_CONSULT.getName().equals(itemData.getConsType())
                    || ChatMessageConsType.GREAT_PAT.getName().equals(itemData.getConsType())) {
                itemTvCost.setVisibility(View.GONE);
                itemTvConsultType.setVisibility(View.GONE);
            } else {
                itemTvCost.setVisibility(View.VISIBLE);
                itemTvConsultType.setVisibility(View.VISIBLE);
            }
        }
        itemTvRegState.setText(tipState);

        itemTvDocName.setText(itemData.getDocName());
        // For consultations, the second consultation section name is preferred. A null value, or a
        // non-consult classType, falls back to the section name; an empty string is kept as is,
        // because only null is checked.
        String docTitle = null;

        if (OnlineChatUtil.isConsult(classType)) {
            docTitle = itemData.getConSectName2();
        }
        if (docTitle == null) {
            docTitle = itemData.getSectName();
        }

        itemTvDocTitle.setText(docTitle);
        String tip = itemData.getPatWords();
        itemTvTip.setText(TextUtils.isEmpty(tip) ? "" : tip);
        // Formats the summed or consultation price to two decimals before the currency sign is
        // added.
        itemTvCost.setText(String.format(priceFormat, Handler_String.keepDecimal(price, 2)));
        // Non-consult rows hide the consultation type; consult rows show its name, or an empty
        // string when the name is blank.
        if (!OnlineChatUtil.isConsult(classType)) {
            itemTvConsultType.setVisibility(View.GONE);
        } else {
            itemTvConsultType.setText(Handler_String.isBlank(itemData.getConsTypeName()) ? "" : itemData.getConsTypeName());
        }

        // 评价按钮
        initCommentButton(itemData);

        // The query button reports code 1 with the bound item.
        itemBtnQuery.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onItemSelected(1, itemData);
            }
        });

        // For registrations, the row body always opens the item with code 2. For consultations, it
        // first checks the end type and then the status.
        docLlContent.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
                    if (listener != null) {
                        listener.onItemSelected(2, itemData);
                    }
                } else {
                    String consStatus = itemData.getConsStatus();//会话状态
                    String endType = itemData.getEndType();//结束类型
                    // An INVALID end type takes precedence over any status and only shows a toast.
                    if(OnlineChatEnums.ConsEndType.INVALID.toString().equals(endType)) {
                        ToastUtil.showCustomToast(context, R.string.wellebex_onlinetreat_order_invalid_hint);
                    } else if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.status.equals(consStatus)
                            || OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consStatus)
                            || OnlineChatEnums.OnlineChatConsStatus.EXPIRED.status.equals(consStatus)
                            || OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consStatus)) {
                        //在会话中，直接进入
                        if (listener != null) {
                            // Reached for CONSULTING, FINISH, EXPIRED or EXC_CLOSE status. Any
                            // other status that is not a new triage or GREAT_PAT consultation
                            // falls through with no action.
                            listener.onItemSelected(2, itemData);
                        }
                    } else if ((ChatMessageConsType.TRIAGE_CONSULT.getName().equals(itemData.getConsType())
                            || ChatMessageConsType.GREAT_PAT.getName().equals(itemData.getConsType()))
                            && OnlineChatEnums.OnlineChatConsStatus.NEW.status.equals(consStatus)) {
                        //分诊类新会话仅提示
                        ToastUtil.showCustomToast(context, R.string.wellebex_onlinetreat_triage_new_hint);
                    }
                }
            }
        });
    }

    /**
     * 评价状态为空或OTHER时不显示，可评价时按钮可点击
     */
    @SuppressWarnings("ConstantConditions")
    private void initCommentButton(final OnlineRegRes itemData) {
        // The mapped state may be null; a null state hides the button and clears its text further
        // down.
        CommentStateType commentStateType = CommentStateType.getCommentStateTypeByCode(itemData.getCmtFlag());
        if (CommentStateType.isCanComment(commentStateType)) {
            itemBtnAccess.setEnabled(true);
            itemBtnAccess.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    long id;
                    // Consultations are rated by consId with CommentType.CONSULT, and other orders
                    // by regId with ONLINE_TREAT.
                    if (OnlineChatUtil.isConsult(classType)) {
                        id = itemData.getConsId();
                    } else {
                        id = itemData.getRegId();
                    }

                    CommentType commentType = OnlineChatUtil.isConsult(classType) ? CommentType.CONSULT : CommentType.ONLINE_TREAT;
                    // The entity carries the hospital, doctor, level name and photo that the
                    // dialog needs; a new dialog is built on every click.
                    CommentEntity commentEntity = new CommentEntity(id, commentType
                            , itemData.getHosId(), itemData.getDocId(), itemData.getDocName(), itemData.getMediLevelName()
                            , itemData.getHeadPhoto());
                    CommentTypeDialog commentTypeDialog = new CommentTypeDialog(context);
                    commentTypeDialog.setCommentEntity(commentEntity).show();
                }
            });
        } else {
            // A disabled view does not deliver clicks, so a listener set during an earlier bind
            // has no effect.
            itemBtnAccess.setEnabled(false);
        }

        itemBtnAccess.setVisibility(commentStateType == null || commentStateType == CommentStateType.OTHER ? View.GONE : View.VISIBLE);
        itemBtnAccess.setText(commentStateType == null ? null : commentStateType.getName());
    }


    /**
     * 获取挂号状态
     */
    private String getRegStatus(OnlineRegRes onlineRes, int regStatus, int payStatus, int payCountDown) {
        // Labels in the primary color mark states still open or in progress, and the grey ones
        // mark ended, failed or refunded states.
        String regStatusName = null;
        // Branch order settles overlaps: payment-status codes 1 and 3 are checked before regStatus
        // 2, so regStatus 2 with payStatus 3 reads as payment failed rather than timed out.
        // Awaiting payment needs regStatus 1, payStatus 0 and countdown 1; the same pair with
        // countdown -1 reads as expired.
        if (regStatus == 1 && payStatus == 0 && payCountDown == 1) {
            regStatusName = "待支付";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
        } else if (1 == payStatus) {
            regStatusName = "支付中";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
        } else if (3 == payStatus) {
            regStatusName = "支付失败";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (regStatus == 2) {
            regStatusName = "支付超时";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (4 == payStatus) {
            regStatusName = "退款中";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (6 == payStatus) {
            regStatusName = "退款失败";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (payStatus == 5) {
            regStatusName = "已退款";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (regStatus == 5) {
            regStatusName = "已关闭";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (regStatus == 1 && payStatus == 0 && payCountDown == -1) {
            regStatusName = "已失效";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (regStatus == 1 && payStatus == 2 && onlineRes.getOltStatus() == 0) {
            regStatusName = "待就诊";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
        } else if (onlineRes.getOltStatus() == 1) {
            regStatusName = "就诊中";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
        } else if (regStatus == 9 || regStatus == 4) {
            regStatusName = "已结束";
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        }
        // When no branch matches, null is returned and the text color is left as it was.
        return regStatusName;
    }


    /**
     * Only sets the label color for consultations: NEW and CONSULTING get the primary color, while
     * closed, expired, finished and invalid get grey. Any other status leaves the color unchanged.
     */
    private void showConsNameColor(String consStatus) {
        if (OnlineChatEnums.OnlineChatConsStatus.NEW.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
        } else if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (OnlineChatEnums.OnlineChatConsStatus.EXPIRED.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
        } else if (OnlineChatEnums.OnlineChatConsStatus.FINISH.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (OnlineChatEnums.OnlineChatConsStatus.INVALID.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        }

    }


}
