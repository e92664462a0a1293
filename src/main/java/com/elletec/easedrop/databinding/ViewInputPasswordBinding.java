/*
 * Declares the password-prompt binding's InputPasswordView variable thiz, stored in mThiz, and
 * leaves setThiz to the concrete subclass; the layout exposes no view fields.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elletec.easedrop.InputPasswordView;

public abstract class ViewInputPasswordBinding extends ViewDataBinding {
  @Bindable
  protected InputPasswordView mThiz;

  protected ViewInputPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setThiz(@Nullable InputPasswordView thiz);
}
