/*
 * Shows a paged list of the user's online registrations or consultations; the PagedListDataModel
 * asks for each page through loadData, and the results fill the model and then the adapter. The
 * classType argument decides which request is sent, and for consultations it also decides which
 * consultation types are sent, while the treatingList argument sets the registration status
 * filter. Tapping a row's action 2 sends the selected record to the pay screen or the doctor chat,
 * based on its status fields. Pausing marks the list stale, so the next load fetches every row
 * already shown in one request, and an EventBus comment event flags the matching row as commented.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.os.Bundle;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.onlinetreatment.a1.listener.OnlinetreatAdissionItemClickListener;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.viewholder.OnlinetreatOrderListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 *在线就诊的"进行的就诊"和"完成过的就诊"的fragment
 *
 */
public class OnlinetreatOrderListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler{

	/**
	 * Read from the "treatingList" argument, which defaults to true when the key is missing, but
	 * stays false when the fragment has no arguments at all; it decides whether registration
	 * requests pass 0 or null as their filter.
	 */
	private boolean isTreatingList;
	/**
	 * Tested by OnlineChatUtil.isConsult to choose consultation or registration handling, and also
	 * passed to the row view holder and the pay screen.
	 */
	private String classType;
	@InjectView
	private RefreshAndMoreListView diagOnlineListView;
	private PagedListDataModel<OnlineRegRes> pageListDataModel;
	private PagedListViewDataAdapter<OnlineRegRes> mAdapter;
	/**
	 * The row last tapped, set by the item listener just before goDoctorChatActivity so that the
	 * goto methods can read it.
	 */
	private OnlineRegRes selOnlineRegRes;
	private DisplayImageOptions options;
	private int PAGE_SIZE;
	/**
	 * Set in onPause and cleared by the next loadData, so that reload replaces the whole list
	 * instead of adding a page.
	 */
	private boolean isNeedRefresh;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinetreat_admission_list_a1;
	}

	@Override
	protected void initLayout() {
		// Paired with unregister in onDestroy; while registered, onEventMainThread receives
		// CommentEntity events.
		EventBus.getDefault().register(this);
		getBundleData();
		initWholeView();
		// Runs after getBundleData because it starts the first load, which depends on classType
		// and isTreatingList.
		initAdapter();
	}
	
	private void getBundleData(){
		Bundle bundle = getArguments();
		if (bundle != null){
			classType = bundle.getString("classType");
			isTreatingList = bundle.getBoolean("treatingList", true);
		}
	}
	
	private void initAdapter() {
		options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);
		PAGE_SIZE = getResources().getInteger(R.integer.wellebex_onlinetreat_config_page_size);
		// The model owns the paging state and calls this fragment as its handler, so paging
		// requests from the list view end in loadData.
		pageListDataModel = new PagedListDataModel<OnlineRegRes>(PAGE_SIZE);
		pageListDataModel.setPageListDataHandler(this);
		mAdapter = new PagedListViewDataAdapter<OnlineRegRes>();
		mAdapter.setViewHolderCreator(new ViewHolderCreator<OnlineRegRes>() {
			
			@Override
			public ViewHolderBase<OnlineRegRes> createViewHolder(int position) {
				return new OnlinetreatOrderListViewHolder(mParent, mAdapter, classType, options,
						new OnlinetreatAdissionItemClickListener() {
							
							@Override
							public void onItemSelected(int whitchItem, OnlineRegRes onlineRegRes) {
								selOnlineRegRes = onlineRegRes;
								switch (whitchItem) {
								// Action 2 is the only code handled; any other code just records
								// the selection.
								case 2:
									goDoctorChatActivity();									
									break;

								default:
									break;
								}
							}
				});
			}
		});
		mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
		diagOnlineListView.setPagedListDataModel(pageListDataModel);
		diagOnlineListView.setAdapter(mAdapter);
		diagOnlineListView.autoLoadData();
	}
	
	private void goDoctorChatActivity() {
		if (selOnlineRegRes != null) {
			// A consultation opens the chat only in these four statuses; any other status does
			// nothing.
			if (OnlineChatUtil.isConsult(classType)){
				String consStatus = selOnlineRegRes.getConsStatus();
				if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.status.equals(consStatus)
						|| OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consStatus)
						|| OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consStatus)
						|| OnlineChatEnums.OnlineChatConsStatus.EXPIRED.status.equals(consStatus)
						) {
					//问诊中, 已结束, 异常关闭, 已过期
					gotoChatActivity();
				}
			}else {
				// A registration goes to payment when regStatus is 1, payStatus is 0 or 3 and the
				// countdown flag is 1. Otherwise it goes to chat if any listed condition holds.
				// For example, regStatus 1, payStatus 0 and countdown 0 fails the pay test and
				// opens chat only when oltStatus is 1.
				int regStatus = selOnlineRegRes.getRegStatus();
				int payStatus = selOnlineRegRes.getPayStatus();
				if (regStatus == 1
						&& (selOnlineRegRes.getPayStatus() == 0 || selOnlineRegRes.getPayStatus() == 3)
						&& selOnlineRegRes.getPayCountDown() == 1) {
					gotoPayActivity();
				} else if ((regStatus == 1 && selOnlineRegRes.getPayStatus() == 2)
						|| selOnlineRegRes.getOltStatus() == 1
						|| regStatus == 9
						|| regStatus == 5
						|| regStatus == 4
						|| payStatus == 5
						|| payStatus == 4
						|| payStatus == 6) {
					gotoChatActivity();
				}
			}

		}
	}

	private void gotoPayActivity(){
		BaseJSONObject jsonIntent = new BaseJSONObject();
		jsonIntent.put("isShowDialog", false);
		// The "regId" key carries the consId for consultations and the regId for registrations.
		if (OnlineChatUtil.isConsult(classType)){
			jsonIntent.put("regId", selOnlineRegRes.getConsId());
		}else {
			jsonIntent.put("regId", selOnlineRegRes.getRegId());
		}
		jsonIntent.put("classType", classType);
		mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), jsonIntent);
	}
	
	private void gotoChatActivity(){
		BaseJSONObject jsonIntent = new BaseJSONObject();
		// This local shadows the field and comes from the row's consType; a blank result falls
		// back to OLT and sends the regId, otherwise the consId, both as strings.
		String classType = OnlineChatUtil.getClassType(selOnlineRegRes.getConsType());
		if (Handler_String.isBlank(classType)){
			classType = MessageClassType.OLT.getClassType();
			jsonIntent.put("regId", String.valueOf(selOnlineRegRes.getRegId()));
		}else {
			jsonIntent.put("regId", String.valueOf(selOnlineRegRes.getConsId()));
		}
		jsonIntent.put("classType", classType);
		mParent.openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
	}
	
	@Override
	public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
		// After a pause the reload replaces the list from page 1. For example, with 25 rows shown
		// and a page size of 10, it requests 25 rows at offset 1 as a refresh; with an empty
		// adapter it keeps the page size it was given.
		if (isNeedRefresh){
			mNumPerPage = mAdapter.getCount() == 0 ? mNumPerPage : mAdapter.getCount();
			mPageOff = 1;
			isRefresh = true;
		}
		// Captured for the callbacks so they know whether to replace or add. The flag is cleared
		// before the request, so only one reload is forced per pause.
		final boolean isRefreshData = isRefresh;
		isNeedRefresh = false;
		IHttpRequestListener<OnlineRegListRes> listener = new IHttpRequestListener<OnlineRegListRes>() {

			@Override
			public void onSuccess(OnlineRegListRes data, List<OnlineRegListRes> dataList, String html) {
				// A null response is stored as a refresh with total 0, which clears the list.
				if (data != null){
					pageListDataModel.addRequestResult(data.getList(),data.getTotal(),isRefreshData);
				}else {
					pageListDataModel.addRequestResult(null,0,true);
				}
				mAdapter.notifyDataSetChanged();
				diagOnlineListView.loadMoreFinish(pageListDataModel.isEmpty(),
						pageListDataModel.hasMore());
			}

			@Override
			public void onFail(String kind, String errMsg) {
				// A failed refresh also resets the list to empty, while a failed next page keeps the
				// rows already loaded; the error toast is shown only when nothing is left to display.
				if (isRefreshData) {
					pageListDataModel.addRequestResult(null,0,true);
				} else {
					pageListDataModel.loadFail();
				}
				mAdapter.notifyDataSetChanged();
				diagOnlineListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
				if (pageListDataModel.isEmpty()) {
					ToastUtil.showCustomToast(getActivity(), errMsg);
				}
			}
		};
		
		if (!OnlineChatUtil.isConsult(classType)) {
			// Passes 0 as the status filter for the treating list and null otherwise.
			OnlinetreatRequestManager.getOnlineRegListRes(mParent, mPageOff, mNumPerPage, isTreatingList ? 0 : null,
					listener);
		}else {
			// For class types other than NML and TRIAGE the array stays null and is sent as is.
			JSONArray consTypes = null;
			if (MessageClassType.NML.getClassType().equalsIgnoreCase(classType)) {
				consTypes = new JSONArray();
				consTypes.put(ChatMessageConsType.PHOTO_TEXT.getName());
				consTypes.put(ChatMessageConsType.VIDEO.getName());
				consTypes.put(ChatMessageConsType.TELEPHONE.getName());
			}else if (MessageClassType.TRIAGE.getClassType().equalsIgnoreCase(classType)){
				consTypes = new JSONArray();
				consTypes.put(ChatMessageConsType.TRIAGE_CONSULT.getName());
				consTypes.put(ChatMessageConsType.GREAT_PAT.getName());
			}
			OnlinetreatRequestManager.getOnlineConsListRes(mParent, consTypes,mPageOff,mNumPerPage,listener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Because the flag is only set here, the first onResume after creation does not repeat the
		// load already started by initAdapter.
		isNeedRefresh = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isNeedRefresh){
			diagOnlineListView.autoLoadData();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Looks for the first loaded row whose consId (consultations) or regId (registrations) equals
	 * the event id, sets its cmtFlag to COMMENTED and redraws the list. A null id or no match
	 * changes nothing.
	 */
	public void onEventMainThread(CommentEntity commentEntity) {
		Long id = commentEntity.getId();
		if (id == null) return;
		List<OnlineRegRes> dataList = mAdapter.getListPageInfo().getDataList();
		OnlineRegRes regRecordItemRes;
		Iterator<OnlineRegRes> iterator = dataList.iterator();
		boolean isConsult = OnlineChatUtil.isConsult(classType);
		while (iterator.hasNext()) {
			regRecordItemRes = iterator.next();
			long l;
			if (isConsult) {
				l = regRecordItemRes.getConsId();
			} else {
				l = regRecordItemRes.getRegId();
			}
			// The Long id is unboxed here, so the values are compared as numbers, not as
			// references.
			if (id == l) {
				regRecordItemRes.setCmtFlag(CommentStateType.COMMENTED.getCode());
				mAdapter.notifyDataSetChanged();
				return;
			}
		}

	}
}
