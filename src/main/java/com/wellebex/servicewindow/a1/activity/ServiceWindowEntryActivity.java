/*
 * Shows the service window screen for the hospital passed in the launching intent, and closes at
 * once if no hospital with an id arrives. initLayout reads that hospital, wires the intro link,
 * then starts two independent requests: one fills the message list and the other turns the menu
 * response into bottom-bar tabs. Tapping a tab either opens its single menu or drops down a popup
 * of its sub-menus, and both paths end in onMenuClick. Registration menus go through a district
 * picker started for a result, and onActivityResult carries the chosen district on to the
 * department picker; every other menu goes to ServiceWindowMenuItemOnClickListener with the
 * hospital's details. The hosListRes field is read by all of these steps.
 */
package com.wellebex.servicewindow.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MainRequestManager;
import com.wellebex.netbus.a1.request.ServicewindowRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowArticleListRes;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowArticlePageListRes;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowMenuRes;
import com.wellebex.servicewindow.a1.contants.ServiceWindowContants;
import com.wellebex.servicewindow.a1.entity.ServiceWindowBottomBarTabEntity;
import com.wellebex.servicewindow.a1.listener.ServiceWindowMenuItemOnClickListener;
import com.wellebex.servicewindow.a1.listener.ServiceWindowMessageItemListener;
import com.wellebex.servicewindow.a1.view.ServiceWindowBottomBarTab;
import com.wellebex.servicewindow.a1.viewholder.ServiceWindowMessageViewHolder;
import com.wellebex.servicewindow.a1.viewholder.ServiceWindowPopupWindowViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院服务窗:医院介绍入口、健康播报(文章)、底部菜单栏(每项一个菜单或一组子菜单)。
 * 参数:hosListRes 医院。挂号类菜单先选院区,再进分诊台选科室。
 */
public class ServiceWindowEntryActivity extends WellebexBaseActivity implements ServiceWindowMessageItemListener {

    /**
     * Request code that links the district picker's result back to onActivityResult; results with
     * any other code are ignored there.
     */
    private static final int REQUEST_SELECT_DISTRICT = 0x31;

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView serviceWindowHosIntroTv;
    @InjectView
    private ListView serviceWindowMessageLv;
    @InjectView
    private LinearLayout serviceWindowBottomBar;

