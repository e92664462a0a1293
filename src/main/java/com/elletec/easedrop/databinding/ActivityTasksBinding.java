/*
 * Declares the typed binding for the activity_tasks layout. It holds the listTasks RecyclerView
 * and one bindable TasksActivity variable whose setter a subclass supplies. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.activity_tasks, and bind wraps a view
 * already inflated from that layout.
 */
package com.elletec.easedrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.R;
import com.elletec.easedrop.TasksActivity;

public abstract class ActivityTasksBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listTasks;

  /**
   * Protected so the subclass setter can write it directly; getThiz returns the field as it
   * stands.
   */
  @Bindable
  protected TasksActivity mThiz;

  protected ActivityTasksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listTasks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listTasks = listTasks;
  }

  public abstract void setThiz(@Nullable TasksActivity thiz);

  @Nullable
  public TasksActivity getThiz() {
    return mThiz;
  }

  @NonNull
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component pass DataBindingUtil's default one; the deprecated ones
    // take it explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTasksBinding>inflateInternal(inflater, R.layout.activity_tasks, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, null and false are passed, so the root comes back unattached.
    return ViewDataBinding.<ActivityTasksBinding>inflateInternal(inflater, R.layout.activity_tasks, null, false, component);
  }

  /**
   * Binds an existing activity_tasks view instead of inflating a new one.
   */
  public static ActivityTasksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTasksBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTasksBinding)bind(component, view, R.layout.activity_tasks);
  }
}
