/*
 * Robolectric tests that drive the jobs tab, search, job and company pages, referral forms and
 * referral handling. They run against the backend that AppTest starts for each test. Each test
 * logs in as a seed user, opens a screen, taps or pulls, and then checks adapters, view texts,
 * toasts and the rows written to backend tables. Started screens are built only when next() is
 * called, and results between screens are passed by hand through result(). Adapter rows are built
 * on demand with getView, so checks do not depend on which rows the list has laid out.
 */
package com.syrirex.miaoxiaokong;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.activity.EntDetailsActivity;
import com.syrirex.miaoxiaokong.activity.MainActivity;
import com.syrirex.miaoxiaokong.activity.PositionDetailsActivity;
import com.syrirex.miaoxiaokong.activity.PositionEntDetailsActivity;
import com.syrirex.miaoxiaokong.activity.SearchActivity;
import com.syrirex.miaoxiaokong.activity.SelectFriendsActivity;
import com.syrirex.miaoxiaokong.activity.VRActivity;
import com.syrirex.miaoxiaokong.fragment.OpportunityFragment;
import com.syrirex.miaoxiaokong.preferences.ConstantsPreference;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs tab, search, job and company pages, referrals and their answers. */
public class JobsTest extends AppTest {

    /**
     * Set by jobsTab so that tests can switch pages and deliver results to the same main screen.
     */
    private MainActivity main;

    /**
     * Logs in, opens the main screen on its first page and returns the jobs fragment's root view,
     * or null if no such fragment is attached.
     */
    private View jobsTab() throws Exception {
        login("13800000001");
        main = open(MainActivity.class, null);
        main.viewpager.setCurrentItem(0);
        // Waiting after the page switch lets the fragment's loads finish before any rows are read.
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OpportunityFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private ListView list(View root, int id) {
        return (ListView) root.findViewById(id);
    }

    /** The text of view id in row i of a list. */
    private String row(ListView list, int i, int id) {
        // A null convertView gives a freshly bound row for position i.
        return text(list.getAdapter().getView(i, null, list), id);
    }

    private void tapRow(ListView list, int i) throws Exception {
        // performItemClick fires the list's item listener with position and id both set to i, as a
        // tap on row i would.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle();
    }


    /**
     * The filter menus fill the same left list, so a menu row is tapped through that list after
     * its button opens it.
     */
    private void menu(View tab, int button, int row) throws Exception {
        tab.findViewById(button).performClick();
        tapRow(list(tab, R.id.position_left_listview), row);
    }

    /** The screen that sent a result gives it back to the one that started it. */
    private void result(Activity from, Activity to) throws Exception {
        // The result code and data set by from are handed to to's onActivityResult, which the test
        // environment does not do by itself.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    private Dialog dialog() {
        // The dialog shown most recently, such as a referral form or a picker opened over it.
        return ShadowDialog.getLatestDialog();
    }

    private void tap(Dialog d, int id) throws Exception {
        d.findViewById(id).performClick();
        settle();
    }

    /**
     * Arguments alternate between key and value, so their count must be even.
     */
    private Bundle bundle(String... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            b.putString(pairs[i], pairs[i + 1]);
        }
        return b;
    }

    private JSONObject lastReferral() throws Exception {
        // The row appended last to the referrals table, which is the referral a test has just
        // sent.
        JSONArray all = backend.table("referrals");
        return all.getJSONObject(all.length() - 1);
    }

