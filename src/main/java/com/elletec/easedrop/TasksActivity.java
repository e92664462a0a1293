/*
 * Hosts the task list screen: a divided list backed by TasksAdapter, with popups handled by the
 * inherited popup stack. Tapping a task shows a loading popup, has TasksMgr load that task's
 * files, then swaps the loading popup for a TaskFilesView whose callbacks open, share or remove
 * files through this activity. Clearing and removing tasks follow the same pattern: loading popup,
 * TasksMgr call, and a result posted to the main thread that pops the popup and shows any failure.
 * While started, the activity holds a partial wake lock and keeps the screen on.
 */
package com.elletec.easedrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elletec.easedrop.core.TasksMgr;
import com.elletec.easedrop.databinding.ActivityTasksBinding;
import com.elletec.ui.MessageBox;
import com.elletec.util.ActivityCallbackLauncher;
import com.elletec.util.ContentUriUtil;
import com.elletec.util.PopupStack;
import com.elletec.util.PopupStackActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;

public class TasksActivity extends PopupStackActivity {
    ActivityCallbackLauncher<Intent, ActivityResult> mLauncher;

    final Handler mUIHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read by the task click handler only at tap time, so it is set before any TaskFilesView
        // is built.
        mLauncher = ActivityCallbackLauncher.startActivityForResultLauncher(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requested before the content view is set below, as window features must be.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(getColor(R.color.main_bg_color));

        ActivityTasksBinding ui = DataBindingUtil.setContentView(this, R.layout.activity_tasks);
        ui.setThiz(this);
        ui.listTasks.setLayoutManager(new LinearLayoutManager(this));
        ui.listTasks.setAdapter(mAdapter);
        ui.listTasks.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.line_color)
                        .size(1)
                        .build());
    }

    private void confirmClearTask() {
        // The loading popup is pushed first and popped on the main thread once clearTasks reports,
        // whether or not it succeeded.
        mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
        TasksMgr.clearTasks((success, message) -> mUIHandler.post(() -> {
            mPopups.pop(TasksActivity.this);
            if  (!success) {
                new MessageBox.Builder(TasksActivity.this)
                        .setMessage(message)
                        .setPositiveButton("", null)
                        .show();
            }
        }));
    }

    /**
     * Field initializer: the lambda uses mPopups, getWindow and mLauncher only when a task is
     * tapped, after onCreate.
     */
    private final TasksAdapter mAdapter = new TasksAdapter(this, (item) -> {
        mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
        // The index is looked up from uid and fromMe at tap time rather than taken from the row
        // position, then stays fixed for the TaskFilesView.
        int taskIdx = TasksMgr.taskIdx(item.uid, item.fromMe);
        // Files are loaded before the view is built, since TaskFilesView's adapter reads them from
        // TasksMgr by index; the completion is posted to the main thread.
        TasksMgr.loadTaskFilesTodo(taskIdx, () -> mUIHandler.post(() -> {
            mPopups.pop(TasksActivity.this);
            TaskFilesView taskFilesView = new TaskFilesView(mLauncher, taskIdx, item, new TaskFilesView.ICallback() {
                @Override
                public void onClose() {
                    // Pops the TaskFilesView popup; close() calls this after ending its
                    // subscription.
                    mPopups.pop(TasksActivity.this);
                }

                @Override
                public void fileOnClick(int taskIdx, int fileIdx, TasksMgr.FileItem fileItem) {
                    if (fileItem.fileUri.startsWith("content://")) {
                        ContentUriUtil.viewUri(TasksActivity.this, Uri.parse(fileItem.fileUri), fileItem.mime);
                    } else if (fileItem.fileUri.startsWith("file://")) {
                        Uri uri = FileProvider.getUriForFile(TasksActivity.this,
                                TasksActivity.this.getPackageName() + ".fileprovider", new File(Uri.parse(fileItem.fileUri).getPath()));
                        ContentUriUtil.viewUri(TasksActivity.this, uri, fileItem.mime);
                    } else {
                        new MessageBox.Builder(TasksActivity.this)
                                .setMessage("Invalid schema: " + fileItem.fileUri)
                                .setPositiveButton("", null)
                                .show();
                    }
                }

                @Override
                public void onShareFile(int taskIdx, int fileIdx, TasksMgr.FileItem fileItem) {
                    // Same scheme handling as fileOnClick, ending in a share instead of a view.
                    if (fileItem.fileUri.startsWith("content://")) {
                        ContentUriUtil.shareUri(TasksActivity.this, Uri.parse(fileItem.fileUri), fileItem.mime);
                    } else if (fileItem.fileUri.startsWith("file://")) {
                        Uri uri = FileProvider.getUriForFile(TasksActivity.this,
                                TasksActivity.this.getPackageName() + ".fileprovider", new File(Uri.parse(fileItem.fileUri).getPath()));
                        ContentUriUtil.shareUri(TasksActivity.this, uri, fileItem.mime);
                    } else {
                        new MessageBox.Builder(TasksActivity.this)
                                .setMessage("Invalid schema: " + fileItem.fileUri)
                                .setPositiveButton("", null)
                                .show();
                    }
                }

                @Override
                public void onRemove() {
                    new MessageBox.Builder(TasksActivity.this)
                            .setMessage("Confirm to to delete this task?")
                            .setNegativeButton(getString(R.string.btn_No), null)
                            .setPositiveButton(getString(R.string.btn_yes),
                                    (v) -> {
                                        mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
                                        // Uses the index captured when the view opened; on the
                                        // main thread the loading popup goes and a failure message
                                        // is shown.
                                        TasksMgr.removeTask(taskIdx, (success, message) -> mUIHandler.post(() -> {
                                            mPopups.pop(TasksActivity.this);
                                            if (!success) {
                                                new MessageBox.Builder(TasksActivity.this)
                                                        .setMessage(message)
                                                        .setPositiveButton("", null)
                                                        .show();
                                            }
                                        }));
                                    }).show();
                }
            });
            // Back on this popup goes through close(), so the TasksMgr subscription ends and
            // onClose pops it.
            mPopups.push(getWindow(), taskFilesView.getView(), () -> {
                taskFilesView.close();
                return false;
            });
        }));
    });

    private PowerManager.WakeLock mWakeLock = null;

    @Override
    protected void onStart() {
        super.onStart();
        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // A new partial wake lock, tagged with the package name, is taken on each start and
            // keeps the CPU running while the activity is started; failures are only logged.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName());
            mWakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Stays null when acquisition failed in onStart; release errors are only logged.
            if (mWakeLock != null) {
                mWakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks first; only the yes button reaches confirmClearTask.
     */
    public void clearTasks() {
        new MessageBox.Builder(this)
                .setMessage(getString(R.string.tips_confirm_clear_tasks))
                .setNegativeButton(getString(R.string.btn_No), null)
                .setPositiveButton(getString(R.string.btn_yes),
                        (v) -> confirmClearTask()).show();
    }
}
