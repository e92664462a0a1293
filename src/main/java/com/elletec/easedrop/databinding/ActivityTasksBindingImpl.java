/*
 * Attaches two click listeners on the first binding pass and forwards their taps to the
 * TasksActivity held in mThiz. setThiz only records the activity and sets bit 0x1, which matches
 * no block in executeBindings. Once the listeners are attached, a pass changes no view and only
 * clears the bits. The task list is handed to the base class and is not bound here.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.BR;
import com.elletec.easedrop.R;

/**
 * Binds the tasks screen: back calls thiz.close() and the clear view calls thiz.clearTasks().
 * thiz is read only when a click happens, so nothing is observed.
 */
public class ActivityTasksBindingImpl extends ActivityTasksBinding implements com.elletec.easedrop.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 3 is the list, passed to the base constructor as its RecyclerView.
        sViewsWithIds.put(R.id.listTasks, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private final View.OnClickListener mCallback25;
    private final View.OnClickListener mCallback26;

    public ActivityTasksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the LinearLayout root at 0, the ImageView at 1, the TextView at 2 and the
        // list at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityTasksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing here is observed, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 1);
        mCallback26 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit that executeBindings tests.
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
        if (BR.thiz == variableId) {
            setThiz((com.elletec.easedrop.TasksActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setThiz(@Nullable com.elletec.easedrop.TasksActivity Thiz) {
        this.mThiz = Thiz;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.thiz);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, there is nothing to react to, and the base class is told no
        // rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, as in the other bindings, so a bit set during the
        // pass survives for the next.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setThiz dirtyFlags is 0x1, and 0x1 & 0x2 is zero, so the pass only clears
        // the bits.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback25);
            this.mboundView2.setOnClickListener(mCallback26);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // thiz
        com.elletec.easedrop.TasksActivity thiz = mThiz;
        // thiz != null
        boolean thizJavaLangObjectNull = false;

        // Id 1 comes from mboundView1 and calls close; id 2 comes from mboundView2 and calls
        // clearTasks; a null thiz makes either tap do nothing.
        switch(sourceId) {
            case 1: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {

                    thiz.close();
                }
                break;
            }
            case 2: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {

                    thiz.clearTasks();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): thiz
        flag 1 (0x2L): null
    flag mapping end*/
}
