/*
 * Shows a doctor's registration schedule so the user can pick entries and submit them. Doctor and
 * department ids come from the arguments. When both are present, getRegSchDetail fetches the
 * schedule list through RegHoldServiceManager. On a usable result the list is bound to a
 * RegWithHolderAdapter and the screen is titled with the doctor's name. Row taps and the submit
 * tap both go to the host when it is a RegChooseAroActivity, which receives the shared list,
 * adapter and submit view; the submit view starts disabled.
 */
package com.wellebex.register.a1.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.RegHoldServiceManager;
import com.wellebex.netbus.a1.response.register.RegDetailDTORes;
import com.wellebex.netbus.a1.response.register.RegHoldSchForeCastListRes;
import com.wellebex.register.a1.activity.RegChooseAroActivity;
import com.wellebex.register.a1.adapter.RegWithHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegChooseAroFragment extends WellebexBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView
    private TextView mPostPatientInfoTV;
    @InjectView
    private ListView mRegHoldListLv;
    @InjectView
    private TextView mRegHoldInfoTV;

    private RegWithHolderAdapter mRegHoldInfoAdapter;
    private List<RegHoldSchForeCastListRes> mDataList;

    /**
     * -1 means the argument was absent; initLayout skips all setup unless both ids differ from -1.
     */
    private long mDocId = -1;
    private long mDeptId = -1;
    private int fontGreen;
    private int footWhite;
    private TextView chooseTv;
    /**
     * Doctor name taken from the first schedule entry and passed along on submit; it stays null
     * until a non-empty list has loaded.
     */
    private String docName;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_reg_choose_hold_a1;
    }

    @Override
    protected void initLayout() {
        // With a missing id, only the layout is inflated: no request is sent and no listeners are
        // attached.
        if (getBundleData()) {
            initWholeView(R.id.mRegHoldListLv);
            getColor();
            getRegSchDetail();

            setBottomMargin();
            initListener();
        }
    }

    private void setBottomMargin() {
        // The cast requires the list's parent to give it margin layout params; the 44dp bottom
        // margin is converted to pixels for the current screen density.
        android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) mRegHoldListLv.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, Handler_System.dip2px(44.0F));
    }

    private void getColor() {
        try {
            fontGreen = mParent.getResources().getColor(R.color.wellebex_app_color_primary);
            footWhite = mParent.getResources().getColor(R.color.wellebex_app_color_100_white);
            // Because this sits inside the try, a failing color lookup also skips disabling the
            // submit view.
            mPostPatientInfoTV.setEnabled(false);
        } catch (Resources.NotFoundException e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private void initListener() {
        mPostPatientInfoTV.setOnClickListener(this);
        mRegHoldListLv.setOnItemClickListener(this);
    }

    private boolean getBundleData() {
        Bundle data = getArguments();

        // Assumes arguments were set; the keys are "docId" and "depId".
        mDocId = data.getLong("docId", -1);
        mDeptId = data.getLong("depId", -1);
        return mDocId != -1 && mDeptId != -1;
    }

    private void getRegSchDetail() {
        // Both callbacks end this progress indicator before touching any views.
        startProgress();
        RegHoldServiceManager.getRegSchSchList(mParent, mDocId, mDeptId, new IHttpRequestListener<RegHoldSchForeCastListRes>() {
            @Override
            public void onSuccess(RegHoldSchForeCastListRes dataRes, List<RegHoldSchForeCastListRes> baseJSONObjectList, String json) {
                endProgress();

                mDataList = baseJSONObjectList;
                // Only a list that passes this check switches to the success view, creates the
                // adapter and sets docName; otherwise the screen stays as it was.
                if (!Handler_Verify.isListTNull(mDataList)) {
                    setViewByStatus(SUCCESS_VIEW);
                    displaySuccessView();
                    docName = mDataList.get(0).getDocName();
                }
            }

            @Override
            public void onFail(String error_no, String error_info) {
                endProgress();

                ToastUtil.showCustomToast(mParent, error_info);
                // Tapping the failure view repeats the whole request, progress indicator included.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRegSchDetail();
                    }
                });
            }
        });
    }

    private void displaySuccessView() {

        initListView(mDataList);
    }

    private void initListView(List<RegHoldSchForeCastListRes> mDataList) {
        // The parameter and this local shadow the fields; an empty doctor name leaves the title as
        // just the resource suffix.
        String docName = Handler_String.isEmpty(mDataList.get(0).getDocName()) ? "" : mDataList.get(0).getDocName();
        String title = docName + getResources().getString(R.string.wellebex_register_aro_customservice);
        mParent.setTitle(title);

        mRegHoldInfoAdapter = new RegWithHolderAdapter(mParent, mDataList, mPostPatientInfoTV);
        if (mRegHoldListLv != null) {
            mRegHoldListLv.setAdapter(mRegHoldInfoAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mPostPatientInfoTV) {
            if (mParent != null && mParent instanceof RegChooseAroActivity) {
                // The cast requires getRegData to return an ArrayList; otherwise a
                // ClassCastException is thrown.
                List<RegDetailDTORes> data = mRegHoldInfoAdapter.getRegData();
                ((RegChooseAroActivity) mParent).chooseAroPatInfo((ArrayList<RegDetailDTORes>) data, docName);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection handling lives in the activity, which gets the list, the tapped position and
        // row, and the adapter and submit view to update.
        if (mParent != null && mParent instanceof RegChooseAroActivity) {
            ((RegChooseAroActivity) mParent).setOnChooseAro(mDataList, position, view, mRegHoldInfoAdapter, mPostPatientInfoTV);
        }
    }

    public interface IChooseAroInfo {
        void chooseAroPatInfo(ArrayList<RegDetailDTORes> detailList, String docName);
    }
}
