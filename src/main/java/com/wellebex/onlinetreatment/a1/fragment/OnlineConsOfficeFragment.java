/*
 * Shows a two-level department picker for expert consultation, with parent departments in one list
 * and the children of the browsed parent in another. On layout it requests the departments, drops
 * a leading "全部科室" entry, fills the parent list and opens the first parent. Opening a parent that
 * has no children, or tapping any child, opens the doctor list for that department.
 * currentParentPosition tracks the parent being browsed. selectedParentPosition and
 * selectedChildPosition remember the last child actually picked, so its highlight returns when its
 * parent is browsed again. While the parent list scrolls past the browsed parent, that parent's
 * name is pinned at the top.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatOfficeSelectChildListAdapter;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatOfficeSelectParentListAdapter;

import java.util.List;

/**
 * @description: 疑难专家会诊-选择科室
 * 
 */
public class OnlineConsOfficeFragment extends WellebexBaseFragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	@InjectView
	private ListView parentLV;
	@InjectView
	private ListView childLV;
	/**
	 * 左侧科室列表选中后显示在顶部的TextView
	 */
	@InjectView
	private TextView selectTextView;
	/**
	 * 顶部TextView的背景帮助View
	 */
	@InjectView
	private View selectBgView;
	@InjectView
	private View sectCoverLayout;
	@InjectView
	private View sectProgressLayout;
	@InjectView
	private View sectFailView;
	@InjectView
	private TextView sectEmptyTV;

	private OnlinetreatOfficeSelectParentListAdapter parentAdapter;
	private OnlinetreatOfficeSelectChildListAdapter childAdapter;
	
	/**
	 * -1 until a parent is first opened; onScroll compares the first visible row against it.
	 */
	private int currentParentPosition = -1;
	/**
	 * 被选中的科室父节点的位置
	 */
	private int selectedParentPosition = -1;
	/**
	 * 被选中的科室子节点的位置
	 */
	private int selectedChildPosition = -1;
	
	/**
	 * 数据源
	 */
	private List<OnlineSectRes> parentSects;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_cons_select_office_a1;
	}

	@Override
	protected void initLayout() {
		// initViews must run first because requestConsSect immediately changes the cover views it
		// looks up.
		initViews();
		requestConsSect();
	}

	private void initViews(){
		parentLV=(ListView)findViewById(R.id.parentLV);
		childLV=(ListView)findViewById(R.id.childLV);
		
		selectTextView=(TextView)findViewById(R.id.selectTextView);
		selectBgView=findViewById(R.id.selectBgView);
		sectCoverLayout=findViewById(R.id.sectCoverLayout);
		// The progress, failure and empty views are looked up inside the cover layout, not the
		// fragment root.
		sectProgressLayout = sectCoverLayout
				.findViewById(R.id.wellebexLlContainer);
		sectFailView = sectCoverLayout.findViewById(R.id.failLayout);
		sectFailView.setVisibility(View.GONE);
		sectEmptyTV = (TextView) sectCoverLayout
				.findViewById(R.id.emptyTextView);
		
		selectTextView.setVisibility(View.GONE);
		selectTextView.setSelected(true);
		selectTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before any child has been picked, tapping the pinned label reopens the first
				// parent; after a pick, the tap does nothing.
				if (selectedParentPosition==-1) {
					clickParentSectItem(0);
				}
			}
		});
	}
	
	private void requestConsSect() {
		// Every request, including a retry, shows the cover with its progress view and hides the
		// failure view.
		sectCoverLayout.setVisibility(View.VISIBLE);
		sectProgressLayout.setVisibility(View.VISIBLE);
		sectFailView.setVisibility(View.GONE);
		DoctorVersionRequestManager.requestConsSect(mParent,
				new IHttpRequestListener<OnlineSectRes>() {

					@Override
					public void onSuccess(OnlineSectRes data,
							List<OnlineSectRes> dataList, String html) {
						boolean isEmpty = Handler_Verify.isListTNull(dataList);
						// The cover stays up only for an empty result, so the no-data hint shows
						// in place of the lists.
						sectCoverLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
						sectProgressLayout.setVisibility(View.GONE);
						setEmptyViewStyle(sectFailView, sectEmptyTV, true, isEmpty);
						if (!isEmpty) {
							//去掉请求列表返回的 "全部科室"
							if ("全部科室".equals(dataList.get(0).getFname())) {
								dataList.remove(0);
							}
							// If "全部科室" was the only entry, the list is now empty, and the size
							// check in clickParentSectItem makes the next call do nothing.
							initParentListView(dataList);
							// Opening parent 0 goes straight to its doctor list when it has no
							// children.
							clickParentSectItem(0);
						}
					}

					@Override
					public void onFail(String kind, String errMsg) {
						sectProgressLayout.setVisibility(View.GONE);
						// The retry listener is set on each failure; setEmptyViewStyle then
						// enables the failure view, so a tap reruns the request.
						sectFailView.setOnClickListener(new OnClickEffectiveListener() {
							@Override
							public void onClickEffective(View view) {
								requestConsSect();
							}
						});
						setEmptyViewStyle(sectFailView, sectEmptyTV, false,
								true);
					}
				});
	}
	
	private void initParentListView(List<OnlineSectRes> dataList){
		parentSects=dataList;
		if (parentAdapter==null) {
			parentAdapter=new OnlinetreatOfficeSelectParentListAdapter(mParent, dataList);
			// Starts with parent 0 highlighted, matching the clickParentSectItem(0) call that
			// follows.
			parentAdapter.setCurrentSelectedPosition(0);
			parentLV.setAdapter(parentAdapter);
			parentLV.setOnScrollListener(this);
			parentLV.setOnItemClickListener(this);
		}
	}

	/**
	 * 规范加载数据页面状态
	 * 
	 * @param layout
	 *            控制页面显示隐藏
	 * @param emptyTextView
	 *            空页面和失败页面相同处理
	 * @param isSuccess
	 *            是否为加载数据成功
	 * @param isEmpty
	 *            返回数据是否为空
	 */
	@SuppressWarnings("deprecation")
	private void setEmptyViewStyle(View layout, TextView emptyTextView,
			boolean isSuccess, boolean isEmpty) {
		// The view accepts taps only after a failure. For example, success with no data leaves it
		// visible but disabled with the no-data text and image, while a failure leaves it visible
		// and enabled with the failure text and image.
		layout.setEnabled(!isSuccess);
		if (isSuccess && !isEmpty) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			emptyTextView
					.setText(isSuccess ? R.string.wellebex_common_nodata_hint
							: R.string.wellebex_common_request_fail_hint);
			emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0,
					isSuccess ? R.drawable.wellebex_emptyview_img
							: R.drawable.wellebex_failview_without_text_img, 0,
					0);
		}

	}
	
	private void clickParentSectItem(int position){
		// Positions at or past the end of the list are ignored, as is a call when there are no
		// departments.
		if(!Handler_Verify.isListTNull(parentSects)&&parentSects.size()>position){
			currentParentPosition=position;
			parentAdapter.setCurrentSelectedPosition(currentParentPosition);
			OnlineSectRes parentSectRes=parentSects.get(position);
			List<OnlineSectRes> childSectRes=parentSectRes.getSections();
			refreshChildList(childSectRes);
			
			// Restores the child highlight only when the last picked child belongs to this parent;
			// otherwise -1 clears it.
			if (selectedParentPosition==currentParentPosition) {
				childAdapter.selectPosition(selectedChildPosition);
			}else{
				childAdapter.selectPosition(-1);
			}
			
			OnlineSectRes itemData = (OnlineSectRes) parentLV.getItemAtPosition(position);
			// A parent without child departments acts as a leaf, so browsing it opens its doctor
			// list directly.
			if (Handler_Verify.isListTNull(itemData.getSections())) {
				startDoctorListActivity(itemData);
			}
		}
	}
	
	private void refreshChildList(List<OnlineSectRes> dataList){
		// The child adapter and its click listener are created when the first parent is opened and
		// reused after that; each call only replaces its data.
		if (childAdapter == null) {
			childAdapter = new OnlinetreatOfficeSelectChildListAdapter(mParent);
			childLV.setAdapter(childAdapter);
			childLV.setOnItemClickListener(this);
		}
		childAdapter.refreshAdapter(dataList);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both lists share this listener, so the list that raised the click decides the branch.
		if (parent == parentLV) {//父节点科室
			clickParentSectItem(position);
		}else{//子节点科室
			OnlineSectRes parentSect = null;
			// Any error while reading the browsed parent is swallowed, which leaves parentSect
			// null and the child's pid unchanged.
			try {
				parentSect = (OnlineSectRes) parentLV.getItemAtPosition(currentParentPosition);
			} catch (Throwable e) {}
			OnlineSectRes childSect = (OnlineSectRes) parent.getItemAtPosition(position);
			// A child without a pid gets its parent's conSectId, or fconSectId when conSectId is
			// null, before it is passed on.
			if (parentSect != null && childSect.getPid() == null) {
				Long conSectId = parentSect.getConSectId();
				if (conSectId == null) {
					conSectId = parentSect.getFconSectId();
				}
				childSect.setPid(conSectId);
			}
			clickChildListItem(position);
			startDoctorListActivity(childSect);
					
		}
	}

	public void startDoctorListActivity(OnlineSectRes itemData) {
		// The doctor list receives the department under the OnlineSectRes class name, with the
		// consultation type fixed to photo-text.
		BaseJSONObject param = new BaseJSONObject();
		param.put(OnlineSectRes.class.getName(), itemData);
		param.put("consType", ChatMessageConsType.PHOTO_TEXT.getName());
		mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(),
				param);
	}
	/**
	 * 子节点被选中
	 * @param position
	 */
	private void clickChildListItem(int position){
		// Records the browsed parent as the owner of the picked child, so clickParentSectItem can
		// restore the highlight later.
		selectedParentPosition=currentParentPosition;
		selectedChildPosition=position;
		parentAdapter.setSelectedPosition(selectedParentPosition);
		childAdapter.selectPosition(selectedChildPosition);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * 设置左侧科室列表下拉时顶部显示的科室数据
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			// The label shows once the browsed parent scrolls above the top row and hides when it
			// returns. For example, with current 2, first visible 3 shows it and first visible 2
			// hides it.
			if (firstVisibleItem > currentParentPosition) {
				// The isShown checks keep the text and visibility from being set again on every
				// scroll callback.
				if (!selectTextView.isShown()) {
					String parentOfficeName = parentAdapter.getSelectedOffName();
					selectTextView.setText(parentOfficeName);
					setSelectedViewVisible(true);
				}
			} else {
				if (selectTextView.isShown()) {
					setSelectedViewVisible(false);
				}
			}
		} catch (Exception e) {
			// Any failure while reading the name hides the label instead of leaving it stale.
			if (selectTextView.isShown()) {
				setSelectedViewVisible(false);
			}
		}

	}
	/**
	 * 控制顶部TextView是否显示
	 * @param isVisible
	 */
	void setSelectedViewVisible(boolean isVisible){
		// The label and its background view are always shown or hidden together.
		selectTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		selectBgView.setVisibility(!isVisible ? View.GONE:View.VISIBLE);
	}
}
