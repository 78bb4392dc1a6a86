/*
 * Drives a settings screen: it binds injected views, routes every click through one listener, and
 * calls request managers for the push setting, upgrade checks, hotline numbers and logout.
 * initLayout starts the hotline load, then fills the version label, attaches listeners and fetches
 * the push setting, which stores setId for later saves. The push toggle mirrors a server flag
 * where 1 means push off, and the user manager's push flag is updated whenever that flag is read
 * or saved. Each network callback updates the views and uses mParent to show and hide the progress
 * dialog.
 */
package com.wellebex.menu.a1.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.menu.a1.utils.MenuUtils;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.a1.response.menu.UpgradeMsgRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.request.UserSettingRequestManager;
import com.wellebex.netbus.v1.response.user.UserPushSetRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.switchbtn.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @des 设置
 *
 */
public class MenuSettingFragment extends WellebexBaseFragment {
	/** 分享 **/
	@InjectView
	private LinearLayout menuLlShare;
	/** 使用帮助 **/
	@InjectView
	private TextView menuLlHelp;
	/** 关于 **/
	@InjectView
	private TextView menuLlAbout;
	/** 声明 **/
	@InjectView
	private TextView menuLlStatement;
	/** 更新 **/
	@InjectView
	private LinearLayout menuLlUpdate;

	/** 修改密码 **/
	@InjectView
	private LinearLayout menuLlModifyPassword;
	/** 热线电话 **/
	@InjectView
	private LinearLayout menuLlHotLine;
	/** 客户服务 **/
	@InjectView
	private LinearLayout menuLlOnService;
	@InjectView
	private TextView userTvVersion;

	@InjectView
	private ToggleButton menuSettingTbSwitch;

	@InjectView
	private Button loginOutBtn;

	/**
	 * Sole entry of the logout dialog; picking it calls userLogout.
	 */
	private String[] logoutStr = new String[] { "退出登录" };

	/**
	 * Set by initHotlineData from the cached file or the network, from a background thread or a
	 * network callback; showHotlineDialog fills in defaults when it is still null.
	 */
	private CallPhoneMsgRes hotlineData;
	/**
	 * Server id of the push setting, captured by getUserPushSetting and sent back by
	 * setSwitchStatus; null until that fetch succeeds.
	 */
	private Long setId;

