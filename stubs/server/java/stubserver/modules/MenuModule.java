/*
 * Stands in for: the backend's settings-menu calls (80020: share information, about, feedback, help,
 * service statement, voice hotline numbers).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;

/**
 * Tables: share_infos {paramcode, hosId, shareTitle, shareContent, shareUrl, logo} (shareCode, a QR
 * code of shareUrl, is made on the first ask and kept in table "files"),
 * about_infos {hosId, aboutUs, encourage, yunName, copyright, logo}, feedbacks {id, usId, content,
 * phoneNo, terminalType, createTime}, menu_pages {type ("help"/"statement"), hosId, name, html}
 * (served at /files/&lt;name&gt;), voice_hotlines {phoneNo, phoneRemark}.
 * A row without hosId is the default for every hospital.
 *
 * URL codes (REST): 80020/100 share information, /101 about, /102 feedback, /104 help page,
 * /106 statement page, /202 voice hotline numbers (80020/103, /105 and /107 are in SystemModule).
 */
public class MenuModule {

    public static final String KIND_EMPTY_FEEDBACK = "600800200100001";

    public static void register(Router r) {
        // SystemRequestManager.getShareInfoRes: the share text of a kind (paramcode), or of an article
        r.on("80020", "100", c -> {
            String archiveId = c.body.getString("archiveId");
            if (archiveId != null) {
                JSONObject article = c.state.find("doc_articles", "articleId", archiveId);
                if (article != null) {
                    JSONObject res = new JSONObject(true);
                    res.put("articleId", article.get("articleId"));
                    res.put("shareTitle", article.getString("title"));
                    res.put("shareContent", article.getString("title"));
                    res.put("shareUrl", article.getString("url"));
                    res.put("logo", article.getString("smallPic"));
                    return res;
                }
            }
            String paramcode = c.body.getString("paramcode");
            JSONObject fallback = null;
            for (Object o : c.state.table("share_infos")) {
                JSONObject row = (JSONObject) o;
                boolean kind = paramcode == null ? row.get("paramcode") == null : paramcode.equals(row.getString("paramcode"));
                if (!kind) {
                    continue;
                }
                if (row.get("hosId") == null) {
                    fallback = fallback == null ? row : fallback;
                } else if (row.getString("hosId").equals(c.hosId)) {
                    return withQrCode(c, row);
                }
            }
            return withQrCode(c, fallback);
        });
        r.on("80020", "101", c -> forHos(c, "about_infos"));
        // MenuRequestManager.submitFeedbackInfo: kept with the sender when logged in
        r.on("80020", "102", c -> {
            String content = c.body.getString("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Fail(KIND_EMPTY_FEEDBACK, "请输入反馈内容");
            }
            JSONObject row = new JSONObject(true);
            row.put("id", c.state.nextId("feedbacks"));
            String token = c.header("access_token");
            JSONObject t = token == null ? null : c.state.find("tokens", "access_token", token);
            row.put("usId", t == null ? null : t.getString("usId"));
            row.put("content", content.trim());
            row.put("phoneNo", c.body.getString("phoneNo"));
            row.put("terminalType", c.body.get("terminalType"));
            row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            c.state.insert("feedbacks", row);
            return null;
        });
        r.on("80020", "104", c -> {
            String url = UserCenterModule.pageUrl(c, "menu_pages", "help");
            if (url == null) {
                return null;
            }
            JSONObject res = new JSONObject();
            res.put("function", url);
            return res;
        });
        r.on("80020", "106", c -> {
            String url = UserCenterModule.pageUrl(c, "menu_pages", "statement");
            if (url == null) {
                return null;
            }
            JSONObject res = new JSONObject();
            res.put("statement", url);
            return res;
        });
        // MenuRequestManager.getVoicePhoneRes: the numbers that call with voice codes
        r.on("80020", "202", c -> {
            JSONArray list = new JSONArray();
            for (Object o : c.state.table("voice_hotlines")) {
                JSONObject row = (JSONObject) o;
                if (row.getString("phoneNo") != null) {
                    JSONObject p = new JSONObject(true);
                    p.put("phoneNo", row.getString("phoneNo"));
                    p.put("phoneRemark", row.getString("phoneRemark"));
                    list.add(p);
                }
            }
            return list;
        });
    }

    /** The share row with shareCode, the address of a QR code picture of its shareUrl, kept as a file the server serves. */
    private static JSONObject withQrCode(Call c, JSONObject row) {
        if (row == null || row.getString("shareUrl") == null) {
            return row;
        }
        String name = "share_qr_" + Integer.toHexString(row.getString("shareUrl").hashCode()) + ".png";
        if (c.state.find("files", "name", name) == null) {
            try {
                BitMatrix m = new QRCodeWriter().encode(row.getString("shareUrl"), BarcodeFormat.QR_CODE, 240, 240);
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < m.getWidth(); x++) {
                    for (int y = 0; y < m.getHeight(); y++) {
                        img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                JSONObject file = new JSONObject(true);
                file.put("name", name);
                file.put("contentType", "image/png");
                file.put("data", Base64.getEncoder().encodeToString(png.toByteArray()));
                c.state.insert("files", file);
            } catch (WriterException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
        JSONObject res = new JSONObject(true);
        res.putAll(row);
        res.put("shareCode", "http://" + (c.header("host") != null ? c.header("host") : "127.0.0.1:18080") + "/files/" + name);
        return res;
    }

    /** The row of the caller's hospital, else the one without hosId. */
    private static JSONObject forHos(Call c, String table) {
        JSONObject fallback = null;
        for (Object o : c.state.table(table)) {
            JSONObject row = (JSONObject) o;
            if (row.get("hosId") == null) {
                fallback = fallback == null ? row : fallback;
            } else if (row.getString("hosId").equals(c.hosId)) {
                return row;
            }
        }
        return fallback;
    }
}
