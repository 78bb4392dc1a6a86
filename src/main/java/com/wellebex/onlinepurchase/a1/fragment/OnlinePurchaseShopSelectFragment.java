/*
 * Shows the shops a prescription can be bought from as pages of a view pager with a tab strip.
 * initLayout reads the shop list from the host activity's intent and builds the pager only if the
 * list is present. The adapter creates one page per shop through getFragment, which picks a web
 * page or a native drug list from each shop's isUrl flag. A web page that listens for keys is
 * remembered, so onKeyDown can forward back-key events to it.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.onlinepurchase.a1.listener.IOnlinePurchaseKeyDownListener;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Function:处方购药,药店选择页面
 */
public class OnlinePurchaseShopSelectFragment extends WellebexBaseFragment implements IOnlinePurchaseKeyDownListener {
    /**
     * Index of the tab selected first, and of the shop whose name becomes the screen title when
     * there is only one shop.
     */
    private static final int INIT_POSITION = 0;// 初始化默认选中位置Position
    // 组件
    @InjectView
    private PagerSlidingTabStrip prescriptionShopPageTabView;// 药店选择页面tab
    @InjectView
    private JazzyViewPager prescriptionShopPageContentView;// 药店选择页面content

    // 数据
    private ArrayList<OnlinePurchaseOltDrugMatchRes> druggistList;// 可选择的药店列表集
    /**
     * Set by getFragment to the web-page fragment it creates; it stays null when every shop uses
     * the native list, and onKeyDown then returns false.
     */
    private IOnlinePurchaseKeyDownListener keyDownListener;// 返回键事件监听器

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinepurchase_shop_select_a1;
    }

    @Override
    protected void initLayout() {
        // Without a shop list no adapter is attached and the pager stays empty.
        if (getInitData()) {
            initPageView();
        }
    }

    /**
     * fn_getInitData
     *
     * @说明: 初始化数据
     */
    private boolean getInitData() {
        boolean hasData = false;
        // mParent is the host activity from the base class; its intent carries the shops as a
        // Parcelable list under "druggistList".
        Intent intent = mParent.getIntent();
        if (intent != null) {
            // 取出药店列表
            druggistList = intent.getParcelableArrayListExtra("druggistList");
            // An empty list still counts as data: the pager gets zero pages, and because the size
            // is not 1 the tab strip and the generic title are shown.
            hasData = druggistList != null;
        }
        return hasData;
    }

    /**
     * fn_initPageView
     *
     * @说明: 初始化页面
     */
    private void initPageView() {
        // 设置viewpage content
        prescriptionShopPageContentView.setFadeEnabled(true);
        prescriptionShopPageContentView.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);// 设置页面切换方式
        prescriptionShopPageContentView.setAdapter(new PrescriptionShopFragmentAdapter(getFragmentManager()));
        // Keeping as many offscreen pages as there are shops keeps every page alive, so each
        // shop's fragment is built once and is not recreated when the user switches tabs.
        prescriptionShopPageContentView.setOffscreenPageLimit(druggistList.size());// 预加载fragment实例数量
        // 导诊单药店列表只有一家药店时,则不显示viewpager tab,直接显示该医院的药品列表即可
        if (druggistList.size() == 1) {
            // 只有一家药店时,则不显示viewpager tab
            prescriptionShopPageTabView.setVisibility(View.GONE);
            // With a list of one shop, that shop's name becomes the screen title and the tabs stay
            // hidden.
            mParent.setTitle(druggistList.get(INIT_POSITION).getDpName());
        } else {
            // 显示viewpager tab
            prescriptionShopPageTabView.setVisibility(View.VISIBLE);
            mParent.setTitle(getString(R.string.wellebex_onlinepurchase_drug_online_select_label));
        }
        // 设置viewpager tab
        // 将content页面和PagerSlidingTabStrip关联
        prescriptionShopPageTabView.setViewPager(prescriptionShopPageContentView);
        prescriptionShopPageTabView.setCurrentItem(INIT_POSITION);
        prescriptionShopPageTabView.setShouldExpand(true);// tab是否充满界面
        prescriptionShopPageTabView.setDividerColor(getResources().getColor(R.color.wellebex_app_color_divide));
        prescriptionShopPageTabView.setSelectedTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
        prescriptionShopPageTabView
                .setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
        prescriptionShopPageTabView.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.wellebex_dimen_middle_text));
    }

    /**
     * fn_getFragment
     *
     * @param position 位置
     * @说明: 获取fragment
     */
    private Fragment getFragment(int position) {
        // Any failure, such as a position outside the list, is logged and null is returned.
        try {
            OnlinePurchaseOltDrugMatchRes drugMatchRes = druggistList.get(position);
            Bundle bundle = new Bundle();
            // Each page receives its shop as its arguments, under the key "druggist".
            bundle.putParcelable("druggist", drugMatchRes);

            Fragment fragment = null;
            if (drugMatchRes.isUrl()) {
                fragment = new OnlinePurchaseShopMedHtmlFragment();
                if (fragment instanceof IOnlinePurchaseKeyDownListener) {
                    // With several web shops the last one created wins, so back-key events go only
                    // to that page.
                    keyDownListener = (IOnlinePurchaseKeyDownListener) fragment;
                }
            } else {
                fragment = new OnlinePurchaseShopMedListFragment();
            }
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        return null;
    }

    /**
     * Function:适配器
     */
    private class PrescriptionShopFragmentAdapter extends FragmentPagerAdapter {

        public PrescriptionShopFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For a position within range the modulo leaves the index unchanged; for example,
            // position 2 of 3 shops reads item 2. A null shop name becomes an empty tab title.
            String title = druggistList.get(position % druggistList.size()).getDpName();
            if (title == null) {
                title = "";
            }
            return title;
        }

        @Override
        public int getCount() {
            return druggistList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            boolean isSame = false;
            // The pager may wrap each page view in an OutlineContainer for its transition effect,
            // so the fragment's view is then the container's first child and not the view itself.
            if ((view instanceof OutlineContainer) && (object != null)) { // 如果是过渡view，则判断其子view和key是否匹配
                isSame = (((OutlineContainer) view).getChildAt(0) == ((Fragment) object).getView());
            } else if (object != null) {// 正常view
                isSame = (((Fragment) object).getView() == view);
            }
            return isSame;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            // Registers the page object with the pager by position, so the pager can find that
            // page's view later, as destroyItem does.
            prescriptionShopPageContentView.setObjectForPosition(obj, position);// 重新设置
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view recorded for this position is removed from the container; the
            // superclass implementation is not called.
            container.removeView(prescriptionShopPageContentView.findViewFromObject(position));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false when no web page exists, leaving the key for the caller to handle.
        return keyDownListener != null && keyDownListener.onKeyDown(keyCode, event);
    }

}
