/*
 * Shows a dialog at the top of the screen that takes the user through a sequence of option groups,
 * one group at a time, and lists each group's child items. Tapping an enabled item stores the
 * group value mapped to the item value in a JSON object and advances currentIndex. It then either
 * loads the next group with a rotating layout animation or, after the last group, dismisses and
 * hands the collected selections to the listener. The adapter reads optionChildItemRes directly,
 * so selectGroupOption swaps that field and notifies. On each layout pass the window height is
 * rebuilt from the title, hint, top padding and list height.
 */
package com.wellebex.register.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.register.RegOptionChildItemRes;
import com.wellebex.netbus.a1.response.register.RegOptionRes;
import com.wellebex.register.a1.listener.IRegOptionSelectListener;

import java.util.List;

public class RegOptionDialog extends Dialog implements android.view.View.OnClickListener, OnItemClickListener {

    private final IRegOptionSelectListener optionSelectListener;
    private View contentView;
    private View titleView;
    private ListView listView;
    private TextView regOptionHint;
    /**
     * Item count used for the last height calculation; together with contentViewHeight it lets
     * initContentViewHeight skip work when nothing has changed.
     */
    private int listItemCount;
    private int contentViewHeight;

    private RegOptionAdapter adapter;
    /**
     * Index into regOptions of the group on screen; it only ever increases, by one for each
     * accepted tap.
     */
    private int currentIndex = 0;
    private RegOptionRes currentRegOption;
    private List<RegOptionRes> regOptions;
    private List<RegOptionChildItemRes> optionChildItemRes;

    /**
     * Created on the first accepted tap and keyed by group value; it is set back to null after
     * delivery.
     */
    private BaseJSONObject selectedOptions;
    /**
     * Added to the content's existing top padding by hideStatusBar.
     */
    private final int statusBarHeight;

