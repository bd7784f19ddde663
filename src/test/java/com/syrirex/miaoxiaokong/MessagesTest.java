/*
 * Drives the messages tab inside MainActivity, the MessageDetailsActivity message centre and
 * RankingListActivity under Robolectric, and checks what they render against rows seeded in the
 * backend the tests run against. Most tests log in by phone number and then replace the referrals
 * table with an empty JSONArray, so the only referrals present are those written through refer,
 * all in one shape. messageTab finds the MessageFragment's view on an opened MainActivity, and
 * rows reads a list's adapter count, so assertions cover every loaded item rather than only
 * laid-out children. A route swapped in with backend.route lets a test make one request fail.
 */
package com.syrirex.miaoxiaokong;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrirex.miaoxiaokong.activity.MainActivity;
import com.syrirex.miaoxiaokong.activity.MessageDetailsActivity;
import com.syrirex.miaoxiaokong.activity.RankingListActivity;
import com.syrirex.miaoxiaokong.fragment.MessageFragment;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab, the message centre and the ranking. */
public class MessagesTest extends AppTest {

    /** A referral as the jobs area's endpoints store it. */
    private void refer(int by, int to, String name, int state, long time) throws Exception {
        // Each referral points at job 1, shares one phone number and has an empty PHOTO. by is
        // stored as UR_ID, the referrer, and to as UR_IDN, the person referred. The first test
        // reads URE_ID 1 as the first referral written after the table was cleared.
        backend.insert("referrals", "URE_ID", new JSONObject().put("UR_ID", by).put("UR_IDN", to).put("JM_ID", 1)
                .put("NAME", name).put("PHONE", "13900000000").put("STATE", state).put("CRE_TIME", time).put("PHOTO", ""));
    }

    private View messageTab() throws Exception {
        MainActivity a = open(MainActivity.class, null);
        // Scans the fragments the support manager holds. When no MessageFragment is among them the
        // method returns null, and callers use the result unchecked, so that case ends in a
        // NullPointerException.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private int rows(View root, int id) {
        // Counts adapter items, including rows not yet laid out; the view must be a ListView with
        // an adapter set.
        return ((ListView) root.findViewById(id)).getAdapter().getCount();
    }


    @Test
    public void aMessageRowOpensItsReferralToAccept() throws Exception {
        login("13800000001");
        backend.db.put("referrals", new JSONArray());
        // User 1 is logged in. The first referral names user 1 as the one referred and is the
        // newer of the two (1463040000000 is later than 1463000000000); the second has user 1 as
        // referrer.
        refer(2, 1, "张伟", 1, 1463040000000L);
        refer(1, 3, "王强", 1, 1463000000000L);
        View tab = messageTab();
        ListView list = (ListView) tab.findViewById(R.id.pull_refresh_list_message);
        list.getChildAt(1).findViewById(R.id.item_message_layout).performClick();
        // Tapping row 1 must start no screen; only the referral made to the logged-in user opens
        // for accepting below.
        assertNull(next());
        // a system message in a row that showed a sender's photo shows the default avatar
        assertEquals(R.drawable.touxiang, reusedImage(list, 0, 2, R.id._item_message_image));
        list.getChildAt(0).findViewById(R.id.item_message_layout).performClick();
        // Row 0's details screen offers the accept button.
        Activity details = next();
        assertEquals("接受", text(details.getWindow().getDecorView(), R.id.tuijianta));
        tap(details, R.id.tuijianta);
        // Accepting moves referral 1 from STATE 1 to 2 in the backend.
        assertEquals(2, backend.find("referrals", "URE_ID", 1).getInt("STATE"));
    }

    @Test
    public void messagesTabShowsUserCountersAndPagedMessages() throws Exception {
        login("13800000001");
        backend.db.put("referrals", new JSONArray());
        // Sixteen states: seven 1s, two each of 2, 3 and 4, and one each of 5, 6 and 7. The
        // counters asserted below, 5 and 9, come from these states, and one more state-1 referral
        // later takes the 9 to 10. Each referral is a minute newer than the last, so 候选人15 is the
        // newest.
        int[] states = {1, 2, 3, 4, 6, 7, 1, 1, 2, 5, 1, 1, 1, 3, 4, 1};
        for (int i = 0; i < states.length; i++) {
            refer(1, 0, "候选人" + i, states[i], 1463040000000L + i * 60000);
        }
        int jobs = backend.table("jobs").length();
        View tab = messageTab();
        assertEquals("张伟", text(tab, R.id.profile_name));
        // The referrable count is the jobs table's size less one, floored at zero: 4 jobs show 3,
        // and an empty table shows 0, not -1.
        assertEquals(String.valueOf(Math.max(0, jobs - 1)), text(tab, R.id.ketuijiancount));
        assertEquals("5", text(tab, R.id.chenggongcount));
        assertEquals("9", text(tab, R.id.zhengzaicount));
        // 16 referrals and 2 system messages, newest first, 15 a page
        assertEquals(15, rows(tab, R.id.pull_refresh_list_message));
        ViewGroup row = (ViewGroup) ((ListView) tab.findViewById(R.id.pull_refresh_list_message)).getChildAt(0);
        assertEquals("候选人15", text(row, R.id.item_message_message));
        assertTrue(text(row, R.id.message_xiangqing).startsWith("您推荐候选人15应聘"));
        assertEquals("2016-05-12", text(row, R.id.message_time));
        // Pulling up loads the second page, and the 16 referrals plus 2 system messages make 18
        // rows.
        pull(tab.findViewById(R.id.message_scrollview), true);
        assertEquals(18, rows(tab, R.id.pull_refresh_list_message));
        refer(1, 0, "候选人16", 1, 1464000000000L);
        // Pulling down after a new referral reloads from the first page. The list drops back to 15
        // rows while the counter picks up the new state-1 row.
        pull(tab.findViewById(R.id.message_scrollview), false);
        assertEquals(15, rows(tab, R.id.pull_refresh_list_message));
        assertEquals("10", text(tab, R.id.zhengzaicount));
        // With messages present the button is shown, and message_recommend moves the main pager to
        // its first page.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.message_button).getVisibility());
        tab.findViewById(R.id.message_recommend).performClick();
        assertEquals(0, ((MainActivity) tab.getContext()).viewpager.getCurrentItem());
    }

