// Part of the stand-in for the app's remote server (see Backend.java): jobs, companies, cities and referrals.
// Referral row ("referrals"): URE_ID, UR_ID (referrer), UR_IDN (recommended user, 0 if not a user), JM_ID, NAME, PHONE, STATE (1 推荐 ... 7 提现申请), CRE_TIME (millis), PHOTO, SEX/AGE/DEGREE (as typed).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Jobs, companies, cities, referrals and the people one can recommend ("myperson": work info of users). */
class JobsApi {
    static void register(Backend b) throws JSONException {
        b.route("/xml/ReadCitiesxml.do", p -> Backend.ok("").put("msg", b.table("cities")));
        b.route("/xml/ReadProvincesxml.do", p -> Backend.ok("").put("msg", b.table("provinces")));
        b.route("/job/findjoblist.do", p -> Backend.ok("").put("list", page(b, p, jobs(b, p))));
        b.route("/job/findjobbyall.do", p -> {
            List<JSONObject> found = jobs(b, p);
            if (p.getOrDefault("name", "").isEmpty() || found.isEmpty()) {
                return Backend.fail("没有找到相关职位");
            }
            return Backend.ok("").put("list", page(b, p, found));
        });
        b.route("/job/findjobinfobyid.do", p -> {
            JSONObject job = b.find("jobs", "JM_ID", p.get("jobid"));
            if (job == null) {
                return Backend.fail("职位不存在");
            }
            JSONObject o = new JSONObject(job.toString()), c = b.find("companies", "CM_ID", job.get("CM_ID"));
            for (String k : new String[]{"CM_NAME", "CM_LOGO", "CM_ISTRUE", "TC_TITLT", "CS_SCALE", "CS_ADDR"}) {
                o.put(k, c.get(k));
            }
            return Backend.ok("").put("message", new JSONArray().put(o.put("JS_PROPERTY", c.get("CS_PROPERTY"))
                    .put("CM_VR", vr(c))));
        });
        b.route("/job/findcompanyinfobyid.do", p -> {
            JSONObject job = b.find("jobs", "JM_ID", p.get("jobid"));
            if (job == null) {
                return Backend.fail("公司不存在");
            }
            JSONObject c = new JSONObject(b.find("companies", "CM_ID", job.get("CM_ID")).toString());
            return Backend.ok("").put("message", new JSONArray().put(c.put("CM_VR", vr(c))));
        });
        b.route("/job/findjobsbyid.do", p -> {
            JSONObject job = b.find("jobs", "JM_ID", p.get("jobid"));
            JSONArray list = new JSONArray(), all = b.table("jobs");
            for (int i = 0; job != null && i < all.length(); i++) {
                JSONObject j = all.getJSONObject(i);
                if (j.get("CM_ID").equals(job.get("CM_ID")) && j != job) {
                    list.put(new JSONObject(j.toString()).put("CM_NAME", b.find("companies", "CM_ID", j.get("CM_ID")).get("CM_NAME")));
                }
            }
            return Backend.ok("").put("message", list);
        });

        b.route("/refferals/saverefferalsper.do", p -> {
            JSONObject named = b.find("users", "UI_NAME", p.get("name"));
            if (p.getOrDefault("tel", "").isEmpty() && named != null) {
                p.put("tel", named.getString("UR_PHONE")); // a colleague picked from the list comes without a phone
            }
            JSONObject refused = refuse(b, p, 0);
            if (refused != null) {
                return refused;
            }
            JSONObject me = b.find("users", "UR_ID", p.get("urid")), him = b.find("users", "UR_PHONE", p.get("tel"));
            if (me != null && me.getString("UR_PHONE").equals(p.get("tel"))) {
                return Backend.ok("请跳转到推荐我页面");
            }
            if (him == null) {
                return Backend.ok("添加注册信息成功");
            }
            return Backend.ok("推荐成功").put("ureid", refer(b, p, p.get("urid"), him.getInt("UR_ID")));
        });
        b.route("/refferals/saveuserinfo.do", p -> {
            JSONObject refused = refuse(b, p, 0);
            return refused != null ? refused : Backend.ok("保存成功").put("ureid", refer(b, p, p.get("urid"), 0));
        });
        b.route("/refferals/savemyself.do", p -> {
            JSONObject refused = refuse(b, p, 1);
            return refused != null ? refused
                    : Backend.ok("推荐成功").put("ureid", refer(b, p, p.get("urid"), Integer.parseInt(p.get("urid"))));
        });
        b.route("/refferals/addrefinfo.do", p ->
                b.find("referrals", "URE_ID", p.get("ureid")) == null ? Backend.fail("推荐不存在") : Backend.ok("推荐成功"));
        b.route("/refferals/findmyinfo.do", p -> {
            JSONObject u = b.find("users", "UR_ID", p.get("urid"));
            if (u == null) {
                return Backend.fail("用户不存在");
            }
            JSONObject o = new JSONObject();
            for (String k : new String[]{"UI_NAME", "UR_PHONE", "UI_AGE", "UI_DEGREE", "UI_SEX"}) {
                o.put(k, u.get(k));
            }
            return Backend.ok("").put("message", new JSONArray().put(o));
        });
        b.route("/refferals/updatereffermany.do", p -> {
            int done = 0;
            for (String id : p.getOrDefault("uridns", "").split(",")) {
                JSONObject u = b.find("users", "UR_ID", id);
                if (u != null && b.find("jobs", "JM_ID", p.get("jobid")) != null && duplicate(b, p.get("urids"), p.get("jobid"), u.getString("UR_PHONE")) == null) {
                    p.put("name", u.getString("UI_NAME"));
                    p.put("tel", u.getString("UR_PHONE"));
                    refer(b, p, p.get("urids"), u.getInt("UR_ID"));
                    done++;
                }
            }
            return done == 0 ? Backend.fail("推荐失败") : Backend.ok("推荐成功");
        });
        b.route("/refferals/updatestate.do", p -> {
            JSONObject r = b.find("referrals", "URE_ID", p.get("ureid"));
            if (r == null) {
                return Backend.fail("推荐不存在");
            }
            if (r.getInt("STATE") != 1) {
                return Backend.fail("该推荐已处理");
            }
            r.put("STATE", Integer.parseInt(p.get("stateid")));
            return Backend.ok(r.getInt("STATE") == 2 ? "已接受推荐" : "已拒绝推荐");
        });

        b.route("/myperson/findrecperson.do", p -> Backend.ok("").put("message", persons(b, "REC", "1")));
        b.route("/myperson/findsameworkper.do", p -> {
            JSONObject mine = b.find("myperson", "UR_ID", p.get("urid"));
            JSONArray list = mine == null ? new JSONArray() : persons(b, "UW_COMPANY", mine.getString("UW_COMPANY"));
            for (int i = list.length() - 1; i >= 0; i--) {
                if (list.getJSONObject(i).getString("UR_ID").equals(p.get("urid"))) {
                    list.remove(i);
                }
            }
            return Backend.ok("").put("message", new JSONArray().put(new JSONObject().put("list", list)));
        });
        b.route("/myperson/findmyperson.do", p -> {
            JSONObject mine = b.find("myperson", "UR_ID", p.get("urid"));
            JSONArray list = new JSONArray(), friends = mine == null ? new JSONArray() : mine.getJSONArray("FRIENDS");
            for (int i = 0; i < friends.length(); i++) {
                list.put(person(b, b.find("myperson", "UR_ID", friends.get(i))));
            }
            return Backend.ok("").put("message", list);
        });
    }

