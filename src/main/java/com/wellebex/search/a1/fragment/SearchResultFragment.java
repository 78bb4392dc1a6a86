/*
 * Runs one keyword search across doctors, hospitals, sections and Q&A and shows each non-empty
 * category as a section of a PinnedHeaderListView. initLayout reads the keyword and registration
 * options from the arguments and starts the first search with SECTION_SIZE rows per category. When
 * a category has more, showResult appends a placeholder row whose id is -1. The adapter's
 * onShowMore callback reruns the search for that one category with MORE_SIZE rows and swaps the
 * matching section in dataList. Row clicks and adapter callbacks go through resultClickListener,
 * which opens the matching detail or list screen.
 */
package com.wellebex.search.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SearchRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.search.SearchDocListRes;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.netbus.a1.response.search.SearchHosListRes;
import com.wellebex.netbus.a1.response.search.SearchHosRes;
import com.wellebex.netbus.a1.response.search.SearchQaListRes;
import com.wellebex.netbus.a1.response.search.SearchQaRes;
import com.wellebex.netbus.a1.response.search.SearchResultRes;
import com.wellebex.netbus.a1.response.search.SearchSectionListRes;
import com.wellebex.netbus.a1.response.search.SearchSectionRes;
import com.wellebex.register.a1.util.RegUtil;
import com.wellebex.search.a1.adapter.GlobalSearchResultAdapter;
import com.wellebex.search.a1.entity.GlobalSearchResultEntity;
import com.wellebex.search.a1.listener.IGlobalSearchResultClickListener;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合搜索结果:按关键字一次搜索医生、医院、科室、问答,每类一个分组,
 * 一类有更多时末尾为"查看更多",点击后只搜该类并展开该分组
 */
public class SearchResultFragment extends WellebexBaseFragment {

	/** 每个分组首次显示的条数 */
	private static final int SECTION_SIZE = 3;
	/** 查看更多时该分组显示的条数 */
	private static final int MORE_SIZE = 50;

	@InjectView
	private LinearLayout searchLlNoData;
	@InjectView
	private PinnedHeaderListView searchLvResult;

