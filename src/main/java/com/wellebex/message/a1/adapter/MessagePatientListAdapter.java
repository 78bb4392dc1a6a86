/*
 * Adapter that passes the context and patient list straight to PatientListAdapter and adds no
 * behaviour of its own.
 */
package com.wellebex.message.a1.adapter;

import android.content.Context;

import com.wellebex.archive.a1.adapter.PatientListAdapter;
import com.wellebex.netbus.a1.response.patient.PatientRes;

import java.util.List;

/**
 * “我的医生”页的就诊人下拉列表：与健康档案的就诊人列表相同（选中行高亮）
 */
public class MessagePatientListAdapter extends PatientListAdapter {

    public MessagePatientListAdapter(Context context, List<PatientRes> patientlist) {
        super(context, patientlist);
    }
}
