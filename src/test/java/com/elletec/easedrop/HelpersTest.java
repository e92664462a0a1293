/*
 * Exercises the com.elletec UI and util helpers one at a time on bare activities under
 * Robolectric. Each test records callbacks as strings in calls. It drives the helper through real
 * key, touch and text events, looper time or shadowed system state, then compares the recorded
 * sequence. Timed helpers are driven by advancing the main looper's clock instead of sleeping, so
 * their delays are checked exactly.
 */
package com.elletec.easedrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;

import com.elletec.ui.ContextGridMenu;
import com.elletec.ui.MessageBox;
import com.elletec.util.ActivityCallbackLauncher;
import com.elletec.util.ContentUriUtil;
import com.elletec.util.IntervalRun;
import com.elletec.util.OnTouchMoveListener;
import com.elletec.util.RequestDrawOverlays;
import com.elletec.util.RequestManageExternalStorage;
import com.elletec.util.TextChangedListener;
import com.elletec.util.UnsafeSSLHelper;
import com.elletec.util.ViewFocusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The helpers that no screen uses yet (job 17). */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private static MotionEvent touch(int action, float x, float y) {
        // A single-pointer event at x,y with down time 0 and no meta state.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void messageBoxRunsOnBackOncePerPressAndShowsAgain() {
        final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final MessageBox.Builder box = new MessageBox.Builder(activity).setMessage("Sure?")
                .setPositiveButton("", null).setOnBack(() -> calls.add("back"));
        box.show();
        final AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // One back press, key down and then up, must record exactly one "back".
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("back"), calls);
        // The positive button, given no listener, still dismisses. Showing the builder again makes
        // a new dialog that carries the same message.
        first.findViewById(R.id.btnPositive).performClick();
        assertFalse(first.isShowing());
        box.show();
        final AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != first && again.isShowing());
        assertEquals("Sure?", ((TextView) again.findViewById(R.id.lbMessage)).getText().toString());
    }

    @Test
    public void gridMenuShowsItemsAndClosesOnlyWhenTheCallbackSaysSo() {
        final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The callback's result decides whether the menu closes. calls.add returns true, so Keep
        // returns false and the popup stays open, while Close returns true and closes it.
        final ContextGridMenu menu = new ContextGridMenu(activity, 4)
                .addItem("Keep", R.drawable.icon, () -> !calls.add("keep"))
                .addItem("Close", R.drawable.icon, () -> calls.add("close"));
        final View anchor = new View(activity);
        menu.show(anchor, 0, 0, null);
        final PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        final GridView grid = popup.getContentView().findViewById(R.id.gridMenu);
        assertEquals(2, grid.getAdapter().getCount());
        final View keep = grid.getAdapter().getView(0, null, grid);
        assertEquals("Keep", ((TextView) keep.findViewById(R.id.txtItem)).getText().toString());
        keep.performClick();
        assertTrue(popup.isShowing());
        grid.getAdapter().getView(1, null, grid).performClick();
        assertFalse(popup.isShowing());
        assertEquals(List.of("keep", "close"), calls);
    }

    @Test
    public void intervalRepeatsWhileTheRunnerReturnsTrue() {
        // Nothing runs by 99 ms. The runner returns true, true and then false, as calls.size()
        // reaches 3, so a full second of looper time still gives exactly three runs.
        IntervalRun.interval(new Handler(Looper.getMainLooper()), () -> calls.add("run") && calls.size() < 3, 100, 50);
        ShadowLooper.idleMainLooper(99, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, calls.size());
    }

    @Test
    public void touchMoveReportsDeltasAndAClick() {
        final View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        view.setOnClickListener(v -> calls.add("performClick"));
        view.setOnTouchListener(new OnTouchMoveListener(new OnTouchMoveListener.ICallback() {
            public void onMove(float horz, float vert) { calls.add("move " + horz + "," + vert); }
            public void onClick() { calls.add("click"); }
        }));
        // Moves report the change from the previous point: (15-10, 20-10) = (5, 10), then (12-15,
        // 20-20) = (-3, 0). The second gesture moves one pixel and counts as a click; the view's
        // own click listener then runs after the callback.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 15, 20));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 12, 20));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 12, 20));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 30));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 31, 30));
        assertEquals(List.of("move 5.0,10.0", "move -3.0,0.0", "click", "performClick"), calls);
    }

    @Test
    public void textChangesAreReportedOnlyAfterTheBaseline() {
        final EditText text = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        final TextChangedListener listener = new TextChangedListener((view, id, edit) -> calls.add(id + ":" + edit));
        // The first setText after registering with id "a" sets the baseline and isn't reported;
        // "one" is. After registering again with a null id, "two" isn't reported.
        listener.setTextChangedListener(text, "a");
        text.setText("base");
        text.setText("one");
        listener.setTextChangedListener(text, null);
        text.setText("two");
        assertEquals(List.of("a:one"), calls);
    }

    @Test
    public void focusGainAndLossReachTheirCallbacks() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final EditText text = new EditText(activity);
        activity.setContentView(text);
        // Focus is reported at once. Loss is reported only after 300 ms of looper time, with the
        // value from getData.
        new ViewFocusListener(300).setOnFocusChanged("f", text, null, new ViewFocusListener.Callback() {
            public void onFocus(Object id) { calls.add("focus " + id); }
            public void onFocusLost(Object id, Object data) { calls.add("lost " + id + " " + data); }
            public Object getData(View view) { return "d"; }
        });
        text.getOnFocusChangeListener().onFocusChange(text, true);
        ShadowLooper.idleMainLooper();
        text.getOnFocusChangeListener().onFocusChange(text, false);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("focus f"), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("focus f", "lost f d"), calls);
    }

    private static void storageAccess(Activity activity, int mode) {
        // Sets the MANAGE_EXTERNAL_STORAGE app-op for this app's uid and package, which is the
        // state the storage request checks.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), activity.getPackageName(), mode);
    }

    @Test
    public void permissionRequestsCallBackAsTheirCodeSays() {
        // The launcher is registered after create and before start, because the Activity Result
        // API refuses registration once the activity is started.
        final ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        final ActivityCallbackLauncher<Intent, ActivityResult> launcher =
                ActivityCallbackLauncher.startActivityForResultLauncher(controller.get());
        controller.start().resume();
        final RequestDrawOverlays.IRequest overlays = new RequestDrawOverlays.IRequest() {
            public void askToRequest(Runnable doRequest) { calls.add("ask"); doRequest.run(); }
            public void callback(boolean result) { calls.add("overlays " + result); }
        };
        // Without overlay permission, askToRequest runs doRequest, which opens the overlay
        // settings screen; the cancelled result calls back with false. Once overlays are allowed,
        // the request calls back true without asking again.
        ShadowSettings.setCanDrawOverlays(false);
        RequestDrawOverlays.request(launcher, overlays);
        final Intent asked = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        shadowOf(controller.get()).receiveResult(asked, Activity.RESULT_CANCELED, null);
        ShadowSettings.setCanDrawOverlays(true);
        RequestDrawOverlays.request(launcher, overlays);
        assertEquals(List.of("ask", "overlays false", "overlays true"), calls);

        calls.clear();
        // With access errored, the request opens the all-files-access settings screen. The
        // callback runs once, after access is allowed and the result returns.
        ShadowEnvironment.addExternalDir("sdcard");
        storageAccess(controller.get(), AppOpsManager.MODE_ERRORED);
        RequestManageExternalStorage.request(launcher, () -> calls.add("storage"));
        final Intent storage = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, storage.getAction());
        storageAccess(controller.get(), AppOpsManager.MODE_ALLOWED);
        shadowOf(controller.get()).receiveResult(storage, Activity.RESULT_OK, null);
        assertEquals(List.of("storage"), calls);
    }

    @Test
    public void sslClientIsBuilt() {
        // Only checks that get returns an instance.
        assertNotNull(UnsafeSSLHelper.get());
    }

    @Test
    public void viewUriOrShareFallsBackToSharing() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities on, starting an intent that nothing resolves throws. Viewing the
        // unknown type therefore fails, and the helper falls back to the registered chooser, which
        // wraps an ACTION_SEND.
        shadowOf(activity.getApplication()).checkActivities(true);
        final ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        ContentUriUtil.viewUriOrShare(activity, Uri.parse("file:///sdcard/a.xyz"), "application/x-unknown");
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
