/*
 * Supplies one app-wide JSON parser whose class is picked at run time by name from a string
 * resource. getInstace loads and builds that class once; if any step fails it caches a parser
 * whose parserJson does nothing, so callers always get a non-null instance.
 */
package com.wellebex.net.parser;

import android.content.Context;

import com.wellebex.net.R;
import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;

/**
 * json解析类
 *
 */
public abstract class JsonParser {

    /**
     * Cached for the process; once set, later calls ignore their Context.
     */
    private static JsonParser jsonParser;

    public static JsonParser getInstace(Context context) {

        // The outer check skips the lock after creation; the inner check keeps two threads from
        // both loading the class.
        if (jsonParser == null) {
            synchronized (JsonParser.class) {
                if (jsonParser == null) {
                    try {
                        // Class name comes from the wellebex_app_json_parser string resource; it
                        // must extend JsonParser and have a public no-arg constructor.
                        jsonParser = (JsonParser) Class
                                .forName(
                                        context.getString(R.string.wellebex_app_json_parser))
                                .newInstance();
                    } catch (Exception e) {
                        // Any Exception, such as a missing class, a failed cast or a missing
                        // resource, lands here and is not reported, and the no-op parser stays
                        // cached, so the named class is never retried.
                        jsonParser = new JsonParser() {

                            @Override
                            public void parserJson(ResponseEntity responseEntity, RequestEntity requestEntity, DataSecurityFactory securityFactory) {
                            }
                        };
                    }
                }
            }
        }

        return jsonParser;

    }

    /**
     * json结果解析
     * @param responseEntity base response返回数据列表
     * @param requestEntity base request请求信息
     *
     */
    public abstract void parserJson(ResponseEntity responseEntity,
                                    RequestEntity requestEntity, DataSecurityFactory securityFactory);

}
