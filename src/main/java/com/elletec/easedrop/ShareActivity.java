/*
 * Manages this device's own shared files: it lists them, adds picked media, picked files or
 * installed app packages, removes checked entries and switches sharing on or off. Database and
 * disk work runs on mTdq behind a loading popup that back cannot close. The result then returns
 * through mUIHandler, which pops the popup, shows any error and reloads the adapter. Picker
 * results arrive through mLauncher, which is created in onCreate. Model reads the enabled flag
 * straight from ShareFilesDb.
 */
package com.elletec.easedrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Switch;

import androidx.activity.result.ActivityResult;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elletec.easedrop.core.ShareFilesDb;
import com.elletec.easedrop.databinding.ActivityShareBinding;
import com.elletec.ui.MessageBox;
import com.elletec.util.ActivityCallbackLauncher;
import com.elletec.util.IntentUris;
import com.elletec.util.PopupStack;
import com.elletec.util.PopupStackActivity;
import com.elletec.util.QueueThread;
import com.elletec.util.RequestPermissionsTodo;
import com.elletec.util.StreamContent;
import com.elletec.util.ThumbnailUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends PopupStackActivity {
    public final Model mModel = new Model();
    private MyShareFilesAdapter mAdapter = new MyShareFilesAdapter(this);
    private ActivityShareBinding mUi;
    /**
     * One queue thread, so additions and removals posted here run one after another in the order
     * posted.
     */
    private final QueueThread mTdq = new QueueThread();
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private ActivityCallbackLauncher<Intent, ActivityResult> mLauncher;
    private RequestPermissionsTodo mRequestPermissionsTodo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(getColor(R.color.main_bg_color));
        mUi = DataBindingUtil.setContentView(this,
                R.layout.activity_share);
        mUi.setThiz(this);
        mUi.setCheckModel(mAdapter.mModel);
        mUi.listFiles.setLayoutManager(new LinearLayoutManager(this));
        mUi.listFiles.setAdapter(mAdapter);
        mLauncher = ActivityCallbackLauncher.startActivityForResultLauncher(this);
        mRequestPermissionsTodo = new RequestPermissionsTodo(this);
        // 加载文件列表
        mAdapter.loadFiles();
    }

    //region Functions

    public void setEnabled(final View v) {
        // The switch's new state is stored first, and then the enabled binding is told to re-read
        // it.
        ShareFilesDb.setEnable(((Switch) v).isChecked());
        mModel.notifyPropertyChanged(BR.enabled);
    }

    private void addContentUriFiles(final List<Uri> uris) {
        // 显示正在提交提示
        mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
        // URIs are added in order, and the loop stops at the first one that throws. Earlier ones
        // stay added, and that exception's message becomes the error text.
        mTdq.post(() -> {
            boolean r = true;
            String m = null;
            for (final Uri uri : uris) {
                try {
                    ShareFilesDb.addContentUriFile(ShareActivity.this, uri);
                } catch (final Exception e) {
                    e.printStackTrace();
                    r = false;
                    m = e.getMessage();
                    break;
                }
            }
            final boolean finalR = r;
            final String finalM = m;
            mUIHandler.post(() -> {
                // 隐藏提示
                mPopups.pop(this);
                // 提示结果
                if (!finalR) {
                    // The error is shown first, but the list is reloaded in every case, so entries
                    // added before a failure still appear.
                    new MessageBox.Builder(this)
                            .setMessage("Error: " + finalM)
                            .setPositiveButton("", null)
                            .show();
                }
                // 重新加载文件列表
                mAdapter.loadFiles();
            });
        });
    }

    public void addMedia() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        //启动
        mLauncher.launch(Intent.createChooser(intent, "Select Media"), result -> {
            final List<Uri> uris = IntentUris.getUris(result.getData());
            if (uris.isEmpty()) {
                return;
            }
            // 请求图片文件读取权限
            mRequestPermissionsTodo.request(
                    RequestPermissionsTodo.imagesVideoPermissions(),
                    () -> addContentUriFiles(uris), null);
        });
    }

    public void addFiles() {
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
            addContentUriFiles(uris);
        });
    }

    /**
     * A failure to build or save the thumbnail is logged and ignored, so the app is still shared
     * without one. A failure to copy the APK is thrown to the caller, and then no record is added.
     */
    private static void addApp(final AppsSelector.AppInfo app) throws IOException {
        // The record is named after the app with ".apk" appended; the thumbnail and APK are
        // written to the file paths parsed from the record's thumb and uri strings.
        final ShareFilesDb.ShareFile shareFile = ShareFilesDb.ShareFile.create(
                app.name + ".apk",
                app.name + ".apk",
                "application/vnd.android.package-archive",
                app.name + "_thumbnail.png");
        // 保存缩略图
        try {
            final Bitmap bitmap = ThumbnailUtil.drawableToBitmap(app.icon);
            if (bitmap != null) {
                try {
                    ThumbnailUtil.saveBitmap(
                            bitmap,
                            Uri.parse(shareFile.thumb()).getPath(),
                            Bitmap.CompressFormat.PNG, 85);
                } finally {
                    // Recycled in finally, so the bitmap is freed even when saving it throws.
                    bitmap.recycle();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // 保存应用文件
        // streamTo closes both streams; this closes the input when the output fails to open.
        try (InputStream in = Files.newInputStream(new File(app.apk).toPath())) {
            StreamContent.streamTo(
                    in,
                    Files.newOutputStream(Paths.get(Uri.parse(shareFile.uri()).getPath())),
                    262144);
        }
        // 添加记录
        ShareFilesDb.addFile(shareFile);
    }

    public void addApps() {
        // 显示应有列表供选择
        final AppsSelector selector = new AppsSelector(this, new AppsSelector.ICallback() {
            @Override
            public void onClose() {
                mPopups.pop(ShareActivity.this);
            }

            @Override
            public void onOK(ArrayList<AppsSelector.AppInfo> apps) {
                mPopups.pop(ShareActivity.this);
                // The selector popup is popped before the loading popup is pushed, so the two are
                // never stacked.
                mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
                mTdq.post(() -> {
                    boolean r = true;
                    String m = null;
                    // The try wraps the whole loop, so the first app that fails stops the rest.
                    // Apps added before it keep their records.
                    try {
                        for (final AppsSelector.AppInfo app : apps) {
                            addApp(app);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        r = false;
                        m = e.getMessage();
                    }
                    final boolean finalR = r;
                    final String finalM = m;
                    mUIHandler.post(() -> {
                        mPopups.pop(ShareActivity.this);
                        // 提示结果
                        if (!finalR) {
                            new MessageBox.Builder(ShareActivity.this)
                                    .setMessage("Error: " + finalM)
                                    .setPositiveButton("", null)
                                    .show();
                        }
                        // 重新加载文件列表
                        mAdapter.loadFiles();
                    });
                });
            }
        });
        mPopups.push(getWindow(), selector.getView(), null);
        selector.beginLoadApps(null);
    }

    private void removeSelectionsInner() {
        // 没有选择项，忽略
        final List<String> uids = mAdapter.selectShareFileUids();
        // With no checked files, nothing is removed and no popup is shown.
        if (uids.isEmpty()) {
            return;
        }
        // 显示正在删除提示
        mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
        mTdq.post(() -> {
            // 循环删除
            for (final String uid : uids) {
                // Each uid is removed in turn on the queue thread, and the list is reloaded once
                // after all of them.
                ShareFilesDb.remove(uid);
            }
            // 返回 UI 线程
            mUIHandler.post(() -> {
                // 隐藏正在加载提示
                mPopups.pop(ShareActivity.this);
                // 重新加载文件列表
                mAdapter.loadFiles();
            });
        });
    }

    public void removeSelections() {
        // Only the Yes button runs the removal; No just closes the box.
        new MessageBox.Builder(this)
                .setMessage("Confirm to delete the selected shared files?")
                .setPositiveButton("Yes", v -> removeSelectionsInner())
                .setNegativeButton("No", null)
                .show();
    }

    //endregion

    //region Sub Types

    public class Model extends BaseObservable {
        @Bindable
        public boolean isEnabled() {
            // Read from ShareFilesDb each time binding asks, so the notification in setEnabled is
            // enough to refresh the switch.
            return ShareFilesDb.enabled();
        }
    }

    //endregion
}
