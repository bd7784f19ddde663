/*
 * Robolectric tests for the fourth tab of MainActivity, which shows the logged-in user's profile
 * and opens a screen for each account change. Each test logs in a seed user and opens that tab
 * through tab(). It then opens an edit screen with row(), drives it with the AppTest helpers and
 * passes its result back with result(). Checks are made on the tab's views, on LoginPreference and
 * on the backend's users table. The request field links the two halves: row() sets it and result()
 * must reuse it.
 */
package com.syrirex.miaoxiaokong;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.syrirex.miaoxiaokong.activity.CommonproblemActivity;
import com.syrirex.miaoxiaokong.activity.LoginActivity;
import com.syrirex.miaoxiaokong.activity.MainActivity;
import com.syrirex.miaoxiaokong.activity.MyResumesActivity;
import com.syrirex.miaoxiaokong.activity.ResumesMyinfoActivity;
import com.syrirex.miaoxiaokong.activity.SplashActivity;
import com.syrirex.miaoxiaokong.activity.UpdateEmailActivity;
import com.syrirex.miaoxiaokong.activity.UpdateMobileActivity;
import com.syrirex.miaoxiaokong.activity.UpdatePwdActivity;
import com.syrirex.miaoxiaokong.activity.UpdateUserNameActivity;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab and the account changes it opens. */
public class SettingsTest extends AppTest {
    /**
     * Set by tab(), or directly in the recreation test; row(), result() and shown() all act on
     * this instance.
     */
    private MainActivity main;
    /**
     * The intent that started the screen now open; receiveResult needs it to pair the child's
     * result with the request that MainActivity sent.
     */
    private Intent request;

    /** The fourth tab of MainActivity, logged in as the seed user with this number. */
    private void tab(String tel) throws Exception {
        login(tel);
        main = open(MainActivity.class, null);
        // Pages are counted from zero, so index 3 is the fourth tab; settle() runs after the
        // switch and before any view is read.
        main.viewpager.setCurrentItem(3);
        settle();
    }

    /** Taps a row of the tab and opens the screen it starts. */
    private Activity row(int id) throws Exception {
        tap(main, id);
        // peek reads the started intent without removing it from Robolectric's queue; next() is
        // called after it.
        request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next();
    }

