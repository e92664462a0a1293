/*
 * Declares the connect-device binding with one bindable value, the ConnectDeviceView, set through
 * an abstract setter. No views are exposed as public fields.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elletec.easedrop.ConnectDeviceView;

public abstract class ViewConnectDeviceBinding extends ViewDataBinding {
  @Bindable
  protected ConnectDeviceView mThiz;

  protected ViewConnectDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setThiz(@Nullable ConnectDeviceView thiz);
}
