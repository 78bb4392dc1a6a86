/*
 * Shows a title, a body text and one closing button in a centred popup. Its height is a fraction
 * of the display height given by the caller, and its width is 80% of the display width. All text
 * comes from the constructor; onCreate sizes the window, binds the text and makes the button
 * dismiss the dialog.
 */
package com.wellebex.bridge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;

/**
 * 供应商和保险的弹出窗
 */
public class ProvideAndInsuredDialog extends Dialog {
    private String mTitle;
    private String mContent;
    private String mCancleText;
    private View mView;
    /**
     * Must be non-null, because it is unboxed when onCreate computes the height.
     */
    private Double mHeightPrecent;

    /**
     * 构造方法
     *
     * @param context       上下文
     * @param title         标题
     * @param content       内容
     * @param cancleText    取消显示文本
     * @param heightPrecent 窗口高度占屏幕的百分比
     **/

    public ProvideAndInsuredDialog(@NonNull Context context, String title, String content, String cancleText, Double heightPrecent) {
        super(context, R.style.WellebexStyleInsuredDialog);
        this.mTitle = title;
        this.mContent = content;
        this.mCancleText = cancleText;
        this.mHeightPrecent = heightPrecent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(getContext(), R.layout.wellebex_dialog_provider_and_insured, null);
        setContentView(mView);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        //设置AlertDialog灰色透明
        Window mWindow = this.getWindow();
        mWindow.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setGravity(Gravity.CENTER);
        WindowManager m = mWindow.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Example: heightPrecent 0.5 on a 1080 x 1920 display gives a window 960 px high and 864
        // px wide.
        lp.height = (int) (d.getHeight() * mHeightPrecent);
        lp.width = (int) (d.getWidth() * 0.8);

        mWindow.setAttributes(lp);
        /***************     文本绑定    ***************/
        TextView dialogProviderTV = (TextView) mView.findViewById(R.id.dialogProviderTitle);
        TextView dialogContentTextTV = (TextView) mView.findViewById(R.id.dialogContentText);
        TextView dialogCancelText = (TextView) mView.findViewById(R.id.dialogCancelText);
        // An empty title is set as "" and then hidden by setTitleViewVisible; empty content falls
        // back to a fixed placeholder text so the body is never blank.
        dialogProviderTV.setText(Handler_String.isEmpty(mTitle) ? "" : mTitle);
        dialogContentTextTV.setText(Handler_String.isEmpty(mContent) ? "暂无" : mContent);
        // The button text is set as given, with no fallback for an empty value.
        dialogCancelText.setText(mCancleText);
        setTitleViewVisible(dialogProviderTV);
        dialogCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断对话框当时是否是显示状态，只有对话框显示的状态执行关闭操作
                if (isShowing()) {
                    dismiss();//关闭对话框
                }
            }
        });
    }

    /**
     * 设置titleView可视
     */
    private void setTitleViewVisible(TextView dialogProviderTV) {
        // Uses the same emptiness check as the title binding, so a title set as "" never takes up
        // space.
        dialogProviderTV.setVisibility(Handler_String.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
    }
}
