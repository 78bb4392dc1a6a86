/*
 * Shows a reminder dialog with text from the Intent, and plays a notification sound, a vibration
 * or both, chosen by an integer ring type. The dialog cannot be cancelled and stays up until its
 * positive button is pressed, which finishes the activity. finish dismisses the dialog before
 * calling the base finish.
 */
package com.wellebex.queue.a1.activity;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

/**
 * 排队提醒Activity
 *
 */
public class QueueAlertActivity extends WellebexBaseActivity {

    private MaterialDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_queue_alert_a1;
    }

    @Override
    protected String getTag() {
        // The current time in milliseconds is appended to the base tag after an underscore, so
        // each instance gets a distinct tag.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(super.getTag());
        sBuffer.append("_" + System.currentTimeMillis());
        return sBuffer.toString();
    }

    @Override
    protected void initLayout() {
        String queueContent = null;
        //获取提醒内容以及提醒方式
        Intent intent = getIntent();
        // The type defaults to 1 (ring and vibrate) when the Intent is missing or lacks the extra;
        // a value outside 1 to 3 plays nothing but still shows the dialog.
        int queueRingType = 1;
        if (intent != null){
            queueContent = intent.getStringExtra("queContent");
            queueRingType = intent.getIntExtra("queRingType", 1);
        }
        switch (queueRingType){
            //响铃和震动
            case 1:
                playRing();
                playVibration();
                break;
                //震动
            case 2:
                playVibration();
                break;
                //响铃
            case 3:
                playRing();
                break;
        }
        // The dialog is built only once per instance; a repeated initLayout just shows it again if
        // it is hidden.
        if (mDialog == null){
            mDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .title(R.string.wellebex_queue_alert_name)
                    .content(queueContent)
                    .cancelable(false)
                    .autoDismiss(false)
                    .positiveText(R.string.wellebex_queue_alert_positive_btn)
                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            finish();
                        }
                    })
                    .build();
        }
        if (mDialog != null && !mDialog.isShowing()){
            mDialog.show();
        }
    }

    /**
     * 响铃
     */
    private void playRing(){
        try {
            // Uses the device's default notification sound; any failure here is swallowed so the
            // dialog still appears.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        }
        catch (Exception e){
        }
    }

    /**
     * 震动
     */
    private void playVibration(){
        try{
            Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern: start at once, vibrate 400 ms, pause 400 ms, vibrate 400 ms; repeat index
            // -1 plays it only once.
            long[] patter = {0, 400, 400, 400};
            vib.vibrate(patter, -1);
        }
        catch (Exception e){ }
    }

    @Override
    public void finish() {
        //关闭
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null){
            mDialog = null;
        }
        super.onDestroy();
    }
}
