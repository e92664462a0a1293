/*
 * Declares the task-files binding: the files RecyclerView handed in by the subclass constructor,
 * and a TaskFilesView variable thiz whose setter the subclass supplies.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.TaskFilesView;

public abstract class ViewTaskFilesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listFiles;

  @Bindable
  protected TaskFilesView mThiz;

  protected ViewTaskFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listFiles) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once here and final, so listFiles is available as soon as the binding exists.
    this.listFiles = listFiles;
  }

  public abstract void setThiz(@Nullable TaskFilesView thiz);
}
