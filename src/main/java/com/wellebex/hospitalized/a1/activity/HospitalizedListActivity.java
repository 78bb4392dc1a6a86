/*
 * Hosts the list of payment records for a hospitalization card. It reads the hospital, patient and
 * card identifiers from the launching intent. It then creates a fragment whose class name is held
 * in a string resource and passes those identifiers to it as arguments. A toolbar menu item opens
 * the recharge history screen with the patient, card and hospital ids. The intent must be read
 * before initFragment runs, because the fragment arguments are copied from the fields it fills.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.core.app.Ioc;

/**
 * 住院就诊卡总缴费记录列表(主界面)
 */
public class HospitalizedListActivity extends WellebexBaseActivity implements Toolbar.OnMenuItemClickListener {

	@InjectView
	private Toolbar wellebexToolBar;
	
	private FragmentManager fragmentManager;

	/**
	 * The long ids default to -1 when the intent lacks the extra, and the string fields stay null.
	 */
	private long hosId; // 医院ID
	private String hosName; // 医院名称
	private long patId; // 就诊人ID
	private String patName; // 就诊人姓名
	private long pcId; //卡ID
	private String patCardNo;  //卡号
	private String patCardName; //卡名称

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hospiatlized_list_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		initViewData();
		// getBundleData returns true unconditionally, so the fragment is always requested here.
		if(getBundleData()){
			initFragment(R.id.layout_framelayout,R.string.wellebex_hospatilized_list_fragment);
			
		} 
		
	}
	
	/**
	 * 获取上个页面传入的参数
	 */
	private boolean getBundleData() {
		Intent intent = getIntent();
		hosId = intent.getLongExtra("hosId",-1);
		patId = intent.getLongExtra("patId",-1);
		pcId = intent.getLongExtra("pcId",-1);
		hosName = intent.getStringExtra("hosName");
		patName = intent.getStringExtra("patName");
		patCardName = intent.getStringExtra("patientCardName");
		patCardNo = intent.getStringExtra("patientCardNum");	
		return true;
	}
	
	/**
	 * 界面数据初始化
	 */
	private void initViewData(){
		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_recharge_history);
		wellebexToolBar.setOnMenuItemClickListener(this);	
	}

	/**
	 * Any menu item lands here, whatever its id. Returning false reports the click to the toolbar
	 * as unhandled.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("patId", patId);
		params.put("pcId", pcId);
		params.put("hosId", hosId);
		openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_RECHARGE_LIST_A1.val(), params);
		return false;
	}
	
	/**
	 * Fragment初始化
	 * 
	 * @param layoutId 容器布局ID
	 * @param classnameid Fragment类名字符串资源ID
	 */
	private void initFragment(int layoutId,int classnameid) {
		try {
			String className = getResources().getString(classnameid);
			if(fragmentManager==null)
				fragmentManager = getSupportFragmentManager();
			// A fragment already in the container, such as one restored by the fragment manager
			// after recreation, is kept, and no second one is added.
			if (fragmentManager.findFragmentById(layoutId) != null)
				return;
			// Reflection needs the resource string to name a Fragment subclass in full, with a
			// public no-argument constructor. Otherwise the exception is logged below and nothing
			// is shown.
			Fragment fragment = (Fragment) Class.forName(className).newInstance();
			Bundle arguments = new Bundle();
			arguments.putLong("patId", patId);
			arguments.putString("patName", patName);
			arguments.putLong("hosId", hosId);
			arguments.putString("hosName", hosName);
			arguments.putLong("pcId", pcId);
			arguments.putString("patientCardName", patCardName);
			arguments.putString("patientCardNum", patCardNo);
			fragment.setArguments(arguments);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// A fragment created just above is not yet added, so the add branch is the one taken.
			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				transaction.add(layoutId, fragment);
			}
			// commitAllowingStateLoss lets the commit go through even after the activity state has
			// been saved.
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}
}
