/*
 * Shows a dialog at the bottom of the screen listing a doctor's schedule entries for today,
 * grouped by department name. onCreate groups the entries in a HashMap by department and flattens
 * them into one list, adding a header entry that holds only the department name before each group
 * when there is more than one department. It then sizes the content view to the full screen width
 * and to a height made of the header, the list and two spacings. Tapping a row whose item is a
 * DocClinicSchRes goes to the listener set by setItemClickListener. Any other row opens the
 * doctor's schedule screen and dismisses.
 */
package com.wellebex.register.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocListRes;
import com.wellebex.register.a1.adapter.RegTodayScheduleAdapter;
import com.wellebex.register.a1.listener.IRegTodayScheduleSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 挂号-今日排班-选择弹出框
 */
public class RegTodayScheduleDialog extends Dialog {
    private LinearLayout regLlScheduleTop;
    private TextView regTvScheduleTitle;
    private ListView regLvSchedule;
    private TextView regTvScheduleCancel;
    /**
     * May be null, in which case the list gets no adapter and the content view keeps its inflated
     * size.
     */
    private List<DocClinicSchRes> list;
    private Context mContext;
    private DocListRes docDetailRes;
    /**
     * Passed on unchanged to the doctor schedule screen.
     */
    private final long sectionId;

    public RegTodayScheduleDialog(Context context,
                                  List<DocClinicSchRes> list, DocListRes docDetailRes, long sectionId) {
        super(context, R.style.WellebexStyleAlertDialog);
        this.mContext = context;
        this.list = list;
        this.docDetailRes = docDetailRes;
        this.sectionId = sectionId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.wellebex_dialog_reg_schedule_a1, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Clears the decor view's padding so the content can reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // 控件
        regLlScheduleTop = (LinearLayout) findViewById(R.id.regLlScheduleTop);
        regTvScheduleTitle = (TextView) findViewById(R.id.regTvScheduleTitle);
        regLvSchedule = (ListView) findViewById(R.id.regLvSchedule);
        regTvScheduleCancel = (TextView) findViewById(R.id.regTvScheduleCancel);
        // The title is built as the first string, then the doctor's name, then the second string.
        regTvScheduleTitle.setText(mContext.getResources().getString(R.string.wellebex_register_today_schedule_title_today) + docDetailRes.getName() + mContext.getResources().getString(R.string.wellebex_register_today_schedule_title_below));
        regTvScheduleCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
            }
        });
        if (list != null) {
            List<DocClinicSchRes> deptList = new ArrayList<DocClinicSchRes>();
            // Entries keep their input order within a department, but departments follow HashMap
            // iteration order rather than input order.
            Map<String, List<DocClinicSchRes>> map = new HashMap<String, List<DocClinicSchRes>>();
            for (DocClinicSchRes docClinicSchRes : list) {
                String key = docClinicSchRes.getDeptName();
                if (map.containsKey(key)) {
                    map.get(key).add(docClinicSchRes);
                } else {
                    List<DocClinicSchRes> datas = new ArrayList<DocClinicSchRes>();
                    datas.add(docClinicSchRes);
                    map.put(key, datas);
                }
            }
            for (Entry<String, List<DocClinicSchRes>> entry : map.entrySet()) {
                // Headers are added only when there are two or more departments. For example,
                // entries A1, B1, A2 become header A, A1, A2, header B, B1, with the two
                // departments possibly in either order.
                if (map.entrySet().size() > 1) {
                    DocClinicSchRes group = new DocClinicSchRes();
                    group.setDeptName(entry.getKey());
                    deptList.add(group);
                }
                for (DocClinicSchRes sch : entry.getValue()) {
                    deptList.add(sch);
                }
            }
            RegTodayScheduleAdapter adapter = new RegTodayScheduleAdapter(deptList);
            regLvSchedule.setAdapter(adapter);
            regLvSchedule.setOnItemClickListener(itemClickListener);
            // Unspecified specs let the header report its natural height, which is used for the
            // total below.
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            regLlScheduleTop.measure(w, h);
            regTvScheduleCancel.measure(w, h);
            // Width is the full screen width in pixels, taken from the system display metrics.
            view.getLayoutParams().width = getWindowWith();
            // For example, a 150 header, a 600 list and spacings of 32 and 16 give a height of
            // 798.
            view.getLayoutParams().height = regLlScheduleTop.getMeasuredHeight() + getListViewHeight()
                    + mContext.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing)
                    + mContext.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_spacing);
        }
    }

    /**
     * 计算ListView的高度
     */
    private int getListViewHeight() {
        ListAdapter listAdapter = regLvSchedule.getAdapter();
        int totalHeight = 0;
        if (listAdapter == null) {
            return totalHeight;
        }
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, regLvSchedule);
            // measure(0,0) measures the row with an unspecified spec of size 0, giving its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        if (listAdapter.getCount() == 1) {
            totalHeight += regLvSchedule.getDividerHeight();
        } else {
            // More than one row adds n - 1 dividers, as in RegOptionDialog.
            totalHeight += regLvSchedule.getDividerHeight() * (listAdapter.getCount() - 1);
        }
        // 获得屏幕高度，并且listview的高度不能超过屏幕高度的一半
        int windowH = getWindowHeight();
        // On a screen 1920 high, the list is capped at 960.
        if (totalHeight > (windowH / 2)) {
            totalHeight = windowH / 2;
        }
        return totalHeight;
    }

    /**
     * 获取屏幕宽度
     */
    private int getWindowWith() {
        // Uses the system resources, not the dialog's context, so the values describe the whole
        // display.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    private int getWindowHeight() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 选择排班列表项监听
     */
    public void setItemClickListener(IRegTodayScheduleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Remains null until setItemClickListener is called; until then, taps on schedule rows do
     * nothing.
     */
    private IRegTodayScheduleSelectListener selectListener;

    private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {

        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (item != null && item instanceof DocClinicSchRes) {
                DocClinicSchRes schedule = (DocClinicSchRes) item;
                if (selectListener != null && schedule != null) {
                    // 选择排班列表项回调
                    selectListener.onItemSelected(schedule);
                }
            } else {
                // 打开医生排班页面
                BaseJSONObject intentJson = new BaseJSONObject();
                intentJson.put("doctorId", docDetailRes.getDocId());
                intentJson.put("regType", 0);
                intentJson.put("sectionId", sectionId);
                ((WellebexBaseActivity) mContext).openNewActivity(
                        DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(), intentJson);
                dismiss();
            }
        }
    };
}
