// Part of the stand-in for the app's remote server (see Backend.java): messages and the ranking.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The messages tab, the message centre and the ranking. Messages are made from "referrals" and "notices". */
class MessagesApi {
    /** Rows on each of the ranking's two boards. */
    static final int RANKED = 5;
    static final String[] STATES = {"", "已推荐", "已接受", "已拒绝", "已入职", "认证中", "认证通过", "已申请提现"};

    static void register(Backend b) throws JSONException {
        b.route("/usermsg/findKUserMessageByid.do", p -> {
            String me = p.get("id");
            List<JSONObject> list = new ArrayList<>();
            JSONArray notices = b.table("notices");
            for (int i = 0; i < notices.length(); i++) {
                JSONObject n = notices.getJSONObject(i);
                if (n.getString("UR_ID").equals(me)) {
                    list.add(message(0, Integer.parseInt(me), 1, n.getLong("CRE_TIME"), 0)
                            .put("MI_DESC", n.getString("MI_DESC")));
                }
            }
            JSONArray referrals = b.table("referrals");
            for (int i = 0; i < referrals.length(); i++) {
                JSONObject r = referrals.getJSONObject(i);
                JSONObject job = b.find("jobs", "JM_ID", r.get("JM_ID"));
                String what = "应聘" + (job == null ? "" : job.getString("JM_NAME")) + "，" + STATES[r.getInt("STATE")];
                JSONObject m = message(r.getInt("URE_ID"), r.getInt("UR_IDN"), 0, r.getLong("CRE_TIME"), r.get("JM_ID"));
                if (r.getString("UR_IDN").equals(me)) {
                    JSONObject by = b.find("users", "UR_ID", r.get("UR_ID"));
                    list.add(m.put("IDN_DESC", by.getString("UI_NAME") + "推荐您" + what)
                            .put("UI_NAME", by.getString("UI_NAME")).put("UI_PHOTO", by.getString("UI_PHOTO")));
                } else if (r.getString("UR_ID").equals(me)) {
                    list.add(m.put("IDS_DESC", "您推荐" + r.getString("NAME") + what)
                            .put("UI_NAME", r.getString("NAME")).put("UI_PHOTO", r.optString("PHOTO")));
                }
            }
            list.sort((x, y) -> Long.compare(y.optJSONObject("UME_CRE_TIME").optLong("time"),
                    x.optJSONObject("UME_CRE_TIME").optLong("time")));
            int start = Integer.parseInt(p.get("starts"));
            int end = Math.min(list.size(), start + Integer.parseInt(p.get("rowCounts")));
            return Backend.ok("").put("msgxitong", new JSONArray(list.subList(Math.min(start, end), end)));
        });
        b.route("/usermsg/findKuserReferralsSuccessNumByid.do", p -> {
            int done = 0, going = 0;
            Set<String> jobs = new HashSet<>();
            JSONArray referrals = b.table("referrals");
            for (int i = 0; i < referrals.length(); i++) {
                JSONObject r = referrals.getJSONObject(i);
                if (r.getString("UR_ID").equals(p.get("id"))) {
                    jobs.add(r.getString("JM_ID"));
                    done += r.getInt("STATE") >= 4 ? 1 : 0;
                    going += r.getInt("STATE") <= 2 ? 1 : 0;
                }
            }
            return Backend.ok("").put("msgkeyi", Math.max(0, b.table("jobs").length() - jobs.size()))
                    .put("msgchenggong", done).put("msgzhengzai", going);
        });
        b.route("/usermsg/findpaihangbang.do", p -> {
            List<JSONObject> board = new ArrayList<>();
            JSONArray users = b.table("users");
            JSONArray referrals = b.table("referrals");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                int made = 0;
                for (int j = 0; j < referrals.length(); j++) {
                    made += referrals.getJSONObject(j).getString("UR_ID").equals(u.getString("UR_ID")) ? 1 : 0;
                }
                int[] money = CommissionApi.money(b, u.getString("UR_ID"));
                String phone = u.getString("UR_PHONE");
                board.add(new JSONObject().put("P_NAME", u.getString("UI_NAME"))
                        .put("P_TEL", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4))
                        .put("P_TUIJIAN", made).put("P_MONEY", money[2] + money[4] + money[5] + money[6] + money[7])
                        .put("P_DIANZAN", 0).put("P_PHOTO", u.getString("UI_PHOTO")));
            }
            // The first half is 本周推荐排行 (by referrals made), the second 累计佣金排行 (by commission).
            JSONArray paihangbang = new JSONArray();
            for (String key : new String[] {"P_TUIJIAN", "P_MONEY"}) {
                board.sort((x, y) -> y.optInt(key) - x.optInt(key));
                board.subList(0, Math.min(RANKED, board.size())).forEach(paihangbang::put);
            }
            return new JSONObject(b.db.getJSONObject("ranking").toString()).put("code", 1).put("paihangbang", paihangbang);
        });
    }

    /** A message row; its UME_IDS is the referral that it tells of (0 for a system message). */
    static JSONObject message(int referral, int to, int state, long time, Object jobId) throws JSONException {
        return new JSONObject().put("UME_IDS", referral).put("UME_IDN", to).put("STATE", state)
                .put("UME_CRE_TIME", Backend.date(time)).put("JM_ID", jobId);
    }
}
