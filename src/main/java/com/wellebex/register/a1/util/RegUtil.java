/*
 * Static helpers for the registration screens; the class holds no fields and each method works
 * from its arguments. processRegStatus turns an order's expiry, pay type, registration state and
 * pay state into a status label, a colour and optional footer buttons. The startTo methods pack
 * navigation values into a BaseJSONObject and open a register or service-window action through the
 * activity's openNewActivity. startToConsultationActivity first fetches full doctor details
 * asynchronously and only then opens the schedule screen. isCanPay decides from expiry, countdown
 * and pay-start time whether an order may be paid.
 */
package com.wellebex.register.a1.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DoctorDetailRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.a1.response.office.DepartmentVo;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.register.RegDetailRes;

import java.util.List;

/**
 * 挂号模块工具类
 */
public class RegUtil {

    /**
     * 处理不同预约状态挂号单的显示
     *
     * @param context         context
     * @param footerView      底部布局
     * @param regDuringTime   就诊时段
     * @param regCancel       退号
     * @param regPay          支付
     * @param regPraise       赞
     * @param regStatus       挂号状态
     * @param expiredStatus   是否过期
     * @param regState        挂号状态
     * @param payType         线上线下
     * @param payState        支付状态
     * @param payCountDown    支付的倒计时
     * @param isCommented     是否评价
     * @param isCanPay        是否能够支付
     */
    public static void processRegStatus(Context context, View footerView, TextView regDuringTime, TextView regCancel, TextView regPay,
                                        TextView regPraise, TextView regStatus, int expiredStatus, int regState, int payType, int payState,
                                        long payCountDown, CommentStateType isCommented, boolean isCanPay) {
        /**右侧状态处理*/
        //已过期
        if (expiredStatus == BridgeContants.ExpiredStatus.Expired.getCode()) {
            // Expired orders start grey, and only the CancelFail/RegException case below turns
            // red; no expired branch shows the duration, cancel or pay views.
            regStatus.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_54_black_common));
            // Online branches are tested top to bottom and the first match wins, so RefundFail
            // outranks every regState, and the regState/payState pairs must stay above the
            // payState-only checks further down.
            if (payType == BridgeContants.OlPayFlag.OnLine.getCode()) {
                // Worked case: an expired online order with payState RefundFail gets the
                // return-fail hint in grey, while the same order before expiry gets it in red.
                if (payState == BridgeContants.PayStatus.RefundFail.getCode()) {
                    regStatus.setText(context.getString(R.string.wellebex_register_return_fail_hint));
                } else if (regState == BridgeContants.RegStatus.CancelFail.getCode()
                        || regState == BridgeContants.RegStatus.RegException.getCode()) {
                    //退号异常
                    regStatus.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_red));
                    // Tested before the Reserved and AutoBackNumber pairs, so CancelFail or
                    // RegException wins over any payState except RefundFail.
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_reg_exception_hint));
                } else if (regState == BridgeContants.RegStatus.Reserved.getCode() &&
                        payState == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    // Reserved with RefundSuccess shows the reserved hint; if this branch sat
                    // below the payState-only RefundSuccess check, that check would catch it and
                    // show the refunded hint instead.
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_reserved_hint));
                } else if (regState == BridgeContants.RegStatus.AutoBackNumber.getCode() &&
                        payState == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    //退号成功
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));
                } else if (regState == BridgeContants.RegStatus.Visited.getCode()) {
                    //已就诊
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_visited_hint));
                } else if (regState == BridgeContants.RegStatus.BackNumber.getCode() && payState == BridgeContants.PayStatus.NotPay.getCode()) {
                    //已退号
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));
                } else if (regState == BridgeContants.RegStatus.AutoBackNumber.getCode()
                        && payState == BridgeContants.PayStatus.NotPay.getCode()) {
                    //未支付超时
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_time_out_hint));
                } else if (regState == BridgeContants.RegStatus.Reserved.getCode() && payState == BridgeContants.PayStatus.NotPay.getCode()) {
                    //未支付超时
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_time_out_hint));
                } else if (payState == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    //回显字符：已过期
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_expired_hint));
                } else if (payState == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    //已退号
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));
                } else if (payState == BridgeContants.PayStatus.Refunding.getCode()) {
                    //退号中
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_refunding_number_hint));
                } else if (payState == BridgeContants.PayStatus.PayFail.getCode()) {
                    //预约失败
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_reserve_fail_hint));
                } else if (payState == BridgeContants.PayStatus.Paying.getCode()) {
                    //挂号中
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_reging_hint));
                } else {
                    // Any other online combination falls back to the expired hint, so every path
                    // in the expired online chain sets some text.
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_expired_hint));
                }

            } else if (payType == BridgeContants.OlPayFlag.OffLine.getCode()) {
                //线下支付
                if (regState == BridgeContants.RegStatus.Visited.getCode()) {
                    //已就诊
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_visited_hint));
                } else if (regState == BridgeContants.RegStatus.AutoBackNumber.getCode() ||
                        regState == BridgeContants.RegStatus.BackNumber.getCode()) {
                    //已退号
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));
                } else if (regState == BridgeContants.RegStatus.Reserved.getCode() &&
                        payState == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    //预约成功已支付
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_expired_hint));
                } else if (regState == BridgeContants.RegStatus.Reserved.getCode()) {
                    // Reserved without PaySuccess, like the paid case above and the final else,
                    // shows the expired hint, so an expired offline order reads only as visited,
                    // refunded or expired.
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_expired_hint));
                } else {
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_expired_hint));
                }
            }
        } else {
            //未过期
            regStatus.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_54_black_common));
            // This chain has no final else: a combination matching none of it, such as GetedNumber
            // with NotPay, keeps whatever text regStatus already held, in grey; a payType that is
            // neither online nor offline also leaves the text as it was.
            if (payType == BridgeContants.OlPayFlag.OnLine.getCode()) {
                //线上支付
                if (payState == BridgeContants.PayStatus.RefundFail.getCode()) {
                    //退号失败
                    regStatus.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_red));
                    // Before expiry a refund failure is shown in red; being tested first, it
                    // overrides regState values such as Visited.
                    regStatus.setText(context.getString(R.string.wellebex_register_return_fail_hint));
                } else if (regState == BridgeContants.RegStatus.CancelFail.getCode()
                        || regState == BridgeContants.RegStatus.RegException.getCode()) {
                    //退号异常
                    regStatus.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_red));
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_reg_exception_hint));
                } else if (regState == BridgeContants.RegStatus.Reserved.getCode() &&
                        payState == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    // Same rule as in the expired chain: Reserved with RefundSuccess reads as
                    // reserved, not refunded, because it is tested before the payState-only
                    // RefundSuccess branch.
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_reserved_hint));
                } else if (regState == BridgeContants.RegStatus.AutoBackNumber.getCode() &&
                        payState == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    //退号成功
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));
                } else if (regState == BridgeContants.RegStatus.Visited.getCode()) {
                    //已就诊
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_visited_hint));
                } else if (payState == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    //预约成功已支付
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_payed_hint));
                    // A paid order turns green. The duration view and the refund button appear
                    // only if the caller passed them, and footerView is made visible with either.
                    // This method only ever shows these views, never hides them, so a recycled row
                    // must reset them before the call.
                    regStatus.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                    if (regDuringTime != null) {
                        footerView.setVisibility(View.VISIBLE);
                        regDuringTime.setVisibility(View.VISIBLE);
                    }
                    if (regCancel != null) {
                        footerView.setVisibility(View.VISIBLE);
                        regCancel.setText(context.getString(R.string.wellebex_reg_shortcut_refund_number_hint));
                        regCancel.setVisibility(View.VISIBLE);
                    }
                } else if (payState == BridgeContants.PayStatus.PayFail.getCode()
                        && regState != BridgeContants.RegStatus.Reserved.getCode()) {
                    //预约失败
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_reserve_fail_hint));
                } else if (payState == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    //已退号
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));
                } else if (payState == BridgeContants.PayStatus.Paying.getCode()) {
                    //挂号中
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_reging_hint));
                    // Paying is green like the paid state, while Refunding below keeps the grey
                    // set at the start.
                    regStatus.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                } else if (payState == BridgeContants.PayStatus.Refunding.getCode()) {
                    //退号中
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_refunding_number_hint));
                } else if (regState == BridgeContants.RegStatus.Reserved.getCode() &&
                        (payState == BridgeContants.PayStatus.NotPay.getCode()
                                || payState == BridgeContants.PayStatus.PayFail.getCode()) &&
                        (payCountDown > 0 || isCanPay)) {
                    // Reached for Reserved with NotPay, or with PayFail, because the earlier
                    // PayFail branch excludes Reserved, when the countdown is positive or isCanPay
                    // is true. Example: payCountDown 0 with isCanPay true still lands here, but
                    // payCountDown 0 with isCanPay false falls to the time-out branch below.
                    if (regCancel != null) {
                        footerView.setVisibility(View.VISIBLE);
                        regCancel.setText(context.getString(R.string.wellebex_reg_shortcut_refund_number_hint));
                        regCancel.setVisibility(View.VISIBLE);
                    }
                    // The pay button is handled like the cancel button, and either one alone is
                    // enough to make the shared footer visible.
                    if (regPay != null) {
                        footerView.setVisibility(View.VISIBLE);
                        regPay.setText(context.getString(R.string.wellebex_reg_shortcut_pay_hint));
                        regPay.setVisibility(View.VISIBLE);
                    }
                    // This is the only unpaid state that offers a pay button. Once the countdown
                    // is spent and isCanPay is false, the next branch shows the time-out hint with
                    // no buttons.
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_not_pay_hint));
                    regStatus.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                } else if (regState == BridgeContants.RegStatus.Reserved.getCode() &&
                        (payState == BridgeContants.PayStatus.NotPay.getCode()
                                || payState == BridgeContants.PayStatus.PayFail.getCode()) &&
                        payCountDown <= 0) {
                    //未支付超时
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_time_out_hint));
                } else if (regState == BridgeContants.RegStatus.BackNumber.getCode() &&
                        payState == BridgeContants.PayStatus.NotPay.getCode()) {
                    //已退号
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));
                } else if (regState == BridgeContants.RegStatus.AutoBackNumber.getCode() &&
                        payState == BridgeContants.PayStatus.NotPay.getCode()) {
                    //未支付超时
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_time_out_hint));
                }
            } else if (payType == BridgeContants.OlPayFlag.OffLine.getCode()) {
                //线下支付
                if (regState == BridgeContants.RegStatus.Visited.getCode()) {
                    //已就诊
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_visited_hint));
                } else if (regState == BridgeContants.RegStatus.Reserved.getCode() && payState == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    //预约成功已支付
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_payed_hint));
                    // The offline paid case mirrors the online one: green paid hint, plus the
                    // optional duration view and refund button.
                    regStatus.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                    if (regDuringTime != null) {
                        footerView.setVisibility(View.VISIBLE);
                        regDuringTime.setVisibility(View.VISIBLE);
                    }
                    if (regCancel != null) {
                        footerView.setVisibility(View.VISIBLE);
                        regCancel.setText(context.getString(R.string.wellebex_reg_shortcut_refund_number_hint));
                        regCancel.setVisibility(View.VISIBLE);
                    }
                } else if (regState == BridgeContants.RegStatus.Reserved.getCode() || regState == BridgeContants.RegStatus.GetedNumber.getCode()) {
                    // Offline Reserved without PaySuccess, or GetedNumber, shows the reserved hint
                    // in green with the same optional views. The paid branch above must stay
                    // first, or paid orders would lose the paid hint.
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_reserved_hint));
                    regStatus.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                    if (regDuringTime != null) {
                        footerView.setVisibility(View.VISIBLE);
                        regDuringTime.setVisibility(View.VISIBLE);
                    }
                    if (regCancel != null) {
                        footerView.setVisibility(View.VISIBLE);
                        regCancel.setText(context.getString(R.string.wellebex_reg_shortcut_refund_number_hint));
                        regCancel.setVisibility(View.VISIBLE);
                    }
                } else if (regState == BridgeContants.RegStatus.AutoBackNumber.getCode() ||
                        regState == BridgeContants.RegStatus.BackNumber.getCode()) {
                    //已退号
                    regStatus.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));
                } else {
                    //无效数据
                    regStatus.setText(context.getString(R.string.wellebex_reg_state_invalid_hint));
                }
            }
        }
        /**底部评价的显示*/
        if (footerView != null && regPraise != null) {
            // This part runs only when both footerView and regPraise are given, and it runs for
            // expired orders too. A null state or OTHER hides the praise view. Any other state
            // shows it with the getName label, enabled as isCanComment decides, and makes the
            // footer visible.
            if (isCommented != null && isCommented != CommentStateType.OTHER) {
                footerView.setVisibility(View.VISIBLE);
                regPraise.setVisibility(View.VISIBLE);
                regPraise.setEnabled(CommentStateType.isCanComment(isCommented));
                regPraise.setText(isCommented.getName());
            } else {
                regPraise.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 开启院区选择页面
     *
     * @param activity  activity
     * @param hosId     医院数据
     * @param regCaller 直接挂号 || 诊间预约
     * @param regType   挂号类型：普通 ｜ 特需
     */
    public static void startToHosDistrictActivity(WellebexBaseActivity activity, HosListRes hosId, int regCaller, int regType) {
        // Puts the hospital object under the key hosListRes, together with regType and regCaller,
        // and opens the district screen with it through openNewActivity.
        BaseJSONObject jsonData = new BaseJSONObject();
        jsonData.put("hosListRes", hosId);
        jsonData.put("regType", regType);
        jsonData.put("regCaller", regCaller);
        activity.openNewActivity(RegisterActionContants.ACTION_REG_DISTRICT_A1.val(), jsonData);
    }

    /**
     * 开启科室二级列表页面
     *
     * @param activity         activity
     * @param hosId            医院id
     * @param hosDistId        院区id
     * @param regCaller        直接挂号 || 诊间预约
     * @param regType          挂号类型：普通 ｜ 特需
     * @param activityTitle    页面标题
     * @param hosBranchHosTitle 院区名称
     */
    public static void startToOfficeListActivity(WellebexBaseActivity activity, Long hosId, Long hosDistId, int regCaller, int regType, String activityTitle, String hosBranchHosTitle) {
        // Same pattern for the office list. The title goes under activityTitle and the district
        // name under branchHosTitle, a key that differs from the parameter name, so the receiving
        // side must read that key.
        BaseJSONObject jsonData = new BaseJSONObject();
        jsonData.put("hosId", hosId);
        jsonData.put("hosDistId", hosDistId);
        jsonData.put("regType", regType);
        jsonData.put("regCaller", regCaller);
        jsonData.put("activityTitle", activityTitle);
        jsonData.put("branchHosTitle", hosBranchHosTitle);
        activity.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val(), jsonData);
    }


    /**
     * 开启科室医生列表页面
     *
     * @param activity         activity
     * @param officeItem       科室选项数据
     * @param hosId            医院id
     * @param hosDistId        院区id
     * @param regCaller        直接挂号 || 诊间预约
     * @param regType          挂号类型：普通 ｜ 特需
     * @param activityTitle    页面标题
     * @param hosBranchTitle 院区名称
     * @param depName 科室名字
     */
    public static void startToDoctorListActivity(WellebexBaseActivity activity, HosOfficeChildRes officeItem, Long hosId, Long hosDistId, int regCaller, int regType, String activityTitle, String hosBranchTitle, String depName) {
        // The section id and name depend on regCaller. With 1 the Yun section fields are used,
        // with 2 the department's own, and any other value stores no sectionId or sectionName.
        // officeItem is read for 1 and 2, so it must be non-null there.
        BaseJSONObject jsonData = new BaseJSONObject();
        if (regCaller == 1) {
            //直接挂号，取云科室数据
            String sectionName = officeItem.getYunSectName();
            // An empty Yun section name falls back to the department name.
            if (TextUtils.isEmpty(sectionName)) {
                sectionName = officeItem.getDeptName();
            }
            long sectionId = officeItem.getYunSectId();
            //没有云科室id，则取原科室id
            if (sectionId <= 0) {
                // Worked example: getYunSectId 0 and getDeptId 15 give sectionId 15, while any Yun
                // id above 0 is kept as it is.
                sectionId = officeItem.getDeptId();
            }
            jsonData.put("sectionId", sectionId);
            jsonData.put("sectionName", sectionName);
        } else if (regCaller == 2) {
            //诊间预约，取原科室数据
            jsonData.put("sectionId", officeItem.getDeptId());
            jsonData.put("sectionName", officeItem.getDeptName());
        }
        // The common keys are added whichever branch ran. depName is stored separately from
        // sectionName, so the two can differ when the Yun name was used.
        jsonData.put("hosId", hosId);
        jsonData.put("hosDistId", hosDistId);
        jsonData.put("regType", regType);
        jsonData.put("regCaller", regCaller);
        jsonData.put("activityTitle", activityTitle);
        jsonData.put("branchHosTitle", hosBranchTitle);
        jsonData.put("depName", depName);
        activity.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), jsonData);
    }

    /**
     * 开启子科室列表页面
     *
     * @param activity         activity
     * @param officeItem       科室选项数据
     * @param hosId            医院id
     * @param hosDistId        院区id
     * @param regCaller        直接挂号 || 诊间预约
     * @param regType          挂号类型：普通 ｜ 特需
     * @param departmentVoList 子科室
     */
    public static void startToOfficeThirdListActivity(WellebexBaseActivity activity, HosOfficeChildRes officeItem, Long hosId,
                                                      Long hosDistId, int regCaller, int regType,
                                                      List<DepartmentVo> departmentVoList, String moudleTitle, int posi) {
        // Builds the same sectionId/sectionName pair as startToDoctorListActivity, then adds the
        // sub-office list under regSubOfficeList and the title under the key moduleTitle.
        BaseJSONObject jsonData = new BaseJSONObject();
        if (regCaller == 1) {
            //直接挂号，取云科室数据
            String sectionName = officeItem.getYunSectName();
            if (TextUtils.isEmpty(sectionName)) {
                sectionName = officeItem.getDeptName();
            }
            long sectionId = officeItem.getYunSectId();
            //没有云科室id，则取原科室id
            if (sectionId <= 0) {
                sectionId = officeItem.getDeptId();
            }
            jsonData.put("sectionId", sectionId);
            jsonData.put("sectionName", sectionName);
        } else if (regCaller == 2) {
            //诊间预约，取原科室数据
            jsonData.put("sectionId", officeItem.getDeptId());
            jsonData.put("sectionName", officeItem.getDeptName());
        }
        jsonData.put("hosId", hosId);
        jsonData.put("hosDistId", hosDistId);
        jsonData.put("regType", regType);
        jsonData.put("regCaller", regCaller);
        jsonData.put("regSubOfficeList", departmentVoList);
        jsonData.put("moduleTitle", moudleTitle);

        jsonData.put("depName", officeItem == null ? "" : officeItem.getDeptName());
        // hosDistName is stored as an empty string whenever Handler_String.isEmpty reports the
        // district name as empty.
        jsonData.put("hosDistName", Handler_String.isEmpty(officeItem.getHosDistName()) ? "" : officeItem.getHosDistName());

        activity.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_SUB_LIST_A1.val(), jsonData);
    }


    /**
     * 开启服务窗口科室选择页面
     *
     * @param activity         activity
     * @param hosId            医院id
     * @param hosDistId        院区id
     * @param regType          挂号类型：普通 ｜ 特需
     */
    public static void startToServiceWindowSelectOfficeActivity(WellebexBaseActivity activity, Long hosId,
                                                      Long hosDistId, int regType) {
        // Only hospital, district and regType are passed, with no regCaller or section data. The
        // target is the service-window office-select action, not a register action.
        BaseJSONObject jsonData = new BaseJSONObject();

        jsonData.put("hosId", hosId);
        jsonData.put("hosDistId", hosDistId);
        jsonData.put("regType", regType);
        activity.openNewActivity(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_OFFICE_SELECT_A1.val(), jsonData);
    }

    /**
     * 查询医生详情后跳转医生排班页面
     *
     * @param activity activity
     * @param docId    医生id
     */
    public static void startToConsultationActivity(final WellebexBaseActivity activity, long docId) {
        //查询医生完整详情
        activity.showProgressDialog(activity);
        // The progress dialog shown above stays up until one of the two callbacks runs, and both
        // of them cancel it before doing anything else.
        DocRequestManager.getNewDocDetailsRes(activity, docId, new IHttpRequestListener<DoctorDetailRes>() {
            @Override
            public void onSuccess(DoctorDetailRes data, List<DoctorDetailRes> listData, String message) {
                activity.cancelProgressDialog();
                // A null response or missing basic info only closes the dialog, with no navigation
                // and no message.
                DocDetailRes doctor = data == null ? null : data.getDocBasicInfo();
                if (doctor != null) {
                    //根据医生数据跳转
                    Intent intent = new Intent(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val());
                    intent.putExtra("classType", MessageClassType.NML.getClassType());
                    intent.putExtra("docParcel", doctor);
                    intent.putExtra("sectionId", doctor.getSectId());
                    intent.putExtra("regType", 2);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFail(String failureKind, String msg) {
                activity.cancelProgressDialog();
                // On failure the message from the request is shown as a toast, and the user stays
                // on the current screen.
                ToastUtil.showCustomToast(activity, msg);
            }
        });
    }

    /**
     * 开启门诊支付成功全景页
     *
     * @param activity   activity
     * @param hosId      医院id
     * @param regId      挂号单id
     * @param regNo      挂号单号
     * @param bussinessId    业务流水号
     * @param regType    挂号类型：普通 ｜ 特需
     * @param olPayFlag  线上支付 ｜ 线下支付
     * @param title      挂号标题
     * @param cost       费用
     * @param visitTime  就诊时间
     * @param payBy      支付方式
     * @param phoneNo    手机号码
     * @param coupon     优惠券
     * @param hfucFlag   hfuc标记
     * @param patient    就诊人
     * @param patientCard 就诊卡
     * @param hosName   医院名字
     * @param hosDistName 院区名字
     */
    public static void startToPayResultActivity(WellebexBaseActivity activity, Long hosId, Long regId, String regNo, String bussinessId, int regType,
                                                int olPayFlag, String title, Double cost, String visitTime, String payBy,
                                                String phoneNo, Double coupon, String hfucFlag,
                                                PatientRes patient, PatientCardRes patientCard, String hosName, String hosDistName) {
        // Collects order, payment and display values into one BaseJSONObject for the
        // payment-result screen, with no checks on any of them.
        BaseJSONObject jsonIntent = new BaseJSONObject();
        //医院id
        jsonIntent.put("hosId", hosId);
        //挂号单id
        jsonIntent.put("regId", regId);
        //挂号单号
        jsonIntent.put("regNo", regNo);
        //业务流水号
        jsonIntent.put("bussinessId", bussinessId);
        //普通或特需
        jsonIntent.put("regType", regType);
        //线上或线下支付
        jsonIntent.put("olPayFlag", olPayFlag);
        //全景页标题
        jsonIntent.put("regSuccessTitle", title);
        //挂号费用
        jsonIntent.put("payCost", cost);
        //挂号就诊时间
        jsonIntent.put("visitTime", visitTime);
        //支付方式
        jsonIntent.put("payBy", payBy);
        //手机号码
        jsonIntent.put("phoneNo", phoneNo);
        //优惠券
        jsonIntent.put("payCoupon", coupon);
        jsonIntent.put("hfucFlag", hfucFlag);
        //就诊人
        jsonIntent.put(PatientRes.class.getName(), patient);
        //就诊卡卡片
        jsonIntent.put(PatientCardRes.class.getName(), patientCard);

        jsonIntent.put("hosName", hosName);
        jsonIntent.put("hosDistName", hosDistName);
        // The patient and card are keyed by PatientRes.class.getName() and
        // PatientCardRes.class.getName(), so renaming either class changes the key the result
        // screen must look up.
        activity.openNewActivity(RegisterActionContants.ACTION_REG_SUCCESS_A1.val(), jsonIntent);
    }

    /**
     * 获取挂号单是否能支付
     * @param regDetailRes  挂号单数据
     * @return true 可以
     */
    public static boolean isCanPay(RegDetailRes regDetailRes) {
        // Starts false and becomes true only in the two null-countdown branches below.
        boolean isCanPay = false;
        // regDetailRes must be non-null, since it is read before any check.
        int expiredStatus = regDetailRes.getExpiredStatus();
        //是否过期
        if (expiredStatus == BridgeContants.ExpiredStatus.Expired.getCode()) {
            // An expired order is never payable, whatever its countdown or start time.
            return false;
        }
        //是否能支付
        final Long payCountDown = regDetailRes.getPayCountDown();
        String allowPayTime = regDetailRes.getPayAbleStartTime();
        // Payable only when there is no countdown and the start time is either null or non-empty.
        // An empty start time or any countdown value, even 0, returns false. Example: countdown
        // null and start time null give true, while countdown 300 gives false.
        if (payCountDown == null && allowPayTime == null) {
            isCanPay = true;
        } else if (payCountDown == null && !TextUtils.isEmpty(allowPayTime)) {
            isCanPay = true;
        }
        return isCanPay;
    }
}