	/**
	 * Views are matched by identity, except the toggle, which is matched by its id; any other view
	 * does nothing.
	 */
	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			if (v == menuLlShare) {
				mParent.openNewActivity(MenuActionContants.ACTION_MENU_SHARE_A1.val());
			} else if (v == menuLlHelp) {
				mParent.openNewActivity(MenuActionContants.ACTION_MENU_HELP_A1.val());
			} else if (v == menuLlAbout) {
				mParent.openNewActivity(MenuActionContants.ACTION_MENU_ABOUT_A1.val());
			} else if (v == menuLlStatement) {
				mParent.openNewActivity(MenuActionContants.ACTION_MENU_STATEMENT_A1.val());
			} else if (v == menuLlUpdate) {
				getUpgradeMsgHttp();
			} else if (v == menuLlModifyPassword) {
				// Changing the password needs a real login, so users who are not logged in are
				// sent to the login screen instead.
				if (!WellebexUserManager.isUserRealLogined()) {
					mParent.openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
				} else {
					mParent.openNewActivity(UserCenterActionContants.ACTION_USER_MODIFY_PWD_A1.val());
				}
			} else if (v == menuLlHotLine) {
				showHotlineDialog();
			} else if (v == menuLlOnService) {
				gotoOnlineService();
			} else if (v.getId() == R.id.menuSettingTbSwitch) {
				// When the switch shows on, the tap means turning push off, which asks for
				// confirmation first; otherwise push is switched on at once. The switch is set
				// again by setSwitchStatus only after the save succeeds.
				if (menuSettingTbSwitch.isToggleOn()) {
					new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).content(R.string.wellebex_menu_push_setting_toast).positiveText(android.R.string.ok).negativeText(android.R.string.cancel).positiveColor(getResources().getColor(R.color.wellebex_app_color_text)).negativeColor(getResources().getColor(R.color.wellebex_app_color_text))
							.callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onPositive(MaterialDialog dialog) {
									setSwitchStatus(false);
								}
							}).show();
				} else {
					setSwitchStatus(true);
				}

			} else if (v == loginOutBtn) {
				AlertDialogUtil.showSettingAlert(mParent, logoutStr, 1, new IDialogSelectListener() {
					@Override
					public void onItemSelect(String content, int position) {
						userLogout();
					}
				});
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_menu_setting_a1;
	}

	@Override
	protected void initLayout() {
		// The hotline load runs on its own thread, so the remaining steps do not wait for it.
		initHotlineData();
		initViewData();
		initViewListener();
		// Its result sets setId and the toggle; until it arrives, setId stays null.
		getUserPushSetting();

	}

	@Override
	public void onResume() {
		// The button is hidden while logged out and shown again once the user is logged in.
		if (!WellebexUserManager.isUserRealLogined()) {
			loginOutBtn.setVisibility(View.GONE);
		} else {
			loginOutBtn.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	private void initViewData() {
		String versionName = Handler_System.getAppVersionNumber();
		// 此处是用于判断是否开启调试模式
		if (Ioc.getIoc().isDebug()) {
			// In debug mode the label shows MenuUtils' debug version name in place of the app
			// version.
			versionName = MenuUtils.getDebugVersionName();
		}
		// An empty version gives an empty label rather than a bare prefix; version 2.1.0 shows as
		// 当前版本：v2.1.0.
		userTvVersion.setText(Handler_String.isEmpty(versionName) ? "" : "当前版本：v"+versionName);
	}

	private void initViewListener() {
		menuLlShare.setOnClickListener(viewOnClickListener);
		menuLlHelp.setOnClickListener(viewOnClickListener);
		menuLlAbout.setOnClickListener(viewOnClickListener);
		menuLlStatement.setOnClickListener(viewOnClickListener);
		menuLlUpdate.setOnClickListener(viewOnClickListener);
		menuLlModifyPassword.setOnClickListener(viewOnClickListener);
		menuLlHotLine.setOnClickListener(viewOnClickListener);
		menuLlOnService.setOnClickListener(viewOnClickListener);
		menuSettingTbSwitch.setOnClickListener(viewOnClickListener);
		loginOutBtn.setOnClickListener(viewOnClickListener);

	}

	/**
	 * 获取个人推送消息设置
	 */
	private void getUserPushSetting() {
		UserSettingRequestManager.getYunUserSettingRes(this.mParent, false, new IHttpRequestListener<UserPushSetRes>() {

			@Override
			public void onSuccess(UserPushSetRes data, List<UserPushSetRes> dataList, String html) {
				if (data != null) {
					setId = data.getSetId();
					// A pushSet of exactly 1 means push is disabled, and null or any other value
					// counts as enabled; the user manager's flag and the toggle are set together
					// so they agree.
					if (data.getPushSet() != null && data.getPushSet() == 1) {
						WellebexUserManager.getInstance().setUsePush(false);
						menuSettingTbSwitch.setToggleOff(false);
					} else {
						WellebexUserManager.getInstance().setUsePush(true);
						menuSettingTbSwitch.setToggleOn(false);
					}
				} else {
					// A null body is handled like a failure: the switch is shown off and setId is
					// left unchanged.
					doFailEvent();
				}

			}

			@Override
			public void onFail(String kind, String errMsg) {
				doFailEvent();
			}
		});
	}

	private void doFailEvent() {
		// On failure only the switch is shown off; the user manager's push flag keeps its previous
		// value.
		menuSettingTbSwitch.setToggleOff(false);
	}

	private void gotoOnlineService() {
		mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_SERVICE_A1.val());
	}

	/**
	 * 获取升级信息
	 */
	public void getUpgradeMsgHttp() {
		// 请求升级接口
		this.mParent.showProgressDialog(mParent);
		// The upgrade request carries the installed version and the channel label read from the
		// app's meta-data.
		String curUpVersion = Handler_System.getAppVersionNumber();
		String pathType = Handler_System.getAppMetaData(R.string.wellebex_socialize_channel_label);
		MenuRequestManager.getUpgardeInfoRes(this.mParent, curUpVersion, pathType, true, new IHttpRequestListener<UpgradeMsgRes>() {

			@Override
			public void onSuccess(UpgradeMsgRes data, List<UpgradeMsgRes> dataList, String html) {
				MenuSettingFragment.this.mParent.cancelProgressDialog();
				// Missing data or a blank download path means no upgrade is available and is
				// reported by toast; otherwise the response opens the upgrade screen.
				if (data == null || Handler_String.isBlank(data.getPath())) {
					ToastUtil.showCustomToast(mParent, R.string.wellebex_update_no_update_toast);
				} else {
					openUpgradeActivity(data);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				MenuSettingFragment.this.mParent.cancelProgressDialog();
				ToastUtil.showCustomToast(mParent, errMsg);
			}
		});
	}

	private void openUpgradeActivity(UpgradeMsgRes data) {
		try {
			// The action is the package name joined directly to the upgrade action string from
			// resources.
			String verifyActivityAction = mParent.getPackageName() + getString(R.string.wellebex_app_upgrade_action);
			Intent intent = new Intent(verifyActivityAction);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// The whole response travels under the key upgradeParcel.
			intent.putExtra("upgradeParcel", data);
			startActivity(intent);
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex.getMessage());
		}
	}

	/**
	 * 初始化热线数据
	 */
	public void initHotlineData() {
		new Thread() {
			@Override
			public void run() {
				// The file is read off the UI thread; only when nothing is cached is the network
				// request posted back to the UI thread.
				hotlineData = HotlineUtil.getHotlineDataFromFile();
				// mParent is checked because the fragment may no longer be attached when the read
				// finishes.
				if (hotlineData == null && mParent != null) {
					mParent.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							MenuRequestManager.getCallPhoneListRes(mParent, new IHttpRequestListener<CallPhoneMsgRes>() {

								@Override
								public void onSuccess(CallPhoneMsgRes data, List<CallPhoneMsgRes> dataList, String html) {
									hotlineData = data;
									// Caching the response lets the next initHotlineData read it
									// from the file instead of requesting it.
									HotlineUtil.saveHotlineToFile(data);
								}

								@Override
								public void onFail(String kind, String errMsg) {
								}
							});
						}
					});
				}
			}

		}.start();
	}

	private void showHotlineDialog() {
		// Built-in number and working-hours remark, used when neither the file nor the network
		// supplied data.
		if (hotlineData == null) {
			hotlineData = new CallPhoneMsgRes();
			hotlineData.setHotPhone("4001234567");
			hotlineData.setPhoneRemark("工作时间：8:30-17:00");
		}

		// The remark comes first, then one entry per space-separated number; e.g. hotPhone "111
		// 222" with remark R gives [R, 111, 222].
		List<String> hotLineList = new ArrayList<String>();
		hotLineList.add(Handler_String.isEmpty(hotlineData.getPhoneRemark()) ? "" : hotlineData.getPhoneRemark());

		String hotPhone = hotlineData.getHotPhone();
		if (!Handler_String.isEmpty(hotPhone)) {
			hotLineList.addAll(Arrays.asList(hotPhone.split(" ")));
		} else {
			// An empty phone still adds one empty entry after the remark.
			hotLineList.add("");
		}

		AlertDialogUtil.showSettingAlert(mParent, hotLineList.toArray(new String[hotLineList.size()]), 2, new IDialogSelectListener() {

			@Override
			public void onItemSelect(String content, int position) {
				// Only non-empty entries open the dialer, prefilled with tel: followed by the
				// entry text.
				if (!Handler_String.isEmpty(content)) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
	}

	private void userLogout() {
		mParent.showProgressDialog(mParent);
		UserRequestManager.userLogout(mParent, new IHttpRequestListener<Boolean>() {
			@Override
			public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
				mParent.cancelProgressDialog();
				// Local user data is cleared only after the server confirms the logout; a badge
				// refresh event is then posted to subscribers and the hosting activity is closed.
				WellebexUserManager.clearUserInfo();
				EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_BADGE));
				mParent.finish();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
				ToastUtil.showCustomToast(mParent, errMsg);
			}
		});
	}

	/**
	 * 推送开关设置
	 * 
	 * @param open
	 *            boolean
	 */
	private void setSwitchStatus(final boolean open) {
		mParent.showProgressDialog(mParent);
		// The server flag is the inverse of open, so 0 turns push on and 1 turns it off, matching
		// how getUserPushSetting reads pushSet; setId from that earlier fetch identifies the
		// record.
		UserSettingRequestManager.saveYunUserSettingRes(mParent, setId, open ? 0 : 1, new IHttpRequestListener<Boolean>() {
			@Override
			public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
				mParent.cancelProgressDialog();
				// The switch and the user manager's flag change only on success, so a failed save
				// leaves both as they were and shows the error text.
				if (open) {
					menuSettingTbSwitch.setToggleOn(false);
				} else {
					menuSettingTbSwitch.setToggleOff(false);
				}
				WellebexUserManager.getInstance().setUsePush(open);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
				ToastUtil.showCustomToast(mParent, errMsg);
			}
		});
	}
}
