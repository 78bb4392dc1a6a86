/*
 * Collects a same-day registration choice in three steps: department, then doctor together with a
 * time, then confirmation. Each choice is made on another screen started for a result. The click
 * listener sends the user to the earliest step whose choice is still missing, and onActivityResult
 * stores what each screen returns and updates the rows. Choosing a new department clears the
 * doctor, hospital and time. Every request this screen sends carries regType 1.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;

/**
 * 当日挂号条件选择
 */
public class RegTodayConditionsActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * 科室名称
     */
    @InjectView
    private TextView regTvDept;
    /**
     * 医生名称
     */
    @InjectView
    private TextView regTvDocName;
    /**
     * 医院名称
     */
    @InjectView
    private TextView regTvDocHos;
    /**
     * 日期时间
     */
    @InjectView
    private TextView regTvTime;
    /**
     * 提示语名称
     */
    @InjectView
    private TextView regTvDocHint;
    /**
     * 科室图片
     */
    @InjectView
    private ImageView regIvDept;
    /**
     * 医生图片
     */
    @InjectView
    private ImageView regIvDoc;
    /**
     * 时间图片
     */
    @InjectView
    private ImageView regIvTime;
    /**
     * 科室选择
     */
    @InjectView
    private LinearLayout regLlDept;
    /**
     * 医生选择
     */
    @InjectView
    private LinearLayout regLlDoc;
    /**
     * 时间选择
     */
    @InjectView
    private LinearLayout regLlTime;
    /**
     * 医生信息
     */
    @InjectView
    private LinearLayout regLlDocSel;
    /**
     * 挂号按钮
     */
    @InjectView
    private RoundCornerButton roundCornerBtnGreen;
    /**
     * 科室名称
     */
    private String sectName;
    /**
     * 科室ID
     */
    private long sectId;
    /**
     * 选择医生ID
     */
    private long docId;
    /**
     * 选择科室医生名称
     */
    private String docName;
    /**
     * 选择医院名称
     */
    private String hosName;
    /**
     * 选择医生预约时间
     */
    private String regTime;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_today_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        roundCornerBtnGreen.setButtonText(getResources().getString(R.string.wellebex_register_today_reg));
        // All four views share one listener, which branches on the view id.
        regLlDept.setOnClickListener(viewClickListener);
        regLlDoc.setOnClickListener(viewClickListener);
        regLlTime.setOnClickListener(viewClickListener);
        roundCornerBtnGreen.setOnClickListener(viewClickListener);
    }

    /**
     * The doctor and time rows and the register button redirect to an earlier step when its choice
     * is missing. With no department they open the department list (request 21). With no doctor,
     * the time row and the button open the doctor list (22).
     */
    private OnClickEffectiveListener viewClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            int id = view.getId();
            // The department row always reopens the department list, even when a department is
            // already chosen.
            if (id == R.id.regLlDept) {
                BaseJSONObject json = new BaseJSONObject();
                json.put("regType", 1);
                openNewActivityForResult(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val(), BridgeContants.REQUEST_CODE_SECTION, json);
            } else if (id == R.id.regLlDoc) {
                // A department counts as missing only when the name is empty and the id is 0
                // together; an empty name with a nonzero id still opens the doctor list.
                if (Handler_String.isEmpty(sectName) && sectId == 0) {
                    BaseJSONObject json = new BaseJSONObject();
                    json.put("regType", 1);
                    openNewActivityForResult(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val(), BridgeContants.REQUEST_CODE_SECTION, json);
                } else {
                    BaseJSONObject json = new BaseJSONObject();
                    json.put("sectionId", sectId);
                    json.put("sectionName", sectName);
                    json.put("regType", 1);
                    openNewActivityForResult(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), BridgeContants.REQUEST_CODE_DOCTOR, json);
                }
            } else if (id == R.id.regLlTime || (id == R.id.roundCornerBtnGreen && docId == 0)) {
                if (Handler_String.isEmpty(sectName) && sectId == 0) {
                    BaseJSONObject json = new BaseJSONObject();
                    json.put("regType", 1);
                    openNewActivityForResult(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val(), BridgeContants.REQUEST_CODE_SECTION, json);
                } else {
                    // With a department but no doctor, the time row behaves like the doctor row.
                    if (docId == 0) {
                        BaseJSONObject json = new BaseJSONObject();
                        json.put("sectionId", sectId);
                        json.put("sectionName", sectName);
                        json.put("regType", 1);
                        openNewActivityForResult(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), BridgeContants.REQUEST_CODE_DOCTOR, json);
                    } else {
                        BaseJSONObject json = new BaseJSONObject();
                        json.put("sectionId", sectId);
                        json.put("sectionName", sectName);
                        json.put("doctorId", docId);
                        json.put("regType", 1);
                        // REQUEST_CODE_TIME is sent with a doctor id; onActivityResult handles its
                        // result the same way as REQUEST_CODE_DOCTOR.
                        openNewActivityForResult(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), BridgeContants.REQUEST_CODE_TIME, json);
                    }
                }
            } else if (id == R.id.roundCornerBtnGreen) {
                // Reached once a doctor is chosen; it forwards the chosen hospital, department,
                // doctor and time.
                BaseJSONObject intentJson = new BaseJSONObject();
                // The department goes out by name under depName; its id is not sent to the confirm
                // screen.
                intentJson.put("hosName", hosName);
                intentJson.put("depName", sectName);
                intentJson.put("doctorId", docId);
                intentJson.put("doctorName", docName);
                intentJson.put("dateTime", regTime);
                intentJson.put("regType", 1);
                openNewActivity(RegisterActionContants.ACTION_REG_DETAIL_CONFIRM_A1.val(), intentJson);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepted only when the result code matches RESULT_CODE_SECTION and data is present; a
        // cancelled pick leaves every choice as it was.
        if (requestCode == BridgeContants.REQUEST_CODE_SECTION && resultCode == BridgeContants.RESULT_CODE_SECTION && data != null) {
            String sectTypeName = data.getStringExtra("sectionTypeName");
            sectName = data.getStringExtra("sectionName");
            sectId = data.getLongExtra("sectionId", 0);
            // A new department resets the doctor, hospital and time and swaps the doctor details
            // for the hint, so the button routes to the doctor list again.
            if (sectName != null && sectId != 0) {
                docId = 0;
                docName = null;
                hosName = null;
                regTime = null;
                regLlDocSel.setVisibility(View.GONE);
                regTvDocHint.setVisibility(View.VISIBLE);
                regTvTime.setText("");
                regIvDept.setImageResource(R.drawable.wellebex_register_icon_department_sel);
                // Shows the type and the name separated by four spaces: type "A" and name "B" give
                // "A    B", and an empty type drops the prefix.
                regTvDept.setText(new StringBuilder().append(Handler_String.isEmpty(sectTypeName) ? "" : sectTypeName + "    ")
                        .append(Handler_String.isEmpty(sectName) ? "" : sectName).toString());
            }

        }

        // Doctor and time picks return the same result code and are handled together.
        if ((requestCode == BridgeContants.REQUEST_CODE_DOCTOR || requestCode == BridgeContants.REQUEST_CODE_TIME) && resultCode == BridgeContants.RESULT_CODE_DOCTOR && data != null) {
            // The returned values replace the stored ones before the check below.
            docId = data.getLongExtra("doctorId", 0);
            docName = data.getStringExtra("doctorName");
            hosName = data.getStringExtra("hosName");
            regTime = data.getStringExtra("regTime");

            // The doctor and time rows switch to their selected icons and details only when all
            // four values came back.
            if (docId != 0 && docName != null && hosName != null && regTime != null) {
                regIvDoc.setImageResource(R.drawable.wellebex_register_icon_doctor_sel);
                regIvTime.setImageResource(R.drawable.wellebex_register_icon_time_sel);
                regTvDocHint.setVisibility(View.GONE);
                regLlDocSel.setVisibility(View.VISIBLE);
                regTvDocName.setText(Handler_String.isEmpty(docName) ? "" : docName);
                regTvDocHos.setText(Handler_String.isEmpty(hosName) ? "" : hosName);
                regTvTime.setText(Handler_String.isEmpty(regTime) ? "" : regTime);
            }

        }
    }
}
