/*
 * Checks the draw-over-other-apps permission and, if it is missing, lets the caller decide whether
 * to open the system settings page for it. The caller gets the Runnable that opens settings, so it
 * can show its own prompt first or never run it.
 */
package com.elletec.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;

public final class RequestDrawOverlays {
    public interface IRequest{
        void askToRequest(Runnable doRequest);
        void callback(boolean result);
    }
    public static void request(ActivityCallbackLauncher<Intent, ActivityResult> launcher, IRequest request){
        if (!Settings.canDrawOverlays(launcher.mCtx)) {
            request.askToRequest(()->{
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + launcher.mCtx.getPackageName()));
                launcher.launch(intent,result-> {
                    // The settings result carries no grant flag, so the permission is checked
                    // again on return. When it was granted, the true callback is posted with a
                    // delay on a Handler for the current thread's looper.
                    if (!Settings.canDrawOverlays(launcher.mCtx)) {
                        request.callback(false);
                    } else {
                        // 1秒后执行代码
                        new Handler().postDelayed(()-> request.callback(true), 1000);
                    }
                });
            });
        } else {
            request.callback(true);
        }

    }
}
