/*
 * Lists patients as rows showing name, phone and a default badge. Each row then shows either a
 * card count, or a sex-and-age hint with a to-be-completed tag, depending on whether the patient's
 * details are complete. The row at selectedPosition gets a check icon on the left, and outside
 * select mode every row also gets a right arrow. Both icons are created lazily once and shared by
 * all rows. setSelectPosition only stores the index, so the caller must refresh the list
 * afterwards.
 */
package com.wellebex.patient.a1.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.SexEnum;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.textview.CustomTextView;

import java.util.List;

/**
 * 描述：首页和就诊人的可选择adapter
 *
 */
public class PatientListForSelectAdapter extends BaseAdapter {
    private boolean isSelectMode; // 是否是选择模式
    private List<PatientRes> patientList;
    /**
     * -1 means no row is selected, since no position ever equals it.
     */
    private int selectedPosition = -1;
    private final int cardNumHintResId;
    private Drawable arrowDrawable;
    private Drawable selectedDrawable;

    /**
     * 
     * @param patientList 就诊人列表
     * @param isFromRegister 是否来自注册，决定就诊卡提示文本
     * @param isSelectedMode 是否是选择模式，标志是否有选择对勾出现
     */
    public PatientListForSelectAdapter(List<PatientRes> patientList, boolean isFromRegister, boolean isSelectedMode) {
        this.patientList = patientList;
        // The register flow uses the hospital-card wording; both strings take the card count as
        // their format argument.
        this.cardNumHintResId = isFromRegister ? R.string.wellebex_patient_list_item_hos_card_num
                : R.string.wellebex_patient_list_item_card_num;
        this.isSelectMode = isSelectedMode;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectedPosition = selectPosition;
    }

    @Override
    public int getCount() {
        // patientList must be non-null; its size is the row count.
        return patientList.size();
    }

    @Override
    public Object getItem(int position) {
        return patientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        Context context = parent.getContext();
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.wellebex_item_patient_list_for_select_a1, null);
            holder.patTvItemName = (TextView)contentView.findViewById(R.id.patTvItemName);
            holder.patTvItemPhone = (CustomTextView)contentView.findViewById(R.id.patTvItemPhone);
            holder.patTvItemPerfect = (TextView)contentView.findViewById(R.id.patTvItemPerfect);
            holder.patTvItemDefault = (TextView)contentView.findViewById(R.id.patTvItemDefault);
            holder.patTvItemCardNum = (TextView)contentView.findViewById(R.id.patTvItemCardNum);
            holder.patIvItemSelected = (TextView)contentView.findViewById(R.id.patIvItemSelected);
            if (isSelectMode) {
                // In select mode the gap between the selection text and its icons is removed.
                holder.patIvItemSelected.setCompoundDrawablePadding(0);
            }
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder)contentView.getTag();
        }
        PatientRes patientRes = (PatientRes)getItem(position);
        if (patientRes != null) {
            holder.patTvItemName.setText(Handler_String.isEmpty(patientRes.getPatName()) ? "" : patientRes.getPatName());
            holder.patTvItemPhone.setPhoneText(patientRes.getPhoneNo(), true);
            if (patientRes.isVerbosePat()) { // 完善信息的就诊人
                holder.patTvItemPerfect.setVisibility(View.GONE);
                // A null card count is shown as 0 instead of failing when unboxed.
                holder.patTvItemCardNum.setText(context.getString(cardNumHintResId, patientRes.getCardNum() == null ? 0
                        : patientRes.getCardNum().intValue()));
            } else {
                String sex = SexEnum.getSexNameByCode(patientRes.getSex());
                // A sex code with no known name shows as an empty string; the age is passed in as
                // the response returns it.
                holder.patTvItemCardNum.setText(context.getString(R.string.wellebex_patient_no_perfect_list_hint,
                        sex == null ? "" : sex, patientRes.getAge()));
                holder.patTvItemPerfect.setVisibility(View.VISIBLE);
            }
            // Only the exact flag "Y" shows the default badge; null or any other value hides it.
            holder.patTvItemDefault.setVisibility("Y".equals(patientRes.getDefaultPatFlag()) ? View.VISIBLE : View.GONE);
            // In select mode arrowDrawable stays null, so rows get no right arrow.
            if (arrowDrawable == null && !isSelectMode) {
                arrowDrawable = createDrawable(context, R.drawable.wellebex_arrow_go);
            }
            // Rows are recycled, so both branches set every compound drawable; otherwise a reused
            // row could keep an old check mark.
            if (selectedPosition == position) { // 选中条目
                if (selectedDrawable == null) {
                    selectedDrawable = createDrawable(context, R.drawable.wellebex_icon_select);
                }
                holder.patIvItemSelected.setCompoundDrawables(selectedDrawable, null, arrowDrawable, null);
            } else {
                holder.patIvItemSelected.setCompoundDrawables(null, null, arrowDrawable, null);
            }
        }
        return contentView;
    }

    private Drawable createDrawable(Context context, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // Bounds must be set here because setCompoundDrawables draws with the drawable's current
        // bounds and does not use its intrinsic size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private class ViewHolder {
        public TextView patTvItemName; // 名字
        public CustomTextView patTvItemPhone; // 手机号码
        public TextView patTvItemPerfect; // 待完善tag
        public TextView patTvItemDefault; // 默认就诊人
        public TextView patTvItemCardNum; // 就诊卡号
        public TextView patIvItemSelected; // 是否选中

    }
}
