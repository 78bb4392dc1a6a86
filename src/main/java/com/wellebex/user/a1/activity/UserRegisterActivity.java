/*
 * Runs registration as four fragment steps in one container, indexed by curStep from 0 to 3. The
 * start step can come from the "step" intent extra, and each onDoRegisterEvent advances one step,
 * handing the fragment's bundle to the next. Phone number and recommend code arrive through a
 * UserStepEvent on EventBus. Backing out of step 1 or 2 resets to step 0 and posts a
 * UserStepOneEvent, which this activity receives to show step 0 again with those values.
 */
package com.wellebex.user.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.base.BaseFragment;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.user.a1.entity.event.UserStepEvent;
import com.wellebex.user.a1.event.UserStepOneEvent;
import com.wellebex.user.a1.fragment.RegisterInputPhoneFragment;
import com.wellebex.user.a1.fragment.RegisterOverFragment;
import com.wellebex.user.a1.fragment.RegisterSendSmsFragment;
import com.wellebex.user.a1.fragment.RegisterSetPasswordFragment;
import com.wellebex.user.a1.listener.IUserRegisterListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserRegisterActivity extends WellebexBaseActivity implements IUserRegisterListener {

    @InjectView
    private Toolbar wellebexToolBar;

    // 放置界面布局的FragmentManager
    private FragmentManager fragmentManager;

    /**
     * Step index: 0 input phone, 1 send SMS, 2 set password, 3 done.
     */
    private int curStep = 0;
    private BaseFragment fragment;

    // 手机号码
    private String phoneNum;
    // 推荐码
    private String recommendCode;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_register_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registered here and unregistered in onDestroy, so both onEventMainThread handlers work
        // only while the activity exists.
        EventBus.getDefault().register(this);

        Bundle bundle = new Bundle();
        bundle.putInt("caller", 1);

        // Must run before setSelectedStep so an intent-supplied step replaces the default 0.
        getIntentData();
        setSelectedStep(curStep, bundle);
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if (intent != null) {
            int step = intent.getIntExtra("step", -1);
            if (step != -1) {
                curStep = step;
            }
        }
    }

    @Override
    public void onDoRegisterEvent(Bundle param) {
        // At step 3 this makes curStep 4, which setSelectedStep ignores, leaving the final
        // fragment shown.
        curStep++;
        setSelectedStep(curStep, param);
    }

    private void setSelectedStep(int curStep, Bundle param) {
        // Steps above 3 change nothing and leave the shown fragment in place.
        if (curStep > 3) {
            return;
        }
        if (curStep == 0) {
            fragment = new RegisterInputPhoneFragment();
        } else if (curStep == 1) {
            fragment = new RegisterSendSmsFragment();
        } else if (curStep == 2) {
            fragment = new RegisterSetPasswordFragment();
        } else if (curStep == 3) {
            fragment = new RegisterOverFragment();
            // Reaching the final step also requests coupons for the completed sign-up.
            CouponUtil.getReceivableCouponHttp(this, CouponOpTypeEnums.UserSignupComplete);
        }
        if (param != null) {
            fragment.setArguments(param);
        }
        switchFragment(fragment, String.valueOf(curStep));
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(BaseFragment fragment, String curStepStr) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (!Handler_Verify.isListTNull(fragmentList)) {
            for (Fragment fragmentItem : fragmentList) {
                // Replaces an earlier fragment for the same step and hides the others.
                if (fragmentItem == null) {
                    continue;
                }
                // Tags are step numbers, so a rebuilt fragment for the same step replaces the old
                // one, while the others are only hidden.
                if (curStepStr.equalsIgnoreCase(fragmentItem.getTag())) {
                    fragmentTransaction.remove(fragmentItem);
                } else {
                    fragmentTransaction.hide(fragmentItem);
                }
            }
        }
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.layout_framelayout, fragment, curStepStr);
        }
        // Allows committing after state is saved, at the cost of the change possibly being lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Keeps the values so a later return to step 0 can prefill them.
     */
    public void onEventMainThread(UserStepEvent userStepEvent) {
        phoneNum = userStepEvent.getPhoneNumber();
        recommendCode = userStepEvent.getRecommendCode();
    }

    public void onEventMainThread(UserStepOneEvent userStepOneEvent) {
        Bundle bundle = new Bundle();
        bundle.putInt("caller", 1);
        bundle.putString("phone", phoneNum);
        bundle.putString("recommendCode", recommendCode);
        // curStep is already 0 here when the event was posted from finish.
        setSelectedStep(curStep, bundle);
    }

    @Override
    public void finish() {
        // Back at step 1 or 2 returns to step 0 instead of closing; steps 0 and 3 close the
        // activity.
        if (curStep == 1 || curStep == 2) {
            try {
                curStep = 0;
                // Delivered to the UserStepOneEvent handler of this same activity, which rebuilds
                // step 0.
                EventBus.getDefault().post(new UserStepOneEvent());
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
