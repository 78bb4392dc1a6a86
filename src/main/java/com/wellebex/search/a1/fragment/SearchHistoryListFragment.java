/*
 * Shows saved search keywords in a list and hands a tapped keyword to the registered
 * ISearchHistorySelectListener. The list is loaded in initLayout, with a row limit read from
 * resources. A footer row clears the whole history, a long press deletes one entry and reloads the
 * list from the database, and reFresh reloads it on demand. Each of these paths hides the list
 * when no entries remain. mAdapter and searchHistoryNum are set in initDataList, so reFresh and
 * the listeners need initLayout to have run first.
 */
package com.wellebex.search.a1.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.search.a1.adapter.SearchHistoryListAdapter;
import com.wellebex.search.a1.db.SearchHistoryDBUtils;
import com.wellebex.search.a1.entity.db.SearchHistoryItemDB;
import com.wellebex.search.a1.listener.ISearchHistorySelectListener;

import java.util.List;

public class SearchHistoryListFragment extends WellebexBaseFragment {

	@InjectView
	private LinearLayout searchLlHistory;
	@InjectView
	private ListView searchLvHistory;
	private SearchHistoryListAdapter mAdapter;
	/**
	 * Row limit for every history query in this fragment.
	 */
	private int searchHistoryNum;
	private ISearchHistorySelectListener listener;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_search_history_list_a1;
	}

	@Override
	protected void initLayout() {

		initDataList();

	}

	private void initDataList() {
		try {
			searchHistoryNum = getResources().getInteger(R.integer.wellebex_search_history_num);
		} catch (Exception e) {
			// Used when reading the resource integer throws, so queries still get a positive
			// limit.
			searchHistoryNum = 5;
		}
		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.wellebex_view_search_history_list_footer_a1,
				searchLvHistory, false);
		// The footer belongs to the ListView, so it acts as the clear-all control and is hidden
		// together with the list whenever the list is set to GONE.
		searchLvHistory.addFooterView(footerView);
		footerView.setOnClickListener(clickEffectiveListener);
		List<SearchHistoryItemDB> list = SearchHistoryDBUtils
				.getHistoryList(searchHistoryNum);
		// getHistoryList never returns null, so size() is safe here.
		if (list.size() == 0) {
			searchLvHistory.setVisibility(View.GONE);
		} else {
			searchLvHistory.setVisibility(View.VISIBLE);
		}
		mAdapter = new SearchHistoryListAdapter(list);
		searchLvHistory.setAdapter(mAdapter);
		searchLvHistory.setOnItemClickListener(itemClickListener);
		searchLvHistory.setOnItemLongClickListener(itemLongClickListener);

	}

	private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {

		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view,
				int position, long id) {
			// Skips positions whose item is not a history entry, such as the footer row, which is
			// added without data.
			if(parent.getItemAtPosition(position) != null
					&& parent.getItemAtPosition(position) instanceof SearchHistoryItemDB){
				SearchHistoryItemDB itemData = (SearchHistoryItemDB) parent
						.getItemAtPosition(position);
				if (null != itemData&&listener!=null) {
					listener.onHistoryItemSelecte(itemData.getKeyWord());
				}
				
			}
		}
	};

	private OnClickEffectiveListener clickEffectiveListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View view) {
			// Clears the database first and then the adapter, so a later reFresh finds nothing to
			// reload.
			SearchHistoryDBUtils.deleteAllList();
			mAdapter.clearAll();
			mAdapter.notifyDataSetChanged();
			// 刷新控件为空
			searchLvHistory.setVisibility(View.GONE);
		}
	};
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			if(adapterView.getItemAtPosition(position) != null
					&& adapterView.getItemAtPosition(position) instanceof SearchHistoryItemDB){
				SearchHistoryItemDB itemData = (SearchHistoryItemDB) adapterView
						.getItemAtPosition(position);
				if (itemData != null) {
					SearchHistoryDBUtils.deleteHisItem(itemData);
					// The row is removed locally, but the adapter is then rebuilt from the
					// database anyway. With 6 saved entries and a limit of 5, deleting a shown
					// entry leaves 5 rows, and the previously hidden older one now appears.
					mAdapter.deleteItem(position);
					List<SearchHistoryItemDB> list = SearchHistoryDBUtils
							.getHistoryList(searchHistoryNum);

					if (list.size() == 0) {
						searchLvHistory.setVisibility(View.GONE);
					} else {
						searchLvHistory.setVisibility(View.VISIBLE);
					}
					mAdapter.clearAll();
					mAdapter.addAll(list);
					mAdapter.notifyDataSetChanged();
					
				}
			}
			// Returning true consumes the long press, so a normal item click is not also
			// delivered.
			return true;
		}
	};
	/**
	 * If no listener is set, item taps do nothing.
	 */
	public void setOnHistoryItemClickListener(ISearchHistorySelectListener listener){
		this.listener=listener;
	}
	/**
	 * Relies on mAdapter created in initDataList; called before initLayout it would fail on the
	 * null adapter.
	 */
	public void reFresh(){
		mAdapter.clearAll();
		List<SearchHistoryItemDB> list = SearchHistoryDBUtils
				.getHistoryList(searchHistoryNum);
		if (list.size() == 0) {
			searchLvHistory.setVisibility(View.GONE);
		} else {
			searchLvHistory.setVisibility(View.VISIBLE);
		}
		mAdapter.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

}
