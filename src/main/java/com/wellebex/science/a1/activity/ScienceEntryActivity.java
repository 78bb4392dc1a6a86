/*
 * Hosts the science home screen as two child fragments, a banner and an article list, each created
 * by reflection into its own container. Each fragment reports its load result back through the
 * ScienceMainListenner callbacks. Empty and fail flags are kept per fragment in two maps keyed by
 * class name. The whole-page empty or fail view appears only once every registered fragment has
 * reported that state, while any success report shows the content. Retrying from the fail view
 * rebuilds both maps and replaces both fragments.
 */
package com.wellebex.science.a1.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.PixValue;
import com.wellebex.science.a1.fragment.ScienceBannerFragment;
import com.wellebex.science.a1.fragment.ScienceListFragment;
import com.wellebex.science.a1.listener.ScienceMainListenner;

import java.util.HashMap;
import java.util.Map;

/**
 * 科普主页面
 */
public class ScienceEntryActivity extends WellebexBaseActivity implements ScienceMainListenner
{
    @InjectView
    private Toolbar wellebexToolBar;
    
    @InjectView
    private FrameLayout bannerFragmentContainer;
    
    @InjectView
    private FrameLayout listFragmentContainer;
    
    private FragmentManager fragmentManager;
    
    private Map<String, Boolean> fragmentEmptyStatusMap;
    
    private Map<String, Boolean> fragmentFailStatusMap;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.wellebex_activity_science_entry_a1;
    }
    
    @Override
    protected void initLayout()
    {
        setToolBar(wellebexToolBar);
        initBannerFrameLayout();
        initWholeView(R.id.listFragmentContainer,
            getString(R.string.wellebex_common_request_fail_hint),
            R.drawable.wellebex_failview_without_text_img,
            getString(R.string.wellebex_science_no_data_hint),
            R.drawable.wellebex_emptyview_img,
            true,
            -1);
            
        initFragmentView();
    }
    
    // banner和文章列表各为单独的fragment
    private void initFragmentView()
    {
        // Fresh maps drop the flags from an earlier attempt, so a retry starts with every fragment
        // counted as neither empty nor failed.
        fragmentEmptyStatusMap = new HashMap<>();
        fragmentFailStatusMap = new HashMap<>();
        initFragment(ScienceBannerFragment.class.getName(), R.id.bannerFragmentContainer);
        initFragment(ScienceListFragment.class.getName(), R.id.listFragmentContainer);
    }
    
    /**
     * 根据屏幕宽度动态设置banner容器的高度
     */
    private void initBannerFrameLayout()
    {
        int width = PixValue.width();
        // Keeps a 375:190 width-to-height ratio using integer division; for example, a 1080 px
        // wide screen gives 1080 * 190 / 375 = 547 px (547.2 truncated).
        int height = width * 190 / 375;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        bannerFragmentContainer.setLayoutParams(params);
    }
    
    private void initFragment(String className, int fragmentRId)
    {
        try
        {
            // The named class needs a public no-argument constructor. If creation fails, the
            // exception is logged and the class never enters either status map, so it is not
            // counted in the all-empty or all-failed checks.
            Fragment fragment = (Fragment)Class.forName(className).newInstance();
            if (fragmentManager == null)
            {
                fragmentManager = getSupportFragmentManager();
            }
            fragmentEmptyStatusMap.put(className, false);
            fragmentFailStatusMap.put(className, false);
            fragmentManager.beginTransaction().replace(fragmentRId, fragment).commit();
        }
        catch (Exception e)
        {
            Ioc.getIoc().getLogger().e(e);
        }
    }
    
    @Override
    public void noticeMainEmpty(String fragmentName)
    {
        // Records this fragment as empty, then shows the empty view only if every entry is true.
        // For example, if the banner reports empty while the list still holds false, the loop
        // breaks and the page is unchanged.
        fragmentEmptyStatusMap.put(fragmentName, true);
        boolean isEmptyAll = true;
        for (Boolean isEmpty : fragmentEmptyStatusMap.values())
        {
            if (isEmpty == null || !isEmpty)
            {
                isEmptyAll = false;
                break;
            }
        }
        if (isEmptyAll)
        {
            setViewByStatus(EMPTY_VIEW);
        }
    }
    
    @Override
    public void noticeMainFail(String fragmentName)
    {
        fragmentFailStatusMap.put(fragmentName, true);
        boolean isFailedAll = true;
        for (Boolean isFailed : fragmentFailStatusMap.values())
        {
            if (isFailed == null || !isFailed)
            {
                isFailedAll = false;
                break;
            }
        }
        if (isFailedAll)
        {
            // The fail view returned by setViewByStatus gets a click handler that reruns
            // initFragmentView, which resets both maps and recreates both fragments.
            setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    initFragmentView();
                }
            });
        }
    }
    
    @Override
    public void noticeMainSuccess(String fragmentName)
    {
        // fragmentName is ignored here: a success from either fragment shows the banner container
        // and the success view.
        bannerFragmentContainer.setVisibility(View.VISIBLE);
        setViewByStatus(SUCCESS_VIEW);
    }
}
