package com.syrirex.miaoxiaokong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.widgets.PromptManager;

import backend.Backend;
import phone.Phone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh backend stand-in for each test, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Started anew before each test and stopped after, so no test sees another's data.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        // the progress dialog is held statically: close it while its window still exists
        PromptManager.closeProgressDialog();
        backend.stop();
    }

    /** Runs the main looper until Volley's requests are answered and the answers are delivered. */
    protected void settle() throws InterruptedException {
        // Checked again on every round below, so it must show requests as they finish.
        Set<?> requests;
        try {
            requests = Phone.volleyRequests();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Returns after 150 ms with nothing pending, or after 10 s in any case. The quiet window
        // gives answers time to reach the main looper.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Runs queued main-looper tasks so delivered responses reach the app.
            shadowOf(Looper.getMainLooper()).idle();
            if (backend.busy() || !requests.isEmpty()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 150) {
                return;
            }
            // Gives Volley's threads and the backend time to work between rounds.
            Thread.sleep(10);
        }
    }

    /** Lets the app's clock run on, so that delayed tasks fire. */
    protected void wait(int millis) throws InterruptedException {
        // Advances the paused looper clock so tasks posted with a delay within millis run, then
        // waits for any requests they send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Logs in as the seed user with this phone number, as LoginActivity stores it. */
    protected JSONObject login(String tel) throws Exception {
        JSONObject user = backend.find("users", "UR_PHONE", tel);
        // Writes what the app reads for a logged-in user. The second name field is left empty.
        LoginPreference.writeLogin(RuntimeEnvironment.getApplication(), tel, user.getString("UR_ID"));
        LoginPreference.writeCompletion(RuntimeEnvironment.getApplication(), user.getString("UI_NAME"), "",
                user.getString("UI_EMAIL"), user.getString("UI_WEIXIN"), user.getString("UI_PHOTO"));
        return user;
    }

    /** Opens a screen as intoActivity does, with the bundle under "bundle", and waits for its data. */
    protected <T extends Activity> T open(Class<T> type, Bundle bundle) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        // setup() takes the screen through create, start, resume and visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen that the app started last, opened. */
    protected Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // null when nothing was started. Each call consumes one started intent.
        if (intent == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** A finger pulls the pull-to-refresh view down (refresh) or up (more). */
    protected void pull(View view, boolean up) throws Exception {
        Phone.pull((PullToRefreshBase<?>) view, up);
        settle();
    }

    protected void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The image of a row view that showed row from, its image loaded, bound again to row to as a list reuses it. */
    protected int reusedImage(ListView list, int from, int to, int image) throws InterruptedException {
        // A new row for from, then reused for to, as a list does when scrolling. The result shows
        // whether the old image stays.
        View row = list.getAdapter().getView(from, null, list);
        settle();
        list.getAdapter().getView(to, row, list);
        settle();
        // The resource id the drawable was built from, to compare with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
