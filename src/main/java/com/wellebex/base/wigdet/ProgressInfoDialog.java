/*
 * Centred progress dialog with a transparent window background and one hint line, which a touch
 * outside does not cancel; text passed to setMessage before onCreate is kept in msg and applied
 * once the TextView is found.
 */
package com.wellebex.base.wigdet;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 功能描述：带显示信息的进度框
 */
public class ProgressInfoDialog extends AlertDialog {

  private TextView wellebexTvHint;// 提示信息文字
  private String msg;// 提示信息

  public ProgressInfoDialog(Context context) {
    super(context);
  }

  public ProgressInfoDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 设置布局
    setContentView(R.layout.wellebex_dialog_probarinfo);
    // 设置控件常有属性
    this.setCanceledOnTouchOutside(false);
    this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.getWindow().setGravity(Gravity.CENTER);
    // 获取控件
    wellebexTvHint = (TextView) findViewById(R.id.wellebexTvHint);
    // Shows any message stored before the view existed.
    setMessage(msg);
  }

  /**
   * 设置提示信息
   * 
   * @param msg
   */
  public void setMessage(String msg) {
    // Until onCreate runs the view is null, so the text is only stored; a null message is also
    // stored rather than shown.
    if (wellebexTvHint == null || msg == null) {
      this.msg = msg;
    } else {
      wellebexTvHint.setText(msg);
    }
  }


}
