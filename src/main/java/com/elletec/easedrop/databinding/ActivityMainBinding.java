/*
 * Typed view holder for the activity_main layout. It keeps the menu button, the device list and
 * two layout variables, the MainActivity itself and a ServerInfo, and leaves their setters to a
 * concrete subclass. Instances come only from the static inflate and bind methods. These pass the
 * activity_main layout id to ViewDataBinding, with the default component unless the caller gives
 * one.
 */
package com.elletec.easedrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.MainActivity;
import com.elletec.easedrop.R;
import com.elletec.easedrop.model.ServerInfo;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final RecyclerView listDevices;

  /**
   * getThiz returns this field as it stands, which is null before any value is stored.
   */
  @Bindable
  protected MainActivity mThiz;

  /**
   * getServer returns this field unchanged; like mThiz, it starts out null.
   */
  @Bindable
  protected ServerInfo mServer;

  /**
   * _localFieldCount is passed straight to the base class, which uses it to size its slots for
   * observed values.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnMenu, RecyclerView listDevices) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMenu = btnMenu;
    this.listDevices = listDevices;
  }

  public abstract void setThiz(@Nullable MainActivity thiz);

  @Nullable
  public MainActivity getThiz() {
    return mThiz;
  }

  public abstract void setServer(@Nullable ServerInfo server);

  @Nullable
  public ServerInfo getServer() {
    return mServer;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; when attachToRoot is true the inflated hierarchy is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must add the returned root to a hierarchy itself.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an inflated activity_main layout; the base resolves the
    // binding for that layout id and the result is cast.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
