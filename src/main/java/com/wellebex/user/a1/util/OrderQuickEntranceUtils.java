/*
 * Collects the order-center list's quick actions behind one lazily created instance: paying,
 * cancelling a registration, deleting an order, rating a hospital or doctor, closing a
 * registrable-doctor notice, cancelling a hold order and opening a doctor page. Most actions run
 * as a chain: a confirmation dialog, then a network request, then a callback. The registration
 * flows first fetch the registration detail and branch on what it holds. Callers pass in the list
 * view, its adapter and sometimes the paged data model, and success callbacks reload that list
 * with autoLoadData and notifyDataSetChanged. The only state the actions share is the static
 * primary colour used to tint dialog buttons.
 */
package com.wellebex.user.a1.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.RelativeLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.CommentActionContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.enums.OrderCenterOrderType;
import com.wellebex.comment.a1.dialog.CommentTypeDialog;
import com.wellebex.comment.a1.emuns.CommentType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.request.OrderDeleteRequestManager;
import com.wellebex.netbus.a1.request.RegHoldServiceManager;
import com.wellebex.netbus.a1.request.RegRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.request.UserOrderCenterRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocRegistrableNoticeRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterListRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRes;
import com.wellebex.netbus.a1.response.register.RegCancleHoldOrderRes;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.pay.a1.util.PayUtil;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;
import com.wellebex.ui.materialdialogs.GravityEnum;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

/**
 * Lazy singleton of order-center quick actions (pay, cancel registration, delete, rate, close
 * notices); every flow that casts its Context expects a WellebexBaseActivity.
 */
public class OrderQuickEntranceUtils {

    /**
     * Read once from the application's resources when this class is initialised, so the Ioc
     * application must exist before the first use of this class; every confirmation dialog below
     * tints its buttons with it.
     */
    private static int sColorPrimary = Ioc.getIoc().getApplication().getResources().getColor(R.color.wellebex_app_color_primary);

    /**
     * Returns the one shared instance; the nested holder class is initialised on the first call,
     * and the JVM runs that class initialisation only once even with concurrent callers.
     */
    public static OrderQuickEntranceUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private OrderQuickEntranceUtils() {
    }

    // 在线支付行为
    public void toPay(final WellebexBaseActivity context, final OrderCenterRes orderCenterRes) {
        // Registration orders need their detail fetched before payment can start; every other
        // business type goes straight to OrderCenterOpenAyUtils with the list entry.
        String bizType = orderCenterRes.getBizType();
        if (OrderCenterOrderType.orderType.REG.status.equals(bizType)) {
            doBeforeRegPay(context, orderCenterRes);
        } else {
            OrderCenterOpenAyUtils.getInstance().goNewActivity(context, orderCenterRes);
        }
    }

