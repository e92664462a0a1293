package com.elletec.easedrop;

import static org.junit.Assert.assertEquals;

import com.elletec.easedrop.core.EaseDropHttpClient;
import com.elletec.easedrop.core.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The started core serves this device's info for the right password and 401 for a wrong one. */
@RunWith(RobolectricTestRunner.class)
public class CoreInfoTest {
    @Test
    public void infoChecksPassword() {
        final AppHost host = AppHost.start();
        try {
            final ServerInfo me = ServerInfo.me();
            me.name("Test device");
            me.pwd("secret");
            CoreService.saveServerInfo(me);
            final int port = me.port(null);
            final EaseDropHttpClient client = new EaseDropHttpClient();
            final ServerInfo got = new ServerInfo();
            assertEquals(200, client.info(new EaseDropHttpClient.Target("127.0.0.1", port, "secret"), got).status());
            assertEquals(me.uid(null), got.uid(null));
            assertEquals("Test device", got.name(null));
            assertEquals("android", got.devType(null));
            assertEquals(port, got.port(null));
            assertEquals(401, client.info(new EaseDropHttpClient.Target("127.0.0.1", port, "wrong"), new ServerInfo()).status());
        } finally {
            host.stop();
        }
    }
}
