/*
 * Drives the résumé screens under Robolectric against user 1's seeded résumé in the test backend:
 * the MyResumesActivity hub, the basic-info, work, project, education and expected-work screens,
 * and the preview. Tests fill forms as a user does, through helpers that type, pick a row in the
 * newest dialog, choose a year and month in the time dialog, or write a text in the
 * self-evaluation screen and hand it back. They then save and check the toast and the backend row.
 * back replays a return so the hub reloads, result passes a closed screen's result to the hub, and
 * row opens the edit screen for a list position.
 */
package com.syrirex.miaoxiaokong;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.syrirex.miaoxiaokong.activity.EducationDetailsActivity;
import com.syrirex.miaoxiaokong.activity.ExpectWorkActivity;
import com.syrirex.miaoxiaokong.activity.ExpectWorkDetailsActivity;
import com.syrirex.miaoxiaokong.activity.MyInfoActivity;
import com.syrirex.miaoxiaokong.activity.MyResumesActivity;
import com.syrirex.miaoxiaokong.activity.PreviewResumeActivity;
import com.syrirex.miaoxiaokong.activity.WorkExperienceDetailsActivity;
import com.syrirex.miaoxiaokong.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The résumé hub, basic info, work, projects, education, expected work and the preview. */
public class ResumeTest extends AppTest {

    @Test
    public void hubShowsProfileAndServerListsAndReloadsOnReturn() throws Exception {
        login("13800000001");
        ActivityController<MyResumesActivity> hub = hub();
        Activity a = hub.get();
        assertEquals("张伟", t(a, R.id.myresumes_name));
        assertEquals("男", t(a, R.id.myresumes_sex));
        assertNotNull(((ImageView) a.findViewById(R.id.myresumes_image)).getDrawable());
        // User 1 is seeded with two work entries, one project and one education entry.
        assertEquals(Arrays.asList("华信科技有限公司", "远航贸易公司"), rows(a, R.id.wrokex_listview, R.id.item_education_name));
        assertEquals(Arrays.asList("企业客户管理系统推广"), rows(a, R.id.probject_listview, R.id.item_education_name));
        assertEquals(Arrays.asList("华东师范大学"), rows(a, R.id.education_listview, R.id.item_education_name));

        // Removing the seeded education row and returning empties that list, so the hub reloads on
        // every return, not only on creation.
        backend.table("education").remove(0);
        back(hub);
        assertEquals(Arrays.asList(), rows(a, R.id.education_listview, R.id.item_education_name));
    }

    @Test
    public void basicInfoIsSavedAndShownAgain() throws Exception {
        login("13800000001");
        Activity a = open(MyInfoActivity.class, null);
        assertEquals(Arrays.asList("张伟", "28", "本科", "13800000001"), Arrays.asList(t(a, R.id.myinfo_name),
                t(a, R.id.myinfo_age), t(a, R.id.myinfo_education), t(a, R.id.myinfo_mobile)));
        type(a, R.id.myinfo_name, "张小伟");
        // myinfo_checknv saves UI_SEX 1, education position 5 saves UI_DEGREE 5, and age position
        // 12 saves UI_AGE 30.
        tap(a, R.id.myinfo_checknv);
        tap(a, R.id.myinfo_education);
        pick(R.id.dialog_listview, 5);
        tap(a, R.id.myinfo_age);
        pick(R.id.dialog_listview, 12);
        describe(a, R.id.myinfo_miaoshu, "八年销售经验");
        tap(a, R.id.myinfo_submit);
        JSONObject user = backend.find("users", "UR_ID", 1);
        assertEquals("张小伟 1 30 5 八年销售经验", user.getString("UI_NAME") + " " + user.get("UI_SEX") + " "
                + user.get("UI_AGE") + " " + user.get("UI_DEGREE") + " " + user.get("UI_ELSE"));
        // A successful save closes the screen.
        assertTrue(a.isFinishing());

        a = open(MyInfoActivity.class, null);
        // Degree 5 is shown as 硕士研究生 when the screen is opened again.
        assertEquals(Arrays.asList("张小伟", "30", "硕士研究生"), Arrays.asList(t(a, R.id.myinfo_name),
                t(a, R.id.myinfo_age), t(a, R.id.myinfo_education)));
        assertTrue(((RadioButton) a.findViewById(R.id.myinfo_checknv)).isChecked());
        // Submitting unchanged keeps degree 5, so the form holds the saved value rather than a
        // default.
        tap(a, R.id.myinfo_submit);
        assertEquals(5, user.getInt("UI_DEGREE"));
        tap(a, R.id.myinfo_miaoshu);
        // The description link opens the edit screen with the saved text.
        assertEquals("八年销售经验", t(next(), R.id.self_edit));
    }

