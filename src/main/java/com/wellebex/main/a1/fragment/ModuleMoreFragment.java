/*
 * Shows every button handed over by the "more" cell. initLayout reads the "moduleList" extra from
 * the host activity's intent before the parent grid is built, and the cells use the modern
 * template.
 */
package com.wellebex.main.a1.fragment;

import android.content.Intent;

import com.wellebex.bridge.view.function.Template;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述: 功能更多
 */
public class ModuleMoreFragment extends GridFunctionFragment {

    private ArrayList<NaviMenuRes> extraNaviItems = null;

    private void getIntentData() {
        Intent intent = mParent.getIntent();
        if (intent != null) {
            extraNaviItems = intent.getParcelableArrayListExtra("moduleList");
        }
    }

    @Override
    protected void initLayout() {
        getIntentData();
        super.initLayout();
    }

    @Override
    public List<NaviMenuRes> getFunctionButtonDatas() {
        return extraNaviItems;
    }

    @Override
    protected void readLocalConfig(List<NaviMenuRes> naviItems) {
        super.readLocalConfig(naviItems);
        // Setting maxNum to the list size keeps the list from overflowing, so no further more cell
        // appears.
        if (null != extraNaviItems){
            maxNum = extraNaviItems.size();
        }
    }

    @Override
    public Template getTemplate() {
        return Template.modern;
    }
}
