/*
 * Screen that lets the user pick a hospital offering a given business and hands the choice back to
 * the screen that started it. initLayout sets up the toolbar and title, reads a PatientOpBizType
 * extra and maps it to a ModuleType. It then adds a HosListBizTypeFragment whose arguments carry
 * that module type and the APP platform type. The fragment calls onSelectHos through the
 * HosListItemSelectListener interface this activity implements. The activity then returns the
 * chosen HosListRes with RESULT_OK and finishes.
 */
package com.wellebex.hosinfo.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.enums.ModuleType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.enums.PltType;
import com.wellebex.core.app.Ioc;
import com.wellebex.hosinfo.a1.fragment.HosListBizTypeFragment;
import com.wellebex.hosinfo.a1.listener.HosListItemSelectListener;
import com.wellebex.netbus.a1.response.hospital.HosListRes;

/**
 * 选择医院(某个模块已开放业务的医院)
 *
 *
 *
 */
public class HosListSelectActivity extends WellebexBaseActivity implements
        HosListItemSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Stays null when the Intent has no PatientOpBizType extra; the fragment then requests the
     * hospital list without a module or platform filter.
     */
    private ModuleType moduleType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_common_toolbar_fragment_a1;
    }

    @Override
    protected void initLayout() {
        // 初始化ToolBar：
        setToolBar(wellebexToolBar);
        // 2.设置标题
        setTitle(R.string.wellebex_hos_select_hos);

        // getIntentData has to run before initFragment because the fragment arguments are built
        // from moduleType.
        getIntentData();
        initFragment();
    }

    /**
     * 获取Intent中的数据
     */
    private void getIntentData() {
        Intent activityIntent = getIntent();
        // The extra is keyed by the enum's class name, and a missing extra leaves moduleType null.
        PatientEnums.PatientOpBizType optType = (PatientEnums.PatientOpBizType) activityIntent.getSerializableExtra(PatientEnums.PatientOpBizType.class.getName());
        if (optType != null) {
            switch (optType) {
                case Register:
                    // 预约挂号
                    moduleType = ModuleType.REG;
                    break;
                case TodayRegister:
                    // 当日挂号
                    moduleType = ModuleType.REG_TODAY;
                    break;
                case OnlineTreatRegister:
                    // 网上候诊
                    moduleType = ModuleType.OL_TREAT;
                    break;
                case Consult:
                    // 在线咨询
                    moduleType = ModuleType.OL_CONS;
                    break;
                case SelfPay:
                    // 门诊项目缴费
                    moduleType = ModuleType.CLINIC_PAY;
                    break;
                case Report:
                    // 检查检验(报告查询单)
                    moduleType = ModuleType.QUERY_SHEET;
                    break;
                case Prescription:
                    // 门诊处方笺查询
                    moduleType = ModuleType.QUERY_PRES;
                    break;
                case Queue:
                    // 门诊排队
                    moduleType = ModuleType.QUEUE_UP;
                    break;
                case HOSPITALIZED:
                    // 住院缴费（院内缴费）
                    moduleType = ModuleType.HOSPITALIZED_PAY;
                    break;
                // Any business type without its own case falls back to the card-binding module.
                default:
                    // 绑定就诊卡
                    moduleType = ModuleType.BIND_CARD;
                    break;

            }
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        try {
            // 获取Fragment管理
            FragmentManager mFragmentManager = getSupportFragmentManager();
            // If the container already holds a fragment, for example one the fragment manager
            // restored after the activity was recreated, no second one is added on top of it.
            if (mFragmentManager.findFragmentById(R.id.frameLayout) != null)
                return;
            Fragment fragment = new HosListBizTypeFragment();
            Bundle arg = new Bundle();
            // HosListBaseFragment.getInitData reads both values back under the same class-name
            // keys.
            arg.putSerializable(ModuleType.class.getName(), moduleType);
            arg.putSerializable(PltType.class.getName(), PltType.APP);
            fragment.setArguments(arg);
            FragmentTransaction mFragmentTransaction = mFragmentManager
                    .beginTransaction();
            // 将Fragment添加到对应的容器(FrameLayout)
            mFragmentTransaction.add(R.id.frameLayout, fragment);
            mFragmentTransaction.commit();
        } catch (Exception e) {
            // Any exception while building or committing the transaction is only logged, so the
            // screen is left without a list.
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public void onSelectHos(HosListRes hosData, int position) {
        Intent intent = new Intent();
        // The caller reads the selection back under the HosListRes class-name key, and the list
        // position is not passed back.
        intent.putExtra(HosListRes.class.getName(), hosData);
        setResult(RESULT_OK, intent);
        finish();
    }
}
