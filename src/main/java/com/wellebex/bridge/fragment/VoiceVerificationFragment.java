/*
 * Requests a voice verification code for a patient and shows the hotline number the call comes
 * from. It then lets the user type the code and passes it to a listener when the next button is
 * pressed. initLayout reads the arguments and shows the hotline, taken from shared preferences or
 * requested from the server. It then picks the listener from the parent fragment or the host
 * activity and sends the first code request at once. Each successful code request starts a
 * countdown that keeps the call button disabled until it ends. When opened from self-pay, an extra
 * contact line opens a dialog of hotline numbers loaded from a file or the network.
 */
package com.wellebex.bridge.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.listener.IVoiceVerificationListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.a1.response.system.VoiceDisplayPhoneNo;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 语音验证登录
 */
public class VoiceVerificationFragment extends WellebexBaseFragment implements
		View.OnClickListener {

	/** 获取短信动态码（总时长） */
	public static final int SMS_TIME = 61 * 1000;
	/** 间隔时间 */
	public static final int COUNT_DOWN_INTERVAL = 1000;

	@InjectView
	private TextView hotLineTV;

	@InjectView
	private TextView callBtn;

	@InjectView
	private TextView consBtn;

	@InjectView
	private CustomEditText codeEditText;

	@InjectView
	private RoundCornerButton nextBtn;

	/**
	 * Holds the latest countdown; each successful request replaces it, and onDestroy cancels it.
	 */
	private CountTimer countTimer;

	/**
	 * Stays null when neither the parent fragment nor the host implements
	 * IVoiceVerificationListener, in which case next button taps do nothing.
	 */
	private IVoiceVerificationListener verificationListener;

	/** 如果由自助缴费进入，显示联系详情 */
	private boolean isFromSelfPay;

	/**
	 * The three ids default to -1 when their argument keys are absent, and stay 0 if there are no
	 * arguments at all.
	 */
	private long hosId;
	private long pcId;
	private long patId;
	/**
	 * Filled from the file or the network only in the self-pay case; showHotlineDialog substitutes
	 * built-in values while it is still null.
	 */
	private CallPhoneMsgRes hotlineData;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_voice_verification;
	}

	private void getBundleData() {
		Bundle bun = getArguments();
		if (bun != null) {
			patId = bun.getLong("patId", -1);
			pcId = bun.getLong("pcId", -1);
			hosId = bun.getLong("hosDistId", -1);
			isFromSelfPay = bun.getBoolean("isFromSelfPay", false);
		}
	}

	@Override
	protected void initLayout() {
		getBundleData();
		initWholeView();
		initHotlineData();
		callBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		// The parent fragment takes priority: if the fragment is nested in a parent that does not
		// implement the listener, the host activity is not consulted.
		Fragment parentFragment = getParentFragment();
		if (parentFragment == null && mParent instanceof IVoiceVerificationListener) {
			verificationListener = (IVoiceVerificationListener) mParent;
		} else if (parentFragment instanceof IVoiceVerificationListener) {
			verificationListener = (IVoiceVerificationListener) parentFragment;
		}
		
		codeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps next enabled exactly while the code field holds at least one character.
				nextBtn.setEnabled(!TextUtils.isEmpty(s));
			}
		});

		// The first code request goes out as soon as the layout is built, so the countdown starts
		// without a tap.
		requestVoiceVerification();
		initConsButton();
	}

	/**
	 * 添加自助缴费的联系详情按钮
	 */
	private void initConsButton() {
		if (!isFromSelfPay) {
			consBtn.setVisibility(View.GONE);
		} else {
			initHotlinePhone();
			consBtn.setVisibility(View.VISIBLE);
			
			String tipString = consBtn.getText().toString();
			// With no full-width comma in the text, index is -1 and the colour span covers the
			// whole string from position 0.
			int index = tipString.indexOf("，");
			SpannableString spannableString = new SpannableString(tipString);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_color_text_green_common)), index + 1, tipString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			consBtn.setText(spannableString);
			
			consBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showHotlineDialog();
				}
			});
		}
	}

	/**
	 * 显示联系详情链接对话框
	 */
	private void showHotlineDialog() {
		// Covers a dialog opened before the file read or the network request has supplied data.
		if (hotlineData == null) {
			hotlineData = new CallPhoneMsgRes();
			hotlineData.setHotPhone("4000000000");
			hotlineData.setPhoneRemark("工作时间：8:30-17:00");
		}
		
		List<String> hotLineList = new ArrayList<String>();
		String remark = hotlineData.getPhoneRemark();
		// The remark is always the first entry, as an empty string when missing.
		hotLineList.add(Handler_String.isEmpty(remark) ? "" : remark);//医院电话备注
		String hotPhone = hotlineData.getHotPhone();//医院电话号码
		if (!Handler_String.isEmpty(hotPhone)) {
			// Numbers separated by single spaces become separate entries after the remark, e.g. "A
			// B" gives [remark, A, B].
			hotLineList.addAll(Arrays.asList(hotPhone.split(" ")));
		} else {
			hotLineList.add("");
		}
		AlertDialogUtil.showSettingAlert(mParent, hotLineList.toArray(new String[hotLineList.size()]), 2, new IDialogSelectListener() {
			
			@Override
			public void onItemSelect(String phone, int index) {
				// Blank entries, such as an empty remark, start no dial.
				if (!Handler_String.isEmpty(phone)) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
	}

	
	/**
	 * 尝试读取联系方式数据
	 */
	private void initHotlinePhone() {
		new Thread() {
			@Override
			public void run() {
				// File reading runs off the main thread; the file result and the network request are
				// posted back to the UI thread.
				final CallPhoneMsgRes fileData = HotlineUtil.getHotlineDataFromFile();
				// When mParent is null, the file result is dropped and no network request is made.
				if (mParent != null) {
					mParent.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A copy from the file wins; the network is asked only when the file
							// yields nothing, and its answer is saved to the file for next time.
							if (fileData != null) {
								hotlineData = fileData;
								return;
							}
							MenuRequestManager.getCallPhoneListRes(mParent, new IHttpRequestListener<CallPhoneMsgRes>() {
		
								@Override
								public void onSuccess(CallPhoneMsgRes data,
										List<CallPhoneMsgRes> dataList, String subFunctionId) {
									hotlineData = data;
									HotlineUtil.saveHotlineToFile(data);
								}
		
								@Override
								public void onFail(String subFunctionId, String message) {
								}
							});
						}
					});
				}
			}
		}.start();
	}


	public void initHotlineData() {
		String hotLine = SharedPreferencesUtil.getXmlStringData("voiceVerificationHotLine");
		// A hotline cached by an earlier successful request skips the network call and its
		// progress indicator.
		if (TextUtils.isEmpty(hotLine)) {
			requestHotline();
		} else {
			initHotLine(hotLine);
		}
	}

	/**
	 * 请求热线电话数据
	 */
	private void requestHotline() {
		startProgress();
		SystemRequestManager.requestVoiceVerificationPhone(mParent, new IHttpRequestListener<VoiceDisplayPhoneNo>() {
			@Override
			public void onSuccess(VoiceDisplayPhoneNo data, List<VoiceDisplayPhoneNo> dataList, String subFunId) {
				// Only a non-empty server value is cached; the fallback number is shown but never
				// stored, so the next launch asks again.
				String hotLine = data == null ? null : data.getVoiceDisplayPhoneNo();
				if (TextUtils.isEmpty(hotLine)) {
					hotLine = "120000000000";
				} else {
					SharedPreferencesUtil.setData("voiceVerificationHotLine", hotLine);
				}
				initHotLine(hotLine);
			}

			@Override
			public void onFail(String subFunId, String errMsg) {
				endProgress();
				initHotLine("120000000000");
			}
		});
	}
	
	/**
	 * 显示热线
	 * @param hotLine
	 */
	private void initHotLine(String hotLine) {
		// Both the cache path and the network path end here, so this also closes the progress
		// started by requestHotline and switches to the success view.
		endProgress();
		setViewByStatus(SUCCESS_VIEW);
		try {
			if (!Handler_String.isBlank(hotLine)) {
				String hotlineTip = getString(R.string.wellebex_user_reg_hot_line_tip, hotLine);
				SpannableString hotTipSpan = new SpannableString(hotlineTip);
				// Colours black the text after the last "听" and before the last "获"; if either
				// marker is missing or they are out of order, setSpan throws and the catch below
				// only logs it.
				hotTipSpan.setSpan(new ForegroundColorSpan(Color.BLACK), hotlineTip.lastIndexOf("听") + 1, hotlineTip.lastIndexOf("获"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				hotLineTV.setText(hotTipSpan);
			} else {
				String hotlineTip = getString(R.string.wellebex_user_reg_hot_line_tip, "");
				hotLineTV.setText(hotlineTip);
			}
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	/**
	 * 开始计时
	 */
	private void startCountDownTimer() {
		// Cancelling first ensures that two timers never update the button at once.
		stopCountDownTimer();
		callBtn.setEnabled(false);

		// A 61-second total with one-second ticks, so the label counts down from about 60 to 0
		// before onFinish.
		countTimer = new CountTimer(SMS_TIME, COUNT_DOWN_INTERVAL);
		countTimer.start();
	}

	@Override
	public void onClick(View v) {
		// Only success disables the call button, so after a failed request it can be tapped again
		// straight away.
		if (callBtn == v) {
			requestVoiceVerification();
		} else if (v == nextBtn && verificationListener != null) {
			verificationListener.onClickNextButton(v, codeEditText.getText().toString());
		}

	}

	/**
	 * 请求语音验证码
	 */
	private void requestVoiceVerification() {
		// Both outcomes close the progress dialog, but only success starts the countdown.
		mParent.showProgressDialog(mParent);

		IHttpRequestListener<String> requestListener = new IHttpRequestListener<String>() {
			
			@Override
			public void onSuccess(String data, List<String> dataList,
					String subFunctionId) {
				mParent.cancelProgressDialog();
				startCountDownTimer();
			}
			
			@Override
			public void onFail(String subFunctionId, String message) {
				mParent.cancelProgressDialog();
			}
		};

		// The self-pay entry uses its own endpoint and also sends hosId; other entries send only
		// patId and pcId.
		if (isFromSelfPay) {
			//自助缴费语音验证
			SelfpayRequestManager.getSmsCodeRes(mParent, pcId, patId, hosId, 1, requestListener);
		} else {
			PatientRequestManager.requestVoiceVerification(mParent, patId, pcId, requestListener);
		}
	}

	@Override
	public void onDestroy() {
		// Stops ticks from touching the views after the fragment is destroyed.
		stopCountDownTimer();
		super.onDestroy();
	}

	/**
	 * 关闭计时器
	 */
	private void stopCountDownTimer() {
		// cancel leaves the reference in place; the next startCountDownTimer replaces it.
		if (countTimer != null) {
			countTimer.cancel();
		}
	}

	/**
	 * @Description 计时器
	 */
	class CountTimer extends CountDownTimer {

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button with the plain redial label and no seconds suffix.
			callBtn.setEnabled(true);
			callBtn.setText(getString(R.string.wellebex_user_reg_redial));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Appends the whole seconds left by integer division, e.g. 45800 ms shows 45.
			callBtn.setText(getString(R.string.wellebex_user_reg_redial)
					+ (millisUntilFinished / 1000));
		}
	}
}
