package com.syrirex.miaoxiaokong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.syrirex.miaoxiaokong.activity.CompletionMyinfoActivity;
import com.syrirex.miaoxiaokong.activity.LoginActivity;
import com.syrirex.miaoxiaokong.activity.MainActivity;
import com.syrirex.miaoxiaokong.activity.RegisterActivity;
import com.syrirex.miaoxiaokong.activity.SplashActivity;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** The class of the screen the app started last (null if none), without opening it. */
    private String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    private String pref(String key) {
        return LoginPreference.getLoginUserInfo(RuntimeEnvironment.getApplication(), key);
    }

    private boolean updateOffered() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && "有新版本，是否要更新!".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return true;
            }
        }
        return false;
    }

    private void back(Activity a) throws InterruptedException {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void launchShowsGuideFirstThenSplash() throws Exception {
        Activity a = open(SplashActivity.class, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lsrl_welcome_panel).getVisibility());
        ViewPager pager = (ViewPager) a.findViewById(R.id.lsvp_welcome_use);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        settle();
        assertEquals(R.drawable.write, shadowOf(a.findViewById(R.id.lsiv_welcome_logo3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.huise, shadowOf(a.findViewById(R.id.lsiv_welcome_logo1).getBackground()).getCreatedFromResId());
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (shadowOf(page.getDrawable()).getCreatedFromResId() == R.drawable.yindao3) {
                page.performClick();
            }
        }
        settle();
        assertEquals(".activity.LoginActivity", started());

        login("13800000001");
        a = open(SplashActivity.class, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lsrl_welcome_image).getVisibility());
        wait(1400);
        assertNull(started());
        wait(200);
        assertEquals(".activity.MainActivity", started());
    }

    @Test
    public void registerThenCompleteProfile() throws Exception {
        Activity a = open(RegisterActivity.class, null);
        type(a, R.id.register_mobile, "1390000999");
        tap(a, R.id.register_check);
        assertEquals("请输入正确的手机号码！", toast());
        type(a, R.id.register_mobile, "13900009999");
        a.findViewById(R.id.register_check).performClick();
        // a bad number submitted before the code's answer: that answer is still a code's
        type(a, R.id.register_mobile, "1390000999");
        tap(a, R.id.register_submit);
        assertEquals("60秒", text(a.getWindow().getDecorView(), R.id.register_check));
        assertNull(started());
        type(a, R.id.register_mobile, "13900009999");
        type(a, R.id.register_checkd_edit, "0000");
        tap(a, R.id.register_submit);
        assertEquals("验证码错误", toast());
        type(a, R.id.register_checkd_edit, backend.codes.get("13900009999"));
        tap(a, R.id.register_submit);

        a = next();
        assertTrue(a instanceof CompletionMyinfoActivity);
        type(a, R.id.set_myname, "赵六");
        type(a, R.id.set_mypassword, "abc");
        tap(a, R.id.register_submit);
        assertEquals("密码长度6~12位", toast());
        type(a, R.id.set_mypassword, "abc123");
        type(a, R.id.set_myemail, "zhaoliu@");
        tap(a, R.id.register_submit);
        assertEquals("请输入正确的邮箱格式", toast());
        type(a, R.id.set_myemail, "zhaoliu@mail.example");
        type(a, R.id.set_myweixin, "zl2016");
        tap(a, R.id.register_submit);
        assertEquals(".activity.MainActivity", started());
        assertEquals("13900009999", pref(LoginPreference.USER_MOBILE));
        assertEquals("zl2016", pref(LoginPreference.USER_WEIXIN));
        JSONObject user = backend.find("users", "UR_PHONE", "13900009999");
        assertEquals("abc123", user.getString("pass"));
        assertEquals("zl2016", user.getString("UI_WEIXIN"));
    }

    @Test
    public void loginWithPasswordOrCode() throws Exception {
        Activity a = open(LoginActivity.class, null);
        type(a, R.id.login_mobile, "13800000001");
        type(a, R.id.login_pwd, "654321");
        tap(a, R.id.login_submit);
        assertEquals("账号或密码错误", toast());
        type(a, R.id.login_pwd, "123456");
        tap(a, R.id.login_submit);
        assertEquals(".activity.MainActivity", started());
        assertNull(started());
        assertEquals("张伟", pref(LoginPreference.USERNAME));
        assertTrue(a.isFinishing());

        backend.insert("users", "UR_ID", new JSONObject().put("UR_PHONE", "13900000007").put("UI_NAME", "")
                .put("pass", "").put("UI_EMAIL", "").put("UI_WEIXIN", "").put("UI_PHOTO", ""));
        a = open(LoginActivity.class, null);
        tap(a, R.id.login_password_button);
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_check_layout).getVisibility());
        type(a, R.id.login_mobile, "13900000007");
        tap(a, R.id.login_check);
        type(a, R.id.login_check_ed, backend.codes.get("13900000007"));
        tap(a, R.id.login_submit);
        Activity c = next();
        assertTrue(c instanceof CompletionMyinfoActivity);
        assertEquals("13900000007", c.getIntent().getBundleExtra("bundle").getString("tel"));
    }

    @Test
    public void loginFailuresCloseTheSpinnerAndSaySo() throws Exception {
        String noNetwork = RuntimeEnvironment.getApplication().getString(R.string.home_not_network);
        Activity a = open(LoginActivity.class, null);
        type(a, R.id.login_mobile, "13800000001");
        type(a, R.id.login_pwd, "123456");
        backend.route("/user/findKuserinfobyurid.do", p -> {
            throw new JSONException("down");
        });
        tap(a, R.id.login_submit);
        assertEquals(noNetwork, toast());
        assertFalse(a.isFinishing());
        ShadowToast.reset();
        Bundle tel = new Bundle();
        tel.putString("tel", "13800000002");
        Activity c = open(CompletionMyinfoActivity.class, tel);
        type(c, R.id.set_myname, "李娜");
        type(c, R.id.set_mypassword, "abc123");
        tap(c, R.id.register_submit);
        assertEquals(noNetwork, toast());
        backend.stop();
        tap(a, R.id.login_submit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mainTabsUpdateAndBack() throws Exception {
        login("13800000001");
        MainActivity a = open(MainActivity.class, null);
        assertFalse(updateOffered());
        tap(a, R.id.home_set_radiobutton);
        assertEquals(3, a.viewpager.getCurrentItem());
        a.viewpager.setCurrentItem(0);
        settle();
        assertTrue(((RadioButton) a.main_radiogroup.findViewById(R.id.home_helpwanted_radiobutton)).isChecked());

        wait(2000);
        back(a);
        assertEquals("再按一次退出程序", toast());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());

        backend.db.put("version", "2.0");
        open(MainActivity.class, null);
        assertTrue(updateOffered());
        // the download fails: its progress closes and the failure is told
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.stop();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && !"下载新版本失败".equals(toast()); i++) {
            wait(100);
        }
        assertEquals("下载新版本失败", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
