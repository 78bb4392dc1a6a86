/*
 * Renders the home screen's middle buttons as a grid without the top divider. The list comes from
 * the arguments bundle under the NaviMenuRes class name and is read in initLayout before the
 * parent grid is built.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;

import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述: 首页导航按钮界面（宫格）
 */
public class NaviFragment extends GridFunctionFragment {

    private ArrayList<NaviMenuRes> naviButtons;

    @Override
    protected void initLayout() {
        getBundleData();

        super.initLayout();
    }

    private void getBundleData() {
        Bundle bundle = getArguments();

        if (null != bundle) {
            naviButtons = bundle.getParcelableArrayList(NaviMenuRes.class.getName());
        }
    }

    @Override
    public boolean isNeedTopDividerLine() {
        return false;
    }

    @Override
    public List<NaviMenuRes> getFunctionButtonDatas() {
        return naviButtons;
    }
}
