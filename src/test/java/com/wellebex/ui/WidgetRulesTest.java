/*
 * Checks the shared widgets on their own, each built inside a bare Robolectric activity rather
 * than an app screen. The masking helpers are called directly. The dialog, the load-more list and
 * the wheel are driven by direct calls or hand-made touch events, and their callbacks record what
 * happened. Each test builds its own widgets, so no state passes between tests.
 */
package com.wellebex.ui;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.wellebex.R;
import com.wellebex.ui.loadmore.LoadMoreContainer;
import com.wellebex.ui.loadmore.LoadMoreHandler;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.textview.EncryptIdCardUtil;
import com.wellebex.ui.textview.EncryptPhoneUtil;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.adapters.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the screens' shared widgets rest on: masking, dialog buttons, load-more paging, wheels.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Test
    public void phoneAndIdCardNumbersAreMasked() {
        // With both flags true, the first three and last four digits stay and the middle four
        // become stars: 13812341026 gives 138****1026.
        assertEquals("138****1026", EncryptPhoneUtil.encryptPhone("13812341026", true, true).toString());
        // A false first flag leaves only the last four digits.
        assertEquals("1026", EncryptPhoneUtil.encryptPhone("13812341026", false, true).toString());
        // An 18-digit number keeps its first six and last four, with eight stars between (6 + 8 +
        // 4 = 18).
        assertEquals("110101********1026", EncryptIdCardUtil.encryptIdCard("110101199001011026", true, true, null).toString());
        // With false as the last argument, nothing after the first six digits is kept: twelve
        // stars replace all of them.
        assertEquals("110101************", EncryptIdCardUtil.encryptIdCard("110101199001011026", true, true, false).toString());
    }

    @Test
    public void dialogButtonsCallTheirCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<String>();
        MaterialDialog dialog = new MaterialDialog.Builder(activity).title("提示").content("确定取消预约?")
                .positiveText("确定").negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        calls.add("positive");
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        calls.add("negative");
                    }
                }).show();
        // Clicking the negative button runs only onNegative, and the click alone closes the
        // dialog.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(Arrays.asList("negative"), calls);
        assertFalse(dialog.isShowing());

        // The closed dialog can be shown again and keeps its callback, so calls build up in click
        // order.
        dialog.show();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Arrays.asList("negative", "positive"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadMoreAsksForOnePageAtATimeWhileMoreExist() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreListView list = new LoadMoreListView(activity);
        list.useDefaultFooter();
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        final int[] loads = {0};
        list.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loads[0]++;
            }
        });
        // The default footer is the scroll listener, so the test calls onScroll itself instead of
        // scrolling. Each call (first 0, 4 visible, 4 in all) reports the end in view: three rows
        // plus the footer.
        AbsListView.OnScrollListener atEnd = (AbsListView.OnScrollListener) list.getLoadMoreViewFooter();

        // Reaching the end before any loadMoreFinish asks for nothing.
        atEnd.onScroll(list, 0, 4, 4);
        assertEquals(0, loads[0]);

        // After loadMoreFinish with true as its second argument, two end-of-list scrolls ask for
        // just one page, because no new request starts while one is pending.
        list.loadMoreFinish(false, true);
        atEnd.onScroll(list, 0, 4, 4);
        atEnd.onScroll(list, 0, 4, 4);
        assertEquals(1, loads[0]);

        // A false second argument stops all further requests and turns the footer text into the
        // no-more message.
        list.loadMoreFinish(false, false);
        atEnd.onScroll(list, 0, 4, 4);
        assertEquals(1, loads[0]);
        assertEquals(activity.getString(R.string.cube_views_load_more_loaded_no_more), list.getFooterTextView().getText().toString());
        assertEquals(View.VISIBLE, list.getFooterTextView().getVisibility());
    }

    @Test
    public void draggingTheWheelSelectsTheItemInTheMiddle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelVerticalView wheel = new WheelVerticalView(activity);
        ArrayWheelAdapter<String> depts = new ArrayWheelAdapter<String>(activity, new String[] {"内科", "外科", "儿科", "眼科", "口腔科"});
        wheel.setViewAdapter(depts);
        // The explicit 300 x 500 size and layout give the wheel a real height, which puts its
        // middle at y = 250.
        activity.setContentView(wheel, new FrameLayout.LayoutParams(300, 500));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 300, 500);
        final List<Integer> changes = new ArrayList<Integer>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel w, int oldValue, int newValue) {
                changes.add(newValue);
            }
        });
        // One row's height is measured from the adapter's first item at the wheel's width, so the
        // drag can be counted in rows.
        View item = wheel.getViewAdapter().getItem(0, null, null);
        item.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int row = item.getMeasuredHeight();
        long t = SystemClock.uptimeMillis();
        float y = 250;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        // Four moves, each half a row (r) further up: 250 - r/2, 250 - r, 250 - 3r/2, 250 - 2r,
        // two rows in all, which brings item 2 to the middle.
        for (int i = 1; i <= 4; i++) {
            t += 1000;
            y = 250 - i * row / 2f;
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, y, 0));
        }
        t += 1000;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, y, 0));
        // Running the main looper for two simulated seconds lets the wheel's work posted after the
        // lift finish before its current item is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(2, wheel.getCurrentItem());
        assertEquals("儿科", depts.getItemText(wheel.getCurrentItem()).toString());
        assertTrue(changes.contains(2));
    }
}
