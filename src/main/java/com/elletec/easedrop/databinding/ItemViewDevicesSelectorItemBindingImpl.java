/*
 * Binds a device row's name, ip and icon to two TextViews and an ImageView. Each setter stores its
 * value, sets one bit in mDirtyFlags and requests a rebind. executeBindings later copies and
 * clears the bits, then updates only the views whose own bit, or the full-refresh bit 0x8, is set.
 * Flags are read and written under the object's lock, while the views are updated outside it.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.elletec.easedrop.BR;

public class ItemViewDevicesSelectorItemBindingImpl extends ItemViewDevicesSelectorItemBinding {

    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemViewDevicesSelectorItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns four views in tag order. No id lookup or
        // included layouts are needed here, so both tables are passed as null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private ItemViewDevicesSelectorItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // setRootTag lets the data binding library find this binding again from the root view.
        setRootTag(root);
        // Replaces the all-ones starting value with the single full-refresh bit, so the first pass
        // binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit, and every mask in executeBindings includes it, so
                // all three views get rewritten.
                mDirtyFlags = 0x8L;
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
        // Dispatches by BR id. For icon the value must be an Integer, because a null or another
        // type fails at the unboxing cast. Unknown ids return false, so the caller can tell the
        // variable is not part of this layout.
        if (BR.icon == variableId) {
            setIcon((int) variable);
        }
        else if (BR.ip == variableId) {
            setIp((java.lang.String) variable);
        }
        else if (BR.name == variableId) {
            setName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIcon(int Icon) {
        // Bit 0x1 marks icon. notifyPropertyChanged informs observers of this binding, and
        // requestRebind schedules executeBindings rather than touching the ImageView now.
        this.mIcon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.icon);
        super.requestRebind();
    }
    @Override
    public void setIp(@Nullable java.lang.String Ip) {
        this.mIp = Ip;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.ip);
        super.requestRebind();
    }
    @Override
    public void setName(@Nullable java.lang.String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the field count is 0), so there is never a field
        // change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags together under the lock. A setter that runs while the views
        // are being written then leaves a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9 is icon 0x1 plus full refresh 0x8, so either setIcon or invalidateAll reaches this
        // branch.
        if ((dirtyFlags & 0x9L) != 0) {
            com.elletec.BindingAdapters.setSrc(this.mboundView1, mIcon);
        }
        // 0xc is name 0x4 plus 0x8.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mName);
        }
        // 0xa is ip 0x2 plus 0x8. A name-only change leaves the flags at 0x4, which skips both the
        // icon branch and this one.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mIp);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): icon
        flag 1 (0x2L): ip
        flag 2 (0x4L): name
        flag 3 (0x8L): null
    flag mapping end*/
}
