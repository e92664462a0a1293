package com.elletec;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * The app's own binding adapters, called by the generated binding classes.
 */
public class BindingAdapters {
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setSrc(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void setSrc(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
