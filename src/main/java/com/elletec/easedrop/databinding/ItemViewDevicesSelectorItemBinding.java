/*
 * Declares the device-row binding. It holds three bindable values, name, ip and an icon int, and
 * each has an abstract setter that the implementing subclass fills in and pushes to its views.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemViewDevicesSelectorItemBinding extends ViewDataBinding {
  @Bindable
  protected String mName;

  @Bindable
  protected String mIp;

  @Bindable
  protected int mIcon;

  protected ItemViewDevicesSelectorItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setName(@Nullable String name);

  public abstract void setIp(@Nullable String ip);

  public abstract void setIcon(int icon);
}
