/*
 * Hosts the verification-code step of self-service payment. It copies patient, fee and amount
 * details from the launching Intent. Then it instantiates, by reflection, the fragment class whose
 * name is held in a string resource and attaches it to the layout frame with those details as
 * arguments. When that fragment implements IVoiceVerificationListener, this activity's
 * onClickNextButton forwards to it. A toolbar menu click posts a switch to the main tab, and a
 * SelfPayEvent on EventBus or a logout finishes the screen.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.listener.IVoiceVerificationListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/** 
 * @Description 验证码输入界面
 *
 */
public class SelfPaySendSmsActivity extends WellebexBaseActivity implements IUserStatusListener, IVoiceVerificationListener {
	@InjectView
	private Toolbar wellebexToolBar; // 标题栏
	private String patCardNo; // 就诊卡号
	private String patName; // 患者姓名
	private int patCardType; // 就诊卡类别
	private long patId; // 患者id
	private ArrayList<UnpaidFeeVoRes> selectedFeeVos; //选择的费用
	private long hosId; // 医院id
	private double selfCost; // 支付成本
	private double allCost; // 总额
	private double healthCost; // 医保
	private double preSettlementCost;//预结算金额，即医保外自费部分的金额
	private long pcId;
	private String phoneNumber; // 电话号码
	private boolean isAllowPMO;//是否允许退款

	private FragmentManager fragmentManager;
	private IVoiceVerificationListener verificationListener; // 验证码事件

	Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			EventBus.getDefault().post(new MainTabEvent(MainTabEvent.MainTab.Main.getCode(), true));
			// Posts the main-tab switch for any menu item; returning false reports the click as
			// not consumed.
			return false;
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_selfpay_sendsms_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Paired with the unregister in onDestroy; needed so onEventMainThread(SelfPayEvent) can
		// finish this screen.
		EventBus.getDefault().register(this);
		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_main);
		wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
		getBundleData();
		// The string resource holds a fully qualified class name that initFragment loads with
		// Class.forName.
		initFragment(R.id.layout_framelayout, R.string.wellebex_selfpay_sendsms_fragment);
	}

	/**
	 * 获取包内的数据
	 */
	private void getBundleData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			patCardNo = intent.getStringExtra("patientCard");
			patName = intent.getStringExtra("patName");
			patCardType = intent.getIntExtra("patientCardType", -1);
			patId = intent.getLongExtra("patId", -1);
			selectedFeeVos = intent.getParcelableArrayListExtra("feeList");
			hosId = intent.getLongExtra("hosId", -1);
			// payCost falls back to -1 here, while allCost and healthCost fall back to 0.
			selfCost = intent.getDoubleExtra("payCost", -1);
			allCost = intent.getDoubleExtra("allCost",0);
			preSettlementCost = intent.getDoubleExtra("preSettlementCost",-1);
			healthCost = intent.getDoubleExtra("healthCost", 0);
			pcId = intent.getLongExtra("pcId", -1);
			phoneNumber = intent.getStringExtra("phoneNo");
			isAllowPMO = intent.getBooleanExtra(BundleDataContants.BUNDLE_DATA_ISALLOWPMO,false);

		}
	}

	private void initFragment(int layoutid, int fragment) {
		try {
			String fragementname = getResources().getString(fragment);
			if (fragmentManager == null) {
				fragmentManager = getSupportFragmentManager();
			}
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// A fragment already in the frame, for example after recreation, is reused. Otherwise
			// a new one is built with its no-argument constructor, and a missing class or failed
			// construction is caught and logged below, leaving no fragment.
			Fragment tabfragment = fragmentManager.findFragmentById(layoutid);
			if (tabfragment == null) {
				tabfragment = (Fragment)Class.forName(fragementname).newInstance();
			}
			// Checked for both a reused and a new fragment, so onClickNextButton forwards in
			// either case.
			if (tabfragment instanceof IVoiceVerificationListener) {
				verificationListener = (IVoiceVerificationListener)tabfragment;
			}
			Bundle bundle = new Bundle();
			bundle.putString("patientCard", patCardNo);
			bundle.putInt("patientCardType", patCardType);
			bundle.putLong("patId", patId);
			bundle.putParcelableArrayList("feeList", selectedFeeVos);
			bundle.putLong("hosId", hosId);

			bundle.putDouble("allCost", allCost);
			bundle.putDouble("healthCost", healthCost);
			bundle.putDouble("preSettlementCost", preSettlementCost);

			bundle.putDouble("payCost", selfCost);
			bundle.putLong("pcId", pcId);
			bundle.putString("phoneNo", phoneNumber);
			bundle.putBoolean(BundleDataContants.BUNDLE_DATA_ISALLOWPMO,isAllowPMO);
			bundle.putString("patName", patName);

			// An already added fragment is only shown and keeps its earlier arguments; the bundle
			// built above reaches only a newly created fragment.
			if (tabfragment.isAdded()) {
				fragmentTransaction.show(tabfragment);
			}
			else {
				tabfragment.setArguments(bundle);
				fragmentTransaction.add(layoutid, tabfragment);
			}
			fragmentTransaction.commitAllowingStateLoss();
		}
		catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	@Override
	public void onUserLogin() {
	}

	@Override
	public void onUserLogout() {
		finish();
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Restores only the seven keys onSaveInstanceState writes. patName, allCost, healthCost,
		// preSettlementCost, the phone number and isAllowPMO are not among them.
		patCardNo = savedInstanceState.getString("patientCard");
		patCardType = savedInstanceState.getInt("patientCardType", -1);
		patId = savedInstanceState.getLong("patId", -1);
		selectedFeeVos = savedInstanceState.getParcelableArrayList("feeList");
		hosId = savedInstanceState.getLong("hosId", -1);
		selfCost = savedInstanceState.getDouble("payCost", -1);
		pcId = savedInstanceState.getLong("pcId", -1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("patientCard", patCardNo);
		outState.putInt("patientCardType", patCardType);
		outState.putLong("patId", patId);
		outState.putParcelableArrayList("feeList", selectedFeeVos);
		outState.putLong("hosId", hosId);
		outState.putDouble("payCost", selfCost);
		outState.putLong("pcId", pcId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 事件总线通知主线程
	 * 
	 * @param event
	 */
	public void onEventMainThread(SelfPayEvent event) {
		// Finishes on any SelfPayEvent.
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClickNextButton(View view, String verificationCode) {
		// Null when the fragment does not implement the interface or could not be created; the
		// click is then ignored.
		if (verificationListener != null) {
			verificationListener.onClickNextButton(view, verificationCode);
		}
	}
}
