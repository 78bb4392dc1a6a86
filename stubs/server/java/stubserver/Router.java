/*
 * Stands in for: the backend's API dispatch by (module code, sub code).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps (module, sub) = the last two URL path segments to a handler.
 */
public class Router {
    private final Map<String, Handler> routes = new HashMap<String, Handler>();

    public synchronized void on(String module, String sub, Handler h) {
        Handler old = routes.put(module + "/" + sub, h);
        if (old != null) {
            System.err.println("stubserver: route " + module + "/" + sub + " registered twice, the later one wins");
        }
    }

    synchronized Handler get(String module, String sub) {
        return routes.get(module + "/" + sub);
    }
}
