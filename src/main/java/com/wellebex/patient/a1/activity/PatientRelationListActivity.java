/*
 * Shows every patient relation type, with the caller's current choice marked, and returns the
 * tapped one. The result uses its own code, 33, instead of RESULT_OK, and the caller checks that
 * code.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.patient.a1.adapter.PatientRelationListAdapter;

/**
 * 选择就诊人与本人的关系：选中后以 resultCode 33 返回 PatientRelationType
 */
public class PatientRelationListActivity extends WellebexBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * 返回选中关系的结果码（PatientAddFragment 按此判断）
	 */
	private static final int RESULT_CODE_RELATION = 33;

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private ListView patRelationLv;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_relation_list_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Stays null when the caller passes no current relation, so nothing is marked.
		PatientEnums.PatientRelationType selected = null;
		Intent intent = getIntent();
		if (intent != null) {
			selected = (PatientEnums.PatientRelationType) intent.getSerializableExtra(PatientEnums.PatientRelationType.class.getName());
		}
		// Lists all constants of PatientRelationType, in declaration order.
		patRelationLv.setAdapter(new PatientRelationListAdapter(PatientEnums.PatientRelationType.values(), selected));
		patRelationLv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PatientEnums.PatientRelationType relationType = (PatientEnums.PatientRelationType) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra(PatientEnums.PatientRelationType.class.getName(), relationType);
		// The result code is 33 rather than RESULT_OK; a caller checking only for RESULT_OK will
		// not see the choice.
		setResult(RESULT_CODE_RELATION, data);
		finish();
	}
}
