package com.wellebex.netease.manager;

import android.content.Context;
import android.util.Log;

import com.wellebex.abs.manager.IMManager;
import com.wellebex.nim.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class WellebexIMManager extends IMManager {

    @Override
    public void init(Context context) {
        // The SDK must be initialised before any service is fetched, so the parser registration
        // below depends on this call running first.
        NIMClient.init(context, null, null);
        // 注册自定义消息的解析器
        try {
            // The parser class name comes from a string resource and is created by reflection; any
            // failure to load, cast or instantiate it is logged and otherwise ignored, leaving custom messages
            // without a parser.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser((MsgAttachmentParser) Class.forName(context.getString(R.string.wellebex_im_custom_parser)).newInstance());
        } catch (Exception e) {
            Log.e("WellebexIMManager", "Failed to register custom attachment parser", e);
        }
    }
}
