/*
 * Helpers for the patient and patient-card screens. They cover three things: per-user
 * SharedPreferences entries keyed by business type, intent builders for the patient screens, and a
 * hospital check chain that runs when a patient is picked. The chain goes checkSupportBindCard,
 * then checkSupportNoCardToRegister when binding is allowed, then showDialog, then either
 * finishForResult or checkNoCardRegister. The progress dialog opened at the start is cancelled on
 * every success and failure branch. postAddCardEvent broadcasts a PatientCardAddEvent over
 * EventBus.
 */
package com.wellebex.patient.a1.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientCardAddEvent;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PatientUtils {

    /**
     * Key patterns: the first %s is the business type's toString() (empty when the type is null),
     * and the second is the current user id. E.g. a type string "X" and user id 42 give
     * "X_42_Card".
     */
    public static final String HOS_JSON_KEY = "%s_%s_Hospital";
    public static final String CARD_JSON_KEY = "%s_%s_Card";
    public static final String PATIENT_JSON_KEY = "%s_%s_Patient";

    /**
     * 删除就诊人信息
     * @param patId
     */
    public static void deleteLocationPatient(Long patId) {
        if (patId == null) {
            return;
        }

        // Each business type keeps its own cached patient, so every type's entry is checked.
        PatientEnums.PatientOpBizType[] types = PatientEnums.PatientOpBizType.values();
        String patientJson;
        for (PatientEnums.PatientOpBizType type : types) {
            String key = getLocationDataKey(type, PATIENT_JSON_KEY);
            patientJson = SharedPreferencesUtil.getXmlStringData(key);
            if (!TextUtils.isEmpty(patientJson)) {
                PatientRes patient = JSON.parseObject(patientJson, PatientRes.class);
                // Entries that fail to parse into a patient are skipped.
                if (patient == null) {
                    continue;
                }

                if (patId.equals(patient.getPatId())) {
                    // The entry is cleared by writing an empty string, which the isEmpty check
                    // above treats as absent on later reads.
                    SharedPreferencesUtil.setData(key, "");
                }
            }
        }
    }

    /**
     * 删除就诊卡信息
     * @param pcId
     */
    public static void deleteLocationPatientCard(Long pcId) {
        // Same scan as deleteLocationPatient, but over card entries matched by pcId.
        if (pcId == null) {
            return;
        }
        PatientEnums.PatientOpBizType[] types = PatientEnums.PatientOpBizType.values();
        String cardJson;
        for (PatientEnums.PatientOpBizType type : types) {
            String key = getLocationDataKey(type, CARD_JSON_KEY);
            cardJson = SharedPreferencesUtil.getXmlStringData(key);
            if (!TextUtils.isEmpty(cardJson)) {
                PatientCardRes patientCard = JSON.parseObject(cardJson, PatientCardRes.class);
                if (patientCard == null) {
                    continue;
                }

                if (pcId.equals(patientCard.getPcId())) {
                    SharedPreferencesUtil.setData(key, "");
                }
            }
        }
    }

    public static String getLocationDataKey(PatientEnums.PatientOpBizType patientOpBizType, String patientJsonKey) {
        return String.format(patientJsonKey, patientOpBizType == null ? "" : patientOpBizType.toString(), WellebexUserManager.getInstance().getUsId());
    }

    /**
     * 跳转到就诊人的医院列表页面
     */
    public static void startToPatientHosListActivity(WellebexBaseActivity context, PatientRes patientRes) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("patientListRes", patientRes);
        context.openNewActivity(PatientActionContants.ACTION_PATIENT_HOS_LIST_A1.val(), json);
    }


    /**
     * 跳转到添加就诊卡页面
     */
    public static void startToPatientCardAddActivity(WellebexBaseActivity context, HosListRes hosListRes, PatientRes patientRes, PatientEnums.PatientOpBizType patientOpBizType) {
        Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_ADD_A1.val());
        Bundle data = new Bundle();
        data.putParcelable("hosListRes", hosListRes);
        data.putParcelable("patientListRes", patientRes);
        // The business type is stored under its class name, so the receiver must look it up with
        // the same key.
        data.putSerializable(PatientEnums.PatientOpBizType.class.getName(), patientOpBizType);
        intent.putExtras(data);
        context.startActivity(intent);
    }


    /**
     * 跳转到办理就诊卡页面
     */
    public static void startToPatientCardTransactActivity(WellebexBaseActivity context, HosListRes hosListRes, ArrayList<PatientCardRes> canCreateCardList, PatientRes patientRes, PatientEnums.PatientOpBizType patientOpBizType) {
        Intent intent = new Intent(PatientActionContants.ACTION_TRANSACT_A1.val());
        Bundle data = new Bundle();
        data.putParcelable("hosListRes", hosListRes);
        data.putParcelableArrayList("cardList", canCreateCardList);
        data.putParcelable("patientListRes", patientRes);
        // The type is added only when non-null and goes straight onto the intent; putExtras then
        // merges in the bundle's values.
        if (patientOpBizType != null) {
            intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), patientOpBizType);
        }
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * 跳转到就诊人详情页面
     */
    public static void startToPatientDetailActivity(WellebexBaseActivity context, PatientRes patientRes, Long patId) {
        // Defaults to not clearing the task above the detail screen.
        startToPatientDetailActivity(context, patientRes, patId, false);
    }

    public static void startToPatientDetailActivity(WellebexBaseActivity context, PatientRes patientRes, Long patId, boolean isNeedClearTop) {
        // Defaults the add mode to STANDARD.
        startToPatientDetailActivity(context, PatientEnums.PatientAddMode.STANDARD, patientRes, patId, isNeedClearTop);
    }

    public static void startToPatientDetailActivity(WellebexBaseActivity context, PatientEnums.PatientAddMode patientAddMode, PatientRes patientRes, Long patId, boolean isNeedClearTop) {
        Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_DETAIL_A1.val());
        Bundle data = new Bundle();
        data.putParcelable("patientListRes", patientRes);
        data.putSerializable(PatientEnums.PatientAddMode.class.getName(), patientAddMode);

        // When patId is null the key is left out, so the receiver's getLong default applies.
        if (patId != null) {
            data.putLong("patId", patId);
        }
        intent.putExtras(data);
        if (isNeedClearTop) {
            // CLEAR_TOP with SINGLE_TOP reuses an existing detail activity in the task and drops
            // the activities above it, instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到就诊卡列表选择某个就诊卡
     */
    public static void startToPatientCardListForSelectActivity(FragmentActivity context, Fragment fragment, HosListRes hosListRes, PatientRes patientRes, PatientEnums.PatientOpBizType patientOpBizType) {
        Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_LIST_FOR_SEL_A1.val());
        intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), patientOpBizType);
        intent.putExtra("hosListRes", hosListRes);
        intent.putExtra("patientListRes", patientRes);
        // Both branches use request code 274. With a fragment, the result is routed to that
        // fragment's onActivityResult.
        if (fragment != null) {
            context.startActivityFromFragment(fragment, intent, 274);
        } else {
            context.startActivityForResult(intent, 274);
        }
    }

    /**
     * 选择就诊人先判断当前医院是否支持绑定就诊卡
     */
    public static void checkSupportBindCard(final WellebexBaseActivity context, final Long hosId, final String hosName, final String hosLogo, final PatientRes patientRes, final PatientEnums.PatientOpBizType patientOpBizType) {
        context.showProgressDialog(context);
        SystemRequestManager.checkHosOpenState(context, hosId, "BIND_CARD", new IHttpRequestListener<Object>() {

            @Override
            public void onSuccess(Object data, List<Object> alldata, String urlStr) {
                // Any non-null value other than the string "true" means binding is not supported,
                // so the patient is returned without a card. E.g. "false" finishes here, while
                // "true" or null moves on to the next check.
                if (data != null && !"true".equals(data)) {
                    context.cancelProgressDialog();
                    finishForResult(context, patientRes, null, false);
                } else {
                    // The progress dialog stays open here; the next request cancels it.
                    checkSupportNoCardToRegister(context, hosId, hosName, hosLogo, patientRes, patientOpBizType);
                }
            }

            @Override
            public void onFail(String kind, String msg) {
                ToastUtil.showCustomToast(context, msg);
                context.cancelProgressDialog();
            }
        });

    }

    /**
     * 选择就诊人先判断当前医院是否支持 非适时建档（实名制挂号参数）
     * 两种情况弹框显示方式不一样
     */
    public static void checkSupportNoCardToRegister(final WellebexBaseActivity context, final Long hosId, final String hosName, final String hosLogo, final PatientRes patientRes, final PatientEnums.PatientOpBizType patientOpBizType) {

        SystemRequestManager.getAppParamsRes(context, hosId, "register", "isRegisterNoCard", 2, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes appParamsRes, List<AppParamsRes> appParamsResList, String s, String s1, String s2) {
                context.cancelProgressDialog();
                // Defaults to false. Only a value of "1" in the first returned parameter enables
                // it, so an empty list or "0" gives false.
                boolean isSupportNoCardRegister = false;
                if (!Handler_Verify.isListTNull(appParamsResList)) {
                    AppParamsRes appParamsRes2 = appParamsResList.get(0);
                    if (appParamsRes2 != null) {
                        isSupportNoCardRegister = "1".equals(appParamsRes2.getValue());
                    }
                }

                showDialog(context, hosId, hosName, hosLogo, patientRes, isSupportNoCardRegister, patientOpBizType);
            }

            @Override
            public void onFail(String errorNo, String errorMsg) {
                ToastUtil.showCustomToast(context, errorMsg);
                context.cancelProgressDialog();
            }
        });


    }

    /**
     * 适时建档
     */
    public static void checkNoCardRegister(WellebexBaseActivity context, Long hosId, String hosName, String hosLogo, PatientRes patientRes, boolean isCanNoCardRegister, PatientEnums.PatientOpBizType patientOpBizType) {
        // A minimal HosListRes with only id, name and logo is enough to open the card-add screen.
        HosListRes hosListRes = new HosListRes();
        hosListRes.setHosId(hosId);
        hosListRes.setName(hosName);
        hosListRes.setLogo(hosLogo);

        startToPatientCardAddActivity(context, hosListRes, patientRes, patientOpBizType);

        // The current activity is finished after the card-add screen is launched, so it does not
        // stay on the back stack.
        context.finish();
    }

    /**
     * 返回就诊人相关信息
     */
    public static void finishForResult(WellebexBaseActivity context, PatientRes patientRes, PatientCardRes patientCardRes, boolean isSupportNoCardRegister) {
        // The activity's own intent is reused as the result data. If it is null, no result is set,
        // but the activity still finishes.
        Intent intent = context.getIntent();
        if (intent != null) {
            Bundle data = new Bundle();
            data.putParcelable("patientListRes", patientRes);
            // The card key is added only when a card is given, so the receiver can test for its
            // presence.
            if (patientCardRes != null) {
                data.putParcelable("patientCard", patientCardRes);
            }
            intent.putExtras(data);
            context.setResult(BridgeContants.RESULT_CODE_PATIENT_PATIENT, intent);
        }
        context.finish();
    }

    /**
     * 挂号弹框
     */
    public static void showDialog(final WellebexBaseActivity context, final Long hosId, final String hosName, final String hosLogo, final PatientRes patientRes, final boolean isCanNoCardRegister, final PatientEnums.PatientOpBizType patientOpBizType) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        // All three texts flip together on isCanNoCardRegister. When true: the can-no-card
        // content, a user-idcard-register negative and a bind-card-register positive. When false:
        // the cannot content, cancel and go-to-bind.
        int strId = R.string.wellebex_pat_dialog_content_can_no_card_register;
        if (!isCanNoCardRegister) {
            strId = R.string.wellebex_pat_dialog_content_cannot_no_card_register;
        }
        builder.content(strId);

        strId = R.string.wellebex_pat_dialog_user_idcard_register;
        if (!isCanNoCardRegister) {
			strId = R.string.wellebex_dialog_cancel;
		}
        builder.negativeText(strId);

        strId = R.string.wellebex_pat_dialog_bind_card_register;
        if (!isCanNoCardRegister) {
            strId = R.string.wellebex_pat_dialog_goto_bind;
        }
        builder.positiveText(strId);
        builder.positiveColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
                finishForResult(context, patientRes, null, isCanNoCardRegister);
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                checkNoCardRegister(context, hosId, hosName, hosLogo, patientRes, isCanNoCardRegister, patientOpBizType);
            }
        });
        builder.show();
    }

    /**
     * 发送添加就诊卡的成功事件
     */
    public static void postAddCardEvent(Context context, String hosName, PatientRes patientRes, PatientCardRes patientCardRes, PatientEnums.PatientOpBizType patientOpBizType) {
        PatientCardAddEvent cardAddEvent = new PatientCardAddEvent(patientRes, patientCardRes);
        boolean isFromRegister = PatientEnums.PatientOpBizType.isRegister(patientOpBizType);
        // A dialog message is built only for register business types and a card with a positive
        // pcId; other cases post the event without one.
        if (isFromRegister && patientCardRes != null && patientCardRes.getPcId() > 0L) {
            String cardName = patientCardRes.getPatCardName();
            String cardNo = patientCardRes.getPatCardNo();

            String nextText;
            // The next-step text is the online-confirm string for OnlineTreatRegister, the
            // register string for Register, and the today-register string for any other register
            // type.
            if (patientOpBizType == PatientEnums.PatientOpBizType.OnlineTreatRegister) {
                nextText = context.getString(R.string.wellebex_patient_confirm_online);
            } else {
                nextText = context.getString(patientOpBizType == PatientEnums.PatientOpBizType.Register ? R.string.wellebex_patient_register : R.string.wellebex_patient_today_register);
            }

            // An empty card name becomes "", and an empty card number is replaced by the
            // no-card-number hint string.
            String content = context.getString(R.string.wellebex_pat_dialog_register_hint, hosName, TextUtils.isEmpty(cardName) ? "" : cardName, TextUtils.isEmpty(cardNo) ? context.getString(R.string.wellebex_patient_card_no_card_number_hint) : cardNo, nextText);
            cardAddEvent.setMsg(content);
            cardAddEvent.setShowHintType(PatientCardAddEvent.ShowHintType.Dialog);
        }

        // The register flag is set on every event, even when no dialog message was built.
        cardAddEvent.setFromRegister(isFromRegister);
        EventBus.getDefault().post(cardAddEvent);

    }
}
