/*
 * Shows one day's inpatient fee breakdown and lets the user step between days of a hospital stay.
 * The selected day is kept in currData in dot-separated form. The previous/next arrows, the
 * calendar popup and the initial load all change it, update the header and call
 * getHospitalizedDeatil. Each response fills the grouped list and a footer of daily totals, then
 * posts a HospitalizedRefreshDetailBaseEvent with stay-level figures for other EventBus
 * subscribers. setDateTextColer enables or disables the arrows so that stepping stops at the
 * admission and discharge days.
 */
package com.wellebex.hospitalized.a1.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.util.PopupWindowUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hospitalized.a1.adapter.HospitalizedDetailAdapter;
import com.wellebex.hospitalized.a1.event.HospitalizedGoneBasePatMessaegEvent;
import com.wellebex.hospitalized.a1.event.HospitalizedRefreshDetailBaseEvent;
import com.wellebex.hospitalized.a1.event.HospitalizedShowPopupwindowEvent;
import com.wellebex.hospitalized.a1.listener.ICalendarSelectDate;
import com.wellebex.hospitalized.a1.view.CalendarPopupwindow;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedDetailRes;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderListView;
import com.wellebex.ui.scrollview.HoldViewPagerScrollView;

import de.greenrobot.event.EventBus;

import java.util.List;

//住院-一日清单页面
public class HospitalizedDetailFeeListFragment extends WellebexBaseFragment {

    /**
     * Anchor view: the calendar popup is dropped down below this layout.
     */
    @InjectView
    private RelativeLayout dateSelectRL;
    @InjectView
    private PinnedHeaderListView hospitalizedFeeCatesLvResult;
    @InjectView
    private TextView lastDateText;   //昨日
    @InjectView
    private TextView nextDateText; // 明日
    @InjectView
    private LinearLayout dateClickLL; //日期选择
    @InjectView
    private TextView dateSelectorText; //年月日
    @InjectView
    private TextView dateFeeText; //总计
    @InjectView
    private HoldViewPagerScrollView hospitalizedLlNoData; //没有住院明细
    /**
     * The three footer TextViews are not injected; addFootView finds them in the inflated footer
     * layout.
     */
    private TextView totalDayFeeText; //每日费用-总计
    private TextView miDayFeeText; //每日费用-医保统筹
    private TextView selfDayFeeText; //每日费用-自费

    private String fb1;
    /**
     * These three ids fall back to -1 when the argument is missing, and that value is sent
     * unchanged to the request and the refresh event.
     */
    private long hosId;
    private long patId;
    private long pcId;
    /**
     * Both stay dates are compared in dot-separated form through dateChangeUtil, so they must
     * match currData's format.
     */
    private String inHosDate; //入院日期
    private String leaveHosDate; //出院日期
    private String zyNo;

    /**
     * Kept with dots between the parts. The calendar path can leave dashes here for a while, and
     * the dismiss callbacks swap them back to dots.
     */
    private String currData; //当前选中日期
    private View footView;  //脚布局

