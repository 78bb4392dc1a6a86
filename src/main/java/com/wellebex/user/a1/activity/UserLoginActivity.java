/*
 * Hosts two login pages, a verification-code login and an account-password login, in a swipeable
 * pager with a tab strip, and closes itself once the user manager reports a login. initLayout
 * subscribes the activity to EventBus and to WellebexUserManager, reads the optional forward
 * action, then builds the pager; onDestroy drops both subscriptions. A UserRegisterEvent sets
 * isRegister, which onUserLogin reads to choose between plain closing, returning RESULT_OK with a
 * copy of the launching intent, or opening the forward action. Each exit path shown calls the
 * overridden finish, which posts UserCancelLoginEvent whenever no real login has happened.
 */
package com.wellebex.user.a1.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.event.UserCancelLoginEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;
import com.wellebex.user.a1.event.UserRegisterEvent;
import com.wellebex.user.a1.fragment.UserLoginFragment;
import com.wellebex.user.a1.fragment.UserVerificationLoginFragment;

import de.greenrobot.event.EventBus;

/**
 * 功能描述：用户登录
 */
public class UserLoginActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private TextView userTvCancel;
    /**
     * 登录类型布局
     */
    @InjectView
    private JazzyViewPager loginTypeViewPager;

    /**
     * 登录类型导航
     */
    @InjectView
    private PagerSlidingTabStrip logTypeTabView;

    /**
     * 登录类型集合
     */
    private Fragment[] loginTypeFragments;
    /**
     * 转发页面Action
     */
    private String forwardAction;
    /**
     * 是否注册
     */
    private boolean isRegister;


    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_login_a1;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        // Both subscriptions made here are undone in onDestroy; onEventMainThread and onUserLogin
        // only receive calls while they are in place.
        EventBus.getDefault().register(this);
        setNoToolbar(userTvCancel);
        getBundleData();
        WellebexUserManager.getInstance().register(this);
        initJazzyViewPager();
        initViewOnClickListener();
    }


    /**
     * 获取Bundle数据
     */
    private void getBundleData() {
        try {
            // A missing extra leaves forwardAction null.
            forwardAction = getIntent().getStringExtra("userLoginForward");
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }


    /**
     * 初始化 JazzyViewPager
     */
    private void initJazzyViewPager() {
        // Index 0 is the verification-code fragment and index 1 the password fragment;
        // onPageSelected, getPageTitle and dispatchKeyEvent all rely on this order.
        loginTypeFragments = new Fragment[]{getFragment(0), getFragment(1)};
        loginTypeViewPager.setFadeEnabled(true);
        loginTypeViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        loginTypeViewPager.setPageMargin(0);
        LoginTypeFragmentAdapter loginTypeFragmentAdapter = new LoginTypeFragmentAdapter(getSupportFragmentManager());
        loginTypeViewPager.setAdapter(loginTypeFragmentAdapter);
        // The limit equals the page count, two here, so the pager keeps both pages alive instead
        // of destroying the one off screen.
        loginTypeViewPager.setOffscreenPageLimit(loginTypeFragments.length);
        logTypeTabView.setViewPager(loginTypeViewPager);
        logTypeTabView.setCurrentItem(0);
        logTypeTabView.setSelectedTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
        logTypeTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {// 手机号登录的时候，将手机号赋值到密码登录
                // Runs only when the user moves to the password page; the instanceof checks also
                // cover getFragment having returned null for either slot.
                if (position == 1 && loginTypeFragments != null && loginTypeFragments.length >= 2) {
                    Fragment frag1 = loginTypeFragments[0];
                    Fragment frag2 = loginTypeFragments[1];
                    if (frag1 instanceof UserVerificationLoginFragment && frag2 instanceof UserLoginFragment) {
                        CharSequence userAccount = ((UserVerificationLoginFragment) frag1).getUserAccount();
                        // An account is carried over only when it is exactly 11 characters long;
                        // for example, a 10-character entry leaves the password page's account
                        // field untouched.
                        if (userAccount != null && userAccount.length() == 11) {
                            ((UserLoginFragment) frag2).setUserAccount(userAccount);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        logTypeTabView.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
        //设置间距
        setTabSpacing();
    }

    /**
     * 初始化布局点击事件
     */
    private void initViewOnClickListener() {
        //取消
        userTvCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Result code 4 goes back to the caller, and finish then posts
                // UserCancelLoginEvent unless a real login has happened.
                setResult(4);
                finish();
            }
        });
    }

    /**
     * 用户登录监听
     */
    @Override
    public void onUserLogin() {
        // Three outcomes: no forward action after a registration just closes; no forward action
        // otherwise returns RESULT_OK with a copy of the launching intent; a forward action opens
        // that screen and closes this one.
        if (Handler_String.isBlank(forwardAction)) {
            if (isRegister) {
                finish();
                // The early return keeps finish from being called a second time on the
                // registration path.
                return;
            } else {
                if (getIntent() != null) {
                    // Copying getIntent hands the caller back the same extras it sent, such as
                    // userLoginForward.
                    Intent intent = new Intent(getIntent());
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_OK);
                }
            }
        } else {
            openNewActivity(forwardAction);
        }
        finish();
    }


    /**
     * 用户登出监听
     */
    @Override
    public void onUserLogout() {
    }


    /**
     * 关闭界面
     */
    @Override
    public void finish() {
        // Closing without a completed login, whether by the cancel button or otherwise, is
        // announced through UserCancelLoginEvent.
        if (!WellebexUserManager.isUserRealLogined()) {
            EventBus.getDefault().post(new UserCancelLoginEvent());
        }
        // The transition override is applied after super.finish, which is where Android expects it
        // for the closing animation to take effect.
        cancelProgressDialog();
        super.finish();
        overridePendingTransition(R.anim.wellebex_anim_stick,
                R.anim.wellebex_anim_slide_bottom_out);
    }

    /**
     * 注销事件与用户状态监听
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    /**
     * 接收注册事件，记录是否注册
     *
     * @param userRegisterEvent 注册事件
     */
    public void onEventMainThread(UserRegisterEvent userRegisterEvent) {
        // Stores the flag from the event; onUserLogin reads it to decide whether a login right
        // after registration simply closes the screen.
        isRegister = userRegisterEvent.isRegister();
    }

    /**
     * 登录类型适配器
     */
    private class LoginTypeFragmentAdapter extends FragmentPagerAdapter {

        public LoginTypeFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the prebuilt fragments instead of creating new ones, so the pager shows the same
         * instances the activity reads in onPageSelected and dispatchKeyEvent.
         */
        @Override
        public Fragment getItem(int position) {
            return loginTypeFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // Position 0 gets the verification-code title and every other position the password
            // title.
            switch (position) {
                case 0:
                    title = "验证码登录";
                    break;
                default:
                    title = "账号密码登录";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            return loginTypeFragments.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            boolean retIsFromObj = false;
            // A page view may arrive wrapped in an OutlineContainer, in which case the fragment's
            // view is its first child; otherwise the view must be the fragment's view itself.
            if (view instanceof OutlineContainer && null != object) {
                retIsFromObj = ((OutlineContainer) view).getChildAt(0) == ((Fragment) object).getView();
            } else if (null != object) {
                retIsFromObj = ((Fragment) object).getView() == view;
            }

            return retIsFromObj;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            Object retObj = super.instantiateItem(viewGroup, i);
            // Registers the page object with the pager so findViewFromObject can locate its view
            // in destroyItem, and reapplies tab margins each time a page is created.
            loginTypeViewPager.setObjectForPosition(retObj, i);
            setTabSpacing();
            return retObj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that the pager mapped to this position in instantiateItem.
            container.removeView(loginTypeViewPager.findViewFromObject(position));
        }
    }

    /**
     * 设置每个Tab之间的间隔
     */
    void setTabSpacing() {
        // Gives the first tab a large left margin and every later tab a smaller one, with the
        // smaller value as each tab's right margin; with two tabs the gap between them is twice
        // the smaller spacing.
        LinearLayout tabContainer = logTypeTabView.getTabContainer();
        final int childCount = tabContainer.getChildCount();
        int leftSpace = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing);
        int defLength = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_big_spacing);
        int leftMargin = 0;
        for (int i = 0; i < childCount; ++i) {
            View childView = tabContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) childView.getLayoutParams();
            leftMargin = i == 0 ? leftSpace : defLength;
            lp.leftMargin = leftMargin;
            lp.rightMargin = defLength;
            childView.setLayoutParams(lp);
        }
    }


    /**
     * 获取登录类型Fragment
     *
     * @param position 类型位置
     * @return 登录类型Fragment
     */
    private Fragment getFragment(int position) {
        // Any exception is logged and null is returned, which is why the callers check types
        // before casting.
        Fragment loginTypeFragment = null;
        try {
            if (position == 0) {
                loginTypeFragment = new UserVerificationLoginFragment();
            } else {
                loginTypeFragment = new UserLoginFragment();
            }
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        return loginTypeFragment;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On release of Enter, the login of the page currently shown is triggered; the event is
        // still passed to super in every case.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            Fragment fragment = loginTypeFragments[loginTypeViewPager.getCurrentItem()];
            if (fragment instanceof UserLoginFragment) {
                ((UserLoginFragment) fragment).loginButtonClick();
            } else if (fragment instanceof UserVerificationLoginFragment) {
                ((UserVerificationLoginFragment) fragment).loginButtonClick();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPause() {
        // Hides the keyboard each time the activity pauses, which includes when it finishes.
        hideSoftInputFromWindow();
        super.onPause();
    }

    /** 隐藏软键盘 */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case nothing is hidden.
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
