/*
 * Base form for adding or editing a patient; subclasses supply layouts holding any subset of the
 * seven item views. initLayout reads the arguments, fills the form from the patient being edited,
 * and wires the sex and birthday pickers. checkPatientInfo validates one of two paths (a child
 * without an ID card, or standard entry) and calls submitPatientRes, which edits when the patient
 * has a positive id and adds otherwise. On success both paths post PatientRefreshEvent(1) and
 * finish the parent activity; on failure they keep the form open. getPatientRes snapshots the form
 * so it can be moved into another form.
 */
package com.wellebex.patient.a1.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.enums.SexEnum;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientAddRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.view.PatientAddItemView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * 描述：添加/编辑就诊人表单的基类
 * <p>
 * 标准录入：姓名、证件号、手机号（性别与出生日期由证件号得出）；
 * 子女未领取身份证：姓名、性别、出生日期、监护人姓名与证件号。
 * 布局中没有的项（为null）不参与录入。
 */
public abstract class PatientAddBaseFragment extends WellebexBaseFragment {

    /**
     * Any of these views may be null when the layout lacks that item; setText and getText accept
     * null, and the checks pass null EditTexts on.
     */
    @InjectView
    protected PatientAddItemView nameView;
    @InjectView
    protected PatientAddItemView idcardView;
    @InjectView
    protected PatientAddItemView phoneView;
    @InjectView
    protected PatientAddItemView sexView;
    @InjectView
    protected PatientAddItemView birthdayView;
    @InjectView
    protected PatientAddItemView guardianNameView;
    @InjectView
    protected PatientAddItemView guardianIdcardView;

    /**
     * 编辑时传入的就诊人，新增时为null
     */
    protected PatientRes patientRes;
    protected PatientEnums.PatientRelationType relationType;
    protected PatientEnums.PatientAddMode addMode;
    protected PatientEnums.PatientOpBizType opBizType;
    protected SexEnum sexEnum;
    /**
     * 出生日期 yyyy-MM-dd
     */
    protected String birthDay;
    protected Long hosId;
    /**
     * Sent as the default flag. It is replaced by the edited patient's flag when that flag is
     * non-empty, or by setIsDefault.
     */
    protected String isDefault = "N";

    /**
     * 新增就诊人的结果：成功后通知刷新并关闭页面
     */
    protected IHttpRequestListener<PatientAddRes> resultListener = new IHttpRequestListener<PatientAddRes>() {
        @Override
        public void onSuccess(PatientAddRes data, List<PatientAddRes> dataList, String html) {
            mParent.cancelProgressDialog();
            EventBus.getDefault().post(new PatientRefreshEvent(1));
            mParent.finish();
        }

        @Override
        public void onFail(String kind, String errMsg) {
            mParent.cancelProgressDialog();
            ToastUtil.showCustomToast(mParent, errMsg);
        }
    };

