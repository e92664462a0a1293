/*
 * Requests a set of runtime permissions and runs a task only when every one was granted. The
 * launcher is registered in the constructor, so instances must be made while the activity is being
 * set up. On the first denial found, ondenied runs and a message box explains it, and its button
 * opens the app's settings screen. imagesVideoPermissions picks the media-read permissions that
 * fit the running API level.
 */
package com.elletec.util;

import android.Manifest;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.elletec.ui.MessageBox;

import java.util.Map;

public class RequestPermissionsTodo {
    private final ActivityCallbackLauncher<String[],Map<String,Boolean>> mRequestPermissions;
    private final AppCompatActivity mActivity;
    public RequestPermissionsTodo(AppCompatActivity ctx){
        mRequestPermissions = ActivityCallbackLauncher.requestMultiplePermissionsLauncher(ctx);
        mActivity = ctx;
    }
    public void request(String[] neeeds, Runnable todo, Runnable ondenied, String denied) {
        mRequestPermissions.launch(neeeds, result -> {
            for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                String permission = entry.getKey();
                boolean isGranted = entry.getValue();
                if (!isGranted) {
                    if (ondenied != null) {
                        ondenied.run();
                    }
                    // Uses the given denied text when it is non-empty. Otherwise the first denied
                    // permission's name is shown, e.g. "android.permission.CAMERA was denied".
                    new MessageBox.Builder(mActivity).
                            setMessage(denied == null || denied.isEmpty() ? permission + " was denied" : denied).
                            setPositiveButton("", view -> mActivity.startActivity(GetAppDetailSettingsIntent.get(mActivity.getApplicationContext()))).
                            show();
                    return;
                }
            }
            todo.run();
        });
    }

    public void request(String[] needs, Runnable todo, Runnable ondenied){
        request(needs, todo, ondenied, null);
    }

    /**
     * API 33 and later split media reads into separate image and video permissions. Earlier
     * versions use the single external storage read permission.
     */
    public static String[] imagesVideoPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }
}
