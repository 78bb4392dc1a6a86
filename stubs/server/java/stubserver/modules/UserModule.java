/*
 * Stands in for: the backend's user center (UDB): device registration, login tokens (password,
 * verification code, refresh), login codes, user info, push settings and IM accounts.
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONObject;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;

import stubserver.BackendServer;
import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;

/**
 * Tables: devices {unicode, devModel, imei, mac, ipAddress, osType, osVersion, registeredAt},
 * accounts {usId, phoneNo, password (plain), nickName, headPhoto, sex, realName, birthday, email,
 * loginCount}, tokens {access_token, refresh_token, usId, expiresAt, refreshExpiresAt},
 * sms_codes {phoneNo, code, type ("login", ...), channel ("sms"/"voice"), sentAt, used},
 * push_settings {setId, usId, type ("hos"/"yun"), pushSet}, im_accounts {accid, token}, files,
 * login_failures {phoneNo, count (wrong passwords in a row)}.
 *
 * URL codes (UDB): 10001/100 device registration, /101 password token, /102 verification-code token,
 * /103 refresh token, /104 login SMS code, /105 login voice code, /106 login count, /107 logout;
 * 10004/100 user info, /101 update user info, /102 head photo; 10007/100 cloud push setting,
 * /101 save it; 10010/100 IM account; REST 80030/150 hospital push setting.
 * Registration, passwords and other SMS codes (10002/10003/10005 ...) are added here by the
 * accounts part, using issueCode/useCode/createAccount/issueTokens/decodePassword below.
 */
public class UserModule {

    /** access token lifetime; tests may shorten it to see the app refresh its token */
    public static long accessTokenTtlMs = 2 * 60 * 60 * 1000L;
    public static long refreshTokenTtlMs = 30L * 24 * 60 * 60 * 1000L;
    /** a verification code is valid this long after it was sent */
    public static long codeTtlMs = 5 * 60 * 1000L;
    /** wrong passwords in a row after which a phone's password login needs the login image captcha */
    public static int failedLoginsBeforeCaptcha = 3;

