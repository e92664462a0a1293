/*
 * Declares the register screen's binding contract: a bindable RegisterActivity.Model that the
 * implementing class stores through setModel and then reads both to fill views and to handle
 * clicks.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elletec.easedrop.RegisterActivity;

public abstract class ActivityRegisterBinding extends ViewDataBinding {
  @Bindable
  protected RegisterActivity.Model mModel;

  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable RegisterActivity.Model model);
}