    /** Hands the closed screen's result back to MainActivity, as the system does. */
    private void result(Activity child) throws Exception {
        // Only a screen that has called finish() has a final result to hand back.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data intent to MainActivity as a reply to the saved
        // request.
        shadowOf(main).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private String shown(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    private String pref(String key) {
        return LoginPreference.getLoginUserInfo(RuntimeEnvironment.getApplication(), key);
    }

    /** The screen the app started last (its class), taken off the queue. */
    private Class<?> started() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // screen started, in order.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null means nothing was started since the last call.
        return i == null ? null : Class.forName(i.getComponent().getClassName());
    }

    @Test
    public void tabShowsTheUserAndOpensEachScreen() throws Exception {
        tab("13800000001");
        assertEquals("张伟", shown(R.id.sethead_name));
        assertEquals("张伟", shown(R.id.set_nickName));
        assertEquals("13800000001", shown(R.id.set_mobile));
        assertEquals("zhangwei@mail.example", shown(R.id.set_email));
        assertEquals("zhangwei88", shown(R.id.set_weixin));
        ImageView avatar = main.findViewById(R.id.set_userinfoimage);
        assertEquals(R.drawable.touxiang, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        int[] rows = {R.id.setusername_view, R.id.setuserweixin_view, R.id.setuserpwd_view, R.id.setusermobile_view,
                R.id.setuseremail_view, R.id.setuserjianli_view, R.id.setuserwenti_view, R.id.setuserkefu_view};
        Class<?>[] screens = {UpdateUserNameActivity.class, UpdateUserNameActivity.class, UpdatePwdActivity.class,
                UpdateMobileActivity.class, UpdateEmailActivity.class, MyResumesActivity.class,
                CommonproblemActivity.class, ResumesMyinfoActivity.class};
        // Each tap queues exactly one intent and started() takes it off, so entry i is compared
        // only with rows[i]; both the name row and the weixin row open UpdateUserNameActivity.
        for (int i = 0; i < rows.length; i++) {
            tap(main, rows[i]);
            assertEquals(screens[i], started());
        }
    }

    @Test
    public void changeNameAndWeixin() throws Exception {
        tab("13800000001");
        Activity edit = row(R.id.setusername_view);
        assertEquals("张伟", text(edit.getWindow().getDecorView(), R.id.updateusername_txt));
        // A single character is refused with a format toast and the screen stays open; the
        // three-character name on the next try is accepted.
        type(edit, R.id.updateusername_txt, "张");
        tap(edit, R.id.updateusername_submit);
        assertEquals("请输入正确的格式", toast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.updateusername_txt, "张伟伟");
        tap(edit, R.id.updateusername_submit);
        result(edit);
        assertEquals("张伟伟", shown(R.id.sethead_name));
        assertEquals("张伟伟", shown(R.id.set_nickName));
        assertEquals("张伟伟", pref(LoginPreference.USERNAME));
        // The seed user with number 13800000001 has UR_ID 1, so the new name is checked in the
        // header, the nickname row, the preferences and the stored record.
        assertEquals("张伟伟", backend.find("users", "UR_ID", 1).getString("UI_NAME"));

        edit = row(R.id.setuserweixin_view);
        // The weixin row reuses the name screen with its own title, and its input keeps the name
        // screen's ids.
        assertEquals("修改微信号", text(edit.getWindow().getDecorView(), R.id.layout_head_title));
        type(edit, R.id.updateusername_txt, "zw_2017");
        tap(edit, R.id.updateusername_submit);
        result(edit);
        assertEquals("zw_2017", shown(R.id.set_weixin));
        assertEquals("zw_2017", pref(LoginPreference.USER_WEIXIN));
        assertEquals("zw_2017", backend.find("users", "UR_ID", 1).getString("UI_WEIXIN"));
    }

    @Test
    public void changePasswordThenLogInWithIt() throws Exception {
        tab("13800000001");
        Activity edit = row(R.id.setuserpwd_view);
        // A five-character password fails the length rule before the two fields are compared.
        type(edit, R.id.updatepwd_pwd, "12345");
        type(edit, R.id.updatepwd_newpwd, "12345");
        tap(edit, R.id.updatepwd_submit);
        assertEquals("密码长度6~12位", toast());
        type(edit, R.id.updatepwd_pwd, "654321");
        type(edit, R.id.updatepwd_newpwd, "654320");
        tap(edit, R.id.updatepwd_submit);
        assertEquals("两次密码输入不一致，请重新输入", toast());
        // Neither refused attempt reached the backend, so the seed password 123456 is still
        // stored.
        assertEquals("123456", backend.find("users", "UR_ID", 1).getString("pass"));
        // The first field keeps 654321 from before, so only the second field is typed again to
        // make the two match.
        type(edit, R.id.updatepwd_newpwd, "654321");
        tap(edit, R.id.updatepwd_submit);
        assertTrue(edit.isFinishing());
        assertEquals("654321", backend.find("users", "UR_ID", 1).getString("pass"));
        // After the change the saved password is emptied, and the app next opens LoginActivity,
        // where the new password must work.
        assertEquals("", pref(LoginPreference.USER_PASSWORD));

        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.login_mobile, "13800000001");
        type(login, R.id.login_pwd, "654321");
        tap(login, R.id.login_submit);
        assertEquals(MainActivity.class, started());
    }

    @Test
    public void changeEmailAndMobileWithCodes() throws Exception {
        tab("13800000001");
        Activity edit = row(R.id.setuseremail_view);
        assertEquals("zhangwei@mail.example", text(edit.getWindow().getDecorView(), R.id.updateemail_email));
        // The new address goes into the field with id updatepwd_pwd, which this screen uses as its
        // input.
        type(edit, R.id.updatepwd_pwd, "zw@new.example");
        tap(edit, R.id.updateemail_check);
        // The email code goes to the user's current number, 13800000001; for the mobile change
        // below it goes to the new number.
        String code = backend.codes.get("13800000001");
        assertNotNull(code);
        // 0000 stands as the wrong code here; the email screen answers it with 验证码错误, while the
        // mobile screen answers with 修改失败.
        type(edit, R.id.updateemail_check_ed, "0000");
        tap(edit, R.id.updatepwd_submit);
        assertEquals("验证码错误", toast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.updateemail_check_ed, code);
        tap(edit, R.id.updatepwd_submit);
        result(edit);
        assertEquals("zw@new.example", shown(R.id.set_email));
        assertEquals("zw@new.example", pref(LoginPreference.USER_EMAIL));
        assertEquals("zw@new.example", backend.find("users", "UR_ID", 1).getString("UI_EMAIL"));

        edit = row(R.id.setusermobile_view);
        type(edit, R.id.updatepwd_pwd, "13900000009");
        tap(edit, R.id.updatemobile_check);
        code = backend.codes.get("13900000009");
        type(edit, R.id.updatemobile_check_ed, "0000");
        tap(edit, R.id.updatepwd_submit);
        assertEquals("修改失败", toast());
        type(edit, R.id.updatemobile_check_ed, code);
        tap(edit, R.id.updatepwd_submit);
        assertEquals("修改成功", toast());
        // A successful number change ends at LoginActivity rather than returning a result, so the
        // tab is checked by opening a new MainActivity.
        assertEquals(LoginActivity.class, started());
        assertEquals("13900000009", pref(LoginPreference.USER_MOBILE));
        assertEquals("13900000009", backend.find("users", "UR_ID", 1).getString("UR_PHONE"));
        main = open(MainActivity.class, null);
        assertEquals("13900000009", shown(R.id.set_mobile));
    }

    @Test
    public void withoutNetworkTheSpinnerClosesAndTheFailureIsTold() throws Exception {
        tab("13800000001");
        Activity pwd = row(R.id.setuserpwd_view);
        Activity email = row(R.id.setuseremail_view);
        Activity mobile = row(R.id.setusermobile_view);
        // With the backend stopped, each submit must both close its progress dialog and, for the
        // password screen, show the no-network string.
        backend.stop();
        type(pwd, R.id.updatepwd_pwd, "654321");
        type(pwd, R.id.updatepwd_newpwd, "654321");
        tap(pwd, R.id.updatepwd_submit);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.home_not_network), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(email, R.id.updatepwd_pwd, "zw@new.example");
        // Email and mobile are submitted without a code; only the closed dialog is checked for
        // them.
        tap(email, R.id.updatepwd_submit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(mobile, R.id.updatepwd_pwd, "13900000009");
        tap(mobile, R.id.updatepwd_submit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChangeIsShownAlsoAfterTheMainScreenWasRecreated() throws Exception {
        login("13800000001");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // recreate() replaces the activity, so the result from the edit screen goes to the new
        // instance, and its header must still update.
        main = c.recreate().get();
        main.viewpager.setCurrentItem(3);
        settle();
        Activity edit = row(R.id.setusername_view);
        type(edit, R.id.updateusername_txt, "张伟伟");
        tap(edit, R.id.updateusername_submit);
        result(edit);
        assertEquals("张伟伟", shown(R.id.sethead_name));
    }

    @Test
    public void commonProblemsListsQuestionsAndAnswers() throws Exception {
        tab("13800000001");
        Activity faq = row(R.id.setuserwenti_view);
        ListView list = faq.findViewById(R.id.commonproblem_listview);
        // The FAQ screen lists five entries; the first is built through the adapter to read its
        // title and answer.
        assertEquals(5, list.getAdapter().getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("怎样推荐好友？", text(first, R.id.commonp_title));
        assertTrue(text(first, R.id.commonp_content).contains("推荐他"));
    }

    @Test
    public void customerServiceSavesTheQrOnLongPress() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both permissions are granted up front, so the long press alone decides whether the file
        // appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // The second seed user is used for the customer-service screen.
        tab("13800000002");
        Activity kefu = row(R.id.setuserkefu_view);
        ImageView qr = kefu.findViewById(R.id.weixin_image);
        assertEquals(R.drawable.weixinkefu, shadowOf(qr.getDrawable()).getCreatedFromResId());
        File saved = new File(Environment.getExternalStorageDirectory(), "weixinkefu.png");
        assertFalse(saved.exists());
        qr.performLongClick();
        assertTrue(saved.exists());
    }

    @Test
    public void customerServiceSavesTheQrWhenOnlyThePhoneStateIsDenied() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tab("13800000002");
        Activity kefu = row(R.id.setuserkefu_view);
        // Opening the screen asks for write storage and phone state, in that order; the grant
        // results below follow the same order.
        ShadowActivity.PermissionsRequest asked = shadowOf(kefu).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Write storage is granted and phone state denied, and the QR image must still be saved on
        // a long press.
        kefu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        kefu.findViewById(R.id.weixin_image).performLongClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "weixinkefu.png").exists());
    }

    @Test
    public void logOutGoesToLoginAlsoAfterARestart() throws Exception {
        tab("13800000001");
        tap(main, R.id.set_logout);
        // Logging out closes MainActivity, opens LoginActivity and clears the logged-in flag.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, started());
        assertFalse(LoginPreference.isLogin(RuntimeEnvironment.getApplication()));
        // setFirstLogin is called before SplashActivity is opened, and the splash screen must then
        // lead to LoginActivity.
        LoginPreference.setFirstLogin(RuntimeEnvironment.getApplication());
        open(SplashActivity.class, null);
        wait(2000);
        assertEquals(LoginActivity.class, started());
    }
}
