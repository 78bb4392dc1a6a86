/*
 * Shows a doctor card on the payment page: the payment type name, the doctor's name and title, the
 * department and hospital, and a round avatar loaded from the doctor's photo address. Both values
 * come from the arguments when the layout is set up. Tapping the avatar asks the host to open the
 * doctor detail page for that doctor.
 */
package com.wellebex.pay.a1.fragment;

import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PayDocInfoFragment extends WellebexBaseFragment {

    private DocBaseRes docBaseRes;
    private String typeName;

    @InjectView
    private TextView typeNameTV;

    @InjectView
    private RoundedImageView docHeadIV;
    @InjectView
    private TextView docNameTV;
    @InjectView
    private TextView docDutyTV;
    @InjectView
    private TextView hosInfoTV;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_doc_info_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        initViews();
    }

    /**
     * Arguments are required and must hold a DocBaseRes parcelable under its class name. initViews
     * uses that value without a null check.
     */
    private void getBundleData() {
        docBaseRes = getArguments().getParcelable(DocBaseRes.class.getName());
        typeName = getArguments().getString("payTypeName");
    }

    private void initViews() {
        docHeadIV.setBorderColor(getResources().getColor(R.color.wellebex_app_color_26_black));
        docHeadIV.setBorderWidth(getResources().getDimension(R.dimen.wellebex_dimen_small_divide));
        docHeadIV.setOval(true);

        typeNameTV.setText(typeName);
        docNameTV.setText(docBaseRes.getName());
        docDutyTV.setText(docBaseRes.getTitleShown());
        // Department and hospital share one line, separated by three spaces when a department
        // exists. For example, department "Cardiology" and hospital "City Hospital" give
        // "Cardiology   City Hospital". Without a department, only the hospital name appears.
        StringBuilder hosInfoBuilder = new StringBuilder();
        String sectName = docBaseRes.getSectName();
        if (!Handler_String.isEmpty(sectName)) {
            hosInfoBuilder.append(sectName);
            hosInfoBuilder.append("   ");
        }
        String hosName = docBaseRes.getHosName();
        if (!Handler_String.isEmpty(hosName)) {
            hosInfoBuilder.append(hosName);
        }
        hosInfoTV.setText(hosInfoBuilder);

        ImageLoader.getInstance().displayImage(docBaseRes.getHeadPhoto(), docHeadIV,
                ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default), null);
        // The detail page is opened through the host's action route, with the doctor id as its
        // only parameter.
        docHeadIV.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                BaseJSONObject intentJson = new BaseJSONObject();
                intentJson.put("doctorId", docBaseRes.getDocId());
                mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
            }
        });
    }
}
