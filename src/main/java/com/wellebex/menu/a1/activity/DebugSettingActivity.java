/*
 * Android debug screen for viewing and overriding the app's server endpoints, which are kept as
 * full URLs but edited as protocol, host, port and path fields. initLayout reads the
 * "wellebexServerDebug" flag from the private "wellebexServer" preferences: when it is set, saved
 * URLs and the saved environment choice are loaded and the toggle is switched on; otherwise the
 * live WellebexServerManager values are shown. The toggle listener enables the fields and
 * environment rows and writes the flag at once. Picking the test or pre-release row fills the
 * fields from the DebugServerConfig presets. finish() rebuilds URLs from the fields and persists
 * them only while the toggle is on.
 */
package com.wellebex.menu.a1.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.analytics.AnalyticsUploadService;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.menu.a1.config.DebugServerConfig;
import com.wellebex.menu.a1.entity.DebugServerEntity;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.materialedittext.MaterialEditText;
import com.wellebex.ui.supertoasts.SuperCardToast;
import com.wellebex.ui.supertoasts.SuperToast;
import com.wellebex.ui.switchbtn.ToggleButton;

import java.net.URL;
import java.util.ArrayList;

/**
 * 调试页面
 */
public class DebugSettingActivity extends WellebexBaseActivity
{
	
	// 提示是否已展示、环境是否已手动切换的标记位
	private boolean hasShowTip = false;
	/**
	 * Set only by tapping an environment row, so setDebugEnvChange loads the preset even when it
	 * matches the environment saved last time.
	 */
	private boolean isChanged = false;
	
	// 当前服务器参数
	private String restServer;
	private String publicRestServer;
	private String udbAuthServer;
	private String udbServer;
	private String pushServer;
	private String payServer;
	/**
	 * Unlike the URL fields, these are plain text edited through showEditDialog; hosName is the
	 * main page title.
	 */
	private String hosId;
	private String hosName;
	private String logServer;
	private String selfpayServer;
	
	@InjectView
	private MaterialEditText debugEtRestPro;
	@InjectView
	private MaterialEditText debugEtRestHost;
	@InjectView
	private MaterialEditText debugEtRestPort;
	@InjectView
	private MaterialEditText debugEtRestPath;
	@InjectView
	private MaterialEditText debugEtPublicRestPro;
	@InjectView
	private MaterialEditText debugEtPublicRestHost;
	@InjectView
	private MaterialEditText debugEtPublicRestPort;
	@InjectView
	private MaterialEditText debugEtPublicRestPath;
	@InjectView
	private MaterialEditText debugEtUdbAuthPro;
	@InjectView
	private MaterialEditText debugEtUdbAuthHost;
	@InjectView
	private MaterialEditText debugEtUdbAuthPort;
	@InjectView
	private MaterialEditText debugEtUdbAuthPath;
	@InjectView
	private MaterialEditText debugEtUdbPro;
	@InjectView
	private MaterialEditText debugEtUdbHost;
	@InjectView
	private MaterialEditText debugEtUdbPort;
	@InjectView
	private MaterialEditText debugEtUdbPath;
	@InjectView
	private MaterialEditText debugEtPushPro;
	@InjectView
	private MaterialEditText debugEtPushHost;
	@InjectView
	private MaterialEditText debugEtPushPort;
	@InjectView
	private MaterialEditText debugEtPushPath;
	@InjectView
	private MaterialEditText debugEtPayPro;
	@InjectView
	private MaterialEditText debugEtPayHost;
	@InjectView
	private MaterialEditText debugEtPayPort;
	@InjectView
	private MaterialEditText debugEtPayPath;
	@InjectView
	private MaterialEditText debugEtLogServer;
	@InjectView
	private MaterialEditText debugEtSelfPayServer;
	@InjectView
	private TextView debugTvHosId;
	@InjectView
	private TextView debugTvHosName;
	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private ToggleButton debugTbSwitch;
	@InjectView
	private TextView debugTvTestEnv;
	@InjectView
	private TextView debugTvPreEnv;
	@InjectView
	private LinearLayout debugTestEnvLayout;
	@InjectView
	private LinearLayout debugPreEnvLayout;
	
