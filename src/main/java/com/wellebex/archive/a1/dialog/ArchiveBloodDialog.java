/*
 * Shows a full-width dialog at the bottom of the screen with a vertical wheel of blood types read
 * from a string array resource. Pressing confirm hands the string at the wheel's current index to
 * the IBloodTypeSelListener and then dismisses the dialog. While the wheel scrolls, and again when
 * it settles, the change and scroll listeners restyle the adapter's cached item views. The centred
 * entry becomes larger, darker and bold, and the rest become smaller and lighter. The listener
 * fields are initialised before the constructor body runs, so they already exist when onCreate
 * registers them.
 */
package com.wellebex.archive.a1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.archive.a1.listener.IBloodTypeSelListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.PixValue;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.OnWheelClickedListener;
import com.wellebex.ui.wheel.OnWheelScrollListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.wellebex.ui.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 *
 * 血型 选择
 */
public class ArchiveBloodDialog extends AlertDialog {

    private ArrayWheelAdapter<CharSequence> bloodDialogAdapter; // 血型
    private WheelVerticalView bloodWheelView; // 血型

    private IBloodTypeSelListener bloodTypelistener;
    /**
     * One array serves both as the wheel's items and as the lookup from wheel index to the
     * confirmed value, which keeps the index and the text in step.
     */
    private String[] bloodTypeCache;

    public ArchiveBloodDialog(Context context, IBloodTypeSelListener bloodTypelistener) {
        super(context, R.style.WellebexStyleAlertDialog);
        this.bloodTypelistener = bloodTypelistener;
        // Loaded in the constructor so it is ready before onCreate builds the adapter from it.
        bloodTypeCache = context.getResources().getStringArray(R.array.wellebex_array_blood_type);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellebex_dialog_archive_blood_wheel_a1);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 初始化窗口
        Window window = getWindow();
        // Removing the decor padding together with the screen-wide width below lets the sheet
        // reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = PixValue.m.widthPixels;

        // 初始化确认按钮控件
        TextView dialogTvConfirm = (TextView) findViewById(R.id.dialogTvConfirm);
        dialogTvConfirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The wheel index maps straight into bloodTypeCache; if the user never touches the
                // wheel this is index 0, the first blood type.
                bloodTypelistener.onSelected(bloodTypeCache[bloodWheelView.getCurrentItem()]);
                dismiss();
            }
        });

        // 初始化血型控件
        bloodWheelView = (WheelVerticalView) findViewById(R.id.dialogWheelViewBlood);
        bloodDialogAdapter = new ArrayWheelAdapter<CharSequence>(getContext(), bloodTypeCache);
        bloodDialogAdapter.setItemResource(R.layout.wellebex_item_dialog_archive_blood_text_a1);
        bloodDialogAdapter.setItemTextResource(R.id.bloodDialogTvItem);
        // Size 20 is for the selected entry and size 18 for the others; resetTextView reads both
        // back from the adapter.
        bloodDialogAdapter.setMaxSize(20);
        bloodDialogAdapter.setMinSize(18);
        bloodDialogAdapter.setSelectedColor(getContext().getResources().getColor(R.color.wellebex_app_color_87_black));
        bloodDialogAdapter.setUnSelectedColor(getContext().getResources().getColor(R.color.wellebex_app_color_54_black));
        // The adapter and the wheel both start at index 0, so the first entry is highlighted from
        // the start.
        bloodDialogAdapter.setCurrentIndex(0);
        bloodDialogAdapter.setUseBoldText(true);
        bloodWheelView.setViewAdapter(bloodDialogAdapter);
        bloodWheelView.setCurrentItem(0);
        // Three rows are visible, with the selected one in the middle.
        bloodWheelView.setVisibleItems(3);

        // 添加监听
        bloodWheelView.addClickingListener(wheelClickListener);
        bloodWheelView.addScrollingListener(wheelScrollListener);
        bloodWheelView.addChangingListener(wheelChangedListener);
    }

    /**
     * wheel点击选中事件
     */
    OnWheelClickedListener wheelClickListener = new OnWheelClickedListener() {
        public void onItemClicked(AbstractWheel wheel, int itemIndex) {
            // Sound effect 0 is the standard click sound; the true flag animates the wheel to the
            // tapped row instead of jumping.
            wheel.playSoundEffect(0);
            wheel.setCurrentItem(itemIndex, true);
        }

    };

    /**
     * wheel选值选中或未选中事件
     */
    OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {

        public void onScrollingStarted(AbstractWheel wheel) {
            // 滑动开始
        }

        // Runs once the scroll has settled, restyling the final item in case the per-step
        // onChanged calls left a row out of date.
        public void onScrollingFinished(AbstractWheel wheel) {
            // 滑动结束
            if (wheel.getViewAdapter() instanceof ArrayWheelAdapter) {
                // The cast is unchecked but guarded by the instanceof test; any other adapter type
                // is left unstyled.
                ArrayWheelAdapter<CharSequence> mAdapter = (ArrayWheelAdapter<CharSequence>) wheel.getViewAdapter();
                String curItemText = mAdapter.getItemText(wheel.getCurrentItem()).toString();
                resetTextView(curItemText, mAdapter);
            }
        }
    };

    /**
     * 选值变化后，重置选中效果
     */
    OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        // Fires on each index change during a scroll, so the highlight follows the wheel as it
        // moves.
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            // 滑动进行中
            if (wheel.getViewAdapter() instanceof ArrayWheelAdapter) {
                ArrayWheelAdapter<CharSequence> mAdapter = (ArrayWheelAdapter<CharSequence>) wheel.getViewAdapter();
                String curItemText = mAdapter.getItemText(wheel.getCurrentItem()).toString();
                resetTextView(curItemText, mAdapter);
            }
        }
    };

    /**
     * 重定义选中及未选中时字体样式以及颜色
     *
     * @param curriteItemText 当前选中值
     * @param adapter         ArrayWheelAdapter
     */
    private void resetTextView(String curriteItemText, AbstractWheelTextAdapter adapter) {

        // The highlight is matched by text, not by index. If two entries had the same text, both
        // would be styled as selected. For example, with the selection "A" and cached rows "O",
        // "A", "B", row "A" gets size 20, the darker colour and bold text, while the other two get
        // size 18 and the lighter colour.
        ArrayList<TextView> arrayList = adapter.getCacheViewList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textview = arrayList.get(i);
            String currentText = textview.getText().toString();

            if (curriteItemText.equals(currentText)) {
                // A value of 0 means the setting is not configured, and the view keeps its current
                // size or colour.
                if (adapter.getMaxSize() != 0) {
                    textview.setTextSize(adapter.getMaxSize());
                }
                if (adapter.getSelectedColor() != 0) {
                    textview.setTextColor(adapter.getSelectedColor());
                }
                if (adapter.isUseBoldText()) {
                    textview.getPaint().setFakeBoldText(true);
                }

            } else {
                if (adapter.getMinSize() != 0) {
                    textview.setTextSize(adapter.getMinSize());
                }
                if (adapter.getUnSelectedColor() != 0) {
                    textview.setTextColor(adapter.getUnSelectedColor());
                }
                // Bold is always cleared here, whatever isUseBoldText says, so only the selected
                // row can be bold.
                textview.getPaint().setFakeBoldText(false);
            }
        }
    }
}