    @Test
    public void workIsAddedEditedAndDeleted() throws Exception {
        login("13800000001");
        ActivityController<MyResumesActivity> hub = hub();
        tap(hub.get(), R.id.myresumes_addwork);
        Activity a = next();
        type(a, R.id.work_ent_nameedit, "星辰网络公司");
        tap(a, R.id.work_ent_industryedit);
        // Industry position 3 is saved as UW_TRADE_TYPE 3 and shown as 教育 on reopening.
        pick(R.id.dialog_listview, 3);
        type(a, R.id.work_ent_positionedit, "区域经理");
        month(a, R.id.work_ent_starttimeedit, 2016, 4);
        month(a, R.id.work_ent_endtimeedit, 2019, 9);
        describe(a, R.id.work_context_text, "负责华南区");
        tap(a, R.id.workexperience_submit);
        assertEquals("保存成功", toast());
        JSONObject row = backend.find("work", "UW_COMPANY", "星辰网络公司");
        // Each month is saved as the first day of that month, which dates reads back.
        assertEquals("3 区域经理 负责华南区 2016-04-01 2019-09-01", row.get("UW_TRADE_TYPE") + " "
                + row.get("UW_DEPT_NAME") + " " + row.get("UW_WORK_DESC") + " " + dates(row, "UW_"));

        back(hub);
        // The new entry is the third row, after the two seeded ones.
        a = row(hub.get(), R.id.wrokex_listview, 2);
        assertEquals(Arrays.asList("星辰网络公司", "教育", "2016-04-01"), Arrays.asList(t(a, R.id.work_ent_nameedit),
                t(a, R.id.work_ent_industryedit), t(a, R.id.work_ent_starttimeedit)));
        type(a, R.id.work_ent_positionedit, "大区经理");
        tap(a, R.id.workexperience_submit);
        assertEquals("修改成功", toast());
        // row is the object the backend holds, so the edit shows in it without another find.
        assertEquals("3 大区经理 2016-04-01 2019-09-01", row.get("UW_TRADE_TYPE") + " " + row.get("UW_DEPT_NAME")
                + " " + dates(row, "UW_"));

        back(hub);
        a = row(hub.get(), R.id.wrokex_listview, 2);
        tap(a, R.id.workexperience_delete);
        assertEquals("删除成功!", toast());
        assertNull(backend.find("work", "UW_COMPANY", "星辰网络公司"));
    }

    @Test
    public void projectIsAddedOnAWorkEntryEditedAndDeleted() throws Exception {
        login("13800000001");
        ActivityController<MyResumesActivity> hub = hub();
        tap(hub.get(), R.id.myresumes_addproject);
        Activity a = next();
        type(a, R.id.probject_name, "渠道管理平台");
        tap(a, R.id.probject_entname);
        // The company list holds user 1's work entries. Position 1 is the second entry, saved as
        // UW_ID 2, and the later pick of position 0 moves the project to UW_ID 1.
        pick(R.id.dialog_listview, 1);
        assertEquals("远航贸易公司", t(a, R.id.probject_entname));
        type(a, R.id.probject_zhiwu, "组长");
        month(a, R.id.probject_starttime, 2012, 3);
        month(a, R.id.probject_endtime, 2018, 12);
        describe(a, R.id.project_describe, "搭建经销商渠道");
        tap(a, R.id.project_save);
        assertEquals("保存成功", toast());
        JSONObject row = backend.find("projects", "UPR_PROJECT_NAME", "渠道管理平台");
        assertEquals("2 组长 搭建经销商渠道 2012-03-01 2018-12-01", row.get("UW_ID") + " " + row.get("UPR_DUTY_DESC")
                + " " + row.get("UPR_PROJECT_DESC") + " " + dates(row, "UPR_"));

        back(hub);
        // The new project is the second row.
        a = row(hub.get(), R.id.probject_listview, 1);
        assertEquals("远航贸易公司", t(a, R.id.probject_entname));
        tap(a, R.id.probject_entname);
        pick(R.id.dialog_listview, 0);
        tap(a, R.id.project_save);
        assertEquals("修改成功", toast());
        assertEquals(1, row.getInt("UW_ID"));

        back(hub);
        tap(row(hub.get(), R.id.probject_listview, 1), R.id.project_delete);
        assertEquals("删除成功", toast());
        assertNull(backend.find("projects", "UPR_PROJECT_NAME", "渠道管理平台"));
    }

