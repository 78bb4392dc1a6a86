/*
 * Gives activities built on BaseActivity reflection-based view injection, a toolbar that makes
 * room for the status bar and shows a centered title and back button, and a layout that switches
 * between content, fail, empty and loading states. initWholeView moves a content view into a new
 * container with the content, fail and empty views at indexes SUCCESS_VIEW, FAIL_VIEW and
 * EMPTY_VIEW, then wraps that container in a FrameLayout with a progress layout on top.
 * setViewByStatus, startProgress and endProgress only change visibility among these, so
 * initWholeView must run first. setToolBar must run before setTitle(String) can change the title
 * text. The navigation helpers build intent actions from the package name plus string resources.
 */
package com.wellebex.base.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.base.BaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Bean;
import com.wellebex.core.util.PixValue;

import java.lang.reflect.Field;

/**
 * WellebexBaseActivity<br>
 * <p>
 * 基础ac
 */
public abstract class WellebexBaseActivity extends BaseActivity {

    /**
     * Created once by the private setTitle(Toolbar) and added to the toolbar; stays null until
     * setToolBar runs with a non-null toolbar while the activity title is non-null.
     */
    protected TextView toolBarTitleView;// 标题栏

    /**
     * Stays 0 until setToolBar sets it; on API 19+ with a non-zero statusBarHeight it includes
     * that height.
     */
    protected int toolBarHeight = 0;// 标题栏高度,提供给子类调整

    /**
     * Replaced on each initWholeView call; its children at the three index constants are the
     * content, fail and empty views.
     */
    protected LinearLayout wholeContainer;// 整个view

    /**
     * Inner container of the progress layout; this, not progressView, is what startProgress and
     * endProgress show and hide.
     */
    protected LinearLayout progressContainer;// loading的outerview

    /**
     * Root of the inflated progress layout; once non-null, setProgress skips wrapping again.
     */
    protected View progressView;

    /**
     * Set from the fail layout by initWholeView; null before that or when the content view is not
     * found.
     */
    protected TextView errorTextView;

    protected ImageView errorImageView;

    protected TextView emptyTextView;

    protected ImageView emptyImageView;

