/*
 * Abstract binding for the add-device cell, with no views or variables beyond the root; it only
 * passes its arguments to the base constructor.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemViewAddDeviceBinding extends ViewDataBinding {
  protected ItemViewAddDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
