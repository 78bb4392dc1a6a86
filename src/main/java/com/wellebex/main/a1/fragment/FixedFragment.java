/*
 * Lays out at most two navigation tiles side by side from menu entries in the arguments. Each tile
 * is a large vertical classic FunctionView that routes its entry's scheme, link type, link and
 * title on click. Entries with a small image get a corner mark through a CornerMarkUtil, and the
 * marks are refreshed on each resume.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.bridge.view.function.ViewType;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.a1.listener.FunctionItemOnClickListener;
import com.wellebex.main.a1.utils.CornerMarkUtil;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.ArrayList;

public class FixedFragment extends WellebexBaseFragment {

    @InjectView
    private LinearLayout fixedNaviGroup;
    private CornerMarkUtil cornerMarkUtil = new CornerMarkUtil();
    /**
     * The maximum number of tiles shown, and the divisor for each tile's width.
     */
    private int count = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_fixed_classic_a1;
    }

    @Override
    protected void initLayout() {
        Bundle bundle = getArguments();
        ArrayList<NaviMenuRes> navis = null;
        if (bundle != null) {
            navis = bundle.getParcelableArrayList(NaviMenuRes.class.getName());
        }
        if (!Handler_Verify.isListTNull(navis)) {
            // Old marks and views are cleared so that running this again does not stack
            // duplicates.
            cornerMarkUtil.clearCornerMark();
            fixedNaviGroup.removeAllViews();
            // For example, a 1080 px screen gives each tile 540 px, and weight 1 then shares any
            // leftover space.
            int width = PixValue.width() / count;
            int size = navis.size();
            if(size > count){
                size = count;
            }
            for (int i = 0; i < size; i++) {
                NaviMenuRes navi = navis.get(i);
                // Null entries are skipped but still use one of the two slots, so a null among the
                // first two leaves a single tile.
                if (navi != null) {
                    FunctionView functionView = new FunctionView(mParent, ViewType.VerticalBig, Template.classic,FunctionView.MarkPosition.ImageCorner);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                            MeasureUtils.toDipValue(125));
                    params.weight = 1;

                    functionView.setTitle(navi.getTitle());
                    functionView.setSubTitle(navi.getSubTitle());
                    functionView.setImage(navi.getImg(), 0);
                    fixedNaviGroup.addView(functionView, params);
                    functionView.setOnClickListener(
                            new FunctionItemOnClickListener(mParent, navi.getScheme(), navi.getLinkType(), navi.getLink(), navi.getTitle())
                    );

                    if (!TextUtils.isEmpty(navi.getMinImg())) {
                        cornerMarkUtil.putCornerMark(functionView, navi);
                    }
                    // Only the first of two tiles gets the right-divider background; a lone tile
                    // or the second one gets the plain selector.
                    if(i == 0 && size > 1){
                        functionView.setBackgroundResource(R.drawable.wellebex_selector_right_divider_while_bg);
                    }else {
                        functionView.setBackgroundResource(R.drawable.wellebex_selector_common);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Marks are refreshed each time the fragment returns to the foreground.
        cornerMarkUtil.refreshCornerMarks();
        super.onResume();
    }
}
