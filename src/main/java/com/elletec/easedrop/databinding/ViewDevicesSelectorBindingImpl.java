/*
 * Binds the devices-selector layout to a DevicesSelector: clicking its image view calls close() on
 * whatever thiz is set at that moment. mDirtyFlags is read and written under the lock on this, and
 * it links the setters, hasPendingBindings and executeBindings. The 0x2 bit, set by invalidateAll,
 * is what makes a pass attach the click listener.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.DevicesSelector;
import com.elletec.easedrop.BR;
import com.elletec.easedrop.R;

public class ViewDevicesSelectorBindingImpl extends ViewDevicesSelectorBinding implements com.elletec.easedrop.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 and 1 are filled from the tagged root and image views. The list is found by id
        // and goes to slot 2, which the constructor hands to the base class as listDevices.
        sViewsWithIds.put(R.id.listDevices, 2);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    // listeners
    private final View.OnClickListener mCallback1;

    public ViewDevicesSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewDevicesSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 bit is dropped. That costs
                // nothing here, because executeBindings acts only on 0x2.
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
        if (BR.thiz == variableId) {
            setThiz((DevicesSelector) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setThiz(@Nullable DevicesSelector Thiz) {
        // thiz is read only at click time.
        this.mThiz = Thiz;
        synchronized(this) {
            // executeBindings never tests 0x1, so a new thiz changes no view. Nothing here
            // subscribes to thiz, so the base class is given 0 local fields and onFieldChange
            // always returns false.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.thiz);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs meanwhile keeps its bit
            // for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is not checked because mCallback1 (id 1) is the only callback. With thiz null,
        // a click does nothing.
        DevicesSelector thiz = mThiz;
        if (thiz != null) {
            thiz.close();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): thiz
        flag 1 (0x2L): null
    flag mapping end*/
}
