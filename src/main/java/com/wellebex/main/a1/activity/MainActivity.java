package com.wellebex.main.a1.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.EimgActionContants;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.event.VideoCloseFromUserMessageEvent;
import com.wellebex.bridge.event.VideoCloseMessageEvent;
import com.wellebex.bridge.listener.IBundleTitleViewListener;
import com.wellebex.bridge.manager.MessageManager;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.a1.config.BottomBarTabConfig;
import com.wellebex.main.a1.config.DynamicConfig;
import com.wellebex.main.a1.entity.config.BottomBarTabConfigEntity;
import com.wellebex.main.a1.entity.event.MessageSaveEvent;
import com.wellebex.main.a1.utils.JPushUtil;
import com.wellebex.main.a1.utils.MessageUtils;
import com.wellebex.main.a1.view.BottomBarTab;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactCallBack;
import com.wellebex.multimedia.callback.MultimediaSyncDataStatusObserve;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.RecentContactEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoOverTimeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatLocationEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.response.menu.UpgradeMsgRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.textview.CustomTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：main界面,多组界面切换
 */
public class MainActivity extends WellebexBaseActivity implements IUserStatusListener, IBundleTitleViewListener,MultimediaIMMessageCallBack,MultimediaIMOnlineStatusCallBack,Toolbar.OnMenuItemClickListener {

    /** 当前Fragment的下标key */
    private static final String CURRENT_POSITION = "currentPosition";
    private static final String IS_SHOW_TOOLBAR = "isShowToolBar";
    private static final String IS_CAN_SILDE = "isCanSlide";
    private static final String TOOLBAR_TITLE = "toolBarTitle";
    private static final String IS_SHOW_SEARCHBTN = "isShowSearchBtn";

    private static boolean openVideo;
    private static VideoInNoticeMessageEntity videoEntity;

    /** 当前选中的position */
    private int currentSelectedPosition;
    /** Fragment切换管理器 */
    private FragmentManager fragmentManager;

    /** 自定义BarTab布局 */
    @InjectView()
    private LinearLayout mainBarGroup;

    @InjectView
    private Toolbar wellebexToolBar;

    /** 全局搜索 */
    @InjectView
    private CustomTextView searchView;

    private NotificationManager notificationManager;

    private boolean isShowToolBar;
    private boolean isCanSlide;
    private boolean isShowSearchBtn;
    private int toolBarTitle;
    private BottomBarTab messageBadge;
    private List<Boolean> fragmentLoginPowerList;
    private List<String> fragmentClassList;

    private ActionMenuItemView toolbarMyDocBtn;
    private ActionMenuItemView toolbarScanBtn;

    /** 是否开通影像功能 */
    private boolean isEimg;
    /** 是否显示资料 */
    private boolean isShowMyDoc;

    /**
     * 是否开通YHGX功能，控制资料按钮的显示
     */
    private boolean isOpenYHGX;
    /** 消息列表未读消息保存,主要保存文本消息 */
    private List<MultimediaChatTextEntity> textMsgList;
    private List<MultimediaChatTipEntity> tipMsgList;
    /** 消息列表未读消息保存,主要保存图片消息 */
    private List<MultimediaChatPicEntity> picMsgList;
    /** 消息列表未读消息保存,主要保存音频消息 */
    private List<MultimediaChatAudioEntity> audioMsgList;
    /** 消息列表未读消息保存,主要保存表情消息 */
    private List<MultimediaChatEmojiEntity> emojiMsgList;
    private List<MultimediaChatLocationEntity> locationMsgList;
    /** 消息列表未读消息保存,主要保存自定义消息包括视频等消息 */
    private List<BaseCustomMessageEntity> customMsgList;

    private static final int GOAL_COUNT = 5;
    private long lastClickTime = 0;
    private int curClickTimes = 0;

