/*
 * Lists the message-consultation business types a doctor offers and opens the message flow for one
 * of them. initLayout reads the doctor from the arguments and requests that doctor's business
 * types. A non-empty result fills the list; an empty result shows the empty view, and a failure
 * shows a retryable fail view plus a toast. When the doctor's overall status is Stopped, every
 * item is marked Stopped before display. A tap on an item that is not Invalid or Stopped opens the
 * description activity with the hospital, doctor, consultation type and chosen item.
 */
package com.wellebex.doctor.a1.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.viewholder.DocConsBizViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;

import java.util.List;

public class DocConsBizFragment extends WellebexBaseFragment implements AdapterView.OnItemClickListener {

	@InjectView
	private ListView listView;

	private DocBaseRes docRes;
	private List<DocConsBizRes> consBizs;

	// 1.获取数据
	private void getBundleData() {
		docRes = getArguments().getParcelable("docParcel");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doctor_consbiz_a1;
	}

	@Override
	protected void initLayout() {
		getBundleData();
		// 初始化View-状态
		initWholeView(R.id.listView, null, 0, true, -1);
		// Starts in the empty state, so a missing doctor shows the empty view without further
		// calls.
		setViewByStatus(EMPTY_VIEW);
		requestConsBizs();
	}

	// 2.请求服务：获取留言业务类型
	private void requestConsBizs() {
		if (docRes == null) {
			setViewByStatus(EMPTY_VIEW);
		} else {
			startProgress();
			// Success replaces the list with the response. An empty or null response leaves the
			// empty view and never builds the list.
			OnlinetreatRequestManager.requestConsBizs(mParent, docRes.getDocId(), new IHttpRequestListener<DocConsBizRes>() {
				@Override
				public void onSuccess(DocConsBizRes bean, List<DocConsBizRes> beans,String json) {
					endProgress();
					if (Handler_Verify.isListTNull(beans)) {
						setViewByStatus(EMPTY_VIEW);
					} else {
						consBizs = beans;
						setViewByStatus(SUCCESS_VIEW);
						initListView();
					}
				}

				@Override
				public void onFail(String errCode, String errMsg) {
					endProgress();
					setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestConsBizs();
						}
					});
					// Shows the error text as a toast right after the retryable fail view is set.
					ToastUtil.showCustomToast(mParent, errMsg);
				}
			});
		}
	}

	// 初始化留言业务列表
	private void initListView() {
		ListViewDataAdapter<DocConsBizRes> adapter = new ListViewDataAdapter<DocConsBizRes>();
		adapter.setViewHolderCreator(new ViewHolderCreator<DocConsBizRes>() {
			@Override
			public ViewHolderBase<DocConsBizRes> createViewHolder(int position) {
				// Each holder is given the total item count.
				return new DocConsBizViewHolder(consBizs.size());
			}
		});

		/* 医生即时留言点未开通时，留言业务都显示未开通 */
		if (docRes != null) {
			String dcbStatus = docRes.getDcbStatus();
			// The doctor-level status overrides each item, so an item marked Stopped becomes
			// non-clickable in onItemClick.
			if (OnlineChatEnums.OnlineChatConsBizStatus.Stopped.status.equals(dcbStatus)) {
				for (DocConsBizRes consBiz : consBizs) {
					consBiz.setDcbStatus(dcbStatus);
				}
			}
		}

		adapter.refreshDataList(consBizs);
		listView.setAdapter(adapter);
		// 加分割线
		View view = inflater.inflate(R.layout.wellebex_include_divide_horizontal_deeper, null);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(
				R.dimen.wellebex_dimen_small_divide)));
		// The divider is a footer with no data attached, so tapping it yields a null item, which
		// onItemClick ignores.
		listView.addFooterView(view);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
		// Invalid or Stopped items, and the footer, which has no item, do nothing when tapped.
		DocConsBizRes item = (DocConsBizRes) listView.getItemAtPosition(pos);
		// 判断：无效、停诊、为空等业务类型，不能进行留言
		if (item == null || OnlineChatEnums.OnlineChatConsBizStatus.Invalid.status.equals(item.getDcbStatus())
				|| OnlineChatEnums.OnlineChatConsBizStatus.Stopped.status.equals(item.getDcbStatus())) {
		} else {
			// A doctor without a hospital id cannot start a message, so the tap is ignored.
			if (docRes != null && docRes.getHosId() == null) {
				// hosId为空，不能留言
			} else {
				BaseJSONObject jsonIntent = new BaseJSONObject();
				jsonIntent.put("hosId", docRes.getHosId());
				jsonIntent.put("doctorId", docRes.getDocId()); //传递医生ID
				// Always opens with the photo-and-text consultation type. The selected item goes
				// along under its class name as key.
				jsonIntent.put("consType", ChatMessageConsType.PHOTO_TEXT.getName());
				jsonIntent.put(DocConsBizRes.class.getName(), item);
				mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), jsonIntent);
			}
		}
	}
}
