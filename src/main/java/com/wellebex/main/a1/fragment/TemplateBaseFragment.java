/*
 * Base for the home template fragments, letting MainFragment pass newer menu data to whichever
 * template is showing.
 */
package com.wellebex.main.a1.fragment;

import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.netbus.a1.response.main.MainMenusRes;

/**
 * 類功能描述: 首页模板父类
 */
public abstract class TemplateBaseFragment extends WellebexBaseFragment {

    protected abstract void setMainMenusRes(MainMenusRes mainMenusRes);
}
