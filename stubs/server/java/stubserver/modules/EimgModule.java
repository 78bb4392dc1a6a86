/*
 * Stands in for: the hospital's electronic image (PACS viewer) APIs, 80090/310-330: the image named by
 * a scanned QR link, the image of a report sheet, and the viewer address of an image.
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONObject;

import stubserver.Fail;
import stubserver.Router;

/**
 * Tables: eimgs {imgId, hosId, patId, sheetId, qrLink, imgUrl}.
 */
public class EimgModule {

    public static void register(Router r) {
        // the image a QR code links to
        r.on("80090", "310", c -> {
            String qrLink = c.body.getString("qrLink");
            JSONObject img = qrLink == null ? null : c.state.find("eimgs", "qrLink", qrLink);
            if (img == null) {
                throw new Fail("800900310", "无法识别的影像二维码");
            }
            return view(img, false);
        });
        // the image named by its id (after a scan), or the image of a report sheet of the user's patient
        r.on("80090", "320", c -> {
            String imgId = c.body.getString("imgId");
            if (imgId != null && !imgId.isEmpty()) {
                JSONObject img = c.state.find("eimgs", "imgId", imgId);
                if (img == null) {
                    throw new Fail("800900320", "影像不存在");
                }
                return view(img, false);
            }
            JSONObject img = null;
            for (JSONObject e : c.state.where("eimgs", "sheetId", c.body.getString("sheetId"))) {
                img = e;
            }
            if (img == null) {
                return null;
            }
            PatientModule.patient(c, img.getString("patId"));
            return view(img, false);
        });
        // the viewer address of an image
        r.on("80090", "330", c -> {
            JSONObject img = c.state.find("eimgs", "imgId", c.body.getString("imgId"));
            if (img == null) {
                throw new Fail("800900330", "影像不存在");
            }
            return view(img, true);
        });
    }

    private static JSONObject view(JSONObject img, boolean withUrl) {
        JSONObject v = new JSONObject(true);
        v.put("hosId", img.getLong("hosId"));
        v.put("imgId", img.getString("imgId"));
        v.put("imgUrl", withUrl ? img.getString("imgUrl") : null);
        return v;
    }
}
