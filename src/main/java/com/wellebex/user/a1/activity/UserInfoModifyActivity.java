/*
 * Edits one text field of the profile, at present only the nickname (type 1), and saves it to the
 * server. The caller passes modifyType, modifyTitle and modifyData; the view is filled only when
 * the title is non-blank and the type is non-zero, and the same three values are saved and
 * restored when the activity is recreated. The toolbar save sends the nickname through
 * updateUserInfoRes; on success it updates the local user cache, posts UserInfoEvent and returns
 * the type and text to the caller with RESULT_OK.
 */
package com.wellebex.user.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.user.a1.entity.event.UserInfoEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 修改昵称页面
 * 
 */
public class UserInfoModifyActivity extends WellebexBaseActivity implements IUserStatusListener {
	/** 标题 */
	@InjectView
	private Toolbar wellebexToolBar;

	@InjectView
	private CustomEditText userTvInput;

	/**
	 * input starts as the value passed in; after a save it holds the submitted text, which the
	 * result and the saved state carry.
	 */
	private String input, title;

	/**
	 * Edit type: 0 disables saving, 1 is nickname.
	 */
	private int type;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_user_info_modify_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		WellebexUserManager.getInstance().register(this);
		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_save);
		wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
		if (getBundleData()) {
			initViewData();
		}
	}

	private boolean getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			input = intent.getStringExtra("modifyData");
			title = intent.getStringExtra("modifyTitle");
			// A missing modifyType reads as 0, which makes this return false and leaves the field
			// empty.
			type = intent.getIntExtra("modifyType", 0);

			if (!Handler_String.isBlank(title) && type != 0) {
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

		userTvInput.setText(input);
		userTvInput.requestFocus();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the received value, not what is being typed, unless a save has already copied the
		// text into input.
		outState.putString("modifyData", input);
		outState.putString("modifyTitle", title);
		outState.putInt("modifyType", type);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Restored values run initViewData again, which resets the edit text to input.
		input = savedInstanceState.getString("modifyData");
		title = savedInstanceState.getString("modifyTitle");
		type = savedInstanceState.getInt("modifyType", 0);

		if (!Handler_String.isBlank(title) && type != 0) {
			initViewData();
		}
		super.initBundle(savedInstanceState);
	}

	/**
	 * 保存按钮点击
	 */
	Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (item.getItemId() != R.id.toolbarSaveBtn) {
				return false;
			}
			if (type != 0) {
				// Blank text only shows a toast; no request is sent.
				if (Handler_String.isBlank(userTvInput.getText().toString())) {
					ToastUtil.showCustomToast(getApplicationContext(), R.string.wellebex_user_info_modify_no_data_toast);
				} else {
					input = userTvInput.getText().toString();
					String nickNameStr = null;
					// Only type 1 fills the nickname argument; all other arguments of
					// updateUserInfoRes are null.
					switch (type) {
						case 1:
							nickNameStr = input;
							break;
					}

					showProgressDialog(UserInfoModifyActivity.this);
					UserRequestManager.updateUserInfoRes(UserInfoModifyActivity.this, null, null, nickNameStr, null, null, null,
							new IHttpRequestListener<Boolean>() {
								@Override
								public void onSuccess(Boolean data, List<Boolean> dataList, String timeStamp) {
									cancelProgressDialog();
									Intent intent = new Intent();
									intent.putExtra("modifyType", type);
									intent.putExtra("modifyData", input);
									setResult(RESULT_OK, intent);

									// The head photo is read from the cache, so only the nickname
									// changes locally.
									WellebexUserManager.updateUserInfo(WellebexUserManager.getInstance().getHeadPhoto(), input);
									EventBus.getDefault().post(new UserInfoEvent());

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
			return false;
		}
	};

	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		finish();
	}

	@Override
	protected void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
