/*
 * Shows the home screen by loading a menu response, first from a file cache and then from the
 * network, and hosting a child template fragment that renders it. initLayout starts a background
 * read of the cache. Then, on the UI thread, it shows any cached data and calls loadMenus. Each
 * response goes through doAfterSuccess, which stores it in mainMenusRes, picks the classic or
 * modern template, and then either shows the empty view or hands the data to initFragment. Network
 * successes are also written back to the cache on a new thread, and the isLoading flag keeps only
 * one request in flight.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.util.ArtboardDialogUtil;
import com.wellebex.bridge.util.FileUtils;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.MD5;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MainRequestManager;
import com.wellebex.netbus.a1.response.main.MainMenusRes;

import java.util.List;

/**
 * 类功能描述: 首页
 */
public class MainFragment extends WellebexBaseFragment {

    private TemplateBaseFragment fragment;
    /**
     * Set while a network request is running, and cleared in both callbacks.
     */
    private boolean isLoading = false;
    private MainMenusRes mainMenusRes;    //最近获取到的菜单数据

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_a1;
    }

    @Override
    protected void initLayout() {
        initWholeView();
        setTitle();
        readMenuDatasFromFile();   /* 首先处理本地缓存 */
        ArtboardDialogUtil.showArtboardDialog(mParent, ArtboardDialogUtil.BlPageCode.HOME);
    }

    private void loadMenus() {
        // A second call while a request is pending is ignored.
        if (isLoading) {
            return;
        }

        isLoading = true;

        MainRequestManager.getMainFunctionMenus(mParent, new IHttpRequestListener<MainMenusRes>() {
            @Override
            public void onSuccess(MainMenusRes response, List<MainMenusRes> lists, String jsonString) {
                doAfterSuccess(response);
                saveMainMenusRes(response);

                isLoading = false;
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                isLoading = false;
                endProgress();

                // A failed refresh keeps the earlier screen; the fail view appears only when
                // nothing has been shown yet.
                if (null == mainMenusRes) {
                    doAfterFail();
                }
            }
        });
    }

    private void doAfterSuccess(MainMenusRes mainMenusRes) {
        endProgress();

        // A null response, whether from the network or from the cache, shows the fail view.
        if (null == mainMenusRes) {
            doAfterFail();

            return;
        }

        this.mainMenusRes = mainMenusRes;

        String templateCode = mainMenusRes.getTemplateCode();
        // valueOf throws on a code that is not a Template constant; an empty or unknown code counts
        // as the classic template.
        Template template;
        try {
            template = TextUtils.isEmpty(templateCode) ? null : Template.valueOf(templateCode);
        } catch (IllegalArgumentException e) {
            template = null;
        }
        // Any Template constant other than classic selects the modern layout.
        boolean isOldTemplate = null == template || Template.classic == template;
        if (isEmpty(isOldTemplate, mainMenusRes)) {
            setViewByStatus(EMPTY_VIEW);
        } else {
            setViewByStatus(SUCCESS_VIEW);
            initFragment(isOldTemplate, mainMenusRes);
        }
    }

    /**
     * Classic counts as empty when banners, top buttons, middle buttons and recommended doctors
     * are all empty. Modern counts as empty when banners and the top, middle, bottom and cons
     * buttons are all empty.
     */
    public boolean isEmpty(boolean isOldTemplate, MainMenusRes mainMenusRes) {
        boolean isPublicDataEmpty = Handler_Verify.isListTNull(mainMenusRes.getBanners())
                && Handler_Verify.isListTNull(mainMenusRes.getTopButtons())
                && Handler_Verify.isListTNull(mainMenusRes.getMiddleButtons());
        return (isOldTemplate && isPublicDataEmpty && Handler_Verify.isListTNull(mainMenusRes.getRecommendDocs())) ||
                (!isOldTemplate && isPublicDataEmpty && Handler_Verify.isListTNull(mainMenusRes.getBottomButtons())
                        && Handler_Verify.isListTNull(mainMenusRes.getConsButtons()));
    }

    private void doAfterFail() {
        View emptyView = setViewByStatus(FAIL_VIEW);
        if (emptyView != null) {
            // Tapping the fail view shows progress and retries the request.
            emptyView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    startProgress();
                    loadMenus();
                }
            });
        }
    }

    private void saveMainMenusRes(final MainMenusRes mainMenusRes) {
        new Thread() {
            @Override
            public void run() {
                // The cache file name is the MD5 of the class name, the same key that
                // readMenuDatasFromFile reads.
                FileUtils.saveObjectToFile(MD5.Md5(MainMenusRes.class.getName()), mainMenusRes);
            }
        }.start();
    }

    private void readMenuDatasFromFile() {
        startProgress();
        new Thread() {
            @Override
            public void run() {
                MainMenusRes res = null;
                try {
                    // Any error while reading or casting the cache leaves res null, so only the
                    // network load follows.
                    res = (MainMenusRes) FileUtils.getObjectFromFile(MD5.Md5(MainMenusRes.class.getName()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                final MainMenusRes data = res;
                // The result is handled on the UI thread because doAfterSuccess changes views and
                // fragments.
                mParent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            doAfterSuccess(data);
                        }
                        //界面加载完，显示完缓存，再加载网络数据
                        loadMenus();
                    }
                });
            }
        }.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setTitle();
            // When the screen is shown again with no data and no request running, the menus are
            // requested again.
            if (!isLoading && mainMenusRes == null) {
                startProgress();
                loadMenus();
            }
        }
        super.onHiddenChanged(hidden);
    }

    private void setTitle() {
        mParent.setTitle("");
    }

    private void initFragment(boolean isOldTemplate, MainMenusRes mainMenusRes) {
        // A child fragment is created only for the first response or when the template kind
        // changes. Otherwise the existing one gets the new data through setMainMenusRes, and no
        // transaction runs.
        if (fragment == null) {
            fragment = isOldTemplate ? new TemplateClassicFragment() : new TemplateModernFragment();
        } else if (isOldTemplate && fragment instanceof TemplateModernFragment) {
            fragment = new TemplateClassicFragment();
        } else if (!isOldTemplate && fragment instanceof TemplateClassicFragment) {
            fragment = new TemplateModernFragment();
        } else {
            fragment.setMainMenusRes(mainMenusRes);
            return;
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.templateLayout, fragment);

        // The new fragment reads its data from this bundle.
        Bundle bundle = new Bundle();
        if (null != mainMenusRes) {
            bundle.putParcelable(MainMenusRes.class.getName(), mainMenusRes);
        }
        fragment.setArguments(bundle);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
