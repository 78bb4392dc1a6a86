/*
 * Shows a captcha dialog over this activity for the request whose URL arrives in the Intent.
 * initLayout reads that URL and the captcha type, builds the dialog once, shows it and loads a GIF
 * captcha. Confirm is enabled only while the input holds non-blank text; confirming sends the
 * trimmed code with the stored URL and type, closing the activity on success and loading a fresh
 * image with an error toast on failure. Cancel, finish and onDestroy all dismiss the dialog before
 * the activity goes away.
 */
package com.wellebex.bridge.activity.a1;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.enums.UserImageCodeEnum;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.user.UserImageCodeRes;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.io.ByteArrayInputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 功能描述：验证码界面 处理事件
 */
public class ImageVerificationActivity extends WellebexBaseActivity {

  private ImageView interceptIvImage;// 验证码图片
  private EditText interceptEtImage;// 验证码输入
  /**
   * Passed to the verification request along with the typed code.
   */
  private String interceptUrl;// 验证码被拦截前的接口地址

  private MaterialDialog dialog;
  private View positiveAction;
  /**
   * Defaults to the common captcha; the Intent can switch it to the login captcha, and the same
   * value is used both to fetch and to check the code.
   */
  private UserImageCodeEnum imageCodeEnum = UserImageCodeEnum.CommonImage;

  @Override
  protected int getLayoutId() {
    return R.layout.wellebex_activity_intercept_image_a1;
  }

  @Override
  protected void initLayout() {
    Intent intent = this.getIntent();
    if (intent != null) {
      interceptUrl = intent.getStringExtra("VerifyErrorKeyUrl");
      String type = intent.getStringExtra("VerifyErrorKeyType");
      // 登录接口的校验使用登录图片验证码
      if ("VerifyErrorValLogin".equals(type)) {
        imageCodeEnum = UserImageCodeEnum.LoginImage;
      }
    }
    if (dialog == null) {
      // autoDismiss(false) keeps the dialog open after a button press, so a failed check can
      // reload the image while the dialog stays up; cancelable(false) leaves the cancel button as
      // the way to close it.
      dialog =
          new MaterialDialog.Builder(this).theme(Theme.LIGHT).title(R.string.wellebex_intercept_image_name)
              .customView(R.layout.wellebex_include_intercept_image_a1, true).cancelable(false).autoDismiss(false)
              .positiveText(android.R.string.yes).negativeText(android.R.string.cancel)
              .positiveColor(getResources().getColor(R.color.wellebex_app_color_text))
              .negativeColor(getResources().getColor(R.color.wellebex_app_color_text)).callback(new MaterialDialog.ButtonCallback() {

                @Override
                public void onPositive(MaterialDialog dialog) {
                  checkImageCode();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                  finish();
                }
              }).build();

      // These views are looked up inside the dialog's custom view, not in the activity layout.
      positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
      interceptEtImage = (EditText) dialog.getCustomView().findViewById(R.id.interceptEtImage);
      interceptIvImage = (ImageView) dialog.getCustomView().findViewById(R.id.interceptIvImage);
      interceptEtImage.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
          // For example, an input of three spaces trims to length 0 and keeps confirm disabled.
          positiveAction.setEnabled(s.toString().trim().length() > 0);
        }
      });
      interceptIvImage.setOnClickListener(new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
          updateImageCode();
          interceptEtImage.requestFocus();
        }
      });
      // Starts disabled because the input is empty when the dialog is first built.
      positiveAction.setEnabled(false);
      interceptEtImage.requestFocus();
    }
    if (dialog != null && !dialog.isShowing()) {
      dialog.show();
    }
    // Runs on every initLayout call, so a reused dialog still gets a new captcha.
    updateImageCode();
  }

  /**
   * 更新验证码
   */
  private void updateImageCode() {
    // The image is disabled while loading so taps cannot start overlapping requests, and it shows
    // a loading placeholder; both result callbacks enable it again.
    interceptIvImage.setEnabled(false);
    interceptIvImage.setImageResource(R.drawable.wellebex_app_big_image_loading);
    UserCenterRequestManager.getGifImageCodeRes(this, imageCodeEnum, null, null, null, 30,
        new IHttpRequestListener<UserImageCodeRes>() {

          @Override
          public void onSuccess(UserImageCodeRes data, List<UserImageCodeRes> dataList, String errorId) {
            interceptIvImage.setEnabled(true);
            // A blank image string shows the same empty-captcha drawable as a failed request.
            if (!Handler_String.isBlank(data.getImg())) {
              setGifImageView(data.getImg());
            } else {
              interceptIvImage.setImageResource(R.drawable.wellebex_app_captcha_null);
            }
          }

          @Override
          public void onFail(String kind, String error_no) {
            interceptIvImage.setEnabled(true);
            interceptIvImage.setImageResource(R.drawable.wellebex_app_captcha_null);
          }
        });
  }

  /**
   * 随机码转成gif展示
   * 
   * @param gifImageCode
   */
  private void setGifImageView(String gifImageCode) {
    try {
      // Decodes the Base64 text into GIF bytes; any decode or GIF error falls to the catch and
      // shows the empty-captcha drawable.
      byte[] bytes = Base64.decode(gifImageCode, Base64.DEFAULT);
      ByteArrayInputStream mInputStream = new ByteArrayInputStream(bytes);
      GifDrawable gifDrawable = new GifDrawable(mInputStream);
      interceptIvImage.setImageDrawable(gifDrawable);
      final MediaController mediaController = new MediaController(this);
      mediaController.setMediaPlayer((GifDrawable) interceptIvImage.getDrawable());
      mediaController.setAnchorView(interceptIvImage);
      mediaController.show();
    } catch (Exception e) {
      interceptIvImage.setImageResource(R.drawable.wellebex_app_captcha_null);
    }
  }

  /**
   * 验证码校验
   */
  private void checkImageCode() {
    // The progress dialog covers the check and is cancelled on both outcomes.
    showProgressDialog(this);
    UserCenterRequestManager.checkImageCodeRes(this, interceptEtImage.getText().toString().trim(), imageCodeEnum,
        interceptUrl, new IHttpRequestListener<Boolean>() {
          @Override
          public void onSuccess(Boolean data, List<Boolean> dataList, String errorId) {
            cancelProgressDialog();
            finish();
          }

          @Override
          public void onFail(String kind, String error_no) {
            cancelProgressDialog();
            // Each failed check loads a new captcha before the error text from error_no is
            // toasted.
            updateImageCode();
            ToastUtil.showCustomToast(ImageVerificationActivity.this, error_no);
          }
        });
  }

  @Override
  public void finish() {
    // Dismisses a still-showing dialog before the activity finishes; the cancel button and a
    // successful check both come through here.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    super.finish();
  }

  @Override
  protected void onDestroy() {
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
      dialog = null;
    }
    super.onDestroy();
  }

}
