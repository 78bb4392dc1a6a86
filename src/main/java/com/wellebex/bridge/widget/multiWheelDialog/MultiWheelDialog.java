/*
 * Bottom-anchored dialog that hosts a configurable number of vertical wheels, each backed by a
 * MultiWheelBaseAdapter. onCreate styles the window, inflates mWheelCount wheels into the
 * container, wires the cancel and confirm buttons, then calls initWheelView to bind adapters.
 * mInputData holds the selected position of each wheel as a decimal string; it is read to set the
 * starting item and rewritten on each change, and the confirm listener receives it together with
 * mCode. Adapters must be set through setAdapterList before onCreate runs for the base binding to
 * happen.
 */
package com.wellebex.bridge.widget.multiWheelDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.widget.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;

import java.util.List;

public class MultiWheelDialog<T> extends AlertDialog {

	private TextView dialogCancel;
	private TextView dialogOK;

	private List<MultiWheelBaseAdapter<T>> mAdapterList;
	protected LinearLayout wheelsContainer;
	/**
	 * Stays 1 when the three-argument constructor is used.
	 */
	private int mWheelCount = 1;
	/**
	 * One entry per wheel, indexed like the wheels in the container.
	 */
	private String[] mInputData;
	private IWheelDialogSelectListener listener;
	/**
	 * Code passed back to the listener alongside the selection.
	 */
	private String mCode;

	public MultiWheelDialog(Context context, String[] inputData,IWheelDialogSelectListener listener) {
		super(context, R.style.WellebexStyleAlertDialog);
		mInputData = inputData;
		this.listener = listener;
	}

	public MultiWheelDialog(Context context, String[] inputData, IWheelDialogSelectListener listener, int wheelCount){
		this(context, inputData, listener);
		mWheelCount = wheelCount;
	}

	public MultiWheelDialog(Context context, String[] inputData, IWheelDialogSelectListener listener, int wheelCount, String code){
		this(context, inputData, listener, wheelCount);
		mCode = code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellebex_dialog_multi_wheel);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		// Removing the decor padding lets the dialog content reach the screen edges.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Half the screen height and the full screen width, taken from the metrics in PixValue.m.
		lp.height = PixValue.m.heightPixels / 2;
		lp.width = PixValue.m.widthPixels;
		wheelsContainer = (LinearLayout)findViewById(R.id.wheelsContainer);
		// The wheel count fixed at construction decides how many wheels exist; initWheelView binds
		// nothing unless the adapter list has the same size.
		for (int i = 0; i < mWheelCount; i++) {
			WheelVerticalView multiDialogWheel = (WheelVerticalView)getLayoutInflater()
					.inflate(R.layout.wellebex_include_wheel, null);
			// Width comes from an overridable hook; with a 1080-pixel screen and three wheels the
			// base gives 360 each.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getWheelVerticalViewWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			multiDialogWheel.setLayoutParams(params);
			wheelsContainer.addView(multiDialogWheel);
		}
		dialogCancel = (TextView)findViewById(R.id.patDialogCancel);
		dialogCancel.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				dismiss();
			}
		});
		dialogOK = (TextView)findViewById(R.id.patDialogOK);
		dialogOK.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// With no listener the dialog always dismisses; a listener that returns true from
				// onConfirmed keeps it open.
				if(listener == null || !listener.onConfirmed(mCode, mInputData))
					dismiss();
			}
		});
		initWheelView();
	}

	protected void initWheelView() {
		// Binds only when adapters exist and their count equals the number of wheels; otherwise
		// the wheels stay empty.
		if (wheelsContainer != null && !Handler_Verify.isListTNull(mAdapterList)
				&& mAdapterList.size() == wheelsContainer.getChildCount()) {
			// 初始化多个滚轮
			for (int i = 0; i < wheelsContainer.getChildCount(); i++) {

				final int index = i;
				final MultiWheelBaseAdapter<T> adapter = mAdapterList.get(i);
				// A null data list ends the whole loop, so this wheel and every later wheel stay
				// unbound.
				if(adapter.getDataList() == null){
					return;
				}
				View wheelView = wheelsContainer.getChildAt(index);
				if (wheelView instanceof WheelVerticalView) {
					final WheelVerticalView multiDialogWheel = (WheelVerticalView) wheelView;
					if (adapter != null) {
						multiDialogWheel.setViewAdapter(adapter);
						multiDialogWheel.setVisibleItems(5);
						// A null entry starts the wheel at 0 and records that choice; any other
						// entry is parsed as an integer position.
						if (mInputData[index] == null) {
							multiDialogWheel.setCurrentItem(0);
							mInputData[index] = "0";
						} else {
							multiDialogWheel.setCurrentItem(Integer.parseInt(mInputData[index]));
						}
						multiDialogWheel.addChangingListener(new OnWheelChangedListener() {
							@Override
							public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
								// Only real moves update the stored position and let the adapter
								// adjust other wheels, which is why it gets the full list and the
								// container.
								if (oldValue != newValue) {
									mInputData[index] = String.valueOf(newValue);
									adapter.onChanged(wheel, oldValue, newValue,index,mAdapterList,wheelsContainer);
								}
							}
						});
					}
				}
			}
		}
	}

	public List<MultiWheelBaseAdapter<T>> getmAdapterList() {
		return mAdapterList;
	}

	public void setAdapterList(List<MultiWheelBaseAdapter<T>> mAdapterList) {
		this.mAdapterList = mAdapterList;
	}

	protected int getWheelVerticalViewWidth(){
		// Equal share of the screen width per wheel, for example 1080 / 2 = 540 pixels with two
		// wheels.
		return PixValue.m.widthPixels / mWheelCount;
	}

}
