/*
 * Takes a new password and its confirmation, checks them locally, then sends them with the phone
 * number and SMS code read from the fragment's arguments. The caller code picks the request. A
 * value of 2 sends the forgotten-password reset, and any other value registers the account, also
 * sending the recommend code. One listener handles both replies. After a reset it posts a
 * UserActivityFinishEvent on the default EventBus; after a registration it passes the phone number
 * and password to the parent if the parent implements IUserRegisterListener.
 */
package com.wellebex.user.a1.fragment;

import android.os.Bundle;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.user.UserResetPswRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.user.a1.event.UserActivityFinishEvent;
import com.wellebex.user.a1.listener.IUserRegisterListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *
 * [用户注册/找回密码:第三步：设置密码页面]
 * caller 1 registers the account with the verified code, caller 2 sets the new password of a
 * forgotten one.
 */
public class RegisterSetPasswordFragment extends WellebexBaseFragment {

	@InjectView private CustomEditText userCeNewPsw;

	@InjectView private CustomEditText userCePswConfirm;

	@InjectView private RoundCornerButton userBtnNext;

	/** 调用来源 1注册 2忘记密码 */
	private int callerCode;

	private String phoneNumber;
	private String smsCode;
	private String recommendCode;

	/**
	 * checkValidity fills this with the trimmed input, and submitPswHttp and the success callback
	 * read it, so checkValidity must run first.
	 */
	private String password;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_register_set_password_a1;
	}

	@Override
	protected void initLayout() {
		getBundleData();
		userBtnNext.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				if (checkValidity()) {
					submitPswHttp();
				}
			}
		});
		userCeNewPsw.requestFocus();
	}

	private void getBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// This defaults to 1 when the key is absent. Without any bundle the field keeps its
			// int default of 0, which submitPswHttp also sends down the registration path.
			callerCode = bundle.getInt("caller", 1);
			phoneNumber = bundle.getString("phone");
			smsCode = bundle.getString("smsCode");
			recommendCode = bundle.getString("recommendCode");
		}
	}

	/**
	 * 检查输入的合法性
	 * @return true 合法，否则非法
	 */
	private boolean checkValidity() {
		int pwdMinLen = getResources().getInteger(R.integer.wellebex_user_pwd_min_length);
		int pwdMaxLen = getResources().getInteger(R.integer.wellebex_user_pwd_max_length);
		// Both inputs are trimmed before checking, so leading and trailing spaces take no part in
		// the length bounds or the equality test.
		password = userCeNewPsw.getText().toString().trim();
		String confirmPsw = userCePswConfirm.getText().toString().trim();
		// The length bounds come from integer resources, and every rejection by vaildPwdNoChina
		// shows this same hint.
		if (!Handler_Verify.vaildPwdNoChina(password, pwdMinLen, pwdMaxLen)) {
			ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_new_psw_empty_hint));
			return false;
		}
		if (!password.equals(confirmPsw)) {
			ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_new_confirm_psw_not_same_hint));
			return false;
		}
		return true;
	}

	private void submitPswHttp() {
		// Both callbacks of setPswListener cancel this dialog.
		mParent.showProgressDialog(mParent, getString(R.string.wellebex_user_net_request_hint));
		if (callerCode == 2) {
			UserCenterRequestManager.setModifyPswGetBackRes(mParent, phoneNumber, password, smsCode, setPswListener);
		} else {
			UserCenterRequestManager.userRegisterRes(mParent, phoneNumber, password, smsCode, recommendCode, setPswListener);
		}
	}

	private IHttpRequestListener<UserResetPswRes> setPswListener = new IHttpRequestListener<UserResetPswRes>() {

		@Override
		public void onSuccess(UserResetPswRes data, List<UserResetPswRes> dataList, String html) {
			mParent.cancelProgressDialog();
			// The branch tests callerCode again, the same value that chose the request in
			// submitPswHttp.
			if (callerCode == 2) {
				ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_reset_psw_success_hint));
				EventBus.getDefault().post(new UserActivityFinishEvent());
			} else if (mParent instanceof IUserRegisterListener) {
				// The completion page offers to log in with the new account.
				Bundle bundle = new Bundle();
				bundle.putInt("caller", callerCode);
				bundle.putString("phone", phoneNumber);
				bundle.putString("password", password);
				((IUserRegisterListener) mParent).onDoRegisterEvent(bundle);
			}
		}

		@Override
		public void onFail(String kind, String errMsg) {
			mParent.cancelProgressDialog();
			// A non-empty server message is shown as it is; otherwise the generic failure hint is
			// shown.
			String msg = (!Handler_String.isEmpty(errMsg)) ? errMsg : getString(R.string.wellebex_user_set_psw_fail_hint);
			ToastUtil.showCustomToast(mParent, msg);
		}
	};
}
