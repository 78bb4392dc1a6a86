/*
 * Shows a dialog anchored to the bottom of the screen that lists one doctor's register sources for
 * one day, and reports the tapped entry to a listener. The constructor stores the source list and
 * a JSON object of display values. onCreate reads the doctor's picture, name, title, date, day
 * type and source type from that object and builds the list through RegResourceAdapter. It then
 * sizes the dialog from the measured header plus the list's measured height, capped at half the
 * screen. Taps do not close the dialog; the listener set through setOnItemClickListener decides
 * what follows.
 */
package com.wellebex.doctor.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.listener.IRegNoSourceSelectListener;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.a1.adapter.RegResourceAdapter;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述: 号源选择(弹出框)类
 */
public class RegResourceDialog extends Dialog {
    /**
     * Stays -1 when no JSON is given. Otherwise it is read from the numSrcType key and handed to
     * the adapter.
     */
    private int numSrcType = -1;
    // 上下文
    private Context mContext;
    private String dayType;
    //绑定参数
    private BaseJSONObject json;

    private RelativeLayout regRlNoSourceTop;// 上方布局
    private RoundedImageView regRIdocPic;// 医生头像
    private TextView regTvDocName;// 医生姓名
    private TextView regTvDocMedlevel;// 医生职称
    private TextView regTvNoSourceCancel;// 取消
    private TextView regTvNoSourceDate;// 预约日期
    private ListView regLvNoSourceList;// listview号源列表
    private List<DocNoSourceRes> dataList;//号源列表数据
    private IRegNoSourceSelectListener listener;

    /**
     * Only stores its arguments; the JSON keys are read in onCreate.
     */
    public RegResourceDialog(Context context, List<DocNoSourceRes> dataList, BaseJSONObject json) {
        super(context, R.style.WellebexStyleAlertDialog);
        this.mContext = context;
        this.dataList = dataList;
        this.json = json;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(R.layout.wellebex_dialog_doctor_source_al, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);

        regRlNoSourceTop = (RelativeLayout) findViewById(R.id.regRlNoSourceTop);
        regRIdocPic = (RoundedImageView) findViewById(R.id.regRIdocPic);
        regTvDocName = (TextView) findViewById(R.id.regTvDocName);
        regTvDocMedlevel = (TextView) findViewById(R.id.regTvDocMedlevel);
        regTvNoSourceCancel = (TextView) findViewById(R.id.regTvNoSourceCancel);
        regTvNoSourceDate = (TextView) findViewById(R.id.regTvNoSourceDate);
        regLvNoSourceList = (ListView) findViewById(R.id.regLvNoSourceList);

        if (json != null) {
            String doctorLogo = json.getString("doctorLogo");//url
            // 图片展示
            ImageLoader.getInstance().displayImage(doctorLogo, regRIdocPic,
                    ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default));
            
            String doctorName = json.getString("doctorName");
            regTvDocName.setText(Handler_String.isBlank(doctorName) ? "" : doctorName);//名称

            String doctorTitle = json.getString("doctorTitle");
            regTvDocMedlevel.setText(Handler_String.isBlank(doctorTitle) ? "" : doctorTitle);//职称

            StringBuffer sb=new StringBuffer();
            dayType = json.getString("dayType");
             // The date and its two trailing spaces are added only when dateTime is not blank,
             // because the concatenation binds inside the ternary's else part. For example,
             // dateTime A and dayType B give "A  B  " followed by the select-time text.
             sb.append(Handler_String.isBlank(json.getString("dateTime")) ? "" : json.getString("dateTime")+"  ")//日期
                     .append(dayType)
                     .append("  ").append(mContext.getString(R.string.wellebex_register_today_time_select));
            regTvNoSourceDate.setText(sb.toString());//预约日期
            // 号源类型
            numSrcType = json.getInt("numSrcType");
        }

        regTvNoSourceCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                RegResourceDialog.this.dismiss();
            }
        });

        // 初始化列表
        if (dataList != null) {
            // With a null list, no adapter, click listener or explicit size is set, so the dialog
            // keeps the layout's own size.
            RegResourceAdapter adapter = new RegResourceAdapter(dataList, numSrcType);
            regLvNoSourceList.setAdapter(adapter);
            regLvNoSourceList.setOnItemClickListener(itemClickListener);

            // 设置高度
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            regRlNoSourceTop.measure(w, h);
            // 窗口的高度，去头像布局的高度，去 listview的高度，加分割线高度，加分割线下边框的界面设置
            view.getLayoutParams().width = getWindowWith();
            // The dialog's height is the header height, the list height from getListViewHeight,
            // one divider and one spacing dimension. The width is the full screen width.
            view.getLayoutParams().height = regRlNoSourceTop.getMeasuredHeight() + getListViewHeight()
                    + mContext.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide)
                    + mContext.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing);
        }
    }

    /**
     * item选择
     */
    private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {

        // Reads the row through the parent's adapter and forwards it only when a listener is set
        // and the row is non-null. The dialog itself stays open.
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {

            DocNoSourceRes docNoSourceRes = (DocNoSourceRes) parent.getItemAtPosition(position);
			if(listener != null && docNoSourceRes != null){			
				listener.OnItemClick(docNoSourceRes);
			}
        }
    };

    /**
     * 设置号源单号选择监听
     * @param listener
     */
    public void setOnItemClickListener(IRegNoSourceSelectListener listener) {
        // The listener is read at tap time, so it may be set before or after the dialog is shown.
        this.listener = listener;
    }

    // 适配listview高度适配
    private int getListViewHeight() {
        // Adds up every row's height by building each row through the adapter and measuring it
        // unconstrained. It then adds the dividers and caps the sum at half the screen height. For
        // example, 3 rows of 120 px with 2 px dividers give 364 px, while 20 such rows give 2438
        // px, cut to 960 px on a screen 1920 px high.
        ListAdapter listAdapter = regLvNoSourceList.getAdapter();
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, regLvNoSourceList);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // One row still gets one divider height; n rows get the n-1 dividers drawn.
        if (listAdapter.getCount() == 1) {
            totalHeight += regLvNoSourceList.getDividerHeight(); // 只显示1条数据时，不会显示分割线
        } else {
            totalHeight += regLvNoSourceList.getDividerHeight() * (listAdapter.getCount() - 1);
        }
        int windowH = getWindowHeight();
        // 最大显示高度： 屏幕高度的1/2
        if (totalHeight > windowH / 2) {
            totalHeight = windowH / 2;
        }
        return totalHeight;
    }

    // 获取屏幕宽度
    private int getWindowWith() {
        // Full display width from the system metrics, used as the dialog width.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    // 获取屏幕高度
    private int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

}
