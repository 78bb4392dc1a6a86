/*
 * Lets the user pick up to six reports across three tabbed pages and returns them to the caller.
 * Each page is a ReportHistoryFragment that gets the same hospital, patient and card arguments
 * plus its own report type. The radio group and the pager keep each other on the same page. Pages
 * report taps through onSelectedReport, which toggles one shared list. The send button returns
 * that list with RESULT_OK and closes the screen.
 */
package com.wellebex.report.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.adapter.FragmentJazzyPagerAdapter;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;
import com.wellebex.report.a1.fragment.ReportHistoryFragment;
import com.wellebex.report.a1.listener.IReportSelectedListener;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择报告单历史界面
 */
public class ReportHistoryActivity extends WellebexBaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener, IReportSelectedListener {

    /**TabFragment**/
    private Fragment mFragmentAtIndex[];

    /**
     * Adding is refused once the list holds this many, so the list never grows past six.
     */
    private final int maxLimit = 6;//报告单选择上限

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private RadioGroup radioGroup;
    @InjectView
    private JazzyViewPager viewPager;
    @InjectView
    private TextView sendBtn;

    private long hosId;//医院id
    private long patId;//就诊人id
    protected String idcardNo;//身份证号
    protected String hosName;//医院名字
    private long pcId;//就诊卡id
    private ArrayList<ReportSheetRes> selectedReports = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_history_a1;
    }

    @Override
    protected void initLayout() {
        // Intent data must be read before initViewData, because createFragment copies these fields
        // into each page's arguments; otherwise every page would get 0 or null.
        getBundleData();
        setToolBar(wellebexToolBar);
        initViewData();
        setListener();
    }

    private void getBundleData(){
        Intent intent = getIntent();
        if(intent!=null){
            hosId = intent.getLongExtra("hosId",-1);
            patId = intent.getLongExtra("patId",-1);
            idcardNo = intent.getStringExtra("patIdCard");
            pcId = intent.getLongExtra("pcId",-1);
            hosName = intent.getStringExtra("hosName");
        }
    }

    private void initViewData() {
        // Page order is JY, JC, MH; index 0 to 2 here is the page index used by the radio and page
        // listeners.
        mFragmentAtIndex = new Fragment[3];
        mFragmentAtIndex[0] = createFragment(BridgeContants.ReportType.JYReport);
        mFragmentAtIndex[1] = createFragment(BridgeContants.ReportType.JCReport);
        mFragmentAtIndex[2] = createFragment(BridgeContants.ReportType.MHReport);
        viewPager.setFadeEnabled(true);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        viewPager.setPageMargin(30);
        FragmentJazzyPagerAdapter adapter = new FragmentJazzyPagerAdapter(getSupportFragmentManager(), viewPager, mFragmentAtIndex);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all three fragments alive, along with their
        // selections, when a page scrolls away.
        viewPager.setOffscreenPageLimit(mFragmentAtIndex.length);
        viewPager.setOnPageChangeListener(this);
        // The button starts disabled with the plain label until a report is picked.
        setSendButtonStyle(0);
    }

    /**
     * A failure is logged and null is returned, which would leave a null slot in the pager array.
     */
    private Fragment createFragment(BridgeContants.ReportType reportType){
        Fragment fragment = null;
        try {
            fragment = new ReportHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("hosId", hosId);
            bundle.putLong("pcId", pcId);
            bundle.putLong("patId", patId);
            bundle.putString("patIdCard", idcardNo);
            bundle.putString("hosName",hosName);
            // The report type key is the enum's full class name, so the fragment must read it with
            // that key.
            bundle.putSerializable(BridgeContants.ReportType.class.getName(),reportType);
            fragment.setArguments(bundle);
        } catch (Exception e){
            Ioc.getIoc().getLogger().e(e);
            fragment = null;
        }
        return fragment;
    }

    private void setListener(){
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(this);
        sendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The list goes back under ReportSheetRes's class name, and the caller must use that key
        // to read it. Only sendBtn has this listener.
        intent.putParcelableArrayListExtra(ReportSheetRes.class.getName(), selectedReports);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio ids map to pages 0 to 2, the reverse of onPageSelected. Keep both in step. Each
        // side then targets a page or radio that is already current, so the echo stops.
        if(checkedId == R.id.jyRadio){
            viewPager.setCurrentItem(0);
        } else if(checkedId == R.id.jcRadio){
            viewPager.setCurrentItem(1);
        } else if(checkedId == R.id.blwsRadio){
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position){
            case 0:
                radioGroup.check(R.id.jyRadio);
                break;
            case 1:
                radioGroup.check(R.id.jcRadio);
                break;
            case 2:
                radioGroup.check(R.id.blwsRadio);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSelectedReport(ReportSheetRes reportSheetRes) {
        ReportSheetRes res = null;
        String id = reportSheetRes.getId();
        if(id != null){
            for(ReportSheetRes sheetRes : selectedReports){
                if(id.equals(sheetRes.getId())){
                    res = sheetRes;
                    break;
                }
            }
        }
        if(res == null){ //添加
            if(selectedReports.size() >= maxLimit){ //超过选择的上线
                ToastUtil.showCustomToast(this, R.string.wellebex_report_send_count_limit_toast);
                return;
            }
            selectedReports.add(reportSheetRes);
        } else { //移除
            // The stored instance is removed rather than the argument, because matching is by id
            // and the argument may be a different object.
            selectedReports.remove(res);
        }
        setSendButtonStyle(selectedReports.size());
    }

    private void setSendButtonStyle(int size){
        // Example: with three reports chosen, the button is enabled and its label is formatted
        // with 3.
        if(size == 0){
            sendBtn.setEnabled(false);
            sendBtn.setText(R.string.wellebex_report_send);
        } else {
            sendBtn.setEnabled(true);
            sendBtn.setText(getString(R.string.wellebex_report_send_format, size));
        }
    }

    @Override
    public List<ReportSheetRes> getSelectedReports() {
        // This is the live list, not a copy: callers see later toggles, and any change they make
        // alters what is sent.
        return selectedReports;
    }

}
