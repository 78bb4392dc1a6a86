/*
 * Searches by keyword in one container that holds a history list and result lists. initLayout
 * reads the search type and registration values from the intent, adds or recovers the history
 * fragment, and wires the keyboard search key, text changes and the cancel button. doSearch saves
 * the keyword and shows a result fragment tagged with it, while clearSearchText hides all results
 * and brings history back. These methods share a lazily fetched fragmentManager, and regType,
 * regCaller and hosId are kept across recreation through the saved-state bundle.
 */
package com.wellebex.search.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.SearchType;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.search.a1.db.SearchHistoryDBUtils;
import com.wellebex.search.a1.entity.db.SearchHistoryItemDB;
import com.wellebex.search.a1.fragment.SearchHistoryListFragment;
import com.wellebex.search.a1.fragment.SearchResultDocFragment;
import com.wellebex.search.a1.fragment.SearchResultFragment;
import com.wellebex.search.a1.listener.ISearchHistorySelectListener;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 掌上医院 A1- 挂号首页--搜挂号详细信息
 *
 */
public class SearchMainActivity extends WellebexBaseActivity {

	@InjectView
	private CustomEditText searchCvContent;
	@InjectView
	private TextView searchTvCancel;
	@InjectView
	private View searchDivideSpace;

	/**
	 * 搜索历史条目上限值
	 */
	private int searchHistoryNum;
	/**
	 * 搜索结果fragment管理对象
	 */
	private FragmentManager fragmentManager;
	/**
	 * 搜索历史fragment
	 */
	private SearchHistoryListFragment historyFragment;
	/**
	 * 挂号类型
	 */
	private int regType;
	/**
	 * 入口ID
	 */
	private int regCaller;
	/**
	 * 搜索的类型
	 */
	private SearchType searchType;

