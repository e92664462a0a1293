/*
 * Shows one AppsSelector.AppInfo in a row made of an icon, a label and a checkbox. setApp stores
 * the object, sets bit 0x1 and asks for a rebind. executeBindings then copies the icon, name and
 * checked fields into the views through BindingAdapters.setSrc and the library's text and checked
 * adapters. The checkbox is written but gets no listener here, so a tap on it does not reach
 * app.checked through this class.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.elletec.easedrop.BR;

/**
 * Binds one app row: icon, name and a checkbox for app.checked. AppInfo is a plain object, so the
 * row shows changes only when it is bound again.
 */
public class ItemViewAppsSelectorItemBindingImpl extends ItemViewAppsSelectorItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.CheckBox mboundView3;

    public ItemViewAppsSelectorItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots with no includes and no extra ids, since sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemViewAppsSelectorItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is part of the 0x3 mask, so a full invalidation redraws all three views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.app == variableId) {
            setApp((com.elletec.easedrop.AppsSelector.AppInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setApp(@Nullable com.elletec.easedrop.AppsSelector.AppInfo App) {
        // Setting the same AppInfo again still sets the bit, which is how a changed checked value
        // gets redrawn.
        this.mApp = App;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.app);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock so a setApp during the pass is kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elletec.easedrop.AppsSelector.AppInfo app = mApp;
        android.graphics.drawable.Drawable appIcon = null;
        java.lang.String appName = null;
        boolean appChecked = false;

        // Both setApp (0x1) and full invalidation (0x2) pass the 0x3 mask; with a null app the row
        // gets a null icon, null text and an unchecked box.
        if ((dirtyFlags & 0x3L) != 0) {

                if (app != null) {
                    // read app.icon
                    appIcon = app.icon;
                    // read app.name
                    appName = app.name;
                    // read app.checked
                    appChecked = app.checked;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The Drawable overload of setSrc is the one chosen, because appIcon is a Drawable; it
            // passes the icon to setImageDrawable.
            com.elletec.BindingAdapters.setSrc(this.mboundView1, appIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, appName);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, appChecked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): app
        flag 1 (0x2L): null
    flag mapping end*/
}
