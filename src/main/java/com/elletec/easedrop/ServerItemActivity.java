/*
 * Shows one remote server's shared files and lets the user download selected ones or send it local
 * media, files or installed app packages. onCreate reads the server from the launching intent and
 * binds it, together with the adapter's check model, into the layout. It then loads the file list
 * in the background behind a loading popup. Each send path collects its picks into a FileList and
 * ends in sendFilesInner, which submits them through TasksMgr and opens the task list on success.
 * Downloads request the selected uids on the adapter's queue thread, then build, store and start a
 * local transfer task on the main thread.
 */
package com.elletec.easedrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import androidx.activity.result.ActivityResult;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elletec.easedrop.core.EaseDropHttpClient;
import com.elletec.easedrop.core.TasksMgr;
import com.elletec.easedrop.core.TransferTaskDb;
import com.elletec.easedrop.core.TransferTaskDb.FileList;
import com.elletec.easedrop.databinding.ActivityServerItemBinding;
import com.elletec.ui.MessageBox;
import com.elletec.util.ActivityCallbackLauncher;
import com.elletec.util.IntentUris;
import com.elletec.util.PopupStack;
import com.elletec.util.PopupStackActivity;
import com.elletec.util.RequestPermissionsTodo;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ServerItemActivity extends PopupStackActivity {
    // 保存已连接的服务器地址
    private ServerItem mServerItem;
    /**
     * Created with the activity as its context; it owns the listed files, the set of checked uids
     * and the queue thread that the download request also uses.
     */
    private final ServerShareFilesAdapter mAdapter = new ServerShareFilesAdapter(this);
    /**
     * Bound to the main looper, so results from background work and TasksMgr callbacks are posted
     * here before they touch popups, the adapter or activities.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreate; every public send and download action passes it to
     * CheckRegisterTodo.check and runs its real work inside that call.
     */
    private ActivityCallbackLauncher<Intent, ActivityResult> mLauncher;
    private RequestPermissionsTodo mRequestPermissionsTodo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = this.getIntent();
        // If the intent is missing or carries no "server" parcelable, the activity finishes before
        // any content is set, so later methods can rely on mServerItem being non-null.
        if (intent != null) {
            mServerItem = intent.getParcelableExtra("server");
        }
        if (mServerItem == null) {
            this.finish();
            return;
        }

        // A window feature must be requested before setContentView, so this comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(getColor(R.color.main_bg_color));
        final ActivityServerItemBinding ui = DataBindingUtil.setContentView(this, R.layout.activity_server_item);
        ui.setThiz(this);
        ui.setServer(mServerItem);
        // The layout observes the adapter's Model for its all-checked, file-count and
        // checked-count values.
        ui.setCheckModel(mAdapter.mModel);
        ui.listFiles.setLayoutManager(new LinearLayoutManager(this));
        // Must come before beginLoadFiles and before rows bind, because both read the server's ip,
        // port and password from it.
        mAdapter.setServerItem(mServerItem);
        ui.listFiles.setAdapter(mAdapter);
        ui.listFiles.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.line_color)
                .size(1)
                .build());
        // 显示正在加载提示
        mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
        // The callback runs on the main thread after the list has been replaced, and pops the
        // loading popup pushed just above.
        mAdapter.beginLoadFiles(() -> mPopups.pop(ServerItemActivity.this));
        mLauncher = ActivityCallbackLauncher.startActivityForResultLauncher(this);
        mRequestPermissionsTodo = new RequestPermissionsTodo(this);
    }

    //region Functions

    private void sendFilesInner(final TransferTaskDb.FileList files) {
        // 显示正在提交提示
        mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
        // Submits the files to the server at mServerItem's ip. The result callback is posted to
        // the main thread, where the loading popup is popped first so it closes on both success
        // and failure.
        TasksMgr.sendFiles(
                "",
                mServerItem.ip,
                mServerItem.server,
                files, (succeed, message) -> mUIHandler.post(() -> {
                    // 提示提交结果
                    mPopups.pop(ServerItemActivity.this);
                    // On failure the message is shown and the user stays on this screen; the task
                    // list opens only on success.
                    if (!succeed) {
                        new MessageBox.Builder(this)
                                .setMessage(message)
                                .setPositiveButton("", null)
                                .show();
                        return;
                    }
                    // 跳转到下载任务列表
                    final Intent intent = new Intent(this, TasksActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }));
    }

    public void sendMedia() {
        CheckRegisterTodo.check(mLauncher, () -> {
            Intent intent = new Intent();
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            //启动
            mLauncher.launch(Intent.createChooser(intent, "Select Media"), result -> {
                final List<Uri> uris = IntentUris.getUris(result.getData());
                // A cancelled picker or an empty pick yields no URIs, so nothing is sent.
                if (uris.isEmpty()) {
                    return;
                }
                // 请求图片文件读取权限
                mRequestPermissionsTodo.request(
                        RequestPermissionsTodo.imagesVideoPermissions(),
                        () -> {
                            final FileList shareFiles = new FileList();
                            // createTaskFile fills shareFiles from the picked URIs before they are
                            // submitted.
                            TasksMgr.createTaskFile(ServerItemActivity.this, "", shareFiles, uris, "");
                            sendFilesInner(shareFiles);
                        }, null);
            });
        });
    }

    /**
     * Same flow as sendMedia, but with no MIME filter and no permission request.
     */
    public void sendFiles() {
        CheckRegisterTodo.check(mLauncher, () -> {
            Intent intent = new Intent();
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            //启动
            mLauncher.launch(Intent.createChooser(intent, "Select Media"), result -> {
                final List<Uri> uris = IntentUris.getUris(result.getData());
                if (uris.isEmpty()) {
                    return;
                }
                final FileList shareFiles = new FileList();
                TasksMgr.createTaskFile(ServerItemActivity.this, "", shareFiles, uris, "");
                sendFilesInner(shareFiles);
            });
        });
    }

    public void sendApps() {
        CheckRegisterTodo.check(mLauncher, () -> {
            // 显示应有列表供选择
            final AppsSelector selector = new AppsSelector(
                    this, new AppsSelector.ICallback() {
                @Override
                public void onClose() {
                    mPopups.pop(ServerItemActivity.this);
                }

                @Override
                public void onOK(ArrayList<AppsSelector.AppInfo> apps) {
                    mPopups.pop(ServerItemActivity.this);
                    final FileList shareFiles = new FileList();
                    for (final AppsSelector.AppInfo app : apps) {
                        File file = new File(app.apk);
                        TasksMgr.addTaskFile(shareFiles, TransferTaskDb.File.create(
                                "", "",
                                Uri.fromFile(file).toString(), "",
                                app.name + ".apk",
                                "application/vnd.android.package-archive",
                                file.length()));
                    }
                    sendFilesInner(shareFiles);
                }
            });
            mPopups.push(getWindow(), selector.getView(), null);
            // Starts loading the installed apps after the selector view has been pushed, so the
            // popup is already showing while the list fills.
            selector.beginLoadApps(null);
        });
    }

    public void help() {
        new MessageBox.Builder(this)
                .setMessage(R.string.tips_share_files_from_other_apps)
                .setPositiveButton("", null)
                .show();
    }

    public void downloadShareFiles() {
        CheckRegisterTodo.check(mLauncher, new Runnable() {
            // Wrapped in a helper method of the Runnable; run only forwards to it.
            void download() {
                // 没有选择项，忽略
                final List<String> uids = mAdapter.selectShareFileUids();
                // With no checked files the action does nothing and no popup is pushed.
                if (uids.isEmpty()) {
                    return;
                }
                // 显示正在加载提示
                mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
                // Posted to the adapter's queue, so the request is ordered after any file-list
                // load already queued there.
                mAdapter.mTdq.post(() -> {
                    // 发送请求
                    final EaseDropHttpClient.Result result = new EaseDropHttpClient().shareReq(new EaseDropHttpClient.Target(
                            mServerItem.ip,
                            mServerItem.port,
                            mServerItem.server.pwd(null)
                    ), uids);
                    // 返回 UI 线程
                    mUIHandler.post(() -> {
                        // 隐藏正在加载提示
                        mPopups.pop(ServerItemActivity.this);
                        // 清空选中列表
                        mAdapter.checkAll(false);
                        // 解析请求结果
                        final String text = new String(result.data(), StandardCharsets.UTF_8);
                        // Any status other than 200 shows the body as the error and creates no
                        // task.
                        if (result.status() != 200) {
                            new MessageBox.Builder(ServerItemActivity.this)
                                    .setMessage(text)
                                    .setPositiveButton("", null)
                                    .show();
                            return;
                        }
                        final TransferTaskDb.Task task = new TransferTaskDb.Task();
                        final FileList files = new FileList();
                        // fromJSON fills the task and its files from the response; ip, port and
                        // password are then set from this server so the task connects back to it.
                        task.fromJSON(text, files);
                        task.setIp(mServerItem.ip);
                        task.setPort(mServerItem.port);
                        task.setPwd(mServerItem.server.pwd(null));
                        // The save root is set before the task is written, and the task is started
                        // by uid only after newTask has stored it.
                        TasksMgr.setTaskSaveRoot(task, files);
                        new TransferTaskDb(false).newTask(task, files);
                        TasksMgr.startTask(task.getUid(), false, "");
                        final Intent intent = new Intent(ServerItemActivity.this, TasksActivity.class);
                        // Unlike sendFilesInner, this opens the task list without
                        // FLAG_ACTIVITY_NEW_TASK.
                        startActivity(intent);
                    });
                });
            }

            @Override
            public void run() {
                download();
            }
        });
    }

    //endregion
}
