/*
 * Shows a doctor's clinic schedule or consultation services. It reads the doctor and context ids
 * from the intent, sets the title, then fetches the doctor's detail. On success it fills two
 * fragment containers: the base container always gets the doctor-base fragment, and the second
 * gets a consultation-business fragment when classType is NML, otherwise a schedule fragment. When
 * classType is null it also loads a schedule prompt from app params and may show a quick-entry bar
 * for a special-invitation or consultation service. A successful registration event closes the
 * screen.
 */
package com.wellebex.doctor.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.analytics.CustomHsAnalyticsLogWrap;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.event.RegEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.listener.IDocClinicResponseListener;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocServiceRes;
import com.wellebex.netbus.a1.response.doctor.DocStatisticsInfoRes;
import com.wellebex.netbus.a1.response.doctor.DoctorDetailRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前活动类是门诊医生排班新跳转活动
 */
public class DoctorClinicSchActivity extends WellebexBaseActivity implements IDocClinicResponseListener {

    // 标题
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView docSchedueTipText;
    @InjectView
    private View guidanceView;
    @InjectView
    private View consEntryView;
    @InjectView
    private TextView consEntryHintTV;
    @InjectView
    private TextView consBtn;


    private FragmentManager fragmentManager;

    /**
     * Taken first from the intent, then replaced by the detail response's basic info once
     * getDocDetailHttp succeeds.
     */
    private DocBaseRes docRes;
    /**
     * -1 when neither the doctorId extra nor docRes supplies an id.
     */
    private long docId;
    /**
     * 0 when the intent has no regType extra. It is compared with RegType.DiagOnline to pick the
     * title.
     */
    private int regType;
    /**
     * These ids default to -1 when absent and are passed unchanged to fragments and to the doctor
     * detail screen.
     */
    private long disId;
    private long sectionId;
    private long hosDistId;
    private String schDates;  //选择就诊日期
    /**
     * A null value enables the schedule prompt and the quick-entry bar. NML swaps the schedule
     * fragment for the consultation one.
     */
    private String classType;
    /**
     * Sent to fragments as "activityTitle", and is an empty string when docRes is null.
     */
    private String hosName;
    private ArrayList<Parcelable> consBizs;

    /**
     * Set only by a successful detail request. Read by initConsEntryHint and by the quick-entry
     * click.
     */
    private DoctorDetailRes doctorDetailRes;

    private String oltCount;

