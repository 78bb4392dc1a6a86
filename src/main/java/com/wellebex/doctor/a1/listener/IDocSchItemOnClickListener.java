package com.wellebex.doctor.a1.listener;

import android.view.View;

import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocSpecialScheduleRes;

/**
 * 医生排班号源点击监听
 */
public interface IDocSchItemOnClickListener {

	/**
	 * 点击某个医生的某条排班
	 *
	 * @param view      被点击的view
	 * @param docData   医生及其排班
	 * @param schData   被点击的排班
	 */
	void onItemClick(View view, DocSpecialScheduleRes docData, DocClinicSchRes schData);
}