    // 挂号支付，在请求挂号详情之后再启动支付交互组件
    private void doBeforeRegPay(final WellebexBaseActivity context, final OrderCenterRes orderCenterRes) {
        // Shown here and hidden in both callbacks, so it covers exactly the detail request.
        context.showProgressDialog(context);

        RegRequestManager.getRegDetailRes(context, orderCenterRes.getBizId(), new IHttpRequestListener<RegDetailRes>() {
            @Override
            public void onSuccess(RegDetailRes regDetailRes, List<RegDetailRes> dataList, String html) {
                context.cancelProgressDialog();
                // With a detail, PayUtil starts the registration payment from it.
                if (regDetailRes != null) {
                    PayUtil.gotoRegPay(context, regDetailRes, null);//请求支付详情成功 准备跳转
                } else {
                    // With a null detail, the fallback opens the registration pay action carrying
                    // only the order's business id under the payBizId key.
                    BaseJSONObject jsonObject = new BaseJSONObject();
                    jsonObject.put("payBizId", orderCenterRes.getBizId());//传递支付过程所需要的目标id
                    context.openNewActivity(RegisterActionContants.ACTION_REG_PAY_A1.val(), jsonObject);//失败回退原来的路线
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure nothing opens; the server's message is shown as a toast.
                context.cancelProgressDialog();
                ToastUtil.showCustomToast(context, errMsg);
            }
        });
    }

    // 退号处理
    public void getCancelRegHttp(final Context context, final Long bizId,
                                 final PagedListViewDataAdapter<OrderCenterRes> mAdapter,
                                 final RefreshAndMoreListView orderCenterListView,
                                 final RelativeLayout bottomQuickEntryRL) {
        // Public entry of the cancel-registration chain: step one fetches the detail, then a
        // follow-up-cost dialog or a plain confirm dialog appears, and step three sends the
        // cancellation and reloads the list.
        doBackNumStepOne(context, bizId, mAdapter, orderCenterListView, bottomQuickEntryRL);
    }

    /**
     * Turns the order's bizId into the regId and patId that the cancellation request needs, by
     * fetching the registration detail.
     */
    private void doBackNumStepOne(final Context context, final Long bizId,
                                  final PagedListViewDataAdapter<OrderCenterRes> mAdapter,
                                  final RefreshAndMoreListView orderCenterListView,
                                  final RelativeLayout bottomQuickEntryRL) {

        ((WellebexBaseActivity) context).showProgressDialog(context);

        RegRequestManager.getRegDetailRes(context, bizId, new IHttpRequestListener<RegDetailRes>() {
            @Override
            public void onSuccess(RegDetailRes regDetailRes, List<RegDetailRes> dataList, String html) {
                ((WellebexBaseActivity) context).cancelProgressDialog();
                //有复诊费用时先提示复诊费用，否则直接确认退号
                if (regDetailRes != null && "Y".equals(regDetailRes.getHfucFlag())) {
                    // Example: hfucFlag "Y" shows the follow-up-cost warning first; "N" or null
                    // goes straight to the yes/no confirm; a null detail only hides the progress
                    // dialog and shows nothing further.
                    doBackNumStepTwo(context, regDetailRes.getRegId(), regDetailRes.getPatId(), orderCenterListView, mAdapter, bottomQuickEntryRL);
                } else if (regDetailRes != null) {
                    showComfirmDialog(context, regDetailRes.getRegId(), regDetailRes.getPatId(), orderCenterListView, mAdapter, bottomQuickEntryRL);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ((WellebexBaseActivity) context).cancelProgressDialog();
                ToastUtil.showCustomToast(context, errMsg);
            }
        });
    }

    /**
     * Warns that a follow-up cost applies; only the positive button continues to the cancellation
     * request, and the negative button or dismissing leaves the registration as it is.
     */
    private void doBackNumStepTwo(final Context context, final long regId,
                                  final long patId,
                                  final RefreshAndMoreListView orderCenterListView,
                                  final PagedListViewDataAdapter<OrderCenterRes> mAdapter,
                                  final RelativeLayout bottomQuickEntryRL) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.content(context.getString(R.string.wellebex_reg_return_follow_up_cost_hint));
        builder.negativeText(context.getString(R.string.wellebex_dialog_cancel_hint));
        builder.positiveText(context.getString(R.string.wellebex_dialog_confirm_hint));
        // Both buttons share the primary colour, as in the other dialogs of this class.
        builder.positiveColor(sColorPrimary);
        builder.negativeColor(sColorPrimary);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                doBackNumStepThree(context, regId, patId, orderCenterListView, mAdapter, bottomQuickEntryRL);
                super.onNegative(dialog);
            }
        });
        builder.show();
    }

    /**
     * Sends the cancellation for the given registration and patient and, on success, makes the
     * list load again from the server.
     */
    private void doBackNumStepThree(final Context context, final Long regId, final Long patId, final RefreshAndMoreListView refreshAndMoreListView,
                                    final PagedListViewDataAdapter<OrderCenterRes> orderCenterResPagedListViewDataAdapter,
                                    final RelativeLayout bottomQuickEntryRL) {
        ((WellebexBaseActivity) context).cancelProgressDialog();

        RegRequestManager.getRegCancelRes(context, regId, patId, new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String data, List<String> dataList, String html) {
                // autoLoadData starts a fresh load of the list, and notifyDataSetChanged redraws
                // with whatever the adapter holds now.
                refreshAndMoreListView.autoLoadData();
                orderCenterResPagedListViewDataAdapter.notifyDataSetChanged();
                ((WellebexBaseActivity) context).cancelProgressDialog();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ((WellebexBaseActivity) context).cancelProgressDialog();
                ToastUtil.showCustomToast(context, errMsg);
            }
        });
    }

    /**
     * Here the positive button shows the "no" hint and the negative shows "yes", which is why the
     * cancellation hangs off onNegative; relabelling one side without moving the callback would
     * cancel on the wrong button.
     */
    private void showComfirmDialog(final Context context, final long regId, final long patId,
                                   final RefreshAndMoreListView orderCenterListView,
                                   final PagedListViewDataAdapter<OrderCenterRes> mAdapter,
                                   final RelativeLayout bottomQuickEntryRL) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.content(context.getString(R.string.wellebex_order_sure_backnum));
        builder.positiveText(context.getString(R.string.wellebex_common_dialog_no_hint));
        builder.negativeText(context.getString(R.string.wellebex_common_dialog_yes_hint));
        builder.positiveColor(sColorPrimary);
        builder.negativeColor(sColorPrimary);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                // Reached only from the "yes" button, so "no" or dismissing sends nothing.
                doBackNumStepThree(context, regId, patId, orderCenterListView, mAdapter, bottomQuickEntryRL);
                super.onNegative(dialog);
            }
        });
        builder.show();
    }

    // 删除一条订单
    public void delOrder(final Context context, final Long bizId, final String bizType, final PagedListViewDataAdapter<OrderCenterRes> mAdapter,
                         final RefreshAndMoreListView refreshAndMoreListView, final PagedListDataModel<OrderCenterRes> pagedListDataModel,
                         final int mPageNum, final int mPageSize, final LoadMoreListView orderCenterLV, final int mCurrentPosition, final String searchType) {
        // Asks before deleting; only the positive button, labelled with the "yes" hint, goes on to
        // the delete request.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.content(context.getString(R.string.wellebex_order_sure_del));
        builder.negativeText(context.getString(R.string.wellebex_common_dialog_no_hint));
        builder.positiveText(context.getString(R.string.wellebex_common_dialog_yes_hint));
        builder.positiveColor(sColorPrimary);
        builder.negativeColor(sColorPrimary);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                doDeleteOrderStepOne(context, bizId, bizType, mAdapter, refreshAndMoreListView, pagedListDataModel, mPageNum, mPageSize, orderCenterLV, mCurrentPosition, searchType);
            }
        });
        builder.show();
    }

    /**
     * Deletes one order by business id and type, then refreshes the list and scrolls back to the
     * row the user acted on.
     */
    private void doDeleteOrderStepOne(final Context context, final Long bizId, final String bizType,
                                      final PagedListViewDataAdapter<OrderCenterRes> mAdapter,
                                      final RefreshAndMoreListView refreshAndMoreListView,
                                      final PagedListDataModel<OrderCenterRes> pagedListDataModel,
                                      final int mPageNum, final int mPageSize, final
                                      LoadMoreListView orderCenterLV,
                                      final int mCurrentPosition, final String searchType) {

        ((WellebexBaseActivity) context).showProgressDialog(context);

        // The time-aware listener also hands over a message and the server time alongside the
        // result.
        OrderDeleteRequestManager.getOrderDeleteRes(context, bizId, bizType, new IHttpRequestTimeListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean, List<Boolean> dataList, String html, String msg, String nowTime) {
                ((WellebexBaseActivity) context).cancelProgressDialog();
                // 删除成功后刷新列表并回到原来的位置
                orderCenterLV.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting to the list view runs this block on its message queue after the
                        // callback returns; notify, then reload, then
                        // setSelection(mCurrentPosition) returns to the same row index, e.g. row
                        // 12 if the user deleted from row 12.
                        mAdapter.notifyDataSetChanged();
                        refreshAndMoreListView.autoLoadData();
                        orderCenterLV.setSelection(mCurrentPosition);
                    }
                });

            }

            @Override
            public void onFail(String kind, String errMsg) {
                ((WellebexBaseActivity) context).cancelProgressDialog();
                ToastUtil.showCustomToast(context, errMsg);
            }
        });
    }

    /**
     * Loads one page of the order-center list for the current hospital into the paged data model,
     * then redraws and restores the scroll position.
     */
    private void doDeleteOrderEvent(final Context context,
                                    final PagedListDataModel<OrderCenterRes> pagedListDataModel,
                                    final String bizType,
                                    final PagedListViewDataAdapter<OrderCenterRes> mAdapter,
                                    final RefreshAndMoreListView refreshAndMoreListView,
                                    final int mPageNum,
                                    final int mPageSize,
                                    final int mCurrentPosition,
                                    final String searchType,
                                    final LoadMoreListView orderCenterLV) {

        Long hosId = WellebexServerManager.getWellebexHosDigital();
        // A page size of -1 falls back to 7 rows; for example mPageSize 10 asks for 10 rows of
        // page mPageNum, while -1 asks for 7.
        UserOrderCenterRequestManager.getOrderCenterList(context, hosId, (mPageSize == -1) ? 7 : mPageSize, mPageNum, searchType, new IHttpRequestListener<OrderCenterListRes>() {
            @Override
            public void onSuccess(OrderCenterListRes orderCenterListRes, List<OrderCenterListRes> dataList, String html) {
                // A non-empty page is added with the server's total and the flag true.
                if (orderCenterListRes != null
                        && !Handler_Verify.isListTNull(orderCenterListRes.getList())) {
                    pagedListDataModel.addRequestResult(orderCenterListRes.getList(),
                            orderCenterListRes.getTotal(), true);
                } else {
                    // A null response or empty list counts as a failed load: loadFail marks it,
                    // then an empty result with total 0 and the flag false is recorded.
                    pagedListDataModel.loadFail();
                    pagedListDataModel.addRequestResult(null, 0, false);
                }

                // Redraw and reselect are posted to the list so they run after the model update
                // above.
                orderCenterLV.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                        orderCenterLV.setSelection(mCurrentPosition);
                    }
                });
                ((WellebexBaseActivity) context).cancelProgressDialog();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ((WellebexBaseActivity) context).cancelProgressDialog();
                // On a request failure the model is marked failed and the list is asked to load
                // again before the error toast.
                pagedListDataModel.loadFail();
                refreshAndMoreListView.autoLoadData();
                ToastUtil.showCustomToast(context, errMsg);
            }
        });
    }

    // 供挂号满意度
    public void getHosSatisfiedRes(final Context context, Long payBizId, final Integer type, String module, String paramcode, Integer channel) {
        ((WellebexBaseActivity) context).showProgressDialog(context);
        // The registration detail comes first because the parameter lookup needs its hospital id
        // and the rating link needs its patient, pc and registration ids.
        RegRequestManager.getRegDetailRes(context, payBizId, new IHttpRequestListener<RegDetailRes>() {

            @Override
            public void onSuccess(RegDetailRes regDetailRes, List<RegDetailRes> dataList, String html) {
                // A null success result only hides the progress dialog, like the other callers.
                if (regDetailRes == null) {
                    ((WellebexBaseActivity) context).cancelProgressDialog();
                    return;
                }
                // Reads an app parameter by module and paramcode for that hospital; the progress
                // dialog stays up across both requests and is hidden in whichever callback ends
                // the chain.
                SystemRequestManager.getAppParamsRes(context, regDetailRes.getHosId(), module, paramcode, channel, new IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                        ((WellebexBaseActivity) context).cancelProgressDialog();
                        // Only type 2 with a non-blank first configured value opens a page; any
                        // other type, an empty list or a blank value just hides the dialog.
                        if (2 == type && !Handler_Verify.isListTNull(dataList) && !Handler_String.isBlank(dataList.get(0).getValue())) {//type为2时读取配置的评价地址
                            String evaluateURL = dataList.get(0).getValue();
                            // Any format placeholders in the configured value receive the app's
                            // hospital id; the query appended below adds the registration's ids,
                            // e.g. hosId 1, patId 2, pcId 3 and regId 4 give
                            // "?hosId=1&patId=2&pcId=3&regId=4".
                            String serverPath = String.format(evaluateURL, WellebexServerManager.getWellebexHosId());
                            StringBuffer sb = new StringBuffer();
                            sb.append(serverPath);
                            sb.append("?hosId=");
                            sb.append(regDetailRes.getHosId());
                            sb.append("&patId=");
                            sb.append(regDetailRes.getPatId());
                            sb.append("&pcId=");
                            sb.append(regDetailRes.getPcId());
                            sb.append("&regId=");
                            sb.append(regDetailRes.getRegId());
                            BaseJSONObject param = new BaseJSONObject();
                            // The built link goes to the web action under the articlelUrl key.
                            param.put("articlelUrl", sb);
                            ((WellebexBaseActivity) context).openNewActivity(CommentActionContants.ACTION_WEB_A1.val(), param);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        ((WellebexBaseActivity) context).cancelProgressDialog();
                        ToastUtil.showCustomToast(context, errMsg);
                    }
                });
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ((WellebexBaseActivity) context).cancelProgressDialog();
                ToastUtil.showCustomToast(context, errMsg);
            }
        });
    }

    // 供医生满意度
    public void getDocSatisfiedRes(final Context context, final OrderCenterRes orderCenterRes) {
        String orderCenterResBizType = orderCenterRes.getBizType();
        // Registration orders need the detail request to get the registration and doctor fields;
        // the other business types build the comment dialog straight from the list entry.
        if (OrderCenterOrderType.orderType.REG.status.equals(orderCenterResBizType)) {
            RegRequestManager.getRegDetailRes(context, orderCenterRes.getBizId(), new IHttpRequestListener<RegDetailRes>() {
                @Override
                public void onSuccess(RegDetailRes regDetailRes, List<RegDetailRes> dataList, String html) {
                    ((WellebexBaseActivity) context).cancelProgressDialog();
                    if (regDetailRes != null) {
                        showDocCommemntDialog(CommentType.REGISTER, context, regDetailRes.getRegId(), regDetailRes.getHosId(),
                                regDetailRes.getDocId(), regDetailRes.getDocName(), regDetailRes.getMediLevelName(), regDetailRes.getHeadPhoto());
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    ((WellebexBaseActivity) context).cancelProgressDialog();
                    ToastUtil.showCustomToast(context, errMsg);
                }
            });
        } else if (OrderCenterOrderType.orderType.OLT.status.equals(orderCenterResBizType)) {
            // Online-treatment orders are rated as ONLINE_TREAT, and every remaining type falls to
            // CONSULT below.
            showDocCommemntDialog(CommentType.ONLINE_TREAT, context, orderCenterRes.getBizId(), orderCenterRes.getHosId(),
                    orderCenterRes.getDocId(), orderCenterRes.getDocName(), orderCenterRes.getMediLevelName(), orderCenterRes.getHeadPhoto());
        } else {
            showDocCommemntDialog(CommentType.CONSULT, context, orderCenterRes.getBizId(), orderCenterRes.getHosId(),
                    orderCenterRes.getDocId(), orderCenterRes.getDocName(), orderCenterRes.getMediLevelName(), orderCenterRes.getHeadPhoto());
        }
    }

    /**
     * Wraps the ids and doctor display fields in a CommentEntity; regId holds the registration id
     * for REGISTER and the order's bizId for the other two types.
     */
    private void showDocCommemntDialog(CommentType commentType, Context context, long regId, long hosId, long docId,
                                       String docName, String mediLevelName, String headPhoto) {
        CommentEntity commentEntity = new CommentEntity(regId, commentType, hosId, docId, docName, mediLevelName, headPhoto);
        // The dialog receives the entity before show, so it opens already set to that order and
        // doctor.
        new CommentTypeDialog(context).setCommentEntity(commentEntity).show();
    }

    // 关闭可挂号提醒
    public void closeNotice(final Context context, @NonNull final long usdId, final RefreshAndMoreListView orderCenterListView,
                            final PagedListViewDataAdapter<OrderCenterRes> mAdapter) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.contentGravity(GravityEnum.CENTER);
        builder.content(context.getString(R.string.wellebex_reg_cancle_notify));
        builder.positiveText(context.getString(R.string.wellebex_dialog_cancle_iknow));
        builder.positiveColor(sColorPrimary);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

                ((WellebexBaseActivity) context).showProgressDialog(context);

                // Sends the notice state false for usdId; the list reloads only after the server
                // accepts the change.
                DocRequestManager.setRegistrableNoticeState(context, false, null, null, usdId, new IHttpRequestListener<DocRegistrableNoticeRes>() {
                    @Override
                    public void onSuccess(DocRegistrableNoticeRes docRegistrableNoticeRes,
                                          List<DocRegistrableNoticeRes> dataList, String html) {
                        // Reload then redraw, the same order used by the other success callbacks
                        // here.
                        orderCenterListView.autoLoadData();
                        mAdapter.notifyDataSetChanged();
                        ((WellebexBaseActivity) context).cancelProgressDialog();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        ((WellebexBaseActivity) context).cancelProgressDialog();
                        ToastUtil.showCustomToast(context, errMsg);
                    }
                });
            }
        });
        builder.show();
    }

    // 确认后取消挂号预约单
    public void cancleNotify(final Context context, @NonNull final long aroId, final RefreshAndMoreListView refreshAndMoreListView,
                             final PagedListViewDataAdapter<OrderCenterRes> orderCenterResPagedListViewDataAdapter) {
        // Confirms before cancelling a hold order; the negative button refuses and keeps it, and
        // only the positive button calls doCancleRegAroEvent.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.contentGravity(GravityEnum.CENTER);
        builder.content(context.getString(R.string.wellebex_reg_aro_warn_of_cancle_aro));
        builder.negativeText(context.getString(R.string.wellebex_reg_aro_refuse));
        builder.positiveText(context.getString(R.string.wellebex_reg_cancle_aro));
        builder.positiveColor(sColorPrimary);
        builder.negativeColor(sColorPrimary);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                doCancleRegAroEvent(context, aroId, refreshAndMoreListView, orderCenterResPagedListViewDataAdapter);
            }
        });
        builder.show();
    }

    /**
     * Sends the hold-order cancellation for aroId and reloads the list once it succeeds.
     */
    private void doCancleRegAroEvent(final Context context, @NonNull final long aroId, final RefreshAndMoreListView refreshAndMoreListView,
                                     final PagedListViewDataAdapter<OrderCenterRes> orderCenterResPagedListViewDataAdapter) {

        ((WellebexBaseActivity) context).showProgressDialog(context);

        // Only success or failure drives the result here; the response body is not read.
        RegHoldServiceManager.getRegCancleOrderDetail(context, aroId, new IHttpRequestListener<RegCancleHoldOrderRes>() {
            @Override
            public void onSuccess(RegCancleHoldOrderRes regCancleHoldOrderRes, List<RegCancleHoldOrderRes> dataList, String html) {
                refreshAndMoreListView.autoLoadData();
                orderCenterResPagedListViewDataAdapter.notifyDataSetChanged();
                ((WellebexBaseActivity) context).cancelProgressDialog();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ((WellebexBaseActivity) context).cancelProgressDialog();
                ToastUtil.showCustomToast(context, errMsg);
            }
        });
    }

    // 进入医生详情界面
    public void goDoctorDetail(@NonNull Context context, Long docId) {
        // Opens the doctor detail screen with the id under the doctorId key; the Context must be a
        // WellebexBaseActivity for the cast below.
        BaseJSONObject params = new BaseJSONObject();
        params.put("doctorId", docId);
        ((WellebexBaseActivity) context).openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), params);
    }

    /**
     * Holds the instance so it is built on the first getInstance call rather than when the outer
     * class loads.
     */
    private static class Holder {
        private static final OrderQuickEntranceUtils INSTANCE = new OrderQuickEntranceUtils();
    }

}
