/*
 * Declares the typed binding for the activity_share layout: the listFiles RecyclerView, a bindable
 * ShareActivity and a bindable MyShareFilesAdapter.Model. The two setters are abstract, so a
 * subclass stores the values and schedules updates. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_share, and bind wraps a view already
 * inflated from that layout.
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

import com.elletec.easedrop.MyShareFilesAdapter;
import com.elletec.easedrop.R;
import com.elletec.easedrop.ShareActivity;

public abstract class ActivityShareBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listFiles;

  /**
   * Protected so the subclass setter can write it directly; getThiz returns the field as it
   * stands.
   */
  @Bindable
  protected ShareActivity mThiz;

  @Bindable
  protected MyShareFilesAdapter.Model mCheckModel;

  protected ActivityShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listFiles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listFiles = listFiles;
  }

  public abstract void setThiz(@Nullable ShareActivity thiz);

  @Nullable
  public ShareActivity getThiz() {
    return mThiz;
  }

  public abstract void setCheckModel(@Nullable MyShareFilesAdapter.Model checkModel);

  @Nullable
  public MyShareFilesAdapter.Model getCheckModel() {
    return mCheckModel;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component pass DataBindingUtil's default one; the deprecated ones
    // take it explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, null and false are passed, so the root comes back unattached.
    return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, null, false, component);
  }

  /**
   * Binds an existing activity_share view instead of inflating a new one.
   */
  public static ActivityShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityShareBinding)bind(component, view, R.layout.activity_share);
  }
}
