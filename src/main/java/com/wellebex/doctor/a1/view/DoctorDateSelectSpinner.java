/*
 * A spinner-style text view that opens a full-screen popup with a dimmed backdrop holding a
 * calendar of bookable days, an "all dates" button and a confirm button. The popup is built on the
 * first tap and reused; each opening reloads the calendar from startTime and days and from the
 * last confirmed selectedDays, recomputes the content height, then shows it below the view.
 * Confirm copies the calendar's picks into selectedDays, updates this view's label and reports the
 * list and the isAll flag; "all dates" clears every pick and reports an empty list with isAll
 * true. The arrow icon points up while the popup is showing and back down on any dismissal. The
 * click handler is installed in onFinishInflate, which runs when the view is inflated from XML.
 */
package com.wellebex.doctor.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.bridge.util.PopupWindowUtil;
import com.wellebex.bridge.view.CalendarSelectorView;
import com.wellebex.bridge.view.DrawableCenterTextView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：医生端行事历可用日期选择器
 */
public class DoctorDateSelectSpinner extends DrawableCenterTextView {

    private PopupWindow popupWindow = null;

    private View contentView;   //最外层视图
    private TextView dateAllText;    //全键按钮
    private CalendarSelectorView calendarSelector; //日历控件

    private OnDateTimeSelectedListener onSelectedListener;  //回调

    private String startTime;  //行事历开始时间
    private int days;              //行事历可用天数

    /**
     * The same list instance is handed to the listener on every report and is cleared and refilled
     * later, so a listener that keeps the reference sees it change.
     */
    private List<CalendarSelectorView.DayInfo> selectedDays = new ArrayList<>(); //保存选中的时间
    /**
     * Set by the "all" button and re-checked on confirm; it also drives the "all" button's colours
     * each time the popup opens.
     */
    private boolean isAll = false; // 是否显示全部
    private boolean isChangeHos = false; //是否再次选择了医院或科室
    /**
     * Cached height limit for the popup content; 0 means not yet computed.
     */
    private int maxHeight;  //PopupWindow总高度

    public DoctorDateSelectSpinner(Context context) {
        super(context);
    }