    public static final String KIND_ACCOUNT_NOT_FOUND = "610010001109001";
    public static final String KIND_WRONG_PASSWORD = "600010001100002";
    public static final String KIND_BAD_CODE = "600010001100003";
    public static final String KIND_BAD_PHONE = "600010001100004";
    public static final String KIND_NO_SUCH_SETTING = "600010001100005";
    public static final String KIND_LOGIN_AGAIN = "610010000100009";
    /** the app answers this by opening its image captcha screen for the login captcha */
    public static final String KIND_LOGIN_CAPTCHA = "600010000100036";

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(Router r) {
        // UserRequestManager.getEquipmentInfoRes: a new device id and the clock difference
        r.on("10001", "100", c -> {
            JSONObject device = new JSONObject(true);
            String unicode = UUID.randomUUID().toString().replace("-", "");
            device.put("unicode", unicode);
            for (String k : new String[] {"devModel", "imei", "mac", "ipAddress", "osType", "osVersion"}) {
                device.put(k, c.body.getString(k));
            }
            long now = System.currentTimeMillis();
            device.put("registeredAt", now);
            c.state.insert("devices", device);
            Long clientTime = c.body.getLong("clientTime");
            JSONObject res = new JSONObject(true);
            res.put("unicode", unicode);
            res.put("timelag", String.valueOf(clientTime == null ? 0 : now - clientTime));
            return res;
        });
        // UserRequestManager.getPasswordAccessTokenRes
        // after failedLoginsBeforeCaptcha failures in a row, a phone's next login asks for the login
        // image captcha (the app opens its captcha screen) until the device has passed one
        r.on("10001", "101", c -> {
            String phoneNo = c.body.getString("phoneNo");
            JSONObject failures = c.state.find("login_failures", "phoneNo", phoneNo);
            if (failures == null) {
                failures = new JSONObject(true);
                failures.put("phoneNo", phoneNo);
                failures.put("count", 0);
                c.state.insert("login_failures", failures);
            }
            if (failures.getIntValue("count") >= failedLoginsBeforeCaptcha) {
                if (!UserCenterModule.takePassedImageCode(c, UserCenterModule.BUSI_LOGIN_IMAGE)) {
                    JSONObject intercepted = new JSONObject();
                    intercepted.put("interceptUrl", c.path);
                    throw new Fail(KIND_LOGIN_CAPTCHA, "请输入图形验证码", intercepted);
                }
                failures.put("count", 0);
            }
            JSONObject account = c.state.find("accounts", "phoneNo", phoneNo);
            String password = decodePassword(c.body.getString("password"));
            if (account == null || account.getString("password") == null || !account.getString("password").equals(password)) {
                failures.put("count", failures.getIntValue("count") + 1);
                throw new Fail(KIND_WRONG_PASSWORD, "账号或密码错误");
            }
            failures.put("count", 0);
            return issueTokens(c, account);
        });
        // UserRequestManager.getVerificationAccessTokenRes: an unknown phone number gets an account
        r.on("10001", "102", c -> {
            String phoneNo = c.body.getString("phoneNo");
            useCode(c, phoneNo, "login", c.body.getString("verifyCode"));
            JSONObject account = c.state.find("accounts", "phoneNo", phoneNo);
            if (account == null) {
                account = createAccount(c, phoneNo, null);
            }
            return issueTokens(c, account);
        });
        // UserRequestManager.getRefreshAccessTokenRes: the old token pair is dropped
        r.on("10001", "103", c -> {
            JSONObject old = c.state.find("tokens", "refresh_token", c.body.getString("refreshToken"));
            if (old == null || old.getLongValue("refreshExpiresAt") < System.currentTimeMillis()) {
                throw new Fail(KIND_LOGIN_AGAIN, "登录已失效，请重新登录");
            }
            c.state.table("tokens").remove(old);
            JSONObject account = c.state.find("accounts", "usId", old.getString("usId"));
            if (account == null) {
                throw new Fail(KIND_LOGIN_AGAIN, "登录已失效，请重新登录");
            }
            return issueTokens(c, account, false);
        });
        // UserRequestManager.sendSmsCodeForLogin / sendVoiceCodeForLogin
        r.on("10001", "104", c -> {
            issueCode(c, c.body.getString("phoneNo"), "login", "sms");
            return null;
        });
        r.on("10001", "105", c -> {
            issueCode(c, c.body.getString("phoneNo"), "login", "voice");
            return null;
        });
        // UserRequestManager.getLoginCountRes
        r.on("10001", "106", c -> {
            JSONObject account = c.state.find("accounts", "phoneNo", c.body.getString("phoneNo"));
            if (account == null) {
                throw new Fail(KIND_ACCOUNT_NOT_FOUND, "账号不存在");
            }
            JSONObject res = new JSONObject();
            res.put("count", account.getIntValue("loginCount"));
            return res;
        });
        // UserRequestManager.userLogout: the token stops working
        r.on("10001", "107", c -> {
            c.user();
            c.state.table("tokens").remove(c.state.find("tokens", "access_token", c.header("access_token")));
            return null;
        });
        // UserRequestManager.getUserInfoRes
        r.on("10004", "100", c -> userInfo(c.user()));
        // UserRequestManager.updateUserInfoRes: only the given values change
        r.on("10004", "101", c -> {
            JSONObject account = c.user();
            for (String k : new String[] {"headPhoto", "sex", "nickName", "realName", "birthday", "email"}) {
                if (c.body.get(k) != null) {
                    account.put(k, c.body.get(k));
                }
            }
            return null;
        });
        // UserRequestManager.updateUserHeadRes: keeps the picture, served at /files/<name>
        r.on("10004", "102", c -> {
            JSONObject account = c.user();
            String data = c.body.getString("headPhoto");
            if (data == null || data.isEmpty()) {
                throw new Fail("600010001100006", "请选择头像");
            }
            String fileName = c.body.getString("fileName");
            String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "jpg";
            JSONObject file = new JSONObject(true);
            String name = "head_" + account.getString("usId") + "_" + c.state.nextId("files") + "." + ext;
            file.put("name", name);
            file.put("contentType", "png".equals(ext) ? "image/png" : "image/jpeg");
            file.put("data", data);
            c.state.insert("files", file);
            String url = "http://" + (c.header("host") != null ? c.header("host") : "127.0.0.1:18080") + "/files/" + name;
            account.put("headPhoto", url);
            JSONObject res = new JSONObject();
            res.put("headPhoto", url);
            return res;
        });
        // UserSettingRequestManager: push settings, 1 = no push
        r.on("10007", "100", c -> pushSetting(c, "yun"));
        r.on("80030", "150", c -> pushSetting(c, "hos"));
        r.on("10007", "101", c -> {
            JSONObject account = c.user();
            JSONObject setting = c.state.find("push_settings", "setId", c.body.getString("setId"));
            if (setting == null || !setting.getString("usId").equals(account.getString("usId"))) {
                throw new Fail(KIND_NO_SUCH_SETTING, "设置不存在");
            }
            setting.put("pushSet", c.body.getIntValue("pushSet"));
            return null;
        });
        // UserIMRequestManager.getUserIMAccountRes: type U = the logged-in user, D = a doctor
        r.on("10010", "100", c -> {
            String accid;
            if ("D".equals(c.body.getString("type"))) {
                accid = "d" + c.body.getString("docId");
            } else {
                accid = "u" + c.user().getString("usId");
            }
            JSONObject im = c.state.find("im_accounts", "accid", accid);
            if (im == null) {
                im = new JSONObject(true);
                im.put("accid", accid);
                im.put("token", randomHex(16));
                c.state.insert("im_accounts", im);
            }
            return im;
        });
        // accounts part: registration (10002), password change (10003), forgotten password (10005),
        // image captcha (10006) and invitation (10008) handlers go here
    }

