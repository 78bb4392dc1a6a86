/*
 * Routes a tap on a service-window menu item to a screen, chosen by linkType. A linkType of "2"
 * opens the link as an article page, a linkType of "1" opens the page configured for appCode, and
 * any other value does nothing. In both branches, ServiceWindowActionConfig says whether appCode
 * needs a login, and the login screen opens instead when the user is not really logged in.
 * Configured actions are prefixed with the application's package name. When no action is
 * configured, the code falls back to the A1 article module. All state comes from the constructors,
 * and onClick only reads it.
 */
package com.wellebex.servicewindow.a1.listener;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.servicewindow.a1.config.ServiceWindowActionConfig;

/**
 * @function 菜单显示转向监听类
 */
public class ServiceWindowMenuItemOnClickListener {

    /**
     * Key for both ServiceWindowActionConfig lookups (login requirement and navigation action).
     * When it is blank, the web branch skips both lookups, and the app branch never runs.
     */
    private String appCode;
    /**
     * 1 表示微应用；2 表示网页
     */
    private String linkType;

    /**
     * URL passed on as the article address in the web branch, which only runs when this is
     * non-blank.
     */
    private String link;
    private String title;

    private WellebexBaseActivity context;

    /**
     * With only this constructor, linkType stays null, so onClick returns at once.
     */
    public ServiceWindowMenuItemOnClickListener(WellebexBaseActivity context) {
        this.context = context;
    }

    public ServiceWindowMenuItemOnClickListener(WellebexBaseActivity context, String appCode, String linkType, String link, String title) {
        this(context);
        this.appCode = appCode;
        this.linkType = linkType;
        this.link = link;
        this.title = title;
    }

    /**
     * param is handed to openNewActivity, and in the article paths it first receives the title and
     * link keys, so it must be non-null on those paths.
     */
    public void onClick(BaseJSONObject param) {
        // Checked first so that the equals calls below cannot throw on a null linkType.
        if (linkType == null) {
            return;
        }
        if (linkType.equals("2") && (!Handler_String.isBlank(link))) {
            //是否需要登录
            boolean isNaviNeedPowe = false;
            String pageAction = null;
            // With a blank appCode the login flag stays false, so a plain web link opens even for
            // a user who is not logged in.
            if (!Handler_String.isBlank(appCode)) {
                isNaviNeedPowe = ServiceWindowActionConfig.getInstance().isNaviNeedPower(appCode);
            }
            if (isNaviNeedPowe && !WellebexUserManager.isUserRealLogined()) {
                context.openLoginActivity();
            } else {
                // Here getNaviAction is called with false, while the app branch passes true.
                if (!Handler_String.isBlank(appCode)) {
                    pageAction = ServiceWindowActionConfig.getInstance().getNaviAction(appCode, false);
                }
                if (Handler_String.isBlank(pageAction)) {
                    pageAction = ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val();
                } else {
                    // A stored action is appended to the package name without any separator, for
                    // example "com.example" plus ".web" gives "com.example.web".
                    pageAction = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(pageAction).toString();
                }
                // The link travels under the key "articlelUrl", spelled exactly so.
                param.put("articleTitle", title);
                param.put("articlelUrl", link);
                context.openNewActivity(pageAction, param);
            }
        } else if (linkType.equals("1") && (!Handler_String.isBlank(appCode))) {
            /**
             * 根据appCode 判断是否需要登录
             */
            if (ServiceWindowActionConfig.getInstance().isNaviNeedPower(appCode)) {
                if (!WellebexUserManager.isUserRealLogined()) {
                    context.openLoginActivity();
                } else {
                    // This block is the logged-in case. It opens the same pages as the no-login
                    // branch below, so a change to one block usually needs the same change in the
                    // other.
                    String action = ServiceWindowActionConfig.getInstance().getNaviAction(appCode, true);
                    if (!Handler_String.isBlank(action)) {
                        action = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(action).toString();
                        context.openNewActivity(action, param);
                    } else {
                        //跳入建设中页面
                        String pageAction = ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val();
                        param.put("articleTitle", title);
                        // No page is configured, so the generic article page opens with the
                        // literal "Developing" as its URL.
                        param.put("articlelUrl", "Developing");
                        // If the string resource lookup fails, the error is swallowed and the page
                        // opens without articleFragment.
                        try {
                            String articleFragment = context.getString(R.string.wellebex_app_developing_fragment);
                            param.put("articleFragment", articleFragment);
                        } catch (Exception ex) {
                        }
                        context.openNewActivity(pageAction, param);
                    }
                }
            } else {
                // No login is required for this appCode. The action is resolved exactly as in the
                // logged-in case above.
                String action = ServiceWindowActionConfig.getInstance().getNaviAction(appCode, true);
                if (!Handler_String.isBlank(action)) {
                    action = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(action).toString();
                    context.openNewActivity(action, param);
                } else {
                    //跳入建设中页面
                    String pageAction = ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val();
                    param.put("articleTitle", title);
                    param.put("articlelUrl", "Developing");
                    try {
                        String articleFragment = context.getString(R.string.wellebex_app_developing_fragment);
                        param.put("articleFragment", articleFragment);
                    } catch (Exception ex) {
                    }
                    context.openNewActivity(pageAction, param);
                }
            }
        }
    }
}
