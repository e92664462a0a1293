package com.elletec.easedrop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's part under Robolectric: loads the app as its launcher class does, creates
 * CoreService for MainActivity's bindService, serves the media store (MediaStoreHost), and
 * launches MainActivity as a launcher would.
 */
public class AppHost {
    public ServiceController<CoreService> service;
    public ActivityController<MainActivity> main;
    private final List<ActivityController<?>> opened = new ArrayList<>();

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

    /**
     * Hands the intents that the app started for MainActivity (singleTask) to it in the order
     * they were started, as the system does; returns the other intents that were started.
     */
    public List<Intent> deliver() {
        final List<Intent> started = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            started.add(0, i);
        final List<Intent> others = new ArrayList<>();
        for (Intent s : started) {
            if (s.getComponent() != null && MainActivity.class.getName().equals(s.getComponent().getClassName()))
                main.newIntent(s);
            else
                others.add(s);
        }
        idle();
        return others;
    }

    /** A file in the media store, as another app or a picker offers it. */
    public static Uri media(String name, String mime, byte[] data) throws Exception {
        final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        final ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, "Download");
        final Uri uri = cr.insert(MediaStore.Files.getContentUri("external"), v);
        try (OutputStream out = cr.openOutputStream(uri)) {
            out.write(data);
        }
        return uri;
    }

    /** Row i of a list, once pending work ran. */
    public static View row(RecyclerView list, int i) {
        idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The popup pushed last over an activity's content (beside AppCompat's sub-decor). */
    public static View topPopup(Activity activity) {
        View v = activity.findViewById(android.R.id.content);
        while (((View) v.getParent()).getId() != View.NO_ID)
            v = (View) v.getParent();
        final ViewGroup holder = (ViewGroup) v.getParent();
        return holder.getChildAt(holder.getChildCount() - 1);
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        final List<T> out = new ArrayList<>();
        if (type.isInstance(root))
            out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** The text of every TextView under root, one a line. */
    public static String shown(View root) {
        final StringBuilder s = new StringBuilder();
        for (TextView t : views(root, TextView.class))
            s.append(t.getText()).append('\n');
        return s.toString();
    }

    /** The message of the MessageBox shown last. */
    public static String message() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lbMessage)).getText().toString();
    }

    /** Clicks a button (R.id.btnPositive / btnNegative) of the MessageBox shown last. */
    public static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
        idle();
    }

    /** Creates the screen that intent i starts, as the system does; stop() closes it. */
    public <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
        final ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
        opened.add(a);
        return a;
    }

    /** Closes the screens it opened and stops the core as the service's end does, so the next test starts afresh. */
    public void stop() {
        for (ActivityController<?> a : opened)
            a.destroy();
        service.destroy();
    }
}
