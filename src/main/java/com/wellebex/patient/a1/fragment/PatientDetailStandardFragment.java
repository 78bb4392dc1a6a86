/*
 * Shows a patient's record header above a paged list of their visit cards, and lets the user add,
 * open and delete cards. The patient arrives through the fragment arguments; when it is absent,
 * the listeners, header and list are never set up. refreshViewData builds a fresh paged model and
 * adapter, and the list view calls back into loadData, whose request result feeds the model, the
 * header's empty state and the adapter. The fragment registers on EventBus in initLayout and
 * unregisters in onDestroy. PatientRefreshEvent code 2 rebuilds the whole list; other codes
 * replace one card in place.
 */
package com.wellebex.patient.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.event.PatientCardDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.util.CreditMedicalUtils;
import com.wellebex.core.adapter.ListPageInfo;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.adapter.PatientDetailCardAdapter;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.patient.a1.view.PatientDetailHeaderView;
import com.wellebex.patient.a1.viewholder.PatientCardListViewHolder;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 病人档案信息(有卡就诊病人)
 *
 */
public class PatientDetailStandardFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {
	
	/**
	 * Scrolling card list that drives paging through the PagedListDataModel and calls loadData on
	 * this fragment.
	 */
	@InjectView private RefreshAndMoreListView patLvDetailCardList;
	@InjectView private LinearLayout patLlDetailAddCard;
	
	/**
	 * Host for headerView; the card list itself is shown in patLvDetailCardList.
	 */
	@InjectView private ListView patListView;
	private PatientDetailCardAdapter adapter;
	private PagedListDataModel<PatientCardRes> pagedListDataModule;
	
