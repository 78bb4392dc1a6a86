/*
 * Feeds the inherited navigation grid with menu entries from the fragment arguments. It uses its
 * own layout, the modern template and no top or grid divider lines.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;

import com.wellebex.R;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.ArrayList;
import java.util.List;

public class ConsultFragment extends GridFunctionFragment {

    private ArrayList<NaviMenuRes> consButtons;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_consult_a1;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            consButtons = bundle.getParcelableArrayList(NaviMenuRes.class.getName());
        }
    }

    @Override
    protected void initLayout() {
        // Read first so consButtons is already set when the base initLayout runs.
        getBundleData();
        super.initLayout();
    }

    @Override
    public List<NaviMenuRes> getFunctionButtonDatas() {
        // Null when there are no arguments or no list under the class-name key.
        return this.consButtons;
    }

    @Override
    public boolean isNeedTopDividerLine() {
        return false;
    }

    @Override
    public boolean isNeedGridDividerLine() {
        return false;
    }

    @Override
    public Template getTemplate() {
        return Template.modern;
    }

}
