/*
 * Wraps a native task store. The outer object holds one database, and the nested types wrap native
 * rows (Task, File), lists (TaskList, FileList) and progress records (FileStatus, TaskStatus).
 * Callers fill a wrapper by passing it to a query such as task, file, files or tasks, and write
 * through newTask, saveTaskStatus, saveFileStatus and updateTaskServer. TasksMgr holds incoming
 * tasks in getTmpDb and moves each accepted one into a new TransferTaskDb(false).
 */
package com.elletec.easedrop.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elletec.JniCObject;

public class TransferTaskDb extends JniCObject {
    /**
     * Builds an empty wrapper through the private constructor, which sets no native object. It
     * then attaches the result of createTmpDbCObj(false), with true as setCObject's flag. Every
     * call returns a new wrapper.
     */
    public static TransferTaskDb getTmpDb() {
        TransferTaskDb r = new TransferTaskDb();
        r.setCObject(createTmpDbCObj(false), true);
        return r;
    }

    public @Nullable native String lastErr();

    /**
     * Delegates to the two-argument form with 200 as sync. handleRecvTask uses this form on the
     * temporary database in both of its branches.
     */
    public boolean removeTask(@NonNull String tuid) {
        return this.removeTask(tuid, 200);
    }

    public native boolean saveTaskStatus(@NonNull String tuid, @NonNull TaskStatus st);
    public native boolean removeTask(@NonNull String tuid, int sync);

    public static class Task extends JniCObject {
        public native @NonNull String getUid();
        public native @Nullable String getLocalUid();
        public native @Nullable String getRemoteUid();
        public native int getFromMe();
        public native @Nullable String getRemoteName();
        public native @Nullable String getRemoteDevType();
        public native @Nullable String getIp();
        public native int getPort();
        public native @Nullable String getPwd();
        public native long getCreated();
        public native @Nullable String getRoot();
        public native void setRoot(@Nullable String root);
        public native int getStarted();
        public native @Nullable TaskStatus getSt();

        public native @Nullable Task toRemoteTask();

        public native void setIp(@Nullable String ip);
        public native void setPort(int port);
        public native void setPwd(@Nullable String pwd);


        public static native @Nullable Task create(@Nullable String ip, int port, @Nullable String pwd, @NonNull String localUid, @Nullable String remoteUid);

        public native void fromJSON(@Nullable String json, @Nullable FileList fls);

        protected static native @NonNull long createCObj();

        public Task(long cObj) {
            setCObject(cObj, false);
        }

        public Task() {
            setCObject(createCObj(), true);
        }

        @Override
        protected native void releaseCObj();
    }

    public static class TaskList extends JniCObject {
        public native int size();

        public native @Nullable Task get(int idx);

        protected static native @NonNull long createCObj();

        public TaskList(long cObj) {
            setCObject(cObj, false);
        }

        public TaskList() {
            setCObject(createCObj(), true);
        }

        @Override
        protected native void releaseCObj();
    }

    protected static native @NonNull long createTmpDbCObj(boolean destroy_file);
    protected static native long createCObj(boolean destroy_file, String db_file);

    public native boolean tasks(@NonNull TaskList tl);

    public native int task(@NonNull String uid, @NonNull Task task);

    public native int file(@Nullable String tuid, @NonNull String fuid, @NonNull File dst);

    public native boolean newTask(@NonNull Task task, @NonNull FileList fl);

    public static class File extends JniCObject {
        /**
         * Arguments go in order: task uid, file uid, source, destination, name, MIME type and
         * total size. TasksMgr.createTaskFile passes empty strings for the file uid and
         * destination.
         */
        public static native File create(@NonNull String tuid, @NonNull String fuid, @NonNull String fsrc, @NonNull String fdst, @NonNull String name, @NonNull String mime, long total);

        protected static native @NonNull long createCObj();

        public native @NonNull String getUid();

        public native @Nullable String getTid();

        public native @NonNull String getThumb();

        public native @Nullable String getUri();

        public native @Nullable String getSavePath();

        public native @Nullable String getRoot();

        public native @Nullable String getFileName();

        public native @Nullable String getMime();

        public native long getTotal();

        public native FileStatus getSt();

        public native @Nullable String relPath();

        public native int progress();

        public native @Nullable String shareId(@Nullable String shareId);

        /**
         * TasksMgr.addTaskFile calls this on a file that trips an unregistered limit, and still
         * adds that file to the list.
         */
        public native void setUnregistered();

        public File(long cObj) {
            setCObject(cObj, false);
        }

        public File() {
            setCObject(createCObj(), true);
        }

        @Override
        protected native void releaseCObj();
    }

    /**
     * addTaskFile reads size() before each add to compare it with the task-file limit. get may
     * return null, and setTaskSaveRoot treats a null item as not media.
     */
    public static class FileList extends JniCObject {
        public native int size();

        public native void add(@NonNull File item);

        public native @Nullable File get(int idx);

        protected static native @NonNull long createCObj();

        public FileList(long cObj) {
             setCObject(cObj, false);
        }

        public FileList() {
            setCObject(createCObj(), true);
        }

        @Override
        protected native void releaseCObj();
    }

    public static class FileStatus extends JniCObject {
        public native boolean getRemote();
        public native int getStatus();
        public native @Nullable String getError();
        public native int getRegFailed();

        public native long getOffset();

        protected static native @NonNull long createCObj();

        public FileStatus(int cObj) {
            setCObject(cObj, false);
        }

        public FileStatus() {
            setCObject(createCObj(), true);
        }

        @Override
        protected native void releaseCObj();
    }

    /**
     * Native counters for one task, filled by taskStatus and written by saveTaskStatus. The same
     * object type is returned by Task.getSt.
     */
    public static class TaskStatus extends JniCObject {
        public TaskStatus() {
            setCObject(createCObj(), true);
        }

        public TaskStatus(long cObj) {
            setCObject(cObj, false);
        }

        protected static native long createCObj();
        @Override
        protected native void releaseCObj();

        public native int getTotal();
        public native int status();
        public native int unfinished();
        public native int getSuccesses();
        public native int getFailed();
        public native int getRegFailed();
    }

    public native boolean saveFileStatus(@NonNull String tuid, @NonNull String fuid, @NonNull FileStatus st);
    public native boolean fileStatus(@NonNull String tuid, @NonNull String fuid, @NonNull FileStatus st);
    public native boolean taskStatus(@NonNull String tuid, @NonNull TaskStatus st);
    public native int files(@NonNull String tuid, @NonNull FileList fl);
    public native boolean updateTaskServer(@NonNull String uid, @NonNull String ip, int port, @NonNull String pwd);

    /**
     * Wraps an existing native database, with false as setCObject's flag. The boolean constructors
     * create one through createCObj(destroy_file, db_file) with true, and the one-argument form
     * passes a null db_file.
     */
    public TransferTaskDb(long cObj) {
        setCObject(cObj, false);
    }

    public TransferTaskDb(boolean destroy_file, String db_file) {
        setCObject(createCObj(destroy_file, db_file), true);
    }

    public TransferTaskDb(boolean destroy_file) {
        this(destroy_file, null);
    }

    @Override
    protected native void releaseCObj();

    /**
     * Sets no native object. Being private, it is used here only by getTmpDb, which attaches one
     * right after.
     */
    private TransferTaskDb() {

    }
}
