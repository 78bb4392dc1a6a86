/*
 * Posts search requests to service "80220" through WellebexUrlManager.getRestBusUrl. It covers a
 * keyword search (business "100"), the same search with an optional hospital id ("200"), and a
 * global search with scopes and a filter ("300"). Each method assembles a BaseJSONObject body,
 * adding optional keys only when their argument is present, and sends it with CloudUtil.ajaxPost.
 * Every reply is parsed as SearchResultRes and delivered through a CommonCallBack wrapping the
 * listener. The nested GlobalSearchType enum supplies the string sent under the type key.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.search.SearchResultRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.List;

import org.json.JSONArray;

public class SearchRequestManager extends BaseRequestManager {

    public static void searchYunRes(Context context, String keyWord, int curPage, int pageSize, GlobalSearchType searchType, IHttpRequestListener<SearchResultRes> listener){
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80220","100");
        BaseJSONObject params = new BaseJSONObject();
        params.put("keyWord", keyWord);
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);

        // When searchType is null, the type key is left out entirely. Otherwise the enum's
        // typeName is sent, so Doc sends "DOC".
        if (searchType != null) {
            params.put("type", searchType.getTypeName());
        }
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), SearchResultRes.class, getBaseSecurityConfig());

    }

    //搜索医院(hosId+)
    public static void searchHosRes(Context context, String keyWord, int curPage, int pageSize, GlobalSearchType searchType,Long hosId, IHttpRequestListener<SearchResultRes> listener){
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80220","200");
        BaseJSONObject params = new BaseJSONObject();
        params.put("keyWord", keyWord);
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);

        if (searchType != null) {
            params.put("type", searchType.getTypeName());
        }
        // hosId is added only when it is non-null and positive, so null, 0 or -1 leave the key out
        // instead of sending null.
        if(hosId != null && hosId>0){
            params.put("hosId",hosId);
        }
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), SearchResultRes.class, getBaseSecurityConfig());
    }


    //全局搜索
    public static void searchAllRes(Context context, String searchKey,List<String> scopes,BaseJSONObject filter,Integer pageNum, Integer pageSize, IHttpRequestListener<SearchResultRes> listener){
        // A missing filter becomes a new empty object, and pltType "APP" is then written into the
        // filter. A filter passed in by the caller is therefore changed in place and keeps pltType
        // if reused.
        if (filter == null)
            filter = new BaseJSONObject();
        filter.put("pltType","APP");
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80220","300");
        BaseJSONObject params = new BaseJSONObject();

        params.put("searchKey",searchKey);
        // The scopes are copied into a JSONArray and added only when Handler_Verify.isListTNull
        // returns false; otherwise the scopes key is absent.
        if(!Handler_Verify.isListTNull(scopes)){
            JSONArray scopesType = new JSONArray();
            for (String s:scopes){
                scopesType.put(s);
            }
            params.put("scopes",scopesType);
        }
        // The filter is always sent and holds at least pltType.
        params.put("filter",filter);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);

        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), SearchResultRes.class, getBaseSecurityConfig());

    }


    /**
     * Each constant carries the exact string the server receives as type, and the names and
     * strings differ. For example, Section sends "SECT" while SectionSingle sends "Section", so
     * getTypeName, not name(), gives the value to send.
     */
    public enum GlobalSearchType {
        Entry("grid"),
        Doc("DOC"),
        Sick("sick"),
        Section("SECT"),
        SectionSingle("Section"),
        Hos("HOS"),
        AQ("AQ"),
        DA("DA"),
        HA("HA"),
        SEARCH_SECT("YUNSECT");

        private String typeName;

        GlobalSearchType(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