    private static JSONObject pushSetting(Call c, String type) {
        JSONObject account = c.user();
        for (JSONObject s : c.state.where("push_settings", "usId", account.getString("usId"))) {
            if (type.equals(s.getString("type"))) {
                return s;
            }
        }
        JSONObject s = new JSONObject(true);
        s.put("setId", c.state.nextId("push_settings"));
        s.put("usId", account.getString("usId"));
        s.put("type", type);
        s.put("pushSet", 0);
        return c.state.insert("push_settings", s);
    }

    private static JSONObject userInfo(JSONObject account) {
        JSONObject info = new JSONObject(true);
        for (String k : new String[] {"usId", "phoneNo", "nickName", "headPhoto", "sex"}) {
            info.put(k, account.get(k));
        }
        return info;
    }

    /** A new account (usId from nextId) for a phone number; password may be null (code login only). */
    public static JSONObject createAccount(Call c, String phoneNo, String password) {
        checkPhone(phoneNo);
        JSONObject account = new JSONObject(true);
        account.put("usId", c.state.nextId("accounts"));
        account.put("phoneNo", phoneNo);
        account.put("password", password);
        account.put("loginCount", 0);
        return c.state.insert("accounts", account);
    }

    /** A new token pair for the account, counted as a login: {access_token, refresh_token}. */
    public static JSONObject issueTokens(Call c, JSONObject account) {
        return issueTokens(c, account, true);
    }

    private static JSONObject issueTokens(Call c, JSONObject account, boolean isLogin) {
        long now = System.currentTimeMillis();
        JSONObject token = new JSONObject(true);
        token.put("access_token", randomHex(16));
        token.put("refresh_token", randomHex(16));
        token.put("usId", account.getString("usId"));
        token.put("expiresAt", now + accessTokenTtlMs);
        token.put("refreshExpiresAt", now + refreshTokenTtlMs);
        c.state.insert("tokens", token);
        if (isLogin) {
            account.put("loginCount", account.getIntValue("loginCount") + 1);
        }
        JSONObject res = new JSONObject(true);
        res.put("access_token", token.getString("access_token"));
        res.put("refresh_token", token.getString("refresh_token"));
        return res;
    }

    /** Sends (stores) a new 6-digit code for phone and type; tests read it from table sms_codes. */
    public static String issueCode(Call c, String phoneNo, String type, String channel) {
        checkPhone(phoneNo);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JSONObject row = new JSONObject(true);
        row.put("phoneNo", phoneNo);
        row.put("code", code);
        row.put("type", type);
        row.put("channel", channel);
        row.put("sentAt", System.currentTimeMillis());
        row.put("used", false);
        c.state.insert("sms_codes", row);
        return code;
    }

    /** Checks and uses up the latest unused, unexpired code of phone and type; Fail if it doesn't match. */
    public static void useCode(Call c, String phoneNo, String type, String code) {
        List<JSONObject> codes = c.state.where("sms_codes", "phoneNo", phoneNo);
        for (int i = codes.size() - 1; i >= 0; i--) {
            JSONObject row = codes.get(i);
            if (!type.equals(row.getString("type")) || row.getBooleanValue("used")) {
                continue;
            }
            if (row.getLongValue("sentAt") + codeTtlMs >= System.currentTimeMillis() && row.getString("code").equals(code)) {
                row.put("used", true);
                return;
            }
            break;
        }
        throw new Fail(KIND_BAD_CODE, "验证码错误或已过期");
    }

    /**
     * The password as the user typed it: the app RSA-encrypts it with the public key of its
     * resources; decrypted with the private key of the same resources
     * (wellebex_app_udb_auth_rsa_private_key). Without that key, or if it is not RSA, as sent.
     */
    public static String decodePassword(String sent) {
        if (sent == null) {
            return null;
        }
        String key = BackendServer.resString("wellebex_app_udb_auth_rsa_private_key");
        if (key == null) {
            return sent;
        }
        try {
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent)), "UTF-8");
        } catch (Exception e) {
            return sent;
        }
    }

    private static void checkPhone(String phoneNo) {
        if (phoneNo == null || !phoneNo.matches("1\\d{10}")) {
            throw new Fail(KIND_BAD_PHONE, "手机号格式不正确");
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }
}
