// Part of the stand-in for the app's remote server (see Backend.java): the résumé.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Iterator;
import java.util.Map;

/**
 * The résumé: each user's work, projects, education and expected work (rows of "work", "projects",
 * "education", "expect", tied to the user by UR_ID), and the basic info on the user's own row.
 * A field is "param COLUMN", with # for a number and @ for a date sent as "yyyy-MM" or "yyyy-MM-dd".
 */
class ResumeApi {
    static void register(Backend b) throws JSONException {
        rows(b, "work", "UW_ID", "uwid", "urid", "/user/findKUserWorkInfoByurId.do", "/user/saveKUserWorkInfoById.do",
                "/user/updateKUserWorkInfoByworkId.do", "/user/deleteKUserWorkInfoByworkId.do",
                "uwcompany UW_COMPANY", "uwtradetype UW_TRADE_TYPE#", "uwdeptname UW_DEPT_NAME",
                "uwstarttime UW_START_TIME@", "uwendtime UW_END_TIME@", "uwworkdesc UW_WORK_DESC");
        rows(b, "projects", "UPR_ID", "uprid", "id", "/user/findKUserProjectById.do", "/user/saveKUserProjectById.do",
                "/user/updateKUserProjectByworkuoId.do", "/user/deleteKUserProjectByworkuoId.do",
                "uprprojectname UPR_PROJECT_NAME", "uprdutydesc UPR_DUTY_DESC", "uprstarttime UPR_START_TIME@",
                "uprendtime UPR_END_TIME@", "uprprojectdesc UPR_PROJECT_DESC", "uwid UW_ID#");
        rows(b, "education", "UE_ID", "ueid", "id", "/user/findKUserEduById.do", "/user/saveKUserEduById.do",
                "/user/updateKUserEduByeduId.do", "/user/deleteKUserEduByeduId.do",
                "ueschname UE_SCHNAME", "uedegree UE_DEGREE#", "uespecialty UE_SPECIALTY",
                "uestarttime UE_START_TIME@", "ueendtime UE_END_TIME@");
        rows(b, "expect", "UO_ID", "uoid", "id", "/user/findKUserWorkById.do", "/user/saveKUserWorkById.do",
                "/user/updateKUserWorkByworkuoId.do", "/user/deleteKUserWorkByworkuoId.do",
                "uodeptname UO_DEPT_NAME", "uodepttype UO_DEPT_TYPE#", "city CITY#", "uosalary UO_SALARY#",
                "uodesc UO_DESC");
        b.route("/user/updateKUserInfoByurId.do", p -> {
            JSONObject user = b.find("users", "UR_ID", p.get("urid"));
            JSONObject values = values(p, "uiname UI_NAME", "uisex UI_SEX#", "uiage UI_AGE", "uidegree UI_DEGREE#",
                    "uielse UI_ELSE");
            if (user == null || values == null || values.getString("UI_NAME").isEmpty()) {
                return Backend.fail("保存失败");
            }
            copy(values, user);
            return Backend.ok("保存成功");
        });
    }

    /** The four endpoints of one table: the user's rows, add, change and delete one row. */
    private static void rows(Backend b, String table, String key, String keyParam, String userParam, String find,
                             String save, String update, String delete, String... fields) {
        b.route(find, p -> {
            JSONArray mine = new JSONArray();
            JSONArray all = b.table(table);
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("UR_ID").equals(p.get(userParam))) {
                    mine.put(all.getJSONObject(i));
                }
            }
            return Backend.ok("获取成功").put("msg", mine);
        });
        b.route(save, p -> {
            JSONObject values = values(p, fields);
            if (values == null || b.find("users", "UR_ID", p.get(userParam)) == null) {
                return Backend.fail("保存失败");
            }
            b.insert(table, key, values.put("UR_ID", Integer.parseInt(p.get(userParam))));
            return Backend.ok("保存成功");
        });
        b.route(update, p -> {
            JSONObject row = b.find(table, key, p.get(keyParam));
            JSONObject values = values(p, fields);
            if (row == null || values == null) {
                return Backend.fail("修改失败");
            }
            copy(values, row);
            return Backend.ok("修改成功");
        });
        b.route(delete, p -> {
            JSONArray all = b.table(table);
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString(key).equals(p.get(keyParam))) {
                    all.remove(i);
                    return Backend.ok("删除成功");
                }
            }
            return Backend.fail("删除失败");
        });
    }

    /** The row's values read from the request, or null if one is missing or not of its kind. */
    private static JSONObject values(Map<String, String> p, String... fields) throws JSONException {
        JSONObject values = new JSONObject();
        try {
            for (String field : fields) {
                String[] f = field.split(" ");
                String value = p.get(f[0]);
                String column = f[1].replaceAll("[#@]$", "");
                if (f[1].endsWith("#")) {
                    values.put(column, Integer.parseInt(value));
                } else if (f[1].endsWith("@")) {
                    String[] d = value.split("-");
                    values.put(column, Backend.date(LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]),
                            d.length > 2 ? Integer.parseInt(d[2]) : 1).atStartOfDay(ZoneId.systemDefault())
                            .toInstant().toEpochMilli()));
                } else {
                    values.put(column, value == null ? "" : value);
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return values;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
