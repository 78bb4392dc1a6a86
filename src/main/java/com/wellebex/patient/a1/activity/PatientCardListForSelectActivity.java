/*
 * Lists a patient's cards, optionally filtered to one hospital and business type, and returns the
 * tapped card to the caller as an activity result. The patient and hospital come from the intent,
 * and without a non-zero patId the page just shows the empty view. The list is paged through
 * PagedListDataModel, with this activity as the handler whose loadData fetches the cards and feeds
 * the model, adapter and list view. EventBus events from other patient pages keep it in step: a
 * refreshed or newly added card for the same hospital and patient is returned at once, a code 1
 * refresh reloads the list, and deleting the patient closes the page.
 */
package com.wellebex.patient.a1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientCardAddEvent;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.patient.a1.viewholder.PatientCardListForSelViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择就诊卡
 */
public class PatientCardListForSelectActivity extends WellebexBridgeActivity implements PagedListDataModel.PagedListDataHandler {

	@InjectView
	private ListView patSelLvCardLV;
	@InjectView
	private RefreshAndMoreListView patSelLvCardList;
	@InjectView
	private View bindCardBtn;
	@InjectView
	private Toolbar wellebexToolBar;

	private PagedListViewDataAdapter<PatientCardRes> mAdapter;
	private PagedListDataModel<PatientCardRes> pagedListDataModel; // 分页数据集合
	private View headerView;
	/**
	 * Hospital filter; 0 when neither hospital data nor a hosId extra was passed, which loadData
	 * sends as null.
	 */
	private Long hosId;
	private Long patId;
	private PatientRes patientRes;
	/**
	 * Business type passed to the card request and to the card-add page; null when the intent has
	 * none.
	 */
	private PatientEnums.PatientOpBizType opBizType = null;
	/**
	 * When null, the bind action leads to the patient detail page instead of adding a card for a
	 * hospital.
	 */
	private HosListRes hosData;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_card_list_for_sel_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);

		setEmptyViewDatas(R.drawable.wellebex_patients_dataless_card, getResources().getString(R.string.wellebex_patient_no_card_to_selected));

		initWholeView();
		// Registered before data loads so card events posted from the add or detail pages are
		// received; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		if (getIntentData()) {
			initViewData();
		} else {
			setViewByStatus(EMPTY_VIEW);
		}
	}

	/**
	 * @description : 获取上一页传过来的数据
	 */
	private boolean getIntentData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			opBizType = (PatientEnums.PatientOpBizType) intent.getSerializableExtra(PatientEnums.PatientOpBizType.class.getName());
			//未传医院数据时取传入的hosId
			hosData = intent.getParcelableExtra("hosListRes");
			// Hospital data, when present, takes precedence over the plain hosId extra.
			hosId = hosData == null ? intent.getLongExtra("hosId", 0) : hosData.getHosId();

			patientRes = intent.getParcelableExtra("patientListRes");
			if (patientRes != null) {
				patId = patientRes.getPatId();
			}
		}
		// patId is only set from patientRes, so without patient data this returns false and the
		// caller shows the empty view.
		return !(patId == null || patId == 0);
	}

	private void initViewData() {
		//ListView的HeaderViewlist页面头部
		addHeaderVew();

		bindCardBtn.setOnClickListener(bindAccountListener);
		//分页数据
		pagedListDataModel = new PagedListDataModel<>(BridgeListPageContants.PAGE_SIZE_SMALL);
		pagedListDataModel.setPageListDataHandler(this);
		//分页数据适配器
		mAdapter = new PagedListViewDataAdapter<>();
		// 设置ItemView生成器
		mAdapter.setViewHolderCreator(new ViewHolderCreator<PatientCardRes>() {

			@Override
			public ViewHolderBase<PatientCardRes> createViewHolder(int position) {
				return new PatientCardListForSelViewHolder(PatientCardListForSelectActivity.this);
			}
		});
		// 数据绑定适配器
		mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());

		// 设置分页数据集合
		patSelLvCardList.setPagedListDataModel(pagedListDataModel);
		// 设置适配器
		patSelLvCardList.setAdapter(mAdapter);
		// 加载数据
		patSelLvCardList.autoLoadData();
		//ItemView的点击事件
		patSelLvCardList.setOnItemClickListener(cardItemClickListener);
	}

	/**
	 * @description : 添加Listview的HeaderView
	 */
	private void addHeaderVew() {
		//ListView显示头部
		patSelLvCardLV.setHeaderDividersEnabled(false);
		View headerLayout = View.inflate(this, R.layout.wellebex_headerview_select_hos, null);
		//添加头部
		patSelLvCardLV.addHeaderView(headerLayout);
		//取布局上的控件
		TextView bizTypeView = (TextView) headerLayout.findViewById(R.id.bizTypeView);
		bizTypeView.setText(R.string.wellebex_patient_card_list_hint);
		headerView = headerLayout.findViewById(R.id.contentLL);
		// The header content stays hidden until a load returns at least one card.
		headerView.setVisibility(View.GONE);
	}

	/**
	 * 设置内容显示和自动加载更多
	 */
	@Override
	public void loadData(int pageSize, int pageNo, final boolean isRefresh) {
		//无hosId传null
		PatientRequestManager.getPatientCardListRes(this, hosId == 0L ? null : hosId, patId, opBizType,
				new IHttpRequestListener<PatientCardRes>() {
					@Override
					public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
						if (dataList != null) {
							// The whole returned list counts as one result with its size as the
							// total; a null list is recorded as empty so the model still finishes
							// the load.
							pagedListDataModel.addRequestResult(dataList, dataList.size(), isRefresh);
						} else {
							pagedListDataModel.addRequestResult(null, 0, isRefresh);
						}
						//适配器更新数据
						mAdapter.notifyDataSetChanged();
						//增加显示加自动加载更多
						patSelLvCardList.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
						if (pagedListDataModel.isEmpty()) {
							headerView.setVisibility(View.GONE);
							// With no cards, the empty view offers a bind-account action using the
							// same listener as bindCardBtn.
							setViewByStatus(EMPTY_VIEW, true, getString(R.string.wellebex_patient_select_bind_account)).setOnClickListener(bindAccountListener);
						} else {
							headerView.setVisibility(View.VISIBLE);
							setViewByStatus(SUCCESS_VIEW);
						}
					}

					@Override
					public void onFail(String kind, String errMsg) {
						setViewByStatus(FAIL_VIEW);
						headerView.setVisibility(View.GONE);
						ToastUtil.showCustomToast(PatientCardListForSelectActivity.this, errMsg);
						// An empty result is recorded on failure too, so the list's loading state
						// ends and isEmpty and hasMore reflect no data.
						pagedListDataModel.addRequestResult(null, 0, isRefresh);
						mAdapter.notifyDataSetChanged();
						patSelLvCardList.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
					}
				});

	}

	/**
	 * item的监听事件
	 */
	private OnItemClickEffectiveListener cardItemClickListener = new OnItemClickEffectiveListener() {

		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
			// selectedCard ignores a null item, so a position without card data does nothing.
			PatientCardRes itemData = (PatientCardRes) parent.getItemAtPosition(position);
			selectedCard(itemData);
		}
	};

	/**
	 * 跳转回原页面
	 */
	private void selectedCard(PatientCardRes itemData) {
		if (itemData != null) {
			// The caller's own intent is reused as the result, with the card added under
			// "patientCard"; nothing happens if getIntent returns null.
			Intent data = this.getIntent();
			if (data != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("patientCard", itemData);
				data.putExtras(bundle);
				setResult(Activity.RESULT_OK, data);
				PatientCardListForSelectActivity.this.finish();
			}
		}
	}

	/**
	 * 无医院数据时跳转患者详情，否则跳转添加就诊卡
	 */
	private OnClickEffectiveListener bindAccountListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			if (hosData == null) {
				PatientUtils.startToPatientDetailActivity(getActivity(), patientRes, patId, true);
			} else {
				PatientUtils.startToPatientCardAddActivity(getActivity(), hosData, patientRes, opBizType);
			}
		}
	};

	/**
	 * 恢复
	 */
	@Override
	protected void initBundle(Bundle outState) {
		super.initBundle(outState);
		//恢复
		patId = outState.getLong("patId");
		// The list is rebuilt only when a non-zero patId was saved.
		if (patId != null && patId != 0) {
			initViewData();
		}
	}

	/**
	 * 保存
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//保存
		outState.putLong("patId", 0L);
	}

	public void onEventMainThread(PatientRefreshEvent event) {
		PatientCardRes cardData = event.getCardData();
		// A card coming back from the detail or add page for this hospital and patient is returned
		// directly; for example an update posted with code -1 and a matching card selects it,
		// while code 1 without a card reloads the list.
		if (cardData != null && cardData.getHosId() == hosId && cardData.getPatId() == patId) {
			selectedCard(cardData);
		} else if (event.getCode() == 1) {
			patSelLvCardList.autoLoadData();
		}
	}

	public void onEventMainThread(PatientCardAddEvent event) {
		PatientCardRes cardData = event.getCard();
		// A newly added card is returned only when both hosId and patId match this page.
		if (cardData != null && cardData.getHosId() == hosId && cardData.getPatId() == patId) {
			selectedCard(cardData);
		}
	}

	public void onEventMainThread(PatientDeleteEvent event) {
		Long patId = event.getPatId();
		// Compared with equals on the field, so an event with a null id never closes the page.
		if (patId != null && patId.equals(this.patId)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
