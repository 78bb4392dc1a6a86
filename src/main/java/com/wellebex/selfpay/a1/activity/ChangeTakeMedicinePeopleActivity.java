/*
 * Lets the user edit the name and phone number of the person who collects the medicine. The screen
 * is pre-filled from the launching intent's "patName" and "phoneNo" extras. On submit the edited
 * values are checked, then returned as the activity result under the same keys and also posted as
 * a ChangeTakeMedicineEvent on the default EventBus before the screen closes.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.selfpay.a1.contants.ChangeTakeMedicineEvent;
import com.wellebex.ui.edittext.CustomEditText;

import de.greenrobot.event.EventBus;

/**
 * 发药信息输入
 */
public class ChangeTakeMedicinePeopleActivity extends WellebexBaseActivity implements View.OnClickListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomEditText nameEdit;
    @InjectView
    private CustomEditText phoneEdit;
    @InjectView
    private RoundCornerButton submitBtn;
    private String name;
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_take_medicine_people_a1;
    }

    @Override
    protected void initLayout() {
        // Must run before the setText calls below, which copy the name and phone fields read from
        // the intent into the inputs.
        getIntentData();
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_take_medic_people_info);
        nameEdit.setText(name);
        phoneEdit.setText(phone);
        submitBtn.setOnClickListener(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("patName");
        phone = intent.getStringExtra("phoneNo");
    }

    @Override
    public void onClick(View v) {
        // This local shadows the name field, so it holds the current text of the input, not the
        // value from the intent.
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showCustomToast(ChangeTakeMedicinePeopleActivity.this, R.string.wellebex_take_medic_people_name_input_hint);
            return;
        }

        String phone = phoneEdit.getText().toString();
        // An invalid phone shows a toast and returns, so no result is set and no event is posted.
        if (!StringUtil.vaildPhone(phone)) {
            ToastUtil.showCustomToast(ChangeTakeMedicinePeopleActivity.this, R.string.wellebex_user_phone_error_hint);
            return;
        }

        // Reuses the extra keys the screen was launched with, so the caller can read the result
        // back the same way it passed the data in.
        Intent intent = new Intent();
        intent.putExtra("patName", name);
        intent.putExtra("phoneNo", phone);
        setResult(RESULT_OK, intent);

        EventBus.getDefault().post(new ChangeTakeMedicineEvent(name, phone));

        finish();
    }

}
