/*
 * Java side of a native task manager. Static native calls start, stop, remove and list transfer
 * tasks and their files, take callbacks for UI updates, session ends and send results, and return
 * TaskItem, FileItem and UIUpdate records. The Java helpers build a task's file list under the
 * unregistered limits and choose a save root. They also accept or refuse an incoming task, moving
 * an accepted task from the temporary database into the main one and notifying the sender.
 */
package com.elletec.easedrop.core;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elletec.CallBackList;
import com.elletec.util.ContentUriUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TasksMgr {
    public interface ICallBack {
        void onUIUpdate(@NonNull UIUpdate u);
    }

    public interface IRemoveTask {
        void onEnd(boolean ok, @Nullable String err);
    }

    public interface ISessionListenerCallback {
        void onSessionEnd(@NonNull String sessionId);
    }

    /**
     * Plain record returned by task(rootIdx); FileItem plays the same role for taskFile. Every
     * field starts as an empty string, zero or false.
     */
    public static class TaskItem {
        public String uid = "";
        public boolean fromMe = false;
        public String name = "";
        public String created = "";
        public int status = 0;
        public int regfailed = 0;
        public int progress = 0;
        public String progressDesc = "";
        public boolean running = false;
        public boolean startable = false;
        public String error = "";
        public String saveRoot = "";
    }

    public static class FileItem {
        public String uid = "";
        public String tid = "";
        public int status = 0;
        public int regfailed = 0;
        public String error = "";
        public String offset = "";
        public String total = "";
        public String name = "";
        public String mime = "";
        public boolean isdir = false;
        public int progress = 0;
        public String progressDesc = "";
        public boolean running = false;
        public String fileUri = "";
    }

    /**
     * Describes one list change. op is Reset, Update or Remove, and rootIdx, idx and count say
     * where it applies. Builder.build returns all four ints at 0, and none of the three codes uses
     * that op value.
     */
    public static class UIUpdate {
        public static final int Reset = 1;
        public static final int Update = 2;
        public static final int Remove = 3;

        public int op;
        public int rootIdx;
        public int idx;
        public int count;

        public static class Builder {
            public UIUpdate build() {
                return new UIUpdate();
            }
        }
    }

    public static class TaskFileStatus {
        public String fid;
        public TransferTaskDb.FileStatus st = new TransferTaskDb.FileStatus();
    }

    public native static void init();
    public native static void shutdown();
    public native static void taskSessionEnd(String remoteTaskUid, boolean fromMe);
    public native static void sessionEnd(String sessionId);
    public native static void registerCallback(CallBackList.CallBackHandler h, ICallBack cb);

    public native static void registerSessionListener(CallBackList.CallBackHandler h, @NonNull ISessionListenerCallback cb);

    public native static int tasksCount();
    public native static TaskItem task(int rootIdx);
    public native static FileItem taskFile(int rootIdx, int fileIdx);
    public native static int taskIdx(@NonNull String uid, boolean fromMe);

    public native static void loadTaskFilesTodo(int rootIdx, Runnable doneCb);
    public native static void removeTask(int idx, IRemoveTask cb);
    public native static void sendFiles(@NonNull String sessionId, @NonNull String ip, @NonNull ServerInfo remote, TransferTaskDb.FileList fls, ISendFilesCallback cb);

    public native static void stopTask(String uid, boolean fromMe);
    public native static void startTask(String uid, boolean fromMe, String root);
    public native static void updateRunningStatus(String uid, boolean fromMe, String fuid, TransferTaskDb.FileStatus fst);
    public native static void clearTasks(IRemoveTask cb);

    public native static int filesCount(int rootIdx);

    public interface ISendFilesCallback {
        void callback(boolean sending, String err);
    }

    /**
     * Each URI becomes a File with the task uid, an empty file uid, the URI string as source and
     * an empty destination. Name, MIME type and size come from the URI, and the File is tagged
     * with shareFileUid. The URIs go through addTaskFile in order and the list grows as they do,
     * so the limit falls on later URIs.
     */
    public static void createTaskFile(Context ctx, String tuid, TransferTaskDb.FileList fl, List<Uri> uris, String shareFileUid) {
        for(Uri uri: uris) {
            String mime = ContentUriUtil.getUriMime(ctx, uri);
            String name = ContentUriUtil.getUriFileName(ctx, uri, mime);
            long total = ContentUriUtil.getUriFileSize(ctx, uri);
            TransferTaskDb.File file = TransferTaskDb.File.create(
                    tuid,
                    "",
                    uri.toString(),
                    "",
                    name,
                    mime,
                    total);
            file.shareId(shareFileUid);
            addTaskFile(fl, file);
        }
    }

    public static void addTaskFile(@NonNull TransferTaskDb.FileList fl, @NonNull TransferTaskDb.File file) {
        // A fresh RG is passed only to get the code, and a code of 0 or less counts as
        // unregistered. Because || short-circuits, unregisterFiles is asked only while the list is
        // under the task limit. With a limit of 5, the sixth file sees size 5 and is marked.
        // Marked or not, the file is always added.
        if(Register.checkRegistered(new Register.RG()) <= 0) {
            if (fl.size() >= Register.UNREGISTER_LIMIT_TASK_FILES() ||
                    Register.unregisterFiles(false) > Register.UNREGISTER_LIMIT_STEP_FILES())
                file.setUnregistered();
        }
        fl.add(file);
    }

    public static void setTaskSaveRoot(@NonNull TransferTaskDb.Task task, @NonNull TransferTaskDb.FileList fl) {
        boolean isMedia = true;
        final int cnt = fl.size();
        for(int i = 0; i < cnt; ++i) {
            TransferTaskDb.File f = fl.get(i);
            // A missing item or an unknown (null) type counts as not media.
            String mime = f == null ? null : f.getMime();
            if(mime == null || (!mime.startsWith("image/") && !mime.startsWith("video/"))) {
                isMedia = false;
                break;
            }
        }
        if(isMedia)
            task.setRoot("media://");
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMMdd_HHmmss", Locale.getDefault());
            task.setRoot(sdf.format(task.getCreated() * 1000L));
        }
    }

    /**
     * Refusing sends a refusal and then drops the task from the temporary database. Accepting
     * copies the task's files out of the temporary database, sets the save root, writes task and
     * files to a new TransferTaskDb(false) and drops the temporary copy. Only then does it notify
     * the sender and start the task with fromMe false and an empty root. Neither notify Result is
     * checked.
     */
    public static void handleRecvTask(TransferTaskDb.Task task, boolean ok) {
        if(!ok) {
            new EaseDropHttpClient().sendTaskRecvNotif(
                    new EaseDropHttpClient.Target(task.getIp(), task.getPort(), task.getPwd()),
                    task.getUid(),
                    false);
            TransferTaskDb.getTmpDb().removeTask(task.getUid());
        }
        else {
            TransferTaskDb.FileList fl = new TransferTaskDb.FileList();
            TransferTaskDb dbt = TransferTaskDb.getTmpDb();
            dbt.files(task.getUid(), fl);

            setTaskSaveRoot(task, fl);
            TransferTaskDb db = new TransferTaskDb(false);
            db.newTask(task, fl);
            dbt.removeTask(task.getUid());

            new EaseDropHttpClient().sendTaskRecvNotif(
                    new EaseDropHttpClient.Target(task.getIp(), task.getPort(), task.getPwd()),
                    task.getUid(),
                    true);

            startTask(task.getUid(), false, "");
        }
    }
}
