/*
 * Stands in for: the backend's health-science article APIs (80230/110 articles of a banner,
 * 80230/111 the same paged, 80230/140 the popups of a page).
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
 * Table: science_articles {archiveId, archiveType (the banner name: "healthScience" list,
 * "healthScienceBanner" carousel, "servicewin" service window), archiveName, title, summary, cover,
 * link, updateTime "yyyy-MM-dd HH:mm:ss"[, hosId]} (also read by MainModule and
 * ServiceWindowModule). Newest first; rows without hosId belong to every hospital.
 */
public class ScienceModule {

    public static void register(Router r) {
        r.on("80230", "110", c -> new JSONArray(new ArrayList<Object>(articles(c, c.body.getString("bannerName"), null))));
        r.on("80230", "111", c -> State.page(articles(c, c.body.getString("bannerName"), null), c.body));
        // popups {puId, puName, blPageCode, showType "POPUPS", imgUrl, showTxt, showSeconds, toLink, toPageCode}
        r.on("80230", "140", c -> new JSONArray(new ArrayList<Object>(c.state.where("popups", "blPageCode", c.body.getString("blPageCode")))));
    }

    /** the articles of a banner name (all when null) for a hospital (all when null), newest first */
    static List<JSONObject> articles(Call c, String bannerName, String hosId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : c.state.table("science_articles")) {
            JSONObject a = (JSONObject) o;
            if (bannerName != null && !bannerName.equals(a.getString("archiveType"))) {
                continue;
            }
            if (hosId != null && a.get("hosId") != null && !hosId.equals(a.getString("hosId"))) {
                continue;
            }
            list.add(a);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return String.valueOf(b.getString("updateTime")).compareTo(String.valueOf(a.getString("updateTime")));
            }
        });
        return list;
    }
}