	private GlobalSearchResultAdapter mAdapter;
	private String keyWord;
	/**
	 * Registration type from the arguments, -1 when absent; each use maps a negative value to 0.
	 */
	private int regType;
	/**
	 * Defaults to 1 and is passed unchanged to the registration screens.
	 */
	private int regCaller;
	/**
	 * -1 when absent; only a positive id limits the search and is forwarded to the section screen.
	 */
	private long hosId;
	/** 当前显示的分组,顺序:医生、医院、科室、问答 */
	private List<GlobalSearchResultEntity> dataList = new ArrayList<GlobalSearchResultEntity>();

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_search_result_a1;
	}

	@Override
	protected void initLayout() {
		Bundle b = getArguments();
		if (b != null) {
			keyWord = b.getString("patientSearchkeyWord");
			regType = b.getInt("regType", -1);
			regCaller = b.getInt("regCaller", 1);
			hosId = b.getLong("hosId", -1L);
		}
		mAdapter = new GlobalSearchResultAdapter(mParent);
		mAdapter.setListener(resultClickListener);
		searchLvResult.setPinHeaders(false);
		searchLvResult.setAdapter(mAdapter);
		searchLvResult.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
				Object item = mAdapter.getItem(section, position);
				if (item instanceof SearchDocRes) {
					// Rows with id -1 are the placeholders added by showResult, so clicking them
					// opens nothing here; hospital rows match no branch, so a plain row click on
					// one does nothing here.
					if (((SearchDocRes) item).getDocId() != -1) {
						resultClickListener.onSelectDoc((SearchDocRes) item);
					}
				} else if (item instanceof SearchSectionRes) {
					if (((SearchSectionRes) item).getSectId() != -1) {
						resultClickListener.onSelectOff((SearchSectionRes) item);
					}
				} else if (item instanceof SearchQaRes) {
					if (((SearchQaRes) item).getQaId() != -1) {
						resultClickListener.onSearchQa((SearchQaRes) item);
					}
				}
			}
		});
		// With an empty keyword nothing is requested, and the view keeps its initial state.
		if (!Handler_String.isEmpty(keyWord)) {
			search(null, SECTION_SIZE);
		}
	}

	/**
	 * @param only 只搜这一类(查看更多),null 为全部分类
	 */
	private void search(final SearchRequestManager.GlobalSearchType only, int pageSize) {
		// The combined search sends all four type names in the order doc, hos, section, Q&A; show
		// more sends only its own type's name.
		List<String> scopes = new ArrayList<String>();
		if (only == null) {
			scopes.add(SearchRequestManager.GlobalSearchType.Doc.getTypeName());
			scopes.add(SearchRequestManager.GlobalSearchType.Hos.getTypeName());
			scopes.add(SearchRequestManager.GlobalSearchType.SEARCH_SECT.getTypeName());
			scopes.add(SearchRequestManager.GlobalSearchType.AQ.getTypeName());
		} else {
			scopes.add(only.getTypeName());
		}
		BaseJSONObject filter = new BaseJSONObject();
		// A hosId of -1 (argument absent) or 0 sends an empty filter, which searches all
		// hospitals.
		if (hosId > 0) {
			filter.put("hosId", hosId);
		}
		mParent.showProgressDialog(mParent);
		// The page is fixed at 1; pageSize is 3 for the first search and 50 for show more.
		SearchRequestManager.searchAllRes(mParent, keyWord, scopes, filter, 1, pageSize, new IHttpRequestListener<SearchResultRes>() {

			@Override
			public void onSuccess(SearchResultRes data, List<SearchResultRes> list, String json) {
				mParent.cancelProgressDialog();
				showResult(data, only);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
				ToastUtil.showCustomToast(mParent, errMsg);
				// On failure the existing sections stay, and the no-data view appears only if
				// nothing was shown before.
				searchLlNoData.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	private void showResult(SearchResultRes data, SearchRequestManager.GlobalSearchType only) {
		List<GlobalSearchResultEntity> result = new ArrayList<GlobalSearchResultEntity>();
		// A category becomes a section only when its list is non-empty; with null data the result
		// is empty.
		if (data != null) {
			SearchDocListRes doc = data.getDoc();
			if (doc != null && !Handler_Verify.isListTNull(doc.getList())) {
				List<Object> rows = new ArrayList<Object>(doc.getList());
				// The placeholder is added only in the combined search, so 3 doctors with
				// hasNextPage true give 4 rows, the last carrying the more-doctor label and id -1;
				// a show-more result has no placeholder, though hasMore still copies hasNextPage.
				if (only == null && doc.isHasNextPage()) {
					SearchDocRes more = new SearchDocRes();
					more.setDocId(-1L);
					more.setName(getString(R.string.wellebex_search_result_more_doctor_label));
					rows.add(more);
				}
				result.add(section(SearchRequestManager.GlobalSearchType.Doc, R.string.wellebex_search_result_title_doc, rows, doc.isHasNextPage()));
			}
			SearchHosListRes hos = data.getHos();
			if (hos != null && !Handler_Verify.isListTNull(hos.getList())) {
				List<Object> rows = new ArrayList<Object>(hos.getList());
				if (only == null && hos.isHasNextPage()) {
					SearchHosRes more = new SearchHosRes();
					more.setHosId(-1L);
					more.setName(getString(R.string.wellebex_search_result_more_hos_label));
					rows.add(more);
				}
				result.add(section(SearchRequestManager.GlobalSearchType.Hos, R.string.wellebex_search_result_title_hos, rows, hos.isHasNextPage()));
			}
			SearchSectionListRes sect = data.getYunsect();
			if (sect != null && !Handler_Verify.isListTNull(sect.getList())) {
				List<Object> rows = new ArrayList<Object>(sect.getList());
				if (only == null && sect.isHasNextPage()) {
					SearchSectionRes more = new SearchSectionRes();
					more.setSectId(-1L);
					more.setName(getString(R.string.wellebex_search_result_more_section_label));
					rows.add(more);
				}
				result.add(section(SearchRequestManager.GlobalSearchType.SEARCH_SECT, R.string.wellebex_search_result_title_sect, rows, sect.isHasNextPage()));
			}
			SearchQaListRes qa = data.getQa();
			if (qa != null && !Handler_Verify.isListTNull(qa.getList())) {
				List<Object> rows = new ArrayList<Object>(qa.getList());
				if (only == null && qa.isHasNextPage()) {
					SearchQaRes more = new SearchQaRes();
					more.setQaId(-1L);
					more.setSymptom(getString(R.string.wellebex_search_result_more_qa_label));
					rows.add(more);
				}
				result.add(section(SearchRequestManager.GlobalSearchType.AQ, R.string.wellebex_search_result_title_qa, rows, qa.isHasNextPage()));
			}
		}
		if (only == null) {
			// A full search replaces every section, dropping categories that now come back empty.
			dataList = result;
		} else {
			// 查看更多:用该类的完整结果替换原分组
			for (GlobalSearchResultEntity entity : result) {
				// Show more only replaces an existing section of the same type; if the category
				// returned nothing, result has no entry for it and the old short section with its
				// placeholder stays.
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).getSectType() == entity.getSectType()) {
						dataList.set(i, entity);
					}
				}
			}
		}
		// The adapter receives the same dataList object that later show-more results modify in
		// place.
		mAdapter.updateDatas(dataList);
		searchLlNoData.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
		searchLvResult.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private GlobalSearchResultEntity section(SearchRequestManager.GlobalSearchType type, int titleId, List<Object> rows, boolean hasMore) {
		GlobalSearchResultEntity entity = new GlobalSearchResultEntity();
		entity.setSectType(type);
		entity.setSectName(getString(titleId));
		// Sections built here never show the refresh action.
		entity.setShowRefresh(false);
		entity.setHasMore(hasMore);
		entity.setDatas(rows);
		return entity;
	}

	private void openDoctor(long docId) {
		BaseJSONObject param = new BaseJSONObject();
		// A negative regType (argument absent) is sent as 0.
		param.put("regType", regType < 0 ? 0 : regType);
		param.put("doctorId", docId);
		mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), param);
	}

	/**
	 * Used both by the adapter and by the row click handler above, so both routes open the same
	 * screens.
	 */
	private IGlobalSearchResultClickListener resultClickListener = new IGlobalSearchResultClickListener() {

		@Override
		public void onSearchHosWin(SearchHosRes hosRes) {
			BaseJSONObject json = new BaseJSONObject();
			json.put("hosListRes", hosRes);
			mParent.openNewActivity(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_ENTRY_A1.val(), json);
		}

		@Override
		public void onSearchHosRegToday(SearchHosRes searchHosRes) {
			// Same-day registration passes a fixed type of 1 instead of regType.
			RegUtil.startToHosDistrictActivity(mParent, searchHosRes, regCaller, 1);
		}

		@Override
		public void onSearchHosReg(SearchHosRes searchHosRes) {
			RegUtil.startToHosDistrictActivity(mParent, searchHosRes, regCaller, regType < 0 ? 0 : regType);
		}

		@Override
		public void onSelectDoc(SearchDocRes docListRes) {
			openDoctor(docListRes.getDocId());
		}

		@Override
		public void onSearchQa(SearchQaRes searchQaRes) {
			BaseJSONObject json = new BaseJSONObject();
			json.put("qaId", searchQaRes.getQaId());
			mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_DETAIL_A1.val(), json);
		}

		@Override
		public void onSearchQa(QuestionAnswerDetailRes searchQaRes) {
			BaseJSONObject json = new BaseJSONObject();
			json.put("qaId", searchQaRes.getQaId());
			mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_DETAIL_A1.val(), json);
		}

		@Override
		public void onSelectDoc(OnlineDocListRes docListRes) {
			openDoctor(docListRes.getDocId());
		}

		@Override
		public void onSelectOff(SearchSectionRes docListRes) {
			BaseJSONObject json = new BaseJSONObject();
			// Passes null rather than a non-positive id when no hospital was given.
			json.put("hosId", hosId > 0 ? Long.valueOf(hosId) : null);
			json.put("sectionId", docListRes.getSectId());
			json.put("sectionName", docListRes.getNoHtmlName());
			json.put("regType", regType < 0 ? 0 : regType);
			json.put("regCaller", regCaller);
			mParent.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), json);
		}

		@Override
		public void refreshQa() {
		}

		@Override
		public void onShowMore(SearchRequestManager.GlobalSearchType globalSearchType, String inputTxt) {
			// A null type is ignored; inputTxt is not used, and the search reuses keyWord from the
			// arguments.
			if (globalSearchType != null) {
				search(globalSearchType, MORE_SIZE);
			}
		}
	};
}