    /**
     * 初始化界面view
     */
    @Override
    protected void initView() {
        // Any failure while collecting or scanning fields is logged by the outer catch, leaving
        // the remaining fields uninjected.
        try {
            // 注入view
            Class<?> clz = this.getClass();
            Field[] fs = null;
            // Walks from the runtime class up the superclass chain and stops at the class with
            // this name; if none has it, the walk ends after Object, when getSuperclass returns
            // null.
            while (clz != null && !clz.getName().equals("android.support.v7.app.ActionBarActivity")) {
                // Private fields declared in superclasses are included because getDeclaredFields
                // is called on every class in the chain, not just the runtime class.
                fs = Handler_Bean.concat(clz.getDeclaredFields(), fs);
                clz = clz.getSuperclass();
            }
            if (fs != null) {
                Resources res = null;
                String pkgName = null;
                for (Field f : fs) {
                    if (f.isAnnotationPresent(InjectView.class)) {
                        if (res == null) {
                            res = getResources();
                        }
                        if (pkgName == null) {
                            pkgName = getApplicationInfo().packageName;
                        }
                        // The field name is the resource name, so a field named btnOk binds to
                        // R.id.btnOk in the application package; getIdentifier returns 0 when no
                        // such id exists.
                        int viewId = res.getIdentifier(f.getName(), "id", pkgName);
                        if (viewId > 0) {
                            // If the id exists but the current layout has no view with it,
                            // findViewById returns null and the field is set to null.
                            View v = findViewById(viewId);
                            try {
                                f.setAccessible(true);
                                f.set(this, v);
                            } catch (Exception ex) {
                                // Field.set throws IllegalArgumentException when the found view is
                                // not assignable to the field's type; the field then keeps its
                                // previous value.
                                Ioc.getIoc().getLogger().e("未找到" + f.getName() + "对应的view");
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    protected void handleBundle(Bundle savedInstanceState) {
        // Only a restored instance passes a non-null bundle, so initBundle is skipped on a first
        // launch.
        if (savedInstanceState != null) {
            initBundle(savedInstanceState);
        }
    }

    /**
     * Hook for subclasses to read saved state; receives only non-null bundles.
     */
    protected void initBundle(Bundle savedInstanceState) {
        // do nothing
    }

    /**
     * 设置没有toolbar此计算statusbar高度
     * 
     * @param v
     */
    protected void setNoToolbar(View v) {
        // Each call adds statusBarHeight again to both the layout height and the top padding, so
        // it must be applied once per view. Example: height 56 and padding top 8 with
        // statusBarHeight 24 become height 80 and padding top 32.
        if (v != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (statusBarHeight != 0) {
                    int h = v.getLayoutParams().height;
                    v.getLayoutParams().height = statusBarHeight + h;
                    int pB = v.getPaddingBottom();
                    int pT = v.getPaddingTop();
                    int pL = v.getPaddingLeft();
                    int pR = v.getPaddingRight();
                    v.setPadding(pL, statusBarHeight + pT, pR, pB);
                }
            }
        }
    }

    /**
     * 设置titlebar,动态获取statusbar高度并更新
     * 
     * @param toolBar
     */
    private void setTitle(Toolbar toolBar) {
        // Does nothing unless the activity title is non-null, so toolBarHeight and the title view
        // stay unset in that case.
        if (toolBar != null && getTitle() != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (statusBarHeight != 0) {
                    int h = toolBar.getLayoutParams().height;
                    // Example: a 56px toolbar with a 24px status bar gives toolBarHeight 80, and
                    // the extra 24 goes to top padding so the content keeps its 56px band.
                    toolBarHeight = statusBarHeight + h;
                    toolBar.getLayoutParams().height = toolBarHeight;
                    int pB = toolBar.getPaddingBottom();
                    int pT = toolBar.getPaddingTop();
                    int pL = toolBar.getPaddingLeft();
                    int pR = toolBar.getPaddingRight();
                    toolBar.setPadding(pL, statusBarHeight + pT, pR, pB);
                }else{
                    toolBarHeight = toolBar.getLayoutParams().height;
                }
            }else{
                toolBarHeight = toolBar.getLayoutParams().height;
            }
            // The title TextView is inflated and added only on the first call, centered in the
            // toolbar; later calls only refresh its text.
            if (toolBarTitleView == null) {
                toolBarTitleView = ((TextView) getLayoutInflater().inflate(R.layout.wellebex_include_toolbar_title, null));
                Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                        Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                toolBarTitleView.setLayoutParams(lp);
                toolBar.addView(toolBarTitleView);
            }
            toolBarTitleView.setText(getTitle());
        }
    }

    /**
     * 获取标题栏高度
     * 
     * @return
     */
    public int getToolBarHeight() {
        return toolBarHeight;
    }

    /**
     * 获取标题Text view
     * 
     * @return
     */
    public TextView getTitleView() {
        return toolBarTitleView;
    }

    /**
     * 获取状态栏高度
     * 
     * @return
     */
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * 设置标题
     * 
     * @param resid
     *            res的id
     */
    @Override
    public void setTitle(int resid) {
        String str = null;
        try {
            // getString throws for an unknown id; str then stays null and setTitle(String) logs a
            // failure.
            str = getString(resid);
        } catch (Exception ex) {

        }
        // Activity.setTitle is not called, so getTitle() keeps returning the old title.
        setTitle(str);
    }

    /**
     * 设置标题
     * 
     * @param str
     *            标题
     */
    public void setTitle(String str) {
        // Fails and logs when setToolBar has not yet created the title view, or when str is null.
        if (toolBarTitleView != null && str != null) {
            toolBarTitleView.setText(str);
        } else {
            Ioc.getIoc().getLogger().e("设置标题失败");
        }
    }

    /**
     * 设置配置<br>
     * 默认设置返回键按钮
     * 
     * @param toolBar
     */
    protected void setToolBar(Toolbar toolBar) {
        // Uses the library's default back icon.
        setToolBar(toolBar, R.drawable.wellebex_app_toolbar_back);
    }

    /**
     * 设置配置<br>
     * 默认设置返回键按钮,可以动态重置返回键按钮图片资源
     * 
     * @param toolBar
     * @param resiconid
     */
    protected void setToolBar(Toolbar toolBar, int resiconid) {
        if (toolBar != null) {
            setTitle(toolBar);
            // The navigation icon is set only for the Click and Confirm back modes; with other
            // modes the toolbar shows no icon from this method.
            if (backOperation == BackAwayContants.Click || backOperation == BackAwayContants.Confirm) {
                try {
                    toolBar.setNavigationIcon(resiconid); // 设置返回键图标，这里可以是单独的一个icon图标
                } catch (Exception ex) {
                    // setNavigationIcon throws for an invalid drawable id, so the default back
                    // icon is used instead and the error is logged.
                    toolBar.setNavigationIcon(R.drawable.wellebex_app_toolbar_back); // 设置返回键图标，这里可以是单独的一个icon图标
                    Ioc.getIoc().getLogger().e(ex);
                }

            }
            // The listener reads backOperation when clicked, not when installed, so later changes
            // to it take effect; any other mode makes clicks do nothing.
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {// 设置返回键点击事件
                @Override
                public void onClick(View v) {
                    if (backOperation == BackAwayContants.Click) {
                        finish();
                    } else if (backOperation == BackAwayContants.Confirm) {
                        backConfirmEvent();
                    }
                }
            });
        }
    }

    /**
     * 跳到首页
     */
    public void openHomeActivity() {
        try {
            // The resource text is appended directly to the package name with no separator added,
            // so the resource must supply any leading dot.
            String homeData = getPackageName() + getString(R.string.wellebex_app_home_activity_action);
            Intent homeIntent = new Intent(homeData);
            // Limits resolution to activities in this application's own package.
            homeIntent.setPackage(getPackageName());
            // setFlags replaces all earlier flags; the addFlags calls below are then OR-ed in on
            // top.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Each addFlags call keeps the flags set before it, so the running home screen is
            // brought back, not recreated; it stays in the history and the app in recents.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // CLEAR_TOP also finishes any activities stacked above the existing home instance in
            // its task.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Calls the superclass startActivity directly, so any startActivity override in
            // subclasses is bypassed; ActivityNotFoundException is caught and logged below.
            super.startActivity(homeIntent);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * 跳到登陆界面
     */
    public void openLoginActivity() {
        openLoginActivity(null);
    }

    /**
     * 跳到登陆界面
     * 
     * @param param
     */
    public void openLoginActivity(BaseJSONObject param) {
        try {
            String loginData = getPackageName() + getString(R.string.wellebex_app_login_activity_action);
            // param may be null; it is passed through to openNewActivity unchanged.
            this.openNewActivity(loginData, param);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * 跳到登陆界面
     * 
     * @param requestCode
     */
    public void openLoginActivityForResult(int requestCode) {
        openLoginActivityForResult(null, requestCode);
    }

    /**
     * 跳到登陆界面
     * 
     * @param requestCode
     * @param param
     */
    public void openLoginActivityForResult(BaseJSONObject param, int requestCode) {
        try {
            String loginData = getPackageName() + getString(R.string.wellebex_app_login_activity_action);
            // Same action as openLoginActivity, but the result comes back to onActivityResult with
            // requestCode.
            this.openNewActivityForResult(loginData, requestCode, param);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * 通过名称获取资源文件id
     * 
     * @param resourceId
     * @param resourceType
     * @return
     */
    protected int getResourcesId(String resourceId, String resourceType) {
        // Returns 0 when no resource of that name and type exists in this package.
        return getResources().getIdentifier(resourceId, resourceType, getPackageName());
    }

    // 成功view的下标
    protected static int SUCCESS_VIEW = 0;

    // 错误view的下标
    protected static int FAIL_VIEW = 1;

    // 空view小标
    protected static int EMPTY_VIEW = 2;

    /**
     * 使用默认id初始化整体view
     */
    protected void initWholeView() {
        // A literal null matches only the CharSequence overload, and id 0 selects the default
        // R.id.wellebexWholeView.
        initWholeView(0, null);
    }

    /**
     * 初始化整体view
     * 
     * @param wholeViewId
     *            整体view的id
     */
    protected void initWholeView(int wholeViewId) {
        initWholeView(wholeViewId, null);
    }

    /**
     * 初始化整体view
     * 
     * @param wholeViewId
     *            整体view的id
     * @param errorStrId
     *            提示语的id
     */
    protected void initWholeView(int wholeViewId, int errorStrId) {
        // Draw id 0 fails the errorDrawId > 0 check, so the fail layout keeps its own default
        // image.
        initWholeView(wholeViewId, errorStrId, 0);
    }

    /**
     * 初始化整体view
     * 
     * @param wholeViewId
     * @param errorStr
     */
    protected void initWholeView(int wholeViewId, CharSequence errorStr) {
        initWholeView(wholeViewId, errorStr, 0);
    }

    /**
     * 
     * @param wholeViewId
     * @param str
     *            提示语
     * @param isError
     *            是false表示从空的用法，是true表示从错误试图用法，
     */
    protected void initWholeView(int wholeViewId, int str, boolean isError) {
        String errorStr = null;
        try {
            // An unknown id leaves errorStr null, so no hint text is set and the layout's default
            // text stays.
            errorStr = getString(str);
        } catch (Exception ex) {
        }
        initWholeView(wholeViewId, errorStr, isError);
    }

    /**
     * 
     * @param wholeViewId
     * @param str
     *            提示语
     * @param isError
     *            是false表示从空的用法，是true表示从错误试图用法，
     */
    protected void initWholeView(int wholeViewId, CharSequence str, boolean isError) {
        if (isError) {
            // isError picks which slot, fail or empty, gets the text; the other stays default.
            // Height is three quarters of the screen, e.g. 1920px gives 1440px.
            initWholeView(wholeViewId, str, 0, null, 0, false, PixValue.m.heightPixels * 3 / 4);
        } else {
            initWholeView(wholeViewId, null, 0, str, 0, false, PixValue.m.heightPixels * 3 / 4);
        }
    }

    /**
     * 初始化整体view
     * 
     * @param wholeViewId
     * @param errorStrId
     * @param errorDrawId
     */
    protected void initWholeView(int wholeViewId, int errorStrId, int errorDrawId) {
        String errorStr = null;
        try {
            // Unlike the int/boolean overload, a bad id here is logged before falling back to
            // null.
            errorStr = getResources().getString(errorStrId);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        initWholeView(wholeViewId, errorStr, errorDrawId);
    }

    protected void initWholeView(int wholeViewId, CharSequence errorStr, int errorDrawId) {
        initWholeView(wholeViewId, errorStr, errorDrawId, false);
    }

    protected void initWholeView(int wholeViewId, CharSequence errorStr, int errorDrawId, boolean isFullScreen) {
        initWholeView(wholeViewId, errorStr, errorDrawId, isFullScreen, PixValue.m.heightPixels * 3 / 4);
    }

    /**
     * 初始化整体view
     * 
     * @param wholeViewId
     *            整体view的id
     * @param errorStr
     *            报错信息(可以传Str或者Spannablestr)
     * @param errorDrawId
     *            报错资源图片id
     * @param isFullScreen
     *            是否全屏显示
     */
    protected void initWholeView(int wholeViewId, CharSequence errorStr, int errorDrawId, boolean isFullScreen,
            int failViewHeight) {
        // No empty text or image is given, so the empty view keeps its layout defaults.
        initWholeView(wholeViewId, errorStr, errorDrawId, null, 0, isFullScreen, failViewHeight);
    }

    /**
     * 初始化整体view,包含成功、失败、空view及progress
     * 
     * @param wholeViewId
     *            整体view的id,为0时使用默认id
     * @param errorStr
     *            失败提示文字
     * @param errorDrawId
     *            失败提示图片资源
     * @param emptyStr
     *            空view提示文字
     * @param emptyDrawId
     *            空view提示图片资源
     * @param isFullScreen
     *            true表示容器高度填满父view
     * @param failViewHeight
     *            失败、空及progress view的高度
     */
    protected void initWholeView(int wholeViewId, CharSequence errorStr, int errorDrawId, CharSequence emptyStr,
            int emptyDrawId, boolean isFullScreen, int failViewHeight) {
        // A new LinearLayout has horizontal orientation; that works because every child is
        // MATCH_PARENT wide and GONE children take no space, so only the visible one is shown.
        wholeContainer = new LinearLayout(this);
        View wholeView = null;
        if (wholeViewId == 0) {
            wholeView = findViewById(R.id.wellebexWholeView);
        } else {
            wholeView = findViewById(wholeViewId);
        }
        // The method then returns with wholeContainer detached and empty, so setViewByStatus later
        // returns null and shows nothing.
        if (wholeView == null) {
            Ioc.getIoc().getLogger().e("请设置wholeView");
        } else {
            ViewGroup.LayoutParams params = wholeView.getLayoutParams();
            // The content view's parent must be a ViewGroup; the cast throws otherwise.
            ViewGroup vg = (ViewGroup) wholeView.getParent();
            int index = vg.indexOfChild(wholeView);
            vg.removeView(wholeView);
            // The container takes the content view's old position among its siblings, so sibling
            // order and layout are preserved; full-screen mode makes it fill the parent's height.
            vg.addView(wholeContainer, index, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    isFullScreen ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT));
            // The content view keeps its original layout params inside the container.
            wholeContainer.addView(wholeView, SUCCESS_VIEW, params);
            // 添加失败view
            View failview = getLayoutInflater().inflate(R.layout.wellebex_fragment_failview, null);
            errorTextView = ((TextView) failview.findViewById(R.id.wellebexTvHint));
            // 设置失败信息文字
            if (errorStr != null) {
                errorTextView.setText(errorStr);
            }
            errorImageView = ((ImageView) failview.findViewById(R.id.wellebexIvHint));
            // 设置失败信息图片
            if (errorDrawId > 0) {
                errorImageView.setImageResource(errorDrawId);
            }
            // Fail and empty views start hidden, so only the content is visible until
            // setViewByStatus is called.
            failview.setVisibility(View.GONE);
            wholeContainer.addView(failview, FAIL_VIEW, new ViewGroup.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, failViewHeight));
            // 添加空view
            View emptyView = getLayoutInflater().inflate(R.layout.wellebex_fragment_emptyview, null);
            emptyTextView = ((TextView) emptyView.findViewById(R.id.wellebexTvEmpty));
            // 设置空view信息文字
            if (emptyStr != null) {
                SpannableStringBuilder emptyStrBuilder = new SpannableStringBuilder(emptyStr);
                // Text after the first newline gets the secondary color and the small text size.
                // Example: "No data\nPull down" has wrapIndex 7, so characters 8 to the end ("Pull
                // down") are styled; without a newline the text is left plain.
                int wrapIndex = emptyStr.toString().indexOf("\n");
                if (wrapIndex >= 0) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(
                            R.color.wellebex_app_color_54_black));
                    // EXCLUSIVE_INCLUSIVE makes text appended later at the end inherit the
                    // styling.
                    emptyStrBuilder.setSpan(foregroundColorSpan, wrapIndex + 1, emptyStrBuilder.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                            R.dimen.wellebex_dimen_small_text));
                    emptyStrBuilder.setSpan(absoluteSizeSpan, wrapIndex + 1, emptyStrBuilder.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                emptyTextView.setText(emptyStrBuilder);
            }
            emptyImageView = ((ImageView) emptyView.findViewById(R.id.wellebexIvEmpty));
            // 设置空view信息图片
            if (emptyDrawId > 0) {
                emptyImageView.setImageResource(emptyDrawId);
            }
            emptyView.setVisibility(View.GONE);
            wholeContainer.addView(emptyView, EMPTY_VIEW, new ViewGroup.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, failViewHeight));
            // 添加progress view
            setProgress(wholeContainer, failViewHeight);

        }

    }

    protected TextView getErrorTextView() {
        return errorTextView;
    }

    protected TextView getEmptyTextView() {
        return emptyTextView;
    }

    protected ImageView getEmptyImageView() {
        return emptyImageView;
    }

    protected ImageView getErrorImageView() {
        return errorImageView;
    }

    protected void setCustomFailView(View failView) {
        try {
            // Reuses the old view's params, so the new view gets the fail height; its visibility
            // is not forced to GONE. Errors, for example calling this before initWholeView or
            // passing a view that already has a parent, are swallowed. errorTextView and
            // errorImageView still point to the replaced view.
            ViewGroup.LayoutParams lp = wholeContainer.getChildAt(FAIL_VIEW).getLayoutParams();
            wholeContainer.removeViewAt(FAIL_VIEW);
            wholeContainer.addView(failView, FAIL_VIEW, lp);
        } catch (Exception ex) {

        }
    }

    protected void setCustomEmptyView(View emptyView) {
        try {
            // Same as setCustomFailView, for the empty slot; emptyTextView and emptyImageView are
            // not updated.
            ViewGroup.LayoutParams lp = wholeContainer.getChildAt(EMPTY_VIEW).getLayoutParams();
            wholeContainer.removeViewAt(EMPTY_VIEW);
            wholeContainer.addView(emptyView, EMPTY_VIEW, lp);
        } catch (Exception ex) {

        }
    }

    /**
     * 设置progressView
     * 
     * @param successView
     * @param loadViewHeight
     */
    private void setProgress(View successView, int loadViewHeight) {
        // Runs only while progressView is null; a second initWholeView builds a new wholeContainer
        // but does not wrap it again until onDestroy clears progressView.
        if (progressView == null) {
            ViewGroup.LayoutParams params = successView.getLayoutParams();
            ViewParent vp = successView.getParent();
            FrameLayout progressWholeView = new FrameLayout(this);
            // 父view必须是ViewGroup
            ViewGroup vg = (ViewGroup) vp;
            int index = vg.indexOfChild(successView);
            vg.removeView(successView);
            // The FrameLayout takes the old params and index of successView, so it fills exactly
            // the space the container used to take.
            vg.addView(progressWholeView, index, params);
            progressWholeView.addView(successView);
            progressView = getLayoutInflater().inflate(R.layout.wellebex_fragment_proview, null);
            progressContainer = (LinearLayout) progressView.findViewById(R.id.wellebexLlContainer);
            // Added after successView, so a FrameLayout draws it on top of the content; its height
            // is the failViewHeight passed in.
            progressWholeView.addView(progressView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    loadViewHeight));
            vg.invalidate();
        }

    }

    /**
     * 开启progress
     */
    protected void startProgress() {
        try {
            // No-op before initWholeView or after onDestroy, because progressContainer is null
            // then.
            if (progressContainer != null) {
                progressContainer.setVisibility(View.VISIBLE);
                wholeContainer.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 结束progress
     */
    protected void endProgress() {
        try {
            if (progressContainer != null) {
                wholeContainer.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 通过状态信息来判断显示何种页面
     * 
     * @param statusCode
     *            状态码
     * @return
     */
    protected View setViewByStatus(int statusCode) {
        View returnView = null;
        try {
            // Codes 0 and 1 select content and fail; every other value, including negatives, shows
            // the empty view.
            if (statusCode == SUCCESS_VIEW) {
                wholeContainer.getChildAt(SUCCESS_VIEW).setVisibility(View.VISIBLE);
                wholeContainer.getChildAt(FAIL_VIEW).setVisibility(View.GONE);
                wholeContainer.getChildAt(EMPTY_VIEW).setVisibility(View.GONE);
            } else if (statusCode == FAIL_VIEW) {
                wholeContainer.getChildAt(FAIL_VIEW).setVisibility(View.VISIBLE);
                wholeContainer.getChildAt(SUCCESS_VIEW).setVisibility(View.GONE);
                wholeContainer.getChildAt(EMPTY_VIEW).setVisibility(View.GONE);
            } else {
                wholeContainer.getChildAt(EMPTY_VIEW).setVisibility(View.VISIBLE);
                wholeContainer.getChildAt(SUCCESS_VIEW).setVisibility(View.GONE);
                wholeContainer.getChildAt(FAIL_VIEW).setVisibility(View.GONE);
            }
            // getChildAt returns null for indexes outside 0 to 2, so e.g. code 5 shows the empty
            // view but returns null.
            returnView = wholeContainer.getChildAt(statusCode);
        } catch (Exception ex) {

        }
        return returnView;
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy; afterwards the progress methods do nothing and
        // setViewByStatus returns null.
        progressView = null;
        wholeContainer = null;
        progressContainer = null;
        super.onDestroy();
    }
}