    /** The jobs that the list's filters and the search name select, in the asked order. */
    static List<JSONObject> jobs(Backend b, Map<String, String> p) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = b.table("jobs");
        String name = p.getOrDefault("name", "");
        for (int i = 0; i < all.length(); i++) {
            JSONObject j = all.getJSONObject(i), c = b.find("companies", "CM_ID", j.get("CM_ID"));
            if ((j.getString("JM_NAME") + c.getString("CM_NAME") + c.getString("CM_JC")).contains(name)
                    && is(p, "jstype", j.opt("JS_TYPE")) && is(p, "salary", j.opt("JM_SALARY"))
                    && is(p, "state", j.opt("STATE")) && is(p, "city", j.getString("CITY").split("_")[1])) {
                list.add(j);
            }
        }
        if (!p.getOrDefault("salarysort", "").isEmpty()) {
            list.sort(Comparator.comparingInt(j -> -j.optInt("JM_SALARY")));
        } else if (!p.getOrDefault("timesort", "").isEmpty()) {
            list.sort(Comparator.comparing(j -> j.optString("JM_CRE_TIME"), Comparator.reverseOrder()));
        }
        return list;
    }

    static boolean is(Map<String, String> p, String key, Object value) {
        return p.getOrDefault(key, "").isEmpty() || p.get(key).equals(String.valueOf(value));
    }

    /** Rows start .. start+rowCount, each with its company's short name, logo and VR address. */
    static JSONArray page(Backend b, Map<String, String> p, List<JSONObject> jobs) throws JSONException {
        JSONArray list = new JSONArray();
        int start = Integer.parseInt(p.get("start"));
        for (int i = start; i < Math.min(jobs.size(), start + Integer.parseInt(p.get("rowCount"))); i++) {
            JSONObject j = jobs.get(i), c = b.find("companies", "CM_ID", j.get("CM_ID"));
            list.put(new JSONObject(j.toString()).put("CM_JC", c.get("CM_JC")).put("CM_LOGO", c.get("CM_LOGO")).put("CM_VR", vr(c)));
        }
        return list;
    }

    static Object vr(JSONObject company) throws JSONException {
        return company.optString("CM_VR").isEmpty() ? JSONObject.NULL : company.getString("CM_VR");
    }

    /** Why a referral of this form can't be stored (me: 1 when recommending oneself), or null. */
    static JSONObject refuse(Backend b, Map<String, String> p, int me) throws JSONException {
        if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("tel", "").isEmpty()) {
            return Backend.fail("姓名和电话不能为空");
        }
        if (b.find("jobs", "JM_ID", p.get("jobid")) == null) {
            return Backend.fail("职位不存在");
        }
        return duplicate(b, p.get("urid"), p.get("jobid"), p.get("tel")) == null ? null
                : Backend.fail(me == 1 ? "您已推荐过自己" : "已推荐过此人");
    }

    static JSONObject duplicate(Backend b, String urid, String jobid, String tel) throws JSONException {
        JSONArray all = b.table("referrals");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.getString("UR_ID").equals(urid) && r.getString("JM_ID").equals(jobid) && r.getString("PHONE").equals(tel)) {
                return r;
            }
        }
        return null;
    }

    /** Stores a new referral in state 1 and gives its id. */
    static int refer(Backend b, Map<String, String> p, String urid, int urIdn) throws JSONException {
        return b.insert("referrals", "URE_ID", new JSONObject().put("UR_ID", Integer.parseInt(urid)).put("UR_IDN", urIdn)
                .put("JM_ID", Integer.parseInt(p.get("jobid"))).put("NAME", p.get("name")).put("PHONE", p.get("tel"))
                .put("STATE", 1).put("CRE_TIME", System.currentTimeMillis()).put("PHOTO", "")
                .put("SEX", p.getOrDefault("sex", "")).put("AGE", p.getOrDefault("age", ""))
                .put("DEGREE", p.getOrDefault("degree", ""))).getInt("URE_ID");
    }

    static JSONArray persons(Backend b, String field, String value) throws JSONException {
        JSONArray list = new JSONArray(), all = b.table("myperson");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(field).equals(value)) {
                list.put(person(b, all.getJSONObject(i)));
            }
        }
        return list;
    }

    /** A person as the contacts lists read one: the user's name, phone and photo with his work info. */
    static JSONObject person(Backend b, JSONObject work) throws JSONException {
        JSONObject u = b.find("users", "UR_ID", work.get("UR_ID"));
        return new JSONObject().put("UR_ID", u.get("UR_ID")).put("UI_NAME", u.get("UI_NAME")).put("UR_PHONE", u.get("UR_PHONE"))
                .put("UI_PHOTO", u.getString("UI_PHOTO").isEmpty() ? JSONObject.NULL : u.get("UI_PHOTO"))
                .put("UW_COMPANY", work.get("UW_COMPANY")).put("UO_DEPT_NAME", work.get("UO_DEPT_NAME"))
                .put("UO_SALARY", work.get("UO_SALARY"));
    }
}
