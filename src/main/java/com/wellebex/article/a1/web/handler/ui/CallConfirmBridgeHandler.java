/*
 * Shows a light-themed confirm dialog with two buttons when the page makes a bridge call, and
 * tells the page through callBackSuc which button was pressed, sending "positive" or "negative".
 * Content must be non-blank and the title is optional. Each button label falls back to the
 * platform's OK or Cancel string when the request leaves it empty. Validation and dialog building
 * share one try block, so any exception becomes a callBackFail carrying its message, and no dialog
 * is shown.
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

public class CallConfirmBridgeHandler extends BaseBridgeHandler {

    /**
     * These two values are the whole reply vocabulary, so the page tells OK from Cancel only by
     * comparing the result against them.
     */
    private static final String JS_DIALOG_BTN_POSITIVE = "positive";
    private static final String JS_DIALOG_BTN_NEGATIVE = "negative";

    public CallConfirmBridgeHandler(CustomWebView mChild, WellebexBaseActivity mParent) {
        super(mChild, mParent);
    }

    @Override
    public void handler(final String data, final WellebexCallBackFunction function) {
        try {
            checkHosId(data, function);
            final JsAlertEntity jsAlertEntity = JSON.parseObject(data, JsAlertEntity.class);
            if (Handler_String.isBlank(jsAlertEntity.getContent())) {
                throw new IllegalArgumentException("The Content Must Not Be None");
            }
            String okButton = mParent.getString(android.R.string.ok);
            String cancelButton = mParent.getString(android.R.string.cancel);
            // Each label is overridden on its own, so a request giving only cancelButton keeps the
            // default OK text, and the other way round.
            if (!Handler_String.isEmpty(jsAlertEntity.getOkButton())) {
                okButton = jsAlertEntity.getOkButton();
            }
            if (!Handler_String.isEmpty(jsAlertEntity.getCancelButton())) {
                cancelButton = jsAlertEntity.getCancelButton();
            }
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(mParent);
            dialogBuilder.theme(Theme.LIGHT);
            if (!Handler_String.isBlank(jsAlertEntity.getTitle())) {
                dialogBuilder.title(jsAlertEntity.getTitle());
            }
            dialogBuilder.content(jsAlertEntity.getContent());
            dialogBuilder.positiveText(okButton);
            dialogBuilder.negativeText(cancelButton);
            dialogBuilder.positiveColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            dialogBuilder.negativeColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_negative));
            // Both buttons report through callBackSuc, so the user's choice travels only in the
            // result string and never through callBackFail.
            dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    callBackSuc(function, JS_DIALOG_BTN_POSITIVE);
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    callBackSuc(function, JS_DIALOG_BTN_NEGATIVE);
                }
            });
            dialogBuilder.show();
        } catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }
}
