/*
 * Shows a web page in a popup that cannot be cancelled, in one of two modes chosen by whether
 * clickListener is null. With no listener the dialog is view-only: its single button shows the
 * iknow_hint text, the close button is hidden and the web view gets a top margin. With a listener,
 * a close button appears, and the next button calls that listener first. Either button dismisses
 * the dialog.
 */
package com.wellebex.bridge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.PixValue;

/**
 * 惠商友信说明
 * <p>
 */
public class CreditIntroDialog extends Dialog {


    private final String url;
    private final View.OnClickListener clickListener;
    private CustomWebView webView;
    private View closeBtn;

    public CreditIntroDialog(@NonNull Context context, String url, View.OnClickListener clickListener) {
        super(context, R.style.WellebexStyleAlertDialog);
        this.url = url;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this.getContext(), R.layout.wellebex_dialog_credit_intro, null);
        setContentView(view);

        final TextView nextBtn = (TextView) this.findViewById(R.id.nextBtn);
        // A null listener means view-only mode; this one flag drives the button text, the close
        // button's visibility, the listener wiring and the web view margin below.
        boolean isOnlyShow = clickListener == null;
        nextBtn.setText(isOnlyShow ? R.string.wellebex_dialog_iknow_hint : R.string.wellebex_credit_start_use);
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setVisibility(isOnlyShow ? View.GONE : View.VISIBLE);

        OnClickEffectiveListener listener = new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The caller's listener receives the next button itself; the close button only
                // dismisses.
                if (view == nextBtn) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
                dismiss();
            }
        };
        if (!isOnlyShow) {  //只展示时关闭按钮已隐藏，无需监听
            closeBtn.setOnClickListener(listener);
        }
        nextBtn.setOnClickListener(listener);

        webView = (CustomWebView) this.findViewById(R.id.webView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        layoutParams.topMargin = this.getContext().getResources().getDimensionPixelSize(isOnlyShow ? R.dimen.wellebex_dimen_big_spacing : R.dimen.wellebex_dimen_no_spacing);
        webView.setLayoutParams(layoutParams);
        // Back presses and outside touches are ignored, so the buttons are the only way to close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        // Set Over_All Dialog Style
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = window.getAttributes();
        int padding = this.getContext().getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing);
        // Example: widthPixels 1080 and a 40 px spacing give 1080 - 80 = 1000 px wide; with
        // heightPixels 1920 the height is 0.86f * 1920 = 1651.2, truncated to 1651 px.
        lp.width = PixValue.m.widthPixels - padding * 2;
        int height = (int) (0.86f * PixValue.m.heightPixels);
        lp.height = height;
        // The page is loaded last, after the views and the window are configured.
        webView.loadNorUrl(url);
    }
}
