/*
 * Runs the first registration step: reads the caller mode, a preset phone and a recommend code
 * from the arguments, lets the user enter a phone number, and hands off to the code-entry step.
 * Pressing next checks the phone format and the network. For caller 1 it then optionally validates
 * the recommend code and asks the server whether the phone is registered; other callers go
 * straight to the SMS step. If the phone saved on the last successful SMS send matches the input,
 * no new SMS is requested. The agreement link opens a protocol URL cached in shared preferences,
 * which is fetched from the server when absent.
 */
package com.wellebex.user.a1.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.user.UserRegProRes;
import com.wellebex.netbus.v1.response.user.UserResultRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.user.a1.contants.UserContants;
import com.wellebex.user.a1.entity.event.UserStepEvent;
import com.wellebex.user.a1.listener.IUserRegisterListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *
 * [用户注册:第一步：手机输入页面]
 * 
 */
public class RegisterInputPhoneFragment extends WellebexBaseFragment {

	// 是否显示注册协议
	private boolean showAgreement = true;

	/**
	 * Mode read from the "caller" argument: 1 enables the recommend code, the registration check
	 * and the registration SMS, while 2 changes the phone hint and uses the other SMS request. It
	 * stays 0 when there are no arguments.
	 */
	private int callerCode;

	@InjectView private CustomEditText userCeAccount;

	@InjectView private TextView userTvAgreement;

	@InjectView private RoundCornerButton userBtnNext;

	/**
	 * 推荐码
	 */
	@InjectView private CustomEditText userCeRecommend;
	/**
	 * divider
	 */
	@InjectView private View userCeRecommendDivider;

	// 用户输入的手机号码
	private String userAccount;
	/**
	 * 用户输入的推荐码
	 */
	private String recommendCode;

