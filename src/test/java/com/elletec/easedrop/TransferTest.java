package com.elletec.easedrop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.elletec.CallBackList;
import com.elletec.easedrop.core.ServerInfo;
import com.elletec.easedrop.core.TasksMgr;
import com.elletec.easedrop.core.TransferTaskDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Sends two files to this device's own server, accepts them and checks the saved bytes. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    @Test
    public void sendsTwoFilesToItself() throws Exception {
        final AppHost host = AppHost.start();
        try {
            final Application app = RuntimeEnvironment.getApplication();
            final byte[][] data = {"hello".getBytes(), new byte[300000]};
            new Random(1).nextBytes(data[1]);
            final List<Uri> uris = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                final File f = new File(app.getFilesDir(), "f" + i + ".txt");
                Files.write(f.toPath(), data[i]);
                uris.add(Uri.fromFile(f));
            }
            final ServerInfo me = ServerInfo.me();
            try (ServerSocket s = new ServerSocket(0)) { // a free port: the server shares its port (SO_REUSEPORT)
                me.port(s.getLocalPort());
            }
            me.pwd("pw");
            CoreService.saveServerInfo(me);
            final List<String> ended = new CopyOnWriteArrayList<>();
            TasksMgr.registerSessionListener(new CallBackList.CallBackHandler(), ended::add);

            final TransferTaskDb.FileList fl = new TransferTaskDb.FileList();
            TasksMgr.createTaskFile(app, "", fl, uris, "");
            final AtomicReference<Boolean> sent = new AtomicReference<>();
            TasksMgr.sendFiles("s1", "127.0.0.1", me, fl, (ok, err) -> sent.set(ok));
            Intent asked = null;
            for (int n = 0; n < 200 && (asked == null || sent.get() == null); n++) {
                AppHost.idle(50);
                final Intent i = shadowOf(app).getNextStartedActivity();
                if (i != null && "srv_recvtask".equals(i.getStringExtra("msg")))
                    asked = i;
            }
            assertNotNull(asked);
            assertTrue(sent.get());

            final String tid = asked.getStringExtra("tid");
            final TransferTaskDb.Task task = new TransferTaskDb.Task();
            assertEquals(0, TransferTaskDb.getTmpDb().task(tid, task));
            assertEquals(2, task.getSt().getTotal());
            TasksMgr.handleRecvTask(task, true);
            for (int n = 0; n < 200 && !ended.contains("s1"); n++) // the session ends with the task
                AppHost.idle(50);
            assertEquals(2, TasksMgr.task(TasksMgr.taskIdx(tid, true)).status);

            final int idx = TasksMgr.taskIdx(tid, false);
            assertEquals(2, TasksMgr.task(idx).status);
            for (int i = 0; i < 2; i++)
                try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(TasksMgr.taskFile(idx, i).fileUri))) {
                    assertArrayEquals(data[i], in.readAllBytes());
                }
        } finally {
            host.stop();
        }
    }
}
