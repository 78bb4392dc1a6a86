package com.wellebex.wxapi;

import com.wellebex.pay.activity.WXPayBaseActivity;

/**
 * The screen the WeChat SDK opens with a pay result ({package}.wxapi.WXPayEntryActivity); WXPayBaseActivity handles it.
 */
public class WXPayEntryActivity extends WXPayBaseActivity {
}
