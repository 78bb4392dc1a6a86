/*
 * Stands in for: the backend's hospital APIs (80050 hospitals, their campuses, cities, department
 * categories and departments, department doctors, phone numbers; 90050/100 hospitals offering
 * online consultation).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: hospitals {hosId, name, hosName, logo, addr, longitude, latitude, cityCode, cityName,
 * nature, feature, regCount, modules [the app's ModuleType names offered, e.g. "REG"], limitDistanceRegisterNow,
 * telNo, summary, cardHelpUrl, ...}, hos_districts {hosDistId, hosId, hosDistName, name, address,
 * longitude, latitude}, dept_types {yunSectTypeId, yunSectTypeName, cateValue, cateTxt (what the
 * app shows callers other than the booking platform), hosId}, departments {deptId,
 * deptName, hosId, hosDistId, hosDistName, yunSectId, yunSectName, yunSectTypeId, parentDeptId,
 * haveChildDept}, hos_tels {hosId, cateTxt, cateValue, meno}, doctors (see DoctorModule).
 */
public class HosModule {

    public static void register(Router r) {
        // hospitals offering a module (pageNum/pageSize)
        r.on("80050", "105", c -> State.page(hospitals(c.state, c.body.getString("moduleCode")), c.body));
        // hospitals (pageIndex/pageSize); regStatus 1: only those taking registrations
        r.on("80050", "100", c -> State.page(hospitals(c.state,
                c.body.getIntValue("regStatus") == 1 ? "REG" : null), c.body));
        // hospitals offering online consultation: those of the doctors who give one
        r.on("90050", "100", c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            List<String> hosIds = new ArrayList<String>();
            for (JSONObject doc : OnlinetreatModule.doctors(c, null)) {
                hosIds.add(doc.getString("hosId"));
            }
            for (JSONObject h : hospitals(c.state, null)) {
                if (hosIds.contains(h.getString("hosId"))) {
                    list.add(h);
                }
            }
            return State.page(list, c.body);
        });
        r.on("80050", "101", c -> hospital(c.state, c.body.getString("hosId")));
        // registration hospitals of a city, sorted by registrations (1) or distance (2)
        r.on("80050", "102", c -> {
            String cityCode = c.body.getString("cityCode");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject h : hospitals(c.state, c.body.getString("moduleCode") != null ? c.body.getString("moduleCode") : "REG")) {
                if (cityCode == null || cityCode.isEmpty() || cityCode.equals(h.getString("cityCode"))) {
                    list.add(h);
                }
            }
            final Double lng = c.body.getDouble("longitude");
            final Double lat = c.body.getDouble("latitude");
            if (c.body.getIntValue("sortType") == 2 && lng != null && lat != null) {
                Collections.sort(list, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Double.compare(distance(a, lng, lat), distance(b, lng, lat));
                    }
                });
            } else {
                Collections.sort(list, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.getIntValue("regCount") - a.getIntValue("regCount");
                    }
                });
            }
            return State.page(list, c.body);
        });
        // same-day registration is allowed only within the hospital's distance limit (km)
        r.on("80050", "103", c -> {
            JSONObject h = hospital(c.state, c.body.getString("hosId"));
            JSONObject res = new JSONObject(true);
            res.put("hosId", h.get("hosId"));
            double limit = h.getDoubleValue("limitDistanceRegisterNow");
            Double lng = c.body.getDouble("longitude");
            Double lat = c.body.getDouble("latitude");
            boolean allow = limit <= 0 || (lng != null && lat != null && distance(h, lng, lat) <= limit);
            res.put("isAllowReg", allow);
            res.put("hosDists", districts(c.state, h.getString("hosId")));
            return res;
        });
        r.on("80050", "110", c -> districts(c.state, c.body.getString("hosId")));
        // cities that have hospitals
        r.on("80050", "120", c -> {
            JSONArray list = new JSONArray();
            List<String> seen = new ArrayList<String>();
            for (Object o : c.state.table("hospitals")) {
                JSONObject h = (JSONObject) o;
                String code = h.getString("cityCode");
                if (code != null && !seen.contains(code)) {
                    seen.add(code);
                    JSONObject city = new JSONObject(true);
                    city.put("cityCode", code);
                    city.put("cityName", h.getString("cityName"));
                    list.add(city);
                }
            }
            return list;
        });
        // department categories: of one hospital (301) or of all (200)
        r.on("80050", "200", c -> deptTypes(c));
        r.on("80050", "301", c -> deptTypes(c));
        // departments of a category / name, of one hospital (302) or of all (201)
        r.on("80050", "201", c -> departments(c));
        r.on("80050", "302", c -> departments(c));
        // sub-departments of a department
        r.on("80050", "310", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject d : c.state.where("departments", "parentDeptId", c.body.getString("deptId"))) {
                JSONObject vo = new JSONObject(true);
                vo.put("deptId", d.get("deptId"));
                vo.put("deptName", d.get("deptName"));
                vo.put("hosDistId", d.get("hosDistId"));
                vo.put("hosId", d.get("hosId"));
                list.add(vo);
            }
            return list;
        });
        // doctors of a hospital / department, filtered and sorted
        r.on("80050", "405", c -> State.page(DoctorModule.findDoctors(c), c.body));
        r.on("80050", "603", c -> new JSONArray(new ArrayList<Object>(c.state.where("hos_tels", "hosId", c.body.getString("hosId")))));
    }

    /** Hospitals offering the module (all hospitals when module is null). */
    static List<JSONObject> hospitals(State state, String module) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : state.table("hospitals")) {
            JSONObject h = (JSONObject) o;
            JSONArray modules = h.getJSONArray("modules");
            if (module == null || module.isEmpty() || modules == null || modules.contains(module)) {
                h.put("hosDists", districts(state, h.getString("hosId")));
                list.add(h);
            }
        }
        return list;
    }

    /** The hospital's campuses (a hospital row's hosDists). */
    static JSONArray districts(State state, String hosId) {
        return new JSONArray(new ArrayList<Object>(state.where("hos_districts", "hosId", hosId)));
    }

    static JSONObject hospital(State state, String hosId) {
        JSONObject h = hosId == null ? null : state.find("hospitals", "hosId", hosId);
        if (h == null) {
            throw new Fail("400500101", "医院不存在");
        }
        return h;
    }

    private static JSONArray deptTypes(Call c) {
        String hosId = c.body.getString("hosId");
        JSONArray list = new JSONArray();
        List<String> seen = new ArrayList<String>();
        for (Object o : c.state.table("dept_types")) {
            JSONObject t = (JSONObject) o;
            if ((hosId == null || hosId.equals(t.getString("hosId"))) && !seen.contains(t.getString("yunSectTypeId"))) {
                seen.add(t.getString("yunSectTypeId"));
                list.add(t);
            }
        }
        return list;
    }

    private static JSONArray departments(Call c) {
        String hosId = c.body.getString("hosId");
        String hosDistId = c.body.getString("hosDistId");
        String typeId = c.body.getString("yunSectTypeId");
        String name = c.body.getString("yunSectName");
        JSONArray list = new JSONArray();
        for (Object o : c.state.table("departments")) {
            JSONObject d = (JSONObject) o;
            if (d.get("parentDeptId") != null) {
                continue;
            }
            if (hosId != null && !hosId.equals(d.getString("hosId"))) {
                continue;
            }
            if (hosDistId != null && d.get("hosDistId") != null && !hosDistId.equals(d.getString("hosDistId"))) {
                continue;
            }
            if (typeId != null && !typeId.equals(d.getString("yunSectTypeId"))) {
                continue;
            }
            if (name != null && !name.isEmpty() && !String.valueOf(d.get("yunSectName")).contains(name)
                    && !String.valueOf(d.get("deptName")).contains(name)) {
                continue;
            }
            // wards belong to a hospital's departments: the cloud list (no hospital) holds sections, which open their doctors
            d.put("haveChildDept", hosId != null && c.state.find("departments", "parentDeptId", d.getString("deptId")) != null ? "Y" : "N");
            list.add(d);
        }
        return list;
    }

    /** Straight-line distance in km between the hospital and a point (equirectangular). */
    static double distance(JSONObject h, double lng, double lat) {
        double x = Math.toRadians(h.getDoubleValue("longitude") - lng) * Math.cos(Math.toRadians((h.getDoubleValue("latitude") + lat) / 2));
        double y = Math.toRadians(h.getDoubleValue("latitude") - lat);
        return Math.sqrt(x * x + y * y) * 6371;
    }
}