	/**
	 * Test and pre-release values double as indices into configEntitys (0 and 1), so that list
	 * needs at least two entries for the pre-release row; -1 means no environment chosen.
	 */
	private int DEBUG_ENV_NULL = -1; // 无环境切换
	private int DEBUG_ENV_TEST = 0; // 测试环境
	private int DEBUG_ENV_PRE = 1; // 预发布环境
	/**
	 * Compared in setDebugEnvChange: reopening the page with the saved environment keeps the
	 * stored URLs instead of overwriting them with the preset.
	 */
	private int saveEnvSel = DEBUG_ENV_NULL; // 保存的环境选择信息
	private int curEnvSel = DEBUG_ENV_NULL; // 当前环境选择信息

	/**
	 * Stays null if loading the presets throws; every use checks for null, so the environment rows
	 * then only change their highlight.
	 */
	private ArrayList<DebugServerEntity> configEntitys;

	/***************************************************************************
	 * 监听变化
	 **************************************************************************/

	// 开关监听
	ToggleButton.OnToggleChanged debugSwitchListener = new ToggleButton.OnToggleChanged()
	{
		@Override
		public void onToggle(boolean on)
		{
			// Order matters: setDebugEnvEnable repaints and refills fields, then the flag is
			// persisted immediately rather than in finish(); the tip is shown once per activity
			// instance.
			setEditTextEnable(on);
			setDebugEnvEnable(on);
			saveDebugServer(DebugSettingActivity.this, on);
			if(on && !hasShowTip)
			{
				showNoticeTip();
				hasShowTip = true;
			}
		}
	};
	
	// 点击监听
	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener()
	{
		@Override
		public void onClickEffective(View v)
		{
			// Views are matched by reference; codes 0 and 1 tell showEditDialog which TextView
			// receives the edited text.
			if(v == debugTvHosId)
			{
				showEditDialog("HosId", debugTvHosId.getText().toString(), 0);
			}
			else if(v == debugTvHosName)
			{
				showEditDialog("HosName", debugTvHosName.getText().toString(), 1);
			}
			else if(v == debugTestEnvLayout)
			{
				// isChanged is set before setDebugEnvChange runs so the preset overrides any saved
				// URLs for this environment.
				isChanged = true;
				curEnvSel = DEBUG_ENV_TEST;
				setDebugEnvChange(true, false);
			}
			else if(v == debugPreEnvLayout)
			{
				isChanged = true;
				curEnvSel = DEBUG_ENV_PRE;
				setDebugEnvChange(false, true);
			}
			
		}
		
	};
	
	

	/***************************************************************************
	 * 页面的基本内容
	 **************************************************************************/
	@Override
	protected int getLayoutId()
	{
		return R.layout.wellebex_activity_debug_a1;
	}