    @Test
    public void jobsTabListsPagesFiltersAndSearchesJobs() throws Exception {
        // Clearing one company's logo sets up the placeholder check below.
        backend.find("companies", "CM_ID", 2).put("CM_LOGO", "");
        View tab = jobsTab();
        ListView jobs = list(tab, R.id.pull_refresh_list);
        assertEquals(15, jobs.getAdapter().getCount());
        assertEquals("销售顾问", row(jobs, 0, R.id.item_opp_positionName));
        assertEquals("北京", row(jobs, 0, R.id.item_opp_city));
        assertEquals("6K-8K", row(jobs, 0, R.id.item_opp_salary));
        // a job of a company without a logo, in a row that showed one, shows the placeholder
        int plain = 0;
        // Walks the rows until the company name matches.
        while (!row(jobs, plain, R.id.item_opp_companyName).equals("一点资讯")) {
            plain++;
        }
        // Binding that row into a view first bound to row 0 shows that the old logo is replaced by
        // R.drawable.qy and not left over from reuse.
        assertEquals(R.drawable.qy, reusedImage(jobs, 0, plain, R.id.item_opp_circularImage));
        // a pull-up that fails keeps the page; the next 15, then 高级 → 全部 from the first page again
        backend.stop();
        pull(tab.findViewById(R.id.pull_refresh_scroolview), true);
        // After the stopped backend makes one pull fail, a new backend serves the retry. The field
        // is reassigned so that AppTest's teardown stops the new backend.
        backend = Backend.start();
        pull(tab.findViewById(R.id.pull_refresh_scroolview), true);
        // 15 rows plus a second page of 5 gives 20, so the failed pull added nothing.
        assertEquals(20, jobs.getAdapter().getCount());
        menu(tab, R.id.opport_experience, 0);
        assertEquals(15, jobs.getAdapter().getCount());
        // 职位 → 市场/销售: 11 jobs, then the salary menu opened over it: row 3 is 6K-8K
        menu(tab, R.id.opport_position, 1);
        // The 市场/销售 filter replaces the list with its own first page.
        assertEquals(11, jobs.getAdapter().getCount());
        tab.findViewById(R.id.opport_position).performClick();
        tab.findViewById(R.id.opport_salary).performClick();
        assertEquals("6K-8K", row(list(tab, R.id.position_left_listview), 3, R.id.item_dialoglistview_text));
        tapRow(list(tab, R.id.position_left_listview), 3);
        // Filters combine: 5 of those jobs fall in the 6K-8K band, and the last row still shows
        // it.
        assertEquals(5, jobs.getAdapter().getCount());
        assertEquals("6K-8K", row(jobs, 4, R.id.item_opp_salary));
        // 高级 → 工资最高, the next page keeps the sort; 高级 → 品牌: none, the no-list view
        menu(tab, R.id.opport_experience, 1);
        // Sorting by highest salary puts the open-ended 15+ band first; the next page keeps that
        // order down to 0-4k at row 19.
        assertEquals("15+", row(jobs, 0, R.id.item_opp_salary));
        pull(tab.findViewById(R.id.pull_refresh_scroolview), true);
        assertEquals(20, jobs.getAdapter().getCount());
        assertEquals("0-4k", row(jobs, 19, R.id.item_opp_salary));
        menu(tab, R.id.opport_experience, 6);
        // Row 6 matches no job, so the adapter is empty and the no-list layout shows.
        assertEquals(0, jobs.getAdapter().getCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.opp_nolist_layout).getVisibility());
        // refresh; the search field keeps the rows whose name has the text; a row opens its job
        pull(tab.findViewById(R.id.pull_refresh_scroolview), false);
        // A pull-down refresh brings back 15 rows.
        assertEquals(15, jobs.getAdapter().getCount());
        ((SearchView) tab.findViewById(R.id.sv)).setQuery("经理", true);
        // Submitting the query keeps the loaded rows whose name contains the text, which leaves 4.
        assertEquals(4, jobs.getAdapter().getCount());
        tapRow(jobs, 1);
        Activity details = next();
        // The details screen receives the tapped row's job id through its intent.
        assertEquals("5", ((PositionEntDetailsActivity) details).id);
        assertEquals("运营经理", text(details.getWindow().getDecorView(), R.id.layout_head_title));
        pull(tab.findViewById(R.id.pull_refresh_scroolview), false);
        tapRow(jobs, 1);
        // After another refresh, row 1 is from the reloaded list and opens job 2.
        assertEquals("2", ((PositionEntDetailsActivity) next()).id);
    }

    @Test
    public void citiesThatFailToLoadLoadWhenTheTabShowsAgain() throws Exception {
        // Counts the requests to the cities route: the first throws, the second answers without a
        // msg list, and the third returns the cities table.
        int[] calls = {0};
        backend.route("/xml/ReadCitiesxml.do", p -> {
            if (++calls[0] == 1) {
                throw new JSONException("down");
            }
            return calls[0] == 2 ? Backend.ok("") : Backend.ok("").put("msg", backend.table("cities"));
        });
        View tab = jobsTab();
        // Each time the tab comes back into view, the cities load runs again; the job list has no
        // adapter until cities arrive.
        for (int i = 2; i <= 3; i++) {
            assertNull(list(tab, R.id.pull_refresh_list).getAdapter());
            main.viewpager.setCurrentItem(1);
            settle();
            main.viewpager.setCurrentItem(0);
            settle();
        }
        // The third load succeeds, and no further request follows.
        assertEquals(3, calls[0]);
        assertEquals(15, list(tab, R.id.pull_refresh_list).getAdapter().getCount());
    }

    @Test
    public void bannerPagesAndOpensItsPage() throws Exception {
        View tab = jobsTab();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.view_pager);
        // The banner layout has 3 children.
        assertEquals(3, ((ViewGroup) tab.findViewById(R.id.mainlayout)).getChildCount());
        // Clicking the first banner page opens a web screen loaded with that page's link.
        pager.getChildAt(0).performClick();
        Activity vr = next();
        assertTrue(vr instanceof VRActivity);
        assertEquals("http://blog.jobs-portal.example/?p=100",
                shadowOf((WebView) vr.findViewById(R.id.vr_webview)).getLastLoadedUrl());
    }

    @Test
    public void searchByTextAndTagComesBackToTheJobsTab() throws Exception {
        View tab = jobsTab();
        tab.findViewById(R.id.search).performClick();
        SearchActivity search = (SearchActivity) next();
        // A tag with no matching job shows a toast and leaves the search screen open.
        tap(search, R.id.eze);
        assertEquals("没有找到相关职位", toast());
        assertFalse(search.isFinishing());
        // one Enter (down and up) searches once
        type(search, R.id.search_edit, "恩卓尔");
        // Counting toasts checks that a down and up pair for Enter runs one search, not one per
        // key event.
        int toasts = ShadowToast.shownToastCount();
        search.findViewById(R.id.search_edit).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.findViewById(R.id.search_edit).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // A tag that matches returns its job name as the result.
        tap(search, R.id.yyjl);
        assertEquals("运营经理", shadowOf(search).getResultIntent().getStringExtra("name"));
        tab.findViewById(R.id.search).performClick();
        search = (SearchActivity) next();
        type(search, R.id.search_edit, "一点资讯");
        // Only ACTION_DOWN is sent here; a search that matches a company finishes the screen.
        search.findViewById(R.id.search_edit).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertTrue(search.isFinishing());
        result(search, main);
        ListView jobs = list(tab, R.id.pull_refresh_list);
        // The returned result filters the jobs tab to that company's 6 jobs.
        assertEquals(6, jobs.getAdapter().getCount());
        assertEquals("一点资讯", row(jobs, 0, R.id.item_opp_companyName));
    }

    @Test
    public void jobAndCompanyPagesLeadToTheReferral() throws Exception {
        login("13800000001");
        // The bundle carries the job id, the caller type and the name, in the same form the app
        // uses to open this page.
        Activity a = open(PositionEntDetailsActivity.class, bundle("id", "1", "type", "opp", "name", "销售顾问"));
        View root = a.getWindow().getDecorView();
        assertEquals("销售顾问", text(root, R.id.position_name));
        // Company property, size and industry are joined with separators.
        assertEquals("A轮 | 150 | 移动/互联网", text(root, R.id.ent_ge));
        assertEquals(View.VISIBLE, root.findViewById(R.id.positiondetails_vr).getVisibility());
        assertEquals("北京星辰网络科技有限公司", text(root, R.id.entedtails_titlename));
        assertEquals("行业:  移动/互联网", text(root, R.id.entdetails_zhuanye));
        ListView others = list(root, R.id.entdetails_listview);
        // The company's other jobs, 5 rows.
        assertEquals(5, others.getAdapter().getCount());
        assertEquals("市场专员", row(others, 0, R.id.entposition_pname));
        tap(a, R.id.positionentdetails_bottom);
        Activity p = next();
        assertTrue(p instanceof PositionDetailsActivity);
        assertEquals("推荐他", text(p.getWindow().getDecorView(), R.id.tuijianta));
        // a company without a property: the job shows 无 for it, and the company page shows
        backend.find("companies", "CM_ID", 1).put("CS_PROPERTY", JSONObject.NULL);
        root = open(PositionEntDetailsActivity.class, bundle("id", "1", "type", "opp", "name", "销售顾问")).getWindow().getDecorView();
        // A null property is shown as 无 while the other two parts stay.
        assertEquals("无 | 150 | 移动/互联网", text(root, R.id.ent_ge));
        assertEquals("北京星辰网络科技有限公司", text(root, R.id.entedtails_titlename));
        // a job that is gone (code 1, no rows) leaves both pages empty
        backend.route("/job/findjobinfobyid.do", q -> Backend.ok("").put("message", new JSONArray()));
        backend.route("/job/findcompanyinfobyid.do", q -> Backend.ok("").put("message", new JSONArray()));
        root = open(PositionEntDetailsActivity.class, bundle("id", "1", "type", "opp", "name", "销售顾问")).getWindow().getDecorView();
        // Joining both texts checks that both are empty in one assertion.
        assertEquals("", text(root, R.id.position_name) + text(root, R.id.entedtails_titlename));
    }

    @Test
    public void jobDetailsCompanyAndVr() throws Exception {
        login("13800000001");
        Activity p = open(PositionDetailsActivity.class, bundle("id", "1", "type", "opp"));
        // The loading overlay is hidden once the data has arrived.
        assertEquals(View.GONE, p.findViewById(R.id.loadding_layout).getVisibility());
        assertEquals("销售顾问", text(p.getWindow().getDecorView(), R.id.position_name));
        assertEquals("大专", text(p.getWindow().getDecorView(), R.id.position_education));
        // The panorama button opens the company's VR page in a web view.
        tap(p, R.id.ent_panorama);
        Activity vr = next();
        assertEquals("http://vr.jobs-portal.example/xingchen/index.html",
                shadowOf((WebView) vr.findViewById(R.id.vr_webview)).getLastLoadedUrl());
        tap(p, R.id.ent_panorama_layout);
        EntDetailsActivity ent = (EntDetailsActivity) next();
        assertEquals("规模:  150人", text(ent.getWindow().getDecorView(), R.id.entdetails_guimo));
        assertEquals(View.VISIBLE, ent.findViewById(R.id.ent_quanjing).getVisibility());
        // Row 3 of the company's job list opens that job's details.
        tapRow(list(ent.getWindow().getDecorView(), R.id.entdetails_listview), 3);
        Activity job = next();
        assertEquals("运营经理", text(job.getWindow().getDecorView(), R.id.position_name));
        // a company without VR shows none; a missing job says so
        Activity plain = open(PositionDetailsActivity.class, bundle("id", "6", "type", "opp"));
        // Job 6's company has no VR, so the panorama button is hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.ent_panorama).getVisibility());
        // An unknown id keeps the loading view up, showing the no-network string.
        Activity none = open(PositionDetailsActivity.class, bundle("id", "99", "type", "opp"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.home_not_network),
                text(none.getWindow().getDecorView(), R.id.loadding_text));
    }

    @Test
    public void recommendSomeoneByHandAndYourself() throws Exception {
        login("13800000001");
        Activity p = open(PositionDetailsActivity.class, bundle("id", "2", "type", "opp"));
        tap(p, R.id.tuijianta);
        Dialog form = dialog();
        tap(form, R.id.tuijian);
        // Education is checked before the other fields, so an empty form complains about it first.
        assertEquals("请选择学历", toast());
        tap(form, R.id.recommendhim_education);
        // Row 4 of the degree dialog fills the field and is stored below as DEGREE 4.
        tapRow((ListView) dialog().findViewById(R.id.dialog_selectgree_listview), 4);
        assertEquals("本科", ((TextView) form.findViewById(R.id.recommendhim_education)).getText().toString());
        ((TextView) form.findViewById(R.id.recommendhim_name)).setText("赵六");
        tap(form, R.id.tuijian);
        // A name alone is not enough; phone and age are also required.
        assertEquals("推荐选项不能为空!", toast());
        ((TextView) form.findViewById(R.id.recommendhim_moblie)).setText("13900000022");
        ((TextView) form.findViewById(R.id.recommendhim_old)).setText("30");
        // This choice is stored below as SEX 1.
        form.findViewById(R.id.dialog_nv).performClick();
        tap(form, R.id.tuijian);
        assertEquals("推荐成功!", toast());
        assertFalse(form.isShowing());
        JSONObject r = lastReferral();
        // In order: name, phone, referrer 1, UR_IDN 0 for a person entered by hand, job 2, state
        // 1, sex 1, age 30 and degree 4.
        assertEquals("赵六 13900000022 1 0 2 1 1 30 4", r.getString("NAME") + " " + r.getString("PHONE") + " " + r.get("UR_ID")
                + " " + r.get("UR_IDN") + " " + r.get("JM_ID") + " " + r.get("STATE") + " " + r.get("SEX") + " " + r.get("AGE") + " " + r.get("DEGREE"));
        // a new form starts empty
        tap(p, R.id.tuijianta);
        // The education check fails again, so the earlier choice did not carry over.
        tap(dialog(), R.id.tuijian);
        assertEquals("请选择学历", toast());
        tap(dialog(), R.id.cancel);
        // 推荐我 with a field emptied is not sent
        tap(p, R.id.tuijianwo);
        ((TextView) dialog().findViewById(R.id.recommendhim_moblie)).setText("");
        // Emptying the prefilled phone field blocks sending.
        tap(dialog(), R.id.tuijian);
        assertEquals("推荐选项不能为空!", toast());
        tap(dialog(), R.id.cancel);
        // 推荐我: the form comes filled from the server; a second time is refused
        for (String said : new String[]{"推荐成功!", "您已推荐过自己"}) {
            // The form is prefilled from the server both times; the server refuses the second
            // self-referral for the same job with its own message.
            tap(p, R.id.tuijianwo);
            Dialog me = dialog();
            assertEquals("张伟", ((TextView) me.findViewById(R.id.recommendhim_name)).getText().toString());
            assertEquals("28", ((TextView) me.findViewById(R.id.recommendhim_old)).getText().toString());
            tap(me, R.id.tuijian);
            assertEquals(said, toast());
        }
        // The last row still refers to user 1, the logged-in user.
        assertEquals(1, lastReferral().getInt("UR_IDN"));
    }

    @Test
    public void recommendContacts() throws Exception {
        login("13800000001");
        // After REC is reset to 0 for contacts 4 to 7, the picker lists 5 rows.
        for (int id = 4; id <= 7; id++) {
            backend.find("myperson", "UR_ID", id).put("REC", 0);
        }
        Activity p = open(PositionDetailsActivity.class, bundle("id", "3", "type", "opp"));
        tap(p, R.id.tuijianta);
        tap(dialog(), R.id.recommdialog_mycontacts);
        SelectFriendsActivity pick = (SelectFriendsActivity) next();
        ListView people = list(pick.getWindow().getDecorView(), R.id.selecrfriends_listview);
        assertEquals(5, people.getAdapter().getCount());
        // 王强, then 李娜, then 王强 again: the last tap picks
        View wang = null, li = null;
        // Scanning from the bottom leaves each variable on the topmost matching row.
        for (int i = people.getChildCount() - 1; i >= 0; i--) {
            View v = people.getChildAt(i);
            if (text(v, R.id.selectfr_name).equals("王强")) {
                wang = v;
            } else {
                li = v;
            }
        }
        for (View v : new View[]{wang, li, wang}) {
            v.findViewById(R.id.selectfriends_check).performClick();
            // Moves the app clock on between taps so that delayed work from each tap runs.
            wait(100);
        }
        tap(pick, R.id.selectfriends_recommend);
        result(pick, p);
        tap(dialog(), R.id.tuijian);
        assertEquals("推荐成功!", toast());
        // The contact tapped last, user 3, is the one referred.
        assertEquals(3, lastReferral().getInt("UR_IDN"));
        // several at once: everyone in the list, each once
        tap(p, R.id.tuijianta);
        tap(dialog(), R.id.recommdialog_mycontacts);
        pick = (SelectFriendsActivity) next();
        // After select-all, the form shows 2 comma-separated entries.
        tap(pick, R.id.selectfriend_all);
        result(pick, p);
        assertEquals(2, text(dialog().getWindow().getDecorView(), R.id.dialog_const_text).split(",").length);
        tap(dialog(), R.id.tuijian);
        // The multi-person send shows a toast without the exclamation mark used for a single send.
        assertEquals("推荐成功", toast());
        // The last row written refers to user 2.
        assertEquals(2, lastReferral().getInt("UR_IDN"));
        // the contact chosen on the contacts tab
        ConstantsPreference.setConstants(RuntimeEnvironment.getApplication(), "2", "李娜", "13800000002", "职能", "4K-6K");
        // The contact stored in ConstantsPreference prefills the next form, including its salary
        // band.
        p = open(PositionDetailsActivity.class, bundle("id", "4", "type", "opp"));
        tap(p, R.id.tuijianta);
        assertEquals("4K-6K", text(dialog().getWindow().getDecorView(), R.id.dialog_myconstant_salary));
        tap(dialog(), R.id.tuijian);
        assertEquals("推荐成功!", toast());
        // The referral for job 4 names the stored contact.
        assertEquals("4 李娜", lastReferral().get("JM_ID") + " " + lastReferral().get("NAME"));
    }

    @Test
    public void pickListWithoutAWorkplaceEntry() throws Exception {
        login("13800000001");
        // An empty same-workplace answer still leaves 8 rows in the picker.
        backend.route("/myperson/findsameworkper.do", p -> Backend.ok("").put("message", new JSONArray()));
        Activity pick = open(SelectFriendsActivity.class, null);
        assertEquals(8, list(pick.getWindow().getDecorView(), R.id.selecrfriends_listview).getAdapter().getCount());
    }

    @Test
    public void acceptOrRejectAReferral() throws Exception {
        login("13800000001");
        // Opened from a message with a referral id, the bottom button handles that referral
        // instead of recommending.
        Activity a = open(PositionEntDetailsActivity.class, bundle("id", "6", "type", "message", "ureid", "2"));
        assertEquals("处理推荐", text(a.getWindow().getDecorView(), R.id.positionentdetails_bottom));
        tap(a, R.id.positionentdetails_bottom);
        Activity p = next();
        assertEquals("接受", text(p.getWindow().getDecorView(), R.id.tuijianta));
        tap(p, R.id.tuijianta);
        assertEquals("已接受推荐", toast());
        assertEquals("已同意", text(p.getWindow().getDecorView(), R.id.tuijianta));
        // Accepting sets the referral's STATE to 2 in the backend.
        assertEquals(2, backend.find("referrals", "URE_ID", 2).getInt("STATE"));
        p = open(PositionDetailsActivity.class, bundle("id", "6", "type", "message", "ureid", "2"));
        // On a second opening, the other button reports that the referral was already handled.
        tap(p, R.id.tuijianwo);
        assertEquals("该推荐已处理", toast());
    }
}
