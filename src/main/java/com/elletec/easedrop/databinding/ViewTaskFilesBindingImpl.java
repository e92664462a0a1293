/*
 * Binds a TaskFilesView to a layout with a root LinearLayout, seven TextViews and a RecyclerView,
 * keeping texts and visibility in step with the view's task and sending four button clicks back to
 * it. setThiz registers the TaskFilesView as observable field 0, so its property changes arrive
 * through onFieldChange and set bits in mDirtyFlags; setThiz and invalidateAll set bits too and
 * request a rebind. executeBindings then takes and clears those bits under the object lock, reads
 * the task once and pushes the derived values to the views. Clicks go through four OnClickListener
 * instances that call _internalCallbackOnClick with a source id from 1 to 4.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elletec.easedrop.BR;
import com.elletec.easedrop.R;

public class ViewTaskFilesBindingImpl extends ViewTaskFilesBinding implements com.elletec.easedrop.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps listFiles to slot 8 of the bindings array, which the private constructor hands to
        // the parent as the RecyclerView; slots 0 to 7 hold the views bound below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.listFiles, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ViewTaskFilesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ViewTaskFilesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields watched; only the TaskFilesView, at local field
        // id 0, is registered.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 4);
        // Starts with only bit 0x4 dirty, so the first executeBindings both fills the texts and
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone falls inside the 0x7 mask, so the next pass
                // recomputes every value, and it is the only bit that attaches the click
                // listeners.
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
        // Only the thiz variable is accepted; any other id returns false and changes nothing, and
        // a value that is not a TaskFilesView throws ClassCastException at the cast.
        boolean variableSet = true;
        // 21: thiz
        if (BR.thiz == variableId) {
            setThiz((com.elletec.easedrop.TaskFilesView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setThiz(@Nullable com.elletec.easedrop.TaskFilesView Thiz) {
        // Registers this TaskFilesView as observable field 0, so its property notifications reach
        // onFieldChange.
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
        // Only local field 0 exists; returning false tells the caller no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeThiz((com.elletec.easedrop.TaskFilesView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeThiz(com.elletec.easedrop.TaskFilesView Thiz, int fieldId) {
        // 0: all properties
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 20: task
        else if (fieldId == BR.task) {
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
        // Reading and zeroing the flags in one locked step means a change that arrives while views
        // are being set leaves fresh bits and brings another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ThizTaskSaveRoot = null;
        boolean ThizTaskStartable = false;
        java.lang.String ThizTaskFromConfigSTRINGCreatedSTRINGNameProgressDesc = null;
        java.lang.String ThizTaskProgressDesc = null;
        java.lang.String ThizTaskCreated = null;
        boolean ThizTaskFromMe = false;
        com.elletec.easedrop.TaskFilesView Thiz = mThiz;
        java.lang.String ThizTaskName = null;
        boolean ThizTaskRunning = false;
        boolean Thizdisableα = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxThizTaskRunning = false;
        com.elletec.easedrop.core.TasksMgr.TaskItem ThizTask = null;

        // Bits 0x1, 0x2 and 0x4 need the same values, so any of them recomputes every text and
        // visibility; with a null TaskFilesView or null task all fields keep their defaults, false
        // and null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (Thiz != null) {
                    // read Thiz.task
                    ThizTask = Thiz.getTask();
                }


                if (ThizTask != null) {
                    // read Thiz.task.saveRoot
                    ThizTaskSaveRoot = ThizTask.saveRoot;
                    // read Thiz.task.startable
                    ThizTaskStartable = ThizTask.startable;
                    // read Thiz.task.progressDesc
                    ThizTaskProgressDesc = ThizTask.progressDesc;
                    // read Thiz.task.created
                    ThizTaskCreated = ThizTask.created;
                    // read Thiz.task.name
                    ThizTaskName = ThizTask.name;
                    // read Thiz.task.running
                    ThizTaskRunning = ThizTask.running;
                    // read Thiz.task.fromMe
                    ThizTaskFromMe = ThizTask.fromMe;
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(ThizTaskRunning) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(ThizTaskFromMe) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // With fromMe true and name x the first line is "To: x", otherwise "From: x"; a
                // null task gives "From: null". The third line joins created and progressDesc, so
                // "a" and "b" give "a | b".
                if (ThizTaskFromMe) {
                    // read ("To: ") + (Thiz.task.name)
                    ThizTaskFromConfigSTRINGCreatedSTRINGNameProgressDesc = ("To: ") + (ThizTaskName);
                }
                else {
                    // read ("From: ") + (Thiz.task.name)
                    ThizTaskFromConfigSTRINGCreatedSTRINGNameProgressDesc = ("From: ") + (ThizTaskName);
                }
            // read ((Thiz.task.created) + (" | ")) + (Thiz.task.progressDesc)
            ThizTaskCreated = ((ThizTaskCreated) + (" | ")) + (ThizTaskProgressDesc);



            // read Thiz.task.running
            androidxDatabindingViewDataBindingSafeUnboxThizTaskRunning = ThizTaskRunning;
        }
        // Running true with fromMe false gives true; running false always gives false, the initial
        // value of Thizdisableα.
        if ((dirtyFlags & 0x7L) != 0) {

                // read (Thiz.task.running) ? (!Thiz.task.fromMe) : Thizdisableα
                Thizdisableα = androidxDatabindingViewDataBindingSafeUnboxThizTaskRunning ? (!ThizTaskFromMe) : Thizdisableα;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Slot 1 gets the direction text, slot 2 the save root, slot 3 the created and
            // progress line; slot 4's visibility follows startable and slot 5's the running rule
            // above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ThizTaskFromConfigSTRINGCreatedSTRINGNameProgressDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ThizTaskSaveRoot);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, ThizTaskCreated);
            com.elletec.BindingAdapters.setVisibility(this.mboundView4, ThizTaskStartable);
            com.elletec.BindingAdapters.setVisibility(this.mboundView5, Thizdisableα);
        }
        // Listeners are attached only under bit 0x4; they need no rebinding when the TaskFilesView
        // changes, since each click reads mThiz when it happens.
        if ((dirtyFlags & 0x4L) != 0) {

            // Source ids: 1 start on slot 4, 2 stop on slot 5, 3 remove on slot 6, 4 close on slot
            // 7.
            this.mboundView4.setOnClickListener(mCallback1);
            this.mboundView5.setOnClickListener(mCallback2);
            this.mboundView6.setOnClickListener(mCallback3);
            this.mboundView7.setOnClickListener(mCallback4);
        }
    }
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Thiz
        com.elletec.easedrop.TaskFilesView Thiz = mThiz;
        // Thiz != null
        boolean ThizJavaLangObjectNull = false;
        // mThiz is read once so the null check and the call use the same object even if setThiz
        // runs in between; with no TaskFilesView set, or an unknown id, a click does nothing.
        switch(sourceId) {
            case 2: {
                // Thiz != null
                ThizJavaLangObjectNull = (Thiz) != (null);
                if (ThizJavaLangObjectNull) {



                    Thiz.stopTask();
                }
                break;
            }
            case 3: {
                // Thiz != null
                ThizJavaLangObjectNull = (Thiz) != (null);
                if (ThizJavaLangObjectNull) {



                    Thiz.removeTask();
                }
                break;
            }
            case 1: {
                // Thiz != null
                ThizJavaLangObjectNull = (Thiz) != (null);
                if (ThizJavaLangObjectNull) {



                    Thiz.startTask();
                }
                break;
            }
            case 4: {
                // Thiz != null
                ThizJavaLangObjectNull = (Thiz) != (null);
                if (ThizJavaLangObjectNull) {



                    Thiz.close();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
