/*
 * Lists the patients for credit-based medical care, one row each, with name, phone, default badge,
 * an incomplete-profile hint and an authorization button. The list is replaced as a whole by
 * refreshAdapter, which then notifies the view so the rows are redrawn.
 */
package com.wellebex.creditmedical.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.core.util.Handler_String;
import com.wellebex.creditmedical.a1.R;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.textview.CustomTextView;

import java.util.List;

/**
 * 信用就医就诊人列表adapter
 */
public class CreditMedicalPatientAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports 0 and no rows are drawn.
     */
    private List<PatientRes> patientList;

    public CreditMedicalPatientAdapter(List<PatientRes> patientList) {
        super();
        this.patientList = patientList;
    }

    public void refreshAdapter(List<PatientRes> patientList) {
        this.patientList = patientList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return patientList == null ? 0 : patientList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check, since the list only asks for positions below getCount.
        return patientList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the row id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wellebex_item_creditmedical_patient_list_a1, null);
            holder.patTvItemName = (TextView) convertView.findViewById(R.id.patTvItemName);
            holder.patTvItemPhone = (CustomTextView) convertView.findViewById(R.id.patTvItemPhone);
            holder.patTvItemDefault = (TextView) convertView.findViewById(R.id.patTvItemDefault);
            holder.patTvItemPerfect = (TextView) convertView.findViewById(R.id.patTvItemPerfect);
            holder.patIvItemAuthBtn = (TextView) convertView.findViewById(R.id.patIvItemAuthBtn);
            holder.dividerLine = convertView.findViewById(R.id.dividerLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips binding, so a recycled row keeps the values it showed before.
        PatientRes pat = (PatientRes) getItem(position);
        if (pat != null) {
            // The hint is shown only while isVerbosePat is false.
            holder.patTvItemPerfect.setVisibility(pat.isVerbosePat() ? View.GONE : View.VISIBLE);
            holder.patTvItemName.setText(Handler_String.isEmpty(pat.getPatName()) ? "" : pat.getPatName());
            holder.patTvItemPhone.setPhoneText(pat.getPhoneNo(), true);
            String defaultPatFlag = pat.getDefaultPatFlag();
            // Only the exact flag "Y" shows the default badge. A null or other value hides it.
            holder.patTvItemDefault.setVisibility("Y".equals(defaultPatFlag) ? View.VISIBLE : View.GONE);
            boolean cmAuthFlag = pat.getCmAuthFlag();
            // Once authorized, the button is disabled and shows the authorized text. Otherwise it
            // stays enabled and shows the authorize text.
            holder.patIvItemAuthBtn.setEnabled(!cmAuthFlag);
            holder.patIvItemAuthBtn.setText(cmAuthFlag ? R.string.wellebex_creditmedical_has_auth : R.string.wellebex_creditmedical_auth);
            // The divider is hidden on the last row only, since that position is getCount minus
            // one.
            holder.dividerLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView patTvItemName;
        public CustomTextView patTvItemPhone;
        public TextView patTvItemDefault;
        public TextView patTvItemPerfect;
        public TextView patIvItemAuthBtn;
        public View dividerLine;
    }

}
