// Stand-in for the phone: Robolectric plays the device. It starts the backend stand-in, points the
// JVM's HTTP proxy at it, boots the app from its manifest's launcher activity, then reads typed
// commands from stdin and prints the screen after each one (see the README for the commands).
package phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrirex.miaoxiaokong.widgets.RequestManager;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs as a single JUnit test under Robolectric, with a shadow that keeps the result an activity
 * set before finish(). Activities live in a stack of controllers: open() pauses and stops the top
 * one and pushes the new one, and transitions() pops finished ones, hands their result to the
 * activity beneath and resumes it. After each command, settle() advances the main looper by the
 * wall-clock time that has passed. It waits until the looper, the backend and the Volley queue
 * have been quiet for over 200 ms, or gives up 10 s past its minimum. Then show() prints the view
 * tree of the open dialog, or else of the top activity, with ids, text and list row positions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Phone.DeviceActivity.class)
public class Phone {
    /** As on a device, an activity's result is the one set before finish(): a later setResult is lost. */
    @Implements(Activity.class)
    public static class DeviceActivity extends ShadowActivity {
        private boolean finished;

        @Override
        @Implementation
        protected void setResult(int resultCode, Intent data) {
            if (!finished) {
                super.setResult(resultCode, data);
            }
        }

        @Override
        @Implementation
        protected void setResult(int resultCode) {
            if (!finished) {
                super.setResult(resultCode);
            }
        }

        @Override
        @Implementation
        protected void finish() {
            finished = true;
            super.finish();
        }
    }