    @Test
    public void pullUpAfterAFailedFirstLoadShowsThatPage() throws Exception {
        login("13800000001");
        // The first page, requested with starts 0, fails. Any later page answers with no system
        // messages, so the only load that succeeds is empty.
        backend.route("/usermsg/findKUserMessageByid.do", p -> {
            if (p.get("starts").equals("0")) {
                throw new JSONException("down");
            }
            return Backend.ok("").put("msgxitong", new JSONArray());
        });
        View tab = messageTab();
        // The pull up after the failed first load must still end with an empty list and the empty
        // view.
        pull(tab.findViewById(R.id.message_scrollview), true);
        assertEquals(0, rows(tab, R.id.pull_refresh_list_message));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tuijiannot).getVisibility());
    }

    @Test
    public void noMessagesShowsTheEmptyView() throws Exception {
        // User 3, with the referrals table emptied, has nothing to list. The empty view shows, the
        // button is hidden and the success counter reads 0.
        login("13800000003");
        backend.db.put("referrals", new JSONArray());
        View tab = messageTab();
        assertEquals(0, rows(tab, R.id.pull_refresh_list_message));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tuijiannot).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.message_button).getVisibility());
        assertEquals("0", text(tab, R.id.chenggongcount));
    }

    @Test
    public void messageCentreFiltersByKind() throws Exception {
        login("13800000001");
        backend.db.put("referrals", new JSONArray());
        // Only the first two referrals involve user 1, one made by them and one made to them; the
        // third is from user 3 to user 2.
        refer(1, 0, "赵六", 1, 1463000000000L);
        refer(2, 1, "张伟", 2, 1463000100000L);
        refer(3, 2, "李娜", 1, 1463000200000L);
        Activity a = open(MessageDetailsActivity.class, null);
        // The unfiltered centre lists two rows with a system message on top.
        assertEquals(2, rows(a.getWindow().getDecorView(), R.id.messagedetails_listview));
        assertEquals("系统", text(((ListView) a.findViewById(R.id.messagedetails_listview)).getChildAt(0), R.id.item_message_message));
        // The tuijianta filter keeps only the referral user 1 made.
        tap(a, R.id.messdetails_tuijianta_layout);
        assertEquals(1, rows(a.getWindow().getDecorView(), R.id.messagedetails_listview));
        assertEquals("赵六", text(((ListView) a.findViewById(R.id.messagedetails_listview)).getChildAt(0), R.id.item_message_message));
        // The tuijianwo filter keeps only the referral made to user 1, and the hint layout stays
        // hidden.
        tap(a, R.id.messdetails_tuijianwo_layout);
        assertEquals(1, rows(a.getWindow().getDecorView(), R.id.messagedetails_listview));
        assertTrue(text(((ListView) a.findViewById(R.id.messagedetails_listview)).getChildAt(0), R.id.message_xiangqing)
                .startsWith("李娜推荐您应聘"));
        assertEquals(View.GONE, a.findViewById(R.id.message_hintlayout).getVisibility());
    }

    @Test
    public void rankingShowsBoardsDateTagsAndLinks() throws Exception {
        login("13800000001");
        Activity a = open(RankingListActivity.class, null);
        View root = a.getWindow().getDecorView();
        // The main layout holds three sections, and each board lists five entries.
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.mainlayout)).getChildCount());
        assertEquals(5, rows(root, R.id.rankinglist_weeklist_listview));
        assertEquals(5, rows(root, R.id.rankinglist_weeklist_listview2));
        View top = ((ListView) a.findViewById(R.id.rankinglist_weeklist_listview)).getChildAt(0);
        assertEquals("张伟", text(top, R.id.item_rankingName));
        // The mobile number keeps its first three and last four digits and masks the middle four.
        assertEquals("138****0001", text(top, R.id.item_rankingMobile));
        assertEquals("已推荐 3 人", text(top, R.id.item_rankingNum));
        View second = ((ListView) a.findViewById(R.id.rankinglist_weeklist_listview2)).getChildAt(1);
        assertEquals("李娜", text(second, R.id.item_rankingName));
        assertEquals("￥500", text(second, R.id.item_rankingMoney));
        assertEquals("2016.05.09-2016.05.15", text(root, R.id.rankinglist_weeklist_text));
        ViewGroup tags = (ViewGroup) a.findViewById(R.id.ranking_flowlayout);
        assertEquals(4, tags.getChildCount());
        assertEquals("销售", ((android.widget.TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("新手必读", text(root, R.id.wenzi_eight));
        tap(a, R.id.wenzi_eight);
        // Tapping a link text starts a view whose data string is that link's URL.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://www.example.com/w8", link.getDataString());
        tap(a, R.id.search);
        // The search button opens the message centre.
        assertTrue(next() instanceof MessageDetailsActivity);
    }
}
