/*
 * Fills a read-only summary of a registration from the RegDetailRes parcel in its arguments:
 * hospital and district, patient, department, doctor with title, and a composed visit-time line.
 * It registers with EventBus as soon as initLayout runs, before the arguments are checked, and
 * unregisters in onDestroy. In between, a PayTimeOutEvent replaces the payment status text with a
 * timeout hint in grey.
 */
package com.wellebex.register.a1.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.util.GuangDongTcmUtil;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.pay.a1.event.PayTimeOutEvent;

import de.greenrobot.event.EventBus;

/**
 * 挂号支付详情
 */
public class RegPayDetailFragment extends WellebexBaseFragment {
    /**
     * 显示就诊日期的text
     */
    @InjectView
    private CustomDetailInfoView regDetailVisitTimeText;

    /**
     * 显示科室名称
     */
    @InjectView
    private CustomDetailInfoView regDetailDepText;

    /**
     * 显示医生名称的text
     */
    @InjectView
    private CustomDetailInfoView regDetailDocText;

    /**
     * 显示就诊人的text
     */
    @InjectView
    private CustomDetailInfoView regDetailPatText;

    /**
     * 显示医院名称
     */
    @InjectView
    private TextView regTvHosName;
    @InjectView
    private TextView regPayStatusText;

    /**
     * 挂号详情
     */
    private RegDetailRes regDetailRes;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_reg_pay_detail_a1;
    }

    @Override
    protected void initLayout() {
        // Registration happens even when no detail is available, so the timeout event still
        // updates the status text.
        EventBus.getDefault().register(this);
        if (getBundleData()) {
            displaySuccessView();
        }
    }

    private boolean getBundleData() {
        boolean result = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key is the class name, which is how RegPayFragment passes the parcel.
            regDetailRes = arguments.getParcelable(RegDetailRes.class.getName());
            result = regDetailRes != null;
        }
        return result;
    }

    /**
     * 显示详情界面
     */
    private void displaySuccessView() {
        String hosDistName = regDetailRes.getHosDistName();
        // For example, hospital "H" with district "D" shows "H-D", while an empty district shows
        // only "H".
        regTvHosName.setText(Handler_String.isEmpty(hosDistName) ? regDetailRes.getHosName() : regDetailRes.getHosName() + "-" + regDetailRes.getHosDistName());

        getGuangDongTcmTitleInfo(regDetailRes);

        // 显示就诊人名称
        regDetailPatText.setContentText(Handler_String.isEmpty(regDetailRes.getPatName()) ? "" : regDetailRes.getPatName());

        //科室
        regDetailDepText.setContentText(Handler_String.isEmpty(regDetailRes.getDeptName()) ? "" : regDetailRes.getDeptName());

        // 显示医生名
        StringBuffer docSb = new StringBuffer();
        // Doctor line is the name, then two spaces, then the title, e.g. "Li  Chief physician";
        // either part is skipped when empty.
        if (!Handler_String.isEmpty(regDetailRes.getDocName())) {
            docSb.append(regDetailRes.getDocName()).append("  ");
        }

        String mediLevelName = regDetailRes.getMediLevelName();
        // A title equal to 医士 is never shown, leaving only the name.
        if (!Handler_String.isEmpty(mediLevelName) && !mediLevelName.equalsIgnoreCase("医士")) {
            docSb.append(mediLevelName);
        }
        regDetailDocText.setContentText(docSb.toString());

        // 就诊时间
        StringBuffer timeSb = new StringBuffer();
        if (!Handler_String.isEmpty(regDetailRes.getExpectDate())) {
            timeSb.append(regDetailRes.getExpectDate()).append("  ");
        }

        String dayType = StringUtil.getDayType(regDetailRes.getDayType());
        if (!Handler_String.isEmpty(dayType)) {
            timeSb.append(dayType).append("  ");
        }
        if (!Handler_String.isEmpty(regDetailRes.getExpectStime())) {
            timeSb.append(regDetailRes.getExpectStime());
            // The end time follows the wave hint only when it differs from the start. For example,
            // 08:00 and 09:00 give 08:00, the hint, then 09:00, while 08:00 twice gives just
            // 08:00. With no start, the end time stands alone.
            if (!Handler_String.isEmpty(regDetailRes.getExpectEtime()) && !regDetailRes.getExpectStime().equalsIgnoreCase(regDetailRes.getExpectEtime())) {
                timeSb.append(getString(R.string.wellebex_common_wave_hint)).append(regDetailRes.getExpectEtime());
            }
            timeSb.append("  ");
        } else if (!Handler_String.isEmpty(regDetailRes.getExpectEtime())) {
            timeSb.append(regDetailRes.getExpectEtime()).append("  ");
        }

        if (!Handler_String.isEmpty(regDetailRes.getTakeIndex())) {
            // The number hint string is appended right after the queue index with no separator.
            timeSb.append(regDetailRes.getTakeIndex()).append(getString(R.string.wellebex_common_number_hint));
        }

        regDetailVisitTimeText.setContentText(timeSb.toString());
    }

    private void getGuangDongTcmTitleInfo(RegDetailRes regDetailRes) {
        if (regDetailRes.getHosName() == null && regDetailRes.getHosDistName() != null) {
            if(!GuangDongTcmUtil.checkHosName(regDetailRes.getHosName())){
                return;
            }
        }
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so the views can be changed
     * directly.
     */
    public void onEventMainThread(PayTimeOutEvent event) {
        regPayStatusText.setText(getString(R.string.wellebex_reg_order_status_time_out_hint));
        regPayStatusText.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, pairing the register call in initLayout.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
