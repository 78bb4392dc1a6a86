/*
 * Stands in for: one request as the app's backend receives it (URL parts, JSON body, headers, login).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One request. Header names are lower-case ("access_token", "unicode", "signature", "client_id").
 * hosId is the URL segment before (module, sub) when that segment is numeric, else null.
 */
public class Call {
    public final String hosId, module, sub, path;
    public final JSONObject body;
    public final Map<String, String> headers;
    public final State state;

    public Call(String hosId, String module, String sub, String path, JSONObject body,
                Map<String, String> headers, State state) {
        this.hosId = hosId;
        this.module = module;
        this.sub = sub;
        this.path = path;
        this.body = body != null ? body : new JSONObject();
        this.headers = headers;
        this.state = state;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /**
     * The logged-in account (row of table "accounts") found through the access_token header.
     * No or unknown token: Fail 600010000100010; expired token: Fail 610010000100017 (the app then
     * refreshes its token and repeats the call).
     */
    public JSONObject user() {
        String token = header("access_token");
        JSONObject t = token == null ? null : state.find("tokens", "access_token", token);
        if (t == null) {
            throw new Fail("600010000100010", "请先登录");
        }
        if (t.getLongValue("expiresAt") < System.currentTimeMillis()) {
            throw new Fail("610010000100017", "登录已过期");
        }
        JSONObject account = state.find("accounts", "usId", t.getString("usId"));
        if (account == null) {
            throw new Fail("600010000100010", "请先登录");
        }
        return account;
    }
}
