/*
 * Shows the registration-complete step. On layout it posts a tab event for the main tab, reads the
 * phone and password from the arguments, wires the finish button and asks the server to add
 * registration points, ignoring the result. The finish button opens the login screen prefilled
 * with those credentials unless a user is already logged in, then finishes the activity.
 */
package com.wellebex.user.a1.fragment;

import android.os.Bundle;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *
 * [用户注册，完成页面]
 * 
 */
public class RegisterOverFragment extends WellebexBaseFragment {

	@InjectView private RoundCornerButton userBtnOver;

	private String phoneNumber;
	private String password;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_register_over_a1;
	}

	@Override
	protected void initLayout() {
		EventBus.getDefault().post(new MainTabEvent(MainTabEvent.MainTab.Main.getCode(), false));
		getBundleData();
		initViewOnClickListener();
		addRegisterIntegration();
	}
	
	private void getBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			phoneNumber = bundle.getString("phone");
			password = bundle.getString("password");
		}
	}

	private void initViewOnClickListener() {
		userBtnOver.setOnClickListener(viewOnClickListener);
	}

	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			BaseJSONObject param = new BaseJSONObject();
			param.put("userLoginName", phoneNumber);
			param.put("userLoginPsw", password);
			// The login screen opens only when no real login exists, but finish runs either way,
			// so a user who is already logged in simply leaves the flow.
			if (!WellebexUserManager.isUserRealLogined()) {
				mParent.openLoginActivity(param);
			}
			mParent.finish();
		}
	};

	// 完成注册添加积分
	private void addRegisterIntegration() {
		// Both callbacks are empty, so a failed request shows nothing and does not block the page.
		SystemRequestManager.addRegisterIntegration(mParent, new IHttpRequestListener<String>() {
			@Override
			public void onSuccess(String data, List<String> dataList, String html) {

			}

			@Override
			public void onFail(String kind, String errMsg) {
			}
		});
	}
}
