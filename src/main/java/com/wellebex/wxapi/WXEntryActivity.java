package com.wellebex.wxapi;

import com.wellebex.umeng.activity.WXShareBaseActivity;

/**
 * The screen WeChat calls back after a share; WeChat finds it by this name under the app's package.
 */
public class WXEntryActivity extends WXShareBaseActivity {
}
