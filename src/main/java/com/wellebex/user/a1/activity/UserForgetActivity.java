/*
 * Runs a three-step password recovery in one container: phone entry, SMS code, then a new
 * password. curStep counts the steps. onDoRegisterEvent advances it, and setSelectedStep builds
 * the matching fragment with a Bundle of arguments, which switchFragment adds with the step number
 * as its tag. EventBus events bring in the entered phone number, return the flow to the first
 * step, or end it. finish is overridden so that leaving from step 1 or 2 restarts at step 0
 * instead of closing.
 */
package com.wellebex.user.a1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.base.BaseFragment;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.user.a1.entity.event.UserStepEvent;
import com.wellebex.user.a1.event.UserActivityFinishEvent;
import com.wellebex.user.a1.event.UserStepOneEvent;
import com.wellebex.user.a1.fragment.RegisterInputPhoneFragment;
import com.wellebex.user.a1.fragment.RegisterSendSmsFragment;
import com.wellebex.user.a1.fragment.RegisterSetPasswordFragment;
import com.wellebex.user.a1.listener.IUserRegisterListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserForgetActivity extends WellebexBaseActivity implements IUserRegisterListener {

	private int curStep = 0;						// 当前是第几步注册
	private FragmentManager fragmentManager;
	private BaseFragment fragment;

	@InjectView
	private Toolbar wellebexToolBar;
	
	/** 注册过程中用户输入的手机号码 */
	private String phoneNum;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_user_forget_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);

		EventBus.getDefault().register(this);

		Bundle bundle = new Bundle();
		// The first run of step 0 gets no phone number; one is added only when the flow returns to
		// step 0 through UserStepOneEvent.
		bundle.putBoolean("showAgreement", false);
		bundle.putInt("caller", 2);
		setSelectedStep(curStep, bundle);
	}

	@Override
	public void onDoRegisterEvent(Bundle bundle) {
		curStep++;
		setSelectedStep(curStep, bundle);
	}

	// 设置并选定当前要显示的布局
	private void setSelectedStep(int step, Bundle bundle) {
		// Steps past 2 change nothing on screen, so an extra onDoRegisterEvent after the password
		// step only raises curStep, and finish then closes the activity directly.
		if (step <= 2) {
			if (step == 0)
				fragment = new RegisterInputPhoneFragment(); 
			else if (step == 1) 
				fragment = new RegisterSendSmsFragment();
			else if (step == 2)
				fragment = new RegisterSetPasswordFragment();

			// A null bundle leaves the new fragment without arguments.
			if (bundle != null)
				fragment.setArguments(bundle);
			switchFragment(fragment, String.valueOf(step));
		}
	}

	// 切换fragment
	private void switchFragment(BaseFragment nextFragment, String tag) {
		if (fragmentManager == null)
			fragmentManager = getSupportFragmentManager();
		
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out); 
		List<Fragment> fragmentList = fragmentManager.getFragments();
		
		if (!Handler_Verify.isListTNull(fragmentList)) { 
			for (Fragment f : fragmentList) {
				// Replaces an earlier fragment for the same step and hides every other one so only
				// one step is visible.
				if (f == null)
					continue;
				if (tag.equalsIgnoreCase(f.getTag()))
					transaction.remove(f);
				else
					transaction.hide(f); 
			}
		}
		
		// setSelectedStep, the only caller, always passes a new instance, so it is added here each
		// time under its step tag.
		if (!nextFragment.isAdded()) { 
			transaction.add(R.id.layout_framelayout, nextFragment, tag);
		}
		
		transaction.commitAllowingStateLoss();
	}

	public void onEventMainThread(UserStepEvent event) {
		// Keeps the latest phone number so that a return to step 0 can pass it back as the "phone"
		// argument.
		phoneNum = event.getPhoneNumber();
	}

	public void onEventMainThread(UserStepOneEvent event) { 
		Bundle bundle = new Bundle();
		bundle.putBoolean("showAgreement", false);
		bundle.putInt("caller", 2);
		bundle.putString("phone", phoneNum);
		// When this event is posted from finish, curStep is already 0, so step 0 is rebuilt and
		// switchFragment removes the old step-0 fragment by its tag.
		setSelectedStep(curStep, bundle);
	}

	public void onEventMainThread(UserActivityFinishEvent event) {
		// Resetting first makes the overridden finish fall through to super.finish instead of
		// restarting the flow.
		curStep = 0;
		finish();
	}

	@Override
	public void finish() {
		// On step 1 or 2 the activity is not closed; the posted event sends the flow back to step
		// 0 through the UserStepOneEvent handler.
		if (curStep == 1 || curStep == 2) {
			try {
				curStep = 0;
				EventBus.getDefault().post(new UserStepOneEvent());
			} catch (Exception ex) {
				Ioc.getIoc().getLogger().e(ex);
			}
		} else {
			super.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the EventBus handlers above from reaching the activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
