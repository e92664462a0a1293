/*
 * Declares the task-row binding. It exposes the error TextView as a public field and holds one
 * bindable value, a TasksMgr.TaskItem, set through an abstract setter.
 */
package com.elletec.easedrop.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elletec.easedrop.core.TasksMgr;

public abstract class ItemViewTaskBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtTaskError;

  @Bindable
  protected TasksMgr.TaskItem mTask;

  protected ItemViewTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtTaskError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtTaskError = txtTaskError;
  }

  public abstract void setTask(@Nullable TasksMgr.TaskItem task);
}
