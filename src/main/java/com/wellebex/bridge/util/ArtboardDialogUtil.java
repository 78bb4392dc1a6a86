/*
 * Fetches popup configurations for a page code and shows each POPUPS-type item that has not been
 * seen before as an ArtboardDialog. The request goes through ScienceRequestManager. In the success
 * callback each item is turned into a key: the MD5 of its fastjson serialization. A stored boolean
 * under that key marks the item as seen, and seen items are skipped. The key is passed to the
 * dialog along with the item.
 */
package com.wellebex.bridge.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.dialog.ArtboardDialog;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.MD5;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ScienceRequestManager;
import com.wellebex.netbus.a1.response.science.SciencePopupsRes;

import java.util.List;

public class ArtboardDialogUtil {

    private ArtboardDialogUtil() {

    }

    /**
     * A null page code makes no request and shows nothing.
     */
    public static void showArtboardDialog(final Context context, BlPageCode blPageCode) {
        if (blPageCode != null) {
            final String code = blPageCode.getCode();
            ScienceRequestManager.getPopupsRes(context, code, new IHttpRequestListener<SciencePopupsRes>() {
                @Override
                public void onSuccess(SciencePopupsRes obj, List<SciencePopupsRes> list, String message) {
                    // A null or empty list, or a null context, shows nothing.
                    if (!Handler_Verify.isListTNull(list) && context != null) {
                        for (SciencePopupsRes popupsRes : list) {
                            String key;
                            boolean isExit = false;
                            try {
                                // The key depends on every serialized field, so any change in a
                                // popup's content gives a new key and an unseen state.
                                key = MD5.Md5(JSON.toJSONString(popupsRes));
                                isExit = SharedPreferencesUtil.getXmlBooleanData(key);
                            } catch (Exception e) {
                                // If hashing or the preference lookup throws, the page code
                                // becomes the key and isExit stays false.
                                key = code;
                            }

                            if (isExit || (!"POPUPS".equals(popupsRes.getShowType()))) {
                                continue;
                            }
                            // A failure while building or showing one dialog is logged, and the
                            // loop carries on with the next popup.
                            try {
                                ArtboardDialog artboardDialog = new ArtboardDialog(context, popupsRes, key);
                                artboardDialog.show();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Request failures are ignored and no dialog is shown.
                @Override
                public void onFail(String code, String message) {

                }
            });
        }
    }

    /**
     * 弹窗所在页面编码
     */
    public enum BlPageCode {

        /**
         * Each constant carries the hyphenated code string sent in the request, which differs from
         * the constant's own name.
         */
        HOME("HOME"),
        REG_HOS_LIST("REG-HOS-LIST"),
        REGTODAY_HOS_LIST("REGTODAY-HOS-LIST"),
        YUN_SECT_LIST("YUN-SECT-LIST"),
        HOS_DEPT_LIST("HOS-DEPT-LIST");
        private String code;

        BlPageCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
