/*
 * Creates MediaStore entries that other code can then write a file into, placed under a fixed
 * subfolder of either DCIM or Downloads. Each method fills ContentValues with name, MIME type and
 * relative path and inserts them through the content resolver, which returns the new entry's URI.
 * Any failure, including a null type, is rethrown as the nested checked Exception. RELATIVE_PATH
 * and the Downloads collection need API 29 or later.
 */
package com.elletec.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class ExternalSaveUtil {
    /**
     * Shadows java.lang.Exception inside this class, which is why the catch blocks below name the
     * full java.lang type.
     */
    public static class Exception extends java.lang.Exception{
        public Exception(String message, Throwable cause){
            super(message, cause);
        }
    }
    public static Uri createDCIMSaveUri(Context ctx, String name, String typ) throws Exception {
        try{
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, typ);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM+"/easedrop");
            Uri savedUri;
            // Types starting with "video" go into the video collection; every other type, audio
            // included, goes into images.
            if (typ.startsWith("video")){
                savedUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                savedUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            return ctx.getContentResolver().insert(savedUri, values);
        } catch (java.lang.Exception e){
            throw new Exception(e.getMessage(), e);
        }
    }
    public static Uri createDownloadSaveUri(Context ctx, String subdir, String fname, String typ) throws Exception {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, fname);
            values.put(MediaStore.Downloads.MIME_TYPE, typ);
            String path="easedrop";
            // A single leading slash is dropped. For example "/reports" becomes "Download/<fixed
            // folder>/reports", while null or "" keeps the fixed folder alone.
            if (subdir != null && !subdir.isEmpty()){
                if (subdir.startsWith("/")){
                    subdir = subdir.substring(1);
                }
                path += ("/"+subdir);
            }
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + path);
            return ctx.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        } catch (java.lang.Exception e){
            throw new Exception(e.getMessage(), e);
        }
    }
}