    @Test
    public void educationIsAddedEditedAndDeleted() throws Exception {
        login("13800000001");
        ActivityController<MyResumesActivity> hub = hub();
        tap(hub.get(), R.id.myresumes_addeducation);
        Activity a = next();
        type(a, R.id.education_school_name, "复旦大学");
        type(a, R.id.education_major, "工商管理");
        tap(a, R.id.education_industry);
        // Degree position 5 is saved as UE_DEGREE 5.
        pick(R.id.dialog_listview, 5);
        month(a, R.id.education_starttime, 2017, 9);
        month(a, R.id.education_endtimeedit, 2020, 6);
        tap(a, R.id.education_submit);
        assertEquals("保存成功", toast());
        JSONObject row = backend.find("education", "UE_SCHNAME", "复旦大学");
        assertEquals("5 工商管理 2017-09-01 2020-06-01", row.get("UE_DEGREE") + " " + row.get("UE_SPECIALTY") + " "
                + dates(row, "UE_"));

        back(hub);
        a = row(hub.get(), R.id.education_listview, 0);
        // The seeded row shows 本科 and keeps UE_DEGREE 4 on save, so 本科 is degree 4 here. Its dates
        // stay as seeded.
        assertEquals("本科", t(a, R.id.education_industry));
        type(a, R.id.education_major, "国际贸易");
        tap(a, R.id.education_submit);
        assertEquals("修改成功", toast());
        JSONObject seed = backend.find("education", "UE_ID", 1);
        assertEquals("4 国际贸易 2007-09-01 2011-06-01", seed.get("UE_DEGREE") + " " + seed.get("UE_SPECIALTY") + " "
                + dates(seed, "UE_"));

        back(hub);
        tap(row(hub.get(), R.id.education_listview, 0), R.id.education_delete);
        assertEquals("删除成功!", toast());
        assertNull(backend.find("education", "UE_ID", 1));
    }

    @Test
    public void expectedWorkIsListedEditedDeletedAndAdded() throws Exception {
        login("13800000001");
        ActivityController<ExpectWorkActivity> list = Robolectric.buildActivity(ExpectWorkActivity.class).setup();
        settle();
        Activity l = list.get();
        assertEquals(Arrays.asList("销售总监"), rows(l, R.id.expectWork_listview, R.id.item_education_name));
        // The add button is hidden while an expected job exists and shown once the list is empty.
        assertEquals(View.GONE, l.findViewById(R.id.exoectwork_add).getVisibility());

        Activity a = row(l, R.id.expectWork_listview, 0);
        // Salary 4 shows as 10k-15k, and city 4 as that city's VALUE.
        assertEquals("10k-15k " + backend.find("cities", "ID", 4).getString("VALUE"),
                t(a, R.id.expect_sala) + " " + t(a, R.id.expect_city));
        type(a, R.id.expect_name, "销售副总裁");
        // expect_radiobutton_jian sets UO_DEPT_TYPE 1; salary and city keep their value of 4.
        tap(a, R.id.expect_radiobutton_jian);
        tap(a, R.id.expect_submit);
        assertEquals("修改成功", toast());
        JSONObject row = backend.find("expect", "UO_ID", 1);
        assertEquals("销售副总裁 1 4 4", row.get("UO_DEPT_NAME") + " " + row.get("UO_DEPT_TYPE") + " "
                + row.get("UO_SALARY") + " " + row.get("CITY"));
        back(list);
        assertEquals(Arrays.asList("销售副总裁"), rows(l, R.id.expectWork_listview, R.id.item_education_name));

        tap(row(l, R.id.expectWork_listview, 0), R.id.expect_delete);
        assertEquals("删除成功", toast());
        back(list);
        assertEquals(View.VISIBLE, l.findViewById(R.id.exoectwork_add).getVisibility());

        tap(l, R.id.exoectwork_add);
        a = next();
        type(a, R.id.expect_name, "市场经理");
        tap(a, R.id.expect_sala);
        pick(R.id.dialog_listview, 2);
        JSONObject province = backend.table("provinces").getJSONObject(1);
        JSONArray cities = backend.table("cities");
        // city is the index, in the whole cities table, of the first city whose PID is the second
        // province's ID, and the right-hand list is picked at that same index. If no city matches,
        // the loop runs off the table and getJSONObject throws.
        int city = 0;
        while (!cities.getJSONObject(city).getString("PID").equals(province.getString("ID"))) {
            city++;
        }
        tap(a, R.id.expect_city);
        pick(R.id.dialogtime_leftlistview, 1);
        pick(R.id.dialogtime_rightlistview, city);
        assertEquals(cities.getJSONObject(city).getString("VALUE"), t(a, R.id.expect_city));
        describe(a, R.id.expect_context_text, "可出差");
        tap(a, R.id.expect_submit);
        assertEquals("保存成功", toast());
        row = backend.find("expect", "UO_DEPT_NAME", "市场经理");
        // Left untouched, the type is saved as 0. Salary position 2 is saved as 2, and CITY takes
        // the picked city's ID.
        assertEquals("0 2 可出差 " + cities.getJSONObject(city).getString("ID"), row.get("UO_DEPT_TYPE") + " "
                + row.get("UO_SALARY") + " " + row.get("UO_DESC") + " " + row.get("CITY"));
    }

