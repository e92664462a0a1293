/*
 * Runs a foreground Android service that bridges a native layer to the app's UI. onCreate calls
 * cInit and then posts the ongoing notification, and onDestroy stops and then releases the native
 * side. Bound clients start and stop work through the binder, which forwards to the static natives
 * innerStart and innerStop. The private methods marked @Keep have no callers in this class; they
 * turn events into Intents for MainActivity or toasts, always posted through the main-thread
 * handler. The file helpers copy content between Uris, local paths and shared DCIM or Download
 * locations.
 */
package com.elletec.easedrop;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.elletec.CallBackList;
import com.elletec.easedrop.core.ServerInfo;
import com.elletec.easedrop.core.ShareFilesDb;
import com.elletec.easedrop.core.TasksMgr;
import com.elletec.easedrop.core.TransferTaskDb;
import com.elletec.util.ContentUriUtil;
import com.elletec.util.ExternalSaveUtil;
import com.elletec.util.StreamContent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class CoreService extends Service
{
    /**
     * Values for the "msg" extra read by MainActivity; the error, start-failure and reject
     * messages carry their text in "err", and MSG_RECVTASK carries the task id in "tid".
     */
    public static final String MSG_ERROROCCURED = "srv_erroccured";
    public static final String MSG_STARTFAILED = "srv_startfailed";

    public static final String MSG_RECVTASK = "srv_recvtask";
    public static final String MSG_REJECTTASK = "srv_rejecttask";

    /**
     * sendMsgToActivity and onShareTaskCreated post through this handler, so activity launches and
     * toasts run on the main thread whatever thread calls them.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public interface ICallBack {
        void onDevicesChanged();
    }
    /**
     * Fills in the extras of the launch Intent just before sendMsgToActivity starts MainActivity.
     */
    private interface ISendMsgToActivity {
        void init(final Intent i);
    }

    public static native void registerCallback(final CallBackList.CallBackHandler h, final ICallBack cb);
    public static native void saveServerInfo(final ServerInfo info);

    public static native void saveDeviceItem(final String ip, final int port, final ServerInfo info);

    public static native ArrayList<ServerItem> serverItems(final String itemName);
    public static native String myIp();

    /*
     * Runs the service in the foreground with an ongoing notification.
     */
    void startForeground()
    {
        // From Android 12 (API 31, S) a PendingIntent must state its mutability, so FLAG_MUTABLE
        // is added there.
        int intentFlag = PendingIntent.FLAG_UPDATE_CURRENT;

        try{
            // The channel id "001" must match the id given to Notification.Builder below, or the
            // notification has no channel.
            NotificationChannel chan = new NotificationChannel("001", "myChannel", NotificationManager.IMPORTANCE_NONE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intentFlag |= PendingIntent.FLAG_MUTABLE;
            }
            PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), intentFlag);
            // On failure this only logs and returns, so the service never enters the foreground
            // state.
            if(pi == null) {
                Log.e(getPackageName(), getClass().getName() + "::easedrop, PendingIntent.getActivity failed.");
                return ;
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (null == notificationManager) {
                Log.e(getPackageName(), getClass().getName() + "::easedrop, getSystemService(Context.NOTIFICATION_SERVICE) faied.");
                return;
            }
            notificationManager.createNotificationChannel(chan);

            Notification notification = new Notification.Builder(this, "001")
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.icon)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentIntent(pi)
                    .setContentTitle(getString(R.string.notif_core_service_title))
                    .setContentText(getString(R.string.notif_core_service_content))
                    .build();
            
            final int notificationId = 1;
            // The three-argument overload declares the data-sync foreground type; any exception in
            // this block is only logged.
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }catch(Exception e){
            Log.e(getPackageName(), e.getMessage(), e);
        }
    }

    private boolean loadFileContent(final String uri, final String saveTo, final String[] err)
    {
        OutputStream out = null;
        InputStream in = null;

        try {
            byte buf0[] = new byte[256*1024];

            // The copy goes to a ".saving" sibling first, so saveTo is not touched until every
            // byte has been written.
            final String tmpSaveTo = saveTo + ".saving";

            final Uri uriObj = Uri.parse(uri);
            final String scheme = uriObj.getScheme();

            if(ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                in = new BufferedInputStream(getContentResolver().openInputStream(uriObj));
            } else if(ContentResolver.SCHEME_FILE.equals(scheme)) {
                in = new BufferedInputStream(Files.newInputStream(Paths.get(uriObj.getPath())));
            } else {
                // Any other scheme, including a null one, fails before any stream is opened.
                if (err != null && err.length > 0)
                    err[0] = String.format("Invalid uri scheme: %s", scheme);
                return false;
            }

            out = new BufferedOutputStream(Files.newOutputStream(Paths.get(tmpSaveTo)));
            while(true) {
                final int size = in.read(buf0);
                // read returns -1 at end of stream; a zero count also ends the loop.
                if(size <=0)
                    break;
                out.write(buf0, 0, size);
            }
            in.close();

            out.flush();
            out.close();

            // Files.move without REPLACE_EXISTING throws if the target exists, so an old saveTo is
            // deleted first.
            if(Files.exists(Paths.get(saveTo)))
                Files.delete(Paths.get(saveTo));
            Files.move(Paths.get(tmpSaveTo), Paths.get(saveTo));
        }catch(Exception e) {
            e.printStackTrace();
            if (err != null && err.length > 0)
                err[0] = e.getMessage();
            return false;
        }finally{
            // After success both streams are already closed and this closes them again; exceptions
            // from closing are ignored.
            try{
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            }catch(Exception e){}
        }
        return true;
    }

    /**
     * Streams the file at saveFrom into the given stream in 256 KiB chunks. Unlike
     * loadFileContent, it writes err[0] without checking, so err must be non-null and non-empty.
     */
    private static boolean saveFileContent(final String saveFrom, final OutputStream to, final String err[])
    {
        try {
            StreamContent.streamTo(Files.newInputStream(Paths.get(saveFrom)), to, 256*1024);
        }catch(Exception e){
            e.printStackTrace();
            err[0] = e.getMessage();
            return false;
        }

        return true;
    }

    /**
     * Gets a DCIM target Uri from ExternalSaveUtil and copies the local file saveTo into it. It
     * returns that Uri, or null with err[0] set if creating, opening or copying fails.
     */
    private Uri saveToDCIM(final String saveTo, final String fileName, final String mimeType, final String[] err)
    {
        Uri fileSaveUri = null;
        try {
            fileSaveUri = ExternalSaveUtil.createDCIMSaveUri(this, fileName, mimeType);
            OutputStream out = getContentResolver().openOutputStream(fileSaveUri);

            if (true != saveFileContent(saveTo, out, err)) {
                return null;
            }
        } catch (Exception e) {
            err[0] = e.getMessage();
            return null;
        }
        return fileSaveUri;
    }

    /**
     * Same flow as saveToDCIM, but the target Uri is created under the Download location, with
     * dirPath passed to ExternalSaveUtil.
     */
    private Uri saveToDownload(final String saveTo, final String fileName, final String mimeType, final String dirPath, final String[] err)
    {
        Uri fileSaveUri = null;
        try {
            fileSaveUri = ExternalSaveUtil.createDownloadSaveUri(this, dirPath, fileName, mimeType);
            OutputStream out = getContentResolver().openOutputStream(fileSaveUri);

            if (true != saveFileContent(saveTo, out, err)) {
                return null;
            }
        } catch (Exception e) {
            err[0] = e.getMessage();
            return null;
        }
        return fileSaveUri;
    }

    /* Runs before this::onBind() ... this::start() */
    @Override
    public void onCreate()
    {
        // The native side is set up before the notification is posted; super.onCreate runs last.
        cInit();
        startForeground();
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        // The reverse of onCreate: native work is stopped before its resources are released.
        innerStop();
        cRelease();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Each bind gets a new Stub; both methods forward to the static natives shared by all
        // instances.
        return new ICoreService.Stub(){
            @Override
            public void start() throws RemoteException {
                CoreService.innerStart();
            }

            @Override
            public void stop() throws RemoteException {
                CoreService.innerStop();
                // stopSelf ends the service, and onDestroy then calls innerStop again before
                // cRelease.
                stopSelf();
            }
        };
    }

    @Keep
    private void sendMsgToActivity(final ISendMsgToActivity sender)
    {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context,
        // which has no task of its own.
        mUiHandler.post(() -> {
            final Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sender.init(i);
            startActivity(i);
        });
    }

    @Keep
    private void onErrOccured(final String err)
    {
        sendMsgToActivity(new ISendMsgToActivity() {
            @Override
            public void init(final Intent i) {
                i.putExtra("msg", MSG_ERROROCCURED);
                i.putExtra("err", err);
            }
        });
    }

    @Keep
    private void onStartFailed(final String err)
    {
        sendMsgToActivity(new ISendMsgToActivity() {
            @Override
            public void init(final Intent i) {
                i.putExtra("msg", MSG_STARTFAILED);
                i.putExtra("err", err);
            }
        });
    }

    @Keep
    private void onRecvTaskNotif(final String tid, final boolean isSender, final String peer, final boolean force)
    {
        // When force is true, nothing is ended, removed or reported.
        if(force)
            return ;

        /* We received a notification from our peer, the service will stop
         * the session immediately. */
        TasksMgr.taskSessionEnd(tid, isSender);
        // The task's index is looked up from its id and direction before removal, so the session
        // is ended before its entry is dropped.
        TasksMgr.removeTask(TasksMgr.taskIdx(tid, isSender), null);

        sendMsgToActivity(new ISendMsgToActivity() {
            @Override
            public void init(final Intent i) {
                // The peer string is inserted as given, so a peer "devA" yields "The device (devA)
                // refused to receive the file."
                final String err = String.format("The device (%s) refused to receive the file.", peer);
                i.putExtra("msg", MSG_REJECTTASK);
                i.putExtra("err", err);
            }
        });
    }

    /*
     * Tells the activity that a task was received.
     */
    @Keep
    private void onRecvTask(final String taskId)
    {
        sendMsgToActivity(new ISendMsgToActivity() {
            @Override
            public void init(final Intent i) {
                i.putExtra("msg", MSG_RECVTASK);
                i.putExtra("tid", taskId);
            }
        });
    }

    /**
     * Builds a transfer file record for taskId from a stored share file and appends it to the
     * share list with id shareListId.
     */
    @Keep
    private void createShareTaskFile(final String taskId, final long shareListId, final long shareFileId)
    {
        final TransferTaskDb.FileList fl = new TransferTaskDb.FileList(shareListId);
        final ShareFilesDb.ShareFile sf = new ShareFilesDb.ShareFile(shareFileId);

        final Uri u = Uri.parse(sf.uri());
        // Only the Uri, name, MIME type and size come from the share file; the other string fields
        // are left empty. The size is read from the Uri through ContentUriUtil.
        TransferTaskDb.File tf = TransferTaskDb.File.create(taskId, "", u.toString(), "", sf.name(), sf.mime(), ContentUriUtil.getUriFileSize(this, u));
        // Links the new record to the share file's uid.
        tf.shareId(sf.uid());
        TasksMgr.addTaskFile(fl, tf);
        return ;
    }

    @Keep
    private void onShareTaskCreated(final String msg)
    {
        // Uses the application context, so the toast does not depend on any activity being alive.
        mUiHandler.post(() -> Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show());
    }

    /**
     * Paired across onCreate and onDestroy: cInit runs at creation and cRelease after innerStop.
     */
    private native void cInit();
    private native void cRelease();

    private static native void innerStart();
    private static native void innerStop();
}
