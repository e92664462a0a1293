package com.elletec.easedrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.core.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen shows this device, saves its settings form, and adds a device through the
 * connect form (this device itself on 127.0.0.1), whose OK waits for an IPv4-looking ip.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView)
            out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static String shown(View v) {
        final StringBuilder s = new StringBuilder();
        for (TextView t : texts(v, new ArrayList<>()))
            s.append(t.getText()).append('\n');
        return s.toString();
    }

    /** The text views of the popup that open pushes over the screen: OK is the last one. */
    private static List<TextView> popup(MainActivity main, Runnable open) {
        final View decor = main.getWindow().getDecorView();
        final int before = texts(decor, new ArrayList<>()).size();
        open.run();
        AppHost.idle();
        final List<TextView> all = texts(decor, new ArrayList<>());
        return all.subList(before, all.size());
    }

    @Test
    public void showsDeviceSavesSettingsAndConnects() {
        final AppHost host = AppHost.start();
        try {
            final MainActivity main = host.main.get();
            final RecyclerView grid = main.findViewById(R.id.listDevices);
            final int count = grid.getAdapter().getItemCount();
            assertEquals(R.layout.item_view_add_device, grid.getAdapter().getItemViewType(count - 1));

            List<TextView> form = popup(main, main::editServer);
            form.get(2).setText("Desk");
            form.get(6).setText("pw1");
            form.get(form.size() - 1).performClick();
            AppHost.idle();
            final int port = ServerInfo.me().port(null);
            assertEquals("Desk", ServerInfo.me().name(null));
            final String screen = shown(main.getWindow().getDecorView());
            assertTrue(screen, screen.contains("Desk\n") && screen.contains("Password: pw1\n")
                    && screen.contains("Port: " + port + "\n"));

            form = popup(main, main::connectCustomDevice);
            final TextView ok = form.get(form.size() - 1);
            form.get(2).setText("127.0.0");
            AppHost.idle();
            assertFalse(ok.isEnabled());
            form.get(2).setText("127.0.0.1");
            form.get(4).setText(String.valueOf(port));
            form.get(6).setText("pw1");
            AppHost.idle();
            assertTrue(ok.isEnabled());
            ok.performClick();
            AppHost.idle(3000);
            assertEquals(count + 1, grid.getAdapter().getItemCount());
        } finally {
            host.stop();
        }
    }
}
