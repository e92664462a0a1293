package com.elletec.easedrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.core.EaseDropHttpClient;
import com.elletec.easedrop.core.ServerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

/** Jobs 1, 2, 14, 15 and the info part of 16: the main screen and the core it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private AppHost host;

    @Before
    public void start() {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    private static int info(int port, String pwd, ServerInfo got) {
        // Returns the HTTP status of an info request to this machine and fills got from the reply;
        // after exit the tests expect 0, meaning nothing answered.
        return new EaseDropHttpClient().info(new EaseDropHttpClient.Target("127.0.0.1", port, pwd), got).status();
    }

    @Test
    public void startShowsThisDeviceAndServesItsInfo() {
        final MainActivity main = host.main.get();
        final ServerInfo me = ServerInfo.me();
        final String screen = AppHost.shown(main.getWindow().getDecorView());
        // Each value is matched with its trailing newline, so that a longer value cannot pass for
        // it: port 808 would otherwise match inside 8080.
        assertTrue(screen, screen.contains(me.name(null) + "\n") && screen.contains("IP: " + CoreService.myIp() + "\n")
                && screen.contains("Port: " + me.port(null) + "\n"));
        final RecyclerView grid = main.findViewById(R.id.listDevices);
        // The grid always ends with the add-device tile.
        assertEquals(R.layout.item_view_add_device, grid.getAdapter().getItemViewType(grid.getAdapter().getItemCount() - 1));
        assertEquals(1, shadowOf(main.getSystemService(NotificationManager.class)).size());

        final ServerInfo got = new ServerInfo();
        // With no password set, an empty password is accepted.
        assertEquals(200, info(me.port(null), "", got));
        assertEquals(me.uid(null), got.uid(null));
        assertEquals("android", got.devType(null));
        me.pwd("secret");
        // Saving is enough for the running core to require the password: a wrong one gets 401 and
        // the right one gets 200.
        CoreService.saveServerInfo(me);
        assertEquals(401, info(me.port(null), "wrong", new ServerInfo()));
        assertEquals(200, info(me.port(null), "secret", new ServerInfo()));
    }

    @Test
    public void editedSettingsAreSavedShownAndServed() {
        final MainActivity main = host.main.get();
        // Adding 1 makes the port differ from the one being served, so a 200 on it shows that the
        // core moved.
        final int port = ServerInfo.me().port(null) + 1;
        main.editServer();
        AppHost.idle();
        // The fields, in layout order, are name, port and password.
        final List<EditText> form = AppHost.views(AppHost.topPopup(main), EditText.class);
        form.get(0).setText("Desk");
        form.get(1).setText(String.valueOf(port));
        form.get(2).setText("pw1");
        final List<TextView> texts = AppHost.views(AppHost.topPopup(main), TextView.class);
        // The popup's last TextView is clicked as its save button.
        texts.get(texts.size() - 1).performClick();
        // Gives the save time to reach the core before the screen and the new port are checked.
        AppHost.idle(500);
        final String screen = AppHost.shown(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Desk\n") && screen.contains("Port: " + port + "\n") && screen.contains("Password: pw1\n"));
        final ServerInfo got = new ServerInfo();
        assertEquals(200, info(port, "pw1", got));
        assertEquals("Desk", got.name(null));
    }

    @Test
    public void helpBoxAndExit() {
        final MainActivity main = host.main.get();
        main.help();
        assertEquals(main.getString(R.string.devices_help), AppHost.message());

        final int port = ServerInfo.me().port(null);
        main.onBackPressed();
        assertEquals("Confirm to exit EaseDrop?", AppHost.message());
        // Cancelling the exit box leaves the core serving.
        AppHost.answer(R.id.btnNegative);
        assertEquals(200, info(port, "", new ServerInfo()));
        main.onBackPressed();
        AppHost.answer(R.id.btnPositive);
        // After the exit is confirmed, no server answers, so the status is 0.
        assertEquals(0, info(port, "", new ServerInfo()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitBeforeTheCoreConnectsBindsItOnce() {
        final Application app = RuntimeEnvironment.getApplication();
        // Counted first, because the main screen from start has already bound the core.
        final int bound = shadowOf(app).getBoundServiceConnections().size();
        final ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).create();
        second.get().onBackPressed();
        AppHost.answer(R.id.btnPositive);
        // Exiting before the bind connects still adds exactly one binding.
        assertEquals(bound + 1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(0, info(ServerInfo.me().port(null), "", new ServerInfo()));
        second.destroy();
    }

    @Test
    public void startFailureOffersRetry() throws Exception {
        final MainActivity main = host.main.get();
        final int port = ServerInfo.me().port(null) + 2;
        final ServerInfo me = ServerInfo.me();
        me.port(port);
        // Holding the new port on all interfaces makes the core fail to start when the saved
        // settings move it there.
        try (ServerSocket taken = new ServerSocket(port, 1, InetAddress.getByName("0.0.0.0"))) {
            CoreService.saveServerInfo(me);
            AppHost.idle(1000);
            host.deliver();
            assertTrue(AppHost.message(), AppHost.message().startsWith("Failed to start the core service, "));
        }
        // The try block has closed the socket by now, so Retry can bind the port.
        AppHost.answer(R.id.btnPositive);
        AppHost.idle(500);
        assertEquals(200, info(port, "", new ServerInfo()));
    }
}
