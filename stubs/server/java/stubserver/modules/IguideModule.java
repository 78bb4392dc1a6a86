/*
 * Stands in for: the backend's smart-triage APIs (80100 body parts, symptoms, matching departments,
 * recommended doctors; 80250 disease encyclopedia, triage recommendation with hospitals and
 * doctors, department introduction, nearby campuses).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: body_parts {bodyPartId, bodyPartName, parBodyPartId (null for a top part)}, symptoms
 * {sympId, sympName, bodyPartId, parSympId (null for a top symptom), suitableCrowd [1 male,
 * 2 female, 3 child], yunSectIds [platform departments it belongs to]}, dept_intros {deptId,
 * sectSummary, telNo, sectAddr, sectPicId}; and the shared departments, hospitals, hos_districts,
 * doctors (a doctor belongs to a platform department by yunSectId, to a department by deptId).
 */
public class IguideModule {

    public static void register(Router r) {
        // top body parts
        r.on("80100", "100", c -> list(bodyParts(c.state, null)));
        // parts inside a part
        r.on("80100", "110", c -> list(bodyParts(c.state, c.body.getString("parBodyPartId"))));
        // symptoms of a body part (for a crowd); a top part, picked on the list of parts, holds those of the parts inside it too
        r.on("80100", "120", c -> {
            String part = c.body.getString("bodyPartId");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Object o : c.state.table("symptoms")) {
                JSONObject s = (JSONObject) o;
                if (part != null && (part.equals(s.getString("bodyPartId")) || part.equals(topPartOf(c.state, s.getString("bodyPartId"))))
                        && s.get("parSympId") == null && suits(s, c.body.getString("suitableCrowd"))) {
                    list.add(symptom(s));
                }
            }
            return list(list);
        });
        // symptoms inside a symptom
        r.on("80100", "130", c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject s : c.state.where("symptoms", "parSympId", c.body.getString("parSympId"))) {
                if (suits(s, c.body.getString("suitableCrowd"))) {
                    list.add(symptom(s));
                }
            }
            return list(list);
        });
        // departments matching a symptom
        r.on("80100", "140", c -> {
            JSONObject s = symptomRow(c.state, c.body.getString("issId"));
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject sect : sections(c.state, s)) {
                sect.put("issId", s.get("sympId"));
                list.add(sect);
            }
            return list(list);
        });
        // recommended doctors of a department, startIndex/pageSize
        r.on("80100", "150", c -> {
            List<JSONObject> docs = doctorsOf(c.state, c.body.getString("yunSectId"));
            int from = Math.max(0, Math.min(docs.size(), c.body.getIntValue("startIndex")));
            int size = c.body.get("pageSize") == null ? docs.size() : c.body.getIntValue("pageSize");
            JSONObject res = new JSONObject(true);
            res.put("docs", list(docs.subList(from, Math.min(docs.size(), from + Math.max(0, size)))));
            return res;
        });
        // disease encyclopedia: top symptoms grouped by top body part
        r.on("80250", "100", c -> {
            JSONArray groups = new JSONArray();
            for (JSONObject part : bodyParts(c.state, null)) {
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (Object o : c.state.table("symptoms")) {
                    JSONObject s = (JSONObject) o;
                    if (s.get("parSympId") == null && part.getString("bodyPartId").equals(topPartOf(c.state, s.getString("bodyPartId")))) {
                        items.add(symptom(s));
                    }
                }
                if (!items.isEmpty()) {
                    JSONObject g = new JSONObject(true);
                    g.put("bodyPartName", part.getString("bodyPartName"));
                    g.put("items", list(items));
                    groups.add(g);
                }
            }
            return groups;
        });
        // triage recommendation of a symptom: department, hospitals having it (nearest first when
        // the location is given), doctors of it
        r.on("80250", "110", c -> {
            JSONObject s = symptomRow(c.state, c.body.getString("sympId"));
            List<JSONObject> sects = sections(c.state, s);
            JSONObject res = new JSONObject(true);
            if (sects.isEmpty()) {
                return res;
            }
            JSONObject sect = sects.get(0);
            sect.put("issId", s.get("sympId"));
            res.put("referenceSection", sect);
            List<JSONObject> hospitals = hospitalsWith(c.state, sect.getString("yunSectId"));
            Double lng = c.body.getDouble("longitude");
            Double lat = c.body.getDouble("latitude");
            if (c.body.getBooleanValue("aquireUserLocation") && lng != null && lat != null) {
                final double x = lng, y = lat;
                Collections.sort(hospitals, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Double.compare(HosModule.distance(a, x, y), HosModule.distance(b, x, y));
                    }
                });
                JSONArray nearby = copies(hospitals);
                for (Object h : nearby) {
                    ((JSONObject) h).put("distanceLabel", String.format("%.1fkm", HosModule.distance((JSONObject) h, x, y)));
                }
                res.put("nearbyHospitals", nearby);
            }
            // distinct objects in each list: a repeated object would be sent as a "$ref"
            res.put("recommenedHospitals", copies(hospitals));
            List<JSONObject> docs = doctorsOf(c.state, sect.getString("yunSectId"));
            res.put("recommenedDoctors", list(docs.subList(0, Math.min(3, docs.size()))));
            for (JSONObject h : hospitals) {
                JSONArray modules = h.getJSONArray("modules");
                if (modules != null && modules.contains("OLT")) {
                    res.put("oltSection", com.alibaba.fastjson.JSON.parseObject(sect.toJSONString()));
                    break;
                }
            }
            return res;
        });
        // a department's introduction, its hospital, doctors and the hospital's other departments
        // of the same platform department
        r.on("80250", "120", c -> {
            JSONObject hos = HosModule.hospital(c.state, c.body.getString("hosId"));
            String sectId = c.body.getString("sectId");
            JSONObject dept = null;
            for (JSONObject d : c.state.where("departments", "hosId", hos.getString("hosId"))) {
                if (sectId != null ? sectId.equals(d.getString("deptId"))
                        : String.valueOf(c.body.get("yunSectId")).equals(d.getString("yunSectId")) && d.get("parentDeptId") == null) {
                    dept = d;
                    break;
                }
            }
            if (dept == null) {
                throw new Fail("400250120", "科室不存在");
            }
            JSONObject section = new JSONObject(true);
            section.put("sectId", dept.get("deptId"));
            section.put("sectName", dept.get("deptName"));
            JSONObject intro = c.state.find("dept_intros", "deptId", dept.getString("deptId"));
            if (intro != null) {
                for (String k : new String[] {"sectSummary", "telNo", "sectAddr", "sectPicId"}) {
                    section.put(k, intro.get(k));
                }
            }
            JSONObject res = new JSONObject(true);
            res.put("section", section);
            res.put("hos", hos);
            List<JSONObject> docs = new ArrayList<JSONObject>();
            for (JSONObject d : c.state.where("doctors", "deptId", dept.getString("deptId"))) {
                docs.add(d);
            }
            res.put("doctors", list(docs));
            List<JSONObject> others = new ArrayList<JSONObject>();
            for (JSONObject d : c.state.where("departments", "hosId", hos.getString("hosId"))) {
                if (d != dept && d.getString("yunSectId") != null && d.getString("yunSectId").equals(dept.getString("yunSectId"))) {
                    others.add(d);
                }
            }
            res.put("departments", list(others));
            return res;
        });
        // campuses within distance km of a point, nearest first
        r.on("80250", "130", c -> {
            Double lng = c.body.getDouble("longitude");
            Double lat = c.body.getDouble("latitude");
            if (lng == null || lat == null) {
                throw new Fail("400250130", "未获取到位置");
            }
            double max = c.body.get("distance") == null ? Double.MAX_VALUE : c.body.getDoubleValue("distance");
            final double x = lng, y = lat;
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Object o : c.state.table("hos_districts")) {
                JSONObject d = (JSONObject) o;
                if (HosModule.distance(d, x, y) <= max) {
                    list.add(d);
                }
            }
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(HosModule.distance(a, x, y), HosModule.distance(b, x, y));
                }
            });
            return list(list);
        });
    }

    private static List<JSONObject> bodyParts(State state, String parentId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : state.table("body_parts")) {
            JSONObject p = (JSONObject) o;
            if (parentId == null ? p.get("parBodyPartId") == null : parentId.equals(p.getString("parBodyPartId"))) {
                list.add(p);
            }
        }
        return list;
    }

    private static String topPartOf(State state, String bodyPartId) {
        JSONObject p = state.find("body_parts", "bodyPartId", bodyPartId);
        while (p != null && p.get("parBodyPartId") != null) {
            p = state.find("body_parts", "bodyPartId", p.getString("parBodyPartId"));
        }
        return p == null ? null : p.getString("bodyPartId");
    }

    private static boolean suits(JSONObject symptom, String crowd) {
        JSONArray crowds = symptom.getJSONArray("suitableCrowd");
        return crowd == null || crowds == null || crowds.isEmpty() || crowds.contains(Integer.valueOf(crowd));
    }

    private static JSONObject symptom(JSONObject s) {
        JSONObject d = new JSONObject(true);
        d.put("issId", s.get("sympId"));
        d.put("sympId", s.get("sympId"));
        d.put("sympName", s.get("sympName"));
        return d;
    }

    private static JSONObject symptomRow(State state, String sympId) {
        JSONObject s = sympId == null ? null : state.find("symptoms", "sympId", sympId);
        if (s == null) {
            throw new Fail("400100140", "症状不存在");
        }
        return s;
    }

    /** the platform departments of a symptom, {yunSectId, yunSectName, deptId} each */
    private static List<JSONObject> sections(State state, JSONObject symptom) {
        Map<String, JSONObject> sects = new LinkedHashMap<String, JSONObject>();
        JSONArray ids = symptom.getJSONArray("yunSectIds");
        if (ids != null) {
            for (Object id : ids) {
                for (JSONObject d : state.where("departments", "yunSectId", id)) {
                    if (d.get("parentDeptId") == null && !sects.containsKey(d.getString("yunSectId"))) {
                        JSONObject s = new JSONObject(true);
                        s.put("yunSectId", d.get("yunSectId"));
                        s.put("yunSectName", d.get("yunSectName"));
                        s.put("deptId", d.get("deptId"));
                        sects.put(d.getString("yunSectId"), s);
                    }
                }
            }
        }
        return new ArrayList<JSONObject>(sects.values());
    }

    /** doctors of a platform department, most registrations first */
    private static List<JSONObject> doctorsOf(State state, String yunSectId) {
        List<JSONObject> docs = new ArrayList<JSONObject>(state.where("doctors", "yunSectId", yunSectId));
        Collections.sort(docs, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(b.getIntValue("regCount"), a.getIntValue("regCount"));
            }
        });
        return docs;
    }

    /** hospitals having a department of the platform department, with that department's id and name */
    private static List<JSONObject> hospitalsWith(State state, String yunSectId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : state.table("hospitals")) {
            JSONObject h = (JSONObject) o;
            for (JSONObject d : state.where("departments", "hosId", h.getString("hosId"))) {
                if (d.get("parentDeptId") == null && yunSectId.equals(d.getString("yunSectId"))) {
                    JSONObject hr = new JSONObject(true);
                    hr.putAll(h);
                    hr.put("sectId", d.get("deptId"));
                    hr.put("sectName", d.get("deptName"));
                    list.add(hr);
                    break;
                }
            }
        }
        return list;
    }

    private static JSONArray copies(List<JSONObject> rows) {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            list.add(com.alibaba.fastjson.JSON.parseObject(row.toJSONString()));
        }
        return list;
    }

    private static JSONArray list(List<JSONObject> rows) {
        return new JSONArray(new ArrayList<Object>(rows));
    }
}
