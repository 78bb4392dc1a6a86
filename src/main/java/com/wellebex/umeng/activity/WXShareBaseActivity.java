/*
 * Hands each WeChat callback response to the inherited SDK handler, then always finishes so the
 * callback screen closes.
 */
package com.wellebex.umeng.activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXShareBaseActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
        if (null != baseResp) {
            int errCode = baseResp.errCode;
        }
        finish();
    }
}
