/*
 * Builds a modern-template home menu from one MainMenusRes argument. Top buttons fill three fixed
 * views and middle buttons fill four, while bottom buttons go to the inherited grid through
 * getFunctionButtonDatas. A section's layout is hidden when its list is null or empty. Corner
 * marks for entries with a small image are added through the inherited cornerMarkUtil and
 * refreshed once both sections are built.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.a1.listener.FunctionItemOnClickListener;
import com.wellebex.netbus.a1.response.main.MainMenusRes;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.List;

public class FunctionModernFragment extends GridFunctionFragment {

    @InjectView
    private FunctionView functionConsult;
    @InjectView
    private FunctionView functionInquiry;
    @InjectView
    private FunctionView functionTreat;
    @InjectView
    private FunctionView functionReg;
    @InjectView
    private FunctionView functionTodayReg;
    @InjectView
    private FunctionView functionIguide;
    @InjectView
    private FunctionView functionSelfpay;
    @InjectView
    private View topButtonLayout;
    @InjectView
    private View middleButtonLayout;
    private MainMenusRes mainMenusRes;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_fixed_modern_a1;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mainMenusRes = bundle.getParcelable(MainMenusRes.class.getName());
        }
    }

    @Override
    protected void initLayout() {
        // Read before the base layout and both sections, since each of them reads mainMenusRes.
        getBundleData();
        super.initLayout();

        initTopButtons();
        initMiddleButtons();

        // Runs after both sections so that marks added by initFunctionView are included.
        this.refreshCornerMarks();
    }

    private void initTopButtons(){
        List<NaviMenuRes> topButtons = mainMenusRes == null ? null : mainMenusRes.getTopButtons();
        if(Handler_Verify.isListTNull(topButtons)){
            topButtonLayout.setVisibility(View.GONE);
        }else {
            topButtonLayout.setVisibility(View.VISIBLE);
            // Array order maps list index to view, so entry 0 goes to functionConsult, entry 1 to
            // functionInquiry and entry 2 to functionTreat.
            FunctionView[] functionViews = new FunctionView[]{functionConsult, functionInquiry, functionTreat};
            layoutFunctionButtons(functionViews, topButtons);
        }
    }

    private void initMiddleButtons(){
        List<NaviMenuRes> middleButtons = mainMenusRes == null ? null : mainMenusRes.getMiddleButtons();
        if(Handler_Verify.isListTNull(middleButtons)){
            middleButtonLayout.setVisibility(View.GONE);
        }else {
            middleButtonLayout.setVisibility(View.VISIBLE);
            FunctionView[] functionViews = new FunctionView[]{functionReg, functionTodayReg, functionIguide, functionSelfpay};
            layoutFunctionButtons(functionViews, middleButtons);
        }
    }

    @Override
    public List<NaviMenuRes> getFunctionButtonDatas() {
        return mainMenusRes == null ? null : mainMenusRes.getBottomButtons();
    }

    private void layoutFunctionButtons(FunctionView[] functionViews, List<NaviMenuRes> buttons){
        if(buttons == null || functionViews == null){
            return;
        }
        // The loop stops at the shorter of the two. For example, 5 middle buttons fill only the 4
        // views, while 2 top buttons leave the third view as the layout defines it.
        for(int i=0; i<buttons.size() && i<functionViews.length; i++){
            NaviMenuRes navi = buttons.get(i);
            FunctionView fv = functionViews[i];
            this.initFunctionView(fv, navi);
            // A click routes through the entry's scheme, link type, link and title.
            fv.setOnClickListener(new FunctionItemOnClickListener(mParent, navi.getScheme(),
                    navi.getLinkType(), navi.getLink(), navi.getTitle()));
        }
    }

    private void initFunctionView(FunctionView fv, NaviMenuRes navi){
        fv.setTitle(navi.getTitle());
        fv.setSubTitle(navi.getSubTitle());
        fv.setImage(navi.getImg(), 0);
        // A mark is added only when the entry has a small image; the refresh in initLayout applies
        // it.
        if (!TextUtils.isEmpty(navi.getMinImg())) {
            cornerMarkUtil.putCornerMark(fv, navi);
        }
    }

    @Override
    public boolean isNeedTopDividerLine() {
        return false;
    }

    @Override
    protected void readLocalConfig(List<NaviMenuRes> buttons) {
        super.readLocalConfig(buttons);

        // Set after the base call so that 8 overrides whatever value the base reading assigned.
        maxNum = 8;
    }

    @Override
    public Template getTemplate() {
        return Template.modern;
    }

}
