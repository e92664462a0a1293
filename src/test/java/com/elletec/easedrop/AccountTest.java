/*
 * Drives the app under Robolectric through AppHost, finding each screen it opens from the next
 * started intent in the shadow's queue and checking what the user sees. The helpers pop started
 * intents, click buttons and poll for dialogs in 50 ms steps. After each find they reset the
 * shadow dialog record, so the next check sees only newer dialogs. Each test starts its own host
 * and stops it in finally; the registration test also starts and stops a local HTTP server.
 */
package com.elletec.easedrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elletec.easedrop.core.Register;
import com.elletec.easedrop.core.ServerInfo;
import com.elletec.easedrop.core.TasksMgr;
import com.elletec.easedrop.core.TransferTaskDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import licence.LicenceServerStub;

/**
 * Unregistered: the account screen and its about box, registering against the licence-server
 * stand-in (refused), the trial gate's Later and OK paths, and the trial limit marking the sixth
 * file of a task.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Builds the activity that the app asked to start last. */
    private static <T extends Activity> T started(AppHost host, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start. If nothing was started, i is null and the test fails.
        final Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return host.open(cls, i).get();
    }

    /** Clicks v and answers the address of the ACTION_VIEW it starts. */
    private static String opens(View v) {
        // performClick runs the listener at once, so the intent is already queued when it is read.
        v.performClick();
        final Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    private static Dialog dialog(long ms) {
        // Polls up to ms/50 times: 10000 gives 200 polls of 50 ms, while 0 gives none, so the
        // dialog must already be showing.
        for (long n = 0; n < ms / 50 && ShadowDialog.getLatestDialog() == null; n++)
            AppHost.idle(50);
        final Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        // The reset keeps a later call from returning this same dialog again.
        ShadowDialog.reset();
        return d;
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.lbMessage)).getText().toString();
    }

    @Test
    public void accountScreenUnregisteredWithAboutBox() throws Exception {
        final AppHost host = AppHost.start();
        try {
            host.main.get().gotoAccount();
            final AccountActivity account = started(host, AccountActivity.class);
            AppHost.idle();
            // Unregistered means only Buy and Register are visible; Renew and Sign out must not
            // be.
            for (int id : new int[]{R.id.btnBuynow, R.id.btnRegister, R.id.btnRenew, R.id.btnSignout})
                assertEquals(id == R.id.btnBuynow || id == R.id.btnRegister,
                        account.findViewById(id).getVisibility() == View.VISIBLE);
            assertEquals(Register.buyUrl(), opens(account.findViewById(R.id.btnBuynow)));
            for (int id : new int[]{R.id.btnHelp, R.id.btnFacebook, R.id.btnTwitter, R.id.btnYoutube})
                assertTrue(opens(account.findViewById(id)).startsWith("https://"));

            account.findViewById(R.id.btnAbout).performClick();
            AppHost.idle();
            final String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
            final TextView prod = account.findViewById(R.id.lbProd);
            // The product label's last line must be "v" followed by the package's versionName.
            assertTrue(prod.getText().toString().endsWith("\nv" + version));
            final TextView copyright = account.findViewById(R.id.lbCopyRight);
            // Checked against the current year from the clock, not a fixed year.
            assertTrue(copyright.getText().toString().contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
            assertEquals("https://www.vendor.example", opens(account.findViewById(R.id.btnHomePage)));
            account.findViewById(R.id.btnOK).performClick();
            // Once OK closes the about box, the product label is gone from the activity's views.
            assertNull(account.findViewById(R.id.lbProd));
        } finally {
            host.stop();
        }
    }

    @Test
    public void registerShowsTheLicenceServerRefusal() throws Exception {
        // Started before the app so the register request finds a listener on
        // LicenceServerStub.PORT.
        final com.sun.net.httpserver.HttpServer stub = LicenceServerStub.start(LicenceServerStub.PORT);
        final AppHost host = AppHost.start();
        try {
            host.main.get().gotoAccount();
            started(host, AccountActivity.class).findViewById(R.id.btnRegister).performClick();
            final RegisterActivity reg = started(host, RegisterActivity.class);
            final View root = reg.getWindow().getDecorView();
            // Fields are taken by order: the first receives the user, the second the key.
            final List<EditText> edits = AppHost.views(root, EditText.class);
            edits.get(0).setText("someone@example.com");
            edits.get(1).setText("NOT-A-KEY");
            final List<TextView> buttons = new ArrayList<>();
            // Buttons are the clickable TextViews that are not edit fields. By order, index 1
            // opens the buy page and index 0 submits.
            for (TextView t : AppHost.views(root, TextView.class))
                if (!(t instanceof EditText) && t.hasOnClickListeners())
                    buttons.add(t);
            assertEquals(Register.buyUrl(), opens(buttons.get(1)));

            // Clears earlier dialogs so that dialog() returns the refusal shown by this click.
            ShadowDialog.reset();
            buttons.get(0).performClick();
            assertEquals("The registration was refused: the user or key is not valid.", message(dialog(10000)));
            // checkRegistered on a fresh Register.RG still gives 0 after the refusal.
            assertEquals(0, Register.checkRegistered(new Register.RG()));
        } finally {
            host.stop();
            // stop(0) closes the server without waiting for open exchanges to finish.
            stub.stop(0);
        }
    }

    @Test
    public void trialGateGoesOnAndMarksExtraFiles() throws Exception {
        final AppHost host = AppHost.start();
        try {
            host.main.get().gotoTasks();
            final TasksActivity tasks = started(host, TasksActivity.class);
            final AtomicInteger ran = new AtomicInteger();

            ShadowDialog.reset();
            CheckRegisterTodo.check(tasks.mLauncher, ran::incrementAndGet);
            // dialog(0) does not wait, so the trial alert must be showing as soon as check
            // returns.
            Dialog d = dialog(0);
            assertEquals(app().getString(R.string.register_alert_trial), message(d));
            d.findViewById(R.id.btnNegative).performClick();
            // Later lets the gated action run straight away.
            assertEquals(1, ran.get());

            CheckRegisterTodo.check(tasks.mLauncher, ran::incrementAndGet);
            dialog(0).findViewById(R.id.btnPositive).performClick();
            final Intent asked = shadowOf(tasks).getNextStartedActivityForResult().intent;
            assertEquals(RegisterActivity.class.getName(), asked.getComponent().getClassName());
            // OK opens RegisterActivity for a result, and the action has not run yet.
            assertEquals(1, ran.get());
            shadowOf(tasks).receiveResult(asked, Activity.RESULT_CANCELED, null);
            AppHost.idle();
            // A cancelled registration still runs the action, raising the count to 2.
            assertEquals(2, ran.get());

            // Six files sent to this device's own server: the sixth is marked and not transferred.
            final List<Uri> uris = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                final File f = new File(app().getFilesDir(), "f" + i + ".txt");
                Files.write(f.toPath(), ("file " + i).getBytes());
                uris.add(Uri.fromFile(f));
            }
            final TransferTaskDb.FileList fl = new TransferTaskDb.FileList();
            TasksMgr.createTaskFile(app(), "", fl, uris, "");
            TasksMgr.sendFiles("s1", "127.0.0.1", ServerInfo.me(), fl, (ok, err) -> {});
            String tid = null;
            // Polls up to 200 times at 50 ms (about 10 s) for a started intent whose msg extra is
            // srv_recvtask, and takes its tid.
            for (int n = 0; n < 200 && tid == null; n++) {
                AppHost.idle(50);
                final Intent i = shadowOf(app()).getNextStartedActivity();
                if (i != null && "srv_recvtask".equals(i.getStringExtra("msg")))
                    tid = i.getStringExtra("tid");
            }
            assertNotNull(tid);
            final TransferTaskDb.Task task = new TransferTaskDb.Task();
            // task is filled from the temporary database; 0 is the result this test expects.
            assertEquals(0, TransferTaskDb.getTmpDb().task(tid, task));
            TasksMgr.handleRecvTask(task, true);
            // Waits up to 200 polls for the task to reach status 2 before its marks are read.
            for (int n = 0; n < 200 && TasksMgr.task(TasksMgr.taskIdx(tid, false)).status != 2; n++)
                AppHost.idle(50);
            final int idx = TasksMgr.taskIdx(tid, false);
            assertEquals(1, TasksMgr.task(idx).regfailed);
            for (int i = 0; i < 6; i++)
                assertEquals(i == 5 ? 1 : 0, TasksMgr.taskFile(idx, i).regfailed);
        } finally {
            host.stop();
        }
    }
}
