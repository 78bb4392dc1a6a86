/*
 * Stands in for: the app's whole backend (hospital REST, public REST, UDB user center, pay, log servers)
 * as one small HTTP server on 127.0.0.1. Test-side only; the app reaches it through its server settings.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST &lt;anything&gt;/[hosId/]module/sub with a JSON body; answers
 * {"result":bool,"kind":"...","msg":...,"nowTime":"yyyy-MM-dd HH:mm:ss","data":...}.
 * Calls other than device registration (10001/100) and log upload (log/upload) need a registered
 * device: header "unicode" known (else kind 610010000100004) and a fresh "signature"
 * (else kind 610010000100003), as the app's session handling expects.
 * GET /files/&lt;name&gt; serves files kept in table "files" (uploaded head photos).
 */
public class BackendServer {

    /** Module classes; each has public static void register(Router r). One line per module. */
    public static final Class<?>[] MODULES = {
            stubserver.modules.SystemModule.class,
            stubserver.modules.MainModule.class,
            stubserver.modules.UserModule.class,
            stubserver.modules.PatientModule.class,
            stubserver.modules.HosModule.class,
            stubserver.modules.DoctorModule.class,
            stubserver.modules.RegModule.class,
            stubserver.modules.QueueModule.class,
            stubserver.modules.CommentModule.class,
            stubserver.modules.RevisitModule.class,
            stubserver.modules.ArchiveModule.class,
            stubserver.modules.UserCenterModule.class,
            stubserver.modules.MenuModule.class,
            stubserver.modules.PayModule.class,
            stubserver.modules.SelfpayModule.class,
            stubserver.modules.CouponModule.class,
            stubserver.modules.HospitalizedModule.class,
            stubserver.modules.PrescriptionModule.class,
            stubserver.modules.OnlinePurchaseModule.class,
            stubserver.modules.CreditMedicalModule.class,
            stubserver.modules.EimgModule.class,
            stubserver.modules.OnlinetreatModule.class,
            stubserver.modules.MessageModule.class,
            stubserver.modules.ReportModule.class,
            stubserver.modules.IguideModule.class,
            stubserver.modules.ScienceModule.class,
            stubserver.modules.ServiceWindowModule.class,
            stubserver.modules.SearchModule.class,
            stubserver.modules.ArticleModule.class,
    };

    /** allowed difference between the signature's time and the server clock */
    private static final long SIGNATURE_WINDOW_MS = 10 * 60 * 1000L;

    private final HttpServer server;
    /**
     * In-memory tables shared by every handler, by checkDevice and by serveFile; also returned by
     * state() so that test code can seed or inspect rows directly.
     */
    private final State state;
    /**
     * Filled once in the constructor, before the server starts, by each module's register method;
     * a (module, sub) pair registered twice keeps the later handler.
     */
    private final Router router = new Router();
    /**
     * Read back from the started server rather than taken from the argument, so that a requested
     * port 0 reports the port the system actually picked.
     */
    private final int port;

    /** false: calls need no registered device / signature (for manual tries with curl) */
    public volatile boolean checkDevice = true;

