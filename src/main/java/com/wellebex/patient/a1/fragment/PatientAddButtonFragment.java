/*
 * Shows the "add patient" button with a count of how many more patients the current user may still
 * add, and blocks adding once that limit is reached. initLayout reads the arguments, disables the
 * button, restyles it when no background is wanted, then loads the limit: first from a per-user
 * cached value, then from the server, and re-renders the remaining count after each. The host
 * passes the current patient count through setPatientCount, which also enables the button. A click
 * either goes to a listener supplied by the host or opens the add-patient screen in STANDARD mode.
 */
package com.wellebex.patient.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IPatientAddButtonFragmentListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientMaxNumRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

/**
 * 描述：【添加就诊人】按钮组件
 */
public class PatientAddButtonFragment extends WellebexBaseFragment implements View.OnClickListener, IPatientAddButtonFragmentListener
{

    /**
     * Preferences key for the cached limit; the %s is filled with the user id, so each user keeps
     * a separate cached limit.
     */
    private static final String PATIENT_MAX_NUM = "PatientMaxNum_%s";
    //添加就诊人按钮所在整布局
    @InjectView
    protected View layout_2;
    //【添加就诊人】按钮
    @InjectView
    protected RelativeLayout patLlAdd;
    @InjectView
    protected TextView patTvAddRestNum;
    //就诊人名义人数
    private int limitNum = 5;
    /**
     * Stays 0 until the host calls setPatientCount; onClick compares it against limitNum.
     */
    private int patientCount;
    //回传时携带的参数
    protected PatientEnums.PatientOpBizType opBizType;
    protected Long hosId;
    protected String hosName;
    protected String hosLogo;
    //是否需要在按钮下提示信息与按钮背景
    private boolean isNeedBg;

    /**
     * Optional override set through setClickListener; when non-null it replaces the default
     * navigation on a click that is under the limit.
     */
    private View.OnClickListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_add_button_a1;
    }

    /**
     * There is no null check here, so arguments must always be supplied; isNeedBg defaults to true
     * when the key is absent.
     */
    protected void getBundleData() {
        Bundle bundle = getArguments();
        opBizType = (PatientEnums.PatientOpBizType) bundle.getSerializable(PatientEnums.PatientOpBizType.class.getName());
        hosId = bundle.getLong("hosId", 0L);
        hosName = bundle.getString("hosName");
        hosLogo = bundle.getString("hosLogo");
        isNeedBg = bundle.getBoolean("isNeedBg", true);
    }

    @Override
    protected void initLayout() {
        // The resource value replaces the field default, and is itself replaced later by the
        // cached or server limit.
        limitNum = getResources().getInteger(R.integer.wellebex_patient_limit_num);
        getBundleData();
        patLlAdd.setOnClickListener(this);
        //如果不能获取就诊人上限，则不能添加
        patLlAdd.setEnabled(false);
        // Without the background, the button sits flush: app background colour, zero margins and a
        // square green style. The cast requires the button's parent to give it margin layout
        // params.
        if (!isNeedBg){
            layout_2.setBackgroundResource(R.color.wellebex_app_color_bg);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)patLlAdd.getLayoutParams();
            marginLayoutParams.setMargins(0,0,0,0);
            patLlAdd.setLayoutParams(marginLayoutParams);
            patLlAdd.setBackgroundResource(R.drawable.wellebex_selector_green_square_button_bg);
        }
        requestPatientMaxNum();
    }

    private void requestPatientMaxNum() {
        final String key = String.format(PATIENT_MAX_NUM, WellebexUserManager.getInstance().getUsId());
        int patMaxNum = SharedPreferencesUtil.getXmlIntData(key);
        // A stored value of 0 is treated as "no cached limit". Otherwise the cached value is shown
        // right away, and setPatientCount also enables the button, even if the host has not yet
        // passed a count.
        if (patMaxNum != 0) {
            this.limitNum = patMaxNum;
            this.setPatientCount(patientCount);
        }
        // The server is asked every time, even when a cached value exists. Success overwrites and
        // re-caches the limit; failure keeps the cached or resource value.
        PatientRequestManager.requestPatientMaxNum(mParent, new IHttpRequestListener<PatientMaxNumRes>() {
            @Override
            public void onSuccess(PatientMaxNumRes patientMaxNumRes, List<PatientMaxNumRes> list, String html) {
                if (patientMaxNumRes != null) {
                    limitNum = patientMaxNumRes.getPatMaxNum();
                    SharedPreferencesUtil.setData(key, limitNum);
                    setPatientCount(patientCount);
                }
            }

            @Override
            public void onFail(String errorKind, String errorMsg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.patLlAdd) {
            // For example, with limit 5, a count of 4 proceeds to add, while a count of 5 or more
            // shows the limit dialog instead.
            if (patientCount < limitNum) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    startToAddPatientActivity();
                }

            } else {
                new MaterialDialog.Builder(getActivity())
                        .theme(Theme.LIGHT)
                        .content(R.string.wellebex_common_patient_add_limit)
                        .positiveText(R.string.wellebex_dialog_iknow_hint)
                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                        .show();
            }
        }
    }


    /**
     * Passes the hospital fields and business type on to the add screen, always in STANDARD add
     * mode.
     */
    public void startToAddPatientActivity() {
        Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_ADD_A1.val());
        intent.putExtra("hosId", hosId);
        intent.putExtra("hosName", hosName);
        intent.putExtra("hosLogo", hosLogo);
        intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), opBizType);
        intent.putExtra(PatientEnums.PatientAddMode.class.getName(), PatientEnums.PatientAddMode.STANDARD);
        startActivity(intent);
    }

    /**
     * 显示：还可再添加多少就诊人
     */
    @Override
    public void setPatientCount(final int patientCount) {
        this.patientCount = patientCount;
        //显示就诊人计数之后才能点击【添加就诊人】
        patLlAdd.setEnabled(true);
        //可添加就诊人人数
        int canAddPatNum = limitNum - patientCount;
        // Clamped so the text never shows a negative number; with limit 5 and 7 patients, 5 − 7 =
        // −2 becomes 0.
        if (canAddPatNum < 0) {
            canAddPatNum = 0;
        }
        patTvAddRestNum.setText(getString(R.string.wellebex_patient_can_add_pat_num_hint, canAddPatNum));
    }

    /**
     * 设置点击事件
     */
    @Override
    public void setClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
