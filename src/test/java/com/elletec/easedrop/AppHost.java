package com.elletec.easedrop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays the system's part under Robolectric: loads the app as its launcher class does, creates
 * CoreService for MainActivity's bindService, serves the media store (MediaStoreHost), and
 * launches MainActivity as a launcher would.
 */
public class AppHost {
    public ServiceController<CoreService> service;
    public ActivityController<MainActivity> main;

    public static AppHost start() {
        final AppHost host = new AppHost();
        MainActivity.appInit();
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        final Application app = RuntimeEnvironment.getApplication();
        final Intent serviceIntent = new Intent(app, CoreService.class);
        host.service = Robolectric.buildService(CoreService.class, serviceIntent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, CoreService.class), host.service.get().onBind(serviceIntent));
        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        host.main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
        return host;
    }

    /** Runs what is due on the main looper, waiting up to ms for work that other threads post. */
    public static void idle(long ms) {
        final long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        idle(0);
    }

    /** Stops the core as the service's end does, so the next test starts afresh. */
    public void stop() {
        service.destroy();
    }
}