    /**
     * The order matters: tables are loaded first, then every module registers its routes, and only
     * then does the server start, so no request can arrive while the router is still empty. A
     * module without a public static register(Router) method makes construction fail.
     */
    private BackendServer(int port) throws IOException {
        this.state = new State(dataDir());
        for (Class<?> module : MODULES) {
            try {
                module.getMethod("register", Router.class).invoke(null, router);
            } catch (Exception e) {
                throw new IllegalStateException("cannot register " + module.getName(), e);
            }
        }
        // A backlog of 0 lets HttpServer use the system default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // one thread: handlers work on the shared state one call at a time
        server.setExecutor(Executors.newSingleThreadExecutor());
        // A single context at "/" sends every path to serve, which does all further dispatching
        // itself.
        server.createContext("/", this::serve);
        server.start();
        this.port = server.getAddress().getPort();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with state seeded from the data files. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            // An IOException such as a port already in use is turned into an unchecked exception,
            // so callers do not need a try block.
            throw new IllegalStateException("cannot start backend stand-in on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public State state() {
        return state;
    }

    public int port() {
        return port;
    }

    /** Manual start: java stubserver.BackendServer [port] (default 18080). */
    public static void main(String[] args) {
        // A non-numeric first argument throws NumberFormatException; the literal second argument
        // "nocheck" turns off the device and signature check for every later call.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer s = start(port);
        if (args.length > 1 && "nocheck".equals(args[1])) {
            s.checkDevice = false;
        }
        System.out.println("backend stand-in on http://127.0.0.1:" + s.port() + " (device check " + s.checkDevice + ")");
    }

    /** Seed data directory: system property stubserver.data, else stubs/server/data under the working dir. */
    static File dataDir() {
        return new File(System.getProperty("stubserver.data", "stubs/server/data"));
    }

    /**
     * API answers always use HTTP 200, with business failures reported inside the JSON envelope.
     * Status 500 with no body is sent only when a RuntimeException escapes, for example during
     * serialization, and the exchange is closed in every case.
     */
    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = readAll(ex.getRequestBody());
            // File downloads are answered before any header handling or call recording, so they
            // need no registered device.
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            // Header names are lower-cased and only the first value of each is kept, which lets
            // Call.header find "unicode" or "access_token" whatever casing the client used.
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
            }
            JSONObject envelope = answer(path, new String(in, StandardCharsets.UTF_8), headers);
            // WriteMapNullValue keeps "msg":null and "data":null in the output, so every envelope
            // carries all five keys. DisableCircularReferenceDetect writes an object that appears
            // twice in full instead of as a fastjson $ref reference.
            byte[] out = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /**
     * Only the last two path segments choose the handler, and any prefix before them is ignored.
     * For "/api/1001/80210/100" the segments are [api, 1001, 80210, 100], giving module 80210, sub
     * 100 and hosId 1001 because that segment is numeric. For "/x/10001/100" the hosId is null
     * because "x" is not numeric.
     */
    private JSONObject answer(String path, String text, Map<String, String> headers) {
        List<String> segs = new ArrayList<String>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segs.add(s);
            }
        }
        try {
            if (segs.size() < 2) {
                throw new Fail("-1", "no such api");
            }
            String module = segs.get(segs.size() - 2);
            String sub = segs.get(segs.size() - 1);
            String hosId = segs.size() >= 3 && segs.get(segs.size() - 3).matches("\\d+") ? segs.get(segs.size() - 3) : null;
            JSONObject body;
            try {
                // A blank body becomes an empty object; text that fastjson cannot parse as an
                // object is answered with kind -2.
                body = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
            } catch (JSONException e) {
                throw new Fail("-2", "request body is not a JSON object");
            }
            Call c = new Call(hosId, module, sub, path, body, headers, state);
            // Every parsed call is appended to table "calls" before routing and the device check,
            // so calls to unknown APIs and rejected calls are recorded as well. JSONObject(true)
            // keeps keys in insertion order.
            JSONObject record = new JSONObject(true);
            record.put("path", path);
            record.put("module", module);
            record.put("sub", sub);
            record.put("body", c.body);
            state.insert("calls", record);
            Handler h = router.get(module, sub);
            if (h == null) {
                throw new Fail("-1", "no such api");
            }
            // Device registration and log upload are exempt, since a device cannot present a
            // registered unicode before it has registered.
            if (checkDevice && !("10001".equals(module) && "100".equals(sub)) && !("log".equals(module) && "upload".equals(sub))) {
                checkDevice(c);
            }
            // Success always uses kind "0" and a null msg; the handler's return value becomes
            // "data".
            return envelope(true, "0", null, h.handle(c));
        } catch (Fail f) {
            return envelope(false, f.kind, f.getMessage(), f.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(false, "-2", e.toString(), null);
        }
    }

    /** The device must be registered (unicode) and the signature's time must be near the server's. */
    private void checkDevice(Call c) {
        // The signature is expected as "<millis>.<hex>". A missing signature (a null substring
        // call) or one without a dot (substring(0, -1)) throws and is reported as "bad signature".
        String unicode = c.header("unicode");
        if (unicode == null || state.find("devices", "unicode", unicode) == null) {
            throw new Fail("610010000100004", "device not registered");
        }
        String signature = c.header("signature");
        long time;
        try {
            time = Long.parseLong(signature.substring(0, signature.indexOf('.')));
        } catch (RuntimeException e) {
            throw new Fail("610010000100004", "bad signature");
        }
        // The window is plus or minus ten minutes. With a server clock of 1,000,000,000,000 and a
        // signature time of 999,999,300,000, the difference is 700,000 ms, which exceeds 600,000,
        // so the answer is kind ...003.
        if (Math.abs(System.currentTimeMillis() - time) > SIGNATURE_WINDOW_MS) {
            throw new Fail("610010000100003", "signature expired");
        }
        // The secret is read from the app's resource files on every call. When it is absent only
        // the time is checked; otherwise the part after the first dot must equal the SHA-256 hex
        // of unicode + "." + parsed time + "." + secret.
        String secret = resString("wellebex_app_udb_auth_client_secret");
        if (secret != null && !signature.substring(signature.indexOf('.') + 1).equals(sha256Hex(unicode + "." + time + "." + secret))) {
            throw new Fail("610010000100004", "bad signature");
        }
    }

    static JSONObject envelope(boolean result, String kind, String msg, Object data) {
        // nowTime is formatted in the server's default time zone. A new SimpleDateFormat is
        // created for each envelope.
        JSONObject e = new JSONObject(true);
        e.put("result", result);
        e.put("kind", kind);
        e.put("msg", msg);
        e.put("nowTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        e.put("data", data);
        return e;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        // Only the first row with a matching name is served. Its "data" column holds Base64 text
        // that is decoded into the response body, and an unknown name gets 404 with no body.
        JSONObject file = state.find("files", "name", name);
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] data = Base64.getDecoder().decode(file.getString("data"));
        ex.getResponseHeaders().set("Content-Type", file.getString("contentType"));
        ex.sendResponseHeaders(200, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }

    /**
     * A string value of the app's resources (src/main/res/values*, or the dir in system property
     * stubserver.res), e.g. the client secret or the RSA private key; null when absent.
     */
    public static String resString(String name) {
        // Every directory whose name starts with "values" is searched, file by file.
        // File.listFiles gives no fixed order, so when several files define the same name, which
        // value is returned is not fixed.
        File res = new File(System.getProperty("stubserver.res", "src/main/res"));
        File[] dirs = res.listFiles();
        if (dirs == null) {
            return null;
        }
        // Pattern.quote makes the name match literally. The value may not contain '<', so a string
        // holding markup or CDATA does not match, and XML entities in it are returned undecoded.
        Pattern p = Pattern.compile("<string[^>]*name=\"" + Pattern.quote(name) + "\"[^>]*>([^<]*)</string>");
        for (File dir : dirs) {
            if (!dir.getName().startsWith("values")) {
                continue;
            }
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                try {
                    Matcher m = p.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                    if (m.find()) {
                        return m.group(1).trim();
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Returns 64 lower-case hex characters, two per digest byte.
     */
    public static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // The mask turns a negative byte into 0 to 255 before formatting, so byte -1
                // becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // MessageDigest throws a checked NoSuchAlgorithmException, which is wrapped here;
            // every Java platform is required to provide SHA-256.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the whole stream into memory in 4096-byte chunks until end of stream; an empty body
     * gives an empty array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
