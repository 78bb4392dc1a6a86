/*
 * Stands in for: the backend's system APIs the app calls at start-up (system/personalised params,
 * cloud app params, hotline, upgrade info) and the analytics log server.
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Router;

/**
 * Tables: system_params {paramCode, paramValue[, prdCode]}, app_params {name, hosId, module,
 * paramcode, value, channel} (hosId 0 = every hospital), hotlines {hosId, hotPhone, phoneRemark}
 * (no hosId = default), app_versions {upId, curUpVersion, os, osVersion, remark, rescCode, isUp,
 * path, type[, terminalType]}, hos_modules {hosId, moduleCode, open} (modules are open unless
 * listed closed), intro_pages {type, url[, hosId]}, appoint_notices {notice[, hosId]},
 * voice_phones {voiceDisplayPhoneNo}, log_uploads (every uploaded analytics body).
 */
public class SystemModule {

    public static void register(Router r) {
        // SystemRequestManager.getSystemParams: all params of the product
        r.on("80010", "107", c -> {
            JSONArray list = new JSONArray();
            String prdCode = c.body.getString("prdCode");
            for (Object o : c.state.table("system_params")) {
                JSONObject row = (JSONObject) o;
                if (row.get("prdCode") == null || row.getString("prdCode").equals(prdCode)) {
                    list.add(param(row));
                }
            }
            return list;
        });
        // SystemRequestManager.getPersonalizedParamsRes: one param by code
        r.on("90010", "201", c -> {
            JSONObject row = c.state.find("system_params", "paramCode", c.body.getString("paramcode"));
            return row == null ? null : param(row);
        });
        // SystemRequestManager.getAppParamsRes: params of the hospital (and the common ones, hosId 0)
        r.on("80010", "109", c -> {
            JSONArray list = new JSONArray();
            Long hosId = c.body.getLong("hosId");
            for (Object o : c.state.table("app_params")) {
                JSONObject row = (JSONObject) o;
                if (hosId != null && hosId != 0 && row.getLongValue("hosId") != 0 && row.getLongValue("hosId") != hosId) {
                    continue;
                }
                if (!matches(row, c.body, "module") || !matches(row, c.body, "paramcode") || !matches(row, c.body, "channel")) {
                    continue;
                }
                list.add(row);
            }
            return list;
        });
        // MenuRequestManager.getCallPhoneListRes: the hospital's hotline
        r.on("80020", "103", c -> {
            JSONObject fallback = null;
            for (Object o : c.state.table("hotlines")) {
                JSONObject row = (JSONObject) o;
                if (row.get("hosId") == null) {
                    fallback = fallback == null ? row : fallback;
                } else if (row.getString("hosId").equals(c.hosId)) {
                    return row;
                }
            }
            return fallback;
        });
        // MenuRequestManager.getUpgardeInfoRes: the newest version above the caller's, or null
        r.on("80020", "105", c -> {
            JSONObject newest = null;
            for (Object o : c.state.table("app_versions")) {
                JSONObject row = (JSONObject) o;
                if (row.get("terminalType") != null && !row.getString("terminalType").equals(c.body.getString("terminalType"))) {
                    continue;
                }
                if (newest == null || compareVersion(row.getString("curUpVersion"), newest.getString("curUpVersion")) > 0) {
                    newest = row;
                }
            }
            if (newest == null || compareVersion(newest.getString("curUpVersion"), c.body.getString("curUpVersion")) <= 0) {
                return null;
            }
            return newest;
        });
        // SystemRequestManager.checkHosOpenState: "true" unless the hospital closed the module
        r.on("80010", "112", c -> {
            for (JSONObject row : c.state.where("hos_modules", "moduleCode", c.body.getString("moduleCode"))) {
                if (row.getString("hosId").equals(c.body.getString("hosId"))) {
                    return row.getBooleanValue("open");
                }
            }
            return true;
        });
        // SystemRequestManager.requestAppIntroHtmlUrl: the page of an intro type
        r.on("80010", "116", c -> {
            for (JSONObject row : c.state.where("intro_pages", "type", c.body.getString("type"))) {
                if (row.get("hosId") == null || row.getString("hosId").equals(c.body.getString("hosId"))) {
                    JSONObject res = new JSONObject();
                    res.put("url", row.getString("url"));
                    return res;
                }
            }
            return null;
        });
        // SystemRequestManager.getAppointNoticeRes: the hospital's booking notice
        r.on("80020", "107", c -> {
            JSONObject fallback = null;
            for (Object o : c.state.table("appoint_notices")) {
                JSONObject row = (JSONObject) o;
                if (row.get("hosId") == null) {
                    fallback = fallback == null ? row : fallback;
                } else if (row.getString("hosId").equals(c.body.getString("hosId"))) {
                    return row;
                }
            }
            return fallback;
        });
        // SystemRequestManager.requestVoiceVerificationPhone: the number voice codes come from
        r.on("10009", "102", c -> {
            JSONArray rows = c.state.table("voice_phones");
            return rows.isEmpty() ? null : rows.getJSONObject(0);
        });
        // AnalyticsRequestManager.uploadAnalyticsRes to the log server (path .../log/upload)
        r.on("log", "upload", c -> {
            JSONObject row = new JSONObject(true);
            row.put("id", c.state.nextId("log_uploads"));
            row.put("unicode", c.header("unicode"));
            row.put("body", c.body);
            row.put("time", System.currentTimeMillis());
            c.state.insert("log_uploads", row);
            return null;
        });
    }

    private static JSONObject param(JSONObject row) {
        JSONObject p = new JSONObject(true);
        p.put("paramCode", row.getString("paramCode"));
        p.put("paramValue", row.getString("paramValue"));
        return p;
    }

    /** a body value that is null matches everything */
    private static boolean matches(JSONObject row, JSONObject body, String key) {
        return body.get(key) == null || String.valueOf(body.get(key)).equals(String.valueOf(row.get(key)));
    }

    /** compares dotted versions numerically ("1.10" > "1.9"); null counts as "0" */
    static int compareVersion(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\.");
        String[] y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0;
            long q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