    /** The requests that the app's Volley queue has sent and not yet delivered. */
    public static Set<?> volleyRequests() throws ReflectiveOperationException {
        Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        queue.setAccessible(true);
        current.setAccessible(true);
        return (Set<?>) current.get(queue.get(null));
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Intent> launchedBy = new HashMap<>();
    private final PrintStream out = System.out;
    private Backend backend;
    private long clock = System.currentTimeMillis();
    private String lastToast;
    private Intent launch;

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        backend = Backend.start();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        settle(2000);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] word = line.trim().split(" ", 3);
            if (word[0].equals("quit")) {
                break;
            }
            try {
                command(word);
            } catch (Exception e) {
                out.println("! " + e);
            }
            settle(word[0].equals("start") ? 2000 : 300);
            if (!word[0].equals("shot")) {
                show();
            }
        }
        backend.stop();
    }

    private void command(String[] word) throws Exception {
        String arg = word.length > 2 ? word[2] : "";
        boolean row = word[0].equals("tap") && arg.matches("\\d+");
        View view = word.length > 1 && !word[0].equals("shot") ? find(word[1], 0) : null;
        if (row && !(view instanceof AdapterView)) {
            view = find(word[1], Integer.parseInt(arg));
        }
        switch (word[0]) {
            case "show":
                break;
            case "start":
                open(launch);
                break;
            case "tap":
                if (view instanceof AdapterView && row) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    int n = Integer.parseInt(arg);
                    list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, n);
                } else if (view instanceof ViewPager) {
                    ViewGroup pager = (ViewGroup) view;
                    for (int i = 0; i < pager.getChildCount(); i++) {
                        if (shown(pager.getChildAt(i))) {
                            pager.getChildAt(i).performClick();
                        }
                    }
                } else {
                    view.performClick();
                }
                break;
            case "hold":
                view.performLongClick();
                break;
            // Typing sets the whole text in one step. Unlike a keyboard on a device, no key events
            // are sent, so key listeners on the field see none of it.
            case "type":
                if (view instanceof SearchView) {
                    ((SearchView) view).setQuery(arg, false);
                } else {
                    ((TextView) view).setText(arg);
                }
                break;
            case "enter":
                view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
            case "swipe":
                ViewPager pager = (ViewPager) view;
                pager.setCurrentItem(pager.getCurrentItem() + (arg.equals("left") ? 1 : -1), false);
                break;
            case "pull":
                pull((PullToRefreshBase<?>) view, arg.equals("up"));
                break;
            case "back":
                Dialog dialog = dialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "shot":
                View root = screen();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream file = new FileOutputStream(word[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
                }
                out.println("saved " + word[1]);
                break;
            default:
                out.println("? commands: show, start, tap ID [N], hold ID, type ID TEXT, enter ID, swipe ID left|right,"
                        + " pull ID down|up, back, shot FILE, quit");
        }
    }

    /** What a finger does on a pull-to-refresh view: the view's own refresh listener is called. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase view, boolean up) throws Exception {
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
        if (listener == null) {
            field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            field.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener) field.get(view)).onRefresh(view);
        } else if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
    }

    /** Runs the app until it is quiet: due tasks done, started activities opened, finished ones closed. */
    private void settle(long atLeast) throws Exception {
        long end = System.currentTimeMillis() + atLeast;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end + 10000) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            boolean changed = transitions();
            if (stack.isEmpty()) {
                return;
            }
            frame(top().getWindow().getDecorView());
            if (changed || !shadowOf(Looper.getMainLooper()).isIdle() || backend.busy() || !volleyRequests().isEmpty()) {
                quietSince = now;
            } else if (now >= end && now - quietSince > 200) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** What a drawn frame does for scrolling views: they move on with their running scroll. */
    private void frame(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                frame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private boolean transitions() {
        boolean changed = false;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            changed = true;
            open(next);
        }
        for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
            if (c.get().isFinishing()) {
                changed = true;
                boolean wasTop = c == stack.peek();
                stack.remove(c);
                c.pause().stop().destroy();
                if (wasTop && !stack.isEmpty()) {
                    shadowOf(top()).receiveResult(launchedBy.remove(c.get()),
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    stack.peek().restart().start().resume();
                }
            }
        }
        if (changed && stack.isEmpty()) {
            out.println("(the app has closed)");
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (Exception e) {
            if (!picture(intent)) {
                out.println("(outside the app: " + intent + ")");
            }
            return;
        }
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        launchedBy.put(controller.get(), intent);
        stack.push(controller);
    }

    /** The device's camera, gallery and crop: each answers with stubs/backend/placeholder.png, as the picture taken. */
    private boolean picture(Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (!action.equals(MediaStore.ACTION_IMAGE_CAPTURE) && !action.equals(Intent.ACTION_PICK)
                && !action.equals("com.android.camera.action.CROP")) {
            return false;
        }
        File image = new File(System.getProperty("backend.dir", "stubs/backend"), "placeholder.png");
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (output != null && !action.equals(Intent.ACTION_PICK)) {
                Files.copy(image.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.println("(" + action + ": placeholder.png)");
        shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return true;
    }

    /** The media store's file scan, which Android asks when an app of SDK < 30 gives the camera a file: the file stays. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            answer.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return answer;
        }

        public boolean onCreate() { return true; }
        /**
         * These provider methods answer with null or zero, where the device's media store returns
         * cursors, content types, new rows and counts from its index.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** The dialog that the top activity showed last and that is still open, or null. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == top()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View screen() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The first shown view with this id name, in the open dialog first, then in the activity. */
    private View find(String name, int n) {
        int id = name.startsWith("android:") ? top().getResources().getIdentifier(name.substring(8), "id", "android")
                : top().getResources().getIdentifier(name, "id", top().getPackageName());
        List<View> found = new ArrayList<>();
        find(screen(), id, found);
        if (found.size() <= n) {
            throw new IllegalArgumentException("no view " + name + (n > 0 ? " " + n : "") + " on the screen");
        }
        return found.get(n);
    }

    private void find(View view, int id, List<View> found) {
        if (!shown(view)) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Visible, and if a page of a view pager, the page that is shown. */
    private static boolean shown(View view) {
        return view.isShown() && (!(view.getParent() instanceof ViewPager)
                || view.getLeft() == ((ViewPager) view.getParent()).getScrollX());
    }

    private void show() {
        if (stack.isEmpty()) {
            return;
        }
        out.println("== " + top().getClass().getSimpleName() + (dialog() != null ? " + dialog" : ""));
        print(screen(), "");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.println("toast: " + toast);
        }
        lastToast = toast;
        out.println("--");
        out.flush();
    }

    private void print(View view, String indent) {
        if (!shown(view)) {
            return;
        }
        String id = view.getId() <= 0 ? "" : (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId())
                : view instanceof Button ? "android:" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
            text = "(" + ((EditText) view).getHint() + ")";
        }
        if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
            text = "[x] " + text;
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            out.println(indent + (id.isEmpty() ? "-" : id) + " " + view.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String row = view instanceof AdapterView
                        ? "[" + (((AdapterView<?>) view).getFirstVisiblePosition() + i) + "] " : "";
                if (!row.isEmpty()) {
                    out.println(indent + "  " + row);
                }
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
