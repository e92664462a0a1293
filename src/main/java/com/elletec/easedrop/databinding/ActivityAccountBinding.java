/*
 * Typed view holder for the activity_account layout. Its fields keep ten view references, which a
 * concrete subclass's constructor hands up, and the AccountActivity.Model variable, which the
 * subclass's setModel stores and getModel returns. Instances come only from the static inflate and
 * bind methods. Each of these funnels into ViewDataBinding with the activity_account layout id
 * and, unless the caller gives a component, the default binding component.
 */
package com.elletec.easedrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elletec.easedrop.AccountActivity;
import com.elletec.easedrop.R;

public abstract class ActivityAccountBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnAbout;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnBuynow;

  @NonNull
  public final LinearLayout btnFacebook;

  @NonNull
  public final LinearLayout btnHelp;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final TextView btnRenew;

  @NonNull
  public final TextView btnSignout;

  @NonNull
  public final LinearLayout btnTwitter;

  @NonNull
  public final LinearLayout btnYoutube;

  /**
   * Null until a subclass's setModel stores a value, which is why getModel is declared nullable.
   */
  @Bindable
  protected AccountActivity.Model mModel;

  /**
   * _localFieldCount tells the base class how many observable values it may register; the view
   * arguments arrive already looked up from the inflated layout, in the order the subclass lists
   * them.
   */
  protected ActivityAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnAbout, ImageView btnBack, TextView btnBuynow, LinearLayout btnFacebook,
      LinearLayout btnHelp, TextView btnRegister, TextView btnRenew, TextView btnSignout,
      LinearLayout btnTwitter, LinearLayout btnYoutube) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAbout = btnAbout;
    this.btnBack = btnBack;
    this.btnBuynow = btnBuynow;
    this.btnFacebook = btnFacebook;
    this.btnHelp = btnHelp;
    this.btnRegister = btnRegister;
    this.btnRenew = btnRenew;
    this.btnSignout = btnSignout;
    this.btnTwitter = btnTwitter;
    this.btnYoutube = btnYoutube;
  }

  public abstract void setModel(@Nullable AccountActivity.Model model);

  @Nullable
  public AccountActivity.Model getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component; when attachToRoot is
    // true the inflated hierarchy is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountBinding>inflateInternal(inflater, R.layout.activity_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy itself.
    return ViewDataBinding.<ActivityAccountBinding>inflateInternal(inflater, R.layout.activity_account, null, false, component);
  }

  public static ActivityAccountBinding bind(@NonNull View view) {
    // Wraps an already inflated view that is expected to be the root of activity_account; the cast
    // in the overload below assumes the layout id matches.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAccountBinding)bind(component, view, R.layout.activity_account);
  }
}
