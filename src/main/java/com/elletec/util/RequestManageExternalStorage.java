/*
 * Makes sure the app holds all-files access, opening the system settings page through the launcher
 * when it does not. The callback runs right away if access is already held, or after returning
 * from settings only if it was granted.
 */
package com.elletec.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

/**
 * Access to manager to manage external storage
 */
public final class RequestManageExternalStorage{
    public interface ICallBack {
        void callback();
    }
    /**
     * Takes the launcher as a raw type, so the Intent input and result types are not checked here.
     * The Environment check needs API 30 or later.
     */
    public static void request(ActivityCallbackLauncher launcher, ICallBack back) {
        if (Environment.isExternalStorageManager()) {
            back.callback();
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("package:" + launcher.mCtx.getPackageName()));
            // If access is still missing on return, nothing is called and the caller gets no
            // signal.
            launcher.launch(intent, result -> {
                if (Environment.isExternalStorageManager()) {
                    back.callback();
                }
            });
        }
    }
}