	private long hosId;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_search_a1;
	}

	@Override
	protected void initLayout() {
		setNoToolbar(searchDivideSpace);
		Intent intent = getIntent();
		if(intent != null){
			searchType = (SearchType) intent.getSerializableExtra(SearchType.class.getName());
			// A missing type becomes SearchType.ALL; the type later decides which result fragment
			// class doSearch builds.
			searchType = searchType == null ? SearchType.ALL : searchType;
			regType = intent.getIntExtra("regType", -1);
			regCaller = intent.getIntExtra("regCaller", 1);
			hosId = intent.getLongExtra("hosId", -1L);
		}
		// If the history limit resource cannot be read, the limit is 5.
		try {
			searchHistoryNum = getResources().getInteger(R.integer.wellebex_search_history_num);
		}catch (Exception e){
			searchHistoryNum = 5;
		}
		// historyFragment is assigned inside initFragment, so this call must come before the
		// listener is attached on the next line.
		initFragment(R.id.searchContainer,R.string.wellebex_search_history_fragment);
		historyFragment.setOnHistoryItemClickListener(historyItemClickListener);

		//监听点击键盘搜索按钮
		searchCvContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
				}
				// Returning false leaves the editor's own handling of the action in place.
				return false;
			}
		});


		//输入框文本变化监听
		searchCvContent.setAfterTextChangedListener(new CustomEditText.AfterTextChangedListener() {
			@Override
			public void onTextChanged(String s) {
				//监听文本输入框输入文字是否为空
				if (Handler_String.isEmpty(searchCvContent.getText().toString().trim())) {
					clearSearchText();
				}
			}
		});

		// 取消按钮：输入为空时关闭页面，否则清空输入
		searchTvCancel.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View view) {
				if (Handler_String.isEmpty(searchCvContent.getText().toString().trim())) {
					finish();
				} else {
					searchCvContent.setText("");
					clearSearchText();
				}
			}
		});
		showSoftInputFromWindow();
	}

	/**
	 * 搜索的点击事件
	 */
	private void doSearch() {
		String keyWord = searchCvContent.getText().toString().trim();
		// Blank or whitespace-only input shows a toast and refocuses the box instead of searching.
		if(!Handler_String.isEmpty(keyWord)) {
			//保存搜索历史
			List<SearchHistoryItemDB> histories = SearchHistoryDBUtils.getHistoryList(searchHistoryNum);
			//删除最老的元素
			if(histories.size() > searchHistoryNum){
				SearchHistoryDBUtils.deleteHisItem(histories.get(searchHistoryNum -1));
			}
			SearchHistoryItemDB data = new SearchHistoryItemDB();
			data.setKeyWord(keyWord);
			SearchHistoryDBUtils.saveSearchHistory(data);

			// The keyword is the fragment tag, so repeating an earlier search shows its existing
			// result fragment instead of building a new one.
			String fragmentTag = keyWord;

			if (fragmentManager == null) {
				fragmentManager = getSupportFragmentManager();
			}
			Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
			if(fragment == null){
				try {
					// DOC_CONS searches use SearchResultDocFragment and every other type uses
					// SearchResultFragment; both receive the keyword, regType, regCaller, hosId
					// and search type as arguments.
					fragment = searchType == SearchType.DOC_CONS ? new SearchResultDocFragment() : new SearchResultFragment();
					Bundle mBundle = new Bundle();
					mBundle.putString("patientSearchkeyWord", keyWord);
					mBundle.putInt("regType", regType);
					mBundle.putInt("regCaller",regCaller);
					mBundle.putLong("hosId",hosId);

					mBundle.putSerializable(SearchType.class.getName(),searchType);
					fragment.setArguments(mBundle);
				}catch (Exception e){
					// If building the fragment fails, the error is logged, fragment stays null and
					// no transaction runs.
					Ioc.getIoc().getLogger().e(e);
				}
			}
			if(fragment != null){
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				if (historyFragment != null) {
					fragmentTransaction.hide(historyFragment);
				}
				// the results of an earlier keyword go, or the lists overlap in the container
				hideResults(fragmentTransaction);
				// hideResults above also hides a reused fragment, but the show that follows in the
				// same transaction leaves it visible.
				if (fragment.isAdded()) {
					fragmentTransaction.show(fragment);
				} else {
					fragmentTransaction.add(R.id.searchContainer, fragment, fragmentTag);
				}
				fragmentTransaction.commit();
			}
		} else {
			ToastUtil.showCustomToast(this, getResources().getString(R.string.wellebex_search_toast));
			searchCvContent.requestFocus();
		}
	}

	/**
	 * 清空搜索输入框中的文字
	 */
	private void clearSearchText() {
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		hideResults(fragmentTransaction);
		if (historyFragment != null) {
			fragmentTransaction.show(historyFragment);
			// History is refreshed each time it comes back so that newly saved keywords appear.
			historyFragment.reFresh();
		}
		fragmentTransaction.commit();
		showSoftInputFromWindow();
	}

	private void hideResults(FragmentTransaction fragmentTransaction) {
		// Hides every result fragment of either type, whatever its keyword, and leaves any other
		// fragment as it is.
		List<Fragment> fragmentList = fragmentManager.getFragments();
		for (int i = 0; i < fragmentList.size(); i++) {
			Fragment fragment = fragmentList.get(i);
			if (fragment instanceof SearchResultFragment || fragment instanceof SearchResultDocFragment) {
				fragmentTransaction.hide(fragment);
			}
		}
	}

	/**
	 * 初始化fragment
	 * @param containerId 容器ID
	 */
	private void initFragment(int containerId,int className){
		try {
			String fragmentClass = getResources().getString(className);
			if (fragmentManager == null) {
				fragmentManager = getSupportFragmentManager();
			}
			// After recreation the manager may already hold the history fragment; reusing it keeps
			// a second copy from being added to the container.
			for (Fragment restored : fragmentManager.getFragments()) {
				if (restored instanceof SearchHistoryListFragment) {
					historyFragment = (SearchHistoryListFragment) restored;
					return;
				}
			}
			// The class name comes from the string resource whose id is passed in; only the
			// history resource id sets historyFragment.
			Fragment fragment = (Fragment) Class.forName(fragmentClass).newInstance();
			if(className == R.string.wellebex_search_history_fragment){
				historyFragment = (SearchHistoryListFragment)fragment;
			}
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(containerId, fragment);
			fragmentTransaction.commit();
		}catch(Exception e){
			Ioc.getIoc().getLogger().e(e);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("regType", regType);
		outState.putInt("regCaller", regCaller);
		outState.putLong("hosId",hosId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Restores the values saved above, with the same defaults the intent path uses: -1, 1 and
		// -1L.
		regType = savedInstanceState.getInt("regType", -1);
		regCaller = savedInstanceState.getInt("regCaller", 1);
		hosId = savedInstanceState.getLong("hosId",-1L);
		super.initBundle(savedInstanceState);
	}

	@Override
	public void finish() {
		// Hides the keyboard before the window closes, both for cancel and for any other finish
		// call.
		hideSoftInputFromWindow();
		super.finish();
	}

	/**
	 * 搜索历史记录点击事件监听
	 */
	private ISearchHistorySelectListener historyItemClickListener = new ISearchHistorySelectListener() {
		@Override
		public void onHistoryItemSelecte(String keyWord) {
			// The keyword is written into the box first because doSearch reads its text from
			// there.
			hideSoftInputFromWindow();
			searchCvContent.setText(keyWord);
			doSearch();
		}
	};

	/**
	 * 显示键盘
	 */
	private void showSoftInputFromWindow(){
		// Focus and the keyboard request are deferred 100 ms on the decor view's queue, and they
		// are skipped if no input manager is returned.
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager  imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					searchCvContent.requestFocus();
					imm.showSoftInput(searchCvContent,0);
				}
			}
		},100);
	}

	/**
	 * 隐藏键盘
	 */
	private void hideSoftInputFromWindow(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}
}
