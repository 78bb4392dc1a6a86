/*
 * Lets a logged-in user pick a hospital, then a patient and a medical card at that hospital, and
 * start a search through the host activity, which must implement IPatientSelectListener. Arguments
 * set the business type and may fix the hospital ("serviceWindowFlagSearch"), and getInitData
 * decides whether any setup runs. The last hospital, patient and card are saved as JSON in shared
 * preferences under keys derived from opBizType, and are restored on start. Picks come back
 * through onActivityResult, and EventBus events for patient deletion, card addition or deletion
 * and real-name verification keep them current; registration happens in initLayout and removal in
 * onDestroy. A card whose psvFlag is "N" triggers a verification dialog instead of the search.
 */
package com.wellebex.patient.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.HosInfoActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientCardAddEvent;
import com.wellebex.bridge.event.PatientCardDeleteEvent;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.ui.textview.CustomTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class PatientSelectFragment extends WellebexBaseFragment {
    /**
     * Read from the arguments and used both to build the preference keys and as an extra for the
     * hospital and patient screens, so each business type keeps its own last selection.
     */
    protected PatientEnums.PatientOpBizType opBizType;

    /**
     * "serviceWindowFlagSearch" fixes the hospital from the arguments, null allows a free choice,
     * and any other value makes getInitData return false.
     */
    private String flag;
    /**
     * Null or 0 means no hospital is chosen; the patient-list button requires a value above 0.
     */
    private Long hosId;
    private String hosName;
    private String hosLogo;

    @InjectView
    private RoundedImageView patSelectRivhos;
    @InjectView
    private TextView patSelectTvHos;
    @InjectView
    private CustomTextView patSelectTvName;
    @InjectView
    private CustomTextView patSelectTvIdCard;
    @InjectView
    private TextView patSelectBtnSelect;
    @InjectView
    private View patSelectLlHos;
    @InjectView
    private RoundCornerButton roundCornerBtnGreen;

    @InjectView
    private LinearLayout patSelectNoticeContainer;// 注意点框
    @InjectView
    private TextView patSelectTvNotice;// 注意点内容

    /**
     * Together with cardSelected, this holds the current choice; both are set in setPatientData,
     * the card-result branch of onActivityResult and the card-add event.
     */
    private PatientRes patientSelected;
    private PatientCardRes cardSelected;

    private DisplayImageOptions getOption;
    // 标记上次手动点击进行实名认证成功的就诊卡
    private PatientCardRes psvCardRes;
    /**
     * The host activity, when it implements the interface; null leaves the fragment unconfigured.
     */
    private IPatientSelectListener patientSelectListener;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_select_a1;
    }

    public PatientSelectFragment() {
        // The image options are built once with the default hospital drawable and reused for every
        // logo load.
        getOption = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);
    }

    @Override
    protected void initLayout() {
        // 事件注册
        EventBus.getDefault().register(this);

        // When the arguments or host are invalid, no click listeners are attached and nothing is
        // restored, so the views stay as the layout defines them.
        if (getInitData()) {
            roundCornerBtnGreen.setButtonText(getResources().getString(R.string.hunddun_patient_select_search));
            // The search button starts disabled; setPatientData enables it only once a patient is
            // set.
            roundCornerBtnGreen.setEnabled(false);
            patSelectRivhos.setVisibility(View.GONE);
            if ("serviceWindowFlagSearch".equals(flag)) {
                patSelectLlHos.setEnabled(false);
                // In fixed-hospital mode the hospital from the arguments is shown and saved, which
                // replaces the stored last hospital before the restore runs.
                if (hosId != null && hosId > 0) {
                    setHosData(new HosListRes(hosId, hosName, hosLogo), true);
                }
            }

            patSelectBtnSelect.setOnClickListener(viewOnCliclListener);
            patSelectLlHos.setOnClickListener(viewOnCliclListener);
            roundCornerBtnGreen.setOnClickListener(viewOnCliclListener);
            // A failure while reading the notice is only logged, so the restore below still runs.
            try {
                if (!Handler_String.isEmpty(patientSelectListener.getNoticeInfo())) {
                    patSelectTvNotice.setText(patientSelectListener.getNoticeInfo());
                    patSelectNoticeContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
            initLocationData();
        }
    }

    private boolean getInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            opBizType = (PatientEnums.PatientOpBizType) bundle.getSerializable(PatientEnums.PatientOpBizType.class.getName());
            flag = bundle.getString("serviceWindowFlag");
            // A default of 0 is used, so after arguments are read hosId is never null; it is null
            // only when the arguments are missing.
            hosId = bundle.getLong("hosId", 0);
            hosName = bundle.getString("hosName");
            hosLogo = bundle.getString("hosLogo");
        }

        if (mParent instanceof IPatientSelectListener) {
            patientSelectListener = (IPatientSelectListener) mParent;
        }

        boolean isValid = false;
        if (patientSelectListener != null) {
            // Example: flag "serviceWindowFlagSearch" with hosId 12 and a hospital name is valid,
            // the same flag with hosId 0 is not, and flag null is valid whenever the host
            // implements the listener.
            if ("serviceWindowFlagSearch".equals(flag) && hosId != null && hosId != 0 && hosName != null) {
                isValid = true;
            } else if (flag == null) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * desc ： 初始化最近一次查询数据
     */
    private void initLocationData() {
        // Restores the saved hospital, then the saved patient and card; setHosData and
        // setPatientData get isSave false, so nothing is rewritten.
        String lastHos = SharedPreferencesUtil.getXmlStringData(getLocationDataKey("%s_%s_Hospital"));
        if (!TextUtils.isEmpty(lastHos)) {
            HosListRes lastHospital = JSON.parseObject(lastHos, HosListRes.class);
            if (lastHospital != null) {
                // In free mode any saved hospital is restored; in fixed mode it is restored only
                // when its id equals the argument's, e.g. argument 12 and saved 12.
                if (!"serviceWindowFlagSearch".equals(flag) || (hosId != null && hosId.equals(lastHospital.getHosId()))) {
                    setHosData(lastHospital, false);
                    String lastPatient = SharedPreferencesUtil.getXmlStringData(getLocationDataKey("%s_%s_Patient"));
                    String lastCard = SharedPreferencesUtil.getXmlStringData(getLocationDataKey("%s_%s_Card"));
                    // Both values must be non-empty, and cleared selections are saved as empty
                    // strings, so a cleared choice is not restored.
                    if (TextUtils.isEmpty(lastPatient) || TextUtils.isEmpty(lastCard)) return;
                    PatientRes patientList = JSON.parseObject(lastPatient, PatientRes.class);
                    PatientCardRes patientCard = JSON.parseObject(lastCard, PatientCardRes.class);
                    if (patientList != null && patientCard != null) {
                        // The card must belong to hosId, which setHosData has just set, so a card
                        // from another hospital is not shown.
                        if (hosId != null && hosId.equals(patientCard.getHosId())) {
                            setPatientData(patientList, patientCard, false);
                        }
                    }
                }
            }
        }
    }

    private String getLocationDataKey(String format) {
        return PatientUtils.getLocationDataKey(opBizType, format);
    }

    OnClickEffectiveListener viewOnCliclListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            Intent intent;
            int viewId = v.getId();

            // Every click first requires a real login; otherwise only the login screen opens.
            if (!WellebexUserManager.isUserRealLogined()) {
                mParent.openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
            } else if (viewId == R.id.patSelectBtnSelect) {
                if (hosId != null && hosId > 0) {
                    intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
                    if (patientSelected != null) {
                        intent.putExtra("patId", patientSelected.getPatId());
                    }
                    if ("serviceWindowFlagSearch".equals(flag)) {
                        intent.putExtra("serviceWindowFlag", flag);
                    }
                    intent.putExtra("hosId", hosId);
                    intent.putExtra("hosLogo", hosLogo);
                    intent.putExtra("hosName", hosName);
                    intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), opBizType);
                    // Started from the fragment so that the result comes back to this fragment's
                    // onActivityResult under REQUEST_CODE_PATIENT.
                    mParent.startActivityFromFragment(PatientSelectFragment.this, intent, BridgeContants.REQUEST_CODE_PATIENT);
                } else {
                    ToastUtil.showCustomToast(getActivity(), R.string.wellebex_patient_toast_select_hos);
                }

            } else if (viewId == R.id.patSelectLlHos) {
                intent = new Intent(HosInfoActionContants.ACTION_HOS_SELECT_A1.val());
                intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), opBizType);
                // The hospital picker's result returns under REQUEST_CODE_HOSPITAL.
                startActivityForResult(intent, BridgeContants.REQUEST_CODE_HOSPITAL);
            } else if (viewId == R.id.roundCornerBtnGreen) {
                // The checks run in order: a patient with a non-zero id, then a card, then
                // verification, and only then the search.
                if (patientSelected == null || patientSelected.getPatId() == null || patientSelected.getPatId() == 0) {
                    ToastUtil.showCustomToast(getActivity(), R.string.wellebex_patient_toast_select_patient);
                } else if (cardSelected == null) {
                    // The message depends on the mode, asking for a card when the hospital is
                    // fixed and for a hospital otherwise.
                    ToastUtil.showCustomToast(getActivity(), "serviceWindowFlagSearch".equals(flag) ? R.string.wellebex_patient_toast_select_card : R.string.wellebex_patient_toast_select_hos);
                } else if (cardSelected != null && "N".equals(cardSelected.getPsvFlag())) {
                    showPhoneVerificationDialog();
                    // 就诊卡已经实名认证 调用开始回调，进行数据查询
                } else {
                    // patientSelectListener is non-null here, because click listeners are only
                    // attached when getInitData, which requires it, returned true.
                    patientSelectListener.onSearch(patientSelected, cardSelected);
                }
            }
        }
    };

    /***
     * 展示实名认证绑定提示对话框
     */
    private void showPhoneVerificationDialog() {
        // The dialog cannot be cancelled, and only the positive button has an action; it opens the
        // authenticate screen with the selected card's hospital, card and phone plus the patient
        // id.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.theme(Theme.LIGHT);
        builder.cancelable(false);
        builder.content(R.string.wellebex_pat_dialog_bind_warn_info);
        builder.positiveText(R.string.wellebex_pat_dialog_now_bind);
        builder.negativeText(R.string.wellebex_pat_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                BaseJSONObject params = new BaseJSONObject();
                params.put("hosId", cardSelected.getHosId());
                params.put("patId", patientSelected.getPatId());
                params.put("pcId", cardSelected.getPcId());
                params.put("phoneNo", cardSelected.getPhoneNo());
                params.put("isOnlyAuthenticate", true);
                mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_AUTHENTICATE_A1.val(), params);
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BridgeContants.REQUEST_CODE_PATIENT && resultCode == BridgeContants.RESULT_CODE_PATIENT_PATIENT && data != null) {

            PatientRes patientData = data.getParcelableExtra("patientListRes");
            PatientCardRes cardData = data.getParcelableExtra("patientCard");
            // When the returned card is the one just marked verified by the refresh event, the
            // selection set by that event is kept and the returned copy is dropped.
            if (psvCardRes != null && cardData != null && psvCardRes.getPcId() == cardData.getPcId()) {
                // 本次选择的就诊卡和上次进行实名认证的就诊卡相同,不进行字段的刷新
                psvCardRes = null;
                return;
            }
            setPatientData(patientData, cardData, true);
            psvCardRes = null;
        } else if (requestCode == BridgeContants.REQUEST_CODE_HOSPITAL && resultCode == Activity.RESULT_OK && data != null) {
            HosListRes hos = data.getParcelableExtra(HosListRes.class.getName());
            if (hos != null) {
                Long hosIdTemp = hos.getHosId();
                // Choosing a different hospital clears and saves an empty patient and card;
                // picking the same hospital keeps them.
                if (hosIdTemp == null || !hosIdTemp.equals(hosId)) {
                    setPatientData(null, null, true);
                }
                setHosData(hos, true);
            }
        } else if (requestCode == 274 && resultCode == Activity.RESULT_OK && data != null) {
            // A returned card replaces cardSelected without being saved, and the button is enabled
            // only when a patient is also set.
            PatientCardRes card = data.getParcelableExtra("patientCard");
            if (card != null) {
                cardSelected = card;
                if (patientSelected != null) {
                    roundCornerBtnGreen.setEnabled(true);
                } else {
                    roundCornerBtnGreen.setEnabled(false);
                }
            } else {
                roundCornerBtnGreen.setEnabled(false);
            }
        }
    }

    private void setHosData(HosListRes hos, boolean isSave) {
        if (isSave) {
            // The hospital is stored as JSON, which initLocationData parses back into HosListRes.
            String lastHos = JSON.toJSONString(hos);
            SharedPreferencesUtil.setData(getLocationDataKey("%s_%s_Hospital"), lastHos);
        }
        hosId = hos.getHosId();
        hosName = hos.getHosName();
        hosLogo = hos.getLogo();
        // The logo view is hidden when there is no logo URL.
        patSelectRivhos.setVisibility(TextUtils.isEmpty(hosLogo)?View.GONE:View.VISIBLE);
        ImageLoader.getInstance().displayImage(hosLogo, patSelectRivhos, getOption);
        patSelectTvHos.setText(hosName);
    }

    private void setPatientData(PatientRes patient, PatientCardRes card, boolean isSave) {
        if (isSave) {
            // A null patient or card is stored as an empty string, which initLocationData treats
            // as nothing saved.
            String patientStr = "", cardStr = "";
            if (patient == null) {
                patientStr = "";
            } else {
                patientStr = JSON.toJSONString(patient);
            }
            if (card == null) {
                cardStr = "";
            } else {
                cardStr = JSON.toJSONString(card);
            }
            SharedPreferencesUtil.setData(getLocationDataKey("%s_%s_Patient"), patientStr);
            SharedPreferencesUtil.setData(getLocationDataKey("%s_%s_Card"), cardStr);
        }

        boolean isNotNull = patient != null;
        cardSelected = card;
        patientSelected = patient;
        String patName = isNotNull ? patient.getPatName() : null;
        String patIdCard = isNotNull ? patient.getIdCardNo() : null;
        patSelectTvName.setText(patName);
        // The button is enabled for any non-null patient even without a card; the click handler
        // checks for the card.
        roundCornerBtnGreen.setEnabled(isNotNull);
        // setIdCard reads the name just written to patSelectTvName, so it must run after setText.
        setIdCard(patIdCard);
    }

    /**
     * 就诊人删除完成事件
     */
    public void onEventMainThread(PatientDeleteEvent logoutEvent) {
        // Only deleting the currently selected patient clears and saves the selection.
        if (patientSelected != null && logoutEvent.getPatId() != null && logoutEvent.getPatId().equals(patientSelected.getPatId())) {
            setPatientData(null, null, true);
        }
    }

    /**
     * 根据姓名和身份证号设置身份证显示
     */
    public void setIdCard(String idCard) {
        // The ID view is hidden only when both the name and the ID are empty. With a name but no
        // ID it shows the hint string, and with an ID it formats the number through the
        // four-argument setter.
        boolean isHidden = false;
        CharSequence patName = patSelectTvName.getText();
        boolean isIdCardNoEmpty = TextUtils.isEmpty(idCard);
        if (TextUtils.isEmpty(patName) && isIdCardNoEmpty) {
            isHidden = true;
        }
        patSelectTvIdCard.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        if (isHidden) {
            patSelectTvIdCard.setIdCardText(idCard);
        } else {
            if (isIdCardNoEmpty) {
                patSelectTvIdCard.setIdCardText(getString(R.string.wellebex_patient_no_idcardno_hint));
            } else {
                patSelectTvIdCard.setIdCardText(idCard, true, true, false);
            }
        }
    }

    /**
     * 就诊卡删除的时候，更新数据
     */
    public void onEventMainThread(PatientCardDeleteEvent delete) {
        // Deleting the selected card also drops the remembered verified card and clears the
        // patient.
        if (cardSelected != null && delete.getPcId() != null && delete.getPcId().equals(cardSelected.getPcId())) {
            psvCardRes = null;
            setPatientData(null, null, true);
        }
    }

    /**
     * 添加就诊卡
     */
    public void onEventMainThread(PatientCardAddEvent add) {
        PatientRes patient = add.getPatientData();
        PatientCardRes card = add.getCard();
        // First case: the card is for the current hospital and the given patient, so both are
        // adopted and saved.
        if (patient != null && card != null && card.getHosId() == hosId && patient.getPatId() != null && patient.getPatId() == card.getPatId()) {
            this.patientSelected = patient;
            this.cardSelected = card;
            if (psvCardRes != null && psvCardRes.getPcId() == cardSelected.getPcId()) {
                // 本次选择的就诊卡和上次进行实名认证的就诊卡相同,不进行字段的刷新
                psvCardRes = null;
            }
            setPatientData(patientSelected, cardSelected, true);

        } else if (patientSelected != null && patientSelected.getPatId() != null && card != null && card.getPatId() > 0) {
            long patid = patientSelected.getPatId();
            if (patid == card.getPatId() && (hosId == null || hosId <= 0 || hosId.equals(card.getHosId()))) {
                cardSelected = card;
                if (psvCardRes != null && psvCardRes.getPcId() == cardSelected.getPcId()) {
                    // 本次选择的就诊卡和上次进行实名认证的就诊卡相同,不进行字段的刷新
                    psvCardRes = null;
                }
                setPatientData(patientSelected, cardSelected, true);
            }
        }
    }

    /**
     * 实名认证回调，需要更新数据
     */
    public void onEventMainThread(PatientRefreshEvent refresh) {
        // A pcId of 0 is ignored. For the matching card the flag is set to "Y" locally and saved,
        // and the card is remembered in psvCardRes so the next patient-list result for it does not
        // overwrite this state.
        if (cardSelected != null && refresh.getPcId() != 0 && cardSelected.getPcId() == refresh.getPcId()) {
            cardSelected.setPsvFlag("Y");// 已经进行实名认证
            setPatientData(patientSelected, cardSelected, true);
            psvCardRes = cardSelected;
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initLayout; without it the event bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