	/**
	 * Read only from the arguments, and required by every request, click and event handler, since
	 * they all use its patient id.
	 */
	private PatientRes patientData; //根据patient获取病人的信息(从父页面传过来)
	private PatientDetailHeaderView headerView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_patient_detail_standard_a1;
	}

	@Override
	protected void initLayout() {
		EventBus.getDefault().register(this);
		// initData runs only when the arguments carry a PatientRes; otherwise the page stays bare.
		if (getIntentData()) { // 获取页面数据
			initData();
		}
	}
	
	/**
	 * 解析从病人列表传过来的数据
	 */
	private boolean getIntentData(){
		Bundle bundle = getArguments();
		if(bundle!=null){
			// The argument key is the PatientRes class name, so the caller must store it under the
			// same key.
			patientData = bundle.getParcelable(PatientRes.class.getName());
		}
		return patientData!=null;
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		patLlDetailAddCard.setOnClickListener(onclickEffectListener);
		patLvDetailCardList.setOnItemClickListener(onCardItemClickListener);
		patLvDetailCardList.setOnItemLongClickListener(onItemLongClickListener);
		// A blank view replaces the list's own empty view; the empty state is reported through
		// headerView.showEmpty after each load instead.
		patLvDetailCardList.setEmptyView(new View(mParent),null);
		
		// The null check adds the header and requests the credit-medical intro only once, even if
		// initData runs again.
		if (headerView==null) {
			CreditMedicalUtils.requestCreditIntro(mParent, null);//信用就医简介
			headerView = new PatientDetailHeaderView(mParent,this,patientData);
			patListView.addHeaderView(headerView);
		}
		
		refreshViewData();
	}
	
	
	/**
	 * 下载数据，初始化列表
	 */
	private void refreshViewData(){
		// Each call discards the previous model and adapter, so a refresh starts from an empty
		// list rather than merging with old rows.
		pagedListDataModule=new PagedListDataModel<PatientCardRes>(BridgeListPageContants.PAGE_SIZE_SMALL);
		pagedListDataModule.setPageListDataHandler(this);
		adapter=new PatientDetailCardAdapter();
		adapter.setViewHolderCreator(new ViewHolderCreator<PatientCardRes>() {
			@Override
			public ViewHolderBase<PatientCardRes> createViewHolder(int position) {
				return new PatientCardListViewHolder(mParent,true);
			}
		});
		adapter.setListPageInfo(pagedListDataModule.getListPageInfo());
		
		patLvDetailCardList.setPagedListDataModel(pagedListDataModule);
		// Records an empty refresh result (null list, count 0) before the adapter is attached and
		// autoLoadData issues the first real request.
		pagedListDataModule.addRequestResult(null,0,true);
		patLvDetailCardList.setAdapter(adapter);
		patLvDetailCardList.autoLoadData();
	}
	
	@Override
	public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
		getCardList(isRefresh);
	}
	
	/** 
	 * 获取就诊卡列表
	 * 
	 * @param isRefresh
	 */
	private void getCardList(final boolean isRefresh){
		// Requests the patient's cards by id; both callbacks write into pagedListDataModule, so
		// they assume refreshViewData has already created it.
		PatientRequestManager.getPatientCardListRes(mParent,null,patientData.getPatId(),null,new IHttpRequestListener<PatientCardRes>() {

			@Override
			public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
				// A null list is treated like an empty one, added with count 0 so the model's
				// empty and more-pages state stays consistent.
				if(dataList!=null)
					pagedListDataModule.addRequestResult(dataList,dataList.size(),isRefresh);
				else
					pagedListDataModule.addRequestResult(null,0,isRefresh);
				
				headerView.showEmpty(pagedListDataModule.isEmpty());
				
				adapter.notifyDataSetChanged();
				// On success the first flag is always false; the empty state is left to the header
				// rather than to the list view.
				patLvDetailCardList.loadMoreFinish(false, pagedListDataModule.hasMore());
			}

			@Override
			public void onFail(String kind, String errMsg) {
				ToastUtil.showCustomToast(mParent, errMsg);
				// A failed load still records an empty result so the list view's loading state
				// ends, and isEmpty decides whether it shows as empty.
				pagedListDataModule.addRequestResult(null,0,isRefresh);
				adapter.notifyDataSetChanged();
				patLvDetailCardList.loadMoreFinish(pagedListDataModule.isEmpty(), pagedListDataModule.hasMore());
			}
		});
	}
	/**
	 *
	 * 卡列表点击监听
	 */
	private OnItemClickEffectiveListener onCardItemClickListener = new OnItemClickEffectiveListener() {

		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
			// Rows without a PatientCardRes (a null item) are ignored.
			PatientCardRes cardData = (PatientCardRes)parent.getItemAtPosition(position);
			if(cardData != null){
				Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_DETAIL.val());
				Bundle bundle = new Bundle();
				// The detail screen receives the card under "patientCardParcel" and the owning
				// patient's id under "patId".
				bundle.putParcelable("patientCardParcel", cardData);
				bundle.putLong("patId",patientData.getPatId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	/**
	 * 手机号修改成功
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
		// Only a successful phone-change result carrying data is applied; the new number is read
		// as a serializable "phone" extra and written both to patientData and to the header.
		if(requestCode==BridgeContants.REQUEST_CODE_PATIENT_MODIFY_PHONE && resultCode== Activity.RESULT_OK &&data!=null){
			String phone = (String)data.getSerializableExtra("phone");
			patientData.setPhoneNo(phone);
			headerView.setPhone(phone);
		}
	}
	
	/**
	 * 长按删除卡
	 */
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The long press is consumed (returns true) even when the row holds no card, so no
            // normal click follows it.
            final PatientCardRes cardData = (PatientCardRes) parent.getItemAtPosition(position);
            if (cardData != null) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
                builder.theme(Theme.LIGHT);
                builder.content(R.string.wellebex_patient_detail_card_delete);
                builder.positiveText(R.string.wellebex_pat_dialog_ok);
                builder.negativeText(R.string.wellebex_pat_dialog_cancel);
                builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
                builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mParent.showProgressDialog(mParent, R.string.wellebex_proview_loading_hint);
                		// Deletes the card on the server by patient id and card id; the list is
                		// changed only after the server confirms.
                		PatientRequestManager.deleteCardRes(mParent, patientData.getPatId(), cardData.getPcId(), new IHttpRequestListener<Boolean>() {

                			@Override
                			public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                				mParent.cancelProgressDialog();
                				// Reloads the card list as a refresh instead of removing the row
                				// locally.
                				getCardList(true);
                				// This fragment also receives this code-1 event; it takes the
                				// card-update branch, which does nothing unless the event carries
                				// card data.
                				EventBus.getDefault().post(new PatientRefreshEvent(1));
                				EventBus.getDefault().post(new PatientCardDeleteEvent(cardData.getPcId()));
                			}

                			@Override
                			public void onFail(String kind, String errMsg) {
                				mParent.cancelProgressDialog();
                				// A toast is shown only when Handler_String.isEmpty returns false
                				// for errMsg.
                				if(!Handler_String.isEmpty(errMsg))
                					ToastUtil.showCustomToast(mParent, errMsg);
                			}
                		});
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    	super.onNegative(dialog);
                    }
                });
                builder.show();
            }
            return true;
        }
    };
    
	/**
	 * 添加就诊卡点击监听
	 */
	private OnClickEffectiveListener onclickEffectListener = new OnClickEffectiveListener() {
		
		@Override
		public void onClickEffective(View v) {
			// Only the add-card layout is handled; other view ids are ignored.
			if (v.getId()==R.id.patLlDetailAddCard) {
				PatientUtils.startToPatientHosListActivity(mParent, patientData);

			}
		}
	};
	
	/** EventBus的回调函数*/
	public void onEventMainThread(PatientRefreshEvent event){
		// Code 2 rebuilds the whole list; every other code is treated as a single-card update.
		if(event.getCode() == 2){
			refreshViewData();
		}else{
			PatientCardRes cardData = event.getCardData();
			if(cardData!=null){
				updatePatientCard(cardData);
			}
		}
	}
	
	/**
	 * Finds the first listed card with the same card number and swaps the new object into its
	 * slot, keeping the order. Example: list [A, B, C] and an update whose number matches B gives
	 * index 1, so B is removed and the update inserted at 1, yielding [A, B', C]. No match, a
	 * missing list or an empty card number leaves the list untouched.
	 */
	private void updatePatientCard(PatientCardRes cardData) {
		ListPageInfo<PatientCardRes> listPageInfo = adapter.getListPageInfo();
		if(listPageInfo==null)
			return;
		List<PatientCardRes> dataList = listPageInfo.getDataList();
		String patCardNo = cardData.getPatCardNo();
		if(dataList==null || TextUtils.isEmpty(patCardNo))
			return;
		
		int size = dataList.size();
		int index = -1;
		for (int i = 0; i < size; i++) {
			PatientCardRes cardRes = dataList.get(i);
			if (patCardNo.equals(cardRes.getPatCardNo())) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			dataList.remove(index);
			dataList.add(index, cardData);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onDestroy() {
		// Unregisters so EventBus stops delivering refresh events to a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
