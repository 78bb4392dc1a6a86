/*
 * Stands in for: the backend's user center (UDB) account calls of UserCenterRequestManager
 * (registration with SMS/voice codes, registration agreement, change and reset password, image
 * captcha, invitation codes) and the user centre's REST calls (80030 "Me" counts and register
 * points, 90230 order centre, 80200 delivery addresses).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: accounts (of UserModule; here also invitedCode = the account's own invitation code,
 * inviterUsId = whose code it registered with, registeredOn = unicode of the registering device), sms_codes (of UserModule; types "register",
 * "forget", "firstLogin"), image_codes {unicode, busiNo, code, createdAt, used (checked right),
 * interceptUrl (sent with the check), taken (a request let through by it)},
 * user_pages {type ("regProtocol"), name, html} (pages served at /files/&lt;name&gt;),
 * points {usId, points, reason, createdAt}, orders {bizId, usId, hosId, bizType, searchType,
 * bizName, content, orderFee, orderStatus, orderStatusName, createTime, payTime, hosName,
 * deptName, docId, docName, mediLevelName, headPhoto, patId, patName, buttons, deleted},
 * addresses {uaId, usId, name, phone, telephone, province, provinceName, city, cityName, area,
 * areaName, street, streetName, detail, zipcode, defaulted}, regions {amCode, amName,
 * amParentcode, level (1 province, 2 city, 3 area, 4 street)}.
 *
 * URL codes: UDB 10002/100 phone registered?, /101 register SMS code, /102 check it, /103 register,
 * /104 register voice code, /105 registration agreement; 10003/100 change password; 10005/100 reset
 * SMS code, /101 check it, /108 reset voice code, /109 first-login SMS code, /110 first-login voice
 * code, /111 set the new password, /112 has patients?, /113 patient name matches?, /114 new password
 * with patient name; 10006/101 image captcha (PNG), /105 image captcha (GIF), /102 check captcha;
 * 10008/100 invitation code valid?, /101 number invited, /102 my invitation code.
 * REST 80030/110 counts of the "Me" tab, /140 points for registering; PUBLIC 90230/110 order centre
 * (90180/115 deletes an order, through OnlinetreatModule);
 * REST 80200/100 streets of an area, /101 provinces-cities-areas, /102 add address, /103 modify,
 * /105 list, /106 delete, /111 default address.
 */
public class UserCenterModule {

    public static final String KIND_PHONE_REGISTERED = "600010002100001";
    public static final String KIND_BAD_INVITE_CODE = "600010002100002";
    public static final String KIND_WRONG_OLD_PASSWORD = "600010003100001";
    public static final String KIND_BAD_PASSWORD = "600010003100002";
    public static final String KIND_NO_PATIENT = "600010005100001";
    public static final String KIND_PHONE_NOT_REGISTERED = "600010005100002";
    public static final String KIND_BAD_IMAGE_CODE = "600010006100001";
    /** busiNo of the login image captcha (the app's UserImageCodeEnum.LoginImage) */
    public static final int BUSI_LOGIN_IMAGE = 1;
    public static final String KIND_NO_SUCH_ADDRESS = "600802000100001";
    public static final String KIND_ADDRESS_FIELD = "600802000100002";