    /**
     * Passed through to every fragment unchanged.
     */
    private DocStatisticsInfoRes statisticsInfoRes;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_doctor_schedue_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registered unconditionally so the unconditional unregister in onDestroy always has a
        // matching registration.
        EventBus.getDefault().register(this);
        if (getBundleData()) {
            // Without a doctor id or docRes, the title, fragments and request are all skipped.
            initViewData();
            initWholeView();
            getDocDetailHttp();
        }
    }

    /**
     * 医生详情
     */
    private void getDocDetailHttp() {
        startProgress();
        DocRequestManager.getNewDocDetailsRes(this, docId, new IHttpRequestListener<DoctorDetailRes>() {
            @Override
            public void onSuccess(DoctorDetailRes data, List<DoctorDetailRes> dataList, String html) {
                endProgress();
                setViewByStatus(SUCCESS_VIEW);
                doctorDetailRes = data;
                // Overwrites the intent's docRes, so fragments and later requests use the server's
                // copy.
                docRes = data.getDocBasicInfo();
                hosName = docRes == null ? "" : docRes.getHosName();
                initMainViewData();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // The fail view reruns the same request on click, which restarts progress each
                // time.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getDocDetailHttp();
                    }
                });
            }
        });
    }

    private void initMainViewData() {
        initDocBaseFragment();
        // Calling equalsIgnoreCase on the constant makes a null classType compare false, which
        // selects the schedule fragment.
        if (MessageClassType.NML.getClassType().equalsIgnoreCase(classType)) {
            initDocConsBizFragment();
        } else {
            initDocSchedueFragment();
        }
        if (classType == null) {
            // The prompt request reads the hospital id from docRes.
            getRegDateTimePromptHttp();
        }
        // Shows nothing unless classType is null and detail data has arrived.
        initConsEntryHint();
    }

    // 获取传入数据
    private boolean getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            classType = intent.getStringExtra("classType");
            docRes = intent.getParcelableExtra("docParcel");
            docId = intent.getLongExtra("doctorId", -1);
            // The explicit doctorId extra wins, and docRes fills the id only when that extra is
            // absent. For example, a missing extra with docRes id 12 gives docId 12.
            if (docId == -1 && docRes != null) {
                docId = docRes.getDocId();
            }
            disId = intent.getLongExtra("disId", -1);
            sectionId = intent.getLongExtra("sectionId", -1);
            hosDistId = intent.getLongExtra("hosDistId", -1);
            regType = intent.getIntExtra("regType", 0);
            schDates = intent.getStringExtra("schedueDate");
            // The key is the fully qualified name of DocConsBizRes, the same key switchFragment
            // writes.
            consBizs = intent.getParcelableArrayListExtra(DocConsBizRes.class.getName());
            hosName = docRes == null ? "" : docRes.getHosName();
            statisticsInfoRes = intent.getParcelableExtra(DocStatisticsInfoRes.class.getName());
        }
        // Either source is enough for initLayout to continue.
        return docRes != null || docId != -1;
    }

    // 初始化bar的标题，隐藏排班提示和引导
    private void initViewData() {
        // With DiagOnline and NML the title is online consultation. With DiagOnline and any other
        // classType it is online treatment. Any other regType gets the common register title.
        if (regType == BridgeContants.RegType.DiagOnline.getCode()) {
            if (MessageClassType.NML.getClassType().equalsIgnoreCase(classType)) {
                setTitle(R.string.wellebex_online_consultation);
            } else {
                setTitle(R.string.wellebex_onlinetreatment_name);
            }
        } else {
            setTitle(R.string.wellebex_register_common_name);
        }
        // Both start hidden. The tip is revealed by the prompt request and the guidance by
        // onShowGuidanceView.
        docSchedueTipText.setVisibility(View.GONE);
        guidanceView.setVisibility(View.GONE);
    }

    // 是否显示预约引导
    private void initGuidanceView() {
        guidanceView.setVisibility(View.GONE);
        // The key is per user: for user id 42 it is guidanceKey_42, so each user sees the guidance
        // once on this device.
        final String guidanceKey = String.format("guidanceKey_%s", WellebexUserManager.getInstance().getUsId());
        boolean isGuidanceHasShow = SharedPreferencesUtil.getXmlBooleanData(guidanceKey);
        if (!isGuidanceHasShow) {
            guidanceView.setVisibility(View.VISIBLE);
            guidanceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the flag is saved, later calls keep the guidance hidden for this user.
                    SharedPreferencesUtil.setData(guidanceKey, true);
                    guidanceView.setVisibility(View.GONE);
                }
            });
        }
    }

    // 医生详情的 Fragment
    private void initDocBaseFragment() {
        switchFragment(R.id.docBaseFrame, R.string.wellebex_doctor_base_fragment);
    }

    // 排班的 Fragment
    private void initDocSchedueFragment() {
        switchFragment(R.id.docSchedueFrame, R.string.wellebex_doctor_schedue_fragment);
    }

    // 咨询业务的 Fragment
    private void initDocConsBizFragment() {
        switchFragment(R.id.docSchedueFrame, R.string.wellebex_doctor_consbiz_fragment);
    }

    // 加载 Fragment
    private void switchFragment(int id, int resID) {
        try {
            String className = getString(resID);
            // Each call creates a fresh instance, and replace removes whatever was in the
            // container, so it never holds more than one of these fragments.
            Fragment docFragment = (Fragment) Class.forName(className).newInstance();
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            // The same full bundle is built for every fragment type, and -1 ids and null strings
            // are passed as they are.
            bundle.putParcelable("docParcel", docRes);
            bundle.putInt("regType", regType);
            bundle.putLong("disId", disId);
            bundle.putLong("sectionId", sectionId);
            bundle.putLong("hosDistId", hosDistId);
            bundle.putString("schedueDate", schDates);
            bundle.putString("classType", classType);
            bundle.putString("activityTitle", hosName);
            bundle.putParcelable(DocStatisticsInfoRes.class.getName(), statisticsInfoRes);
            // The list is added only when the intent supplied one.
            if (consBizs != null) {
                bundle.putParcelableArrayList(DocConsBizRes.class.getName(), consBizs);
            }
            docFragment.setArguments(bundle);
            fragmentTransaction.replace(id, docFragment);
            // The commit can follow the asynchronous detail response after state is saved, so
            // state loss is allowed instead of throwing.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    private void getRegDateTimePromptHttp() {
        final String paramcode = "schAccessInfo";  //预约日期显示规则
        // Looks up schAccessInfo in the "schedule" parameter group for this doctor's hospital.
        SystemRequestManager.getAppParamsRes(DoctorClinicSchActivity.this, docRes.getHosId(), "schedule", paramcode, null, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                // Only the first entry is used. An empty list or blank value hides the tip, and
                // otherwise the value is rendered from HTML as styled text.
                if (Handler_Verify.isListTNull(dataList) || Handler_String.isEmpty(dataList.get(0).getValue())) {
                    docSchedueTipText.setText(getString(R.string.wellebex_common_double_dash_hint));
                    docSchedueTipText.setVisibility(View.GONE);
                } else {
                    CharSequence spanned = Html.fromHtml(dataList.get(0).getValue());
                    docSchedueTipText.setText(spanned);
                    docSchedueTipText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // A failed lookup leaves the tip hidden and is not retried.
                docSchedueTipText.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 判断是否隐藏快速预约入口
     */
    private void initConsEntryHint() {
        // Hidden by default, and only the null-classType path with loaded detail can reveal it.
        consEntryView.setVisibility(View.GONE);
        if ((classType == null) && doctorDetailRes != null) {
            List<DocServiceRes> bizList = doctorDetailRes.getBizList();
            boolean isOpenCons = false;
            DocServiceRes speInvRes = null;
            // The last PERSONAL_SERVICE_SPE_INV entry wins, and any CONS entry sets the
            // consultation flag.
            for (DocServiceRes docServiceRes : bizList) {
                String bizType = docServiceRes.getBizType();
                if ("PERSONAL_SERVICE_SPE_INV".equals(bizType)) {
                    speInvRes = docServiceRes;
                } else if ("CONS".equals(bizType)) {
                    isOpenCons = true;
                }
            }
            // Copied into final locals so the anonymous click listener can capture them.
            final DocServiceRes docServiceRes = speInvRes;
            final boolean isConsFuncOpen = isOpenCons;
            // Special invitation takes priority for both the text and the click target. A doctor
            // with both services shows the quick-register text and opens the custom service.
            if (docServiceRes != null || isConsFuncOpen) {
                if (docServiceRes != null) {
                    consEntryHintTV.setText(R.string.wellebex_doctor_spe_inv_entry_hint);
                    consBtn.setText(R.string.wellebex_doctor_quick_reg);
                } else {
                    consEntryHintTV.setText(R.string.wellebex_doctor_cons_entry_hint);
                    consBtn.setText(R.string.wellebex_doctor_quick_consul);
                }
                consEntryView.setVisibility(View.VISIBLE);
                consEntryView.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (docServiceRes != null) {
                            // The custom-service data carries the chosen service and the doctor's
                            // basic info. The info object is stored under DocDetailRes's class
                            // name.
                            BaseJSONObject customSerParam = new BaseJSONObject();
                            customSerParam.put("dcbId", docServiceRes.getBizId());
                            customSerParam.put("bizName", docServiceRes.getBizName());
                            DocDetailRes docBasicInfo = doctorDetailRes.getDocBasicInfo();
                            customSerParam.put("docId", docBasicInfo.getDocId());
                            customSerParam.put(DocDetailRes.class.getName(), docBasicInfo);
                            openNewActivity(RevisitActionContants.ACTION_REVISIT_CUSTOM_SERVICE_V1.val(), customSerParam);
                        } else {
                            // Logs the click and then opens doctor detail in CONS mode.
                            CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("SCHS-LJZX-CLICK"));
                            startDocDetailActivity(DocBizType.CONS);
                        }
                    }
                });
                // The show event is logged whenever consultation is open, even when the
                // special-invitation text is the one displayed.
                if (isConsFuncOpen) {
                    CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("SCHS-LJZX-SHOW"));
                }
            }
        }
    }

    public void startDocDetailActivity() {
        // The business type is derived from regType and classType by DoctorUtil.
        startDocDetailActivity(DoctorUtil.getDocBizTypeByType(regType, classType));
    }

    private void startDocDetailActivity(DocBizType docBizType) {
        BaseJSONObject intentJson = new BaseJSONObject();
        // Reads the id from docRes rather than the docId field, so it reflects the server data
        // after the detail load.
        intentJson.put("doctorId", docRes.getDocId());
        intentJson.put("sectionId", sectionId);
        intentJson.put("disId", disId);
        intentJson.put("schedueDate", schDates);
        // The business type travels under DocBizType's class name key.
        intentJson.put(DocBizType.class.getName(), docBizType);
        openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
    }

    /**
     * EventBus calls this on the main thread for each posted RegEvent. Only a successful
     * registration closes the screen.
     */
    public void onEventMainThread(RegEvent regEvent) {
        if (regEvent.isRegSuccess()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onShowGuidanceView() {
        // Whether the guidance appears depends on the per-user flag in shared preferences.
        initGuidanceView();
    }
}
