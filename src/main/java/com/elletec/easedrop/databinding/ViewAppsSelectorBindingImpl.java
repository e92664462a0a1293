/*
 * Connects an AppsSelector to two clickable TextViews and watches it for changes. setThiz sets bit
 * 0x1, and when thiz reports a change, onFieldChange sets 0x1 for a whole-object change or 0x2 for
 * selected. executeBindings clears the flags under the lock, installs the click listeners only on
 * a full refresh (0x4), and recomputes the second view's enabled state on any bit. Clicks arrive
 * in _internalCallbackOnClick with a source id of 1 or 2.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.AppsSelector;
import com.elletec.easedrop.BR;
import com.elletec.easedrop.R;

/**
 * Binds the apps selector: cancel calls thiz.close(), OK calls thiz.ok() and is enabled while at
 * least one app is checked. thiz is observed as local field 0.
 */
public class ViewAppsSelectorBindingImpl extends ViewAppsSelectorBinding implements com.elletec.easedrop.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // listApps has no binding expression, so it is found by id and stored in slot 3 of four.
        sViewsWithIds.put(R.id.listApps, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;

    public ViewAppsSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewAppsSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 1 reserves one observed slot, which setThiz uses for thiz.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 1);
        // Each wrapper forwards a click to _internalCallbackOnClick with its own id. mCallback5
        // uses 1 and is set on the first TextView; this one uses 2 and is set on the second.
        mCallback6 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit and the only one that installs the click listeners.
                mDirtyFlags = 0x4L;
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
        if (BR.thiz == variableId) {
            setThiz((com.elletec.easedrop.AppsSelector) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setThiz(@Nullable com.elletec.easedrop.AppsSelector Thiz) {
        // Moves observation from the previous thiz, if any, to the new one, so changes on the old
        // object no longer mark this binding dirty.
        updateRegistration(0, Thiz);
        this.mThiz = Thiz;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.thiz);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeThiz((com.elletec.easedrop.AppsSelector) object, fieldId);
        }
        return false;
    }
    private boolean onChangeThiz(AppsSelector Thiz, int fieldId) {
        // _all means the whole object changed, so it gets the same bit as a new thiz. Returning
        // true tells the base class to request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elletec.easedrop.AppsSelector thiz = mThiz;
        int thizSelected = 0;
        boolean thizSelectedInt0 = false;

        // 0x7 is thiz 0x1, selected 0x2 and full 0x4 together, so any dirty bit recomputes the
        // count check.
        if ((dirtyFlags & 0x7L) != 0) {

                // With a null thiz, selected stays 0.
                if (thiz != null) {
                    // read thiz.selected
                    thizSelected = thiz.getSelected();
                }


                // read (thiz.selected) > (0)
                thizSelectedInt0 = (thizSelected) > (0);
        }
        // The listener objects never change, so they are set only on a full refresh and not on
        // every property change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback5);
            this.mboundView2.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // selected 0 disables the second view, and selected 2 enables it. A null thiz also
            // leaves it disabled.
            this.mboundView2.setEnabled(thizSelectedInt0);
        }
    }

    /**
     * thiz is read once into a local. Each case checks that copy for null and does nothing when no
     * selector is bound.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // thiz
        com.elletec.easedrop.AppsSelector thiz = mThiz;
        // thiz != null
        boolean thizJavaLangObjectNull = false;

        switch(sourceId) {
            // Id 1 comes from the first TextView, and it calls close().
            case 1: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {

                    thiz.close();
                }
                break;
            }
            // Id 2 comes from the second TextView, which executeBindings enables only while
            // selected > 0.
            case 2: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {

                    thiz.ok();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): thiz
        flag 1 (0x2L): thiz.selected
        flag 2 (0x4L): null
    flag mapping end*/
}