    @Test
    public void previewShowsTheWholeResume() throws Exception {
        login("13800000001");
        Activity a = open(PreviewResumeActivity.class, null);
        assertEquals("张伟 本科", t(a, R.id.preview_name) + " " + t(a, R.id.preview_xueli));
        assertEquals(Arrays.asList("华信科技有限公司", "远航贸易公司"), rows(a, R.id.previewresume_worklistivew, R.id.work_name));
        assertEquals(Arrays.asList("销售经理", "销售专员"), rows(a, R.id.previewresume_worklistivew, R.id.preview_pname));
        assertEquals(Arrays.asList("移动/互联网", "电子商务"), rows(a, R.id.previewresume_worklistivew, R.id.work_type));
        // Work rows are listed newest first, each shown as start - end.
        assertEquals(Arrays.asList("2013-07-01 - 2016-03-01", "2011-07-01 - 2013-06-01"),
                rows(a, R.id.previewresume_worklistivew, R.id.work_time));
        assertEquals(Arrays.asList("华信科技有限公司"), rows(a, R.id.previewresume_projistivew, R.id.work_name));
        assertEquals(Arrays.asList("企业客户管理系统推广"), rows(a, R.id.previewresume_projistivew, R.id.preview_pname));
        // Education is shown as major|degree.
        assertEquals(Arrays.asList("市场营销|本科"), rows(a, R.id.previewresume_jiaoyulistivew, R.id.preview_pname));
        assertEquals(Arrays.asList("销售总监"), rows(a, R.id.previewresume_expectlistivew, R.id.work_name));
        assertEquals(Arrays.asList("职位性质  全职"), rows(a, R.id.previewresume_expectlistivew, R.id.work_zhize));
    }

