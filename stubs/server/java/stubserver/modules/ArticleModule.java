/*
 * Stands in for: the backend's public article APIs (90250/100 a doctor's articles, paged).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Router;
import stubserver.State;

/**
 * Table: doc_articles {docId, articleId, title, smallPic, url} (seeded by DoctorModule's data).
 */
public class ArticleModule {

    public static void register(Router r) {
        r.on("90250", "100", c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            String docId = c.body.getString("docId");
            for (Object o : c.state.table("doc_articles")) {
                JSONObject a = (JSONObject) o;
                if (docId == null || docId.equals(a.getString("docId"))) {
                    list.add(a);
                }
            }
            return State.page(list, c.body);
        });
    }
}
