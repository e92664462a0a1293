/*
 * Produces bitmaps from uris and drawables and writes bitmaps to files. loadUriThumbnail crops to
 * a 256-pixel square, saveBitmap and drawableToBitmap each work alone, and no state is shared.
 */
package com.elletec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ThumbnailUtil {
    private static final int THUMBNAIL_SIZE = 256;

    /**
     * A square thumbnail of an image uri, or of a video uri's first frame.
     */
    public static Bitmap loadUriThumbnail(Context context, Uri uri) throws IOException {
        Bitmap full;
        // String.valueOf turns a null mime into the text "null", which fails the video test, so an
        // unknown type is decoded as an image.
        if (String.valueOf(ContentUriUtil.getUriMime(context, uri)).startsWith("video/")) {
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, uri);
            full = retriever.getFrameAtTime();
            retriever.release();
        } else {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                full = BitmapFactory.decodeStream(in);
            }
        }
        // decodeStream and getFrameAtTime give null when nothing can be decoded; this turns that
        // null into the method's IOException.
        if (full == null)
            throw new IOException("No thumbnail for " + uri);
        // Scales to fill and crops the centre: a 1024x768 image becomes 341x256, then 256x256. The
        // full bitmap is recycled, so it must not be used after this call.
        return ThumbnailUtils.extractThumbnail(full, THUMBNAIL_SIZE, THUMBNAIL_SIZE, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) throws IOException {
        try (OutputStream out = Files.newOutputStream(Paths.get(path))) {
            bitmap.compress(format, quality, out);
        }
    }

    /**
     * A bitmap of the drawable at its own size (1x1 when it has none), or null without a drawable.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // Intrinsic size is -1 for drawables that have none, such as a plain colour, so max(…, 1)
        // keeps the bitmap size valid.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // As a side effect, this changes the drawable's own bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
