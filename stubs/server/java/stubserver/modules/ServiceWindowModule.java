/*
 * Stands in for: the backend's hospital service-window APIs (80010/113 the window's menus,
 * 80230/130 its health broadcast articles).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.Router;
import stubserver.State;

/**
 * Tables: servicewindow_menus {menuId, parentMenuId (null for a bottom-bar item), title, appCode,
 * linkType ("1" app module by appCode, "2" web page), link, sort[, hosId]}; science_articles rows
 * with archiveType "servicewin" are the window's articles (see ScienceModule).
 * Rows without hosId belong to every hospital.
 */
public class ServiceWindowModule {

    public static void register(Router r) {
        // the bottom-bar menus of a hospital's window, each with its sub menus
        r.on("80010", "113", c -> {
            String hosId = c.body.getString("hosId");
            JSONArray result = new JSONArray();
            for (JSONObject m : menus(c.state, null, hosId)) {
                JSONObject item = new JSONObject(true);
                item.putAll(m);
                item.put("subMenus", new JSONArray(new ArrayList<Object>(menus(c.state, m.getString("menuId"), hosId))));
                result.add(item);
            }
            return result;
        });
        // the window's articles, paged
        r.on("80230", "130", c -> State.page(ScienceModule.articles(c, c.body.getString("bannerName"),
                c.body.getString("hosId")), c.body));
    }

    private static List<JSONObject> menus(State state, String parentId, String hosId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : state.table("servicewindow_menus")) {
            JSONObject m = (JSONObject) o;
            boolean sameParent = parentId == null ? m.get("parentMenuId") == null : parentId.equals(m.getString("parentMenuId"));
            boolean sameHos = m.get("hosId") == null || hosId == null || hosId.equals(m.getString("hosId"));
            if (sameParent && sameHos) {
                list.add(m);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.getIntValue("sort"), b.getIntValue("sort"));
            }
        });
        return list;
    }
}
