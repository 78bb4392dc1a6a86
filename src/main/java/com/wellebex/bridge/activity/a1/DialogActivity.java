/*
 * Shows the text from the starting intent's msg extra in a light dialog that cannot be cancelled,
 * and closes the screen once that dialog is dismissed.
 */
package com.wellebex.bridge.activity.a1;

import android.content.DialogInterface;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

/**
 * 功能概要：服务器特定错误(601开头)的提示框界面，显示传入的 msg，点击确定后关闭
 */
public class DialogActivity extends WellebexBaseActivity {

  @Override
  protected int getLayoutId() {
    return R.layout.wellebex_activity_dialog_a1;
  }

  @Override
  protected void initLayout() {
    String msg = getIntent() == null ? null : getIntent().getStringExtra("msg");
    // A missing intent or msg extra shows an empty dialog; since the dialog cannot be cancelled,
    // the dismiss listener is the only place the activity finishes.
    new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(msg == null ? "" : msg).cancelable(false)
        .positiveText(R.string.wellebex_dialog_ok)
        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
        .dismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            DialogActivity.this.finish();
          }
        }).show();
  }
}
