/*
 * Converts between file extensions and MIME types, and reads the display name, size and type of
 * content: or file: URIs. It also opens those URIs in other apps through view or share intents.
 * The two lookup maps are static, built lazily on the first conversion and shared by every caller.
 * The name and type helpers feed the share path: shareUri titles its chooser with getUriFileName,
 * which in turn uses mime2ext. Errors from view and share are shown in a MessageBox rather than
 * thrown.
 */
package com.elletec.util;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.elletec.ui.MessageBox;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentUriUtil {

    /**
     * Both maps are null until the first ext2mime or mime2ext call fills them together; nothing
     * else writes them afterwards.
     */
    private static Map<String, String> extMimeTypesMap = null;
    private static Map<String, String> mimeExtTypesMap = null;


    private static void initMimeTypesMap() {
        extMimeTypesMap = new HashMap<>();
        mimeExtTypesMap = new HashMap<>();
        // Flat list of alternating extension and MIME type entries; the loop below relies on an
        // even length to read pairs.
        List<String> MimeTypes = Arrays.asList(//
                "bmp", "image/bmp", //
                "gif", "image/gif", //
                "jpg", "image/jpeg", //
                "png", "image/png", //
                "bmp", "image/bmp", //
                "tif", "image/tiff", //
                "webp", "image/webp", //
                "heic", "image/heic", //
                "heif", "image/heif", //
                "mp3", "audio/mpeg", //
                "aac", "audio/aac", //
                "wav", "audio/x-wav", //
                // video
                "3gp", "video/3gpp", //
                "flv", "video/x-flv", //
                "mov", "video/quicktime", //
                "mp4", "video/mp4", //
                "qt", "video/quicktime", //
                "3gp", "video/3gpp", //
                "webm", "video/webm", //
                "mkv", "video/x-matroska", //
                "avi", "video/x-msvideo", //
                "hevc", "video/hevc", //
                // end video
                "txt", "text/plain", //
                "htm", "text/html", //
                "html", "text/html", //
                "xml", "text/xml", //
                "csv", "text/csv", //
                "doc", "application/msword", //
                "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", //
                "exe", "application/x-msdownload", //
                "pdf", "application/pdf",//
                "ppt", "application/x-ppt",//
                "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",//
                "xls", "application/x-xls",//
                "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",//
                "apk", "application/vnd.android.package-archive" //
                                           );
        // Pairs are added in list order, so in the reverse map the later of two extensions with
        // the same type wins. For example, video/quicktime maps back to "qt" rather than "mov",
        // and text/html to "html". Repeated pairs such as "bmp" and "3gp" just rewrite the same
        // entries.
        for (int i = 0, max = MimeTypes.size(); i < max; i += 2) {
            extMimeTypesMap.put(MimeTypes.get(i), MimeTypes.get(i + 1));
            mimeExtTypesMap.put(MimeTypes.get(i+1), MimeTypes.get(i ));
        }
    }

    /**
     * Returns the text after the last dot, with no dot included. For example "photo.jpg" gives
     * "jpg" and "name." gives "". Null, strings shorter than two characters, and strings with no
     * dot all give "".
     */
    private static String extFromPath(String path){
        if (path == null || path.length()<2){
            return "";
        }
        int index = path.lastIndexOf(".");
        if (index < 0){
            return "";
        }
        return path.substring(index+1);
    }
    /**
     * Lookup is exact and case-sensitive, so "JPG" or null falls through to the generic binary
     * type.
     */
    public static String ext2mime(String ext) {
        if (extMimeTypesMap == null) {
            initMimeTypesMap();
        }
        String ret = extMimeTypesMap.get(ext);
        return (ret==null?"application/octet-stream":ret);
    }
    /**
     * Unknown types, including null, give an empty string. Callers check for this before appending
     * an extension.
     */
    public static String mime2ext(String mime) {
        if (mimeExtTypesMap == null) {
            initMimeTypesMap();
        }
        String ret = mimeExtTypesMap.get(mime);
        return (ret==null?"":ret);
    }
    /**
     * For content: URIs, the name comes from the DISPLAY_NAME column of the first row the resolver
     * returns. Any exception while querying is printed and the fallback is used instead. The
     * fallback takes the last path segment and adds the extension for typ when it is known and
     * differs. For example, path "/media/123" with typ "image/jpeg" gives "123.jpg", while "a.jpg"
     * stays "a.jpg".
     */
    public static String getUriFileName(Context ctx, Uri uri, String typ) {
        String displayName = null;
        try {
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                try (Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (displayName == null) {
            displayName = new File(uri.getPath()).getName();
            String ext = mime2ext(typ);
            if (!ext.isEmpty() && !ext.equals(extFromPath(displayName))) {
                displayName += "." + ext;
            }
        }
        return displayName;
    }

    /**
     * content: URIs are sized by opening a read descriptor and taking its stat size, which the
     * platform reports as -1 when the size is unknown. file: URIs use the file length. Other
     * schemes and any failure give 0.
     */
    public static long getUriFileSize(Context ctx, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (ParcelFileDescriptor fd = ctx.getContentResolver().openFileDescriptor(uri, "r")) {
                return fd != null ? fd.getStatSize() : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        return 0;
    }

    /**
     * Content URIs ask the resolver, which may return null. File URIs guess from the path
     * extension. Any other scheme gives "".
     */
    public static String getUriMime(Context ctx, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return ctx.getContentResolver().getType(uri);
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return ext2mime(extFromPath(uri.getPath()));
        }
        return "";
    }

    /**
     * Sends the URI through the chooser with read access granted to the receiver. The derived file
     * name is used both as the shared text and as the chooser title.
     */
    public static void shareUri(Context ctx, Uri uri, String typ) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(typ);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String fname = getUriFileName(ctx, uri, typ);
            shareIntent.putExtra(Intent.EXTRA_TEXT,fname);
            ctx.startActivity(Intent.createChooser(shareIntent, fname));
        } catch (Exception e) {
            new MessageBox.Builder(ctx).setMessage(e.getMessage()).setPositiveButton("", null).show();
        }
    }
    /**
     * Throws ActivityNotFoundException when no installed app handles this data and type; the
     * callers below decide what to do about it.
     */
    private static void viewUriInner(Context ctx, Uri uri, String typ){
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(uri, typ);
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(viewIntent);
    }

    public static void viewUri(Context ctx, Uri uri, String typ) {
        try {
            viewUriInner(ctx, uri, typ);
        } catch (Exception e) {
            new MessageBox.Builder(ctx).setMessage(e.getMessage()).setPositiveButton("", null).show();
        }
    }

    /**
     * When no app can view the type, the URI is offered through share instead. Any other failure
     * is shown as a message.
     */
    public static void viewUriOrShare(Context ctx, Uri uri, String typ) {
        try {
            viewUriInner(ctx, uri, typ);
        } catch (ActivityNotFoundException e) {
            shareUri(ctx, uri, typ);
        } catch (Exception e) {
            new MessageBox.Builder(ctx).setMessage(e.getMessage()).setPositiveButton("", null).show();
        }
    }
}