    /**
     * Must run before the form is filled. hosId falls back to 0 when the key is missing, but stays
     * null when there are no arguments at all.
     */
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            patientRes = bundle.getParcelable(PatientRes.class.getName());
            relationType = (PatientEnums.PatientRelationType) bundle.getSerializable(PatientEnums.PatientRelationType.class.getName());
            addMode = (PatientEnums.PatientAddMode) bundle.getSerializable(PatientEnums.PatientAddMode.class.getName());
            opBizType = (PatientEnums.PatientOpBizType) bundle.getSerializable(PatientEnums.PatientOpBizType.class.getName());
            hosId = bundle.getLong("hosId", 0L);
        }
        // A missing mode falls back to STANDARD, so addPatientRes always gets a mode.
        if (addMode == null) {
            addMode = PatientEnums.PatientAddMode.STANDARD;
        }
        if (patientRes != null && !TextUtils.isEmpty(patientRes.getDefaultPatFlag())) {
            isDefault = patientRes.getDefaultPatFlag();
        }
    }

    @Override
    protected void initLayout() {
        getBundleData();
        if (patientRes != null) {
            // Values are shown through setHintText; null values and absent views are skipped.
            setText(nameView, patientRes.getPatName());
            setText(idcardView, patientRes.getIdCardNo());
            setText(phoneView, patientRes.getPhoneNo());
            setText(guardianNameView, patientRes.getGuardianName());
            setText(guardianIdcardView, patientRes.getGuardianIdCardNo());
            if (patientRes.getSex() != null) {
                // Sex and birthday go into fields, not views, because checkPatientInfo and
                // getPatientRes read the fields.
                sexEnum = SexEnum.getSexEnumByCode(patientRes.getSex());
            }
            birthDay = patientRes.getBirthday();
        }
        if (sexView != null) {
            if (sexEnum != null) {
                sexView.setHintText(sexEnum.name);
            }
            sexView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSexDialog();
                }
            });
        }
        if (birthdayView != null) {
            if (birthDay != null) {
                birthdayView.setHintText(birthDay);
            }
            birthdayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBirthdayDialog();
                }
            });
        }
    }

    private void setText(PatientAddItemView view, String text) {
        if (view != null && text != null) {
            view.setHintText(text);
        }
    }

    private String getText(PatientAddItemView view) {
        if (view == null || view.getEditTextString() == null) {
            return null;
        }
        return view.getEditTextString().trim();
    }

    private void showSexDialog() {
        // Dialog rows follow SexEnum.values() order, so the index the dialog returns maps straight
        // back to the constant.
        final SexEnum[] sexes = SexEnum.values();
        String[] names = new String[sexes.length];
        for (int i = 0; i < sexes.length; i++) {
            names[i] = sexes[i].name;
        }
        new AlertDialog.Builder(mParent).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sexEnum = sexes[which];
                sexView.setHintText(sexEnum.name);
            }
        }).show();
    }

    private void showBirthdayDialog() {
        Calendar calendar = Calendar.getInstance();
        // Expects yyyy-MM-dd. For "1990-05-17" the picker opens at year 1990, month index 4 and
        // day 17; shorter or unparsable text leaves it on today.
        if (birthDay != null && birthDay.length() >= 10) {
            try {
                calendar.set(Integer.parseInt(birthDay.substring(0, 4)), Integer.parseInt(birthDay.substring(5, 7)) - 1,
                        Integer.parseInt(birthDay.substring(8, 10)));
            } catch (NumberFormatException e) {
                // 无法解析时从今天开始选
            }
        }
        new DatePickerDialog(mParent, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, so month 4 and day 7 in 1990 become "1990-05-07".
                birthDay = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
                birthdayView.setHintText(birthDay);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 内容为空时提示并让输入框获得焦点
     *
     * @return true：内容为空
     */
    protected boolean checkEditTextContent(EditText editText, String content, int toastResId) {
        // Whitespace-only content counts as empty as well.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtil.showCustomToast(mParent, toastResId);
            if (editText != null) {
                editText.requestFocus();
            }
            return true;
        }
        return false;
    }

    /**
     * 检查界面录入，全部合法时提交
     *
     * @return true：已提交
     */
    public boolean checkPatientInfo() {
        String patName = getText(nameView);
        if (checkEditTextContent(nameView == null ? null : nameView.getEditText(), patName, R.string.wellebex_patient_toast_add_name)) {
            return false;
        }
        // Null when no relation is set; the add and edit requests then get a null relation.
        String relation = relationType == null ? null : relationType.code;
        // Checks run in order, and only the first failure is toasted. The empty branches are there
        // because checkEditTextContent has already toasted and focused; each failure falls through
        // to return false.
        if (relationType == PatientEnums.PatientRelationType.子女未领取身份证) {
            String guardianName = getText(guardianNameView);
            String guardianIdCardNo = getText(guardianIdcardView);
            if (sexEnum == null) {
                ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_choose_sex);
            } else if (birthDay == null) {
                ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_choose_birthday);
            } else if (checkEditTextContent(guardianNameView == null ? null : guardianNameView.getEditText(), guardianName,
                    R.string.wellebex_patient_toast_add_guardian_name)) {
            } else if (checkEditTextContent(guardianIdcardView == null ? null : guardianIdcardView.getEditText(), guardianIdCardNo,
                    R.string.wellebex_patient_toast_add_guardian_idcard)) {
            } else if (!Handler_Verify.vaildCardId(guardianIdCardNo)) {
                ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_guardian_idNum_error);
            } else {
                mParent.showProgressDialog(mParent, R.string.wellebex_proview_loading_hint);
                // The ID number is null on this path, and the phone is sent as entered, without
                // validation.
                submitPatientRes(relation, patName, null, getText(phoneView), birthDay, sexEnum.code, guardianName, guardianIdCardNo, isDefault);
                return true;
            }
            return false;
        }
        String idCardNo = getText(idcardView);
        String phoneNo = getText(phoneView);
        // A missing or invalid ID is reported before the phone, so the user fixes one field at a
        // time.
        if (TextUtils.isEmpty(idCardNo) || !Handler_Verify.vaildCardId(idCardNo)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_idNum_error);
            return false;
        }
        if (TextUtils.isEmpty(phoneNo) || !StringUtil.vaildPhone(phoneNo)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_phone_error);
            return false;
        }
        // 18位证件号：第7到14位为出生日期，第17位奇数为男
        String birthday = birthDay;
        Integer sex = sexEnum == null ? null : sexEnum.code;
        // For IDs of other lengths, the picked birthday and sex (possibly null) are sent as they
        // are. Example: when characters 7–14 are 19900307, birthday becomes "1990-03-07"; a 17th
        // character of '3' is odd, so sex becomes Male's code.
        if (idCardNo.length() == 18) {
            birthday = idCardNo.substring(6, 10) + "-" + idCardNo.substring(10, 12) + "-" + idCardNo.substring(12, 14);
            sex = (idCardNo.charAt(16) - '0') % 2 == 1 ? SexEnum.Male.code : SexEnum.Female.code;
        }
        // Shown before submitting; each result listener closes it.
        mParent.showProgressDialog(mParent, R.string.wellebex_proview_loading_hint);
        submitPatientRes(relation, patName, idCardNo, phoneNo, birthday, sex, null, null, isDefault);
        return true;
    }

    /**
     * 提交：编辑已有就诊人时修改，否则新增
     */
    protected void submitPatientRes(String relation, String patName, String idCardNo, String phoneNo, String birthday,
                                    Integer sex, String guardianName, String guardianIdCardNo, String defaultPatFlag) {
        // A positive id means edit; a null or non-positive id falls through to add.
        if (patientRes != null && patientRes.getPatId() != null && patientRes.getPatId() > 0) {
            // Birthday and sex are not among the edit arguments, so only the add path sends them.
            // The (Long) casts pick an overload of modifyPatientRes.
            PatientRequestManager.modifyPatientRes(mParent, patientRes.getPatId(), relation, patName, idCardNo, phoneNo,
                    defaultPatFlag, (Long) null, (Long) null, guardianName, guardianIdCardNo, new IHttpRequestListener<PatientRes>() {
                        @Override
                        public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                            mParent.cancelProgressDialog();
                            if (data != null) {
                                // Posts the updated patient itself before the general refresh
                                // event, so subscribers to PatientRes get the new data directly.
                                EventBus.getDefault().post(data);
                            }
                            EventBus.getDefault().post(new PatientRefreshEvent(1));
                            mParent.finish();
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            mParent.cancelProgressDialog();
                            ToastUtil.showCustomToast(mParent, errMsg);
                        }
                    });
        } else {
            // Only the add path uses addMode; its result goes to the shared resultListener.
            PatientRequestManager.addPatientRes(mParent, addMode, relation, patName, idCardNo, phoneNo, birthday, sex,
                    guardianName, guardianIdCardNo, defaultPatFlag, resultListener);
        }
    }

    /**
     * 当前录入的就诊人信息，切换表单时带入新表单
     */
    public PatientRes getPatientRes(Long patId, PatientEnums.PatientRelationType relationType) {
        // The relation comes from the parameter, which hides the field of the same name; a null
        // argument leaves the relation unset.
        PatientRes res = new PatientRes();
        res.setPatId(patId);
        res.setPatName(getText(nameView));
        res.setIdCardNo(getText(idcardView));
        res.setPhoneNo(getText(phoneView));
        res.setGuardianName(getText(guardianNameView));
        res.setGuardianIdCardNo(getText(guardianIdcardView));
        res.setBirthday(birthDay);
        res.setSex(sexEnum == null ? null : sexEnum.code);
        if (relationType != null) {
            res.setRelation(relationType.code);
        }
        res.setDefaultPatFlag(isDefault);
        return res;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setRelationType(PatientEnums.PatientRelationType relationType) {
        this.relationType = relationType;
    }
}
