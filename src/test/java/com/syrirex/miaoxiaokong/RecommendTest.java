/*
 * Exercises MainActivity's third tab under Robolectric; its inner MyViewPager holds a contacts
 * page at position 0 and a commission page at 1. Before each test, grant gives the camera,
 * phone-state and storage permissions, registers a media provider and empties the referrals table.
 * openTab logs in user 1 and fills main and page, and the list, click and row helpers look ids up
 * only under page. Tests seed referrals, act through taps, pulls and dialogs, and then check
 * rendered text, stored preferences and the backend rows the app changed. answer delivers what a
 * camera or crop screen returns.
 */
package com.syrirex.miaoxiaokong;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrirex.miaoxiaokong.activity.MainActivity;
import com.syrirex.miaoxiaokong.activity.MyContactsActivity;
import com.syrirex.miaoxiaokong.mondel.MyContactsMondel;
import com.syrirex.miaoxiaokong.preferences.ConstantsPreference;
import com.syrirex.miaozhundemo.view.MyViewPager;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RecommendTest extends AppTest {
    /**
     * Set by openTab and used by answer and the receiveResult calls; it stays null in tests that
     * never call openTab.
     */
    private MainActivity main;
    /**
     * The parent of the inner pager. list, click and row search only under it, because ids such as
     * message_recommend also occur on other tabs.
     */
    private View page;

    @Before
    public void grant() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers phone.Phone.Media under the MediaStore authority, so media content URIs
        // resolved during a test reach a provider; the gallery pick below returns one of these
        // URIs.
        Robolectric.setupContentProvider(phone.Phone.Media.class, MediaStore.AUTHORITY);
        // Each test starts with no referrals, so the commission lists hold only what referral
        // inserts.
        backend.db.put("referrals", new JSONArray());
    }

    /** Logs in as user 1 and opens the third tab on the inner page given (0 contacts, 1 commission). */
    private MyViewPager openTab(int inner) throws Exception {
        login("13800000001");
        main = open(MainActivity.class, null);
        // Main pager position 2 is the third tab, and settle follows each page change before any
        // lookup.
        main.viewpager.setCurrentItem(2);
        settle();
        MyViewPager pager = (MyViewPager) main.findViewById(R.id.recommend_viewpager);
        page = (View) pager.getParent();
        pager.setCurrentItem(inner);
        settle();
        return pager;
    }

    private JSONObject referral(int from, int to, String name, int state) throws Exception {
        // The phone is built from the two ids: from 1 to 2 gives 1000 + 100 + 2 = 1102, so
        // 13900001102, and pairs differ while to stays under 100. All rows share one CRE_TIME and
        // job 1. The inserted object is returned so tests can read URE_ID and see STATE change
        // after the app acts.
        return backend.insert("referrals", "URE_ID", new JSONObject().put("UR_ID", from).put("UR_IDN", to)
                .put("JM_ID", 1).put("NAME", name).put("PHONE", "1390000" + (1000 + from * 100 + to))
                .put("STATE", state).put("CRE_TIME", 1462000000000L).put("PHOTO", ""));
    }

    private ListView list(int id) {
        // Throws a NullPointerException if openTab has not run.
        return (ListView) page.findViewById(id);
    }

    /** Taps a view of the third tab (some ids are used on other tabs too). */
    private void click(int id) throws InterruptedException {
        // Throws a NullPointerException when the id is not under the tab.
        page.findViewById(id).performClick();
        settle();
    }

    private String row(int id, int i, int field) {
        // Reads a laid-out child, so i must be a visible row.
        return text(list(id).getChildAt(i), field);
    }


    private View dialog() {
        // Returns the newest dialog Robolectric has seen, so call it after the tap that opens one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the camera, gallery or crop does: the picture is written where the app asked, then the answer. */
    private void answer(Intent intent, Intent data) throws Exception {
        // The intent must carry EXTRA_OUTPUT as a file URI with a writable path. The copy replaces
        // any earlier file, so the same output can be answered twice.
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File("stubs/backend/placeholder.png").toPath(), new File(out.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The result is always RESULT_OK with the given data; the camera case passes null.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, data);
        settle();
    }

    @Test
    public void tabsAndSwipeSwitchContactsAndCommission() throws Exception {
        MyViewPager pager = openTab(0);
        // The radio buttons set the pager page. Swiping back to 0 and tapping again shows they
        // still act after the pager has moved without them.
        page.findViewById(R.id.home_message_radiobutton).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, true);
        settle();
        page.findViewById(R.id.home_message_radiobutton).performClick();
        assertEquals(1, pager.getCurrentItem());
        page.findViewById(R.id.home_helpwanted_radiobutton).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    private List<String> names(int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(id).getCount(); i++) {
            // Reads every adapter item as a MyContactsMondel, not only the laid-out rows.
            names.add(((MyContactsMondel) list(id).getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private String picked(String key) {
        // The chosen contact is stored under the keys id, name, phone and qiwang, read back here.
        return ConstantsPreference.getConstants(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void contactsFromServerRefreshAndPickOne() throws Exception {
        openTab(0);
        List<String> first = names(R.id.contacts_recommendation_listview);
        // The first batch of recommended contacts, in the order the server sent.
        assertEquals(Arrays.asList("李娜", "王强", "赵敏", "孙丽", "周杰"), first);
        // a contact without a photo in a row that showed one shows the default avatar
        assertEquals(R.drawable.touxiang, reusedImage(list(R.id.contacts_recommendation_listview), 0, 3, R.id.constacts_imageview));
        // On this page message_recommend fetches the next batch: five other contacts, without the
        // first batch's top entry.
        click(R.id.message_recommend);
        List<String> other = names(R.id.contacts_recommendation_listview);
        assertEquals(5, other.size());
        assertFalse(other.contains("李娜"));
        // The experience list holds coworkers, worded with the shared company; the mycontacts list
        // holds user 1's FRIENDS.
        assertEquals(Arrays.asList("李娜"), names(R.id.contacts_experience_listview));
        assertEquals("可能在 星辰网络 共同工作过", row(R.id.contacts_experience_listview, 0, R.id.item_contacts_work));
        assertEquals(Arrays.asList("李娜", "王强"), names(R.id.contacts_mycontacts_listview));

        // Making user 4 a friend with no photo and then pulling down grows the friends list to
        // three.
        backend.find("myperson", "UR_ID", 1).getJSONArray("FRIENDS").put(4);
        backend.find("users", "UR_ID", 4).put("UI_PHOTO", "");
        pull(page.findViewById(R.id.constacts_scrollview), false);
        assertEquals(Arrays.asList("李娜", "王强", "赵敏"), names(R.id.contacts_mycontacts_listview));
        assertEquals(R.drawable.touxiang, reusedImage(list(R.id.contacts_mycontacts_listview), 0, 2, R.id.constacts_imageviewmy));
        // a refresh that fails ends the pull
        PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) page.findViewById(R.id.constacts_scrollview);
        // With the backend stopped the refresh fails, and the pull must still leave the refreshing
        // state that setRefreshing(false) entered first.
        backend.stop();
        scroll.setRefreshing(false);
        pull(scroll, false);
        assertFalse(scroll.isRefreshing());
        // A new backend replaces the stopped one for the rest of the test.
        backend = Backend.start();
        // Recommending a friend stores user 3's id, name, phone and expected work, and moves the
        // main pager to its first tab.
        list(R.id.contacts_mycontacts_listview).getChildAt(1).findViewById(R.id.item_contacts_recommend).performClick();
        settle();
        assertEquals(0, main.viewpager.getCurrentItem());
        assertEquals("3|王强|13800000003|市场/销售", picked("id") + "|" + picked("name") + "|" + picked("phone") + "|" + picked("qiwang"));

        main.viewpager.setCurrentItem(2);
        settle();
        // Coming back to the third tab clears the stored id.
        assertEquals("", picked("id"));
        click(R.id.contacts_mycontacts);
        Activity book = next();
        assertTrue(book instanceof MyContactsActivity);
        ListView people = (ListView) book.findViewById(R.id.contacts_experience_listview);
        assertEquals("李娜", text(people.getChildAt(0), R.id.item_contacts_name));
        people.getChildAt(0).findViewById(R.id.item_contacts_recommend).performClick();
        // Choosing a contact in MyContactsActivity finishes it with result code 1 and stores user
        // 2.
        assertEquals(1, shadowOf(book).getResultCode());
        assertTrue(book.isFinishing());
        assertEquals("2|李娜", picked("id") + "|" + picked("name"));
        // Delivering result code 1 to the main screen also moves it to its first tab.
        shadowOf(main).receiveResult(book.getIntent(), 1, null);
        settle();
        assertEquals(0, main.viewpager.getCurrentItem());
    }

    @Test
    public void contactsWithoutCoworkersOrFriendsHideTheirSections() throws Exception {
        // A UW_COMPANY of 无 and an empty FRIENDS leave nothing to show. Both sections are hidden,
        // and a pull down still ends.
        backend.find("myperson", "UR_ID", 1).put("UW_COMPANY", "无").put("FRIENDS", new JSONArray());
        openTab(0);
        assertEquals(View.GONE, page.findViewById(R.id.gongtongjingli_jingli).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.woderenmai_relat).getVisibility());
        PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) page.findViewById(R.id.constacts_scrollview);
        scroll.setRefreshing(false);
        pull(scroll, false);
        assertFalse(scroll.isRefreshing());
    }

    @Test
    public void commissionAnswersAfterTheScreenIsGoneAreDropped() throws Exception {
        login("13800000001");
        // Builds its own activity rather than calling openTab, so it can destroy the screen right
        // after tapping tuijianwo. The test has no assertion and passes when the answers arriving
        // during settle raise nothing.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().viewpager.setCurrentItem(2);
        settle();
        MyViewPager pager = (MyViewPager) screen.get().findViewById(R.id.recommend_viewpager);
        pager.setCurrentItem(1);
        settle();
        ((View) pager.getParent()).findViewById(R.id.commission_tuijianwo).performClick();
        screen.pause().stop().destroy();
        settle();
    }

    @Test
    public void commissionSummaryListsPagingAndFilter() throws Exception {
        // User 1 makes sixteen referrals, fifteen in state 1 and one in state 6, and receives two,
        // in states 4 and 2. The three amounts asserted next are figures the page derives from
        // these states.
        for (int i = 0; i < 15; i++) {
            referral(1, 0, "朋友" + i, 1);
        }
        referral(1, 2, "李娜", 6);
        referral(3, 1, "", 4);
        referral(2, 1, "", 2);
        openTab(1);
        assertEquals("500", text(page, R.id.comm_kejiesuan));
        assertEquals("1000", text(page, R.id.comm_jiesuanzhong));
        assertEquals("0", text(page, R.id.comm_yijiesuan));
        // All rows share one CRE_TIME, yet the last inserted row is listed first. 朋友0, inserted
        // first, arrives only with the second page, so at 15 a page the count goes from 15 to 16.
        assertEquals(15, list(R.id.head_commission_listview).getCount());
        assertEquals("李娜", row(R.id.head_commission_listview, 0, R.id.item_comm_name));
        assertEquals("星辰网络 销售顾问", row(R.id.head_commission_listview, 0, R.id.item_comm_entname) + " "
                + row(R.id.head_commission_listview, 0, R.id.item_comm_positionname));
        pull(page.findViewById(R.id.commission_scrollview), true);
        assertEquals(16, list(R.id.head_commission_listview).getCount());
        assertEquals("朋友0", row(R.id.head_commission_listview, 15, R.id.item_comm_name));

        click(R.id.commission_select);
        ListView filter = (ListView) dialog().findViewById(R.id.dialog_listview);
        // Item 4 of the state dialog is 客服认证, and it leaves one row, labelled 认证通过.
        filter.performItemClick(null, 4, 4);
        settle();
        assertEquals("客服认证", text(page, R.id.commission_select));
        assertEquals(1, list(R.id.head_commission_listview).getCount());
        assertEquals("当前状态: 认证通过", row(R.id.head_commission_listview, 0, R.id.item_comm_state));

        // The filter carries over to the tuijianwo list, which then has no rows; item 0 of the
        // dialog shows both referrals made to user 1.
        click(R.id.commission_tuijianwo);
        assertEquals(0, list(R.id.head_commission_listview).getCount());
        click(R.id.commission_select);
        ((ListView) dialog().findViewById(R.id.dialog_listview)).performItemClick(null, 0, 0);
        settle();
        assertEquals(2, list(R.id.head_commission_listview).getCount());
        assertEquals("李娜", row(R.id.head_commission_listview, 0, R.id.item_comm_name));
        assertEquals("当前状态: 接收推荐", row(R.id.head_commission_listview, 0, R.id.item_comm_state));
        // NAME is empty on both referrals made to user 1, so the names and phone shown come from
        // the referring users 2 and 3. The later insert is listed first.
        assertEquals("王强", row(R.id.head_commission_listview, 1, R.id.item_comm_name));
        assertEquals("13800000003", row(R.id.head_commission_listview, 1, R.id.item_comm_mobile));
    }

    @Test
    public void rowOpensJobUploadsProofAndCallsService() throws Exception {
        // Of the referrals made to user 1, hired is listed first and open second. The third is the
        // only referral user 1 makes.
        JSONObject open = referral(2, 1, "", 1);
        JSONObject hired = referral(3, 1, "", 4);
        referral(1, 4, "赵敏", 1);
        openTab(1);
        click(R.id.commission_tuijianwo);
        ListView rows = list(R.id.head_commission_listview);

        // A state-1 row opens the job, passing the referral's JM_ID and URE_ID in a bundle.
        rows.getChildAt(1).findViewById(R.id.item_comm_state).performClick();
        Intent job = started();
        assertEquals(".activity.PositionEntDetailsActivity", job.getComponent().getShortClassName());
        assertEquals("1", job.getBundleExtra("bundle").getString("id"));
        assertEquals(open.getString("URE_ID"), job.getBundleExtra("bundle").getString("ureid"));

        // A state-4 row offers a camera or gallery choice for proof. The upload sets STATE to 5
        // and stores a picture name in PHOTO.
        rows.getChildAt(0).findViewById(R.id.item_comm_state).performClick();
        dialog().findViewById(R.id.chos_camera).performClick();
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        answer(camera, null);
        assertEquals("上传成功", toast());
        assertEquals(5, hired.getInt("STATE"));
        assertTrue(hired.getString("PHOTO").startsWith("shangchuanrenzheng"));

        // Resets the referral so the gallery path can be checked on the same row.
        hired.put("STATE", 4).put("PHOTO", "");
        rows.getChildAt(0).findViewById(R.id.item_comm_state).performClick();
        dialog().findViewById(R.id.pic_lib).performClick();
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked picture goes to the crop screen, whose answer completes the upload.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        answer(crop, new Intent());
        assertEquals(5, hired.getInt("STATE"));

        rows.getChildAt(0).findViewById(R.id.commission_kefu).performClick();
        assertEquals(".activity.ResumesMyinfoActivity", started().getComponent().getShortClassName());
        // back from 客服 the open tab reloads
        click(R.id.commission_tuijianta);
        rows.getChildAt(0).findViewById(R.id.commission_kefu).performClick();
        shadowOf(main).receiveResult(started(), Activity.RESULT_OK, null);
        settle();
        // After the reload the tuijianta list holds only the referral user 1 made.
        assertEquals("赵敏", row(R.id.head_commission_listview, 0, R.id.item_comm_name));
    }

    @Test
    public void withdrawToBoundWeixinOrBindFirst() throws Exception {
        // early is inserted later, so it is row 0. State 6 offers withdrawal, and 7 is a
        // withdrawal already asked for.
        JSONObject done = referral(1, 2, "李娜", 6);
        JSONObject early = referral(1, 3, "王强", 7);
        openTab(1);
        // a row that offered withdrawal, reused for one already withdrawn, offers nothing
        ListView rows = list(R.id.head_commission_listview);
        // Builds row 1's view and then rebinds it to position 0, as a list does when it reuses
        // rows while scrolling.
        View reused = rows.getAdapter().getView(0, rows.getAdapter().getView(1, null, rows), rows);
        int dialogs = ShadowDialog.getShownDialogs().size();
        reused.findViewById(R.id.item_comm_state).performClick();
        settle();
        // Tapping the already-withdrawn row adds no dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        list(R.id.head_commission_listview).getChildAt(1).findViewById(R.id.item_comm_state).performClick();
        settle();
        // The dialog is prefilled with user 1's bound UI_WEIXIN value.
        assertEquals("zhangwei88", text(dialog(), R.id.dialog_weixin_ed));
        dialog().findViewById(R.id.tixian).performClick();
        settle();
        assertEquals("提现申请已提交", toast());
        // Withdrawal moves STATE from 6 to 7, which the row shows as 申请提现.
        assertEquals(7, done.getInt("STATE"));
        assertEquals("当前状态: 申请提现", row(R.id.head_commission_listview, 1, R.id.item_comm_state));

        // Clears the binding and makes early withdrawable again; the pull down reloads both rows.
        backend.find("users", "UR_ID", 1).put("UI_WEIXIN", "");
        early.put("STATE", 6);
        pull(page.findViewById(R.id.commission_scrollview), false);
        list(R.id.head_commission_listview).getChildAt(0).findViewById(R.id.item_comm_state).performClick();
        settle();
        assertEquals("请绑定微信号", ((EditText) dialog().findViewById(R.id.dialog_weixin_ed)).getHint().toString());
        assertEquals("提交", text(dialog(), R.id.tixian));
        // An empty field is refused with a toast and the state stays 6. Typing a value then binds
        // it to the user and submits the withdrawal in one tap.
        dialog().findViewById(R.id.tixian).performClick();
        settle();
        assertEquals("请绑定微信号", toast());
        assertEquals(6, early.getInt("STATE"));
        ((EditText) dialog().findViewById(R.id.dialog_weixin_ed)).setText("zw_new");
        dialog().findViewById(R.id.tixian).performClick();
        settle();
        assertEquals("zw_new", backend.find("users", "UR_ID", 1).getString("UI_WEIXIN"));
        assertEquals(7, early.getInt("STATE"));
    }
}
