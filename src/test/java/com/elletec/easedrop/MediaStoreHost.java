/*
 * Acts as the media store for tests. Each insert creates a folder from RELATIVE_PATH under the
 * external files dir and records a row that points at DISPLAY_NAME inside that folder. The row's
 * index in the shared list becomes the uri id. openFile, query and getType all look rows up by
 * that id, so a file exists only once someone opens its uri for writing. update and delete change
 * nothing.
 */
package com.elletec.easedrop;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, which Robolectric lacks: rows inserted under any "media" uri are
 * files under the app's external files folder, readable and writable through their content uri.
 */
public class MediaStoreHost extends ContentProvider {
    /**
     * This class removes rows only in onCreate, so ids stay valid indexes for the whole run.
     */
    public static final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        rows.clear();
        return true;
    }

    private ContentValues row(Uri uri) {
        // An id that is not a current index throws IndexOutOfBoundsException.
        return rows.get((int) ContentUris.parseId(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final File dir = new File(getContext().getExternalFilesDir(null),
                String.valueOf(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)));
        dir.mkdirs();
        final ContentValues row = new ContentValues(values);
        row.put("_file", new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
        rows.add(row);
        // The first insert returns uri/0 and the next uri/1, whichever collection uri they came in
        // under.
        return ContentUris.withAppendedId(uri, rows.size() - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(row(uri).getAsString("_file")), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final ContentValues row = row(uri);
        final MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE});
        // SIZE is the file's current length, which is 0 while the file does not exist yet.
        cursor.addRow(new Object[]{row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME), new File(row.getAsString("_file")).length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
