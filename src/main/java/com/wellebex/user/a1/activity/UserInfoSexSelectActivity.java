/*
 * Lets the user pick male or female and saves the choice to the server as soon as a label is
 * tapped. The caller passes the current sex as an int under modifyData, where 1 marks male, 0
 * marks female and -1 or any other value marks neither, plus a title under modifyTitle; the page
 * is set up only when the title is non-blank. Each selection helper sets userSex and swaps the
 * text color and check drawable between the two labels. On success the enum's value goes back to
 * the caller under modifyData with RESULT_OK and the page closes; on failure the server message is
 * shown and the page stays open.
 */
package com.wellebex.user.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.enums.UserInfoSexEnum;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;

import java.util.List;

/**
 * 性别选择页面
 * 
 */
public class UserInfoSexSelectActivity extends WellebexBaseActivity implements IUserStatusListener {
	/** 标题 */
	@InjectView
	private Toolbar wellebexToolBar;

	@InjectView
	private TextView userTvMale;

	@InjectView
	private TextView userTvFemale;

	private String title;

	/**
	 * Int form of the sex: it starts from the caller's value and becomes userSex.val() just before
	 * the request, so both the result and the saved state carry the new choice.
	 */
	private int sex;

	/** 用户性别 */
	private UserInfoSexEnum userSex = null;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_user_info_sex_select_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		WellebexUserManager.getInstance().register(this);
		
		if (getBundleData()) {
			initViewData();
		}
	}

	private boolean getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra reads as -1, so nothing is preselected.
			sex = intent.getIntExtra("modifyData", -1);
			title = intent.getStringExtra("modifyTitle");

			if (!Handler_String.isBlank(title)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 初始化页面内容
	 */
	private void initViewData() {
		setTitle(title);

		// Click listeners are attached only here, so with a blank title neither label responds.
		userTvMale.setOnClickListener(viewOnClickListener);
		userTvFemale.setOnClickListener(viewOnClickListener);

		if (sex == 1) {
			selectMaleBtn();
		} else if (sex == 0) {
			selectFemaleBtn();
		}
	}

	/**
	 * 选中男按钮
	 */
	private void selectMaleBtn() {
		userSex = UserInfoSexEnum.MALE;
		userTvMale.setTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
		userTvMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_userinfo_sexselect, 0);
		userTvFemale.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
		userTvFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * 选中女按钮
	 */
	private void selectFemaleBtn() {
		userSex = UserInfoSexEnum.FEMALE;
		userTvFemale.setTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
		userTvFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_userinfo_sexselect, 0);
		userTvMale.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
		userTvMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			if (v.getId() == R.id.userTvMale) {
				selectMaleBtn();
			} else if (v.getId() == R.id.userTvFemale) {
				selectFemaleBtn();
			}
			// Each tap saves at once, using the selection just made.
			saveUserInfoHttp();
		}
	};

	/**
	 * 发起请求保存用户信息
	 */
	private void saveUserInfoHttp() {
		if (userSex == null) {
			ToastUtil.showCustomToast(getApplicationContext(), R.string.wellebex_user_info_modify_no_sex_toast);
		} else {
			// sex is updated before the request is sent, so it keeps the new value even if the
			// request fails.
			sex = userSex.val();

			showProgressDialog(UserInfoSexSelectActivity.this);
			UserRequestManager.updateUserInfoRes(UserInfoSexSelectActivity.this, null, userSex, null, null, null, null,
					new IHttpRequestListener<Boolean>() {
						@Override
						public void onSuccess(Boolean data, List<Boolean> dataList, String timeStamp) {
							cancelProgressDialog();
							Intent intent = new Intent();
							intent.putExtra("modifyData", sex);
							setResult(RESULT_OK, intent);
							finish();
						}

						@Override
						public void onFail(String error_code, String error_msg) {
							cancelProgressDialog();
							ToastUtil.showCustomToast(getApplicationContext(), error_msg);
						}
					});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("modifyData", sex);
		outState.putString("modifyTitle", title);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Restoring runs initViewData again, which reattaches the listeners and reselects from
		// sex; userSex is not saved, so it is rebuilt only when sex is 1 or 0.
		sex = savedInstanceState.getInt("modifyData", -1);
		title = savedInstanceState.getString("modifyTitle");

		if (!Handler_String.isBlank(title)) {
			initViewData();
		}
		super.initBundle(savedInstanceState);
	}

	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		// Logout closes the page without returning a result.
		finish();
	}

	@Override
	protected void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