    /**
     * Taken from the intent extra "hosListRes"; the methods below use it and its hosId without
     * null checks, relying on initLayout to finish the screen early otherwise.
     */
    private HosListRes hosListRes;
    /**
     * One entry per top-level menu, rebuilt from scratch on each menu response; showTabs draws the
     * bar from it.
     */
    private List<ServiceWindowBottomBarTabEntity> tabs = new ArrayList<ServiceWindowBottomBarTabEntity>();
    /**
     * The latest sub-menu dropdown, kept in a field so its item listener can dismiss it before
     * opening the chosen menu.
     */
    private PopupWindow menuPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_servicewindow_entry_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        Intent intent = getIntent();
        hosListRes = intent == null ? null : (HosListRes) intent.getParcelableExtra("hosListRes");
        // A null intent, a missing extra or a hospital without an id all end the screen before any
        // request is sent.
        if (hosListRes == null || hosListRes.getHosId() == null) {
            finish();
            return;
        }
        setTitle(hosListRes.getName());
        serviceWindowHosIntroTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the hospital info screen by its action, passing only the hospital id.
                BaseJSONObject param = new BaseJSONObject();
                param.put("hosId", hosListRes.getHosId());
                openNewActivity(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_HOSINFO_A1.val(), param);
            }
        });
        // The two loads do not wait on each other, and a failure in either one only shows a toast.
        loadMessages();
        loadMenus();
    }

    /**
     * 健康播报:第一篇为头条,其余为列表
     */
    private void loadMessages() {
        ServicewindowRequestManager.getMessageListRes(this, hosListRes.getHosId(), new IHttpRequestListener<ServiceWindowArticlePageListRes>() {
            @Override
            public void onSuccess(ServiceWindowArticlePageListRes data, List<ServiceWindowArticlePageListRes> dataList, String json) {
                // A missing or empty article list hides the list view instead of showing an empty
                // list.
                if (data == null || Handler_Verify.isListTNull(data.getList())) {
                    serviceWindowMessageLv.setVisibility(View.GONE);
                    return;
                }
                serviceWindowMessageLv.setVisibility(View.VISIBLE);
                ListViewDataAdapter<List<ServiceWindowArticleListRes>> adapter = new ListViewDataAdapter<List<ServiceWindowArticleListRes>>();
                adapter.setViewHolderCreator(new ViewHolderCreator<List<ServiceWindowArticleListRes>>() {
                    @Override
                    public ViewHolderBase<List<ServiceWindowArticleListRes>> createViewHolder(int position) {
                        return new ServiceWindowMessageViewHolder(ServiceWindowEntryActivity.this, ServiceWindowEntryActivity.this);
                    }
                });
                // The whole article list is wrapped as a single row, so the adapter holds one item
                // and one view holder draws every article; five articles give rows = [[a1, a2, a3,
                // a4, a5]].
                List<List<ServiceWindowArticleListRes>> rows = new ArrayList<List<ServiceWindowArticleListRes>>();
                rows.add(data.getList());
                adapter.addDataList(rows);
                serviceWindowMessageLv.setAdapter(adapter);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ToastUtil.showCustomToast(ServiceWindowEntryActivity.this, errMsg);
            }
        });
    }

    /**
     * 底部菜单:每个顶层菜单一个Tab,子菜单在点击Tab时弹出
     */
    private void loadMenus() {
        MainRequestManager.getServiceWindowMenuRes(this, hosListRes.getHosId(), new IHttpRequestListener<ServiceWindowMenuRes>() {
            @Override
            public void onSuccess(ServiceWindowMenuRes data, List<ServiceWindowMenuRes> dataList, String json) {
                // Clearing first keeps a repeated response from adding duplicate tabs.
                tabs.clear();
                // The menus are read from dataList, not data; a null dataList leaves tabs empty,
                // and showTabs then hides the bar.
                if (dataList != null) {
                    for (ServiceWindowMenuRes menu : dataList) {
                        ServiceWindowBottomBarTabEntity tab = new ServiceWindowBottomBarTabEntity();
                        tab.setTabName(menu.getTitle());
                        tab.setTabCode(menu.getMenuId());
                        List<ServiceWindowMenuRes> menuList = new ArrayList<ServiceWindowMenuRes>();
                        // A top menu without sub-menus becomes a one-item list holding itself, so
                        // its tab opens it directly; a menu with three sub-menus gets a three-item
                        // list, and the top menu itself is not offered, only its children.
                        if (Handler_Verify.isListTNull(menu.getSubMenus())) {
                            menuList.add(menu);
                        } else {
                            menuList.addAll(menu.getSubMenus());
                        }
                        tab.setMenuList(menuList);
                        tabs.add(tab);
                    }
                }
                showTabs();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ToastUtil.showCustomToast(ServiceWindowEntryActivity.this, errMsg);
            }
        });
    }

    private void showTabs() {
        // Removing the old views first lets this run again without stacking duplicate tabs.
        serviceWindowBottomBar.removeAllViews();
        serviceWindowBottomBar.setVisibility(tabs.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < tabs.size(); i++) {
            final ServiceWindowBottomBarTabEntity tab = tabs.get(i);
            final ServiceWindowBottomBarTab tabView = new ServiceWindowBottomBarTab(this, i);
            tabView.setText(tab.getTabName());
            // 只有一个菜单的Tab直接打开,不显示弹出标志
            if (tab.getMenuList().size() == 1) {
                tabView.setMenuGone();
            }
            // Width 0 with weight 1 shares the bar evenly, so four tabs each get a quarter of its
            // width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            tabView.setLayoutParams(lp);
            tabView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The same size check as the indicator above, made at click time against the
                    // tab's list.
                    if (tab.getMenuList().size() == 1) {
                        onMenuClick(tab.getMenuList().get(0));
                    } else {
                        showMenuPopup(tabView, tab.getMenuList());
                    }
                }
            });
            serviceWindowBottomBar.addView(tabView);
        }
    }

    private void showMenuPopup(View anchor, final List<ServiceWindowMenuRes> menus) {
        ListView listView = new ListView(this);
        ListViewDataAdapter<ServiceWindowMenuRes> adapter = new ListViewDataAdapter<ServiceWindowMenuRes>();
        adapter.setViewHolderCreator(new ViewHolderCreator<ServiceWindowMenuRes>() {
            @Override
            public ViewHolderBase<ServiceWindowMenuRes> createViewHolder(int position) {
                return new ServiceWindowPopupWindowViewHolder(menus.size());
            }
        });
        adapter.addDataList(menus);
        listView.setAdapter(adapter);
        // The popup takes the tab's width once the tab has been laid out; before layout the width
        // is 0 and it wraps its content instead. The true flag makes it focusable, so together
        // with the background set below, a touch outside closes it.
        menuPopupWindow = new PopupWindow(listView, anchor.getWidth() > 0 ? anchor.getWidth() : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        menuPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.wellebex_user_info_bg));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first so the dropdown does not stay over the screen that onMenuClick
                // may open.
                menuPopupWindow.dismiss();
                onMenuClick(menus.get(position));
            }
        });
        menuPopupWindow.showAsDropDown(anchor);
    }

    /**
     * 挂号菜单(预约挂号、当日挂号)先选院区;其余按菜单配置打开
     */
    private void onMenuClick(ServiceWindowMenuRes menu) {
        String appCode = menu.getAppCode();
        // Both conditions must hold: link type "1" and an app code equal to one of the two
        // registration code resources. Any other menu, even one with the same code, falls through
        // to the generic handler below.
        if ("1".equals(menu.getLinkType()) && (getString(R.string.wellebex_navi_yygh_code).equals(appCode)
                || getString(R.string.wellebex_navi_drgh_code).equals(appCode))) {
            Intent intent = new Intent(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_DIST_SELECT_A1.val());
            // Restricts the implicit action intent to this app's package, so only one of its own
            // activities can answer.
            intent.setPackage(getPackageName());
            intent.putExtra("hosId", hosListRes.getHosId());
            intent.putExtra("hosName", hosListRes.getName());
            // onActivityResult reads the app code from the result data, not from this intent, so
            // the picker has to return it in its result.
            intent.putExtra(ServiceWindowContants.BUNDLE_DATA_SERVICE_WINDOW_APP_CODE, appCode);
            // The hospital's int flag becomes a boolean, and only the value 1 gives true.
            intent.putExtra(ServiceWindowContants.BUNDLE_DATA_SERVICE_WINDOW_NEEDGETDEPTSBYDISTRICT,
                    hosListRes.getIsNeedGetDeptsByDistrict() == 1);
            startActivityForResult(intent, REQUEST_SELECT_DISTRICT);
            // Returning here keeps registration menus out of the generic handler.
            return;
        }
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosListRes.getHosId());
        param.put("hosName", hosListRes.getName());
        param.put("hosAddr", hosListRes.getAddr());
        param.put("hosLongitude", hosListRes.getLongitude());
        param.put("hosLatitude", hosListRes.getLatitude());
        // Besides the separate fields, the whole hospital object is passed under "hosListRes".
        param.put("hosListRes", hosListRes);
        // A new listener is made for each click from the menu's app code, link type, link and
        // title, and it is run at once with the hospital parameters.
        new ServiceWindowMenuItemOnClickListener(this, appCode, menu.getLinkType(), menu.getLink(), menu.getTitle()).onClick(param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code or a result without data does nothing.
        if (requestCode == REQUEST_SELECT_DISTRICT && resultCode == RESULT_OK && data != null) {
            HosDistrictRes district = data.getParcelableExtra("hosDistRes");
            String appCode = data.getStringExtra(ServiceWindowContants.BUNDLE_DATA_SERVICE_WINDOW_APP_CODE);
            // Without a district there is nothing to pass on, so no screen opens.
            if (district == null) {
                return;
            }
            // 选了院区后进入分诊台选科室
            BaseJSONObject param = new BaseJSONObject();
            param.put("hosId", hosListRes.getHosId());
            param.put("hosDistId", district.getHosDistId());
            // regType is 1 only when the returned app code equals wellebex_navi_drgh_code; the
            // other registration code or a missing app code gives 0.
            param.put("regType", getString(R.string.wellebex_navi_drgh_code).equals(appCode) ? 1 : 0);
            param.put("hosName", hosListRes.getName());
            param.put("branchHosTitle", district.getHosDistName());
            // Opens the department picker for the chosen hospital and district.
            openNewActivity(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_OFFICE_SELECT_A1.val(), param);
        }
    }

    @Override
    public void onClickH5Url(Long archiveId, String title, String link) {
        // A blank link does nothing, so an article without a URL cannot be opened.
        if (Handler_String.isBlank(link)) {
            return;
        }
        BaseJSONObject param = new BaseJSONObject();
        param.put("articlelId", archiveId);
        param.put("articleTitle", title);
        param.put("articlelUrl", link);
        // Opens the article screen with the article's id, title and URL.
        openNewActivity(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), param);
    }
}
