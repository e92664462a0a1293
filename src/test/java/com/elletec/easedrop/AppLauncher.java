package com.elletec.easedrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import licence.LicenceServerStub;

/**
 * The README's start command (not part of the test run): starts the licence-server stand-in and
 * the app as a launcher would, then keeps the main looper turning, so that this device serves
 * other devices on its port until the process is stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        LicenceServerStub.start(LicenceServerStub.PORT);
        AppHost.start();
        System.out.println("EaseDrop started; stop it with Ctrl-C.");
        while (true)
            AppHost.idle(1000);
    }
}