    @Test
    public void emptyFieldsEndBeforeStartAndProjectsWithoutWorkAreRefused() throws Exception {
        login("13800000001");
        Activity w = open(WorkExperienceDetailsActivity.class, null);
        // Submitting with nothing filled is refused as incomplete.
        tap(w, R.id.workexperience_submit);
        assertEquals("必填选项不能为空!", toast());
        type(w, R.id.work_ent_nameedit, "星辰网络公司");
        tap(w, R.id.work_ent_industryedit);
        pick(R.id.dialog_listview, 0);
        type(w, R.id.work_ent_positionedit, "区域经理");
        month(w, R.id.work_ent_starttimeedit, 2015, 6);
        month(w, R.id.work_ent_endtimeedit, 2014, 6);
        tap(w, R.id.workexperience_submit);
        // With every required field filled, an end before the start is refused.
        assertEquals("结束时间不能小于开始时间!", toast());

        ActivityController<MyResumesActivity> hub = hub();
        tap(hub.get(), R.id.myresumes_addproject);
        Activity p = next();
        type(p, R.id.probject_name, "渠道管理平台");
        type(p, R.id.probject_zhiwu, "组长");
        month(p, R.id.probject_starttime, 2012, 3);
        month(p, R.id.probject_endtime, 2012, 12);
        // Without a company the project is refused as incomplete, even though its dates are in
        // order.
        tap(p, R.id.project_save);
        assertEquals("必填选项不能为空!", toast());
        tap(p, R.id.probject_entname);
        pick(R.id.dialog_listview, 0);
        // Once a company is picked, an end before the start gives the date error.
        month(p, R.id.probject_endtime, 2011, 12);
        tap(p, R.id.project_save);
        assertEquals("结束时间不能小于开始时间!", toast());

        Activity e = open(EducationDetailsActivity.class, null);
        type(e, R.id.education_school_name, "复旦大学");
        tap(e, R.id.education_industry);
        pick(R.id.dialog_listview, 4);
        // Month 0 picks only the start year. The major is still empty, so the missing field is
        // reported before the dates are checked.
        month(e, R.id.education_starttime, 2016, 0);
        month(e, R.id.education_endtimeedit, 2015, 12);
        tap(e, R.id.education_submit);
        assertEquals("必填选项不能为空!", toast());
        type(e, R.id.education_major, "工商管理");
        tap(e, R.id.education_submit);
        assertEquals("结束时间不能小于开始时间!", toast());

        Activity x = open(ExpectWorkDetailsActivity.class, null);
        tap(x, R.id.expect_submit);
        assertEquals("必填选项不能为空!", toast());
        // None of the refused saves wrote a row; the tables still hold the seeded 2, 1, 1 and 1.
        assertEquals("2 1 1 1", backend.table("work").length() + " " + backend.table("projects").length() + " "
                + backend.table("education").length() + " " + backend.table("expect").length());

        login("13800000002");
        tap(hub().get(), R.id.myresumes_addproject);
        // User 2 has no work entry, so the hub refuses to open the project screen.
        assertEquals("请先完善工作经验", toast());
        assertNull(next());
    }

    @Test
    public void savedScreensHandTheirResultToTheHubAndBackHandsNone() throws Exception {
        login("13800000001");
        ActivityController<MyResumesActivity> hub = hub();
        Activity a = row(hub.get(), R.id.education_listview, 0);
        // The header back button finishes without RESULT_OK, so result gives null.
        tap(a, R.id.layout_head_bc);
        assertNull(result(hub.get(), a));
        // Each save finishes with RESULT_OK and a bundle whose ok value names the screen.
        tap(a = row(hub.get(), R.id.education_listview, 0), R.id.education_submit);
        assertEquals("education_ok", result(hub.get(), a));
        tap(a = row(hub.get(), R.id.probject_listview, 0), R.id.project_save);
        assertEquals("project_ok", result(hub.get(), a));
        tap(a = row(hub.get(), R.id.wrokex_listview, 0), R.id.workexperience_submit);
        assertEquals("work_ok", result(hub.get(), a));
        tap(hub.get(), R.id.myresumes_myinfo);
        a = next();
        type(a, R.id.myinfo_name, "张小伟");
        tap(a, R.id.myinfo_submit);
        assertEquals("myinfo_ok", result(hub.get(), a));
        // The hub shows the new name once it receives the basic-info result.
        assertEquals("张小伟", t(hub.get(), R.id.myresumes_name));
    }