    /** an image captcha is valid this long after it was drawn */
    public static long imageCodeTtlMs = 5 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** captcha characters: no 0/O, 1/I that look alike */
    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    public static void register(Router r) {
        /* ---------- 10002 registration ---------- */
        r.on("10002", "100", c -> {
            JSONObject res = new JSONObject();
            res.put("flag", c.state.find("accounts", "phoneNo", c.body.getString("phoneNo")) != null);
            return res;
        });
        r.on("10002", "101", c -> {
            checkNotRegistered(c, c.body.getString("phoneNo"));
            UserModule.issueCode(c, c.body.getString("phoneNo"), "register", "sms");
            return null;
        });
        r.on("10002", "104", c -> {
            checkNotRegistered(c, c.body.getString("phoneNo"));
            UserModule.issueCode(c, c.body.getString("phoneNo"), "register", "voice");
            return null;
        });
        // the code is checked here and used up by the registration (/103), which sends it again
        r.on("10002", "102", c -> {
            checkCode(c, c.body.getString("phoneNo"), "register", c.body.getString("verifyCode"));
            return null;
        });
        r.on("10002", "103", c -> {
            String phoneNo = c.body.getString("phoneNo");
            checkNotRegistered(c, phoneNo);
            String password = checkPassword(UserModule.decodePassword(c.body.getString("password")));
            String invitedCode = c.body.getString("invitedCode");
            JSONObject inviter = null;
            if (invitedCode != null && !invitedCode.trim().isEmpty()) {
                inviter = inviterOf(c, invitedCode);
            }
            UserModule.useCode(c, phoneNo, "register", c.body.getString("verifyCode"));
            JSONObject account = UserModule.createAccount(c, phoneNo, password);
            account.put("registeredOn", c.header("unicode"));
            if (inviter != null) {
                account.put("inviterUsId", inviter.getString("usId"));
            }
            return new JSONObject();
        });
        r.on("10002", "105", c -> {
            JSONObject res = new JSONObject();
            res.put("url", pageUrl(c, "user_pages", "regProtocol"));
            return res;
        });

        /* ---------- 10003 password of a logged-in user ---------- */
        r.on("10003", "100", c -> {
            JSONObject account = c.user();
            String old = UserModule.decodePassword(c.body.getString("oldPassword"));
            if (account.getString("password") == null || !account.getString("password").equals(old)) {
                throw new Fail(KIND_WRONG_OLD_PASSWORD, "原密码错误");
            }
            account.put("password", checkPassword(UserModule.decodePassword(c.body.getString("password"))));
            return null;
        });

        /* ---------- 10005 forgotten password, first login ---------- */
        r.on("10005", "100", c -> {
            registeredAccount(c, c.body.getString("phoneNo"));
            UserModule.issueCode(c, c.body.getString("phoneNo"), "forget", "sms");
            return null;
        });
        r.on("10005", "108", c -> {
            registeredAccount(c, c.body.getString("phoneNo"));
            UserModule.issueCode(c, c.body.getString("phoneNo"), "forget", "voice");
            return null;
        });
        r.on("10005", "101", c -> {
            checkCode(c, c.body.getString("phoneNo"), "forget", c.body.getString("verifyCode"));
            return null;
        });
        r.on("10005", "109", c -> {
            UserModule.issueCode(c, c.body.getString("phoneNo"), "firstLogin", "sms");
            return null;
        });
        r.on("10005", "110", c -> {
            UserModule.issueCode(c, c.body.getString("phoneNo"), "firstLogin", "voice");
            return null;
        });
        r.on("10005", "111", c -> {
            JSONObject account = registeredAccount(c, c.body.getString("phoneNo"));
            String password = checkPassword(UserModule.decodePassword(c.body.getString("password")));
            UserModule.useCode(c, c.body.getString("phoneNo"), "forget", c.body.getString("verifyCode"));
            account.put("password", password);
            return new JSONObject();
        });
        r.on("10005", "112", c -> {
            JSONObject account = c.state.find("accounts", "phoneNo", c.body.getString("phoneNo"));
            JSONObject res = new JSONObject();
            res.put("flag", account != null && !c.state.where("patients", "usId", account.getString("usId")).isEmpty());
            return res;
        });
        r.on("10005", "113", c -> {
            patientNamed(c, registeredAccount(c, c.body.getString("phoneNo")), c.body.getString("patientName"));
            return null;
        });
        r.on("10005", "114", c -> {
            JSONObject account = registeredAccount(c, c.body.getString("phoneNo"));
            patientNamed(c, account, c.body.getString("patientName"));
            String password = checkPassword(UserModule.decodePassword(c.body.getString("password")));
            UserModule.useCode(c, c.body.getString("phoneNo"), "forget", c.body.getString("verifyCode"));
            account.put("password", password);
            return new JSONObject();
        });

        /* ---------- 10006 image captcha ---------- */
        r.on("10006", "101", c -> imageCode(c, false));
        r.on("10006", "105", c -> imageCode(c, true));
        r.on("10006", "102", c -> {
            String sent = c.body.getString("imageCode");
            JSONObject latest = null;
            for (JSONObject row : c.state.where("image_codes", "unicode", c.header("unicode"))) {
                if (String.valueOf(row.get("busiNo")).equals(String.valueOf(c.body.get("busiNo")))) {
                    latest = row;
                }
            }
            if (latest == null || latest.getBooleanValue("used") || sent == null
                    || latest.getLongValue("createdAt") + imageCodeTtlMs < System.currentTimeMillis()
                    || !latest.getString("code").equalsIgnoreCase(sent.trim())) {
                throw new Fail(KIND_BAD_IMAGE_CODE, "图形验证码错误");
            }
            latest.put("used", true);
            latest.put("interceptUrl", c.body.getString("interceptUrl"));
            return null;
        });

        /* ---------- 10008 invitation ---------- */
        r.on("10008", "100", c -> {
            inviterOf(c, c.body.getString("invitedCode"));
            return null;
        });
        r.on("10008", "101", c -> {
            JSONObject res = new JSONObject();
            res.put("count", c.state.where("accounts", "inviterUsId", c.user().getString("usId")).size());
            return res;
        });
        r.on("10008", "102", c -> {
            JSONObject account = c.user();
            if (account.getString("invitedCode") == null) {
                String code;
                do {
                    code = randomCode(6);
                } while (c.state.find("accounts", "invitedCode", code) != null);
                account.put("invitedCode", code);
            }
            JSONObject res = new JSONObject();
            res.put("invitedCode", account.getString("invitedCode"));
            return res;
        });

        /* ---------- 80030 user extras ---------- */
        r.on("80030", "110", c -> {
            JSONObject account = c.user();
            String usId = account.getString("usId");
            JSONObject res = new JSONObject(true);
            res.put("usId", usId);
            res.put("patNum", c.state.where("patients", "usId", usId).size());
            res.put("storeupDocNum", c.state.where("follows", "usId", usId).size());
            return res;
        });
        // one registration bonus per account; answers the account's point total. The app asks
        // right after registering, still logged out: then it is the account this device registered last.
        r.on("80030", "140", c -> {
            List<JSONObject> registered = c.state.where("accounts", "registeredOn", c.header("unicode"));
            String usId = c.header("access_token") != null || registered.isEmpty() ? c.user().getString("usId")
                    : registered.get(registered.size() - 1).getString("usId");
            boolean given = false;
            int total = 0;
            for (JSONObject p : c.state.where("points", "usId", usId)) {
                given |= "register".equals(p.getString("reason"));
                total += p.getIntValue("points");
            }
            if (!given) {
                JSONObject p = new JSONObject(true);
                p.put("usId", usId);
                p.put("points", 100);
                p.put("reason", "register");
                p.put("createdAt", System.currentTimeMillis());
                c.state.insert("points", p);
                total += 100;
            }
            return String.valueOf(total);
        });

        /* ---------- 90230 order centre ---------- */
        r.on("90230", "110", c -> {
            String usId = c.user().getString("usId");
            String searchType = c.body.getString("searchType");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            List<JSONObject> orders = new ArrayList<JSONObject>(c.state.where("orders", "usId", usId));
            orders.addAll(madeOrders(c.state, usId));
            for (JSONObject o : orders) {
                if (o.getBooleanValue("deleted")) {
                    continue;
                }
                if (searchType != null && !searchType.isEmpty() && !"ALL".equals(searchType)
                        && !searchType.equals(o.getString("searchType"))) {
                    continue;
                }
                JSONObject row = new JSONObject(new java.util.LinkedHashMap<String, Object>(o));
                // the order centre dates a payment order by its payTime: one not paid yet by its creation
                if (row.getString("payTime") == null) {
                    row.put("payTime", row.get("createTime"));
                }
                rows.add(row);
            }
            // newest first
            rows.sort((a, b) -> String.valueOf(b.getString("createTime")).compareTo(String.valueOf(a.getString("createTime"))));
            return State.page(rows, c.body);
        });
        /* ---------- 80200 delivery addresses ---------- */
        r.on("80200", "101", c -> provinces(c));
        r.on("80200", "100", c -> {
            JSONArray streets = new JSONArray();
            for (JSONObject row : c.state.where("regions", "amParentcode", c.body.getString("amCode"))) {
                if (row.getIntValue("level") == 4) {
                    streets.add(region(row));
                }
            }
            return streets;
        });
        r.on("80200", "105", c -> {
            List<JSONObject> rows = c.state.where("addresses", "usId", c.user().getString("usId"));
            // the default address first, then the newest
            List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
            sorted.sort((a, b) -> {
                if (a.getBooleanValue("defaulted") != b.getBooleanValue("defaulted")) {
                    return a.getBooleanValue("defaulted") ? -1 : 1;
                }
                return Long.compare(b.getLongValue("uaId"), a.getLongValue("uaId"));
            });
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject a : sorted) {
                out.add(withAddress(a));
            }
            return State.page(out, c.body);
        });
        r.on("80200", "102", c -> {
            String usId = c.user().getString("usId");
            JSONObject a = new JSONObject(true);
            a.put("uaId", Long.parseLong(c.state.nextId("addresses")));
            a.put("usId", usId);
            fillAddress(c, a);
            // an account's first address is its default one
            a.put("defaulted", c.state.where("addresses", "usId", usId).isEmpty());
            c.state.insert("addresses", a);
            return withAddress(a);
        });
        r.on("80200", "103", c -> {
            JSONObject a = ownAddress(c, c.body.getString("uaId"));
            fillAddress(c, a);
            if (c.body.getBooleanValue("defaulted")) {
                for (JSONObject other : c.state.where("addresses", "usId", a.getString("usId"))) {
                    other.put("defaulted", other == a);
                }
            }
            return withAddress(a);
        });
        r.on("80200", "106", c -> {
            JSONObject a = ownAddress(c, c.body.getString("uaId"));
            c.state.table("addresses").remove(a);
            if (a.getBooleanValue("defaulted")) {
                List<JSONObject> rest = c.state.where("addresses", "usId", a.getString("usId"));
                if (!rest.isEmpty()) {
                    rest.get(rest.size() - 1).put("defaulted", true);
                }
            }
            return true;
        });
        r.on("80200", "111", c -> {
            for (JSONObject a : c.state.where("addresses", "usId", c.user().getString("usId"))) {
                if (a.getBooleanValue("defaulted")) {
                    return withAddress(a);
                }
            }
            return null;
        });
    }

    /* ---------- accounts and codes ---------- */

    private static void checkNotRegistered(Call c, String phoneNo) {
        if (c.state.find("accounts", "phoneNo", phoneNo) != null) {
            throw new Fail(KIND_PHONE_REGISTERED, "该手机号已注册");
        }
    }

    private static JSONObject registeredAccount(Call c, String phoneNo) {
        JSONObject account = c.state.find("accounts", "phoneNo", phoneNo);
        if (account == null) {
            throw new Fail(KIND_PHONE_NOT_REGISTERED, "该手机号未注册");
        }
        return account;
    }

    private static String checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new Fail(KIND_BAD_PASSWORD, "密码须为6-16位");
        }
        return password;
    }

    private static JSONObject inviterOf(Call c, String invitedCode) {
        JSONObject inviter = invitedCode == null ? null : c.state.find("accounts", "invitedCode", invitedCode.trim().toUpperCase());
        if (inviter == null) {
            throw new Fail(KIND_BAD_INVITE_CODE, "邀请码无效");
        }
        return inviter;
    }

    private static void patientNamed(Call c, JSONObject account, String patName) {
        for (JSONObject p : c.state.where("patients", "usId", account.getString("usId"))) {
            if (p.getString("patName") != null && p.getString("patName").equals(patName)) {
                return;
            }
        }
        throw new Fail(KIND_NO_PATIENT, "就诊人姓名与账号不符");
    }

    /**
     * Checks, without using it up, that code is the latest unused, unexpired code of the phone and
     * type (the same rule as UserModule.useCode).
     */
    private static void checkCode(Call c, String phoneNo, String type, String code) {
        List<JSONObject> codes = c.state.where("sms_codes", "phoneNo", phoneNo);
        for (int i = codes.size() - 1; i >= 0; i--) {
            JSONObject row = codes.get(i);
            if (!type.equals(row.getString("type")) || row.getBooleanValue("used")) {
                continue;
            }
            if (row.getLongValue("sentAt") + UserModule.codeTtlMs >= System.currentTimeMillis() && row.getString("code").equals(code)) {
                return;
            }
            break;
        }
        throw new Fail(UserModule.KIND_BAD_CODE, "验证码错误或已过期");
    }

    /** The address of a page of table pages (by type), stored as a file the server serves. */
    static String pageUrl(Call c, String pages, String type) {
        JSONObject page = null;
        for (JSONObject row : c.state.where(pages, "type", type)) {
            if (row.get("hosId") == null || row.getString("hosId").equals(c.hosId)) {
                page = row;
                if (row.get("hosId") != null) {
                    break;
                }
            }
        }
        if (page == null) {
            return null;
        }
        String name = page.getString("name");
        if (c.state.find("files", "name", name) == null) {
            JSONObject file = new JSONObject(true);
            file.put("name", name);
            file.put("contentType", "text/html; charset=utf-8");
            file.put("data", Base64.getEncoder().encodeToString(page.getString("html").getBytes(StandardCharsets.UTF_8)));
            c.state.insert("files", file);
        }
        return "http://" + (c.header("host") != null ? c.header("host") : "127.0.0.1:18080") + "/files/" + name;
    }

    private static String randomCode(int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
        }
        return s.toString();
    }

    /* ---------- image captcha ---------- */

    private static JSONObject imageCode(Call c, boolean gif) {
        int length = c.body.getInteger("codeLength") != null ? c.body.getIntValue("codeLength") : 4;
        length = Math.max(1, Math.min(8, length));
        String code = randomCode(length);
        JSONObject row = new JSONObject(true);
        row.put("unicode", c.header("unicode"));
        row.put("busiNo", c.body.get("busiNo"));
        row.put("code", code);
        row.put("createdAt", System.currentTimeMillis());
        row.put("used", false);
        c.state.insert("image_codes", row);
        int scale = 3;
        boolean[][] pixels = Captcha.draw(code, scale);
        JSONObject res = new JSONObject();
        res.put("img", Base64.getEncoder().encodeToString(gif ? Captcha.gif(pixels) : Captcha.png(pixels)));
        return res;
    }

    /**
     * Whether the device has passed an image captcha of the scene (busiNo) that no request has
     * taken yet; if so, the request takes it (the captcha lets one intercepted request through).
     */
    public static boolean takePassedImageCode(Call c, int busiNo) {
        for (JSONObject row : c.state.where("image_codes", "unicode", c.header("unicode"))) {
            if (String.valueOf(busiNo).equals(String.valueOf(row.get("busiNo"))) && row.getBooleanValue("used")
                    && !row.getBooleanValue("taken")) {
                row.put("taken", true);
                return true;
            }
        }
        return false;
    }

    /** Draws a code with a 5x7 pixel font and writes it as a two-colour PNG or GIF. */
    private static class Captcha {
        /** rows of 5 bits, top to bottom, for each character of CODE_CHARS */
        private static final int[][] FONT = {
                {14, 17, 1, 2, 4, 8, 31}, {31, 2, 4, 2, 1, 17, 14}, {2, 6, 10, 18, 31, 2, 2},
                {31, 16, 30, 1, 1, 17, 14}, {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8},
                {14, 17, 17, 14, 17, 17, 14}, {14, 17, 17, 15, 1, 2, 12}, {14, 17, 17, 31, 17, 17, 17},
                {30, 17, 17, 30, 17, 17, 30}, {14, 17, 16, 16, 16, 17, 14}, {28, 18, 17, 17, 17, 18, 28},
                {31, 16, 16, 30, 16, 16, 31}, {31, 16, 16, 30, 16, 16, 16}, {14, 17, 16, 23, 17, 17, 15},
                {17, 17, 17, 31, 17, 17, 17}, {7, 2, 2, 2, 2, 18, 12}, {17, 18, 20, 24, 20, 18, 17},
                {16, 16, 16, 16, 16, 16, 31}, {17, 27, 21, 21, 17, 17, 17}, {17, 17, 25, 21, 19, 17, 17},
                {30, 17, 17, 30, 16, 16, 16}, {14, 17, 17, 17, 21, 18, 13}, {30, 17, 17, 30, 20, 18, 17},
                {15, 16, 16, 14, 1, 1, 30}, {31, 4, 4, 4, 4, 4, 4}, {17, 17, 17, 17, 17, 17, 14},
                {17, 17, 17, 17, 17, 10, 4}, {17, 17, 17, 21, 21, 21, 10}, {17, 17, 10, 4, 10, 17, 17},
                {17, 17, 10, 4, 4, 4, 4}, {31, 1, 2, 4, 8, 16, 31}};

        static boolean[][] draw(String code, int scale) {
            int w = (code.length() * 6 + 3) * scale;
            int h = 11 * scale;
            boolean[][] p = new boolean[h][w];
            for (int i = 0; i < code.length(); i++) {
                int[] glyph = FONT[CODE_CHARS.indexOf(code.charAt(i))];
                int x0 = (2 + i * 6) * scale;
                int y0 = (2 + RANDOM.nextInt(3)) * scale;
                for (int gy = 0; gy < 7; gy++) {
                    for (int gx = 0; gx < 5; gx++) {
                        if ((glyph[gy] >> (4 - gx) & 1) == 1) {
                            for (int dy = 0; dy < scale; dy++) {
                                for (int dx = 0; dx < scale; dx++) {
                                    p[y0 + gy * scale + dy][x0 + gx * scale + dx] = true;
                                }
                            }
                        }
                    }
                }
            }
            // noise dots
            for (int n = 0; n < w * h / 40; n++) {
                p[RANDOM.nextInt(h)][RANDOM.nextInt(w)] ^= true;
            }
            return p;
        }

        static byte[] png(boolean[][] p) {
            int h = p.length, w = p[0].length;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (boolean[] row : p) {
                raw.write(0);
                for (boolean on : row) {
                    raw.write(on ? 0 : 255);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(8); // bit depth
            ihdr.write(0); // greyscale
            ihdr.write(0);
            ihdr.write(0);
            ihdr.write(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }

        /** GIF with a 2-colour table; LZW kept at 8-bit codes by a clear code every 100 pixels. */
        static byte[] gif(boolean[][] p) {
            int h = p.length, w = p[0].length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write("GIF89a".getBytes(StandardCharsets.US_ASCII), 0, 6);
            int16(out, w);
            int16(out, h);
            out.write(0x80); // global colour table of 2 entries
            out.write(0);
            out.write(0);
            out.write(new byte[] {(byte) 255, (byte) 255, (byte) 255, 0, 0, 0}, 0, 6);
            out.write(0x2c); // image descriptor
            int16(out, 0);
            int16(out, 0);
            int16(out, w);
            int16(out, h);
            out.write(0);
            int minCodeSize = 7;
            out.write(minCodeSize);
            int clear = 1 << minCodeSize;
            BitWriter bits = new BitWriter();
            bits.write(clear, 8);
            int n = 0;
            for (boolean[] row : p) {
                for (boolean on : row) {
                    if (n == 100) {
                        bits.write(clear, 8);
                        n = 0;
                    }
                    bits.write(on ? 1 : 0, 8);
                    n++;
                }
            }
            bits.write(clear + 1, 8); // end of information
            byte[] data = bits.bytes();
            for (int i = 0; i < data.length; i += 255) {
                int len = Math.min(255, data.length - i);
                out.write(len);
                out.write(data, i, len);
            }
            out.write(0);
            out.write(0x3b);
            return out.toByteArray();
        }

        private static class BitWriter {
            private final ByteArrayOutputStream out = new ByteArrayOutputStream();
            private int acc, count;

            void write(int code, int size) {
                acc |= code << count;
                count += size;
                while (count >= 8) {
                    out.write(acc & 0xff);
                    acc >>>= 8;
                    count -= 8;
                }
            }

            byte[] bytes() {
                if (count > 0) {
                    out.write(acc & 0xff);
                    acc = 0;
                    count = 0;
                }
                return out.toByteArray();
            }
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
            int32(out, data.length);
            byte[] t = type.getBytes(StandardCharsets.US_ASCII);
            out.write(t, 0, 4);
            out.write(data, 0, data.length);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            int32(out, (int) crc.getValue());
        }

        private static void int32(ByteArrayOutputStream out, int v) {
            out.write(v >>> 24 & 0xff);
            out.write(v >>> 16 & 0xff);
            out.write(v >>> 8 & 0xff);
            out.write(v & 0xff);
        }

        private static void int16(ByteArrayOutputStream out, int v) {
            out.write(v & 0xff);
            out.write(v >>> 8 & 0xff);
        }
    }

    /**
     * The orders the app made, as order-centre rows (the fields of the orders table): the
     * account's registrations, consultations, revisit cards and drug orders, each with the
     * content its row reads and the buttons its state offers.
     */
    private static List<JSONObject> madeOrders(State state, String usId) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject reg : state.where("registrations", "usId", usId)) {
            RegModule.refresh(state, reg);
            JSONObject content = new JSONObject(true);
            for (String key : new String[] {"payCountDown", "dayType", "expectDate", "expectStime", "expectEtime", "olPayFlag", "payStatus", "regStatus", "takeIndex"}) {
                content.put(key, reg.get(key));
            }
            content.put("expiredStatus", 0);
            JSONArray buttons = new JSONArray();
            if (RegModule.isOpen(reg) && reg.getIntValue("payCountDown") > 0) {
                buttons.add(button("toPay", "去支付"));
            }
            if (RegModule.isOpen(reg)) {
                buttons.add(button("backNum", "退号"));
            } else if (reg.getIntValue("regStatus") == 9) {
                buttons.add(button("toDoctor", "再次预约"));
            }
            rows.add(madeOrder(reg, reg.get("regId"), "REG", "REG", "挂号", content, reg.get("cost"), reg.getString("regStatus"), buttons));
        }
        for (JSONObject cons : state.where("consultations", "usId", usId)) {
            JSONObject v = OnlinetreatModule.view(state, cons);
            v.put("deptName", v.get("sectName"));
            JSONArray buttons = new JSONArray();
            if ("NEW".equals(cons.getString("consStatus")) && cons.getDoubleValue("consPrice") > 0) {
                buttons.add(button("toPay", "去支付"));
            }
            JSONObject row = madeOrder(v, cons.get("consId"), cons.getString("consType"), "OLT", cons.getString("consTypeName"), v,
                    cons.get("consPrice"), cons.getString("consStatus"), buttons);
            row.put("deleted", cons.getBooleanValue("deleted"));
            rows.add(row);
        }
        for (JSONObject card : state.where("revisit_cards", "usId", usId)) {
            RevisitModule.refresh(card);
            JSONObject doc = DoctorModule.doctor(state, card.getString("docId"));
            JSONObject v = new JSONObject(true);
            v.putAll(card);
            if (doc != null) {
                v.put("hosId", doc.get("hosId"));
                v.put("hosName", doc.get("hosName"));
                v.put("deptName", doc.get("sectName"));
                v.put("docName", doc.get("name"));
                v.put("mediLevelName", doc.get("mediLevelName"));
                v.put("headPhoto", doc.get("headPhoto"));
            }
            JSONObject content = new JSONObject(true);
            content.put("status", card.get("status"));
            content.put("cardType", card.getString("revisitTimes") + card.getString("revisitUnit") + "复诊卡");
            JSONArray buttons = new JSONArray();
            if ("NEW".equals(card.getString("status"))) {
                buttons.add(button("toPay", "去支付"));
            }
            rows.add(madeOrder(v, card.get("rprId"), "REVISIT_CARD", "REVISIT", "复诊卡", content, card.get("price"), card.getString("status"), buttons));
        }
        for (JSONObject o : state.where("drug_orders", "usId", usId)) {
            JSONObject dp = state.find("drug_providers", "dpId", o.getString("dpId"));
            JSONObject pat = state.find("patients", "patId", o.getString("patId"));
            JSONObject hos = state.find("hospitals", "hosId", o.getString("hosId"));
            JSONObject v = new JSONObject(true);
            v.putAll(o);
            v.put("patName", pat == null ? null : pat.get("patName"));
            v.put("hosName", hos == null ? null : hos.get("hosName"));
            JSONObject content = new JSONObject(true);
            content.put("deliveryStatus", o.get("deliveryStatus"));
            content.put("deliveryStatusDesc", OnlinePurchaseModule.DELIVERY_STATUS[o.getIntValue("deliveryStatus")]);
            content.put("dpName", dp == null ? null : dp.get("dpName"));
            JSONArray buttons = new JSONArray();
            if (o.getIntValue("isPayOff") == 0) {
                buttons.add(button("toPay", "去支付"));
            }
            JSONObject row = madeOrder(v, o.get("orderNo"), "DRUG", "DRUG", "药品订单", content, o.getDouble("totalFee"), o.getString("deliveryStatus"), buttons);
            row.put("orderStatusName", content.get("deliveryStatusDesc"));
            rows.add(row);
        }
        return rows;
    }

    /** An order-centre row of a business record (its hospital, doctor and patient fields). */
    private static JSONObject madeOrder(JSONObject biz, Object bizId, String bizType, String searchType, String bizName,
            JSONObject content, Object fee, String status, JSONArray buttons) {
        JSONObject row = new JSONObject(true);
        row.put("bizId", bizId);
        row.put("usId", biz.get("usId"));
        row.put("hosId", biz.get("hosId"));
        row.put("bizType", bizType);
        row.put("searchType", searchType);
        row.put("bizName", bizName);
        row.put("content", content.toJSONString());
        row.put("orderFee", fee);
        row.put("orderStatus", status);
        row.put("createTime", biz.get("createTime"));
        row.put("payTime", biz.get("payTime"));
        for (String key : new String[] {"hosName", "deptName", "docId", "docName", "mediLevelName", "headPhoto", "patId", "patName"}) {
            row.put(key, biz.get(key));
        }
        row.put("buttons", buttons);
        return row;
    }

    private static JSONObject button(String code, String name) {
        JSONObject b = new JSONObject(true);
        b.put("code", code);
        b.put("name", name);
        return b;
    }

    /* ---------- addresses ---------- */

    /**
     * The order centre's "删除订单" (90180/115, the call that also deletes a consultation, see
     * OnlinetreatModule): the account's order (consId, consType = bizId, bizType) leaves its list.
     * False when the account has no such order.
     */
    public static boolean deleteOrder(Call c) {
        for (JSONObject o : c.state.where("orders", "usId", c.user().getString("usId"))) {
            if (String.valueOf(o.get("bizId")).equals(c.body.getString("consId"))
                    && String.valueOf(o.get("bizType")).equals(c.body.getString("consType"))) {
                o.put("deleted", true);
                return true;
            }
        }
        return false;
    }

    private static JSONObject ownAddress(Call c, String uaId) {
        JSONObject a = c.state.find("addresses", "uaId", uaId);
        if (a == null || !a.getString("usId").equals(c.user().getString("usId"))) {
            throw new Fail(KIND_NO_SUCH_ADDRESS, "地址不存在");
        }
        return a;
    }

    /** Copies the address fields of the request; region names come from the region codes. */
    private static void fillAddress(Call c, JSONObject a) {
        String name = c.body.getString("name");
        String phone = c.body.getString("phone");
        String detail = c.body.getString("detail");
        if (name == null || name.trim().isEmpty() || detail == null || detail.trim().isEmpty()) {
            throw new Fail(KIND_ADDRESS_FIELD, "请填写收货人和详细地址");
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail(KIND_ADDRESS_FIELD, "手机号格式不正确");
        }
        a.put("name", name.trim());
        a.put("phone", phone);
        a.put("telephone", c.body.getString("telephone"));
        a.put("detail", detail.trim());
        a.put("zipcode", c.body.getString("zipcode"));
        String[][] levels = {{"province", "provinceName"}, {"city", "cityName"}, {"area", "areaName"}, {"street", "streetName"}};
        for (String[] l : levels) {
            String code = c.body.getString(l[0]);
            JSONObject region = code == null ? null : c.state.find("regions", "amCode", code);
            if (code != null && region == null) {
                throw new Fail(KIND_ADDRESS_FIELD, "所在地区不存在");
            }
            a.put(l[0], code);
            a.put(l[1], region == null ? null : region.getString("amName"));
        }
    }

    /** The row with "address": the names of its regions and its detail in one line. */
    private static JSONObject withAddress(JSONObject a) {
        StringBuilder s = new StringBuilder();
        for (String k : new String[] {"provinceName", "cityName", "areaName", "streetName", "detail"}) {
            if (a.getString(k) != null) {
                s.append(a.getString(k));
            }
        }
        JSONObject res = new JSONObject(true);
        res.putAll(a);
        res.remove("usId");
        res.put("address", s.toString());
        return res;
    }

    private static JSONObject region(JSONObject row) {
        JSONObject r = new JSONObject(true);
        r.put("amCode", row.getString("amCode"));
        r.put("amName", row.getString("amName"));
        r.put("amParentcode", row.getString("amParentcode"));
        return r;
    }

    /** Provinces with their cities and areas: [{provinceCode, provinceName, cities:[{cityCode, cityName, areas:[...]}]}]. */
    private static JSONArray provinces(Call c) {
        JSONArray provinces = new JSONArray();
        for (Object o : c.state.table("regions")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("level") != 1) {
                continue;
            }
            JSONArray cities = new JSONArray();
            for (JSONObject ci : c.state.where("regions", "amParentcode", p.getString("amCode"))) {
                JSONArray areas = new JSONArray();
                for (JSONObject ar : c.state.where("regions", "amParentcode", ci.getString("amCode"))) {
                    JSONObject area = new JSONObject(true);
                    area.put("areaCode", ar.getString("amCode"));
                    area.put("areaName", ar.getString("amName"));
                    areas.add(area);
                }
                JSONObject city = new JSONObject(true);
                city.put("cityCode", ci.getString("amCode"));
                city.put("cityName", ci.getString("amName"));
                city.put("areas", areas);
                cities.add(city);
            }
            JSONObject province = new JSONObject(true);
            province.put("provinceCode", p.getString("amCode"));
            province.put("provinceName", p.getString("amName"));
            province.put("cities", cities);
            provinces.add(province);
        }
        return provinces;
    }
}