    /**
     * Created lazily on the first popup event and reused afterwards, so the date range passed to
     * its constructor is fixed at that first creation.
     */
    private CalendarPopupwindow popupwindow = null;
    /**
     * Replaced by a new adapter on every response that has data.
     */
    private HospitalizedDetailAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_hospitalized_detail_fee_list_a1;
    }

    @Override
    protected void initLayout() {
        // Arguments must be read first, because initViewDate and the request both use currData,
        // which is derived from leaveHosDate.
        getBundleData();
        EventBus.getDefault().register(this);
        initViewDate();
        getHospitalizedDeatil();
    }

    //获取传入参数
    private void getBundleData() {
        Bundle bundle = getArguments();
        fb1 = bundle.getString("fb1");
        hosId = bundle.getLong("hosId", -1);
        patId = bundle.getLong("patId", -1);
        pcId = bundle.getLong("pcId", -1);
        inHosDate = bundle.getString("inHosDate");
        leaveHosDate = bundle.getString("leaveHosDate");
        zyNo = bundle.getString("zyNo");

        // An open stay has no discharge date, so Handler_Time supplies one with its dashes turned
        // into dots; that value then acts as the upper bound for the next arrow.
        if (Handler_String.isEmpty(leaveHosDate)) {
            leaveHosDate = Handler_Time.getInstance().getYYYYMMDD().replace("-", ".");
        }
        // The screen opens on the last day of the range.
        currData = leaveHosDate;
    }

    private void initViewDate() {
        addFootView();
        // The footer is attached once here, before any response sets an adapter; doSucess only
        // changes its text.
        hospitalizedFeeCatesLvResult.addFooterView(footView);

        //显示箭头
        setDrawable(dateSelectorText, R.drawable.wellebex_hospitalized_arraw_down_green);
        //显示昨日 和 明日图片
        Drawable drawableLeft = getResources().getDrawable(R.drawable.wellebex_selector_hospitalized_date_left);
        // The arrow icons get a fixed 7x12 dip size because setCompoundDrawables uses the bounds
        // set here.
        drawableLeft.setBounds(0, 0, Handler_System.dip2px(7), Handler_System.dip2px(12));
        Drawable drawableRight = getResources().getDrawable(R.drawable.wellebex_selector_hospitalized_date_right);
        drawableRight.setBounds(0, 0, Handler_System.dip2px(7), Handler_System.dip2px(12));

        lastDateText.setCompoundDrawablePadding(Handler_System.dip2px(5));
        lastDateText.setCompoundDrawables(drawableLeft, null, null, null);
        nextDateText.setCompoundDrawablePadding(Handler_System.dip2px(5));
        nextDateText.setCompoundDrawables(null, null, drawableRight, null);

        //显示日期
        if (currData.length() == 10)
            dateSelectorText.setText(currData.substring(5, 10).replace(".", "-"));

        //昨日
        lastDateText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Steps one day back and converts the result to dots. The arrow is then disabled
                // when the new day equals the admission day, e.g. both give 12345678 in
                // dateChangeUtil.
                currData = Handler_Time.getInstance(currData).getYYYYMMDDPreDays(1).replace("-", ".");
                if (dateChangeUtil(currData) - dateChangeUtil(inHosDate) == 0) {
                    lastDateText.setClickable(false);
                    lastDateText.setSelected(false);
                } else {
                    lastDateText.setClickable(true);
                    lastDateText.setSelected(true);
                }
                // Moving back always leaves a later day, so the next arrow is re-enabled.
                nextDateText.setClickable(true);
                nextDateText.setSelected(true);

                //显示日期
                if (currData.length() == 10)
                    dateSelectorText.setText(currData.substring(5, 10).replace(".", "-"));
                // Each step makes a new request for the new currData.
                getHospitalizedDeatil();
            }
        });

        //日期
        dateClickLL.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {

                // The date click does not open the calendar itself; it posts an event that carries
                // the date in dashed form.
                HospitalizedGoneBasePatMessaegEvent event = new HospitalizedGoneBasePatMessaegEvent();
                event.setFeeDetailToTop(true);
                event.setCurrDate(currData.replace(".", "-"));
                EventBus.getDefault().post(event);

                // Both arrows stay disabled while the calendar flow is open, until a selection or
                // a dismiss runs setDateTextColer.
                lastDateText.setClickable(false);
                lastDateText.setSelected(false);
                nextDateText.setClickable(false);
                nextDateText.setSelected(false);

            }
        });

        //明日
        nextDateText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The mirror of the previous-day handler: it steps forward and stops at
                // leaveHosDate.
                currData = Handler_Time.getInstance(currData).getYYYYMMDDNextDays(1).replace("-", ".");
                if (dateChangeUtil(currData) - dateChangeUtil(leaveHosDate) == 0) {
                    nextDateText.setClickable(false);
                    nextDateText.setSelected(false);
                } else {
                    nextDateText.setClickable(true);
                    nextDateText.setSelected(true);
                }
                lastDateText.setClickable(true);
                lastDateText.setSelected(true);

                //显示日期
                if (currData.length() == 10)
                    dateSelectorText.setText(currData.substring(5, 10).replace(".", "-"));
                getHospitalizedDeatil();
            }
        });

        // Sets the initial arrow state for the opening day, which is leaveHosDate, so the next
        // arrow starts disabled.
        setDateTextColer();

    }

    //获取住院明细
    private void getHospitalizedDeatil() {
        // The dialog is cancelled on both the success and the failure path.
        mParent.showProgressDialog(mParent);
        HospitalizedRequestManager.getHospitalezedDetail(this.getActivity(), null, hosId, patId, pcId, zyNo, currData, fb1, new IHttpRequestListener<HospitalizedDetailRes>() {
            @Override
            public void onSuccess(HospitalizedDetailRes hospitalizedDetailRes, List<HospitalizedDetailRes> list, String s) {
                // A null body leaves the list and footer as they were and only blanks the header
                // total.
                if (hospitalizedDetailRes != null) {
                    mParent.cancelProgressDialog();
                    doSucess(hospitalizedDetailRes);
                } else {
                    mParent.cancelProgressDialog();
                    dateFeeText.setText("--");
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent, errMsg);
            }
        });
    }

    //添加脚布局
    private void addFootView() {
        // Inflated with no parent, so the root layout params come from the list when it is added
        // as a footer.
        footView = mParent.getLayoutInflater().inflate(R.layout.wellebex_include_hospitalized_foot_view_a1, null);
        totalDayFeeText = (TextView) footView.findViewById(R.id.totalDayFeeText);
        miDayFeeText = (TextView) footView.findViewById(R.id.miDayFeeText);
        selfDayFeeText = (TextView) footView.findViewById(R.id.selfDayFeeText);
    }

    /**
     * Fills the list and footer when categories exist, or shows the no-data view otherwise. In
     * both cases it then broadcasts the stay summary. Each footer line falls back to the fee unit
     * and "--" when its cost is null.
     */
    private void doSucess(HospitalizedDetailRes hospitalizedDetailRes) {
        //数据列表非空
        if (!Handler_Verify.isListTNull(hospitalizedDetailRes.getCates())) {
            hospitalizedFeeCatesLvResult.setVisibility(View.VISIBLE);
            hospitalizedLlNoData.setVisibility(View.GONE);
            // Header pinning is turned off before the adapter is set.
            hospitalizedFeeCatesLvResult.setPinHeaders(false);
            mAdapter = new HospitalizedDetailAdapter(hospitalizedDetailRes.getCates(), mParent);
            hospitalizedFeeCatesLvResult.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            if (hospitalizedDetailRes.getMxTotalCost() != null) {
                StringBuffer sbTotal = new StringBuffer();
                // Amounts are rounded to two decimals and then given the currency unit, e.g. a
                // total cost of 12.5 is shown as the unit followed by 12.50.
                sbTotal.append(addFlagFee(Handler_String.keepDecimal(hospitalizedDetailRes.getMxTotalCost(), 2)));
                dateFeeText.setText(sbTotal.toString());
                totalDayFeeText.setText(sbTotal.toString()); //每日-总计
            } else {
                totalDayFeeText.setText("--"); //每日-总计
                dateFeeText.setText("--");
            }

            if (hospitalizedDetailRes.getMxHealCost() != null) {
                StringBuffer healSb = new StringBuffer();
                healSb.append(mParent.getResources().getString(R.string.wellebex_hospitalized_heal_fee_detail));
                healSb.append(addFlagFee(Handler_String.keepDecimal(hospitalizedDetailRes.getMxHealCost(), 2)));
                miDayFeeText.setText(healSb.toString()); //每日-医保统筹
            } else {
                StringBuffer healSb = new StringBuffer();
                healSb.append(mParent.getResources().getString(R.string.wellebex_hospitalized_heal_fee_detail));
                // With no amount, the unit is still shown before the dashes, so the line layout
                // matches the case with a value.
                healSb.append(mParent.getResources().getString(R.string.wellebex_hospitalized_fee_unit));
                healSb.append("--");
                miDayFeeText.setText(healSb.toString()); //每日-医保统筹
            }

            if (hospitalizedDetailRes.getMxSelfCost() != null) {
                StringBuffer sbSelf = new StringBuffer();
                sbSelf.append(mParent.getResources().getString(R.string.wellebex_hospitalized_self_fee_detail));
                sbSelf.append(addFlagFee(Handler_String.keepDecimal(hospitalizedDetailRes.getMxSelfCost(), 2)));
                selfDayFeeText.setText(sbSelf.toString()); //每日-自费
            } else {
                StringBuffer sbSelf = new StringBuffer();
                sbSelf.append(mParent.getResources().getString(R.string.wellebex_hospitalized_self_fee_detail));
                sbSelf.append(mParent.getResources().getString(R.string.wellebex_hospitalized_fee_unit));
                sbSelf.append("--");
                selfDayFeeText.setText(sbSelf.toString());
            }

        } else {  //数据列表为空
            // Hiding the list also hides its footer, so stale footer values from an earlier day
            // are not visible.
            hospitalizedFeeCatesLvResult.setVisibility(View.GONE);
            hospitalizedLlNoData.setVisibility(View.VISIBLE);
            dateFeeText.setText("- -");
        }

        // This event is posted after both branches, and its ids come from this fragment's
        // arguments, not from the response.
        HospitalizedRefreshDetailBaseEvent event = new HospitalizedRefreshDetailBaseEvent();
        event.setZyStatus(hospitalizedDetailRes.getZyStatus());
        event.setDeptName(hospitalizedDetailRes.getDeptName());
        event.setZyNo(hospitalizedDetailRes.getZyNo());
        event.setCyxjStatus(hospitalizedDetailRes.getCyxjStatus());
        event.setDepositBalance(hospitalizedDetailRes.getDepositBalance());
        event.setHealCost(hospitalizedDetailRes.getHealCost());
        event.setTotalCost(hospitalizedDetailRes.getTotalCost());
        event.setSelfCost(hospitalizedDetailRes.getSelfCost());
        event.setInHosDate(hospitalizedDetailRes.getInHosDate());
        event.setLeaveHosDate(hospitalizedDetailRes.getLeaveHosDate());
        event.setIsSupportRecharge(hospitalizedDetailRes.getIsSupportRecharge());
        event.setPatId(patId);
        event.setPcId(pcId);
        event.setHosId(hosId);
        EventBus.getDefault().post(event);
    }

    /**
     * Receives the popup request on the main thread. A visible popup makes this toggle it closed,
     * otherwise it opens below dateSelectRL.
     */
    public void onEventMainThread(HospitalizedShowPopupwindowEvent event) {
        if (event != null && event.isShowPopupwindow()) {
            // The incoming date may have dashes, as the date click posts it that way; the dismiss
            // paths below convert it back.
            currData = event.getCurrDate();
            if (popupwindow == null) {
                // The selectable range runs from the admission date to one day after leaveHosDate,
                // both converted to dashes.
                popupwindow = new CalendarPopupwindow(mParent, inHosDate.replace(".", "-"),
                        Handler_Time.getInstance(leaveHosDate).getYYYYMMDDNextDays(1).replace(".", "-"), currData.replace(".", "-"), new ICalendarSelectDate() {
                    @Override
                    public void selectDate(String selectDate) {
                        currData = selectDate.replace("-", ".");
                        setDateTextColer();
                        //显示日期
                        if (currData.length() == 10)
                            dateSelectorText.setText(currData.substring(5, 10).replace(".", "-"));
                        getHospitalizedDeatil();
                    }

                    @Override
                    public void dismissPopSetDate() {
                        currData = currData.replace("-", ".");
                        setDateTextColer();
                    }
                }, dateSelectorText);
            } else {
                // On later events only the highlighted date is updated; the range stays the same.
                popupwindow.setSelectDate(currData);
            }

            // The dismiss listener is set again on every event, so only the latest one is active.
            popupwindow.setOnPopWindowDisMissListener(new CalendarPopupwindow.OnPopWindowDismissListener() {
                @Override
                public void dismissPopupWindow() {
                    currData = currData.replace("-", ".");
                    setDateTextColer();
                }
            });
            // Closing by a second event restores the dotted format and the arrow states directly,
            // alongside the listener path.
            if (popupwindow.isShowing()) {
                popupwindow.dismissPopupwindow();
                currData = currData.replace("-", ".");
                setDateTextColer();
            } else {
                // The -5 offset is passed to PopupWindowUtil with dateSelectRL as anchor; the
                // header arrow flips to point up while the popup is open.
                PopupWindowUtil.showAsDropDown(popupwindow, dateSelectRL, -5);
                setDrawable(dateSelectorText, R.drawable.wellebex_hospitalized_arraw_up_green);
            }
        }
        event.setShowPopupwindow(false);
    }

    //调换日期方式
    private Integer dateChangeUtil(String date) {
        // Removes the dots and reads the digits as one number, e.g. "1234.56.78" becomes 12345678.
        // Any string not exactly ten characters long gives -1, so two such values compare as equal
        // in the callers.
        return date.length() == 10 ? Integer.parseInt(date.replace(".", "")) : -1;
    }

    //不能选择的日期的颜色
    private void setDateTextColer() {
        // Admission day is checked first, so for a one-day stay, where both bounds are equal, only
        // the previous arrow is disabled.
        if (dateChangeUtil(currData) - dateChangeUtil(inHosDate) == 0) {  //入院日期
            lastDateText.setClickable(false);
            lastDateText.setSelected(false);
            nextDateText.setClickable(true);
            nextDateText.setSelected(true);
        } else if (dateChangeUtil(currData) - dateChangeUtil(leaveHosDate) == 0) {   //出院日期
            nextDateText.setClickable(false);
            nextDateText.setSelected(false);
            lastDateText.setClickable(true);
            lastDateText.setSelected(true);
        } else {
            nextDateText.setClickable(true);
            nextDateText.setSelected(true);
            lastDateText.setClickable(true);
            lastDateText.setSelected(true);
        }
    }

    /**
     * 设置tv的drawableright
     */
    private void setDrawable(TextView view, int drawableId) {
        Drawable drawableRight = getResources().getDrawable(drawableId);
        // Bounds use the drawable's minimum size, unlike the fixed dip size used for the date
        // arrows.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        if (view != null) {
            // This padding is 5 raw pixels, not converted through dip2px as in initViewDate.
            view.setCompoundDrawablePadding(5);
            view.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initLayout, so events stop reaching this fragment once
        // its views are gone.
        EventBus.getDefault().unregister(this);
    }

    //添加货币符号,负数时加在负号之后
    public String addFlagFee(String fee) {
        // fee must parse as a number, or Double.parseDouble throws NumberFormatException. The
        // parsed value is only used to pick where the unit goes.
        Double feeDouble = Double.parseDouble(fee);
        StringBuffer sbFee = new StringBuffer();
        sbFee.append(fee);
        // For a non-negative value the unit is placed first. For a negative one it goes at index
        // 1, after the minus sign, so "-3.00" becomes the minus sign, then the unit, then 3.00.
        if (feeDouble >= 0)
            sbFee.insert(0, mParent.getResources().getString(R.string.wellebex_hospitalized_fee_unit));
        else
            sbFee.insert(1, mParent.getResources().getString(R.string.wellebex_hospitalized_fee_unit));
        return sbFee.toString();
    }

}
