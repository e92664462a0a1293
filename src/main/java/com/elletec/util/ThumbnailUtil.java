package com.elletec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ThumbnailUtil {
    private static final Size THUMBNAIL_SIZE = new Size(256, 256);

    /**
     * The content resolver's thumbnail of an image or a video uri.
     */
    public static Bitmap loadUriThumbnail(Context context, Uri uri) throws IOException {
        return context.getContentResolver().loadThumbnail(uri, THUMBNAIL_SIZE, null);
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
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