    /**
     * statusBarHeight 为初始化时的状态栏高度
     */
    public RegOptionDialog(Context context, int statusBarHeight, List<RegOptionRes> regOptions,
                           IRegOptionSelectListener optionSelectListener) {
        super(context, R.style.WellebexStyleAlertDialog);
        this.statusBarHeight = statusBarHeight;
        this.regOptions = regOptions;
        this.optionSelectListener = optionSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar, hideStatusBar pads the content so it does not sit under
        // the bar.
        getWindow().addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
        contentView = getLayoutInflater().inflate(R.layout.wellebex_dialog_reg_option_a1, null);
        setContentView(contentView);
        setWindowStyle();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Runs after setContentView so it adjusts the padding of the inflated layout that is
        // actually shown.
        hideStatusBar(contentView);
        // This fires on every layout pass, including the ones caused by adapter changes;
        // initContentViewHeight checks for itself whether anything needs recomputing.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initContentViewHeight();
            }
        });
        titleView = findViewById(R.id.regOptionTitle);
        listView = (ListView) findViewById(R.id.regOptionList);
        regOptionHint = (TextView) findViewById(R.id.regOptionHint);
        titleView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // 加载阶梯分类项
        selectGroupOption(currentIndex);
    }

    /**
     * 初始化阶梯分类项
     */
    private void selectGroupOption(int index) {
        // A null list or an out-of-range index leaves the dialog untouched. With an empty
        // regOptions no adapter is ever set, so initContentViewHeight also returns early.
        if (regOptions == null || regOptions.size() <= index) {
            return;
        }
        currentRegOption = regOptions.get(index);
        optionChildItemRes = currentRegOption.getItems();
        regOptionHint.setText(currentRegOption.getHint());
        // 初始化界面
        if (adapter == null) {
            adapter = new RegOptionAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadAnimation() {
        // Rotates each row from 180 to 10 degrees over 200 ms. A delay of 1 means each row starts
        // one full duration after the previous one, so the third row starts at 400 ms.
        RotateAnimation animation = new RotateAnimation(180, 10);
        animation.setDuration(200);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 1);
        controller.setInterpolator(
                AnimationUtils.loadInterpolator(getContext(), android.R.anim.linear_interpolator));
        controller.setAnimation(animation);
        listView.setLayoutAnimation(controller);
        listView.startLayoutAnimation();
    }

    /**
     * 设置window样式
     */
    private void setWindowStyle() {
        Window window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.regTypeDialogAnim);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.TOP);
    }

    private void hideStatusBar(View contentView) {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on, so padding is added only there. For
        // example, a status bar of 60 and a top padding of 10 give a new top padding of 70.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int left = contentView.getPaddingLeft();
            int top = contentView.getPaddingTop();
            int right = contentView.getPaddingRight();
            int bottom = contentView.getPaddingBottom();
            contentView.setPadding(left, statusBarHeight + top, right, bottom);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleView) {
            dismiss();
        }
    }

    /**
     * 初始化弹出框的高度
     */
    private void initContentViewHeight() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // setAttributes below can start another layout pass; this check stops each pass from
        // measuring again and resetting the window when the row count is unchanged.
        if (count == listItemCount && contentViewHeight != 0) {
            return;
        }
        listItemCount = count;
        int height = getListViewHeight();// 1.listview的高度
        int padding = contentView.getPaddingTop();// 2.contentView的顶部padding
        // 3.弹出框总的高度
        contentViewHeight = titleView.getHeight() + regOptionHint.getHeight() + padding + height;
        Window dialogWindow = getWindow();
        LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = contentViewHeight;
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RegOptionChildItemRes itemRes = (RegOptionChildItemRes) parent.getItemAtPosition(position);
        // Taps on disabled items are ignored and do not advance to the next group.
        if (!itemRes.isEnable()) {
            return;
        }
        if (selectedOptions == null) {
            selectedOptions = new BaseJSONObject();
        }
        // Both key and value are stored as strings; a repeated group value overwrites the earlier
        // choice.
        selectedOptions.put(String.valueOf(currentRegOption.getGroupValue()), String
                .valueOf(itemRes.getItemValue()));
        currentIndex++;
        // 还有未选择的阶梯过滤项
        if (currentIndex < regOptions.size()) {
            selectGroupOption(currentIndex);
            loadAnimation();
            return;
        }
        // 添加完所有的阶梯过滤项,返回
        if (optionSelectListener != null) {
            dismiss();
            optionSelectListener.onSelected(selectedOptions);
            selectedOptions = null;
        }
    }

    /**
     * 得到listview的总高度，最大为屏幕宽度的1/2.
     */
    protected int getListViewHeight() {
        if (listView == null) {
            return 0;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        // Each row is placed in a throwaway LinearLayout before measure(0,0), an unspecified spec,
        // so that the row, inflated without a parent, gets layout params and reports its natural
        // height.
        LinearLayout adapterLayout = new LinearLayout(getContext());
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            adapterLayout.removeAllViews();
            adapterLayout.addView(listItem);
            adapterLayout.measure(0, 0);
            totalHeight += adapterLayout.getMeasuredHeight();
        }
        // One row adds a single divider and n rows add n - 1. For example, three rows of 100 with
        // a divider of 2 give 304.
        if (listAdapter.getCount() == 1) {
            totalHeight += listView.getDividerHeight();
        } else {
            totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        }
        // The cap uses screen width: on a screen 1080 wide, a 700 list is cut to 540.
        int windowH = MeasureUtils.getScreenWidth();
        if (totalHeight > (windowH / 2)) {
            totalHeight = windowH / 2;
        }
        return totalHeight;
    }

    class RegOptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 whenever Handler_Verify.isListTNull reports the current group's item list.
            return Handler_Verify.isListTNull(optionChildItemRes) ? 0 : optionChildItemRes.size();
        }

        @Override
        public Object getItem(int position) {
            return optionChildItemRes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers use the position or the item instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled view is reused; the row layout's root is cast to TextView below.
                convertView = getLayoutInflater().inflate(R.layout.wellebex_item_reg_option_a1, null);
            }
            // 赋值
            RegOptionChildItemRes itemRes =
                    optionChildItemRes.get(position);
            TextView optionTV = (TextView) convertView;
            optionTV.setText(itemRes.getItemName());
            // 判断是否可点击
            boolean enable = itemRes.isEnable();
            int textColorResId;
            // Enabled items are shown in green, disabled ones in the other color.
            if (enable) {
                textColorResId = R.color.wellebex_color_text_green_common;
            }else {
                textColorResId = R.color.wellebex_app_color_54_black;
            }
            optionTV.setTextColor(getContext().getResources().getColor(textColorResId));
            optionTV.setClickable(!enable);
            optionTV.setEnabled(enable);
            // 返回
            return convertView;
        }
    }

}
