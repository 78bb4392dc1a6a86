package com.wellebex.search.a1.listener;

import com.wellebex.netbus.a1.request.SearchRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.netbus.a1.response.search.SearchHosRes;
import com.wellebex.netbus.a1.response.search.SearchQaRes;
import com.wellebex.netbus.a1.response.search.SearchSectionRes;

/**
 * <p>全局搜索结果回调方法</p>
 */
public interface IGlobalSearchResultClickListener {

	/**
	 * 检索项目点击跳转（医院）
	 */
	public void onSearchHosWin(SearchHosRes hosRes);

	/**
	 *  检索，跳转今日挂号医院
	 */
	public void onSearchHosRegToday(SearchHosRes searchHosRes);

	/**
	 *  检索，跳转预约挂号
	 */
	public void onSearchHosReg(SearchHosRes searchHosRes);

	/** 检索，选择医生跳转 */
	public void onSelectDoc(SearchDocRes docListRes);

	/** 检索，选择咨询跳转 */
	public void onSearchQa(SearchQaRes searchQaRes);

	/** 检索，选择咨询跳转 */
	public void onSearchQa(QuestionAnswerDetailRes searchQaRes);

	/** 检索，选择诊间列表跳转 */
	public void onSelectDoc(OnlineDocListRes docListRes);

	/** 检索，选择科室跳转 */
	public void onSelectOff(SearchSectionRes docListRes);
	
	/** 刷新在线咨询 */
	public void refreshQa();
	
	/** 查看更多 */
	public void onShowMore(SearchRequestManager.GlobalSearchType globalSearchType, String inputTxt);

}
