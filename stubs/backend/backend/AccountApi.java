// Part of the stand-in for the app's remote server (see Backend.java): registration, log-in, the profile and the version check.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

/** Registration, log-in, the profile and the version check. Users are rows of "users". */
class AccountApi {
    static void register(Backend b) throws JSONException {
        b.route("/updateVerificationCodeByM.do", p -> {
            if (b.find("users", "UR_PHONE", p.get("tel")) != null) {
                return Backend.fail("该手机号已注册");
            }
            b.sendCode("SMS", p.get("tel"));
            return Backend.ok("验证码已发送");
        });
        b.route("/register/adduserinfo.do", p -> {
            if (b.find("users", "UR_PHONE", p.get("tel")) != null) {
                return Backend.fail("该手机号已注册");
            }
            if (!b.takeCode(p.get("tel"), p.get("yzm"))) {
                return Backend.fail("验证码错误");
            }
            b.insert("users", "UR_ID", new JSONObject().put("UR_PHONE", p.get("tel")).put("UI_NAME", "")
                    .put("pass", "").put("UI_EMAIL", "").put("UI_WEIXIN", "").put("UI_PHOTO", "")
                    .put("UI_SEX", 0).put("UI_AGE", "").put("UI_DEGREE", -1).put("UI_ELSE", ""));
            return Backend.ok("注册成功");
        });
        b.route("/register/saveuserinfo.do", p -> {
            JSONObject user = b.find("users", "UR_PHONE", p.get("tel"));
            if (user == null) {
                return Backend.fail("用户不存在").put("tel", "").put("user_id", "");
            }
            user.put("UI_NAME", p.get("nick")).put("pass", p.get("pwd")).put("UI_EMAIL", p.get("email"))
                    .put("UI_WEIXIN", p.get("weixin"));
            return Backend.ok("完善信息成功").put("tel", p.get("tel")).put("user_id", user.getString("UR_ID"));
        });
        b.route("/updateloginbycode.do", p -> {
            if (b.find("users", "UR_PHONE", p.get("tel")) == null) {
                return Backend.fail("该手机号未注册");
            }
            b.sendCode("SMS", p.get("tel"));
            return Backend.ok("验证码已发送");
        });
        b.route("/login/userlogin.do", p -> {
            JSONObject user = b.find("users", "UR_PHONE", p.get("tel"));
            if (user == null) {
                return Backend.fail("该手机号未注册");
            }
            if ("yanzheng".equals(p.get("type")) ? !b.takeCode(p.get("tel"), p.get("yzm"))
                    : user.getString("pass").isEmpty() || !user.getString("pass").equals(p.get("pass"))) {
                return Backend.fail("yanzheng".equals(p.get("type")) ? "验证码错误" : "账号或密码错误");
            }
            boolean complete = !user.getString("UI_NAME").isEmpty() && !user.getString("pass").isEmpty();
            return Backend.ok(complete ? "登陆成功" : "登陆成功,请完善信息").put("urid", user.getInt("UR_ID"));
        });
        b.route("/user/findKuserinfobyurid.do", p -> {
            JSONObject user = b.find("users", "UR_ID", p.get("urid"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            JSONObject msg1 = new JSONObject();
            for (String key : new String[]{"UI_NAME", "UI_EMAIL", "UI_WEIXIN", "UI_SEX", "UI_AGE", "UI_DEGREE", "UI_ELSE"}) {
                msg1.put(key, user.get(key));
            }
            msg1.put("UI_PHOTO", user.getString("UI_PHOTO").isEmpty() ? JSONObject.NULL : user.get("UI_PHOTO"));
            return Backend.ok("获取成功").put("msg1", msg1);
        });
        b.route("/usermsg/findBanBen.do", p -> Backend.ok("").put("msg",
                new org.json.JSONArray().put(new JSONObject().put("B_BANBEN", b.db.getString("version")))));
        b.route("/user/updateUserInfoNameById.do", p -> update(b, p.get("id"), "UI_NAME", p.get("uiname")));
        b.route("/user/updateUserinfoweixinById.do", p -> update(b, p.get("id"), "UI_WEIXIN", p.get("uiweiixn")));
        b.route("/user/updateKUserReginfopwdById.do", p -> update(b, p.get("id"), "pass", p.get("urpwd")));
        b.route("/updatesendEmailCode.do", p -> {
            b.sendCode("Mail", p.get("tel"));
            return Backend.ok("验证码已发送到邮箱");
        });
        b.route("/user/updateUserReginfoemailById.do", p -> {
            JSONObject user = b.find("users", "UR_ID", p.get("id"));
            if (user == null || !b.takeCode(user.getString("UR_PHONE"), p.get("uccode"))) {
                return Backend.fail("验证码错误");
            }
            return update(b, p.get("id"), "UI_EMAIL", p.get("uiemail"));
        });
        b.route("/updatesendCode.do", p -> {
            if (b.find("users", "UR_PHONE", p.get("tel")) != null) {
                return Backend.fail("该手机号已注册");
            }
            b.sendCode("SMS", p.get("tel"));
            return Backend.ok("验证码已发送");
        });
        b.route("/user/updateKUserReginfotelById.do", p -> {
            if (!b.takeCode(p.get("ucphone"), p.get("uccode"))) {
                return Backend.fail("验证码错误");
            }
            return update(b, p.get("id"), "UR_PHONE", p.get("ucphone"));
        });
    }

    private static JSONObject update(Backend b, String id, String field, String value) throws JSONException {
        JSONObject user = b.find("users", "UR_ID", id);
        if (user == null || value == null || value.isEmpty()) {
            return Backend.fail("修改失败");
        }
        user.put(field, value);
        return Backend.ok("修改成功");
    }
}
