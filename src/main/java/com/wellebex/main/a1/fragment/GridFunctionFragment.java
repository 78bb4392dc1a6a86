/*
 * Builds a grid of function buttons inside mainNaviGroup from the list a subclass returns through
 * getFunctionButtonDatas. initLayout calls initGridFunctions, which asks readLocalConfig for the
 * column count, row count and button limit. It then either moves overflowing items behind a "more"
 * cell or pads a short list with blank cells, and lays out one horizontal LinearLayout per row of
 * FunctionView cells. Subclasses change the data, the divider lines and the template through the
 * overridable hooks. Corner marks are kept in cornerMarkUtil, cleared on each rebuild and
 * refreshed on every onResume.
 */
package com.wellebex.main.a1.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.util.FunctionClickUtil;
import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.bridge.view.function.ViewType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.a1.listener.FunctionItemOnClickListener;
import com.wellebex.main.a1.utils.CornerMarkUtil;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述: 宫格 按钮父类
 */
public class GridFunctionFragment extends WellebexBaseFragment {

    /**
     * Receives one horizontal LinearLayout per grid row, and is hidden when there is no data.
     */
    @InjectView
    protected LinearLayout mainNaviGroup;
    protected int column;                   //几列
    protected int row;                      //几行
    protected int maxNum;                   //显示按钮的最大数量
    /**
     * Holds the items beyond the visible cells when the list overflows. Every cell's click
     * listener gets it so the "more" screen can show them. It stays null until a list overflows.
     */
    private ArrayList<NaviMenuRes> extraNaviItems = null;

