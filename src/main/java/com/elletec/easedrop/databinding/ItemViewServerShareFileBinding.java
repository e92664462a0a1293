/*
 * Declares the shared-file row binding. The iconFile view is exposed as a public field, while
 * checked and name are bindable values written through abstract setters.
 */
package com.elletec.easedrop.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * One shared file row, used by both MyShareFilesAdapter and ServerShareFilesAdapter.
 */
public abstract class ItemViewServerShareFileBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor; executeBindings in the implementation never writes to it.
   */
  @NonNull
  public final ImageView iconFile;

  @Bindable
  protected boolean mChecked;

  @Bindable
  protected String mName;

  protected ItemViewServerShareFileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconFile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconFile = iconFile;
  }

  public abstract void setChecked(boolean checked);

  public abstract void setName(@Nullable String name);
}
