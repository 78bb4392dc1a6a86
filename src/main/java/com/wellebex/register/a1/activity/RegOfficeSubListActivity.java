/*
 * Lists the sub-departments of a chosen parent department and opens the doctor list for either a
 * tapped sub-department or the parent itself. initLayout first reads the intent extras into
 * fields. Only when both sectionId and regType arrived (neither left at -1) does it set up the
 * toolbar, build the list adapter and attach click handlers, in that order. Both click paths build
 * a BaseJSONObject from the shared hospital, branch, regType and regCaller fields and open the
 * same doctor-list action, so a key added to one path usually belongs in the other too.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.dialog.RegResourceDialog;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocListRes;
import com.wellebex.netbus.a1.response.office.DepartmentVo;
import com.wellebex.register.a1.adapter.RegOfficeSubListAdapter;
import com.wellebex.register.a1.dialog.RegTodayScheduleDialog;

import java.util.ArrayList;
import java.util.List;

public class RegOfficeSubListActivity extends WellebexBaseActivity {

	/** 界面展示的专科列表 **/
	private List<DepartmentVo> mRegOfficeSubListResList = new ArrayList<>();
	/** 界面展示的父专科名称 **/
	@InjectView
	private TextView thirdOfficeTv;
	/** 界面展示的标题 **/
	private String tvMoudleTitle;
	@InjectView
	private ListView regOfficeSubLv;
	/** 界面适配器 **/
	private RegOfficeSubListAdapter mRegOfficeSubListAdapter;

	private FragmentManager fragmentManager;
	@InjectView
	private Toolbar wellebexToolBar;
	/** 界面展示的专科列表名称 **/
	private List<String> mSubOfficeList = new ArrayList<>();


	/** 父专科id **/
	private long sectionId = -1;
	/** 父专科名称 **/
	private String sectionName;
	/** 挂号类型 **/
	private int regType = -1;

	/** 跳转模块区分 **/
	private int regCaller;
	private RegTodayScheduleDialog dialog;
	/** 挂号 医院ID **/
	private long hosId = -1;
	/** 分院ID **/
	private long hosDistId = -1;


	private DocClinicSchRes selectedSchedule;
	private DocListRes selectedDoc;

	/**
	 * Branch name from the hosDistName extra, forwarded to the next screen as branchHosTitle.
	 */
	private String hosDistName;
	/**
	 * Read from the depName extra and forwarded under the same key.
	 */
	private String deptName;
	private int mRegOfficeSubListResSize;
	private RegResourceDialog timeDialog;
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_office_third_list_a1;
	}

	@Override
	protected void initLayout() {
		initWholeView();
		// getIntentData returns false when sectionId or regType is missing, and the screen then
		// keeps only the base view with no title, rows or listeners.
		if (getIntentData()) {
			initToolBar();
			initViewData();
			initListener();
		}
	}

	private void initListener() {
		// initViewData must run before this, since that is where the adapter is built.
		regOfficeSubLv.setAdapter(mRegOfficeSubListAdapter);
		regOfficeSubLv
				.setOnItemClickListener(new OnItemClickEffectiveListener() {
					@Override
					public void onItemClickEffective(
							AdapterView<?> parent, View view, int position,
							long id) {
						BaseJSONObject json = new BaseJSONObject();
						// regCaller defaults to 1 in getIntentData. For 1 or 2, the tapped row's
						// department id and name are sent as sectionId and sectionName. Any other
						// value sends no section keys at all.
						if(regCaller==1){
							// position indexes mRegOfficeSubListResList directly; this works
							// because the adapter's names were copied from that list in the same
							// order.
							String sectionName = mRegOfficeSubListResList.get(position).getDeptName();
							long sectionId = mRegOfficeSubListResList.get(position).getDeptId();
							json.put("sectionId", sectionId);
							json.put("sectionName", sectionName);
						}else if(regCaller==2){
							json.put("sectionId", mRegOfficeSubListResList.get(position).getDeptId());
							json.put("sectionName", mRegOfficeSubListResList.get(position).getDeptName());
						}
						json.put("hosId", hosId);
						json.put("hosDistId", hosDistId);
						json.put("regType", regType);
						json.put("regCaller", regCaller);
						json.put("branchHosTitle",hosDistName);
						json.put("depName",deptName);
						openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), json);
					}
				});
	}

	private void initListView() {
		// Cleared first so a repeat call rebuilds the names instead of appending duplicates; the
		// adapter is created once and handed this same list instance.
		mSubOfficeList.clear();
		int size = mRegOfficeSubListResList.size();
		for (int i = 0; i < size; i++) {
			mSubOfficeList.add(mRegOfficeSubListResList.get(i).getDeptName());
		}
		if (mRegOfficeSubListAdapter == null) {
			mRegOfficeSubListAdapter = new RegOfficeSubListAdapter(mSubOfficeList);
		}
	}

	private void initViewData() {
		initOfficeTitle(tvMoudleTitle);
		initListViewData(mRegOfficeSubListResList);
	}

	private void initListViewData(List<DepartmentVo> mRegOfficeSubList) {
		// The parameter is the same field that initListView reads, so it only decides whether the
		// rows get built.
		if (!Handler_Verify.isListTNull(mRegOfficeSubList)
				&& mSubOfficeList != null) {
			initListView();
		}
	}

	private void initOfficeTitle(final String tvMoudleTitle) {
		// Shows the module title, or an empty string when Handler_String.isEmpty reports it empty.
		thirdOfficeTv
				.setText(Handler_String.isEmpty(tvMoudleTitle) ? ""
						: tvMoudleTitle);

		// Tapping the header opens the doctor list for the parent department: it sends the
		// intent's sectionId, but the module title rather than sectionName as sectionName.
		thirdOfficeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseJSONObject jsonObject = new BaseJSONObject();
				jsonObject.put("sectionId",
						sectionId);
				jsonObject.put("sectionName",
						tvMoudleTitle);
				jsonObject.put("hosId", hosId);
				jsonObject.put("hosDistId", hosDistId);
				jsonObject.put("regType", regType);
				jsonObject.put("regCaller", regCaller);
				jsonObject.put("depName",deptName);
				jsonObject.put("branchHosTitle",hosDistName);
				openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), jsonObject);
			}
		});
	}

	private void initToolBar() {
		setToolBar(wellebexToolBar);
		setTitle(Handler_String.isEmpty(tvMoudleTitle) ? ""
				: tvMoudleTitle);
	}

	private boolean getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// -1 marks a missing id or type and makes this method return false; regCaller instead
			// defaults to 1, a branch that forwards the tapped row.
			sectionId = intent.getLongExtra("sectionId", -1);
			sectionName = intent.getStringExtra("sectionName");
			regType = intent.getIntExtra("regType", -1);
			regCaller = intent.getIntExtra("regCaller", 1);
			hosId = intent.getLongExtra("hosId", -1);
			hosDistId = intent.getLongExtra("hosDistId", -1);
			tvMoudleTitle = intent.getStringExtra("moduleTitle");
			hosDistName=intent.getStringExtra("hosDistName");
			deptName =  intent.getStringExtra("depName");
			mRegOfficeSubListResList.clear();
			// Replaces the field with the parcelable list extra; initListView later copies each
			// entry's department name for display.
			mRegOfficeSubListResList = intent.getParcelableArrayListExtra("regSubOfficeList");

		}
		// Example: an intent with sectionId 12 and no regType leaves regType at -1, so false is
		// returned and no views are initialised.
		if(sectionId == -1 || regType == -1) {
			return false;
		} else {
			return true;
		}
	}
}
