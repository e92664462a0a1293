/*
 * Declares the server item screen's binding contract: a RecyclerView listFiles supplied by the
 * subclass constructor, plus three bindable fields, a check model, a ServerItem and the
 * ServerItemActivity, each with an abstract setter the implementing class must provide.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.ServerItem;
import com.elletec.easedrop.ServerItemActivity;
import com.elletec.easedrop.ServerShareFilesAdapter;

public abstract class ActivityServerItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listFiles;

  @Bindable
  protected ServerShareFilesAdapter.Model mCheckModel;

  @Bindable
  protected ServerItem mServer;

  @Bindable
  protected ServerItemActivity mThiz;

  protected ActivityServerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listFiles) {
    super(_bindingComponent, _root, _localFieldCount);
    // Final and assigned once here, so callers reach the list directly rather than through a bound
    // variable.
    this.listFiles = listFiles;
  }

  public abstract void setCheckModel(@Nullable ServerShareFilesAdapter.Model checkModel);

  public abstract void setServer(@Nullable ServerItem server);

  public abstract void setThiz(@Nullable ServerItemActivity thiz);
}
