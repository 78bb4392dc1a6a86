/*
 * Lists a patient's prescriptions in a paged, refreshable list, in one of two modes chosen by the
 * arguments. When "pscriptListId" holds a comma-separated ID string, the time filter is hidden and
 * loadData fetches just those prescriptions in one request. Otherwise it pages through history
 * between startTime and endTime, where radio buttons move the start to 7, 90, 180 or 365 days
 * back. initAdapter runs last in initLayout because it builds the model and adapter that the radio
 * listener uses, and it starts the first load. Each load disables the radio buttons until
 * doAfterSuccess or doAfterFail enables them again.
 */
package com.wellebex.prescription.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PrescriptionRequestManager;
import com.wellebex.netbus.a1.response.prescription.PrescriptionListRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionRes;
import com.wellebex.prescription.a1.listener.IPrescriptionItemOnClickListener;
import com.wellebex.prescription.a1.viewholder.PrescriptionListViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 处方列表
 */
public class PrescriptionListFragment extends WellebexBridgeFragment implements
        PagedListDataModel.PagedListDataHandler,IPrescriptionItemOnClickListener {

    @InjectView
    private LinearLayout prescriptionLlTime;
    @InjectView
    private RelativeLayout prescriptionBgLine;
    @InjectView
    private RefreshAndMoreListView prescriptionListView;

    @InjectView
    private LinearLayout includeLlPatient;
    @InjectView
    private TextView includeTvName;
    @InjectView
    private TextView includeTvHos;
    @InjectView
    private RadioGroup timeRadioGroup;
    @InjectView
    private RadioButton timeRadioFirst;
    @InjectView
    private RadioButton timeRadioSecond;
    @InjectView
    private RadioButton timeRadioThird;
    @InjectView
    private RadioButton timeRadioForth;

    private PagedListViewDataAdapter<PrescriptionRes> mAdapter;

    /**
     * Read from an integer resource in initAdapter and used as the page size of the data model.
     */
    private int PAGE_SIZE;

    private PagedListDataModel<PrescriptionRes> pageListDataModel;

    /**
     * Lives in the inflated empty view and shows both the empty and the failure hints. When
     * enabled, tapping it retries the load.
     */
    private TextView commonEmptyTextView;

    /**
     * Becomes -1 when the argument lacks the key, but stays 0 when there are no arguments at all.
     * It is sent with both list requests and the detail intent.
     */
    private long patId;

    private String patName;

    private String hosName;

    private long hosId;

    private long pcId;

    /**
     * Any non-null value, even an empty string, selects ID mode in initDataView and loadData.
     */
    private String pscriptIds;

    /**
     * Starts 7 days back and is changed only by the radio buttons. endTime keeps the date set in
     * initDataView.
     */
    private String startTime;

    private String endTime;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_prescription_list_a1;
    }
    @Override
    protected void initLayout() {
        getBundleData();
        initDataView();
        initWholeView();
        // Sets up the fail view that doAfterFail shows when the error kind reports a function
        // still being built.
        setFailViewDatas(-1, getString(R.string.wellebex_no_function_hint));

        initViewListener();
        initAdapter();
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
        	pscriptIds = bundle.getString("pscriptListId");
            patName = bundle.getString("patName");
            hosName = bundle.getString("hosName");
            hosId = bundle.getLong("hosId", -1L);
            patId = bundle.getLong("patId", -1L);
            pcId = bundle.getLong("pcId", -1L);
        }
    }
    
    /**
     * 事件监听
     */
    private void initViewListener() {
    	timeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup p_group, int p_view_id) {
				// Each button sets only startTime; for example, the second one moves it to 90 days
				// before today while endTime stays unchanged.
				if (p_view_id == timeRadioFirst.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
				} else if (p_view_id == timeRadioSecond.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(90);
				} else if (p_view_id == timeRadioThird.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(180);
				} else if (p_view_id == timeRadioForth.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(365);
				}
				// Records an empty refresh result (null list, total 0) and redraws before
				// autoLoadData requests the newly chosen range.
				pageListDataModel.addRequestResult(null, 0, true);
				mAdapter.notifyDataSetChanged();
				prescriptionListView.autoLoadData();
			}
    	});
    }
    
    private void initAdapter() {
        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_prescription_config_page_size);
        pageListDataModel = new PagedListDataModel<>(PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);

        mAdapter = new PagedListViewDataAdapter<PrescriptionRes>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<PrescriptionRes>() {

            @Override
            public ViewHolderBase<PrescriptionRes> createViewHolder(int position) {
                // Each row holder receives this fragment, which implements the item and purchase
                // click callbacks below.
                return new PrescriptionListViewHolder(PrescriptionListFragment.this);
            }

        });
        // The adapter and the list view share the model's page info, so both see the same paging
        // state.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());

        prescriptionListView.setPagedListDataModel(pageListDataModel);
        prescriptionListView.setAdapter(mAdapter);

        View emptyView = getActivity().getLayoutInflater()
                .inflate(R.layout.wellebex_prescription_empty_view_a1,
                        null);
        commonEmptyTextView = (TextView) emptyView
                .findViewById(R.id.commonEmptyTextView);
        // Stays hidden until a load comes back empty or fails.
        commonEmptyTextView.setVisibility(View.GONE);
        commonEmptyTextView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                prescriptionListView.autoLoadData();
            }
        });
        prescriptionListView.setEmptyView(emptyView,null);

        // Shows the progress indicator for the first load, which doAfterSuccess or doAfterFail
        // ends.
        startProgress();
        prescriptionListView.autoLoadData();
    }

    @Override
    public void onClickItem(PrescriptionRes p_itemVal) {
        Intent intentJson = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
        intentJson.putExtra("pscriptId",p_itemVal.getPscriptId());
        intentJson.putExtra("hosId",hosId);
        // The access ID list holds zero or one entry; it is empty when the row has no access
        // prescription ID.
        String accBizId = p_itemVal.getAccPscriptId();
        ArrayList<String> accessprescriptIds = new ArrayList<String>();
        if(accBizId!=null){
			accessprescriptIds.add(accBizId);
        }
        intentJson.putStringArrayListExtra("accessPrescriptId",accessprescriptIds);
        intentJson.putExtra("patId", patId);
        intentJson.putExtra("pcId", pcId);
        intentJson.putExtra("feeType", p_itemVal.getFeeType());
        intentJson.putExtra("OpmFlag", p_itemVal.getOpmFlag());
        // Starting an action with no matching activity throws, so the failure is printed instead
        // of crashing the tap.
        try {
            mParent.startActivity(intentJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseButtonClick(PrescriptionRes itemRes) {
        // The purchase screen is keyed by prescription ID and is told the drug items come from a
        // prescription.
        BaseJSONObject intentJson = new BaseJSONObject();
        intentJson.put("pscriptId",itemRes.getPscriptId());
        intentJson.put(DrugItemViewType.class.getName(),DrugItemViewType.Prescription);
        mParent.openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val(), intentJson);
    }

    private void initDataView(){
        // Null or empty names are shown as blank text.
        includeTvName.setText(Handler_String.isEmpty(patName) ? "" : patName);
        includeTvHos.setText(Handler_String.isEmpty(hosName) ? "" : hosName);
        
        // ID mode has no date range, so the time filter row is hidden.
        if(pscriptIds!=null){
        	prescriptionLlTime.setVisibility(View.GONE);
        }else{
        	prescriptionLlTime.setVisibility(View.VISIBLE);
        }
        
        // Both ends of the range are fixed when the view is set up; the default start matches the
        // 7-day button.
        endTime = Handler_Time.getInstance().getYYYYMMDD();
        startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
    }
    
    private void setTimeRadioEnable(boolean enable) {
    	timeRadioGroup.setEnabled(enable);
    	timeRadioFirst.setEnabled(enable);
    	timeRadioSecond.setEnabled(enable);
    	timeRadioThird.setEnabled(enable);
    	timeRadioForth.setEnabled(enable);
    }

    @Override
    public void loadData(int p_numPerPage, int p_pageOff, final boolean isRefresh) {
    	setTimeRadioEnable(false);
    	// The divider is hidden while refreshing and stays visible while loading further pages.
    	prescriptionBgLine.setVisibility(isRefresh ? View.INVISIBLE : View.VISIBLE);
        if(pscriptIds!=null){
        	// For example, "12,34" becomes the JSON array [12,34]. A piece that is not a number
        	// makes Long.valueOf throw before any request is sent.
        	String[]  pscrStr= pscriptIds.split(",");
        	JSONArray pscriIDS = new JSONArray();
        	for(String pscrID : pscrStr){
        		pscriIDS.put(Long.valueOf(pscrID));
        	}
        	// This request ignores p_pageOff and p_numPerPage. The total is just the size of the
        	// returned list, so one load covers every ID.
        	PrescriptionRequestManager.getOnlinePrescriptionListRes(getActivity(), hosId, patId,pscriIDS, new IHttpRequestListener<PrescriptionRes>() {
				@Override
				public void onFail(String p_kind, String p_msg) {
					doAfterFail(p_kind, p_msg, isRefresh);
				}
				@Override
				public void onSuccess(PrescriptionRes p_response,
						List<PrescriptionRes> p_list, String p_msg) {
					int total = Handler_Verify.isListTNull(p_list)?0:p_list.size();
					doAfterSuccess(p_list, total, isRefresh);
				}
			});
        }	else{
	        PrescriptionRequestManager.getHisPrescriptionListRes(getActivity(), hosId, pcId, patId, startTime, endTime, p_pageOff, p_numPerPage,
	                new IHttpRequestListener<PrescriptionListRes>() {
	                    @Override
	                    public void onSuccess(PrescriptionListRes p_response, List<PrescriptionListRes> p_list, String p_msg) {
	                        // A null response is handled as an empty page with a total of 0.
	                        List<PrescriptionRes> listRes = p_response == null ? null : p_response.getList();
	                        int total = p_response == null ? 0 : p_response.getTotal();
	                        doAfterSuccess(listRes, total, isRefresh);
	                    }
	
	                    @Override
	                    public void onFail(String p_kind, String p_msg) {
	                        doAfterFail(p_kind, p_msg, isRefresh);
	                    }
	                });
        }
    }

    private void doAfterFail(String p_kind, String p_msg,boolean isRefresh) {
        endProgress();
        // Only a function-building error switches to the fail view; other failures just show a
        // toast with the message.
        if (ErrorCode.isFunctionBuilding(p_kind)) {
            setViewByStatus(FAIL_VIEW);
        } else {
            ToastUtil.showCustomToast(getActivity(), p_msg);
        }

        // Read before loadFail. If nothing is loaded yet, the empty view shows the failure image
        // and text and can be tapped to retry; if rows already exist, it stays hidden and
        // disabled.
        boolean isEmpty = pageListDataModel.isEmpty();
        commonEmptyTextView.setEnabled(isEmpty);
        commonEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, isEmpty?R.drawable.wellebex_failview_without_text_img
        		:R.drawable. wellebex_emptyview_img,0, 0);
        commonEmptyTextView.setText(isEmpty ?R.string.wellebex_common_request_fail_hint:R.string.wellebex_prescription_empty_view_hint);
        pageListDataModel.loadFail();
        commonEmptyTextView.setVisibility( isEmpty ? View.VISIBLE : View.GONE);

        mAdapter.notifyDataSetChanged();
        // Ends the list's loading state and passes on whether the model still reports more pages.
        prescriptionListView.loadMoreFinish(isRefresh, pageListDataModel.hasMore());
        
        setTimeRadioEnable(true);
    }

    private void doAfterSuccess(List<PrescriptionRes> p_listRes, int total,boolean isRefresh) {
        setViewByStatus(SUCCESS_VIEW);
        endProgress();

        // Must run before the emptiness check below, because the model's isEmpty and hasMore used
        // afterwards depend on this result.
        pageListDataModel.addRequestResult(p_listRes,total,isRefresh);
        // Rows arrived, so the divider is shown. An empty batch marks the load as failed in the
        // model, and the empty hint appears only on a refresh, so an empty later page leaves it
        // hidden.
        if(!Handler_Verify.isListTNull(p_listRes)) {
        	prescriptionBgLine.setVisibility(View.VISIBLE);
        } else {
        	pageListDataModel.loadFail();
            commonEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0,  R.drawable. wellebex_emptyview_img,0, 0);
            commonEmptyTextView.setText(R. string.wellebex_prescription_empty_view_hint);
            commonEmptyTextView.setVisibility( isRefresh ? View.VISIBLE : View.GONE );
        }
        prescriptionListView.loadMoreFinish(pageListDataModel.isEmpty(),
                pageListDataModel.hasMore());
        mAdapter.notifyDataSetChanged();
        
        // Runs on every success, matching the failure path, so the filter is never left disabled
        // after a reply.
        setTimeRadioEnable(true);
    }

}
