/*
 * Receives WeChat SDK callbacks for a payment and turns them into a PayResultEvent on the default
 * EventBus. onCreate reads the stored trade number and app id from shared preferences, builds the
 * IWXAPI and passes it the launch intent, and onNewIntent does the same for any intent delivered
 * later. onResp acts only on pay responses: it maps the error code to success and cancel flags,
 * posts the event, clears both stored keys and finishes. Other response types leave the activity
 * open.
 */
package com.wellebex.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.pay.event.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayBaseActivity extends Activity
        implements IWXAPIEventHandler
{

    private String orderTrade;

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取公共数据
        orderTrade = SharedPreferencesUtil.getXmlStringData("xmlWeixinTrade");
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, SharedPreferencesUtil.getXmlStringData("xmlWeixinAppId"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent in step with the intent just passed to the
        // SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            boolean isPaySuccess = false;
            boolean isUserCancel = false;
            // Any error code other than OK or user cancel leaves both flags false, which reports a
            // failed payment.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    isPaySuccess = true;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    isUserCancel = true;
                    break;
                default:
                    break;
            }
            EventBus.getDefault().post(new PayResultEvent(orderTrade, isPaySuccess, isUserCancel));

            // 清除公共数据
            SharedPreferencesUtil.clearXmlDataByKey("xmlWeixinTrade");
            // Both keys are cleared only after the event is posted; the trade number was already
            // read in onCreate.
            SharedPreferencesUtil.clearXmlDataByKey("xmlWeixinAppId");
            finish();
        }
    }
}
