/*
 * Shows a centred popup with a transparent background, built from one SciencePopupsRes. It is
 * either a text card or a square image card, chosen once in the constructor by whether the image
 * URL is empty. onCreate inflates the matching layout, binds the data, gives the buttons one
 * shared click handler and sizes the window from 72% of the screen width. Every button click ends
 * in dismiss, which Dialog.cancel also runs for back presses and outside touches; dismiss writes
 * true under locationKey in shared preferences.
 */
package com.wellebex.bridge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.a1.response.science.SciencePopupsRes;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 重要品牌弹窗
 * <p>
 * 该弹窗背景透明，所有监听事件在内部实现。
 * 但注意内部与图片相关的View容器默认长宽不能均设置为wrap_content，否则导致网络图片加载异步性问题造成window不能定位在屏幕中心的问题。
 * 均为定长或match_parent或者其中至少一个是定长。
 * <p>
 */
public class ArtboardDialog extends Dialog {

    /**
     * 弹窗类型
     */
    public enum ArtboardType {TEXT, IMAGE}

    /**
     * Fixed at construction; both the layout choice and the binding branch in onCreate read it, so
     * the kind of popup cannot change after the dialog is created.
     */
    private final ArtboardType artboardType;
    private final SciencePopupsRes artboardData;
    private final String locationKey;

    public ArtboardDialog(@NonNull Context context, SciencePopupsRes artboardData, String locationKey) {
        super(context, R.style.WellebexStyleAlertDialog);
        // artboardData must be non-null here; a null or empty image URL gives TEXT, and any other
        // value gives IMAGE.
        this.artboardType = TextUtils.isEmpty(artboardData.getImgUrl()) ? ArtboardType.TEXT : ArtboardType.IMAGE;
        this.artboardData = artboardData;
        this.locationKey = locationKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int contentViewId = R.layout.wellebex_dialog_artboard_image_a1;
        if (artboardType == ArtboardType.TEXT) {
            contentViewId = R.layout.wellebex_dialog_artboard_text_a1;
        }
        View view = getLayoutInflater().inflate(contentViewId, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Example: with widthPixels 1080, 0.72f * 1080 = 777.6, which is truncated to 777 px; the
        // image size below is derived from this same value.
        final int dialogWidth = (int) (0.72f * PixValue.m.widthPixels);
        final String toLink = artboardData.getToLink();
        // Only the go-see button starts the article activity, passing toLink under the
        // "articlelUrl" extra; the cancel and close buttons reach dismiss alone.
        final OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (view.getId() == R.id.gotoSeeBtn) {
                    Intent intent = new Intent(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val());
                    intent.putExtra("articlelUrl", toLink);
                    getContext().startActivity(intent);
                }
                dismiss();
            }
        };

        if (artboardType == ArtboardType.TEXT) {    //文字弹窗
            String title = artboardData.getPuName();
            TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
            TextView dialogContent = (TextView) view.findViewById(R.id.dialogContent);
            TextView dialogCancel = (TextView) view.findViewById(R.id.dialogCancel);
            TextView gotoSeeBtn = (TextView) view.findViewById(R.id.gotoSeeBtn);
            View buttonDividerLine = view.findViewById(R.id.buttonDividerLine);
            dialogCancel.setOnClickListener(clickListener);
            gotoSeeBtn.setOnClickListener(clickListener);
            // An empty title is removed with GONE so it takes no space instead of leaving a blank
            // line.
            dialogTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            dialogTitle.setText(title);
            dialogContent.setText(artboardData.getShowTxt());
            // Without a link there is nothing to open, so the go button and its divider are hidden
            // and the remaining button shows the iknow_hint text instead of the cancel text.
            if (TextUtils.isEmpty(toLink)) {
                gotoSeeBtn.setVisibility(View.GONE);
                buttonDividerLine.setVisibility(View.GONE);
                dialogCancel.setText(R.string.wellebex_dialog_iknow_hint);
            } else {
                gotoSeeBtn.setVisibility(View.VISIBLE);
                buttonDividerLine.setVisibility(View.VISIBLE);
                dialogCancel.setText(R.string.wellebex_dialog_cancel);
            }
        } else {    //图片弹窗
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Example: a dialogWidth of 777 minus a 30 px spacing gives a 747 px square, fixed
            // before loading so the window size does not depend on when the image arrives.
            int imageSize = dialogWidth - getContext().getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_chat_middle_spacing);
            params.width = imageSize;
            params.height = imageSize;
            imageView.setLayoutParams(params);  // 此处固定长款的原因见类注释
            View closeBtn = view.findViewById(R.id.closeBtn);
            View gotoSeeBtn = view.findViewById(R.id.gotoSeeBtn);
            closeBtn.setOnClickListener(clickListener);
            gotoSeeBtn.setOnClickListener(clickListener);
            if (TextUtils.isEmpty(toLink)) {
                gotoSeeBtn.setVisibility(View.GONE);
            } else {
                gotoSeeBtn.setVisibility(View.VISIBLE);
            }
            // The image loads asynchronously, with display options that ImageUtils builds from a
            // colour resource.
            ImageLoader.getInstance().displayImage(artboardData.getImgUrl(), imageView, ImageUtils.createDisplayImageOptions(R.color.wellebex_app_color_26_black));
        }
        /**设置弹窗背景透明*/
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        // Colour 0 is fully transparent, so only the inflated layout's own backgrounds show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = dialogWidth;
    }

    /**
     * Runs on every close path, including button clicks, so the preference write follows any
     * close; any exception from the write is dropped and closing still completes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        try {
            SharedPreferencesUtil.setData(locationKey, true);
        } catch (Exception e) {
        }
    }

}
