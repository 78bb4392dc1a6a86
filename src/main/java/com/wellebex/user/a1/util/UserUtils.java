/*
 * Logs the current user into the instant-messaging service: it fetches the user's IM account and
 * token from the server, then passes them to the multimedia IM manager. A progress dialog on the
 * given activity is hidden on every exit, and a successful login posts a refresh of all message
 * views over EventBus.
 */
package com.wellebex.user.a1.util;

import android.text.TextUtils;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.multimedia.callback.MultimediaIMLoginCallback;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserIMRequestManager;
import com.wellebex.netbus.v1.response.user.UserIMAccountRes;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserUtils {

    /**
     * 登陆获取Im账号.
     *
     * @param progressing 是否正在获取中
     */
    public static void loginIMAccount(final boolean progressing, final WellebexBaseActivity context) {

        // When the caller says a request is already running, its dialog is reused; it is still
        // hidden at the end either way.
        if (!progressing) {
            context.showProgressDialog(context);
        }

        // A missing user id falls back to "0", so usId 0 is sent; a non-numeric id makes
        // Long.parseLong throw NumberFormatException.
        Long usId = Long.parseLong(WellebexUserManager.getInstance().getUsId() == null ? "0"
                : WellebexUserManager.getInstance().getUsId());

        // The request uses the application context; the activity serves only for the dialog and
        // toasts.
        UserIMRequestManager.getUserIMAccountRes(Ioc.getIoc().getApplication().getApplicationContext(), usId, null, "U", new IHttpRequestListener<UserIMAccountRes>() {
            @Override
            public void onSuccess(UserIMAccountRes data, List<UserIMAccountRes> dataList, String html) {

                // Without both an account id and a token there is nothing to log in with, so the
                // chain ends after hiding the dialog.
                if (data == null || TextUtils.isEmpty(data.getAccid()) || TextUtils.isEmpty(data.getToken())) {
                    context.cancelProgressDialog();
                    return;
                }

                MultimediaIMManager.getInstance().loginIMServer(data.getAccid(), data.getToken(), new MultimediaIMLoginCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String errMsg) {
                        context.cancelProgressDialog();
                        if (isSuccess) {
                            EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
                        } else {
                            ToastUtil.showCustomToast(context, errMsg);
                        }
                    }
                });

            }

            @Override
            public void onFail(String kind, String errMsg) {
                // A failed account request only hides the dialog, with no toast.
                context.cancelProgressDialog();
            }
        });
    }
}
