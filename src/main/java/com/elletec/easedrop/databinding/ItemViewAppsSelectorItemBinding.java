/*
 * Declares the app selector row's binding contract: a bindable AppsSelector.AppInfo that the
 * implementing class stores through setApp and reads each time the row is bound.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elletec.easedrop.AppsSelector;

public abstract class ItemViewAppsSelectorItemBinding extends ViewDataBinding {
  @Bindable
  protected AppsSelector.AppInfo mApp;

  protected ItemViewAppsSelectorItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setApp(@Nullable AppsSelector.AppInfo app);
}
