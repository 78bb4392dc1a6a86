/*
 * Lets the user add a hospital card for one patient: it picks a card type, shows the patient's
 * existing card numbers for that type, and sends the new card to the server. initLayout reads the
 * intent, then runs a chain of requests: hospital info only when the name or logo is missing, then
 * getCardList, then getCardType, and finally successOperation, which builds the per-type data and
 * selects a default type. switchCardType and setCardNo then set the shared fields noCardNumberCard
 * and hadCardNumCount, which submit and getAccessPatId read when the card is sent. The add result
 * either opens phone authentication or shows a dialog, and posts PatientRefreshEvent codes on
 * EventBus. The activity registers with the user manager and EventBus in initLayout and
 * unregisters in onDestroy.
 */
package com.wellebex.patient.a1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosInfoRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardAddHelperRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientCardTypeRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.adapter.SpinnperAdapter;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.patient.a1.view.PatientCardTypeView;
import com.wellebex.ui.materialdialogs.GravityEnum;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>添加患者卡界面
 */
public class PatientCardAddActivity extends WellebexBridgeActivity implements IUserStatusListener,
        CustomSpinnper.OnItemSeletedListener, View.OnTouchListener, PatientCardTypeView.OnItemClickListener {
    /**
     * Passed to setToolBar at the start of initLayout.
     */
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView submitBtn;
    /**
     * Spinner of the selected type's existing card numbers; switchCardType shows it only when that
     * type has more than one number.
     */
    @InjectView
    private CustomSpinnper patTvCardAddSwitch;
    @InjectView
    private RoundedImageView patTvCardAddHosPic;
    @InjectView
    private TextView patTvCardAddHos;
    /**
     * Shows the hospital's card types; a touch on it hides the keyboard, and clicks reach
     * onItemClick.
     */
    @InjectView
    private PatientCardTypeView cardTypeView;
    @InjectView
    private TextView patTvCardAddNotice;
    /**
     * Card number input; setCardSwitchViewVisibility changes its right margin depending on whether
     * the spinner is visible.
     */
    @InjectView
    private EditText patCeCardAddCard;
    @InjectView
    private TextView patTvCardAddGuidiance;
    @InjectView
    private TextView patTvCardAddBuildOL;
    @InjectView
    private LinearLayout patLlCardAddBuildOL;

    // 数据相关
    private DisplayImageOptions options;
    /**
     * Read from the "hosListRes" extra and may be replaced by requestHospitalInfo; its hosId is
     * sent with every request here.
     */
    private HosListRes hosData;
    /**
     * Taken from patientData; getIntentData and initBundle only start loading when it is non-null
     * and non-zero.
     */
    private Long patId;
    private PatientRes patientData;
    private boolean isFromRegister;
    /**
     * Set only from a successful statement request for this hospital, not from the cached
     * preference, so a blank value makes the guidance click request it in the foreground.
     */
    private String helpProtocol;
    /**
     * Built only when the patient has no cards at all, with one synthesized PatientCardRes per
     * card type marked as creatable; otherwise it stays null.
     */
    private ArrayList<PatientCardRes> canCreateCardList;
    /**
     * Existing cards of the patient, first from the intent and then from the server; saved in the
     * instance state.
     */
    private ArrayList<PatientCardRes> allCardList;
    private List<PatientCardTypeRes> cardTypeList;
    /**
     * Read from the intent under the enum's class name; a null value is handled like Other in the
     * success dialog.
     */
    private PatientEnums.PatientOpBizType opBizType;

    /**
     * Maps each card type to the non-empty card numbers of the patient's existing cards of that
     * type, in allCardList order; it is filled only when the patient already has cards.
     */
    private Map<PatientCardTypeRes, List<String>> sameCardTypeCardNOMap;
    private PatientCardTypeRes selectedCardType;
    private SpinnperAdapter cardNoAdapter;
    /**
     * Given to the spinner's item views through SpinnperAdapter, so onItemSeleted reacts only to
     * views that carry this tag.
     */
    private final String cardNoSpinnperItemViewTag = "cardNoSpinnperItemViewTag";
    /**
     * Set by setCardNo to an existing card of the selected type that has no number, but only when
     * no card of that type has a number; when set, submit accepts an empty number and
     * getAccessPatId reuses this card's accessPatId.
     */
    private PatientCardRes noCardNumberCard;
    /**
     * Number of existing cards of the selected type that have a card number; setCardNo recomputes
     * it on each call.
     */
    private int hadCardNumCount;

    /**
     * Shared click listener for the guidance text, the build-online link and the submit button,
     * told apart by view id.
     */
    private OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.patTvCardAddGuidiance) {
                // A help URL already received for this hospital opens at once; otherwise a
                // foreground request fetches it and opens it on success.
                if (!Handler_String.isBlank(helpProtocol)) {
                    openAddCardHelpActvity(helpProtocol);
                } else {
                    updateCardAddPotocol(false);
                }
            } else if (v.getId() == R.id.patTvCardAddBuildOL) {
                // Passes the creatable card list so the patient can start a card online.
                PatientUtils.startToPatientCardTransactActivity(PatientCardAddActivity.this, hosData,
                        canCreateCardList, patientData, opBizType);
            } else if (v.getId() == R.id.submitBtn) {
                submit();
            }
        }
    };

    /**
     * 添加卡结果监听
     */
    private IHttpRequestListener<PatientCardRes> addCardResultListener = new IHttpRequestListener<PatientCardRes>() {
        // A null data still closes the progress dialog and does nothing else.
        @Override
        public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
            cancelProgressDialog();
            if (data != null) {
                // The hospital name falls back to an empty string when hosData is null.
                PatientUtils.postAddCardEvent(getActivity(), hosData == null ? "" : hosData.getName(),
                        patientData, data, opBizType);
                // 注册流程中添加完成后直接结束
                if (isFromRegister) {
                    // In the register flow this event is posted and the screen closes, skipping
                    // the authentication step and the dialogs.
                    EventBus.getDefault().post(new PatientRefreshEvent(4));
                    finish();
                } else {
                    EventBus.getDefault().post(new PatientRefreshEvent(2));
                    EventBus.getDefault().post(new PatientRefreshEvent(1));
                    // Cards flagged "N" go to phone authentication when the returned phone number
                    // is valid; without one, the user only gets the prompt dialog.
                    if ("N".equals(data.getPsvFlag())) {
                        final String phoneNo = data.getPhoneNo();
                        if (StringUtil.vaildPhone(phoneNo)) {
                            // 有手机号去验证
                            BaseJSONObject json = new BaseJSONObject();
                            json.put("hosId", hosData.getHosId());
                            json.put("patId", patId);
                            json.put("pcId", data.getPcId());
                            json.put("phoneNo", data.getPhoneNo());
                            // Uses the enum's class name as the key, the same key getIntentData
                            // reads from the intent.
                            json.put(PatientEnums.PatientOpBizType.class.getName(), opBizType);
                            openNewActivity(PatientActionContants.ACTION_PATIENT_AUTHENTICATE_A1.val(), json);
                            finish();
                        } else {
                            // 提示要先设置手机号
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(PatientCardAddActivity.this);
                            builder.theme(Theme.LIGHT);
                            builder.content(R.string.wellebex_patient_toast_add_card_success_authenticate);
                            builder.positiveText(R.string.wellebex_patient_hos_list_no_transact_yes);
                            builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
                            builder.callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    // Code 3 also reaches this activity's own onEventMainThread,
                                    // which finishes it as well.
                                    EventBus.getDefault().post(new PatientRefreshEvent(3));
                                    finish();
                                }
                            });
                            builder.show();
                        }
                    } else {
                        // 已鉴权，提示成功
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(PatientCardAddActivity.this);
                        builder.theme(Theme.LIGHT);
                        builder.contentGravity(GravityEnum.CENTER);
                        builder.content(R.string.wellebex_patient_authenticate_success);
                        // The positive button is added only for a null or Other opBizType; in
                        // other flows the dialog offers just the negative button.
                        if (opBizType == null || opBizType == PatientEnums.PatientOpBizType.Other) {
                            builder.positiveText(R.string.wellebex_patient_authenticate_success_dialog_yes);
                        }
                        builder.negativeText(R.string.wellebex_pat_dialog_ok);
                        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
                        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
                        builder.callback(new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                finish();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // The negative path posts codes 1 and 3; code 3 also closes this
                                // activity through onEventMainThread.
                                EventBus.getDefault().post(new PatientRefreshEvent(1));
                                EventBus.getDefault().post(new PatientRefreshEvent(3));
                                finish();
                            }
                        });
                        builder.show();
                    }
                }
            }
        }

        @Override
        public void onFail(String kind, String errMsg) {
            cancelProgressDialog();
            // Failure kinds are compared as strings. For the first kind, the dialog's OK button
            // loads the patient detail; the second kind shows a dialog only, and any other kind
            // shows errMsg as a toast.
            if ("400402033".equals(kind)) {
                // 此卡已存在
                new MaterialDialog.Builder(PatientCardAddActivity.this).theme(Theme.LIGHT)
                        .content(R.string.wellebex_patient_card_add_fail_repeat)
                        .positiveText(R.string.wellebex_pat_dialog_ok)
                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                gotoPatientDetail();
                            }
                        }).show();
            } else if ("400402222".equals(kind)) {
                // 卡信息有误
                new MaterialDialog.Builder(PatientCardAddActivity.this).theme(Theme.LIGHT)
                        .content(R.string.wellebex_patient_card_add_fail_wrong)
                        .positiveText(R.string.wellebex_pat_dialog_ok)
                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive)).show();
            } else {
                ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_add_a1;
    }

    @Override
    protected void initLayout() {
        // Listeners are registered before any loading; when getIntentData returns false, nothing
        // is requested and the layout stays as inflated.
        setToolBar(wellebexToolBar);
        // 用户登录注销事件
        WellebexUserManager.getInstance().register(this);
        // 就诊人状态变化
        EventBus.getDefault().register(this);
        initWholeView();
        if (getIntentData()) {
            // 已缓存帮助信息时在后台更新
            // The cached URL may be another hospital's, so it only starts the refresh; helpProtocol
            // is set from this hospital's answer.
            if (!Handler_String.isBlank(SharedPreferencesUtil.getXmlStringData("patientCardAddProtocol"))) {
                // The background refresh runs only when some URL is already cached; failures stay
                // silent and success just updates helpProtocol.
                updateCardAddPotocol(true);
            }
            // When the intent's hospital already has a name and a logo, the hospital info request
            // is skipped and the chain starts at the card list.
            if (!TextUtils.isEmpty(hosData.getName()) && !TextUtils.isEmpty(hosData.getLogo())) {
                getCardList();
            } else {
                requestHospitalInfo();
            }
        }
    }

    @Override
    protected void setListener() {
        cardTypeView.setOnTouchListener(this);
        patTvCardAddSwitch.setOnTouchListener(this);
        submitBtn.setOnClickListener(viewOnClickListener);
    }

    /**
     * Returns false so the touch still reaches the view's own handling, such as opening the
     * spinner or picking a type, after the keyboard is hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideInputWindow();
        }
        return false;
    }

    /**
     * Returns true only when a hospital was passed and the patient id is non-null and non-zero.
     */
    private boolean getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            opBizType = (PatientEnums.PatientOpBizType) intent.getSerializableExtra(PatientEnums.PatientOpBizType.class.getName());
            isFromRegister = PatientEnums.PatientOpBizType.isRegister(opBizType);
            hosData = intent.getParcelableExtra("hosListRes");
            patientData = intent.getParcelableExtra("patientListRes");
            patId = patientData.getPatId();
            allCardList = intent.getParcelableArrayListExtra("cardList");
        }
        return hosData != null && (patId != null) && patId != 0;
    }

    // 协议相关请求
    private void updateCardAddPotocol(final boolean isBackGround) {
        if (!isBackGround) {
            showProgressDialog(this);
        }
        PatientRequestManager.getStatementRes(this, hosData.getHosId(),
                new IHttpRequestListener<PatientCardAddHelperRes>() {
                    @Override
                    public void onSuccess(PatientCardAddHelperRes data, List<PatientCardAddHelperRes> dataList,
                                          String html) {
                        if (!isBackGround) {
                            cancelProgressDialog();
                        }
                        if ((data != null) && !Handler_String.isBlank(data.getUrl())) {
                            // The same preference key that initLayout checks to decide whether to
                            // refresh in the background.
                            SharedPreferencesUtil.setData("patientCardAddProtocol", data.getUrl());
                            helpProtocol = data.getUrl();
                            if (!isBackGround) {
                                openAddCardHelpActvity(data.getUrl());
                            }
                        } else {
                            if (!isBackGround) {
                                ToastUtil.showCustomToast(PatientCardAddActivity.this,
                                        R.string.wellebex_patient_card_no_help_toast);
                            }
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // Background failures are dropped without any message.
                        if (!isBackGround) {
                            cancelProgressDialog();
                            ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
                        }
                    }
                });
    }

    /**
     * Opens the help screen by action name with the URL under "patientCardHelpUrl".
     */
    protected void openAddCardHelpActvity(String helpUrl) {
        BaseJSONObject param = new BaseJSONObject();
        param.put("patientCardHelpUrl", helpUrl);
        openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_ADD_HELPER_A1.val(), param);
    }

    // 请求医院相关信息
    private void requestHospitalInfo() {
        startProgress();
        HosRequestManager.getHosInfo(this, hosData.getHosId(), new IHttpRequestListener<HosInfoRes>() {
            @Override
            public void onSuccess(HosInfoRes data, List<HosInfoRes> dataList, String html) {
                if (data != null) {
                    hosData = new HosListRes(data.getHosId(), data.getName(), data.getPicId());
                }
                getCardList();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
                failOperation(0);
            }
        });
    }

    // 请求卡列表相关信息
    public void getCardList() {
        startProgress();
        PatientRequestManager.checkCardList(this, hosData.getHosId(), patientData.getPatId(),
                new IHttpRequestListener<PatientCardRes>() {
                    @Override
                    public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
                        if (dataList != null) {
                            // A null dataList keeps the list from the intent or the saved state;
                            // the list is stored as an ArrayList so onSaveInstanceState can store
                            // it.
                            allCardList = (ArrayList<PatientCardRes>) dataList;
                        }
                        getCardType();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
                        failOperation(1);
                    }
                });
    }

    // 请求卡类型
    private void getCardType() {
        PatientRequestManager.getCardTypeListRes(this, hosData.getHosId(),
                new IHttpRequestListener<PatientCardTypeRes>() {
                    @Override
                    public void onSuccess(PatientCardTypeRes data, List<PatientCardTypeRes> dataList, String html) {
                        if (!Handler_Verify.isListTNull(dataList)) {
                            successOperation(dataList);
                        } else {
                            // 无卡类型改为空白页
                            endProgress();
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
                        failOperation(2);
                    }
                });
    }

    /**
     * Example: types [A, B, C], where the patient has card B numbered "123" and card C without a
     * number. isHadCard is true, so nothing is added to canCreateCardList. The map becomes A→[],
     * B→["123"], C→[], and B is selected at index 1. With no cards at all, each creatable type is
     * added to canCreateCardList, the map stays unfilled, and index 0 is selected.
     */
    protected void successOperation(List<PatientCardTypeRes> dataList) {
        // 相关数据封装
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        cardTypeList = dataList;
        boolean isHadCard = !Handler_Verify.isListTNull(allCardList);
        int selectIndex = -1;
        for (int i = 0; i < cardTypeList.size(); i++) {
            PatientCardTypeRes cardTypeRes = cardTypeList.get(i);
            Integer cardType = cardTypeRes.getCardType();
            // 无任何卡的情况下，挑选可创建的卡
            if (!isHadCard && cardTypeRes.isCanCreateCard()) {
                if (canCreateCardList == null) {
                    canCreateCardList = new ArrayList<PatientCardRes>();
                }
                PatientCardRes cardRes = new PatientCardRes();
                cardRes.setPatCardType(cardType);
                cardRes.setPatCardName(cardTypeRes.getCardName());
                cardRes.setHosId(cardTypeRes.getHosId());
                cardRes.setPcId(cardTypeRes.getHcId());
                canCreateCardList.add(cardRes);
            }
            // The map call comes before the selectIndex test, so every type's numbers are
            // collected even after an earlier type has been selected.
            if (isHadCard && packageSameCardTypeCardNOMap(cardTypeRes) && selectIndex == -1) {
                // 有卡时，默认选中第一个拥有卡号的卡类型
                selectIndex = i;
                cardTypeRes.setSelected(true);
            }
        }
        cardTypeView.setCardTypes(cardTypeList);
        cardTypeView.setOnItemClickListener(this);
        // 表示无已选中的卡类型，默认第一个
        if (selectIndex == -1) {
            // 此处cardTypeList不为空
            selectIndex = 0;
            // getCardType only calls this with a non-empty list, so index 0 exists.
            cardTypeList.get(0).setSelected(true);
        }
        initViewDatas(selectIndex);
    }

    /**
     * 收集卡类型对应的已有卡号<br>
     * 返回该卡类型下是否存在带卡号的卡
     */
    private boolean packageSameCardTypeCardNOMap(PatientCardTypeRes cardTypeRes) {
        if (sameCardTypeCardNOMap == null) {
            sameCardTypeCardNOMap = new HashMap<PatientCardTypeRes, List<String>>();
        }
        List<String> cardList = sameCardTypeCardNOMap.get(cardTypeRes);
        if (cardList == null) {
            cardList = new ArrayList<String>();
            sameCardTypeCardNOMap.put(cardTypeRes, cardList);
        }
        Integer cardType = cardTypeRes.getCardType();
        boolean isSelected = false;
        for (PatientCardRes patientCard : allCardList) {
            String patCardNo = patientCard.getPatCardNo();
            if ((cardType != null) && cardType.equals(patientCard.getPatCardType())
                    && !TextUtils.isEmpty(patCardNo)) {
                cardList.add(patCardNo);
                isSelected = true;
            }
        }
        return isSelected;
    }

    /**
     * failCode picks the step that the retry page's click repeats: 0 for hospital info, 1 for the
     * card list, 2 for the card types. Only step 2 needs an explicit startProgress.
     */
    protected void failOperation(final int failCode) {
        endProgress();
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                switch (failCode) {
                    case 0:
                        requestHospitalInfo();
                        break;
                    case 1:
                        getCardList();
                        break;
                    case 2:
                        startProgress();
                        getCardType();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fills the hospital header and the fixed card views, then hands the preselected type to
     * switchCardType.
     */
    private void initViewDatas(int selectIndex) {
        // 医院信息
        options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);
        ImageLoader.getInstance().displayImage(hosData.getLogo(), patTvCardAddHosPic, options);
        patTvCardAddHos.setText(hosData.getName());
        // 卡相关信息
        patTvCardAddSwitch.setShowListDown(true);
        patTvCardAddGuidiance.setOnClickListener(viewOnClickListener);
        if (isFromRegister) {
            submitBtn.setText(R.string.wellebex_patient_card_add_next);
        }
        // 卡号相关显示
        PatientCardTypeRes cardType = cardTypeList.get(selectIndex);
        switchCardType(cardType);
    }

    /**
     * 切换卡类型
     *
     * @param selectedCardType 选中的卡类型
     */
    private void switchCardType(PatientCardTypeRes selectedCardType) {
        patTvCardAddSwitch.setText(null);
        this.selectedCardType = selectedCardType;
        // 卡号选择相关
        String patCardNo = null;
        int size = 0;
        List<String> patientCardNos = null;
        // When the patient has no cards the map is empty or null, so the input is cleared and the
        // spinner is hidden.
        if ((sameCardTypeCardNOMap != null) && (sameCardTypeCardNOMap.size() != 0)) {
            patientCardNos = sameCardTypeCardNOMap.get(selectedCardType);
            size = patientCardNos.size();
            if (size != 0) {
                patCardNo = patientCardNos.get(0);
            }
        }
        // 初始卡号展示
        setCardNo(patCardNo);
        // Spinnper数据填充，大于1的时候再出Spinnper
        if (size > 1) {
            setCardSwitchViewVisibility(View.VISIBLE);
            cardNoAdapter = new SpinnperAdapter(PatientCardAddActivity.this, patientCardNos, cardNoSpinnperItemViewTag);
            patTvCardAddSwitch.setAdapter(cardNoAdapter);
            patTvCardAddSwitch.setText(null);
            patTvCardAddSwitch.setOnItemClickListener(this);
        } else {
            // 不符合显示条件必须重置之前的显示
            setCardSwitchViewVisibility(View.GONE);
        }
        patTvCardAddNotice.setVisibility(View.VISIBLE);
        // A card of this type already exists, either with a number or without one to be filled in.
        if ((hadCardNumCount > 0) || (noCardNumberCard != null)) {
            // 该卡类型下已有卡
            patTvCardAddNotice.setText(R.string.wellebex_patient_card_add_notice_1);
            patTvCardAddGuidiance.setVisibility(View.GONE);
            patLlCardAddBuildOL.setVisibility(View.GONE);
        } else {
            // Hides the spinner again here as well.
            setCardSwitchViewVisibility(View.GONE);
            patTvCardAddGuidiance.setVisibility(View.VISIBLE);
            // Non-empty only when the patient had no cards at all; see successOperation.
            boolean isCanCreateCard = !Handler_Verify.isListTNull(canCreateCardList);
            // 没卡的情况，此时有独立创建渠道
            if (isCanCreateCard) {
                patTvCardAddNotice.setText(R.string.wellebex_patient_card_add_notice_3);
                patLlCardAddBuildOL.setVisibility(View.VISIBLE);
                patTvCardAddBuildOL.setOnClickListener(viewOnClickListener);
            } else {
                // 没卡的情况，此时无独立创建渠道
                patLlCardAddBuildOL.setVisibility(View.GONE);
                patTvCardAddNotice.setText(R.string.wellebex_patient_card_add_notice_2);
            }
        }
    }

    /**
     * 卡号切换View动态相关变化<br>
     * 隐藏时输入框使用较小的右边距
     *
     * @param visibility View的visibility
     */
    private void setCardSwitchViewVisibility(int visibility) {
        // When the spinner is GONE the input uses the small spacing; otherwise it uses the larger
        // spacing that leaves room for the spinner.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) patCeCardAddCard.getLayoutParams();
        params.rightMargin = (int) getResources()
                .getDimension(
                        visibility == View.GONE ? R.dimen.wellebex_dimen_small_spacing
                                : R.dimen.wellebex_patient_cardno_editview_spacing);
        patCeCardAddCard.setLayoutParams(params);
        patTvCardAddSwitch.setVisibility(visibility);
    }

    /**
     * 显示卡号<br>
     * 初始显示 或 卡号切换两个地方会用到
     *
     * @param patCardNo 卡号
     */
    private void setCardNo(String patCardNo) {
        // Both fields are reset on each call, so a previous type's values never carry over.
        noCardNumberCard = null;
        // 有卡号的卡个数
        hadCardNumCount = 0;
        if ((selectedCardType != null) && (selectedCardType.getCardType() != null)
                && !Handler_Verify.isListTNull(allCardList)) {
            Integer cardType = selectedCardType.getCardType();
            // 统计该卡类型下有卡号的卡，并记录无卡号的卡
            for (PatientCardRes patientCard : allCardList) {
                // When several cards of the type lack a number, the last one in the list is kept.
                if (cardType.equals(patientCard.getPatCardType())) {
                    if (!TextUtils.isEmpty(patientCard.getPatCardNo())) {
                        hadCardNumCount++;
                    } else {
                        noCardNumberCard = patientCard;
                    }
                }
            }
        }
        // 有带卡号的卡时，不按补卡号处理
        if (hadCardNumCount > 0) {
            // Example: cards of this type [no number, "55"] give hadCardNumCount 1, so
            // noCardNumberCard is cleared and the normal hint is shown.
            noCardNumberCard = null;
        }
        if (noCardNumberCard != null) {
            patCeCardAddCard.setHint(R.string.wellebex_patient_card_no_need_cardnum_hint);
        } else {
            patCeCardAddCard.setHint(R.string.wellebex_patient_card_add_hint);
        }
        if (patCardNo == null) {
            patCeCardAddCard.setText(null);
        } else {
            patCeCardAddCard.setText(patCardNo);
            // Moves the cursor to the end of the filled-in number.
            patCeCardAddCard.setSelection(patCardNo.length());
        }
    }

    /**
     * 卡号切换
     */
    @Override
    public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same per-type list the adapter was built from in switchCardType.
        Object tag = view.getTag();
        if (cardNoSpinnperItemViewTag.equals(tag)) {
            // 设置卡号选中
            cardNoAdapter.setSelectedIndex(position);
            patTvCardAddSwitch.setText(null);
            if (selectedCardType != null && sameCardTypeCardNOMap != null) {
                List<String> cardNos = sameCardTypeCardNOMap.get(selectedCardType);
                if (!Handler_Verify.isListTNull(cardNos)) {
                    setCardNo(cardNos.get(position));
                }
            }
        }
    }

    /**
     * 卡类型选择
     */
    @Override
    public void onItemClick(int position, PatientCardTypeRes cardTypeRes) {
        switchCardType(cardTypeRes);
    }

    /**
     * Rejects the submit when no type is selected, or when the number is empty and there is no
     * unnumbered card to fill in. It then hides the keyboard and sends the request, whose result
     * goes to addCardResultListener.
     */
    public void submit() {
        if (selectedCardType == null) {
            ToastUtil.showCustomToast(this, R.string.wellebex_patient_toast_card_add_card_type);
            return;
        }
        String cardNum = patCeCardAddCard.getText().toString();
        // 非补卡号的情况都需要填写卡号
        if ((noCardNumberCard == null) && (Handler_String.isEmpty(cardNum))) {
            ToastUtil.showCustomToast(this, R.string.wellebex_patient_toast_card_add);
            return;
        }
        String accessPatId = getAccessPatId();
        hideInputWindow();
        String defaultFlag = "N";
        // 卡类型允许默认时设为默认卡
        if ("Y".equals(selectedCardType.getCanDefaultFlag())) {
            defaultFlag = "Y";
        }
        showProgressDialog(this, R.string.wellebex_proview_loading_hint);
        // cardNum may be empty here only in the fill-in case allowed above.
        PatientRequestManager.addCardRes(this, hosData.getHosId(), patId, selectedCardType.getCardType(), cardNum,
                accessPatId, defaultFlag, addCardResultListener);
    }

    /**
     * 得到与此患者关联的accessPatId
     *
     * @return 补卡号的卡自带的accessPatId，否则取同类型带卡号的卡的accessPatId，都没有时返回null
     */
    public String getAccessPatId() {
        // 本身是补卡号的卡，自带accessPatId
        String accessPatId = (noCardNumberCard == null) ? null : noCardNumberCard.getAccessPatId();
        if (!TextUtils.isEmpty(accessPatId)) {
            return accessPatId;
        }
        if ((selectedCardType != null) && !Handler_Verify.isListTNull(allCardList)) {
            Integer cardType = selectedCardType.getCardType();
            for (PatientCardRes patientCard : allCardList) {
                String patCardNo = patientCard.getPatCardNo();
                if ((cardType != null) && cardType.equals(patientCard.getPatCardType())
                        && !TextUtils.isEmpty(patCardNo)) {
                    accessPatId = patientCard.getAccessPatId();
                    if (!TextUtils.isEmpty(accessPatId)) {
                        return accessPatId;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 隐藏键盘
     */
    private void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(patCeCardAddCard.getWindowToken(), 0);
    }

    /**
     * On success, a non-null patient posts code 3 and opens the detail screen, and this activity
     * finishes either way; on failure it stays open and shows the error.
     */
    private void gotoPatientDetail() {
        showProgressDialog(this);
        PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                cancelProgressDialog();
                if (data != null) {
                    EventBus.getDefault().post(new PatientRefreshEvent(3));
                    PatientUtils.startToPatientDetailActivity(PatientCardAddActivity.this, data, null);
                }
                finish();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the hospital, the patient id and the card list are saved; patientData and opBizType
        // are not.
        outState.putParcelable("hosListRes", hosData);
        outState.putLong("patId", patId);
        outState.putParcelableArrayList("cardList", allCardList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores the saved fields and reloads the card list when the hospital and a non-zero
        // patient id are present.
        super.initBundle(savedInstanceState);
        hosData = savedInstanceState.getParcelable("hosListRes");
        patId = savedInstanceState.getLong("patId", 0);
        allCardList = savedInstanceState.getParcelableArrayList("cardList");
        if (hosData != null && patId != null && patId != 0) {
            getCardList();
        }
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logging out closes this screen; login needs no action.
        finish();
    }

    /**
     * 强制关闭事件监听
     *
     * @param event
     */
    public void onEventMainThread(PatientRefreshEvent event) {
        // EventBus delivers this on the main thread because of the onEventMainThread name; only
        // code 3 is handled and closes the screen, and all other codes are ignored.
        switch (event.getCode()) {
            case 3:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // 用户登录注销事件
        WellebexUserManager.getInstance().unRegister(this);
        // 就诊人状态变化
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
