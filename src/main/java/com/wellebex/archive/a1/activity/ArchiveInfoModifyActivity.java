/*
 * Screen that edits one patient measurement, height or weight, chosen by the modifyType extra. It
 * reads the patient id and current values from the launching intent and fills the title, unit and
 * input from them. On the toolbar submit action it validates the entry, sends only the edited
 * field to the server, returns the new value to the caller and closes. It stays registered with
 * the user manager while alive and closes itself on logout.
 */
package com.wellebex.archive.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.archive.a1.contants.ArchiveContants;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 修改建档信息（身高/体重）
 */
public class ArchiveInfoModifyActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private CustomEditText archiveEditInput;
    @InjectView
    private TextView archiveTvUnit;

    /**
     * Current values passed in by the caller; -1 when the extra is absent, which makes
     * initViewData show a prompt hint instead of a value.
     */
    private double height;
    private double weight;
    private long patId;
    /**
     * Selects height or weight mode and defaults to 1 when absent. Any other value leaves title
     * and unit unset, and a valid submit then does nothing.
     */
    private int modifyType;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_archive_info_modify_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy; while registered, a logout finishes this screen.
        WellebexUserManager.getInstance().register(this);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_submit);
        wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
        // Intent values must be read first, because initViewData chooses its texts by modifyType
        // and shows the stored height or weight.
        getBundleData();
        initViewData();
    }

    /**
     * 获取bundle中的数据
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            patId = intent.getLongExtra("patId", -1);
            height = intent.getDoubleExtra("height", -1);
            weight = intent.getDoubleExtra("weight", -1);
            modifyType = intent.getIntExtra("modifyType", 1);
        }
    }

    /**
     * 初始化控件参数, 更改提示语气,数据
     */
    private void initViewData() {
        switch (modifyType) {
            case ArchiveContants.MODIFY_TYPE_HEIGHT:
                setTitle(getString(R.string.wellebex_archive_man_height_hint));
                archiveTvUnit.setText(getString(R.string.wellebex_archive_input_man_height_default_hint));
                // Only positive values are shown; the -1 default, or 0, leaves the field empty
                // with a prompt hint.
                if (height > 0) {
                    Double temHeight = Double.valueOf(height);
                    archiveEditInput.setText(Handler_String.keepDecimal(temHeight, 1));
                } else {
                    archiveEditInput.setHint(getString(R.string.wellebex_archive_man_height_empty_hint));
                }
                break;
            case ArchiveContants.MODIFY_TYPE_WEIGHT:
                setTitle(getString(R.string.wellebex_archive_man_weight_hint));
                archiveTvUnit.setText(getString(R.string.wellebex_archive_input_man_weight_default_hint));
                if (weight > 0) {
                    Double temWeight = Double.valueOf(weight);
                    archiveEditInput.setText(Handler_String.keepDecimal(temWeight, 1));
                } else {
                    archiveEditInput.setHint(getString(R.string.wellebex_archive_man_weight_empty_hint));
                }
                break;
        }
    }

    /**
     * 判断用户输入的数据是否合法 1-250
     *
     * @return
     */
    private boolean isVaildInput(String mData) {
        // Parse failures (blank or non-numeric text) and out-of-range numbers show the same toast.
        // For example, "0.5" and "abc" fail, while "1" and "250" pass.
        boolean isVaild = false;
        try {
            if (Double.parseDouble(mData) < 1 || Double.parseDouble(mData) > 250) {
                ToastUtil.showCustomToast(ArchiveInfoModifyActivity.this, getString(R.string.wellebex_archive_invalid_data_hint));
            } else {
                isVaild = true;
            }
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
            ToastUtil.showCustomToast(ArchiveInfoModifyActivity.this, getString(R.string.wellebex_archive_invalid_data_hint));
        }
        return isVaild;
    }

    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Validation runs before the mode switch, so out-of-range or unparsable input never
            // reaches the request.
            String mData = archiveEditInput.getEditableText().toString().trim();

            if (isVaildInput(mData)) {
                switch (modifyType) {
                    //修改建档信息的身高信息
                    case ArchiveContants.MODIFY_TYPE_HEIGHT:
                        if (Handler_String.isEmpty(mData)) {
                            ToastUtil.showCustomToast(ArchiveInfoModifyActivity.this, getString(R.string.wellebex_archive_man_height_empty_hint));
                        } else {
                            // Unchanged input closes without a request. The test compares text
                            // with String.valueOf, so with a height of 170.0, typing "170.0"
                            // closes but "170" sends an update.
                            if (mData.equalsIgnoreCase(String.valueOf(height))) {
                                finish();
                            } else {
                                // Only the edited field is non-null; every other patient field is
                                // passed as null.
                                updatePatInfoHttp(Double.parseDouble(mData), null, null);
                            }
                        }
                        break;
                    //修改建档信息的体重信息
                    case ArchiveContants.MODIFY_TYPE_WEIGHT:
                        if (Handler_String.isEmpty(mData)) {
                            ToastUtil.showCustomToast(ArchiveInfoModifyActivity.this, getString(R.string.wellebex_archive_man_weight_empty_hint));
                        } else {
                            if (mData.equalsIgnoreCase(String.valueOf(weight))) {
                                finish();
                            } else {
                                updatePatInfoHttp(null, Double.parseDouble(mData), null);
                            }
                        }
                        break;
                }
            }
            return false;
        }
    };

    /**
     * 修改建档信息
     *
     * @param height    身高
     * @param weight    体重
     * @param bloodtype 血型
     */
    private void updatePatInfoHttp(final Double height, final Double weight, String bloodtype) {
        // Cancelled in both callbacks, so the dialog stays up until the server answers.
        showProgressDialog(this);
        PatientRequestManager.modifyPatientRes(this, patId, null, null, null, null, null, height, weight,
                bloodtype, null, new IHttpRequestListener<PatientRes>() {
                    @Override
                    public void onSuccess(PatientRes bean, List<PatientRes> b, String jsonArr) {
                        cancelProgressDialog();
                        // The result code tells the caller which field changed; the new value is
                        // put on the launching intent under the same key used to read it.
                        switch (modifyType) {
                            //修改建档信息的身高信息
                            case ArchiveContants.MODIFY_TYPE_HEIGHT:
                                setResult(ArchiveContants.RESULT_CODE_HEIGHT, getIntent().putExtra("height", height));
                                break;
                            //修改建档信息的体重信息
                            case ArchiveContants.MODIFY_TYPE_WEIGHT:
                                setResult(ArchiveContants.RESULT_CODE_WEIGHT, getIntent().putExtra("weight", weight));
                                break;
                        }
                        finish();
                    }

                    @Override
                    public void onFail(String str, String jsonObj) {
                        cancelProgressDialog();
                        // Shows jsonObj as the toast text and keeps the screen open, so the user
                        // can submit again.
                        ToastUtil.showCustomToast(ArchiveInfoModifyActivity.this, jsonObj);
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the launch extras, so initBundle can restore the mode and values
        // after recreation.
        outState.putLong("patId", patId);
        outState.putDouble("height", height);
        outState.putDouble("weight", weight);
        outState.putInt("modifyType", modifyType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Defaults match getBundleData, so a missing key behaves like a missing extra.
        patId = savedInstanceState.getLong("patId", -1);
        height = savedInstanceState.getDouble("height", -1);
        weight = savedInstanceState.getDouble("weight", -1);
        modifyType = savedInstanceState.getInt("modifyType", 1);
        super.initBundle(savedInstanceState);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Closes the screen on logout; login needs no action.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
