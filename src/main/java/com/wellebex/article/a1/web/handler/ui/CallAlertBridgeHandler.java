/*
 * Shows a light-themed dialog with one button when the page makes a bridge call, and answers the
 * page with "positive" only once that button is pressed. The request JSON is parsed into a
 * JsAlertEntity. Content is required. Without a title the dialog has none, and without a button
 * label it uses the platform's OK text. Everything runs inside one try block, so a failed
 * checkHosId, a failed parse or blank content ends in callBackFail with the exception's message,
 * and no dialog is shown.
 */
package com.wellebex.article.a1.web.handler.ui;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.article.a1.web.entity.request.JsAlertEntity;
import com.wellebex.article.a1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

public class CallAlertBridgeHandler extends BaseBridgeHandler {

    /**
     * Result string passed to callBackSuc when the user presses the button; it is the only reply a
     * successful alert sends.
     */
    private static final String JS_DIALOG_BTN_POSITIVE = "positive";

    public CallAlertBridgeHandler(CustomWebView mChild, WellebexBaseActivity mParent) {
        super(mChild, mParent);
    }

    @Override
    public void handler(final String data, final WellebexCallBackFunction function) {
        try {
            checkHosId(data, function);
            final JsAlertEntity jsAlertEntity = JSON.parseObject(data, JsAlertEntity.class);
            // If parsing yields null, this getter throws a NullPointerException, which the catch
            // also routes to callBackFail.
            if (Handler_String.isBlank(jsAlertEntity.getContent())) {
                throw new IllegalArgumentException("The Content Must Not Be None");
            }
            String okButton = mParent.getString(android.R.string.ok);
            if (!Handler_String.isBlank(jsAlertEntity.getOkButton())) {
                okButton = jsAlertEntity.getOkButton();
            }
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(mParent);
            dialogBuilder.theme(Theme.LIGHT);
            if (!Handler_String.isBlank(jsAlertEntity.getTitle())) {
                dialogBuilder.title(jsAlertEntity.getTitle());
            }
            dialogBuilder.content(jsAlertEntity.getContent());
            dialogBuilder.positiveText(okButton);
            dialogBuilder.positiveColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    callBackSuc(function, JS_DIALOG_BTN_POSITIVE);
                }
            });
            dialogBuilder.show();
        } catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }
}