    @Test
    public void failedRequestsCloseTheProgressAndSaySo() throws Exception {
        login("13800000001");
        ActivityController<MyResumesActivity> hub = hub();
        // Every edit screen is opened while the backend still answers, since each loads its own
        // data.
        Activity work = row(hub.get(), R.id.wrokex_listview, 0);
        Activity project = row(hub.get(), R.id.probject_listview, 0);
        Activity education = row(hub.get(), R.id.education_listview, 0);
        Activity info = open(MyInfoActivity.class, null);
        ActivityController<ExpectWorkActivity> list = Robolectric.buildActivity(ExpectWorkActivity.class).setup();
        settle();
        Activity expect = row(list.get(), R.id.expectWork_listview, 0);
        // without the city list a province shows no cities
        backend.route("/xml/ReadCitiesxml.do", p -> {
            throw new JSONException("down");
        });
        tap(open(ExpectWorkDetailsActivity.class, null), R.id.expect_city);
        pick(R.id.dialogtime_leftlistview, 1);
        assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogtime_rightlistview))
                .getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();

        // With the backend stopped, every save or delete below must close its progress dialog and
        // show the no-network text.
        backend.stop();
        fails(work, R.id.workexperience_submit);
        fails(work, R.id.workexperience_delete);
        fails(project, R.id.project_save);
        fails(education, R.id.education_submit);
        fails(info, R.id.myinfo_submit);
        tap(info, R.id.layout_head_bc);
        // Leaving basic info by the header back button gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());
        fails(expect, R.id.expect_submit);
    }

    private ActivityController<MyResumesActivity> hub() throws InterruptedException {
        // setup takes the hub through create, start and resume, and settle lets its loads finish.
        ActivityController<MyResumesActivity> hub = Robolectric.buildActivity(MyResumesActivity.class).setup();
        settle();
        return hub;
    }

    /** The user comes back to this screen from another. */
    private void back(ActivityController<?> screen) throws InterruptedException {
        // Replays the callbacks a screen gets when a screen above it closes; settle then lets the
        // reload finish.
        screen.pause().stop().restart().start().resume();
        settle();
    }

    /** Hands the closed screen's result to the hub, as a device does; the "ok" it carried, if any. */
    private String result(Activity hub, Activity a) {
        // Fails unless the screen has already finished.
        assertTrue(a.isFinishing());
        shadowOf(hub).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // Only RESULT_OK reads the result intent's bundle, so an OK result without an intent would
        // throw. Any other code gives null.
        return shadowOf(a).getResultCode() == Activity.RESULT_OK
                ? shadowOf(a).getResultIntent().getBundleExtra("bundle").getString("ok") : null;
    }

    /** Taps a button whose request fails: the progress closes and a toast says so. */
    private void fails(Activity a, int button) throws InterruptedException {
        // Clears earlier toasts so that toast reads the one this tap shows.
        ShadowToast.reset();
        tap(a, button);
        // The latest dialog is the progress shown for the request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.home_not_network), toast());
    }

    private String t(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private List<String> rows(Activity a, int list, int id) {
        ListView view = (ListView) a.findViewById(list);
        List<String> rows = new ArrayList<>();
        // A list with no adapter yields an empty list. getView with nothing to reuse builds every
        // row, not only those laid out.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            rows.add(text(view.getAdapter().getView(i, null, view), id));
        }
        return rows;
    }

    /** Taps a row of a list and opens the screen it starts. */
    private Activity row(Activity a, int list, int position) throws Exception {
        ((ListView) a.findViewById(list)).performItemClick(null, position, position);
        // The row is clicked with a null view and its position as id; next gives the screen that
        // the tap started.
        return next();
    }

    /** Taps a row of the list in the open dialog. */
    private void pick(int list, int position) throws InterruptedException {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(list)).performItemClick(null, position, position);
        // Acts on the newest dialog, so the dialog holding that list must be the last one shown.
        settle();
    }

    /** Picks a year and month (0: the year only) in the time dialog that the field opens. */
    private void month(Activity a, int field, int year, int month) throws InterruptedException {
        tap(a, field);
        // Years are listed newest first, starting at the current year, so a year's position is the
        // current year minus it: four years back is position 4.
        pick(R.id.dialogtime_leftlistview, Calendar.getInstance().get(Calendar.YEAR) - year);
        if (month > 0) {
            // Months start at position 0, so month 4 is position 3.
            pick(R.id.dialogtime_rightlistview, month - 1);
        }
        // self_submit confirms the time dialog with what was picked.
        ShadowDialog.getLatestDialog().findViewById(R.id.self_submit).performClick();
    }

    /** Writes a text in SelfEvaluationActivity and returns it to the screen that opened it. */
    private void describe(Activity a, int link, String text) throws Exception {
        tap(a, link);
        Activity self = next();
        type(self, R.id.self_edit, text);
        tap(self, R.id.self_submit);
        // Hands the self screen's code and intent straight to a, as the system would on return.
        shadowOf(a).receiveResult(self.getIntent(), shadowOf(self).getResultCode(), shadowOf(self).getResultIntent());
    }

    private String dates(JSONObject row, String prefix) throws Exception {
        // START_TIME and END_TIME are objects whose time field holds milliseconds, formatted by
        // DateUtils.
        return DateUtils.formatDate(row.getJSONObject(prefix + "START_TIME").getLong("time")) + " "
                + DateUtils.formatDate(row.getJSONObject(prefix + "END_TIME").getLong("time"));
    }
}
