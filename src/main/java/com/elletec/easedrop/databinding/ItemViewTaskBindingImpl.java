/*
 * Turns one TasksMgr.TaskItem into four views: two TextViews built by concatenating fields, a
 * ProgressBar, and the error TextView with its visibility. setTask marks bit 0x1 and schedules a
 * rebind. When bit 0x1 or the full-refresh bit 0x2 is set, executeBindings clears the flags under
 * the lock, reads every field once into locals, and writes all four views together.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.elletec.easedrop.BR;

/**
 * Binds one task row: direction and peer name, time and progress text, a progress bar, and the
 * error text, shown only when there is an error. TaskItem is a plain object, so the row follows
 * it only when it is bound again.
 */
public class ItemViewTaskBindingImpl extends ItemViewTaskBinding {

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
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView3;

    public ItemViewTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views map by binding tag with no id table. Slot 4 is the error TextView, which is
        // passed to the base class as txtTaskError.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemViewTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        // The error view carries bound text and visibility, so its tag is cleared like the private
        // views' tags.
        this.txtTaskError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is the full-refresh bit.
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
        // Any value that is not a TaskItem fails at the cast. A null passes the cast and binds the
        // default values.
        if (BR.task == variableId) {
            setTask((com.elletec.easedrop.core.TasksMgr.TaskItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTask(@Nullable com.elletec.easedrop.core.TasksMgr.TaskItem Task) {
        this.mTask = Task;
        synchronized(this) {
            // One bit covers every task field, so any call here redraws the whole row.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.task);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (the count is 0), so this never has a field to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elletec.easedrop.core.TasksMgr.TaskItem task = mTask;
        java.lang.String taskName = null;
        java.lang.String taskCreated = null;
        java.lang.String taskProgressDesc = null;
        java.lang.String taskError = null;
        java.lang.String taskFromMeToNameFromName = null;
        java.lang.String taskCreatedProgressDesc = null;
        boolean taskFromMe = false;
        boolean taskErrorEmpty = false;
        int taskProgress = 0;

        // 0x3 is task 0x1 plus full refresh 0x2.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null task every local keeps its default: null strings, false flags and
                // progress 0.
                if (task != null) {
                    // read task.name
                    taskName = task.name;
                    // read task.created
                    taskCreated = task.created;
                    // read task.progressDesc
                    taskProgressDesc = task.progressDesc;
                    // read task.error
                    taskError = task.error;
                    // read task.fromMe
                    taskFromMe = task.fromMe;
                    // read task.progress
                    taskProgress = task.progress;
                }
                // taskErrorEmpty becomes true only for a non-null empty string.
                if (taskError != null) {
                    // read task.error.isEmpty()
                    taskErrorEmpty = taskError.isEmpty();
                }
                // read task.fromMe ? ("To: ") + (task.name) : ("From: ") + (task.name)
                taskFromMeToNameFromName = taskFromMe ? ("To: ") + (taskName) : ("From: ") + (taskName);
                // read ((task.created) + (" | ")) + (task.progressDesc)
                taskCreatedProgressDesc = ((taskCreated) + (" | ")) + (taskProgressDesc);
        }
        // Uses the same 0x3 mask as above, so the views are written exactly when the locals were
        // filled.
        if ((dirtyFlags & 0x3L) != 0) {

            // Gets "To: " or "From: " plus the name, chosen by fromMe. For example, fromMe true
            // and name "Laptop" gives "To: Laptop". Java concatenation prints a null name as
            // "null".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, taskFromMeToNameFromName);
            // Gets created + " | " + progressDesc, so "a" and "b" give "a | b". A null task gives
            // "null | null".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, taskCreatedProgressDesc);
            // progress goes to the bar as is; no range check is done here.
            this.mboundView3.setProgress(taskProgress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTaskError, taskError);
            // Passes the negation of taskErrorEmpty. An error of "" gives false, and a non-empty
            // error gives true.
            com.elletec.BindingAdapters.setVisibility(this.txtTaskError, !taskErrorEmpty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): task
        flag 1 (0x2L): null
    flag mapping end*/
}
