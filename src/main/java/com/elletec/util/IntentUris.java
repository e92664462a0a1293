package com.elletec.util;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class IntentUris {
    /**
     * The uris an intent carries: EXTRA_STREAM (one or a list, as ACTION_SEND / ACTION_SEND_MULTIPLE
     * give them), else the clip data of a multiple pick, else its data. None for a null intent.
     */
    public static ArrayList<Uri> getUris(Intent intent) {
        final ArrayList<Uri> uris = new ArrayList<>();
        if (intent == null)
            return uris;
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            final ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (list != null)
                uris.addAll(list);
        } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
            final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null)
                uris.add(uri);
        } else if (intent.getClipData() != null) {
            final ClipData clip = intent.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++)
                uris.add(clip.getItemAt(i).getUri());
        } else if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        return uris;
    }
}