	@Override
	protected void initLayout()
	{
		setToolBar(wellebexToolBar);
		
		debugTvHosId.setOnClickListener(viewOnClickListener);
		debugTvHosName.setOnClickListener(viewOnClickListener);
		debugTestEnvLayout.setOnClickListener(viewOnClickListener);
		debugPreEnvLayout.setOnClickListener(viewOnClickListener);
		
		debugTbSwitch.setOnToggleChanged(debugSwitchListener);
		
		//获取配置对象
		try
		{
			// A failure is only printed; the page keeps working without presets.
			configEntitys = DebugServerConfig.getDebugServerConfigEntitys(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Debug mode on: load the overrides written by an earlier finish().
		if(isDebugServer(this))
		{
			debugTestEnvLayout.setEnabled(true);
			debugPreEnvLayout.setEnabled(true);
			
			//获取保存的服务器配置
			restServer = getServerConfig(this, "wellebexServerRest");
			// getServerConfig returns null for a missing key; setDebugServerInfo skips null URLs
			// and setDebugEnvChange replaces the set with WellebexServerManager values when rest,
			// udb, push, pay or hosId is null.
			publicRestServer = getServerConfig(this, "wellebexServerPublicRest");
			udbAuthServer = getServerConfig(this, "wellebexServerAuthUdb");
			udbServer = getServerConfig(this, "wellebexServerUdb");
			pushServer = getServerConfig(this, "wellebexServerPush");
			payServer = getServerConfig(this, "wellebexServerPay");
			hosId = getServerConfig(this, "wellebexServerHosId");
			// The title comes from the default preferences store, not the "wellebexServer" file
			// that holds the server URLs.
			hosName = SharedPreferencesUtil.getXmlStringData("wellebexMainPageTitle");
			// 开关切换时保存的环境
			saveEnvSel = SharedPreferencesUtil.getXmlIntData("wellebexDebugEnvFlag");
			// Current choice starts at the saved one so setDebugEnvEnable highlights the right
			// row.
			curEnvSel = saveEnvSel;
			// Unlike the else branch, this branch does not call setServerEnvData itself.
			debugTbSwitch.toggleOn();
		}
		else
		{
			// Debug mode off: show the servers currently in use, read from WellebexServerManager.
			debugTbSwitch.toggleOff();
			restServer = WellebexServerManager.getWellebexRestServer();
			publicRestServer = WellebexServerManager.getWellebexPublicRestServer();
			udbAuthServer = WellebexServerManager.getWellebexUdbAuthServer();
			udbServer = WellebexServerManager.getWellebexUdbServer();
			pushServer = WellebexServerManager.getWellebexPushServer();
			payServer = WellebexServerManager.getWellebexPayServer();
			hosId = WellebexServerManager.getWellebexHosId();

			setServerEnvData();
		}
		
		// Log and self-pay servers are read the same way in both modes.
		logServer = AnalyticsUploadService.getConfigLogServer(this);
		debugEtLogServer.setText(logServer);

		selfpayServer = SelfpayRequestManager.getSelfPayConfigServer(this);
		debugEtSelfPayServer.setText(selfpayServer);
	}

	/**
	 * 填充配置环境信息
	 */
	private void setServerEnvData()
	{
		setDebugServerInfo(debugEtRestPro, debugEtRestHost, debugEtRestPort, debugEtRestPath, restServer);
		setDebugServerInfo(debugEtPublicRestPro, debugEtPublicRestHost, debugEtPublicRestPort, debugEtPublicRestPath, publicRestServer);
		setDebugServerInfo(debugEtUdbAuthPro, debugEtUdbAuthHost, debugEtUdbAuthPort, debugEtUdbAuthPath, udbAuthServer);
		setDebugServerInfo(debugEtUdbPro, debugEtUdbHost, debugEtUdbPort, debugEtUdbPath, udbServer);
		setDebugServerInfo(debugEtPushPro, debugEtPushHost, debugEtPushPort, debugEtPushPath, pushServer);
		setDebugServerInfo(debugEtPayPro, debugEtPayHost, debugEtPayPort, debugEtPayPath, payServer);
		debugTvHosId.setText(hosId);
		// A blank title falls back to the app name string.
		if(!Handler_String.isBlank(hosName))
			debugTvHosName.setText(hosName);
		else
			debugTvHosName.setText(R.string.wellebex_app_name);
	}
	
	private void setDebugServerInfo(MaterialEditText debugPro, MaterialEditText debugHost, MaterialEditText debugPort, MaterialEditText debugPath, String server)
	{
		// Any null leaves all four fields for this server untouched.
		if(debugPro == null || debugHost == null || debugPort == null || debugPath == null || server == null)
			return;
		try
		{
			URL serverUrl = new URL(server);
			debugPro.setText(serverUrl.getProtocol());
			debugHost.setText(serverUrl.getHost());
			debugPort.setText(String.valueOf(serverUrl.getPort()));
			debugPath.setText(serverUrl.getPath());
		}
		catch(Exception e)
		{
			// A malformed stored URL is logged and its fields keep their previous text.
			Ioc.getIoc().getLogger().e(e);
		}
	}
	
	/**
	 * 展示临时提示
	 */
	private void showNoticeTip()
	{
		SuperCardToast superCardToast = new SuperCardToast(this, SuperToast.Type.STANDARD);
		superCardToast.setAnimations(SuperToast.Animations.POPUP);
		superCardToast.setSwipeToDismiss(true);
		superCardToast.setText("本次修改将在下次启动时应用");
		superCardToast.setIcon(SuperToast.Icon.Dark.INFO, SuperToast.IconPosition.LEFT);
		superCardToast.setTextSize(14);
		superCardToast.setIndeterminate(true);
		superCardToast.show();
	}

	/**
	 * 恢复提示状态
	 */
	@Override
	protected void handleBundle(Bundle savedInstanceState)
	{
		// Restores any card toast saved by onSaveInstanceState so the tip survives recreation.
		SuperCardToast.onRestoreState(savedInstanceState, this, null);
		super.handleBundle(savedInstanceState);
	}
	
	/**
	 * 保存提示状态
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		SuperCardToast.onSaveState(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 页面的退出处理
	 */
	@Override
	public void finish()
	{
		// Settings are persisted on every exit while the toggle is on, whichever way the page is
		// closed.
		if(debugTbSwitch.isToggleOn())
		{
			// URL解析判定
			String restServer = null;
			String publicRestServer = null;
			String udbAuthServer = null;
			String udbServer = null;
			String pushServer = null;
			String payServer = null;
			String hosId = null;
			try
			{
				// URL(protocol, host, port, file) throws MalformedURLException for an unknown
				// protocol, and Integer.parseInt throws NumberFormatException for an empty or
				// non-numeric port; either jumps to the catch and leaves later locals null.
				URL serverUrl = new URL(debugEtRestPro.getText().toString(), debugEtRestHost.getText().toString(), Integer.parseInt(debugEtRestPort.getText().toString()), debugEtRestPath.getText().toString());
				restServer = serverUrl.toString();
				serverUrl = new URL(debugEtPublicRestPro.getText().toString(), debugEtPublicRestHost.getText().toString(), Integer.parseInt(debugEtPublicRestPort.getText().toString()), debugEtPublicRestPath.getText().toString());
				publicRestServer = serverUrl.toString();
				serverUrl = new URL(debugEtUdbAuthPro.getText().toString(), debugEtUdbAuthHost.getText().toString(), Integer.parseInt(debugEtUdbAuthPort.getText().toString()), debugEtUdbAuthPath.getText().toString());
				udbAuthServer = serverUrl.toString();
				serverUrl = new URL(debugEtUdbPro.getText().toString(), debugEtUdbHost.getText().toString(), Integer.parseInt(debugEtUdbPort.getText().toString()), debugEtUdbPath.getText().toString());
				udbServer = serverUrl.toString();
				serverUrl = new URL(debugEtPushPro.getText().toString(), debugEtPushHost.getText().toString(), Integer.parseInt(debugEtPushPort.getText().toString()), debugEtPushPath.getText().toString());
				pushServer = serverUrl.toString();
				serverUrl = new URL(debugEtPayPro.getText().toString(), debugEtPayHost.getText().toString(), Integer.parseInt(debugEtPayPort.getText().toString()), debugEtPayPath.getText().toString());
				payServer = serverUrl.toString();
				hosId = debugTvHosId.getText().toString();
			}
			catch(Exception e)
			{
				// Only a toast; the finally block still saves the title, environment and
				// log/self-pay values.
				ToastUtil.showCustomToast(this, "输入参数格式错误,保存无效");
			}
			finally
			{
				// 记录配置信息
				if(restServer != null && udbServer != null && pushServer != null && payServer != null && hosId != null && !hosId.equals(""))
				{
					saveServerConfig(this, "wellebexServerRest", restServer);
					saveServerConfig(this, "wellebexServerPublicRest", publicRestServer);
					saveServerConfig(this, "wellebexServerAuthUdb", udbAuthServer);
					saveServerConfig(this, "wellebexServerUdb", udbServer);
					saveServerConfig(this, "wellebexServerPush", pushServer);
					saveServerConfig(this, "wellebexServerPay", payServer);
					saveServerConfig(this, "wellebexServerHosId", hosId);
				}
				// Saved even when URL parsing failed above.
				SharedPreferencesUtil.setData("wellebexMainPageTitle", debugTvHosName.getText().toString());
				SharedPreferencesUtil.setData("wellebexDebugEnvFlag", curEnvSel);
				
				logServer = debugEtLogServer.getText().toString();
				// Applied to the running upload service now and stored for later launches.
				AnalyticsUploadService.setLogServer(logServer);
				SharedPreferencesUtil.setData("wellebexServerLog", logServer);

				selfpayServer = debugEtSelfPayServer.getText().toString();
				SelfpayRequestManager.setSelfpayServer(selfpayServer);
				SharedPreferencesUtil.setData("wellebexServerSelfPay", selfpayServer);
			}
		}
		else
		{
			// With debugging off only the custom title is cleared; saved server URLs stay in the
			// "wellebexServer" file but are not used by this page while the flag is false.
			SharedPreferencesUtil.clearXmlDataByKey("wellebexMainPageTitle");
		}
		// Called after persisting so the values are written before the activity closes.
		super.finish();
	}
	
	/**
	 * 切换版本的相关事宜
	 * @param testEnvEnable
	 * @param preEnvEnable
	 */
	private void setDebugEnvChange(boolean testEnvEnable, boolean preEnvEnable)
	{
		// 填充相关信息图片说明
		debugTvTestEnv.setCompoundDrawablesWithIntrinsicBounds(testEnvEnable ? R.drawable.wellebex_menu_env_sel:0, 0, 0, 0);
		// A drawable id of 0 removes the selection mark from the unselected row.
		debugTvTestEnv.setTextColor(testEnvEnable ? getResources().getColor(R.color.wellebex_app_color_primary):getResources().getColor(R.color.wellebex_app_color_54_black));
		debugTvPreEnv.setCompoundDrawablesWithIntrinsicBounds(preEnvEnable ? R.drawable.wellebex_menu_env_sel:0, 0, 0, 0);
		debugTvPreEnv.setTextColor(preEnvEnable ? getResources().getColor(R.color.wellebex_app_color_primary):getResources().getColor(R.color.wellebex_app_color_54_black));
		
		// 填充对应的信息内容
		DebugServerEntity entity = null;
		
		// 若为：测试环境
		if(configEntitys != null && testEnvEnable && (saveEnvSel != DEBUG_ENV_TEST || isChanged))
		{
			// Example: test was saved and the page reopened, so isChanged is false and entity
			// stays null; the stored URLs remain. Tapping the test row sets isChanged and loads
			// configEntitys.get(0).
			entity = configEntitys.get(DEBUG_ENV_TEST);
		}
		// 若为：预发布环境
		else if(configEntitys != null && preEnvEnable && (saveEnvSel != DEBUG_ENV_PRE || isChanged))
		{
			entity = configEntitys.get(DEBUG_ENV_PRE);
		}
		
		// 若配置信息存在
		if(configEntitys != null && entity != null)
		{
			// hosId is not part of a preset and keeps its current value; log and self-pay servers
			// are taken from the preset.
			restServer = entity.getRestServer();
			publicRestServer = entity.getPublicRestServer();
			udbAuthServer = entity.getUdbAuthServer();
			udbServer = entity.getUdbServer();
			pushServer = entity.getPushServer();
			payServer = entity.getPayServer();
			logServer = entity.getLogServer();
			selfpayServer = entity.getSelfpayServer();
		}
		// Also covers hosId being null; then every URL is reset to the live values, not only the
		// missing ones.
		if(restServer == null || udbServer == null || pushServer == null || payServer == null || hosId == null)
		{
			restServer = WellebexServerManager.getWellebexRestServer();
			publicRestServer = WellebexServerManager.getWellebexPublicRestServer();
			udbAuthServer = WellebexServerManager.getWellebexUdbAuthServer();
			udbServer = WellebexServerManager.getWellebexUdbServer();
			pushServer = WellebexServerManager.getWellebexPushServer();
			payServer = WellebexServerManager.getWellebexPayServer();
			hosId = WellebexServerManager.getWellebexHosId();
		}
			
		setServerEnvData();

		// Empty preset values leave the existing log and self-pay text in place.
		if (!TextUtils.isEmpty(logServer))
		{
			debugEtLogServer.setText(logServer);
		}
		if (!TextUtils.isEmpty(selfpayServer))
		{
			debugEtSelfPayServer.setText(selfpayServer);
		}
	}
	
	/**
	 * 设置环境切换的开启、锁定
	 * @param enable
	 */
	private void setDebugEnvEnable(boolean enable)
	{
		// 设置控件的点击状态
		debugTestEnvLayout.setEnabled(enable);
		debugPreEnvLayout.setEnabled(enable);
		
		if(enable)
		{
			// Re-applies the current choice so the highlight and fields match; with no choice, or
			// when disabled, setDebugEnvChange(false, false) picks no preset and just refills from
			// the held values.
			if(curEnvSel == DEBUG_ENV_PRE)
				setDebugEnvChange(false, true);
			else if(curEnvSel == DEBUG_ENV_TEST)
				setDebugEnvChange(true, false);
			else
				setDebugEnvChange(false, false);
		}
		else
		{
			setDebugEnvChange(false, false);
		}
	}
	
	/**
	 * 设置编辑框的开启、锁定
	 * @param enable
	 */
	private void setEditTextEnable(boolean enable)
	{
		debugEtRestPro.setEnabled(enable);
		debugEtRestHost.setEnabled(enable);
		debugEtRestPort.setEnabled(enable);
		debugEtRestPath.setEnabled(enable);
		debugEtPublicRestPro.setEnabled(enable);
		debugEtPublicRestHost.setEnabled(enable);
		debugEtPublicRestPort.setEnabled(enable);
		debugEtPublicRestPath.setEnabled(enable);
		debugEtUdbAuthPro.setEnabled(enable);
		debugEtUdbAuthHost.setEnabled(enable);
		debugEtUdbAuthPort.setEnabled(enable);
		debugEtUdbAuthPath.setEnabled(enable);
		debugEtUdbPro.setEnabled(enable);
		debugEtUdbHost.setEnabled(enable);
		debugEtUdbPort.setEnabled(enable);
		debugEtUdbPath.setEnabled(enable);
		debugEtPushPro.setEnabled(enable);
		debugEtPushHost.setEnabled(enable);
		debugEtPushPort.setEnabled(enable);
		debugEtPushPath.setEnabled(enable);
		debugEtPayPro.setEnabled(enable);
		debugEtPayHost.setEnabled(enable);
		debugEtPayPort.setEnabled(enable);
		debugEtPayPath.setEnabled(enable);
		debugTvHosId.setEnabled(enable);
		debugTvHosName.setEnabled(enable);
		
		// 日志服务器
		debugEtLogServer.setEnabled(enable);
		// 自助缴费服务器
		debugEtSelfPayServer.setEnabled(enable);
	}
	
	/**
	 * 显示编辑对话框
	 * @param title 标题
	 * @param content 原始内容
	 * @param code 文本框标识
	 */
	private void showEditDialog(String title, String content, int code)
	{
		// HosId and HosName share one dialog layout and its debugEtHosId EditText; code picks
		// which TextView the confirmed text goes to.
		MaterialDialog mDialog = new MaterialDialog.Builder(this)
				.theme(Theme.LIGHT)
				.title(title)
				.customView(R.layout.wellebex_dialog_debug_hosid_a1, true)
				.positiveText(android.R.string.yes)
				.negativeText(android.R.string.cancel)
				.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
				.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
				.callback(new MaterialDialog.ButtonCallback()
				{
					@Override
					public void onPositive(MaterialDialog dialog)
					{
						try
						{
							// 填充描述
							TextView container = null;
							// Codes other than 0 and 1 leave container null, so confirming changes
							// nothing.
							if(code == 0)
							{
								container = debugTvHosId;
							}
							else if(code == 1)
							{
								container = debugTvHosName;
							}
							if(container != null)
								container.setText(((EditText)dialog.getCustomView().findViewById(R.id.debugEtHosId)).getText().toString());
						}
						catch(Exception e)
						{
							Ioc.getIoc().getLogger().e(e);
						}
					}
				}).build();
		
		positiveAction = null;
		// Kept in a field so the anonymous TextWatcher can reach the confirm button.
		positiveAction = mDialog.getActionButton(DialogAction.POSITIVE);
		
		EditText debugEtHosId = (EditText)mDialog.getCustomView().findViewById(R.id.debugEtHosId);
		// 输入内容为空时禁用确认按钮
		debugEtHosId.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Whitespace-only input counts as empty and keeps the confirm button disabled.
				positiveAction.setEnabled(s.toString().trim().length() > 0);
			}
				
		});
		// Disabled before setText: the watcher is already attached, so setText(content) fires
		// afterTextChanged and re-enables the button only when content is non-blank.
		positiveAction.setEnabled(false);
		debugEtHosId.requestFocus();
		debugEtHosId.setText(content);
		if (mDialog != null && !mDialog.isShowing())
			mDialog.show();
	}
    /**
     * Refers to the confirm button of the most recently built edit dialog.
     */
    private View positiveAction;
    
	/**
	 * Returns null when the key is absent or the read throws.
	 */
	private String getServerConfig(Context context, String xmlKey)
	{
		String value = null;
		try
		{
			value = getServerSharedPreferences(context).getString(xmlKey, null);
		}
		catch(Exception e)
		{
			Ioc.getIoc().getLogger().e(e);
		}
		
		return value;
	}
	
	private void saveServerConfig(Context context, String xmlKey, String xmlVale)
	{
		try
		{
			SharedPreferences serverConfig = getServerSharedPreferences(context);
			// commit() writes synchronously, so the value is on disk before finish() continues.
			serverConfig.edit().putString(xmlKey, xmlVale).commit();
		}
		catch(Exception e)
		{
			Ioc.getIoc().getLogger().e(e);
		}
		
	}
	
	private boolean isDebugServer(Context context)
	{
		boolean isDebug = false;
		try
		{
			// Defaults to false, so a fresh install opens with debugging off.
			isDebug = getServerSharedPreferences(context).getBoolean("wellebexServerDebug", false);
		}
		catch(Exception e)
		{
			Ioc.getIoc().getLogger().e(e);
		}
		
		return isDebug;
	}
	
	private void saveDebugServer(Context context, boolean isDebug)
	{
		try
		{
			SharedPreferences serverConfig = getServerSharedPreferences(context);
			serverConfig.edit().putBoolean("wellebexServerDebug", isDebug).commit();
		}
		catch(Exception e)
		{
			Ioc.getIoc().getLogger().e(e);
		}
		
	}
	
	/**
	 * Private file holding the URL overrides, hosId and the debug flag; the title, environment
	 * choice, log and self-pay values go through SharedPreferencesUtil instead.
	 */
	private SharedPreferences getServerSharedPreferences(Context context) throws Exception
	{
		return context.getSharedPreferences("wellebexServer", Context.MODE_PRIVATE);
	}

}
