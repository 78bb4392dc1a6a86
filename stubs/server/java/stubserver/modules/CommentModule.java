/*
 * Stands in for: the backend's doctor-comment APIs (80120: comments of a doctor, submit a comment,
 * comment labels).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: comments {cmtId, docId, hosId, usId, resId, cmtType, star, cmtContent, cmtLevel
 * (POSITIVE/NEUTRAL/NEGATIVE), cmtLabelList, patName, cmtDate}, comment_labels {enumType,
 * labelName, labelValue}. A registration (cmtType 1), or a consultation the doctor has written in,
 * going or finished (cmtType 2 or 3, by its consId), can be commented once, by its account, and is
 * then marked cmtFlag 2.
 */
public class CommentModule {

    public static void register(Router r) {
        r.on("80120", "120", c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            String level = c.body.getString("cmtLevel");
            for (JSONObject cmt : c.state.where("comments", "docId", c.body.getString("docId"))) {
                if (level == null || level.equals(cmt.getString("cmtLevel"))) {
                    list.add(cmt);
                }
            }
            Collections.reverse(list);
            return State.page(list, c.body);
        });
        r.on("80120", "130", c -> {
            JSONObject user = c.user();
            JSONObject doc = DoctorModule.doctor(c.state, c.body.getString("docId"));
            String level = c.body.getString("cmtLevel");
            if (!"POSITIVE".equals(level) && !"NEUTRAL".equals(level) && !"NEGATIVE".equals(level)) {
                throw new Fail("400120130", "请选择评价");
            }
            int star = c.body.getIntValue("star");
            if (star < 1 || star > 5) {
                throw new Fail("400120131", "请选择星级");
            }
            JSONArray labels = c.body.getJSONArray("cmtLabelList");
            String content = c.body.getString("cmtContent");
            if ((labels == null || labels.isEmpty()) && (content == null || content.trim().isEmpty())) {
                throw new Fail("400120132", "请填写评价内容");
            }
            String patName = null;
            if (c.body.getIntValue("cmtType") == 1) {
                JSONObject reg = c.state.find("registrations", "regId", c.body.getString("resId"));
                if (reg == null || !user.getString("usId").equals(reg.getString("usId"))
                        || !reg.getString("docId").equals(doc.getString("docId"))) {
                    throw new Fail("400120133", "预约记录不存在");
                }
                if (reg.getIntValue("cmtFlag") == 2) {
                    throw new Fail("400120134", "已评价过");
                }
                reg.put("cmtFlag", 2);
                patName = reg.getString("patName");
            } else if (c.body.getIntValue("cmtType") == 2 || c.body.getIntValue("cmtType") == 3) {
                JSONObject cons = c.state.find("consultations", "consId", c.body.getString("resId"));
                if (cons == null || !user.getString("usId").equals(cons.getString("usId")) || cons.getIntValue("cmtFlag") == 2
                        || OnlinetreatModule.docFirstReplyTime(c.state, cons) == null) {
                    throw new Fail("400120134", "该咨询不可评价");
                }
                cons.put("cmtFlag", 2);
            }
            JSONObject cmt = new JSONObject(true);
            cmt.put("cmtId", Long.valueOf(c.state.nextId("comments")));
            cmt.put("docId", doc.get("docId"));
            cmt.put("hosId", c.body.get("hosId"));
            cmt.put("usId", user.get("usId"));
            cmt.put("resId", c.body.get("resId"));
            cmt.put("cmtType", c.body.get("cmtType"));
            cmt.put("star", star);
            cmt.put("cmtContent", content);
            cmt.put("cmtLevel", level);
            cmt.put("cmtLabelList", labels == null ? new JSONArray() : labels);
            cmt.put("patName", mask(patName != null ? patName : user.getString("nickName")));
            cmt.put("cmtDate", PatientModule.now().substring(0, 10));
            c.state.insert("comments", cmt);
            return null;
        });
        r.on("80120", "150", c -> new JSONArray(new ArrayList<Object>(c.state.where("comment_labels", "enumType", c.body.getString("enumType")))));
    }

    /** Shows only the first character of a name, e.g. "张三" gives "张*". */
    private static String mask(String name) {
        if (name == null || name.isEmpty()) {
            return "*";
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < Math.max(2, name.length()); i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
