/*
 * Declares the task-file row binding. It exposes three views, the share button, the file icon and
 * the error text, as public fields, and holds one bindable value, a TasksMgr.FileItem, set through
 * an abstract setter.
 */
package com.elletec.easedrop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elletec.easedrop.core.TasksMgr;

public abstract class ItemViewTaskFileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnShareFile;

  @NonNull
  public final ImageView iconFile;

  @NonNull
  public final TextView txtFileError;

  @Bindable
  protected TasksMgr.FileItem mFile;

  /**
   * The parameter order is share button, icon, then error text; the implementation passes binding
   * slots 6, 5 and 4 in that order.
   */
  protected ItemViewTaskFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnShareFile, ImageView iconFile, TextView txtFileError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShareFile = btnShareFile;
    this.iconFile = iconFile;
    this.txtFileError = txtFileError;
  }

  public abstract void setFile(@Nullable TasksMgr.FileItem file);
}
