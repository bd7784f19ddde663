// Part of the stand-in for the app's remote server (see Backend.java): the commission endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The commission centre: the referrals (rows of "referrals") I made and those made of me, the money, withdrawal. */
class CommissionApi {
    /** TR_TITLT by STATE (1 推荐 ... 7 提现申请), the texts CommissionAdapter acts on. */
    static final String[] TITLES = {"", "未处理", "接收推荐", "拒绝推荐", "入职成功", "认证中", "认证通过", "申请提现"};
    /** The status filter's rows (1 职位推荐 ... 5 提现申请) as the STATEs they show. */
    static final String[] FILTER = {"", "13", "2", "4", "56", "7"};
    static final int REWARD = 500;

    static void register(Backend b) throws JSONException {
        b.route("/usermoney/findKuserReferralsTAById.do", p -> referrals(b, p.get("id"), "UR_ID", p));
        b.route("/usermoney/findKuserReferralsWOById.do", p -> referrals(b, p.get("id"), "UR_IDN", p));
        b.route("/usermoney/findKuserMoneyById.do", p -> {
            int[] money = money(b, p.get("id"));
            return Backend.ok("").put("yijisuan", money[7]).put("jinxingzhong", money[2] + money[4] + money[5])
                    .put("kejiesuan", money[6]);
        });
        b.route("/refferals/findweixin.do", p -> {
            JSONObject user = b.find("users", "UR_ID", p.get("urid"));
            return user == null || user.getString("UI_WEIXIN").isEmpty() ? Backend.fail("未绑定微信号")
                    : Backend.ok(user.getString("UI_WEIXIN"));
        });
        b.route("/refferals/updategetmoney.do", p -> {
            JSONObject user = b.find("users", "UR_ID", p.get("urid"));
            JSONObject r = b.find("referrals", "URE_ID", p.get("ureid"));
            if (user == null || p.get("weixin") == null || p.get("weixin").isEmpty()) {
                return Backend.fail("请绑定微信号");
            }
            if (r == null || r.getInt("STATE") != 6) {
                return Backend.fail("认证通过后才能提现");
            }
            if (user.getString("UI_WEIXIN").isEmpty()) {
                user.put("UI_WEIXIN", p.get("weixin"));
            }
            r.put("STATE", 7);
            return Backend.ok("提现申请已提交");
        });
        b.route("/usermoney/updateOfferInfoPhotoById.do", p -> {
            JSONObject r = b.find("referrals", "URE_ID", p.get("ureid"));
            if (r == null || p.get("file") == null || p.get("file").equals("0")) {
                return Backend.fail("上传失败");
            }
            r.put("PHOTO", p.get("name")).put("STATE", 5);
            return Backend.ok("上传成功");
        });
    }

    /** The user's commission by STATE: REWARD for each referral the user made or was the subject of. */
    static int[] money(Backend b, String id) throws JSONException {
        int[] money = new int[8];
        JSONArray rows = b.table("referrals");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (r.getString("UR_ID").equals(id) || r.getString("UR_IDN").equals(id)) {
                money[r.getInt("STATE")] += REWARD;
            }
        }
        return money;
    }

    /** The rows whose field (UR_ID: I recommended, UR_IDN: recommended me) is the user, newest first, one page. */
    static JSONObject referrals(Backend b, String me, String field, java.util.Map<String, String> p) throws JSONException {
        JSONArray rows = b.table("referrals");
        JSONArray msg = new JSONArray();
        String filter = p.get("state") == null || p.get("state").isEmpty() ? "" : FILTER[Integer.parseInt(p.get("state"))];
        int start = Integer.parseInt(p.get("start")), count = Integer.parseInt(p.get("rowCount")), n = 0;
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject r = rows.getJSONObject(i);
            if (!r.getString(field).equals(me) || !filter.isEmpty() && !filter.contains(r.getString("STATE"))) {
                continue;
            }
            if (n++ < start || msg.length() == count) {
                continue;
            }
            JSONObject job = b.find("jobs", "JM_ID", r.get("JM_ID"));
            JSONObject company = job == null ? null : b.find("companies", "CM_ID", job.opt("CM_ID"));
            JSONObject by = b.find("users", "UR_ID", r.get("UR_ID"));
            boolean mine = field.equals("UR_ID");
            msg.put(new JSONObject().put("URE_ID", r.getInt("URE_ID")).put("JM_ID", r.get("JM_ID"))
                    .put("JM_NAME", job == null ? "" : job.optString("JM_NAME"))
                    .put("CM_JC", company == null ? "" : company.optString("CM_JC"))
                    .put("UI_NAME", mine ? r.getString("NAME") : by.getString("UI_NAME"))
                    .put("UR_PHONE", mine ? r.getString("PHONE") : by.getString("UR_PHONE"))
                    .put("TR_TITLT", TITLES[r.getInt("STATE")]));
        }
        return new JSONObject().put("code", 1).put("msg", msg);
    }
}
