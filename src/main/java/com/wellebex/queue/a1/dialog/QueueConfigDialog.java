/*
 * Shows a bottom-anchored dialog where the user picks how many people ahead should trigger a visit
 * reminder and toggles vibrate and ring, then hands the choices back through QueueAddListener.
 * Views, picker data and the vibrator are set up in onCreate, so the click listeners rely on
 * onCreate having run first. Turning vibrate on plays the vibration pattern once. Turning ring on
 * posts listenRunnable, which previews the default ringtone for five seconds. onStop cancels
 * vibration and releases the shared MediaPlayer.
 */
package com.wellebex.queue.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.PixValue;
import com.wellebex.queue.a1.listener.QueueAddListener;
import com.wellebex.queue.a1.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 *************************************************************
 * 类名称：QueueConfigDialog
 * 类描述：排队提醒设置弹框
 *************************************************************
 */
public class QueueConfigDialog extends Dialog{
	
	/**TextView 确定*/
	private TextView queueTvDialogOk;
	/**TextView 震动*/
	private TextView queueCbDialogShake;
	/**TextView 响铃*/
	private TextView queueCbDialogRing;
	/**PickerView 数字*/
	private PickerView queuePvDialogNum;
	/**震动*/
	private Vibrator vibrator;
	/**震动的样式*/
	private long pattern[] = {100,400,100,400};
	/**
	 * Bound to the looper of the thread that builds the dialog; it only posts listenRunnable.
	 */
	private Handler handler = new Handler();
	/**
	 * Both flags start true and are passed as they stand to addAlert when the user confirms.
	 */
	private boolean isShake = true;
	/**
	 * Number string from the picker; onCreate sets a default and the picker callback overwrites
	 * it.
	 */
	private String selectedNum;
	private boolean isRing = true;
	/**
	 * List position of the item, passed back to addAlert unchanged.
	 */
	private int position;
	/**
	 * Created by listenRunnable, shared by the click listeners, and released and cleared in
	 * onStop.
	 */
	private MediaPlayer mediaPlayer;
	private Context mContext;
	private QueueAddListener addListener;
	/**排在前面的人数，作为可选提醒人数的上限*/
	private int beforeNum;
	
	public QueueConfigDialog(Context context,int position,int beforeNum,QueueAddListener dataListener) {
		super(context, R.style.WellebexStyleAlertDialog);
		this.mContext = context;
		this.position = position;
		this.beforeNum = beforeNum;
		this.addListener = dataListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window spans the full screen width and half its height.
		lp.width = PixValue.m.widthPixels; // 宽度
		lp.height = PixValue.m.heightPixels / 2; // 高度
		setContentView(R.layout.wellebex_dialog_queue_config);
		queueTvDialogOk = (TextView) findViewById(R.id.queueTvDialogOk);
		queueCbDialogShake = (TextView) findViewById(R.id.queueCbDialogShake);
		queueCbDialogRing = (TextView) findViewById(R.id.queueCbDialogRing);
		queuePvDialogNum = (PickerView) findViewById(R.id.queuePvDialogNum);
		queueTvDialogOk.setOnClickListener(addRemindListener );
		queueCbDialogShake.setOnClickListener(shakeCheckChangedListener);
		queueCbDialogRing.setOnClickListener(ringCheckChangedListener);
		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// Falls back to 4 if the integer resource cannot be read.
		int minNum = 4;
		try {
			minNum = mContext.getResources().getInteger(R.integer.wellebex_queue_advance_setting_num);
		} catch (Exception e) {
		}
		List<String> numberList = new ArrayList<String>();
		// Offers every count from minNum to beforeNum inclusive; for example, minNum 4 and
		// beforeNum 7 give "4","5","6","7", and beforeNum below minNum gives an empty list.
		for (int i = minNum; i <= beforeNum; i++) {
			numberList.add(String.valueOf(i));
		}
		queuePvDialogNum.setData(numberList);
		// With minNum < beforeNum the list has at least two entries, so the second is preselected
		// ("5" in the example). If the two are equal, the only entry is used. If the list is
		// empty, selectedNum still gets minNum so addAlert never receives null.
		if (minNum < beforeNum) {
			selectedNum = numberList.get(1);
			queuePvDialogNum.setSelected(1);
		} else if (numberList.size() > 0){
			selectedNum = numberList.get(0);
			queuePvDialogNum.setSelected(0);
		} else {
			selectedNum = String.valueOf(minNum);
		}
		queuePvDialogNum.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				selectedNum = text;
			}
		});
	}
	/**
	 * Flips the vibrate flag and its check icon, and plays the vibration once when it is switched
	 * on.
	 */
	private View.OnClickListener shakeCheckChangedListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			if (isShake) {
				setTextViewDrawable(queueCbDialogShake, R.drawable.wellebex_button_choose_34);
				isShake = false;
			} else {
				setTextViewDrawable(queueCbDialogShake, R.drawable.wellebex_button_choose_34_sel);
				// A repeat index of -1 plays the pattern a single time.
				vibrator.vibrate(pattern, -1);
				isShake = true;
			}
			// Any click on the vibrate option also stops a ringtone preview that is still playing.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
	};
	/**
	 * Flips the ring flag and its icon; switching it on starts the ringtone preview through the
	 * handler.
	 */
	private View.OnClickListener ringCheckChangedListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			if (isRing) {
				setTextViewDrawable(queueCbDialogRing, R.drawable.wellebex_button_choose_34);
				isRing = false;
			} else {
				setTextViewDrawable(queueCbDialogRing, R.drawable.wellebex_button_choose_34_sel);
				handler.post(listenRunnable);
				isRing = true;
			}
		}
	};
	/**确定：回调添加提醒并关闭弹框*/
	private OnClickEffectiveListener addRemindListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			if (addListener != null) {
				// The dialog closes only when a listener exists; without one the confirm button
				// leaves it open.
				addListener.addAlert(isRing, isShake, selectedNum, position);
				dismiss();
			}
		}
	};
	
	/**
	 * 给TextView左侧设置图片
	 * @param textView
	 * @param resId 
	 */
	private void setTextViewDrawable(TextView textView,int resId){
		Drawable drawableShake = mContext.getResources().getDrawable(resId);
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
		// minimum size first; otherwise the icon would have zero size.
		drawableShake.setBounds(0, 0, drawableShake.getMinimumWidth(), drawableShake.getMinimumHeight());
		textView.setCompoundDrawables(drawableShake, null, null, null);
	}
	
	/**
	 * 试听默认铃声，5秒后停止
	 */
	private Runnable listenRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Locks on the Runnable itself, so overlapping runs cannot create two players.
				synchronized (this) {
					// A new player starts only when none is playing, so repeated ring toggles do
					// not stack previews; an idle old player is released before it is replaced.
					if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
						if (mediaPlayer != null) {
							mediaPlayer.release();
						}
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(mContext,
								RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
						mediaPlayer.prepare();
						mediaPlayer.start();
						// Stops the preview after 5000 ms. The null check matters because onStop
						// may already have released the player and set it to null.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mediaPlayer != null && mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
								}
							}
						},5000);
					}
				}
			} catch (Exception e) {
				// Failures in setDataSource, prepare or start are only logged; the dialog stays
				// usable.
				Ioc.getIoc().getLogger().e(e);
			}
		}
	};
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops any vibration still running once the dialog leaves the screen.
		if (vibrator != null) {
			vibrator.cancel();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Clearing the reference lets the next preview create a fresh player.
			mediaPlayer = null;
		}
	}
}
