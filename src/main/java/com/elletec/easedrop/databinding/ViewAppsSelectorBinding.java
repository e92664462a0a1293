/*
 * Declares the apps-selector binding. It exposes the RecyclerView listing apps as a public field
 * and holds one bindable value, the AppsSelector, set through an abstract setter.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.AppsSelector;

public abstract class ViewAppsSelectorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listApps;

  @Bindable
  protected AppsSelector mThiz;

  protected ViewAppsSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listApps) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listApps = listApps;
  }

  public abstract void setThiz(@Nullable AppsSelector thiz);
}
