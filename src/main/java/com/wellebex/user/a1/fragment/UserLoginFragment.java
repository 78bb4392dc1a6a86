/*
 * Drives a phone-and-password login screen with an optional GIF captcha. initLayout fills the
 * account field from intent extras or the last saved phone, shows or hides the captcha row from a
 * boolean resource, and starts the login button disabled. textWatcher enables the button once it
 * sees a valid phone and a password of at least six characters. A click runs checkValidity, then a
 * server captcha check when captchas are on, then singleLoginHttp, which fetches a token and then
 * the user profile before saving both. The fields userAccount, password and imageCode carry the
 * trimmed inputs from validation into the requests, and failed steps show a toast and, with
 * captchas on, load a fresh image.
 */
package com.wellebex.user.a1.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.enums.UserImageCodeEnum;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.netbus.v1.response.user.UserImageCodeRes;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.user.a1.event.UserRegisterEvent;
import com.wellebex.user.a1.listener.IUserRegisterListener;
import com.wellebex.user.a1.util.UserUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 类描述:登录页面
 */
public class UserLoginFragment extends WellebexBaseFragment {

	/** 用户账号*/
	private String userAccount;
	/** 用户密码*/
	private String password;
	/** 图形验证码*/
	private String imageCode;
	/** 注册监听器*/
	private IUserRegisterListener registerListener;
	
	/** 注册点击文本*/
	@InjectView
	private TextView userTvRegister;
	/** 忘记点击文本*/
	@InjectView
	private TextView userTvForget;
	/** 用户账号输入框*/
	@InjectView
	private CustomEditText userCeAccount;
	/** 用户密码输入框*/
	@InjectView
	private CustomEditText userCePassword;
	/** 图形验证码*/
	@InjectView
	private ImageView userIvValiCode;
	/** 图形验证码输入视图*/
	@InjectView
	private CustomEditText userEtValiCode;
	/** 登录*/
	@InjectView
	private RoundCornerButton userBtnLogin;
	/** 登陆图形验证码*/
	@InjectView
	private View loginImageCodeLayout;
	/** 登陆图形验证码分割线*/
	@InjectView
	private View loginImageCodeDivide;
	
	/** 是否需要加载图形验证码*/
	private boolean needVerifyImage = false;

	@Override
	protected int getLayoutId() {
		return  R.layout.wellebex_fragment_user_login_a1;
	}

	@Override
	protected void initLayout() {
		//记录登录账户用户名
		initUserNameEdit();
		
		//登陆时是否需要验证图片
		needVerifyImage = getResources().getBoolean(R.bool.wellebex_app_login_verify_image);
		//获取图形验证码
		if(needVerifyImage){
			updateImageCode();
		}else{
			loginImageCodeLayout.setVisibility(View.GONE);
			loginImageCodeDivide.setVisibility(View.GONE);
		}
		// The watchers are attached only after the prefill below, so prefilled text does not
		// enable the button. It stays disabled until the next edit in either field.
		userBtnLogin.setEnabled(false);
		//设置子控件监听
		initViewOnClickListener();
	}
	
	/**
	 *	设置登录账号 
	 */
	private void initUserNameEdit(){
		String userName  = null;
        String userPsw = null;
		// The lookup runs only when no account was set earlier through setUserAccount. Otherwise
		// userName and userPsw stay null, and both fields are set with null below.
		if (TextUtils.isEmpty(userAccount)) {

			try {
			    Intent intent = mParent.getIntent();
			    if(intent != null){
			    	// The launching intent can supply both account and password. Only the account
			    	// falls back to the saved "wellebexUserPhone" value, which singleLoginHttp
			    	// writes after a successful login.
			    	userName  = intent.getStringExtra("userLoginName");
			    	userPsw = intent.getStringExtra("userLoginPsw");
			    }
			    
			    if(TextUtils.isEmpty(userName)){
			    	userName = SharedPreferencesUtil.getXmlStringData("wellebexUserPhone");
			    }
			} catch(Exception ex){
				// A failure while reading the intent or preferences is only logged, and the fields
				// get whatever values were found before it.
				Ioc.getIoc().getLogger().e(ex);
			}

		}

		userCeAccount.setText(userName);
        userCePassword.setText(userPsw);
	}
	
