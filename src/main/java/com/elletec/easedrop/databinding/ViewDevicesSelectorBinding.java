/*
 * Holds the devices-selector layout's list view and the DevicesSelector variable thiz. Concrete
 * subclasses supply setThiz, which stores the variable and schedules a rebind of the views.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.DevicesSelector;

public abstract class ViewDevicesSelectorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listDevices;

  /**
   * Kept as a field so that click handlers read whichever thiz is current when the click happens.
   */
  @Bindable
  protected DevicesSelector mThiz;

  protected ViewDevicesSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listDevices) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listDevices = listDevices;
  }

  public abstract void setThiz(@Nullable DevicesSelector thiz);
}