    // 登录界面的返回
    private static final int LOGIN_REQUEST_CDOE = 1666;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_main_a1;
    }

    @Override
    protected void initLayout() {
        initToolBar();// 初始化Toolbar相关

        WellebexUserManager.getInstance().register(MainActivity.this);
        EventBus.getDefault().register(this);
        MultimediaIMManager.getInstance().registerMessageObserver(this);
        MultimediaIMManager.getInstance().registerOnlineStatusObserver(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        isOpenYHGX = SystemParamUtil.isParamOpen(SystemParamUtil.YHGX_STATUS);

        setBackAwayMode(BackAwayContants.Double);
        initBottomBarTabConfig();

        // IM login runs at start only for a real login when the manager reports it is needed.
        if (WellebexUserManager.isUserRealLogined() && MultimediaIMManager.getInstance().isNeedIMLogin()) {
            MultimediaIMManager.getInstance().loginIMServer(null);
        }

        // 从其他页面跳转到主页面，根据页面跳转到指定tab
        switchTabByIntent(getIntent());
        ///jpush用户点击消息直接跳转
        startActivityFromNotification();
    }

    /**
     * 初始化Toolbar
     */
    private void initToolBar() {
        setToolBar(wellebexToolBar);
        try {
            isEimg = getResources().getBoolean(R.bool.wellebex_app_eimg_switch);
            isShowMyDoc = getResources().getBoolean(R.bool.wellebex_app_my_doc_switch);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

        wellebexToolBar.setNavigationIcon(null);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_my_doc);
        toolbarMyDocBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarMyDocBtn);
        toolbarMyDocBtn.setVisibility(View.GONE);
        wellebexToolBar.setOnMenuItemClickListener(this);

        if (Ioc.getIoc().isDebug()) {
            wellebexToolBar.setOnClickListener(viewToDebugClickListener);
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)searchView.getLayoutParams();
        //如果开通影像功能，搜索框需要减小margin
        params.rightMargin = (int)getResources().getDimension(isEimg? R.dimen.wellebex_search_right_margin: R.dimen.wellebex_dimen_large_spacing);
        params.leftMargin = (int)getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
        searchView.setLayoutParams(params);

        searchView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                BaseJSONObject json = new BaseJSONObject();
                json.put("regType", 0);
                openNewActivity(SearchActionContants.ACTION_SEARCH_A1.val(), json);
                CustomHsAnalyticsManager.collectLog("HOME-SEARCH");
            }
        });
    }

    /**
     * 用户点击通知消息直接跳转
     */
    private void startActivityFromNotification() {
        Intent intent = getIntent();
        if (intent != null) {
            String scheme = intent.getStringExtra("scheme");
            if (!TextUtils.isEmpty(scheme)) {
                JPushUtil.startToOtherActivity(this, scheme);
            }
        }
    }

    /**
     * 处理未收消息
     */
    private void doSyncData() {
        // The observer is registered before checking the result; if sync has already completed the
        // list is fetched right away, otherwise it is fetched when onEvent fires.
        boolean syncCompleted = MultimediaIMManager.getInstance().observeSyncDataCompletedEvent(new MultimediaSyncDataStatusObserve() {
            @Override
            public void onEvent() {
                getRecentContactList();
            }
        });

        if (syncCompleted) {
            getRecentContactList();
        }
    }

    private void getRecentContactList() {
        MultimediaIMManager.getInstance().getRecentContactList(new MultimediaIMRecentContactCallBack() {
            @Override
            public void onGetRecentContact(List<RecentContactEntity> recentContactList) {
                if (!Handler_Verify.isListTNull(recentContactList)) {
                    List<BaseCustomMessageEntity> messageList;
                    for (RecentContactEntity recentContactEntity : recentContactList) {
                        List<String> uuIdList = new ArrayList<>();
                        uuIdList.add(recentContactEntity.getUuId());
                        messageList = MultimediaIMManager.getInstance().getMessageListByUuidList(uuIdList);
                        if (!Handler_Verify.isListTNull(messageList)) {
                            // messageList.get(0) is saved once per unread message, so a contact
                            // with 3 unread produces three saves of the same newest message. The
                            // read flag is always 0 here because the count is above 0 in both
                            // branches.
                            if (recentContactEntity.getUnReadCount() > 1) {
                                for (int i = 0; i < recentContactEntity.getUnReadCount(); i++) {
                                    MessageUtils.saveIMMessage(MainActivity.this, notificationManager, messageList.get(0), recentContactEntity.getUnReadCount() > 0 ? 0 : 1);
                                }
                            } else {
                                MessageUtils.saveIMMessage(MainActivity.this, notificationManager, messageList.get(0), recentContactEntity.getUnReadCount() > 0 ? 0 : 1);
                            }
                        }
                        // 清除同一个人未读消息
                        MultimediaIMManager.getInstance().clearUnreadCountByAccount(recentContactEntity.getContactId());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // 更新动态开关接口
        DynamicConfig dynamicConfig = new DynamicConfig(getApplicationContext());
        dynamicConfig.updateDynamicConfig();
        // 获取升级信息
        getUpgradeMsgHttp();
        // On Xiaomi devices the app's notifications are cleared on every resume.
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            clearAllNotification();
        }
        // 刷新消息列表小标
        refreshMessageBadge();
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchTabByIntent(intent);
    }

    /**
     * 根据跳转的传递消息，显示MainTab
     * @param intent
     */
    private void switchTabByIntent(Intent intent) {
        if (intent != null) {
            final MainTabEvent.MainTab mainTab = (MainTabEvent.MainTab) intent.getSerializableExtra(MainTabEvent.MainTab.class.getName());
            if (mainTab != null) {
                // 延时切换Tab
                wellebexToolBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchMainBarGroup(mainTab.getCode());
                    }
                }, 500);
            }
        }
    }

    /**
     * 获取升级信息
     */
    private void getUpgradeMsgHttp() {
        String curUpVersion = Handler_System.getAppVersionNumber();
        //pathType是渠道
        String pathType = Handler_System.getAppMetaData(R.string.wellebex_socialize_channel_label);
        MenuRequestManager.getUpgardeInfoRes(this, curUpVersion, pathType, true, new IHttpRequestListener<UpgradeMsgRes>() {
            @Override
            public void onSuccess(UpgradeMsgRes data, List<UpgradeMsgRes> dataList, String html) {
                if (data != null && !Handler_String.isBlank(data.getPath())) {
                    // getIsUp() is compared only after the null check, so a null value means the
                    // update is not forced.
                    boolean isFourceUpdate = data.getIsUp() != null && data.getIsUp() == 1;
                    if (!isFourceUpdate) {
                        String saveTime = SharedPreferencesUtil.getXmlStringData("upgradeTime");
                        String curTime = Handler_Time.getInstance().getYYYYMMDD();
                        // 当天已取消升级，则不再提示
                        if (saveTime.equalsIgnoreCase(curTime) && SharedPreferencesUtil.getXmlBooleanData("upgradeCancel"))
                            return;
                    }
                    openUpgradeActivity(data);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });
    }

    /**
     * 跳转到升级界面
     */
    private void openUpgradeActivity(UpgradeMsgRes data) {
        try {
            String verifyActivityAction = getPackageName() + getString(R.string.wellebex_app_upgrade_action);
            Intent intent = new Intent(verifyActivityAction);
            intent.setPackage(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("upgradeParcel", data);
            startActivity(intent);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex.getMessage());
        }
    }

    /**
     * 设置BarTab属性信息
     */
    private void initBottomBarTabConfig() {
        List<BottomBarTabConfigEntity> tabConfigs = BottomBarTabConfig.getBarTabConfig(this);
        if (!Handler_Verify.isListTNull(tabConfigs)) {
            int size = tabConfigs.size();
            // Tabs share the screen width evenly; 5 tabs on a 1080 px screen are 216 px each, and
            // the remainder is dropped by integer division.
            int tabWidth = PixValue.width() / size;
            fragmentClassList = new ArrayList<>();
            fragmentLoginPowerList = new ArrayList<>();
            // 加载Bar和设置属性
            for (int i = 0; i < size; i++) {
                BottomBarTabConfigEntity tmp = tabConfigs.get(i);
                // Tab 0 gives the defaults, and any tab marked selected overrides them; if several
                // are marked, the last one wins.
                if (i == 0 || tmp.isSelected()) {
                    toolBarTitle = tmp.getToolBarTitle();
                    isShowToolBar = tmp.isShowToolBar();
                    isCanSlide = tmp.isCanSlide();
                    isShowSearchBtn = tmp.isShowSearchBtn();
                    currentSelectedPosition = i;
                }
                fragmentClassList.add(i, tmp.getFragmentClass());
                fragmentLoginPowerList.add(i, tmp.isNeedLogined());

                BottomBarTab tab = new BottomBarTab(this, tmp.isNeedRedPoint());
                tab.setText(tmp.getTabName());
                tab.setDrawableResource(tmp.getTabLogo());
                tab.setWidth(tabWidth);

                BarTabClickListener listener = new BarTabClickListener(i, tmp);
                tab.setOnClickListener(listener);
                // The listener is kept as the tag so switchMainBarGroup can trigger it in code.
                tab.setTag(listener);// 主要主动调用

                mainBarGroup.addView(tab);
                // The badge tab is picked by the Message tab code, so that code must match its
                // index in the config.
                if (i == MainTabEvent.MainTab.Message.getCode()) {
                    messageBadge = tab;
                }
            }
            setSelectedBaseInfo();
            setSelectedTab(currentSelectedPosition);
        } else {
            Ioc.getIoc().getLogger().e("未设置BarTab信息");
        }
    }

    /**
     * Toolbar菜单点击
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.toolbarMyDocBtn) {
            openNewActivity(MessageActionContants.ACTION_MESSAGE_MYDOC_LIST_A1.val());
        } else if (menuItem.getItemId() == R.id.toolbarScanBtn) {
            openNewActivity(EimgActionContants.ACTION_EIMG_SCAN_A1.val());
        }
        return false;
    }

    /**
     * 设置Toolbar显示和标题信息
     */
    private void setSelectedBaseInfo() {
        if (isShowToolBar) {
            showToolbar();
        } else {
            hideToolBar();
        }
        setTitle(toolBarTitle);
    }

    /*
     * 选中指定tab
     */
    private void setSelectedTab(final int position) {
        int childCount = mainBarGroup.getChildCount();
        // Out-of-range positions are ignored. The search box shows only on tab 0.
        if (position >= 0 && position < childCount) {
            searchView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            for (int j = 0; j < childCount; j++) {
                if (j == position) {
                    mainBarGroup.getChildAt(j).setSelected(true);
                } else {
                    mainBarGroup.getChildAt(j).setSelected(false);
                }
            }
            // Errors from the fragment switch or menu update are caught so the tab highlight
            // already set stays in place.
            try {
                setSelectedFragment(position);
                setMenuVisible(position);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void setSelectedFragment(final int position) {
        // 通过标签获取改变位置的fragment
        String toFragmentTag = String.valueOf(position);
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        Fragment fragment = fragmentManager.findFragmentByTag(toFragmentTag);
        if (fragment == null) {
            try {
                // The fragment class name comes from the tab config for the same index; when it
                // cannot be created, fragment stays null and the selection is left unchanged.
                fragment = (Fragment) Class.forName(fragmentClassList.get(position)).newInstance();
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().e(ex);
            }
        }
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // 从一个Fragment切换到另外一个fragment
            if (position != currentSelectedPosition) {
                Fragment fromFragment = fragmentManager.findFragmentByTag(String.valueOf(currentSelectedPosition));
                fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);
                if (fromFragment != null) {
                    fragmentTransaction.hide(fromFragment);
                }
                if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {// 第一次加载，通过添加的方式
                    fragmentTransaction.add(R.id.mainContentFrame, fragment, toFragmentTag);
                }
            } else {
                // fragment重叠问题,隐藏当前位置之外的fragment,避免重叠
                List<Fragment> tmpFragmentList = fragmentManager.getFragments();
                if (!Handler_Verify.isListTNull(tmpFragmentList)) {
                    for (Fragment tmpFragment : tmpFragmentList) {
                        if (tmpFragment.getTag().equalsIgnoreCase(fragment.getTag())) {
                            fragmentTransaction.show(tmpFragment);
                        } else {
                            fragmentTransaction.hide(tmpFragment);
                        }
                    }
                } else if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.replace(R.id.mainContentFrame, fragment, toFragmentTag);
                }
            }

            // commitAllowingStateLoss lets the switch run after onSaveInstanceState, as with a
            // delayed tab switch; the position is updated only once a fragment exists.
            fragmentTransaction.commitAllowingStateLoss();
            currentSelectedPosition = position;
        }
    }

    /**
     * 控制toolbar是否显示menu
     */
    private void setMenuVisible(int position) {
        if (position == MainTabEvent.MainTab.Main.getCode() && isEimg) {
            // The scan menu is inflated only on first need, then reused; it shows only on the Main
            // tab when imaging is on.
            if (toolbarScanBtn == null) {
                wellebexToolBar.inflateMenu(R.menu.wellebex_menu_scan);
                toolbarScanBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarScanBtn);
            }
            toolbarScanBtn.setVisibility(View.VISIBLE);
            toolbarMyDocBtn.setVisibility(View.GONE);
        } else if (position == MainTabEvent.MainTab.Message.getCode() && isShowMyDoc) {
            // On the Message tab the document button also needs the YHGX switch.
            toolbarMyDocBtn.setVisibility(isOpenYHGX ? View.VISIBLE : View.GONE);
            if (toolbarScanBtn != null) {
                toolbarScanBtn.setVisibility(View.GONE);
            }
        } else {
            if (toolbarScanBtn != null) {
                toolbarScanBtn.setVisibility(View.GONE);
            }
            toolbarMyDocBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示当前标题
     */
    private void showToolbar() {
        wellebexToolBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏当前标题
     */
    private void hideToolBar() {
        wellebexToolBar.setVisibility(View.GONE);
    }

    /**
     * 切换不同的MainTab
     * index为MainTab的位置
     */
    private void switchMainBarGroup(int index) {
        int childCount = mainBarGroup.getChildCount();
        if (index >= 0 && index < childCount) {
            View childAt = mainBarGroup.getChildAt(index);
            Object tag = childAt.getTag();
            if (tag instanceof BarTabClickListener) {
                ((BarTabClickListener) tag).onClickEffective(childAt);
            } else {
                // 没有登录直接点击tab定位到其他位置
                childAt.performClick();
            }
        }
    }

    /**
     * Tab点击统计，按Tab上传对应的统计编码
     */
    private void collectMainTabLog(int index) {
        String bpCode = null;
        if (index == MainTabEvent.MainTab.Main.getCode()) {
            bpCode = "HOME";
        } else if (index == MainTabEvent.MainTab.Message.getCode()) {
            bpCode = "NEWS";
        } else if (index == MainTabEvent.MainTab.ServiceWindow.getCode()) { // 应用服务窗
            bpCode = "APPFWC";
        } else if (index == MainTabEvent.MainTab.ARCHIVE.getCode()) {
            bpCode = "JKDA";
        } else if (index == MainTabEvent.MainTab.PERSONAL.getCode()) {
            bpCode = "MINE";
        }
        CustomHsAnalyticsManager.collectLog(bpCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result of the login screen opened by a tab that needs login; the tapped position comes
        // back in the extra and is replayed as a click. -1 means the extra held no position.
        if (requestCode == LOGIN_REQUEST_CDOE && resultCode == RESULT_OK && intent != null && intent.hasExtra(CURRENT_POSITION)) {
            int clickPosition = intent.getIntExtra(CURRENT_POSITION, -1);
            if (clickPosition != -1) {
                // 模仿点击切换tab
                if (mainBarGroup != null//
                        && mainBarGroup.getChildAt(clickPosition) != null) {
                    mainBarGroup.getChildAt(clickPosition).performClick();
                }
            }
        }
    }

    @Override
    public TextView bundleTitleView() {
        return toolBarTitleView;
    }

    @Override
    public void onGetTextMessage(MultimediaChatTextEntity textEntity) {
        // 当前处于消息请求状态，该条新消息放置在消息队列
        if (MessageManager.getInstance().isRequestHttp()) {
            if (textMsgList == null) {
                textMsgList = new ArrayList<>();
            }
            textMsgList.add(textEntity);
        } else {
            saveMessage(textEntity);
        }
    }

    @Override
    public void onGetTipMessage(MultimediaChatTipEntity tipEntity) {
        // 当前处于消息请求状态，该条新消息放置在消息队列
        if (MessageManager.getInstance().isRequestHttp()) {
            if (tipMsgList == null) {
                tipMsgList = new ArrayList<>();
            }
            tipMsgList.add(tipEntity);
        } else {
            saveMessage(tipEntity);
        }
    }

    @Override
    public void onGetImageMessage(MultimediaChatPicEntity picEntity) {
        // 当前处于消息请求状态，该条新消息放置在消息队列
        if (MessageManager.getInstance().isRequestHttp()) {
            if (picMsgList == null) {
                picMsgList = new ArrayList<>();
            }
            picMsgList.add(picEntity);
        } else {
            saveMessage(picEntity);
        }
    }

    @Override
    public void onGetAudioMessage(MultimediaChatAudioEntity audioEntity) {
        // 当前处于消息请求状态，该条新消息放置在消息队列
        if (MessageManager.getInstance().isRequestHttp()) {
            if (audioMsgList == null) {
                audioMsgList = new ArrayList<>();
            }
            audioMsgList.add(audioEntity);
        } else {
            saveMessage(audioEntity);
        }
    }

    @Override
    public void onGetEmojiMessage(MultimediaChatEmojiEntity emojiEntity) {
        // 当前处于消息请求状态，该条新消息放置在消息队列
        if (MessageManager.getInstance().isRequestHttp()) {
            if (emojiMsgList == null) {
                emojiMsgList = new ArrayList<>();
            }
            emojiMsgList.add(emojiEntity);
        } else {
            saveMessage(emojiEntity);
        }
    }

    @Override
    public void onGetLocationMessage(MultimediaChatLocationEntity entity) {
        // 当前处于消息请求状态，该条新消息放置在消息队列
        if (MessageManager.getInstance().isRequestHttp()) {
            if (locationMsgList == null) {
                locationMsgList = new ArrayList<>();
            }
            locationMsgList.add(entity);
        } else {
            saveMessage(entity);
        }

    }

    @Override
    public void onGetCustomMessage(BaseCustomMessageEntity customMessage) {
        // 当前处于消息请求状态，该条新消息放置在消息队列
        if (MessageManager.getInstance().isRequestHttp()) {
            if (customMsgList == null) {
                customMsgList = new ArrayList<>();
            }
            customMsgList.add(customMessage);
        } else {
            saveMessage(customMessage);
        }
    }

    /**
     * 保存消息
     * 
     * @param customMessage
     */
    private void saveMessage(BaseCustomMessageEntity customMessage) {
        int isRead = 0;
        // 自己发送的消息标记为已读
        if (customMessage.getMessageSourceType() == MessageSourceType.RIGHT) {
            isRead = 1;
        }
        MessageUtils.saveIMMessage(this, notificationManager, customMessage, isRead);
    }

    /**
     * 刷新底部消息Tab的未读消息数
     */
    private void refreshMessageBadge() {
        if (messageBadge != null) {
            int count = MessageDataBaseUtil.countUnReadMessageNum();
            if (count > 0) {
                messageBadge.setRedPointVisible(true);
                // Single digits are padded with spaces; 10 to 99 are shown as is; 100 and above
                // use the "99+" style string.
                if (count < 10) {
                    messageBadge.setRedPointText(" " + count + " ");
                } else if (10 <= count && count < 100) {
                    messageBadge.setRedPointText(String.valueOf(count));
                } else {
                    messageBadge.setRedPointText(getString(R.string.wellebex_message_num_99_more));
                }

            } else {
                messageBadge.setRedPointVisible(false);
                messageBadge.setRedPointText("");
            }
        }
    }

    @Override
    public void onUserLogin() {
        MultimediaIMManager.getInstance().initObserveLoginSyncDataStatus();
        MultimediaIMManager.getInstance().registerMessageObserver(this);
        MultimediaIMManager.getInstance().registerOnlineStatusObserver(this);
        refreshMessageBadge();
        setSelectedTab(currentSelectedPosition);
    }

    @Override
    public void onUserLogout() {
        boolean needPower = true;
        try {
            // Falls back to treating the tab as login-only when the list is missing or the index
            // is invalid, so the user is moved back to tab 0.
            needPower = fragmentLoginPowerList.get(currentSelectedPosition);
        } catch (Exception ex) {
            needPower = true;
        }
        if (needPower && mainBarGroup.getChildCount() > 0) {
            // Going back to tab 0 happens before the IM observers are removed.
            mainBarGroup.getChildAt(0).performClick();
        }
        MultimediaIMManager.getInstance().unRegisterMessageObserver(this);
        MultimediaIMManager.getInstance().unRegisterOnlineStatusObserver(this);
        MultimediaIMManager.getInstance().logoutIMServer();
        refreshMessageBadge();
    }

    @Override
    public void onIMLogout() {
        // 当前存在在视频接听的页面则finish掉
        ActivityManager activityManager = ActivityManager.getActivityManager();
        String activityKey = getString(R.string.wellebex_multimedia_video_calling_activity);
        if (activityManager.isActivityExist(activityKey)) {
            activityManager.finish(activityKey);
        }
        // 发送视频关闭事件
        EventBus.getDefault().post(new VideoCloseMessageEvent());
        BridgeUtil.getUserLogoutHttp();
    }

    @Override
    public void onIMLogin() {
        doSyncData();
    }

    public void onEventMainThread(MessageSaveEvent event) {
        // 不在请求状态时，逐条处理缓存的消息
        if (!MessageManager.getInstance().isRequestHttp() && tipMsgList != null && tipMsgList.size() > 0) {
            // Handing the message back to onGetTipMessage re-queues it if a request started in
            // between; removal happens after the call, so index 0 is still the same entry.
            onGetTipMessage(tipMsgList.get(0));
            tipMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && textMsgList != null && textMsgList.size() > 0) {
            onGetTextMessage(textMsgList.get(0));
            textMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && picMsgList != null && picMsgList.size() > 0) {
            onGetImageMessage(picMsgList.get(0));
            picMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && audioMsgList != null && audioMsgList.size() > 0) {
            onGetAudioMessage(audioMsgList.get(0));
            audioMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && emojiMsgList != null && emojiMsgList.size() > 0) {
            onGetEmojiMessage(emojiMsgList.get(0));
            emojiMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && customMsgList != null && customMsgList.size() > 0) {
            // 视频邀请后紧跟挂断、拒绝、取消或超时消息时，直接丢弃该邀请消息
            if (customMsgList.size() > 1 && customMsgList.get(0) instanceof VideoInNoticeMessageEntity && (customMsgList.get(1) instanceof VideoFinishEntity || customMsgList.get(1) instanceof VideoBreakMessageEntity || customMsgList.get(1) instanceof VideoRefuseMessageEntity || customMsgList.get(1) instanceof VideoCancelMessageEntity
                    || customMsgList.get(1) instanceof VideoOverTimeMessageEntity)) {
                // Drop a video invitation when the very next queued custom message already ends
                // the call (finish, break, refuse, cancel or overtime), so no dead invite pops up;
                // the ending message is then handled and removed too. With queue [invite, refuse,
                // text] this leaves [text].
                customMsgList.remove(0);
                onGetCustomMessage(customMsgList.get(0));
                customMsgList.remove(0);
            } else {
                onGetCustomMessage(customMsgList.get(0));
                customMsgList.remove(0);
            }
        }
    }

    public void onEventMainThread(MessageRefreshEvent event) {
        // 改变小角标刷新消息
        if (event != null && (event.getType() == MessageRefreshTypeEnum.TYPE_BADGE || event.getType() == MessageRefreshTypeEnum.TYPE_ALL)) {
            refreshMessageBadge();
        }
    }

    public void onEventMainThread(MainTabEvent mainTabEvent) {
        if (mainTabEvent != null) {
            // 目标明确
            int tabIndex = mainTabEvent.getTabIndex();
            if (mainTabEvent.isGotoMainActivity()) {
                // finish其他界面
                ActivityManager.getActivityManager().only(getLocalClassName());
            }
            // 根据明确的目标来切换，而不是根据点击的事件的位置
            switchMainBarGroup(tabIndex);
        }
    }

    /**
     * 处理除了聊天界面之外的地方视频邀请消息
     * 
     * @param event
     */
    public void onEventMainThread(VideoInNoticeMessageEntity event) {
        if (event != null) {
            // The state is static so other screens can read the pending invite through isOpenVideo
            // and getVideoInNoticeMessageEntity; the dialog is shown only when the app is in
            // front.
            openVideo = true;
            videoEntity = event;

            if (!BridgeUtil.isBackground(this)) {
                MessageUtils.operationVideo(this, openVideo, videoEntity);
            }
        }
    }

    /**
     * 发送事件到这里，取消视频弹窗即可
     * 
     * @param event
     */
    public void onEventMainThread(VideoCloseMessageEvent event) {
        openVideo = false;
        videoEntity = null;
        if (!BridgeUtil.isBackground(this)) {
            MessageUtils.operationVideo(this, openVideo, videoEntity);
        }
    }

    /**
     * 用户关闭视频时的事件
     * 
     * @param event
     */
    public void onEventMainThread(VideoCloseFromUserMessageEvent event) {
        openVideo = false;
        videoEntity = null;
        // The state is always cleared; the dialog is refreshed only when the source is not 2.
        if (event != null && 2 != event.getSource()) {
            if (!BridgeUtil.isBackground(this)) {
                MessageUtils.operationVideo(this, openVideo, videoEntity);
            }
        }

    }

    public static boolean isOpenVideo() {
        return openVideo;
    }

    public static VideoInNoticeMessageEntity getVideoInNoticeMessageEntity() {
        return videoEntity;
    }

    // 公共方法初始化Bundle
    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores toolbar state and the tab from a saved bundle; missing keys fall back to tab 0
        // with the toolbar and search shown.
        int currentSelectedPositionTmp = savedInstanceState.getInt(CURRENT_POSITION, 0);
        isShowToolBar = savedInstanceState.getBoolean(IS_SHOW_TOOLBAR, true);
        isCanSlide = savedInstanceState.getBoolean(IS_CAN_SILDE, true);
        toolBarTitle = savedInstanceState.getInt(TOOLBAR_TITLE, 0);
        isShowSearchBtn = savedInstanceState.getBoolean(IS_SHOW_SEARCHBTN, true);
        setSelectedBaseInfo();
        setSelectedTab(currentSelectedPositionTmp);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match those read in initBundle.
        outState.putInt(CURRENT_POSITION, currentSelectedPosition);
        outState.putBoolean(IS_SHOW_TOOLBAR, isShowToolBar);
        outState.putBoolean(IS_CAN_SILDE, isCanSlide);
        outState.putInt(TOOLBAR_TITLE, toolBarTitle);
        outState.putBoolean(IS_SHOW_SEARCHBTN, isShowSearchBtn);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(MainActivity.this);
        MultimediaIMManager.getInstance().unRegisterMessageObserver(this);
        MultimediaIMManager.getInstance().unRegisterOnlineStatusObserver(this);
        EventBus.getDefault().unregister(this);
        clearAllNotification();
        super.onDestroy();
    }

    /**
     * 清除所有消息
     */
    private void clearAllNotification() {
        List<Integer> notificationList = MessageManager.getInstance().getNotificationIdList();
        if (notificationManager != null && !Handler_Verify.isListTNull(notificationList)) {
            for (Integer id : notificationList) {
                if (id != null)
                    notificationManager.cancel(id);
            }
        }
    }

    @Override
    public void finish() {
        // Leaves IM without clearing the stored user, unlike onUserLogout, which calls
        // logoutIMServer.
        MultimediaIMManager.getInstance().logoutIMServerWithOutClearUser();
        clearAllNotification();
        super.finish();
    }

    /**
     * 连续点击toolbar五次进入开发者模式
     */
    View.OnClickListener viewToDebugClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.wellebexToolBar) {
                long time = System.currentTimeMillis();
                long diff = time - lastClickTime;
                lastClickTime = time;
                // A tap counts as fast within 500 ms of the previous one; a slower tap, or a clock
                // going back, restarts the count at 1.
                if (diff > 0 && diff < 500)// 500为快速点击的间隔时间
                {
                    curClickTimes++;
                } else {
                    curClickTimes = 1;
                }
                // With GOAL_COUNT 5 a hint shows on taps 2 to 4, and tap 5 opens debug settings
                // and resets the count.
                if (curClickTimes >= GOAL_COUNT - 3 && curClickTimes < GOAL_COUNT) {
                    ToastUtil.showCustomToast(MainActivity.this, "再点" + (GOAL_COUNT - curClickTimes) + "次进入开发者模式");
                } else if (curClickTimes == GOAL_COUNT) {
                    curClickTimes = 1;
                    openNewActivity(MenuActionContants.ACTION_MENU_DEBUGSETTING_V1.val());
                }
            }
        }
    };

    /**
     * 自定义Tab监听
     */
    private class BarTabClickListener extends OnClickEffectiveListener {

        private int clickPosition;
        private BottomBarTabConfigEntity tabInfo;

        public BarTabClickListener(int position, BottomBarTabConfigEntity tabInfo) {
            this.clickPosition = position;
            this.tabInfo = tabInfo;
        }

        @Override
        public void onClickEffective(View v) {
            // 当前点击的位置和之前的选择的位置不一致。
            if (clickPosition != currentSelectedPosition) {
                // A tab that needs login opens the login screen instead and passes its position so
                // the switch can happen on return.
                if (tabInfo.isNeedLogined() && !WellebexUserManager.isUserRealLogined()) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put(CURRENT_POSITION, clickPosition);
                    openLoginActivityForResult(param, LOGIN_REQUEST_CDOE);
                } else {
                    toolBarTitle = tabInfo.getToolBarTitle();
                    isShowToolBar = tabInfo.isShowToolBar();
                    isCanSlide = tabInfo.isCanSlide();
                    isShowSearchBtn = tabInfo.isShowSearchBtn();
                    setSelectedBaseInfo();
                    setSelectedTab(clickPosition);
                    // The title click handler is removed on each switch so one set by a tab does
                    // not carry over.
                    toolBarTitleView.setOnClickListener(null);
                    // 点击不同Tab，收集日志
                    collectMainTabLog(clickPosition);
                }
            } else {
                Ioc.getIoc().getLogger().i("点击的是同一个Tab");
            }
        }
    }
}
