/*
 * Prompts the user to upgrade using an UpgradeMsgRes passed in the Intent, saving the prompt date
 * first. The prompt either opens the update path in a browser or, for a native type whose path
 * passes the APK check, downloads it here; a forced upgrade appends a notice and exits the app
 * when declined. Downloading registers the activity with EventBus so onEventMainThread can drive a
 * progress dialog, and that dialog's dismissal stops the download, unregisters, and then exits the
 * app or finishes.
 */
package com.wellebex.bridge.activity.a1;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.download.FileLoaderManager;
import com.wellebex.core.download.FileResultEntity;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.menu.UpgradeMsgRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

/**
 * 功能概要：版本升级界面
 */
public class UpgradeActivity extends WellebexBaseActivity {

  private MaterialDialog downloadDialog;

  /**
   * Stays null when the Intent has no such parcel, and then no dialog is shown.
   */
  private UpgradeMsgRes upgradeMsgRes;

  @Override
  protected int getLayoutId() {
    return R.layout.wellebex_activity_upgrade_a1;
  }

  @Override
  protected void initLayout() {
    // 初始化数据
    if (initBundleData()) {
      // 初始化控件数据
      initViewData();
    }
  }

  /**
   * 功能描述：初始化参数
   * 
   * @return
   */
  private boolean initBundleData() {
    Intent intent = getIntent();
    if (intent != null) {
      Parcelable parcelable = intent.getParcelableExtra("upgradeParcel");
      // The instanceof check also rejects null, so the extra is taken only when it really is an
      // UpgradeMsgRes.
      if (parcelable != null && parcelable instanceof UpgradeMsgRes) {
        upgradeMsgRes = (UpgradeMsgRes) parcelable;
      }
    }
    return upgradeMsgRes != null;
  }

  /**
   * 功能描述：初始化控件相关
   * 
   */
  private void initViewData() {
    // 记录最近提示升级的时间
    SharedPreferencesUtil.setData("upgradeTime", Handler_Time.getInstance().getYYYYMMDD());
    // The date is saved before the dialog appears, so the prompt counts as shown even if the user
    // never chooses.
    showUpdateDialog();
  }