	/**
	 *	刷新图形验证码
	 */
	private void updateImageCode(){
		 // The image is disabled during the request so taps cannot start another load, and both
		 // callbacks enable it again. A blank or failed response replaces the loading drawable
		 // with the empty-captcha drawable.
		 userIvValiCode.setEnabled(false);
		 userIvValiCode.setImageResource(R.drawable.wellebex_app_big_image_loading);
		 UserCenterRequestManager.getGifImageCodeRes(mParent,UserImageCodeEnum.LoginImage, null, null, null,30, new IHttpRequestListener<UserImageCodeRes>(){
				@Override
				public void onSuccess(UserImageCodeRes data,List<UserImageCodeRes> dataList, String html) {
					userIvValiCode.setEnabled(true);
					if(!Handler_String.isBlank(data.getImg())){
						setGifImageView(data.getImg());
	    		  }else{
	    			  userIvValiCode.setImageResource(R.drawable.wellebex_app_captcha_null);
	    		  }
				}
				@Override
				public void onFail(String kind, String errMsg) {
					userIvValiCode.setEnabled(true);
					userIvValiCode.setImageResource(R.drawable.wellebex_app_captcha_null);
				}
			});
	}
	
	private void setGifImageView(String imgBase64){
		try {
			// The captcha arrives as Base64 text; a decode or GIF parse failure is logged and
			// the empty captcha image is shown.
			byte[] decodedString = Base64.decode(imgBase64, Base64.DEFAULT);  
			ByteArrayInputStream in = new ByteArrayInputStream(decodedString);
			GifDrawable gifFromStream = new GifDrawable(in);  
			userIvValiCode.setImageDrawable(gifFromStream);
			// A MediaController anchored to the image uses the GifDrawable just set as its player
			// and is shown at once.
			MediaController mediaController = new MediaController(mParent);      
			mediaController.setMediaPlayer((GifDrawable) userIvValiCode.getDrawable());     
			mediaController.setAnchorView(userIvValiCode);      
			mediaController.show(); 
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			userIvValiCode.setImageResource(R.drawable.wellebex_app_captcha_null);
		}  
	}
	
	
	/**
	 *	初始化各个控件的监听器
	 */
	private void initViewOnClickListener(){
		//注册用户
		 userTvRegister.setOnClickListener(new OnClickEffectiveListener(){
				@Override
				public void onClickEffective(View v) {
					mParent.openNewActivity(UserCenterActionContants.ACTION_USER_REGISTER_A1.val());
				}
			});
		//忘记密码
		 userTvForget.setOnClickListener(new OnClickEffectiveListener(){
				@Override
				public void onClickEffective(View v) {
					mParent.openNewActivity(UserCenterActionContants.ACTION_USER_FORGET_A1.val());
				}
			});
		//登录
		 userBtnLogin.setOnClickListener(new OnClickEffectiveListener(){
				@Override
				public void onClickEffective(View v) {
					//检测输入合法性
					if(checkValidity()){
						//登录验证: the entered captcha is checked by the server first
						if(needVerifyImage){
							checkImageCodeHttp();
						}else{
							singleLoginHttp();
						}
					}
				}
			});
		//获取验证码
		 userIvValiCode.setOnClickListener(new OnClickEffectiveListener(){
				@Override
				public void onClickEffective(View v) {
					// Tapping the captcha loads a new image and moves focus to its entry field, so
					// the new code can be typed straight away.
					updateImageCode();
					userEtValiCode.requestFocus();
				}
			});
		 
		//账户输入框输入后逻辑
		 userCeAccount.addTextChangedListener(textWatcher);
		//密码输入框输入后逻辑
		 userCePassword.addTextChangedListener(textWatcher);
	}
	
