/*
 * Stands in for: the backend's home-screen APIs (start-page advert, banners, navigation menus,
 * system enums, home function menus with recommended doctors and health articles).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.Call;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: advertises {bannerType, url[, hosId]}, banners {bannerType, title, cover, link, linkType,
 * scheme, archiveId, web[, hosId], sort}, navi_menus {module, position (top/middle/bottom/cons for
 * module "main"), site, title, subTitle, img, minImg, minImgStime, minImgEtime, scheme, link, linkType,
 * sort[, hosId]}, sys_enums {enumType, code, name}, main_config {templateCode[, hosId]},
 * recommend_docs {docId, name, sectName, headPhoto[, hosId]}, science_articles (health articles,
 * rows with archiveType "healthScience" are shown on the home screen).
 * Rows without hosId belong to every hospital.
 */
public class MainModule {

    public static void register(Router r) {
        // MainRequestManager.getAdvertiseRes: the start page advert of the type
        r.on("80010", "101", c -> {
            List<JSONObject> rows = forHos(c, c.state.where("advertises", "bannerType", c.body.getString("bannerType")));
            return rows.isEmpty() ? null : rows.get(0);
        });
        // MainRequestManager.getBannerList
        r.on("80010", "103", c -> list(sorted(forHos(c, c.state.where("banners", "bannerType", c.body.getString("bannerType"))))));
        // MainRequestManager.getNaviMenuRes: menus of a module
        r.on("80010", "105", c -> list(sorted(forHos(c, c.state.where("navi_menus", "module", c.body.getString("module"))))));
        // MainRequestManager.getSysEnumRes: {code: name} of an enum type
        r.on("80010", "106", c -> {
            JSONObject map = new JSONObject(true);
            for (JSONObject row : c.state.where("sys_enums", "enumType", c.body.getString("enumType"))) {
                map.put(row.getString("code"), row.getString("name"));
            }
            return map;
        });
        // MainRequestManager.getMainFunctionMenus: everything the home screen shows
        r.on("80010", "117", c -> {
            JSONObject res = new JSONObject(true);
            List<JSONObject> config = forHos(c, rows(c.state, "main_config"));
            res.put("templateCode", config.isEmpty() ? "classic" : config.get(0).getString("templateCode"));
            res.put("banners", list(sorted(forHos(c, c.state.where("banners", "bannerType", "home")))));
            List<JSONObject> menus = forHos(c, c.state.where("navi_menus", "module", "main"));
            for (String position : new String[] {"top", "middle", "bottom", "cons"}) {
                List<JSONObject> buttons = new ArrayList<JSONObject>();
                for (JSONObject m : menus) {
                    if (position.equals(m.getString("position"))) {
                        buttons.add(m);
                    }
                }
                res.put(position + "Buttons", list(sorted(buttons)));
            }
            JSONObject articlePage = new JSONObject();
            articlePage.put("pageSize", 3);
            res.put("healthArticles", State.page(c.state.where("science_articles", "archiveType", "healthScience"), articlePage));
            res.put("recommendDocs", list(forHos(c, rows(c.state, "recommend_docs"))));
            return res;
        });
        // SystemRequestManager.requestGridview / requestPopularizeData: menus of a site
        r.on("80010", "120", c -> list(sorted(forHos(c, c.state.where("navi_menus", "site", c.body.getString("site"))))));
        r.on("80010", "130", c -> list(sorted(forHos(c, c.state.where("navi_menus", "site", c.body.getString("site"))))));
    }

    private static List<JSONObject> rows(State state, String table) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : state.table(table)) {
            rows.add((JSONObject) o);
        }
        return rows;
    }

    /** rows of the URL's hospital and rows without hosId */
    private static List<JSONObject> forHos(Call c, List<JSONObject> rows) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            if (row.get("hosId") == null || c.hosId == null || row.getString("hosId").equals(c.hosId)) {
                result.add(row);
            }
        }
        return result;
    }

    private static List<JSONObject> sorted(List<JSONObject> rows) {
        List<JSONObject> result = new ArrayList<JSONObject>(rows);
        Collections.sort(result, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.getIntValue("sort"), b.getIntValue("sort"));
            }
        });
        return result;
    }

    private static JSONArray list(List<JSONObject> rows) {
        return new JSONArray(new ArrayList<Object>(rows));
    }
}
