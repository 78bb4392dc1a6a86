/*
 * Shows system messages kept in the local database as a paged list, and opens a screen chosen from
 * a message's JSON content when it is tapped. initLayout links a paged data model, an adapter and
 * the list view, registers with EventBus and starts the first load. The model has this activity as
 * its data handler, so page requests arrive in loadData, which reads one page through
 * MessageDataBaseUtil and hands it back to the model. A tap marks the message read and passes its
 * parsed content to gotoSysDetail, which branches on the "cd" field and sometimes on "bizKey". A
 * confirmed back press marks every system message read and posts a TYPE_ALL refresh, and
 * onEventMainThread reloads the list on that same event type.
 */
package com.wellebex.message.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.a1.viewholder.MessageSystemListViewHolder;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 消息中心页面
 */
@SuppressWarnings("rawtypes")
public class MessageSysListActivity extends WellebexBaseActivity implements PagedListDataModel.PagedListDataHandler, IUserStatusListener {
	@InjectView
	private RefreshAndMoreListView messageListView;
	/**
	 * Text view inside the inflated empty layout; loadData sets its visibility after each load.
	 */
	private TextView commonEmptyTextView;
	/**
	 * Holds the paging state and loaded rows, with page size ListPageContants.PAGE_SIZE.
	 */
	private PagedListDataModel<MessageResDB> systemPagedListDataModel;
	private PagedListViewDataAdapter<MessageResDB> systemAdapter;
	@InjectView
	private Toolbar wellebexToolBar;
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_message_system_list_a1;
	}

	@Override
	protected void initLayout() {
		// Confirm mode sends a confirmed back press to backConfirmEvent instead of closing the
		// screen directly.
		setToolBar(wellebexToolBar);
		setBackAwayMode(BackAwayContants.Confirm);
		// Needed for onEventMainThread to receive refresh events; onDestroy undoes it.
		EventBus.getDefault().register(this);
		systemPagedListDataModel = new PagedListDataModel<MessageResDB>(ListPageContants.PAGE_SIZE);
		systemPagedListDataModel.setPageListDataHandler(this);
		systemAdapter = new PagedListViewDataAdapter<MessageResDB>();
		// 系统消息的ItemView
		systemAdapter.setViewHolderCreator(new ViewHolderCreator<MessageResDB>() {
			@Override
			public ViewHolderBase<MessageResDB> createViewHolder(int position) {
				return new MessageSystemListViewHolder();
			}
		});
		// Adapter and model share one list page info object, so rows added to the model are the
		// rows the adapter shows.
		systemAdapter.setListPageInfo(systemPagedListDataModel.getListPageInfo());
		messageListView.setPagedListDataModel(systemPagedListDataModel);
		messageListView.setAdapter(systemAdapter);
		messageListView.setOnItemClickListener(messageItemClickListener);
		
		// 设置空布局
		View emptyView = getLayoutInflater().inflate(R.layout.wellebex_common_empty_view_a1, null);
		commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
		// Starts hidden; loadData decides whether it shows.
		commonEmptyTextView.setVisibility(View.GONE);
		commonEmptyTextView.setText(getResources().getString(R.string.wellebex_message_system_nodata));
		messageListView.setEmptyView(emptyView, null);
		// Triggers the first page load, which reaches loadData through the data model.
		messageListView.autoLoadData();
	}
	/**
	 * 处理返回键被确定后的事件
	 */
	@Override
	protected void backConfirmEvent() {
		// The database update runs before the TYPE_ALL event is posted, so any subscriber that
		// reloads on that event, this screen included, reads messages that are already marked
		// read.
		MessageDataBaseUtil.upDateAllSysMsgState();
		EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
		finish();
	}
	/**
	 * 消息条款被点击
	 */
	private OnItemClickEffectiveListener messageItemClickListener = new OnItemClickEffectiveListener() {
		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
			try {
				MessageResDB sysMessage = (MessageResDB) parent.getItemAtPosition(position);
				if(sysMessage != null){
					// The read flag is set and saved before the content is parsed, so a message
					// whose content fails to parse still counts as read; any exception here is
					// caught and logged.
					sysMessage.setIsRead(1);
					MessageDataBaseUtil.updateSysMessage(sysMessage);
					systemAdapter.notifyDataSetChanged();
					EventBus.getDefault().post(new MessageRefreshEvent());
					String content = sysMessage.getContent();
					BaseJSONObject json = new BaseJSONObject(content);
					if(json!=null){
						gotoSysDetail(json);
					}
				}
			}catch (Exception e) {
				Ioc.getIoc().getLogger().e(e);
			}
		}
	};

	/**
	 * mPageOff is passed down minus one. For example, the first page arrives as mPageOff 1 and
	 * becomes database page 0 with mNumPerPage rows. The total count goes to the model so it can
	 * work out hasMore for loadMoreFinish.
	 */
	@Override
	public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
		// 从本地数据库中取出来
		int count = MessageDataBaseUtil.getSysMessageCount();
		List<MessageResDB> sysMessageList = MessageDataBaseUtil.getSysMessageListByPaged(mPageOff - 1, mNumPerPage);
		// A null or empty page counts as a failed load; on a refresh the adapter is also cleared,
		// so rows that have left the database disappear from the list.
		if(!Handler_Verify.isListTNull(sysMessageList)){
			systemPagedListDataModel.addRequestResult(sysMessageList, count, isRefresh);
		}else{
			systemPagedListDataModel.loadFail();
			if(isRefresh){
				systemAdapter.clearListWithNotify();
			}
		}
		systemAdapter.notifyDataSetChanged();
		messageListView.loadMoreFinish(systemPagedListDataModel.isEmpty(), systemPagedListDataModel.hasMore());
		// 刷新时显示空布局
		commonEmptyTextView.setVisibility(isRefresh?View.VISIBLE:View.GONE);
	}
    /**
     * 跳转到系统消息详情
     */
	@SuppressWarnings("unchecked")
	private void gotoSysDetail(BaseJSONObject json) {
		// If "cd" is blank or matches no branch, nothing opens. A missing or mistyped key throws
		// inside the try block and is only logged, so no screen opens either.
		try{
			BaseJSONObject jsonIntent = new BaseJSONObject();
			String bizKey = json.getString("bizKey");
			String type = json.getString("cd");
			if(!Handler_String.isBlank(type)){
				// Three codes share the registration path. Agent-registration keys open the order
				// status screen with bizId as aroId; for example, cd "reg" with bizKey
				// "getAgentRegFull". Any other bizKey opens the record detail screen with bizId as
				// regId.
				if (type.equals("reg") || type.equals("informdiag") || type.equals("stopdiag")) {
					// 挂号
					long bizId = json.getLong("bizId");
					// 代挂号订单状态key
					if (!TextUtils.isEmpty(bizKey)
							&& ("getAgentRegSus".equals(bizKey) || "getAgentRegNotExist".equals(bizKey)
							|| "getAgentRegReady".equals(bizKey) || "getAgentRegFull".equals(bizKey))
							) {
						jsonIntent.put("aroId", bizId);
						openNewActivity(RegisterActionContants.ACTION_REG_WITHHOLDER_ORDER_STATUS_A1.val(),jsonIntent);
					}
					else{
						jsonIntent.put("regId", bizId);
						openNewActivity(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val(),jsonIntent);
					}
				}
				else if (type.equals("report")) {
					// 报告
					jsonIntent.put("hosId", json.getLong("hosid"));
					// Here bizId is read as a string, while the other branches read it as a long.
					// The integer "rpt" is mapped to a ReportType, which is stored under that
					// enum's class name as the key.
					jsonIntent.put("reportId", json.getString("bizId"));
					BridgeContants.ReportType reportType = BridgeContants.ReportType.getReportTypeByCode(json.getInt("rpt"));
					jsonIntent.put(BridgeContants.ReportType.class.getName(), reportType);
					openNewActivity(ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(),jsonIntent);
				}
				else if (type.equals("pay")) {
					// A pay message with an empty bizKey opens nothing. So does a bizKey outside
					// both sets below.
					if(Handler_String.isEmpty(bizKey)){
						return;
					}
					// 缴费
					if (bizKey.equals("getPayOltPrj") // 已到院未缴费
							|| bizKey.equals("getPayOltFail") // 缴费失败
							|| bizKey.equals("getPayOltUnknow") // 缴费结果未知
							) {

						// Unpaid, failed or unknown payments open the self-pay list. It needs full
						// patient, hospital and card details, read from lowercase keys.
						jsonIntent.put("patId", json.getLong("patid"));
						jsonIntent.put("patName", json.getString("patname"));
						jsonIntent.put("hosId", json.getLong("hosid"));
						jsonIntent.put("hosName", json.getString("hosname"));
						jsonIntent.put("pcId", json.getLong("pcid"));
						jsonIntent.put("patientCardType", json.getInt("cardtype"));
						jsonIntent.put("patientCard", json.getString("cardnum"));
						openNewActivity(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val(),jsonIntent);
					} else if (bizKey.equals("getPayOltSus") // 支付成功
							|| bizKey.equals("getPayOltRefundSus") // 退费成功
							|| bizKey.equals("getPayOltRefundFail") // 退费失败
							) {
						// Successful payments and refund results open the history fee list, which
						// needs only the three ids.
						jsonIntent.put("hosId", json.getLong("hosid"));
						jsonIntent.put("patId", json.getLong("patid"));
						jsonIntent.put("pcId", json.getLong("pcid"));
						openNewActivity(SelfPayActionContants.ACTION_HISFEE_LIST_A1.val(),jsonIntent);
					}
				} else if (type.equals("notice")) {
					// 通知
					jsonIntent.put("url", json.getString("url"));
					openNewActivity(MessageActionContants.ACTION_MESSAGE_SYSTEM_DETAIL_A1.val(),jsonIntent);
				} else if (type.equals("queue")) {
					jsonIntent.put("patId", json.getLong("patid"));
					jsonIntent.put("patName", json.getString("patname"));
					jsonIntent.put("patIdNum", json.getString("patidnum"));
					jsonIntent.put("hosId", json.getLong("hosid"));
					jsonIntent.put("hosName", json.getString("hosname"));
					openNewActivity(QueueActionContants.ACTION_QUEUE_LIST_A1.val(),jsonIntent);
				} else if (type.equals("openOlt")) {
					// A docId of 0 is sent to the request as null. The progress dialog shown here
					// is cancelled in both callbacks.
					Long docId = json.getLong("docId");
					showProgressDialog(MessageSysListActivity.this);
					if (docId == 0) {
						docId = null;
					}
					DocRequestManager.getDocDetailsRes(this, docId, new IHttpRequestListener<DocDetailRes>() {
						@Override
						public void onSuccess(DocDetailRes data, List<DocDetailRes> dataList, String responseString) {
							cancelProgressDialog();
							if (data != null) {
								// An Intent is built by hand here because the extras include the
								// DocDetailRes object under "docParcel", not JSON. It is limited
								// to this app's package and uses regType 2. If data is null, the
								// dialog closes and nothing opens.
								Intent intent = new Intent(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val());
								intent.setPackage(Ioc.getIoc().getApplication().getPackageName());
								intent.putExtra("classType", MessageClassType.NML.getClassType());
								intent.putExtra("docParcel", data);
								intent.putExtra("sectionId", data.getSectId());
								intent.putExtra("regType", 2);
								startActivity(intent);
							}
						}
						@Override
						public void onFail(String errorType, String errorStr) {
							cancelProgressDialog();
							ToastUtil.showCustomToast(MessageSysListActivity.this, errorStr);
						}
					});
				} else if("sch".equals(type)){
					// Opens the same clinic schedule action as "openOlt", but passes ids from the
					// message with regType 0 and makes no network call.
					Long docId = json.getLong("docId");
					Long depId = json.getLong("deptId");
					jsonIntent.put("doctorId",docId);
					jsonIntent.put("sectionId",depId);
					jsonIntent.put("regType",0);
					openNewActivity(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(),jsonIntent);
				} else if("prepay".equals(type)){
					// 住院预缴
					Long hosId = json.getLong("hosId");
					Long pcId = json.getLong("pcId");
					Long patId = json.getLong("patId");
					BaseJSONObject bundle = new BaseJSONObject();
					bundle.put("hosId", hosId);
					bundle.put("patId", patId);
					bundle.put("pcId", pcId);
					openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_RECHARGE_LIST_A1.val(), bundle);
				} else if ("credit".equals(type)) {
					Long pprId = json.getLong("pprId");
					String pprHintMsg = json.getString("pprHintMsg");
					BaseJSONObject bundle = new BaseJSONObject();
					bundle.put("pprId", pprId);
					bundle.put("pprHintMsg", pprHintMsg);
					openNewActivity(CreditMedicalActionContants.ACTION_CREDITMEDICAL_AGREE_PAY_A1.val(), bundle);
				} else if ("opm".equals(type)) {
					// A null bizKey or "revisit" opens the doctor detail screen.
					// "refundOrderNotify" opens the online purchase detail in prescription view,
					// with bizId as the fee flag. Any other bizKey opens nothing.
					if (bizKey == null || "revisit".equals(bizKey)) {
						// 处方复诊开药
						long docId = json.getLong("doctorId");
						BaseJSONObject bundle = new BaseJSONObject();
						bundle.put("doctorId", docId);
						openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), bundle);
					} else if("refundOrderNotify".equals(bizKey)){
						// 退费结果通知
						BaseJSONObject bundle = new BaseJSONObject();
						bundle.put(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
						bundle.put(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG,  json.getLong("bizId"));
						openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val(), bundle);
					}
				}
			}
		}catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}
	@Override
	public void onUserLogin() {
		// 用户登录
	}

	/**
	 * Logging out closes the list, so no messages stay on screen after logout.
	 */
	@Override
	public void onUserLogout() {
		// 用户退出
		finish();
	}
	/**
	 * 全部已读刷新
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(MessageRefreshEvent event) {
		// Only TYPE_ALL events reload the list. Null events and events of other types are ignored.
		// EventBus calls a method named onEventMainThread on the UI thread, so the reload can
		// touch views.
		if(event != null && event.getType() == MessageRefreshTypeEnum.TYPE_ALL){
			messageListView.autoLoadData();
		}
	}
	@Override
	protected void onDestroy() {
		// Unregistering before the activity is destroyed keeps EventBus from holding on to it and
		// calling into it afterwards.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
