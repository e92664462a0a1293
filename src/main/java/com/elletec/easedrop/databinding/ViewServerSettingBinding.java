/*
 * Declares the server-settings binding's ServerSettingView variable thiz, stored in mThiz for the
 * click and text callbacks, with setThiz left to the concrete subclass.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elletec.easedrop.ServerSettingView;

public abstract class ViewServerSettingBinding extends ViewDataBinding {
  @Bindable
  protected ServerSettingView mThiz;

  protected ViewServerSettingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setThiz(@Nullable ServerSettingView thiz);
}
