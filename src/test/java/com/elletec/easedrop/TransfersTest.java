package com.elletec.easedrop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.core.ServerInfo;
import com.elletec.easedrop.core.ShareFilesDb;
import com.elletec.easedrop.core.TasksMgr;
import com.elletec.util.RequestPermissionsTodo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

/**
 * Files moving between two devices (this device and its own server on 127.0.0.1) through the
 * app's screens: sending, receiving or refusing, downloading shared files, the tasks screen, and
 * sharing from another app to a device.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {
    private AppHost host;
    private String name;
    /** The intents the app started for other activities than MainActivity. */
    private final List<Intent> started = new ArrayList<>();

    /** Starts the app on a free port (runs may overlap on the default one), itself saved as a device. */
    @Before
    public void start() throws Exception {
        host = AppHost.start();
        final ServerInfo me = ServerInfo.me();
        try (ServerSocket s = new ServerSocket(0)) {
            me.port(s.getLocalPort());
        }
        CoreService.saveServerInfo(me);
        CoreService.saveDeviceItem("127.0.0.1", me.port(null), me);
        name = me.name(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RequestPermissionsTodo.imagesVideoPermissions());
    }

    /** Waits for done, handing MainActivity the intents the app sends it meanwhile. */
    private void until(BooleanSupplier done) {
        for (int n = 0; n < 300 && !done.getAsBoolean(); n++) {
            AppHost.idle(50);
            started.addAll(host.deliver());
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(View root, String text) {
        for (TextView t : AppHost.views(root, TextView.class))
            if (text.contentEquals(t.getText()) && t.isShown()) {
                t.performClick();
                AppHost.idle();
                return;
            }
        throw new AssertionError("no " + text + " in\n" + AppHost.shown(root));
    }

    /** The popup on top of a's screen, once pending work ran. */
    private static View popup(Activity a) {
        AppHost.idle();
        return AppHost.topPopup(a);
    }

    /** The activity intent the app started last (a viewer or a chooser). */
    private static Intent last() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands MainActivity the app's intents until the latest box starts with text, then clicks button. */
    private void answer(String text, int button) {
        until(() -> {
            final AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && AppHost.message().startsWith(text);
        });
        AppHost.answer(button);
    }

    /** The registration gate: "Later" goes on unregistered. */
    private void later() {
        answer(RuntimeEnvironment.getApplication().getString(R.string.register_alert_trial), R.id.btnNegative);
    }

    /** Creates the activity of class c that the app started (waiting for it). */
    private <T extends Activity> T opened(Class<T> c) {
        until(() -> started.stream().anyMatch(i -> c.getName().equals(i.getComponent().getClassName())));
        final Intent i = started.stream().filter(s -> c.getName().equals(s.getComponent().getClassName())).findFirst().get();
        started.remove(i);
        return host.open(c, i).get();
    }

    /** Closes the screens this test opened (their lists follow the core's tasks) and the app. */
    @After
    public void stop() {
        host.stop();
    }

    /** Opens this device from the main screen's grid as a user does. */
    private ServerItemActivity openDevice() {
        final RecyclerView grid = host.main.get().findViewById(R.id.listDevices);
        until(() -> grid.getAdapter().getItemCount() == 2);
        AppHost.row(grid, 0).performClick();
        return opened(ServerItemActivity.class);
    }

    /** Clicks a send button of the device screen, goes past the gate and picks uris. */
    private void send(ServerItemActivity item, String button, Uri... uris) {
        click(item.getWindow().getDecorView(), button);
        later();
        shadowOf(item).getNextStartedActivity(); // the picker, answered here
        final Intent data = new Intent();
        data.setClipData(ClipData.newRawUri("", uris[0]));
        for (int i = 1; i < uris.length; i++)
            data.getClipData().addItem(new ClipData.Item(uris[i]));
        shadowOf(item).receiveResult(shadowOf(item).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /** Says Yes to the question the receiving side asks. */
    private void accept(int count) {
        answer("Want to start receiving " + count + " files sent by the device (" + name + ")?", R.id.btnPositive);
        later();
    }

    private static Uri file(String name, byte[] data) throws Exception {
        final File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), data);
        return Uri.fromFile(f);
    }

    /** The file the app saved (under the media store's easedrop folders) as name. */
    private static File saved(String name) {
        for (ContentValues r : MediaStoreHost.rows)
            if (name.equals(r.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
                    && r.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).contains("easedrop"))
                return new File(r.getAsString("_file"));
        return null;
    }

    private static byte[] read(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void sendsTwoFilesAndTheDeviceAccepts() throws Exception {
        final byte[] a = "hello".getBytes(), b = new byte[300000];
        new java.util.Random(1).nextBytes(b);
        send(openDevice(), "Files", AppHost.media("a.txt", "text/plain", a), file("b.bin", b));
        accept(2);
        opened(TasksActivity.class); // the sender's, then the receiver's
        final TasksActivity tasks = opened(TasksActivity.class);
        final RecyclerView list = tasks.findViewById(R.id.listTasks);
        until(() -> list.getAdapter().getItemCount() == 2 && AppHost.shown(list).split("\\| 2/2").length == 3);
        final String rows = AppHost.shown(list);
        assertTrue(rows, rows.contains("To: " + name) && rows.contains("From: " + name));
        until(() -> AppHost.views(list, ProgressBar.class).stream().allMatch(p -> p.getProgress() == 100));
        assertArrayEquals(a, Files.readAllBytes(saved("a.txt").toPath()));
        assertArrayEquals(b, Files.readAllBytes(saved("b.bin").toPath()));

        // A task's files view that both removal ops of a clear reach before they run closes once.
        final int[] closes = {0};
        new TaskFilesView(tasks.mLauncher, 1, TasksMgr.task(1), new TaskFilesView.ICallback() {
            public void onClose() { closes[0]++; }
            public void fileOnClick(int taskIdx, int fileIdx, TasksMgr.FileItem fileItem) {}
            public void onShareFile(int taskIdx, int fileIdx, TasksMgr.FileItem fileItem) {}
            public void onRemove() {}
        });
        TasksMgr.clearTasks((ok, err) -> {});
        AppHost.idle();
        assertEquals(1, closes[0]);
    }

    @Test
    public void sendsAppsRefusedAndMediaFailing() throws Exception {
        final ServerItemActivity item = openDevice();
        click(item.getWindow().getDecorView(), "Apps");
        later();
        final RecyclerView apps = popup(item).findViewById(R.id.listApps);
        until(() -> apps.getAdapter().getItemCount() > 0);
        AppHost.row(apps, 0).performClick();
        click(popup(item), item.getString(R.string.btn_ok));
        answer("Want to start receiving 1 files", R.id.btnNegative);
        answer("The device (" + name + ") refused to receive the file.", R.id.btnPositive);

        // A picked image gone before it is pulled: the core's error toasts on the main screen
        // and shows as the task's error.
        final Uri gone = AppHost.media("p.png", "image/png", new byte[]{1, 2, 3});
        send(item, "Media", gone);
        new File(MediaStoreHost.rows.get((int) ContentUris.parseId(gone)).getAsString("_file")).delete();
        accept(1);
        final RecyclerView list = opened(TasksActivity.class).findViewById(R.id.listTasks);
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("p.png: can't read the file"));
        until(() -> AppHost.shown(list).contains(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadsTwoSharedFiles() throws Exception {
        final byte[] a = "first".getBytes(), b = "second".getBytes();
        ShareFilesDb.setEnable(true);
        ShareFilesDb.addContentUriFile(host.main.get(), AppHost.media("a.txt", "text/plain", a));
        ShareFilesDb.addContentUriFile(host.main.get(), AppHost.media("b.txt", "text/plain", b));
        final ServerItemActivity item = openDevice();
        final RecyclerView files = item.findViewById(R.id.listFiles);
        until(() -> files.getAdapter().getItemCount() == 2);
        click(item.getWindow().getDecorView(), "Select all");
        click(item.getWindow().getDecorView(), "Download");
        later();
        final RecyclerView list = opened(TasksActivity.class).findViewById(R.id.listTasks);
        assertEquals("The device (" + name + ") is downloading 2 shared files.", ShadowToast.getTextOfLatestToast());
        until(() -> AppHost.shown(list).split("\\| 2/2").length == 3);
        assertArrayEquals(a, Files.readAllBytes(saved("a.txt").toPath()));
        assertArrayEquals(b, Files.readAllBytes(saved("b.txt").toPath()));
    }

    /** The media store, holding the save of "wait.txt" until the test lets it go: its task stays running. */
    public static class Held extends MediaStoreHost {
        static final Semaphore go = new Semaphore(0);

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if ("wait.txt".equals(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)))
                go.acquireUninterruptibly();
            return super.insert(uri, values);
        }
    }

    @Test
    public void tasksScreenStopsStartsOpensSharesRemovesAndClears() throws Exception {
        Robolectric.setupContentProvider(Held.class, MediaStore.AUTHORITY);
        final byte[] a = "a".getBytes(), b = "b".getBytes();
        send(openDevice(), "Files", file("a.txt", a), file("wait.txt", "w".getBytes()), file("b.txt", b));
        final TasksActivity tasks = opened(TasksActivity.class);
        final RecyclerView list = tasks.findViewById(R.id.listTasks);
        accept(3);
        until(() -> list.getAdapter().getItemCount() == 2);
        AppHost.row(list, 1).performClick();
        click(popup(tasks), "Stop");
        Held.go.release();
        until(() -> AppHost.shown(popup(tasks)).contains("| 2/3")); // the held file ends, b.txt waits for Start

        // A received file opens and shares through its content uri.
        final RecyclerView files = popup(tasks).findViewById(R.id.listFiles);
        AppHost.row(files, 0).performClick();
        final Intent view = last();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertArrayEquals(a, read(view.getData()));
        AppHost.row(files, 0).findViewById(R.id.btnShareFile).performClick();
        assertEquals(view.getData(), last().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));

        click(popup(tasks), "Start");
        later();
        until(() -> AppHost.shown(popup(tasks)).contains("| 3/3"));
        assertArrayEquals(b, Files.readAllBytes(saved("b.txt").toPath()));

        // A sent file opens through the FileProvider; the task is removed, then all are cleared.
        click(popup(tasks), tasks.getString(R.string.btn_close));
        AppHost.row(list, 0).performClick();
        AppHost.row(popup(tasks).findViewById(R.id.listFiles), 0).performClick();
        assertArrayEquals(a, read(last().getData()));
        click(popup(tasks), "Remove");
        answer("Confirm to to delete this task?", R.id.btnPositive);
        until(() -> list.getAdapter().getItemCount() == 1 && popup(tasks).findViewById(R.id.listFiles) == null);
        click(tasks.getWindow().getDecorView(), "Clear");
        answer(tasks.getString(R.string.tips_confirm_clear_tasks), R.id.btnPositive);
        until(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void sharesFromAnotherAppToADevice() throws Exception {
        final byte[] data = "shared".getBytes();
        final Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, AppHost.media("s.png", "image/png", data));
        final ActivityController<HandleActionSendActivity> sharer = host.open(HandleActionSendActivity.class, send);
        started.addAll(host.deliver());
        AppHost.row(popup(host.main.get()).findViewById(R.id.listDevices), 1).performClick();
        later();
        accept(1);
        until(() -> sharer.get().isFinishing());
        assertTrue(saved("s.png").getPath().contains("/DCIM/easedrop/")); // a task of media only
        assertArrayEquals(data, Files.readAllBytes(saved("s.png").toPath()));
    }
}
