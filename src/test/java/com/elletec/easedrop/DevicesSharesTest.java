package com.elletec.easedrop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.core.EaseDropHttpClient;
import com.elletec.easedrop.core.ServerInfo;
import com.elletec.easedrop.core.ShareFilesDb;
import com.elletec.util.RequestPermissionsTodo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Connecting to a device and opening it (this device's own server on 127.0.0.1), this device's
 * shares screen, and sharing from another app, all through the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesSharesTest {
    /** The first view of class c under v whose text (or description) is text. */
    private static <T extends View> T find(View v, Class<T> c, String text) {
        // AppHost.views walks depth first in layout order, so the first match in that order wins.
        // Views that are not TextViews are matched by content description; a null description
        // becomes the string "null".
        for (T t : AppHost.views(v, c))
            if (text.contentEquals(t instanceof TextView ? ((TextView) t).getText() : String.valueOf(t.getContentDescription())))
                return t;
        // The failure lists every text under v, so a wrong label shows what was there instead.
        throw new AssertionError("no " + text + " in\n" + AppHost.shown(v));
    }

    private static void until(BooleanSupplier done) {
        // Polls up to 200 times, and each poll runs the main looper for at least 50 ms, so a
        // condition gets at least ten seconds before the assert below fails the test.
        for (int n = 0; n < 200 && !done.getAsBoolean(); n++)
            AppHost.idle(50);
        assertTrue(done.getAsBoolean());
    }

    /** Waits for a message box, checks that its text starts with message and clicks button. */
    private static void answer(String message, int button) {
        // The latest dialog may be an earlier one that is already dismissed, so it must also be
        // showing.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The actual message is the assertion text, so a mismatch shows what the box said.
        assertTrue(AppHost.message(), AppHost.message().startsWith(message));
        AppHost.answer(button);
    }

    private static byte[] png() {
        // A 64 by 48 bitmap filled solid red and encoded as PNG; the tests use it as image content
        // so that a thumbnail gets made.
        final Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xffff0000);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void connectsThenOpensDeviceWithPassword() {
        final AppHost host = AppHost.start();
        try {
            final MainActivity main = host.main.get();
            // The device's own settings get the password pw1 and are saved, so its server now asks
            // for it; port is where a client must connect.
            final ServerInfo me = ServerInfo.me();
            me.pwd("pw1");
            CoreService.saveServerInfo(me);
            final int port = me.port(null);
            final RecyclerView grid = main.findViewById(R.id.listDevices);
            AppHost.row(grid, 0).performClick();
            AppHost.idle();
            final View form = AppHost.topPopup(main);
            final List<EditText> edits = AppHost.views(form, EditText.class);
            final TextView ok = find(form, TextView.class, main.getString(R.string.btn_ok));
            // An incomplete address keeps OK disabled.
            edits.get(0).setText("127.0.0");
            AppHost.idle();
            assertFalse(ok.isEnabled());
            edits.get(0).setText("127.0.0.1");
            // 99999 lies outside the port range. After the password refusal, the assertion below
            // expects the port field to read the default port and the form to stay on top for
            // another try.
            edits.get(1).setText("99999");
            edits.get(2).setText("wrong");
            AppHost.idle();
            ok.performClick();
            answer("Incorrect connection password.", R.id.btnPositive);
            assertEquals(String.valueOf(ServerInfo.defaultPort()), edits.get(1).getText().toString());
            assertEquals(form, AppHost.topPopup(main));
            // Nothing listens on port 1, so the connection fails and a different message is shown.
            edits.get(1).setText("1");
            ok.performClick();
            answer("Device connection failed. ", R.id.btnPositive);
            edits.get(1).setText(String.valueOf(port));
            edits.get(2).setText("pw1");
            ok.performClick();
            // The right port and password add the device as a second grid item and close the form.
            until(() -> grid.getAdapter().getItemCount() == 2);
            assertFalse(form.isAttachedToWindow());

            // The device now asks another password and shares two files.
            ShareFilesDb.setEnable(true);
            ShareFilesDb.addFile(ShareFilesDb.ShareFile.create("a.txt", "a.txt", "text/plain", ""));
            ShareFilesDb.addFile(ShareFilesDb.ShareFile.create("b.txt", "b.txt", "text/plain", ""));
            // With the password changed to pw2, clicking row 0 now leads to a password prompt, and
            // a wrong entry is refused first.
            me.pwd("pw2");
            CoreService.saveServerInfo(me);
            AppHost.row(grid, 0).performClick();
            until(() -> AppHost.shown(AppHost.topPopup(main)).contains("Connection password"));
            AppHost.views(AppHost.topPopup(main), EditText.class).get(0).setText("nope");
            find(AppHost.topPopup(main), TextView.class, main.getString(R.string.btn_ok)).performClick();
            answer("Incorrect connection password.", R.id.btnPositive);
            AppHost.views(AppHost.topPopup(main), EditText.class).get(0).setText("pw2");
            find(AppHost.topPopup(main), TextView.class, main.getString(R.string.btn_ok)).performClick();
            // Opening the device starts ServerItemActivity from main. Robolectric does not create
            // started activities, so the test builds it from that intent through host.open.
            until(() -> shadowOf(main).peekNextStartedActivity() != null);
            final Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(ServerItemActivity.class.getName(), opened.getComponent().getClassName());
            final ServerItemActivity item = host.open(ServerItemActivity.class, opened).get();
            final RecyclerView files = item.findViewById(R.id.listFiles);
            // The item screen fetches and lists the two files this device now shares.
            until(() -> files.getAdapter().getItemCount() == 2);
            AppHost.idle();
            final String list = AppHost.shown(files);
            assertTrue(list, list.contains("a.txt") && list.contains("b.txt"));
        } finally {
            host.stop();
        }
    }

    @Test
    public void sharesAddsListsServesAndRemovesFiles() throws Exception {
        final AppHost host = AppHost.start();
        try {
            final MainActivity main = host.main.get();
            // Grants the image and video permissions that RequestPermissionsTodo lists before the
            // Media button is used.
            shadowOf(main.getApplication()).grantPermissions(RequestPermissionsTodo.imagesVideoPermissions());
            find(main.getWindow().getDecorView(), TextView.class, main.getString(R.string.main_item_share)).performClick();
            // Clicking the Share item starts ShareActivity. deliver returns the intents not meant
            // for MainActivity, and the first of them is opened.
            final ShareActivity share = host.open(ShareActivity.class, host.deliver().get(0)).get();
            final View screen = share.getWindow().getDecorView();
            final RecyclerView list = share.findViewById(R.id.listFiles);
            final Switch sharing = AppHost.views(screen, Switch.class).get(0);
            // The screen's first Switch turns sharing on; the database flag follows at once.
            sharing.performClick();
            assertTrue(ShareFilesDb.enabled());

            final byte[] image = png(), text = "hello".getBytes();
            final Uri[] picked = {AppHost.media("photo.png", "image/png", image), AppHost.media("notes.txt", "text/plain", text)};
            final String[] buttons = {"Media", "Files"};
            // Each button starts a picker for result, and the test answers it with the matching
            // media uri. count is copied so that the lambda captures a final value; the list grows
            // to 1 and then to 2.
            for (int i = 0; i < 2; i++) {
                find(screen, TextView.class, buttons[i]).performClick();
                shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent,
                        Activity.RESULT_OK, new Intent().setData(picked[i]));
                final int count = i + 1;
                until(() -> list.getAdapter().getItemCount() == count);
            }
            // The Apps popup lists installed apps. Choosing row 0 and OK adds a third file, named
            // after the app with .apk.
            find(screen, TextView.class, "Apps").performClick();
            final View apps = AppHost.topPopup(share);
            final RecyclerView appList = apps.findViewById(R.id.listApps);
            until(() -> appList.getAdapter().getItemCount() > 0);
            AppHost.row(appList, 0).performClick();
            find(apps, TextView.class, share.getString(R.string.btn_ok)).performClick();
            until(() -> list.getAdapter().getItemCount() == 3);
            final String rows = AppHost.shown(list), apk = share.getString(R.string.app_name) + ".apk";
            assertTrue(rows, rows.contains("photo.png") && rows.contains("notes.txt") && rows.contains(apk));
            // Shared files are copied into filesDir/shares. The apk matches the installed
            // package's size, the picked files match byte for byte, and the image gets a
            // name_thumbnail.png beside it.
            final File dir = new File(share.getFilesDir(), "shares");
            assertEquals(new File(share.getApplicationInfo().sourceDir).length(), new File(dir, apk).length());
            assertArrayEquals(image, Files.readAllBytes(new File(dir, "photo.png").toPath()));
            assertArrayEquals(text, Files.readAllBytes(new File(dir, "notes.txt").toPath()));
            final File thumb = new File(dir, "photo.png_thumbnail.png");
            assertNotNull(ImageIO.read(thumb));

            // The server serves the thumbnail while sharing, and refuses the list once it is off.
            final ServerInfo me = ServerInfo.me();
            // The thumbnail is served under /share/thumb/<name> with the mime as a query
            // parameter, over HTTPS on the device's port.
            assertArrayEquals(Files.readAllBytes(thumb.toPath()), get("https://127.0.0.1:" + me.port(null) + "/share/thumb/photo.png?mime=image/png"));
            sharing.performClick();
            assertFalse(ShareFilesDb.enabled());
            // Once sharing is off, the file list is refused with 403 even with the right password.
            assertEquals(403, new EaseDropHttpClient().shareFiles(new EaseDropHttpClient.Target("127.0.0.1", me.port(null), me.pwd(null))).status());

            // Select all, unselect the text, remove the others after Yes.
            find(screen, CheckBox.class, "Select all").performClick();
            AppHost.row(list, 1).performClick();
            find(screen, TextView.class, "Remove").performClick();
            answer("Confirm to delete", R.id.btnPositive);
            until(() -> list.getAdapter().getItemCount() == 1);
            assertTrue(AppHost.shown(list).contains("notes.txt"));
            assertFalse(new File(dir, "photo.png").exists() || thumb.exists() || new File(dir, apk).exists());
        } finally {
            host.stop();
        }
    }

    /** A GET over HTTPS that trusts the device's self-signed certificate. */
    private static byte[] get(String url) throws Exception {
        final SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] c, String a) {}
            public void checkServerTrusted(X509Certificate[] c, String a) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        final HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        c.setSSLSocketFactory(ssl.getSocketFactory());
        c.setHostnameVerifier((h, s) -> true);
        // Reads the whole body; try-with-resources closes the stream.
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Another app sends uris: HandleActionSendActivity hands them to MainActivity's selector. */
    private static ActivityController<HandleActionSendActivity> send(AppHost host, ArrayList<Uri> uris) {
        // The intent is the kind another app sends for several files: any type, with the uris in
        // EXTRA_STREAM.
        final Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        final ActivityController<HandleActionSendActivity> sender = host.open(HandleActionSendActivity.class, send);
        // deliver hands MainActivity's intents to it and returns the rest. An empty result means
        // the sender started nothing but MainActivity, whose selector now shows.
        assertTrue(host.deliver().isEmpty());
        return sender;
    }

    @Test
    public void sharesFilesFromAnotherApp() throws Exception {
        final AppHost host = AppHost.start();
        try {
            final MainActivity main = host.main.get();
            final ArrayList<Uri> uris = new ArrayList<>(List.of(AppHost.media("a.png", "image/png", png()), AppHost.media("b.txt", "text/plain", "b".getBytes())));
            final ActivityController<HandleActionSendActivity> sharer = send(host, uris);
            // Picking the first device in the selector popup shares the uris. The sender then
            // finishes, and ShareActivity is started.
            AppHost.row(AppHost.topPopup(main).findViewById(R.id.listDevices), 0).performClick();
            until(() -> sharer.get().isFinishing());
            final List<Intent> opened = host.deliver();
            assertEquals(ShareActivity.class.getName(), opened.get(0).getComponent().getClassName());
            final ShareFilesDb.ShareFileList files = new ShareFilesDb.ShareFileList();
            ShareFilesDb.files(files);
            // The database holds both files in the order they were sent.
            assertEquals(2, files.size());
            assertEquals("a.png", files.get(0).name());
            assertEquals("b.txt", files.get(1).name());

            // A second send is dismissed with the Close icon, which finishes the sender and
            // detaches the selector.
            final ActivityController<HandleActionSendActivity> closer = send(host, uris);
            final View selector = AppHost.topPopup(main);
            find(selector, ImageView.class, "Close").performClick();
            until(() -> closer.get().isFinishing());
            assertFalse(selector.isAttachedToWindow());
        } finally {
            host.stop();
        }
    }
}