    protected CornerMarkUtil cornerMarkUtil = new CornerMarkUtil();   //角标

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_navi_a1;
    }

    @Override
    protected void initLayout() {
        initGridFunctions();
    }

    protected void initGridFunctions() {
        List<NaviMenuRes> naviItems = getFunctionButtonDatas();
        // A null or empty list hides the whole grid and returns early, so readLocalConfig never
        // runs in that case.
        if (Handler_Verify.isListTNull(naviItems)){
            mainNaviGroup.setVisibility(View.GONE);
            return;
        }

        readLocalConfig(naviItems);

        String moreScheme = FunctionClickUtil.createScheme(FunctionClickUtil.HostType.MORE);
        // On overflow only maxNum - 1 items stay and the last cell becomes "more". With 12 items
        // and maxNum 9, items 0 to 7 are shown, items 8 to 11 go to extraNaviItems, and the more
        // cell brings the count to 9.
        if (naviItems.size() > maxNum) {
            extraNaviItems = new ArrayList<NaviMenuRes>();
            extraNaviItems.addAll(naviItems.subList(maxNum - 1, naviItems.size()));
            // A copy of the first cells, so the add below leaves the caller's list as it was.
            naviItems = new ArrayList<NaviMenuRes>(naviItems.subList(0, maxNum - 1));

            //如果加载更多
            NaviMenuRes moreNavi = new NaviMenuRes();
            moreNavi.setScheme(moreScheme);
            moreNavi.setTitle(getString(R.string.wellebex_navi_more_title));
            moreNavi.setLinkType("1");
            naviItems.add(moreNavi);
            // The rows are counted again from the cells kept, e.g. 8 cells in 4 columns give 2.
            row = naviItems.size() % column == 0 ? naviItems.size() / column : naviItems.size() / column + 1;
        } else {
            //如果不够  补空的
            int blankCount = column * row - naviItems.size();
            for (int i = 0; i < blankCount; i++) {
                naviItems.add(new NaviMenuRes());
            }
        }

        // Cleared before the views are rebuilt, so marks are kept only for the cells created
        // below.
        cornerMarkUtil.clearCornerMark();  //清除角标处理对象
        mainNaviGroup.removeAllViews();

        if (isNeedTopDividerLine()){
            mainNaviGroup.setBackgroundResource(R.drawable.wellebex_shape_top_small_line);
        }

        // Each cell takes an equal share of the screen width; for example, 1080 px across 3
        // columns gives 360 px.
        int itemWidth = PixValue.width() / column;

        int itemHeight;
        Template template = getTemplate();
        if (template == Template.classic) {
            itemHeight = mParent.getResources().getDimensionPixelSize(R.dimen.wellebex_main_grid_classic_height);
        } else {
            itemHeight = mParent.getResources().getDimensionPixelSize(R.dimen.wellebex_main_grid_modern_height);
        }
        // With three or fewer columns a dedicated height replaces the template height. If that
        // dimension can't be read, the template height stays.
        if (column <= 3) {
            try {
                itemHeight = mParent.getResources().getDimensionPixelSize(R.dimen.wellebex_main_navi_item_height);
            } catch (Exception ex) {
            }
        }
        int divideHeight = (int) mParent.getResources().getDimension(R.dimen.wellebex_dimen_small_divide);

        // Rows come from readLocalConfig's item count, or in the overflow case from the cells kept
        // with the "more" cell.
        for (int i = 0; i < row; i++) {
            LinearLayout rowLinear = new LinearLayout(mParent);
            rowLinear.setOrientation(LinearLayout.HORIZONTAL);

            if (isNeedGridDividerLine()) {
                rowLinear.setBackgroundResource(R.drawable.wellebex_shape_bottom_small_line_white_bg);
            }

            //横向分割线
            rowLinear.setPadding(0, 0, 0, divideHeight);

            for (int j = 0; j < column; j++) {
                int index = column * i + j;
                if (index >= naviItems.size()) {
                    break;
                }

                NaviMenuRes navi = naviItems.get(index);
                if (navi == null) {
                    continue;
                }
                FunctionView functionView = new FunctionView(mParent, ViewType.VerticalSmall, template);
                if (isNeedGridDividerLine() && index != column - 1) {
                    functionView.setBackgroundResource(R.drawable.wellebex_selector_right_divider_while_bg);
                } else {
                    functionView.setBackgroundResource(R.drawable.wellebex_selector_common);
                }

                rowLinear.addView(functionView, new ViewGroup.LayoutParams(itemWidth, itemHeight));

                // Only cells with a minImg get a corner mark, which refreshCornerMarks updates
                // later.
                if (!TextUtils.isEmpty(navi.getMinImg())) {
                    cornerMarkUtil.putCornerMark(functionView, navi);
                }

                String scheme = navi.getScheme();
                // Cells without a scheme, such as padding blanks, get a plain white background, no
                // click listener and no image; only the title is set.
                if (Handler_String.isEmpty(scheme)) {
                    functionView.setBackgroundColor(Color.WHITE);
                } else {
                    functionView.setOnClickListener(new FunctionItemOnClickListener(mParent, navi.getScheme(), navi.getLinkType(), navi.getLink(), navi.getTitle(), extraNaviItems));
                    // The more cell is recognised by its scheme and shows a bundled drawable
                    // instead of a remote image.
                    if (moreScheme.equals(scheme)){
                        functionView.setImage(null, R.drawable.wellebex_main_more);
                    } else {
                        functionView.setImage(navi.getImg(), 0);
                    }
                }

                functionView.setTitle(navi.getTitle());
            }

            mainNaviGroup.addView(rowLinear);
        }

        mainNaviGroup.invalidate();
    }

    @Override
    public void onResume() {
        refreshCornerMarks(); // 再次进入界面时刷新界面角标数据
        super.onResume();
    }

    /**
     * 再次进入界面时刷新界面角标数据
     */
    protected final void refreshCornerMarks() {
        cornerMarkUtil.refreshCornerMarks();
    }

    /**
     * Sets column, row and maxNum, falling back to 3 columns and 9 buttons when the integer
     * resources can't be read. row is the item count divided by column, rounded up, so 10 items in
     * 3 columns give 4 rows.
     */
    protected void readLocalConfig(List<NaviMenuRes> naviItems) {
        column = 3;
        try {
            column = getResources().getInteger(R.integer.wellebex_navi_column_num);
        } catch (Exception ex) {
        }

        row = naviItems.size() % column == 0 ? naviItems.size() / column : naviItems.size() / column + 1;

        maxNum = 9;
        try {
            maxNum = getResources().getInteger(R.integer.wellebex_navi_max_num);
        } catch (Exception ex) {
        }
    }


    /**
     * 获取按钮数据 ----子类重写
     */
    public List<NaviMenuRes> getFunctionButtonDatas() {
        // Returning null here makes initGridFunctions hide the grid.
        return null;
    }


    /**
     * 子分类是否需要头部分割线
     */
    public boolean isNeedTopDividerLine() {
        return true;
    }
    /**
     * 子分类是否需要格子之间的分割线
     */
    public boolean isNeedGridDividerLine() {
        return true;
    }

    /**
     * Picks the cell style and the grid height dimension. It is classic unless a subclass
     * overrides it.
     */
    public Template getTemplate() {
        return Template.classic;
    }
}
