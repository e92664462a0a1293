/*
 * Receives files shared from other apps and forwards their URIs to MainActivity in a new task,
 * tagged with a random session id. It stays open until TasksMgr reports that session, then
 * finishes; the listener posts to the main thread and reacts only when the reported id matches. An
 * intent with no URIs ends the activity at once, and onDestroy closes the listener handle.
 */
package com.elletec.easedrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.elletec.CallBackList;
import com.elletec.easedrop.core.TasksMgr;
import com.elletec.util.IntentUris;

import java.util.ArrayList;
import java.util.UUID;

public class HandleActionSendActivity extends AppCompatActivity {
    static {
        // Runs MainActivity.appInit once, when this class is initialized, before any instance
        // exists.
        MainActivity.appInit();
    }

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private CallBackList.CallBackHandler mSessionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutInflater().inflate(R.layout.activity_handleactionsend, null));
        final Intent intent = getIntent();
        if (intent == null) return;
        final ArrayList<Uri> uris = IntentUris.getUris(intent);
        if (uris.isEmpty()) {
            finishAndRemoveTask();
            return;
        }
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("msg", "files_by_other_apps");
        mainIntent.putParcelableArrayListExtra("uris", uris);
        // The random id lets this activity pick out the completion of its own hand-off among other
        // sessions.
        final String sessionId = UUID.randomUUID().toString();
        mainIntent.putExtra("session", sessionId);
        mSessionHandler = new CallBackList.CallBackHandler();
        TasksMgr.registerSessionListener(mSessionHandler, (id) -> {
            mUiHandler.post(() -> {
                if (sessionId.equals(id)) {
                    finishAndRemoveTask();
                }
            });
        });
        // Started only after the listener is registered, so no report for this session can arrive
        // before the listener is in place.
        startActivity(mainIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSessionHandler != null) {
            mSessionHandler.close();
        }
    }
}