    public DoctorDateSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_down, 0);
        setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                initPopupWindow();
            }
        });
    }

    protected void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            // The window wraps its content, whose width is forced to the full screen width.
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            final LinearLayout dateTimeContainer = new LinearLayout(getContext());
            dateTimeContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            dateTimeContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));
            // Taps on the dimmed area around the calendar close the popup without reporting a
            // selection.
            dateTimeContainer.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    dismissPopupWindow();
                }
            });
            // The content and its listeners are created once; they read this view's fields, so
            // later changes to startTime, days or the selection are seen on every opening.
            contentView = getPopWindowContainer();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWindowWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            dateTimeContainer.addView(contentView, lp);
            popupWindow.setContentView(dateTimeContainer);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_down, 0);
                }
            });
        }

        // Data is loaded before measuring so that resetHeight measures the calendar with the
        // current range.
        initCalendarData();
        // 重置高度
        resetHeight();
        // A tap while the popup is already showing only refreshes data and height; it is not shown
        // a second time.
        if (!popupWindow.isShowing()) {
            PopupWindowUtil.showAsDropDown(popupWindow, this, Handler_System.dip2px(2));
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_up, 0);
        }
     }

    /**
     * 重置PopupWindow窗口高度
     */
    @SuppressWarnings("ResourceType")
    private void resetHeight() {
        // Measuring with unspecified specs gives the content's natural height before any clamp.
        contentView.measure(0, 0);
        int measuredHeight = contentView.getMeasuredHeight();
        // Computed once and cached. It assumes the context is a WellebexBaseActivity, and any other
        // context throws ClassCastException here.
        if (maxHeight == 0) {
            // Limit = screen height minus status bar, toolbar, spinner and divider; e.g. 1920 - 60
            // - 144 - 120 - 20 = 1576, so content measuring 1800 is cut to 1576.
            maxHeight = MeasureUtils.getScreenHeight() -
                    ((WellebexBaseActivity) getContext()).getStatusBarHeight()
                    - getResources().getDimensionPixelSize(R.dimen.wellebex_app_toolbar_height)
                    - getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_spinner_height)
                    - getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_divide);
        }

        if (measuredHeight > maxHeight) {
            measuredHeight = maxHeight;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWindowWidth(), measuredHeight);
        contentView.setLayoutParams(lp);
    }

    /**
     * 创建窗口子项的视图并初始化子项数据
     *
     * @return 子项容器
     */
    private View getPopWindowContainer() {
        // The calendar's own day picks stay inside calendarSelector until confirm copies them into
        // selectedDays.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_include_date_sel_a1, null, false);

        // 查找控件
        dateAllText = (TextView) view.findViewById(R.id.dateAllText);
        TextView dateConfirmText = (TextView) view.findViewById(R.id.dateConfirmText);
        calendarSelector = (CalendarSelectorView) view.findViewById(R.id.calendarSelector);

        // 设置监听
        calendarSelector.setOnDaySelectListener(new CalendarSelectorView.OnDaySelectListener() {
            @Override
            public void onDayClick(boolean isSelected, CalendarSelectorView.DayInfo currentDayInfo, List<CalendarSelectorView.DayInfo> selectedDays) {
                // Picking a day only restyles the "all" button; isAll itself stays unchanged until
                // confirm re-checks it.
                if (!Handler_Verify.isListTNull(selectedDays)) {
                    //选中了一个或两个日期
                    setAllDateButtonStyle(false);
                }
            }
        });

        dateAllText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // 显示全部
                isAll = true;
                // 选中全部
                setText(getContext().getString(R.string.wellebex_doctor_date_all_hint));
                // 恢复button状态
                setAllDateButtonStyle(isAll);
                // Both the calendar and the saved list are emptied, so the next opening starts
                // with nothing selected.
                calendarSelector.clearSelected();
                selectedDays.clear();
                if (onSelectedListener != null) {
                    onSelectedListener.onSelectedRes(selectedDays, isAll);
                }
                dismissPopupWindow();
            }
        });

        dateConfirmText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 获取选中日期,如果两个日期以上时，选择的是start 与最后一个end时间
                final List<CalendarSelectorView.DayInfo> days = selectedDays;
                // This local shadows the field of the same name; days is the field list, refilled
                // in place from the calendar's current picks.
                List<CalendarSelectorView.DayInfo> selectedDays = calendarSelector.getSelectedDays();
                days.clear();
                days.addAll(selectedDays);
                // After "all" was chosen earlier, it stays in effect on confirm only when no day
                // is picked now.
                if (isAll) {
                    // 再次判断当前选中的全部日期是否有选中日期（避免先点击全部按钮后，点击自定义日期确定时，导致选中的是全部日期）
                    isAll = Handler_Verify.isListTNull(days);
                }

                // Label rules: "all" hint; otherwise the first picked day, followed by a space and
                // the second day when there are two or more; otherwise the list hint. Entries
                // after the second are not shown.
                if (isAll) {
                    // 重置选中时间为全部
                    setText(getContext().getString(R.string.wellebex_doctor_date_all_hint));
                } else if (!Handler_Verify.isListTNull(days)) {
                    CalendarSelectorView.DayInfo dayInfo = days.get(0);
                    final StringBuffer dateSb = new StringBuffer(dayInfo.getMonthDayString());
                    if (days.size() > 1) {
                        dateSb.append(" ");
                        dayInfo = days.get(1);
                        dateSb.append(dayInfo.getMonthDayString());
                    }
                    setText(dateSb.toString());
                } else {
                    setText(getContext().getString(R.string.wellebex_doctor_date_list_hint));
                }

                // Syncs the button style with the final isAll, undoing any restyle made while
                // picking days.
                setAllDateButtonStyle(isAll);

                if (onSelectedListener != null) {
                    onSelectedListener.onSelectedRes(days, isAll);
                }
                dismissPopupWindow();
            }
        });
        return view;
    }

    /**
     * 初始化日历数据
     */
    private void initCalendarData() {
        // Re-applies the range and the last confirmed picks, so picks left unconfirmed when the
        // popup was last closed are discarded.
        calendarSelector.setCalendar(startTime, days);
        calendarSelector.setSelectedDays(selectedDays);
        setAllDateButtonStyle(isAll);
    }


    /**
     * 设置全部按钮的状态
     */
    private void setAllDateButtonStyle(boolean isAll) {
        // Needs dateAllText, so it only works once the popup content has been built.
        dateAllText.setTextColor(isAll ? Color.WHITE : getResources().getColor(R.color.wellebex_color_text_green_common));
        dateAllText.setBackgroundResource(isAll ? R.drawable.wellebex_shape_green_stroke_green_solid : R.drawable.wellebex_selector_solid_white_stroke_green);
    }

    /**
     * 取消窗口显示
     */
    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * 设置可用号源时间
     */
    public void setRegAbleTime(String startTime, int days){
        // Before the first opening calendarSelector is null; the range is stored and applied when
        // the popup opens. Earlier confirmed picks are kept either way.
        this.startTime = startTime;
        this.days = days;
        if (calendarSelector != null) {
            calendarSelector.setCalendar(startTime, days);
        }
    }

    private int getWindowWidth(){
        // Uses the system display metrics, i.e. the full screen width rather than this view's
        // window or parent.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 设置选择回调
     */
    public void setOnSelectedListener(OnDateTimeSelectedListener listener) {
        this.onSelectedListener = listener;
    }


    /**
     * 功能:时间选择完成回调
     */
    public interface OnDateTimeSelectedListener {
        /**
         * The list passed here is the spinner's own selectedDays instance, not a copy.
         */
        void onSelectedRes(List<CalendarSelectorView.DayInfo> list, boolean isAll);
    }

}
