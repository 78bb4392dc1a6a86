package com.wellebex.wxapi;

import com.wellebex.pay.activity.WXPayBaseActivity;

/**
 * 微信支付结果页：微信SDK按包名打开 {包名}.wxapi.WXPayEntryActivity，处理见 WXPayBaseActivity
 */
public class WXPayEntryActivity extends WXPayBaseActivity {
}