	// 注册协议
	private String regProtocol;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_register_input_phone_a1;
	}

	@Override
	protected void initLayout() {
		// getBundleData must run first, because the listener setup reads callerCode and
		// showAgreement, and initViewData reads the preset phone and recommend code.
		getBundleData();
		initViewOnClickListener();
		initViewData();
	}

	private void getBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing keys default to showing the agreement and to caller 1; the phone and the
			// recommend code stay null when absent.
			showAgreement = bundle.getBoolean("showAgreement", true);
			callerCode = bundle.getInt("caller", 1);
			userAccount = bundle.getString("phone");
			recommendCode = bundle.getString("recommendCode");
		}
	}

	private void initViewOnClickListener() {
		userBtnNext.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				checkValidity();
			}
		});

		userTvAgreement.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {

				// A cached URL opens at once; otherwise a foreground fetch runs, which shows
				// progress and opens the page on success.
				if (!Handler_String.isBlank(regProtocol)) {
					openRegPotocolActivity(regProtocol);
				} else {
					updateRegPotocol(false);
				}

			}
		});

		if (callerCode == 2) {
			userCeAccount.setHint(R.string.wellebex_user_phone_hint);
		}

		// The recommend field and its divider show only for caller 1 with the system parameter
		// open, so caller 2 always hides them.
		if (callerCode == 1
				&& SystemParamUtil.isParamOpen(SystemParamUtil.TJM_STATUS)) {
			userCeRecommend.setVisibility(View.VISIBLE);
			userCeRecommendDivider.setVisibility(View.VISIBLE);
		} else {
			userCeRecommend.setVisibility(View.GONE);
			userCeRecommendDivider.setVisibility(View.GONE);
		}

		userTvAgreement.setVisibility(showAgreement ? View.VISIBLE : View.GONE);
	}

	private void initViewData() {
		if (!Handler_String.isBlank(userAccount)) {
		    userCeAccount.setText(userAccount);
		}
		if (!Handler_String.isBlank(recommendCode)) {
			userCeRecommend.setText(recommendCode);
		}
		userCeAccount.requestFocus();

		// Colors the agreement text from its last 《 character to the end with the primary color.
		String txtStr = userTvAgreement.getText().toString();
		SpannableString ssvalue = new SpannableString(txtStr);
		ssvalue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_primary)),
				txtStr.lastIndexOf("《"), txtStr.length(), 0x22);
		userTvAgreement.setText(ssvalue);

		// When a cached URL exists, a silent refresh still runs, so the cache can pick up a newer
		// URL from the server.
		regProtocol = SharedPreferencesUtil.getXmlStringData("userRegProtocol");

		if (!Handler_String.isBlank(regProtocol)) {
			updateRegPotocol(true);
		}
	}

	private void openRegPotocolActivity(String potocolUrl) {
		BaseJSONObject param = new BaseJSONObject();
		param.put("userRegProtocol", potocolUrl);
		mParent.openNewActivity(UserCenterActionContants.ACTION_USER_PROTOCOL_A1.val(), param);
	}

	/**
	 * do update registProtocol
	 */
	private void updateRegPotocol(final boolean isBackGround) {

		// In background mode no dialog, toast or page is shown; on success only the cache and
		// regProtocol are updated.
		if (!isBackGround) {
			mParent.showProgressDialog(mParent);
		}

		UserCenterRequestManager.getUserRegisterProRes(mParent, new IHttpRequestListener<UserRegProRes>() {

			@Override
			public void onSuccess(UserRegProRes data, List<UserRegProRes> dataList, String html) {
				if (!isBackGround) {
					mParent.cancelProgressDialog();
				}
				// A null response or a blank URL leaves the cached value unchanged, and the toast
				// appears only for a fetch the user started.
				if (data == null || Handler_String.isBlank(data.getUrl())) {
					if (!isBackGround) {
						ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_no_protocol_toast);
					}
					return;
				}
				// Persisting the URL lets later instances open the page without a request.
				SharedPreferencesUtil.setData("userRegProtocol", data.getUrl());
				regProtocol = data.getUrl();

				if (!isBackGround) {
					openRegPotocolActivity(data.getUrl());
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				if (!isBackGround) {
					mParent.cancelProgressDialog();
				}
			}
		});
	}

	private void checkValidity() {
		// Both inputs are re-read and trimmed here, replacing any values that came from the
		// arguments.
		userAccount = userCeAccount.getText().toString().trim();
		recommendCode = userCeRecommend.getText().toString().trim();

		// Checks run in order: phone format, then network, then caller mode. The first failure
		// shows a toast and stops; for caller 1 a non-blank recommend code is validated by the
		// server first.
		if (!StringUtil.vaildPhone(userAccount)) {
			ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_phone_error_hint));
			userCeAccount.requestFocus();
		} else if (!Handler_System.isNetworkAvailable(mParent)) {
			ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_no_net_hint));
		} else if (callerCode == 1) {
			if (!Handler_String.isBlank(recommendCode)) {
				checkInviteCodeValidity(recommendCode);
			} else {
				goNextStep();
			}
		} else {
			goNextStep();
		}
	}

	private void checkInviteCodeValidity(String inviteCode) {

		mParent.showProgressDialog(mParent);

		UserCenterRequestManager.checkInviteCodeValidityRes(mParent, inviteCode, true, new IHttpRequestListener<Boolean>() {

			@Override
			public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
				mParent.cancelProgressDialog();
				goNextStep();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
				// Failure kinds "0" and "-1" only show the message as a toast. Any other kind
				// shows a dialog whose positive button clears the code and continues without it;
				// the negative button runs no extra code.
				if ("0".equals(kind) || "-1".equals(kind)) {
					ToastUtil.showCustomToast(mParent, errMsg);
				} else {
					new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).content(errMsg)
							.positiveText(R.string.wellebex_user_reg_invitecode_positive_label)
							.negativeText(R.string.wellebex_user_reg_invitecode_negative_label)
							.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
							.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
							.callback(new MaterialDialog.ButtonCallback() {

						@Override
						public void onPositive(MaterialDialog dialog) {
							userCeRecommend.setText("");
							recommendCode = "";
							goNextStep();
						}

					}).show();
				}
			}
		});
	}

	private void goNextStep() {
		if (callerCode == 1) {

			mParent.showProgressDialog(mParent);

			UserCenterRequestManager.phoneIsReged(mParent, userAccount, new IHttpRequestListener<UserResultRes>() {

				@Override
				public void onSuccess(UserResultRes data, List<UserResultRes> dataList, String html) {
					mParent.cancelProgressDialog();
					// A null response or a false flag counts as unregistered and continues. A true
					// flag means the phone is already registered, so the flow stops with a toast.
					if (data == null || !data.isFlag()) {
						stepOneFinalOperation();
					} else {
						ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_phone_reged);
					}
				}

				@Override
				public void onFail(String kind, String errMsg) {
					mParent.cancelProgressDialog();
					// An empty error message fails silently, with only the progress dialog closed.
					if (!Handler_String.isEmpty(errMsg)) {
						ToastUtil.showCustomToast(mParent, errMsg);
					}
                }
			});
		} else {
			stepOneFinalOperation();
		}
	}

	@SuppressWarnings("ConstantConditions")
	private void stepOneFinalOperation() {

		// If the phone saved on the last successful SMS send equals the input, ignoring case, the
		// code page opens directly without a new request.
		String hisUserAccount = SharedPreferencesUtil.getXmlStringData(UserContants.XML_GET_SMSCODE_PHONE);

		if (!Handler_String.isEmpty(hisUserAccount) && hisUserAccount.equalsIgnoreCase(userAccount)) {
			openCheckCode();
		} else {
			getSmsCodeHttp();
		}
	}

	// 获取短信验证码接口
	IHttpRequestListener<Boolean> iHttpRequestListener = new IHttpRequestListener<Boolean>() {
		@Override
		public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
			mParent.cancelProgressDialog();
			// Saving the send time and phone lets stepOneFinalOperation skip a repeat request for
			// the same phone.
			SharedPreferencesUtil.setData(UserContants.XML_GET_SMSCODE_TIME, System.currentTimeMillis());
			SharedPreferencesUtil.setData(UserContants.XML_GET_SMSCODE_PHONE, userAccount);

			openCheckCode();
		}

		@Override
		public void onFail(String kind, String errMsg) {
			mParent.cancelProgressDialog();
			// Both keys are cleared on failure, so the next attempt for this phone sends a new
			// request.
			SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);
			SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);

			String errorMsg = null;
			if (Handler_String.isEmpty(errMsg)) {
				errorMsg = getString(R.string.wellebex_user_send_smscode_fail_hint);
			} else {
				errorMsg = errMsg;
			}
			ToastUtil.showCustomToast(mParent, errorMsg);
		}
	};

	/**
	 * 显示输入短信验证码页面
	 */
	@SuppressWarnings("ConstantConditions")
	private void openCheckCode() {
		// Proceeds only when the host activity implements the register listener; otherwise nothing
		// happens. The bundle passes the caller, phone and recommend code to the next step, and
		// the same phone and code are also posted on the event bus.
		if (mParent instanceof IUserRegisterListener) {
			Bundle bundleSecond = new Bundle();
			bundleSecond.putInt("caller", callerCode);
			bundleSecond.putString("phone", userAccount);
			bundleSecond.putString("recommendCode", recommendCode);
			((IUserRegisterListener) mParent).onDoRegisterEvent(bundleSecond);

			// 发布手机号和推荐码事件
			UserStepEvent event = new UserStepEvent();
			event.setPhoneNumber(userAccount);
			event.setRecommendCode(recommendCode);
			EventBus.getDefault().post(event);
		}
	}
	/**
	 * 请求获取手机验证码
	 */
	private void getSmsCodeHttp() {

		// Clearing the saved pair before sending means it is written again only by a successful
		// send.
		SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
		SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);

		mParent.showProgressDialog(mParent, getString(R.string.wellebex_user_net_request_hint));
		// Caller 1 requests the registration SMS and caller 2 the other SMS request; both share
		// one listener, so success and failure are handled the same way.
		switch (callerCode) {
			case 1:
				UserCenterRequestManager.getRegisterSmsRes(mParent, userAccount, iHttpRequestListener);
				break;
			case 2:
				UserCenterRequestManager.getForPswSmsRes(mParent, userAccount, iHttpRequestListener);
				break;

		}
	}

}
