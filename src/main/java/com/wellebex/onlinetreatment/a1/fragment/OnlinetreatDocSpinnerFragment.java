/*
 * Manages the filter bar of the doctor list: hospital, section and screening spinners, plus a
 * consultation office spinner in consultation mode. initLayout registers with EventBus, reads the
 * arguments and seeds each list with a fixed leading entry. It then builds either the consultation
 * office view or the section list, depending on OnlineChatUtil.isConsult(consType). Hospital and
 * section lists come from network requests, and each spinner stays disabled until its adapter is
 * attached. Selections go out through the IDocListSpinnerListener, while setHospitals,
 * setConsSects and setSelectedSect let the host push data in.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectPageRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatDoctorHosListAdapter;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatlistAdapter;
import com.wellebex.onlinetreatment.a1.event.SpinnerShowEvent;
import com.wellebex.onlinetreatment.a1.listener.IDocListSpinnerListener;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import com.wellebex.onlinetreatment.a1.view.ConsOfficeSelectView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OnlinetreatDocSpinnerFragment extends WellebexBaseFragment {
	@InjectView
	protected SelectSpinner consOfficeSpinner;
	@InjectView
	protected LinearLayout docListLlHead;
	@InjectView
	protected SelectSpinner docSpnsect;

	@InjectView
	protected SelectSpinner docSpnhos;

	@InjectView
	protected SelectSpinner docSpnScreen;

	@InjectView
	protected View commonEmptyView;

	// 医院
	private OnlinetreatDoctorHosListAdapter hosAdapter;
	/**
	 * Adapter backing list: index 0 is the all-hospitals entry added by initHosList, followed by
	 * fetched or pushed hospitals.
	 */
	private List<HosListRes> hosList = new ArrayList<HosListRes>();

	// 科室
	private OnlinetreatlistAdapter onlineYunsectlistAdapter;
	private List<OnlineYunsectListRes> secList = new ArrayList<OnlineYunsectListRes>();

	// 筛选
	private OnlinetreatlistAdapter onlineScreenlistAdapter;
	private List<OnlineYunsectListRes> screenList = new ArrayList<OnlineYunsectListRes>();

	/**
	 * When OnlineChatUtil.isConsult(consType) is true, the consultation office spinner replaces
	 * the section spinner and the screening spinner is hidden.
	 */
	private String consType;

	private OnlineSectRes selectedConsSectRes;
	protected String reportType;

	private IDocListSpinnerListener spinnerListener;

	private boolean isScrollBar;
	/**
	 * Last list given to setHospitals; initHosList reuses it instead of sending a request.
	 */
	private List<HosListRes> hospitals;
	/**
	 * Cached so setConsSects can be called before initConsOfficeSpinner creates popContentView.
	 */
	private List<OnlineSectRes> consSects;

	/**
	 * Read with Bundle.getLong, so an absent key yields 0, which the > 0 checks treat as no preset
	 * section.
	 */
	private Long sectionId;

	private ConsOfficeSelectView popContentView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_onlinetreat_fragment_doctor_list_spinner_a1;
	}

	@Override
	protected void initLayout() {
		// 注册订阅事件
		EventBus.getDefault().register(this);
		// Hidden until the host calls setEmptyViewVisible(true).
		setEmptyViewVisible(false);

		// Must run before the list setup below, which reads consType, sectionId and isScrollBar.
		getBundleDatas();

		// 初始化固定数据
		initHosList();
		initScreenList();

		setViewVisible();

		if (OnlineChatUtil.isConsult(consType)) {
			initConsOfficeSpinner();
		} else {
			// The section list is built only outside consultation mode.
			initSectList();
		}
	}

	private void setViewVisible() {
		if (OnlineChatUtil.isConsult(consType)) {
			consOfficeSpinner.setVisibility(View.VISIBLE);
			docSpnsect.setVisibility(View.GONE);
		} else {
			consOfficeSpinner.setVisibility(View.GONE);
			docSpnsect.setVisibility(View.VISIBLE);
		}
	}

	public void setEmptyViewVisible(boolean visible) {
		commonEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	protected void getBundleDatas() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			consType = arguments.getString("consType");
			sectionId = arguments.getLong("sectionId");
			isScrollBar = arguments.getBoolean("isScrollBar", false);

			Intent intent = mParent.getIntent();
			if (intent != null) {
				// The preselected consultation office comes from the host activity's intent, not
				// the fragment arguments.
				selectedConsSectRes = intent
						.getParcelableExtra(OnlineSectRes.class.getName());
			}
			reportType = arguments.getString("reportType");

		}

	}

	public void setSpinnerListener(IDocListSpinnerListener spinnerListener) {
		this.spinnerListener = spinnerListener;
	}

	/**
	 * 获取医院数据
	 */
	private void initHosList() {
		// Resets the list so the all-hospitals entry, id -1, is at index 0.
		hosList = new ArrayList<HosListRes>();
		docSpnhos.setEnabled(false);
		HosListRes data = new HosListRes();
		// 设置分割线
		docSpnhos.setDividerHeight(0);
		data.setHosId(-1L);
		data.setName(getString(R.string.wellebex_onlinetreat_all_hos));
		hosList.add(data);

		if (hospitals != null) {
			setHospitals(hospitals);
		} else {
			// With isScrollBar set, no request is made and hospitals only arrive through
			// setHospitals.
			if (!isScrollBar) {
				getHosList();
			}
		}

	}

	private void getHosList() {
		// 以下是获取医院数据的请求
		IHttpRequestListener<HosListPageRes> listener = new IHttpRequestListener<HosListPageRes>() {
			@Override
			public void onSuccess(HosListPageRes data,
					List<HosListPageRes> dataList, String html) {
				if (data == null || Handler_Verify.isListTNull(data.getList())) {
					return;
				}

				setHospitals(data.getList());

			}

			@Override
			public void onFail(String kind, String errMsg) {
				// Re-enabled so the spinner can still be opened after a failed request.
				docSpnhos.setEnabled(true);
				ToastUtil.showCustomToast(mParent, errMsg);
			}
		};

		// Consultation mode fetches page 1 of up to 1000 hospitals from
		// DoctorVersionRequestManager. Otherwise HosRequestManager is used, and a positive
		// sectionId is passed in its hosId argument.
		if (OnlineChatUtil.isConsult(consType)) {
			DoctorVersionRequestManager.getHosListRes(mParent, 1, 1000,
					listener);
		} else {
			Long hosId = null;
			if (sectionId != null && sectionId > 0) {
				hosId = sectionId;
			}

			HosRequestManager.getHosListRes(mParent, null, 1, 1000, hosId,
					null, listener);
		}
	}

	/**
	 * Each call appends to hosList without clearing it and rebuilds the adapter, so pushing the
	 * same list twice shows its hospitals twice.
	 */
	public void setHospitals(List<HosListRes> hospitals) {
		this.hospitals = hospitals;
		if (hospitals != null) {
			hosList.addAll(hospitals);
			hosPopwindowHandle();
		}
	}

	private void initSectList() {
		if (secList == null) {
			secList = new ArrayList<OnlineYunsectListRes>();
		}
		// Disabled until sectPopwindowHandle attaches the adapter after the request succeeds.
		docSpnsect.setEnabled(false);

		// 以下是获取部门
		OnlineYunsectListRes onlineYunsectRes = new OnlineYunsectListRes();
		// Placeholder id -1 at index 0; selectedSection turns index 0 into a null section for the
		// listener.
		onlineYunsectRes.setYunSectId(-1L);
		onlineYunsectRes.setYunSectName(getString(R.string.wellebex_onlinetreat_all_sec));

		secList.add(onlineYunsectRes);
		getSectList();
	}

	private void getSectList() {
		// Only the first page of 20 sections is fetched.
		OnlinetreatRequestManager.getOnlineYunSectlistRes(mParent, 1, 20,
				new IHttpRequestListener<OnlineYunsectPageRes>() {

					@Override
					public void onSuccess(OnlineYunsectPageRes data,
							List<OnlineYunsectPageRes> dataList, String html) {

						if (data == null
								|| Handler_Verify.isListTNull(data.getList())) {
							return;
						}

						secList.addAll(data.getList());
						sectPopwindowHandle();
					}

					@Override
					public void onFail(String kind, String errMsg) {
						ToastUtil.showCustomToast(mParent, errMsg);
						docSpnsect.setEnabled(true);
					}
				});
	}

	/**
	 * 初始化筛选数据
	 */
	private void initScreenList() {
		if (OnlineChatUtil.isConsult(consType)) {
			if (docSpnScreen != null) {
				docSpnScreen.setVisibility(View.GONE);
			}
		} else {
			if (screenList == null) {
				screenList = new ArrayList<OnlineYunsectListRes>();
			}
			docSpnScreen.setEnabled(false);

			OnlineYunsectListRes onlineAlldocRes = new OnlineYunsectListRes();
			// Fixed screening options with ids 0 and 2; choosing index 0 reports null to the
			// listener.
			onlineAlldocRes.setYunSectId(0L);
			onlineAlldocRes.setYunSectName(getString(R.string.wellebex_onlinetreat_all_doc));
			screenList.add(onlineAlldocRes);

			OnlineYunsectListRes onlineTodaydocRes = new OnlineYunsectListRes();
			onlineTodaydocRes.setYunSectId(2L);
			onlineTodaydocRes.setYunSectName(getString(R.string.wellebex_onlinetreat_todayvisit_doc));
			screenList.add(onlineTodaydocRes);

			screenPopwindowHandle();
		}
	}

	/**
	 * 医院下拉列表
	 */
	private void hosPopwindowHandle() {
		hosAdapter = new OnlinetreatDoctorHosListAdapter(hosList);
		docSpnhos.setListViewAdapter(hosAdapter);

		// 设置分割线
		docSpnhos.setDividerHeight(0);
		docSpnhos.setOnItemClickListener(itemClickListener);

		docSpnhos.setCommonClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				hosSpinnerClick();
			}
		});

		docSpnhos.setEnabled(true);
	}

	protected void hosSpinnerClick() {
		clickSpinner(docSpnhos);
	}

	private void clickSpinner(final View view) {
		if (spinnerListener != null) {
			spinnerListener.onSpinnerClick();
		}
		// The listener is told first, and the popup opens 50 ms later on the header view's queue.
		// The hospital and consultation office spinners open through showPopupWindow, the others
		// through performClick.
		docListLlHead.postDelayed(new Runnable() {
			@Override
			public void run() {
				docListLlHead.removeCallbacks(this);

				if (view == docSpnhos) {
					docSpnhos.showPopupWindow();
				} else if (view == docSpnsect) {
					docSpnsect.performClick();
				} else if (view == docSpnScreen) {
					docSpnScreen.performClick();
				} else if (view == consOfficeSpinner) {
					consOfficeSpinner.showPopupWindow();
				} else if (view == docSpnhos) {
					docSpnhos.performClick();
				}
			}
		}, 50);
	}

	private void sectPopwindowHandle() {
		onlineYunsectlistAdapter = new OnlinetreatlistAdapter(secList);
		docSpnsect.setListViewAdapter(onlineYunsectlistAdapter);
		docSpnsect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedSection(position, true);
			}
		});

		docSpnsect.setCommonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSpinner(docSpnsect);
			}
		});

		docSpnsect.setEnabled(true);

		// Preselects the section matching the argument sectionId with isNeedLoadData false, so the
		// listener is informed without being asked to load. The == check compares boxed Long
		// references, so equals does the value match.
		if (sectionId != null && sectionId > 0) {
			int size = secList.size();
			for (int i = 0; i < size; i++) {
				OnlineYunsectListRes sectListRes = secList.get(i);

				Long yunSectId = sectListRes.getYunSectId();
				if (sectionId == yunSectId || sectionId.equals(yunSectId)) {
					selectedSection(i, false);
					break;
				}
			}

		}

	}

	/**
	 * 筛选下拉列表
	 */
	private void screenPopwindowHandle() {
		onlineScreenlistAdapter = new OnlinetreatlistAdapter(screenList);
		docSpnScreen.setListViewAdapter(onlineScreenlistAdapter);
		docSpnScreen.setOnItemClickListener(onScreenItemClickListener);
		docSpnScreen.setCommonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSpinner(docSpnScreen);
			}
		});

		docSpnScreen.setEnabled(true);
	}

	protected void initConsOfficeSpinner() {
		popContentView = new ConsOfficeSelectView(mParent, consOfficeSpinner,
				selectedConsSectRes, new ConsOfficeSelectView.OnConsSectItemClickListener() {

					@Override
					public void onItemClick(OnlineSectRes parentSect,
							OnlineSectRes childSect) {

						if (parentSect != null && childSect != null) {
							// A child with no parent id takes the parent's conSectId, or its
							// fconSectId when that is null.
							if (childSect.getPid() == null) {
								Long consSectId = parentSect.getConSectId();
								if (consSectId == null) {
									consSectId = parentSect.getFconSectId();
								}
								childSect.setPid(consSectId);
							}
						}

						selectedConsSectRes = childSect;
						if (spinnerListener != null) {
							spinnerListener.onConsOfficeSpinner(parentSect,
									childSect);
						}

					}
				}, !isScrollBar);
		consOfficeSpinner.setContentView(popContentView);

		// Popup height is fixed from a dimension resource.
		consOfficeSpinner.setContentViewHeight((int) getResources()
				.getDimension(
						R.dimen.wellebex_cons_sel_office_popwidonw_max_height));

		consOfficeSpinner.setCommonClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				consOfficeSpinnerClick();
			}
		});

		// Applies consultation sections that were pushed before this view existed.
		if (consSects != null) {
			setConsSects(consSects);
		}

	}

	public void setSelectedSect(OnlineSectRes parentSect,
			OnlineSectRes childSect) {
		// Works only after initConsOfficeSpinner has run, which happens only in consultation mode;
		// otherwise popContentView is null.
		popContentView.setSelectedSect(parentSect, childSect);

	}

	public void setConsSects(List<OnlineSectRes> consSects) {
		this.consSects = consSects;
		if (popContentView != null) {
			popContentView.setConsSect(consSects);
		}
	}

	/**
	 * 医院列表的点击回调
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Any exception from the lookup or the callbacks is printed and swallowed; the popup
			// is dismissed in every case.
			try {
				HosListRes hosRes = hosList.get(position);
				if (hosRes != null) {
					selectedHospital(position, hosRes);

					if (spinnerListener != null) {
						// Index 0 passes the all-hospitals entry with id -1, not null, unlike the
						// section and screening callbacks.
						spinnerListener.onHospitalSpinner(position, hosRes);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			docSpnhos.dismissPopupWindow();
		}
	};

	protected void consOfficeSpinnerClick() {
		clickSpinner(consOfficeSpinner);
	}

	/**
	 * Marks the row in the adapter and shows the hospital name on the spinner without notifying
	 * the listener, so the host can call it to reflect a selection.
	 */
	public void selectedHospital(int position, HosListRes hosRes) {
		hosAdapter.setSelectedPosition(position);
		hosAdapter.notifyDataSetChanged();

		docSpnhos.setVisibility(View.VISIBLE);
		docSpnhos.setText(hosRes.getName());
	}

	private void selectedSection(int position, boolean isNeedLoadData) {
		try {
			OnlineYunsectListRes onlineYunsectRes = secList.get(position);
			if (onlineYunsectRes != null) {
				onlineYunsectlistAdapter.setPosition(position);
				onlineYunsectlistAdapter.notifyDataSetChanged();

				if (position < 0 || position >= secList.size()) {
					return;
				}

				String name = null;
				// Index 0 is the all-sections placeholder: its name is shortened with
				// subTextString(..., 10) and the listener receives null.
				if (position == 0) {
					name = OnlinetreatToolsMethod.subTextString(onlineYunsectRes.getYunSectName(), 10);
					onlineYunsectRes = null;
				} else {
					name = onlineYunsectRes.getYunSectName();
				}

				docSpnsect.setVisibility(View.VISIBLE);
				docSpnsect.setText(name);

				if (spinnerListener != null) {
					spinnerListener.onSectSpinner(onlineYunsectRes,
							isNeedLoadData);
				}

			}
		} catch (Exception e) {
			Log.e(mParent.getLocalClassName(), e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 筛选的回调
	 */
	private AdapterView.OnItemClickListener onScreenItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				OnlineYunsectListRes onlineScreenRes = screenList
						.get(position);
				if (onlineScreenRes != null) {
					onlineScreenlistAdapter.setPosition(position);
					onlineScreenlistAdapter.notifyDataSetChanged();

					if (position < 0 || position >= screenList.size()) {
						return;
					}

					String name;
					// Here the placeholder name is shown in full and other names are shortened to
					// 10.
					if (position == 0) {
						name = onlineScreenRes.getYunSectName();
						onlineScreenRes = null;
					} else {
						name = OnlinetreatToolsMethod.subTextString(onlineScreenRes.getYunSectName(), 10);
					}

					docSpnScreen.setVisibility(View.VISIBLE);
					docSpnScreen.setText(name);

					if (spinnerListener != null) {
						spinnerListener.onScreenSpinner(onlineScreenRes);
					}

				}
			} catch (Exception e) {
				Log.e(mParent.getLocalClassName(), e.toString());
				e.printStackTrace();
			}
		}
	};

	public void onEventMainThread(SpinnerShowEvent event) {
		// Type 1 opens the hospital popup and type 2 the consultation office popup; other types
		// are ignored.
		if (event.getType() == 1) {
			docSpnhos.showPopupWindow();
		} else if (event.getType() == 2) {
			consOfficeSpinner.showPopupWindow();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Balances the register call made in initLayout.
		EventBus.getDefault().unregister(this);
	}

}
