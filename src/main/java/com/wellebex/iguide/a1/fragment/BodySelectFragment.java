/*
 * Lists the top-level body regions and reports a chosen one to the host activity through
 * IBodyPartSelectListener. Loading is lazy: initLayout registers with EventBus, and the list is
 * fetched only when an IguideTabInitEvent arrives for this fragment's own tab position, at most
 * once per instance. A response fills the list, shows the empty view, or shows a fail view whose
 * click retries the request.
 */
package com.wellebex.iguide.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.iguide.a1.contants.IguideContants;
import com.wellebex.iguide.a1.event.IguideTabInitEvent;
import com.wellebex.iguide.a1.listener.IBodyPartSelectListener;
import com.wellebex.iguide.a1.viewholder.BodyListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.IguideRequestManager;
import com.wellebex.netbus.a1.response.iguide.BodyRegionsRes;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 部位列表
 */
public class BodySelectFragment extends WellebexBaseFragment {

	private int tabPosition = -1;
	/**
	 * Set before the request starts, so later tab events never reload, even after a failure; only
	 * the fail view's click retries.
	 */
	private boolean isInited = false;
	/**
	 * True only when the arguments carry a tab position; without it every tab event is ignored.
	 */
	private boolean isDataInit = false;
	@InjectView
	private ListView iguideListView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_iguide_common_list_a1;
	}

	@Override
	protected void initLayout() {
		// Paired with the unregister in onDestroy; EventBus delivers onEventMainThread on the main
		// thread.
		EventBus.getDefault().register(this);
		initWholeView(R.id.iguideListView, null);
		if (getInitData()) {
			isDataInit = true;
		}
	}

	private boolean getInitData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			tabPosition = bundle.getInt(IguideContants.BUNDLE_DATA_IGUIDE_TAB_POSITION, -1);
			if (tabPosition != -1) {
				return true;
			}
		}
		return false;
	}

	private void getBodyListHtp() {
		startProgress();
		IguideRequestManager.getBodyListRes(mParent, new IHttpRequestListener<BodyRegionsRes>() {
			@Override
			public void onSuccess(BodyRegionsRes data, List<BodyRegionsRes> dataList, String html) {
				// A null or empty list ends progress and shows the empty view instead of the list.
				if (!Handler_Verify.isListTNull(dataList)) {
					doSuccessEvent(dataList);
				} else {
					endProgress();
					setViewByStatus(EMPTY_VIEW);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				// The retry calls getBodyListHtp directly, bypassing the isInited guard.
				setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getBodyListHtp();
					}
				});
			}
		});
	}

	private void doSuccessEvent(List<BodyRegionsRes> dataList) {
		endProgress();
		setViewByStatus(SUCCESS_VIEW);
		// A new adapter is built on each success, so a successful retry replaces the earlier one.
		ListViewDataAdapter<BodyRegionsRes> bodyListAdapter = new ListViewDataAdapter<BodyRegionsRes>();
		bodyListAdapter.setViewHolderCreator(new ViewHolderCreator<BodyRegionsRes>() {
			@Override
			public ViewHolderBase<BodyRegionsRes> createViewHolder(int position) {
				return new BodyListViewHolder();
			}
		});
		bodyListAdapter.addDataList(dataList);
		iguideListView.setAdapter(bodyListAdapter);
		iguideListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				if (mParent instanceof IBodyPartSelectListener && obj != null) {
					// Sex is passed as -1 here, while BodyClickFragment passes the body figure's
					// sex.
					if (obj instanceof BodyRegionsRes) {
						BodyRegionsRes bodyRegionsRes = (BodyRegionsRes) parent.getItemAtPosition(position);
						long bodyPartId = bodyRegionsRes.getBodyPartId();
						String bodyPartName = bodyRegionsRes.getBodyPartName();
						((IBodyPartSelectListener) mParent).selectBodyPart(bodyPartId, bodyPartName, -1);
					}
				}
			}
		});
	}

	public void onEventMainThread(IguideTabInitEvent iguideTabInitEvent) {
		// Example: with tabPosition 1, the first event for position 1 starts the load; events for
		// other positions, and any later event for 1, are ignored.
		if (iguideTabInitEvent.getPosition() == tabPosition && isDataInit && !isInited) {
			isInited = true;
			getBodyListHtp();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