  /**
   * 功能描述：版本升级提示框
   */
  private void showUpdateDialog() {
    StringBuffer title = new StringBuffer(getString(R.string.wellebex_upgrade_title_hint));
    // A null version leaves the title as the hint text alone.
    String curUpVersion = upgradeMsgRes.getCurUpVersion() == null ? "" : upgradeMsgRes.getCurUpVersion();
    title.append(curUpVersion);

    // Only an isUp value of 1 counts as forced; null or any other number means optional.
    boolean isFourceUpdate = upgradeMsgRes.getIsUp() != null && upgradeMsgRes.getIsUp().intValue() == 1;
    CharSequence showContent = upgradeMsgRes.getRemark() == null ? "" : upgradeMsgRes.getRemark();
    final String updateType = upgradeMsgRes.getType();
    final String updatePath = upgradeMsgRes.getPath();
    // 强制更新，则拼接上提示内容
    if (isFourceUpdate) {
      String forceUpdateToast = getString(R.string.wellebex_update_fource_update_toast);
      showContent = new StringBuffer(showContent).append(forceUpdateToast).toString();
      // Only forced content is rewritten for HTML: newlines become <br>, carriage returns and
      // paragraph tags are dropped, and each run of four spaces becomes four non-breaking spaces,
      // so "a", newline, four spaces, "b" becomes "a<br>&nbsp;&nbsp;&nbsp;&nbsp;b".
      showContent = String.valueOf(showContent).replaceAll("\\n", "<br>").replaceAll("\\r", "").replaceAll("</p>", "")
          .replaceAll("<p>", "").replaceAll("    ", "&nbsp;&nbsp;&nbsp;&nbsp;");
    }
    try {
      // Forced and optional content both go through Html.fromHtml; if it throws, the unparsed text
      // is shown and the error is logged.
      showContent = Html.fromHtml(showContent + "");
    } catch (Exception e) {
      Ioc.getIoc().getLogger().e(e);
    }
    final CharSequence finalContent = showContent;
    final boolean finalFource = isFourceUpdate;
    new MaterialDialog.Builder(this).theme(Theme.LIGHT).title(title).content(finalContent).cancelable(false)
        .positiveText(R.string.wellebex_update_downbtn_hint)
        .positiveColor(getResources().getColor(R.color.wellebex_menu_update_txt))
        .negativeText(R.string.wellebex_update_cancelbtn_hint)
        .negativeColor(getResources().getColor(R.color.wellebex_menu_update_txt)).callback(new MaterialDialog.ButtonCallback() {
          @Override
          public void onPositive(MaterialDialog dialog) {
            // The browser is used unless the type is exactly native and the path passes the APK
            // download check; in that case the file is fetched inside this activity.
            if (updateType == null || !updateType.equals("native") || !Handler_Verify.isUrlDownloadApk(updatePath)) {
              // 打开浏览器,下载更新文件
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updatePath));
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
              UpgradeActivity.this.finish();
            } else {
              // 通过http进行下载更新
              showDownloadDialog(title.toString().trim(), finalContent, finalFource, updatePath);
            }
            super.onPositive(dialog);
          }

          @Override
          public void onNegative(MaterialDialog dialog) {
            // 根据强制升级判断是否结束应用
            if (finalFource) {
              // Declining a forced upgrade exits through ActivityManager; either way the cancel
              // choice is stored under upgradeCancel before finishing.
              ActivityManager.getActivityManager().exit();
            }
            // 记录取消升级
            SharedPreferencesUtil.setData("upgradeCancel", true);
            super.onNegative(dialog);
            UpgradeActivity.this.finish();
          }
        }).dismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            // When the prompt closes, the activity finishes unless the download dialog has taken
            // its place and is showing.
            if (downloadDialog == null || !downloadDialog.isShowing()) {
              UpgradeActivity.this.finish();
            }
          }
        }).show();
  }

  /**
   * 功能描述：提示框显示
   * 
   * @param title
   * @param content
   * @param isFource
   * @param downloadPath
   */
  private void showDownloadDialog(String title, CharSequence content, final boolean isFource, final String downloadPath) {
    // Drops any earlier dialog reference before a new one is built.
    if (downloadDialog != null) {
      downloadDialog = null;
    }
    // Registration comes before the download starts so its first status event reaches
    // onEventMainThread; the dismiss listener undoes it.
    EventBus.getDefault().register(UpgradeActivity.this);
    // A forced download cannot be cancelled by the user; the bar is determinate with a maximum of
    // 100.
    downloadDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT).title(title).cancelable(!isFource)
        .content(content).progress(false, 100, false)
        .widgetColor(getResources().getColor(R.color.wellebex_app_color_primary))
        .dismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            // 取消下载请求
            FileLoaderManager.stop(downloadPath);
            // 取消事件注册
            EventBus.getDefault().unregister(UpgradeActivity.this);
            // Whether the download finished, failed or was cancelled, closing this dialog ends the
            // screen: forced upgrades exit the app, others only finish.
            if (isFource) {
              // 强制升级-退出应用
              ActivityManager.getActivityManager().exit();
            } else {
              // 非强制升级-关闭界面
              UpgradeActivity.this.finish();
            }
          }
        }).show();
    FileLoaderManager.download(downloadPath, 3);
  }

  /**
   * 更新下载进度条和安装软件包
   */
  public void onEventMainThread(FileResultEntity fileResultEntity) {
    // Events are ignored once the download dialog is gone or hidden.
    if (downloadDialog != null && downloadDialog.isShowing()) {
      // Status codes: 1 start, 3 done, 2 error, 0 progress; any other value is ignored.
      if (fileResultEntity.getStatus() == 1) {
        // 开始下载
        downloadDialog.setProgress(0);
      } else if (fileResultEntity.getStatus() == 3) {
        // 下载完成，安装
        downloadDialog.setProgress(100);
        // Installation is requested before dismissing, and the dismissal then stops the download
        // and exits or finishes.
        FileLoaderManager.installApk(Uri.fromFile(fileResultEntity.getFile()));
        downloadDialog.dismiss();
      } else if (fileResultEntity.getStatus() == 2) {
        // 下载进度错误
        if (fileResultEntity.getFile() == null) {
          // On error, a null file is reported as a missing SD card, otherwise as a network
          // problem.
          ToastUtil.showCustomToast(this, "下载失败,请插入SD卡");
        } else {
          ToastUtil.showCustomToast(this, "下载失败,请检查网络");
        }
        // The dialog closes after 500 ms, which runs its dismiss listener.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            downloadDialog.dismiss();
          }
        }, 500);
      } else if (fileResultEntity.getStatus() == 0) {
        // 下载进度
        Ioc.getIoc().getLogger()
            .i("guangdong download--->" + fileResultEntity.getLoadedLength() + " | " + fileResultEntity.getLength());
        // The percentage uses long math so large byte counts do not overflow; for example
        // 1,536,000 of 6,144,000 bytes gives 153,600,000 / 6,144,000 = 25.
        downloadDialog.setProgress((int) (100L * fileResultEntity.getLoadedLength() / fileResultEntity.getLength()));
      }
    }
  }

  @Override
  public void finish() {
    // 防止窗口泄漏
    if (downloadDialog != null && downloadDialog.isShowing()) {
      // Dismissing here also runs the download dialog's dismiss listener, which stops the download
      // and unregisters from EventBus.
      downloadDialog.dismiss();
    }
    super.finish();
  }

  @Override
  protected void onDestroy() {
    // 空指针置空
    if (downloadDialog != null) {
      // Only the reference is cleared here; the dialog itself is not dismissed.
      downloadDialog = null;
    }
    super.onDestroy();
  }

}