	/**
	 *	输入框监听器 
	 */
	private TextWatcher textWatcher = new TextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Both fields share this watcher, so each edit re-reads both. For example, a valid
			// phone with "abc12" (five characters) keeps the button disabled, while "abc123"
			// enables it. This fixed six-character floor is separate from the resource-based
			// length range that checkValidity applies.
			userAccount = userCeAccount.getText().toString().trim();
			password = userCePassword.getText().toString().trim();
			if(StringUtil.vaildPhone(userAccount) && !Handler_String.isEmpty(password) && password.length() >= 6){
				userBtnLogin.setEnabled(true);
			}else{
				userBtnLogin.setEnabled(false);
			}
		}
	};
	
	
	/**
	 *	检测数据有效性
	 *	@return boolean 检测结果:true合法，false不合法
	 */
	private boolean checkValidity() {
		// Checks run in order and stop at the first failure, which shows a toast and, except for
		// the network check, focuses the failing field. The captcha text is required only when
		// needVerifyImage is true. This method also refreshes userAccount, password and imageCode,
		// which the later requests read.
		boolean isValidity = false;
		//密码长度
		int pwdMinLen = getResources().getInteger(R.integer.wellebex_user_pwd_min_length);
		int pwdMaxLen = getResources().getInteger(R.integer.wellebex_user_pwd_max_length);
		userAccount = userCeAccount.getText().toString().trim();
		password = userCePassword.getText().toString().trim();
		imageCode = userEtValiCode.getText().toString().trim();
		if(!StringUtil.vaildPhone(userAccount)){
			ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_phone_error_hint));
			userCeAccount.requestFocus();
		}else if(!Handler_Verify.vaildPwdNoChina(password,pwdMinLen,pwdMaxLen)){
			ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_password_empty_hint));
			userCePassword.requestFocus();
		}else if(Handler_String.isBlank(imageCode) && needVerifyImage){
			ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_image_code_empty_hint));
			userEtValiCode.requestFocus();
		}else if(!Handler_System.isNetworkAvailable(mParent)){
			ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_no_net_hint));
		}else{
			isValidity = true;
		}
		
		return isValidity;
	}
	
	/**
	 *	图形验证码校验: the login request follows once the server has passed the entered captcha
	 */
	private void checkImageCodeHttp(){
		// On failure the server message is shown, or the default login-failure text when the
		// message is empty. A new captcha is then loaded and the typed code is cleared, since it
		// was entered for the replaced image.
		UserCenterRequestManager.checkImageCodeRes(mParent, imageCode, UserImageCodeEnum.LoginImage, null, new IHttpRequestListener<Boolean>(){
			@Override
			public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
				singleLoginHttp();
			}
			@Override
			public void onFail(String kind, String errMsg) {
				ToastUtil.showCustomToast(mParent, TextUtils.isEmpty(errMsg) ?
						getString(R.string.wellebex_user_login_fail_hint) : errMsg);
				updateImageCode();//更新图片验证码
				userEtValiCode.setText("");
			}
		});
	}
	
	/**
	 *	登录http请求 
	 */
	private void singleLoginHttp(){
		// UserRegisterEvent(false) is posted before the request, and UserRegisterEvent(true) only
		// after the profile arrives. If any step fails, no true event is posted.
		EventBus.getDefault().post(new UserRegisterEvent(false));
		//隐藏输入键盘
		hideSoftInputFromWindow();
		mParent.showProgressDialog(mParent, getString(R.string.wellebex_user_net_request_hint));
		// Each failure path below cancels the progress dialog opened above before showing its
		// toast.
		UserRequestManager.getPasswordAccessTokenRes(mParent, userAccount, password, new IHttpRequestListener<UserAccessTokenRes>(){
			@Override
			public void onSuccess(UserAccessTokenRes accessToken,
					List<UserAccessTokenRes> dataList, String html) {
				
				// A successful call with no body is handled as a login failure.
				if (accessToken==null) {
					mParent.cancelProgressDialog();
					ToastUtil.showCustomToast(mParent,R.string.wellebex_user_login_fail_hint);
				} else {
					final String accessToken_=accessToken.getAccess_token();
					final String refreshToken=accessToken.getRefresh_token();
                    // The tokens are stored before the profile request runs. The profile onFail
                    // sets them back to null, so a failed profile lookup leaves no stored token.
                    WellebexUserManager.setUserToken(accessToken_,refreshToken);
					//获取用户信息
					UserRequestManager.getUserInfoRes(mParent,new IHttpRequestListener<UserInfoRes>(){
						        @Override
								public void onSuccess(UserInfoRes data,
										List<UserInfoRes> dataList, String html) {
						        	if (data == null) {
						        		// A null profile is routed through onFail, so it gets the
						        		// same token reset, dialog cancel and toast.
						        		onFail(null, null);
						        		return;
						        	}
						        	EventBus.getDefault().post(new UserRegisterEvent(true));
									// The saved entity combines the new tokens with the profile
									// fields. The trimmed account is then saved as
									// "wellebexUserPhone", which initUserNameEdit reads to prefill
									// the next login, and after that the IM account login is
									// triggered.
									final UserInfoEntity infoEntity = new UserInfoEntity();
									infoEntity.setToken(accessToken_);
									infoEntity.setRefreshToken(refreshToken);
									infoEntity.setUsId(data.getUsId());
									infoEntity.setPhoneNo(data.getPhoneNo());
									infoEntity.setNickName(data.getNickName());
									infoEntity.setHeadPhoto(data.getHeadPhoto());
									//保存登录相关信息
                                    WellebexUserManager.setUserInfo(infoEntity);
                                    //保存最后登录账号
                                    SharedPreferencesUtil.setData("wellebexUserPhone", userAccount);
                                    //更新IM账号
                                    UserUtils.loginIMAccount(true, mParent);
								}
								@Override
								public void onFail(String kind, String errMsg) {
									WellebexUserManager.setUserToken(null, null);
									mParent.cancelProgressDialog();
									ToastUtil.showCustomToast(mParent,R.string.wellebex_user_login_fail_hint);
								}
							});
				}
			}
			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
				ToastUtil.showCustomToast(mParent, TextUtils.isEmpty(errMsg) ?
						getString(R.string.wellebex_user_login_fail_hint) : errMsg);
				// In this path the captcha is refreshed only when captchas are enabled, whereas
				// the captcha-check failure always refreshes it.
				if(needVerifyImage){
    			   updateImageCode();//更新图片验证码
    			   userEtValiCode.setText("");
			   }
			}
			});
	}
	
	/**
	 * 开放接口,设置外放父类的登录按钮事件
	 */
	public void loginButtonClick(){
		// Lets the host start login through the button's own listener, so the same validation and
		// captcha steps run.
		userBtnLogin.performClick();
	}
	
	/**
	 *	隐藏输入键盘 
	 */
	private void hideSoftInputFromWindow() {
		InputMethodManager inputManager = (InputMethodManager) mParent.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's window token is used, so no particular field needs to hold focus for
		// the keyboard to be hidden.
		if (inputManager != null)
			inputManager.hideSoftInputFromWindow(mParent.getWindow().getDecorView().getWindowToken(), 0);
	}
	
	/**
	 * 设置手机号码方便在手机号注册返回刷新
	 * @param userAccount
	 */
	public void setUserAccount(CharSequence userAccount){
		// Null or empty input is ignored. Storing the account here makes initUserNameEdit skip its
		// intent and preference lookup, and the password field is cleared.
		if(!TextUtils.isEmpty(userAccount)){
			this.userAccount = userAccount.toString();
			userCeAccount.setText(userAccount);
			userCePassword.setText(null);
		}
	}
}
