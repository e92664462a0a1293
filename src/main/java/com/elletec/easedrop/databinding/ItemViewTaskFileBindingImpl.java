/*
 * Shows one TasksMgr.FileItem as a name TextView, a progress TextView, a ProgressBar, and an error
 * TextView whose visibility follows the error. setFile sets bit 0x1 and schedules a rebind. When
 * bit 0x1 or the full-refresh bit 0x2 is set, executeBindings takes and clears the flags under the
 * lock, copies all file fields into locals, and writes all four views in one step.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elletec.easedrop.BR;
import com.elletec.easedrop.R;

/**
 * Binds one file row of a task: name, progress text, a progress bar, and the error text, shown
 * only when there is an error. iconFile and btnShareFile are set by the adapter.
 */
public class ItemViewTaskFileBindingImpl extends ItemViewTaskFileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // iconFile and btnShareFile have no binding expression, so mapBindings finds them by id
        // and places them in slots 5 and 6 of the seven-slot array.
        sViewsWithIds.put(R.id.iconFile, 5);
        sViewsWithIds.put(R.id.btnShareFile, 6);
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

    public ItemViewTaskFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemViewTaskFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6, 5 and 4 feed btnShareFile, iconFile and txtFileError, following the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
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
        // txtFileError has bound text and visibility, so its tag is cleared as well.
        this.txtFileError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit, which makes the next pass write every view.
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
        // A value that is not a FileItem fails at the cast, and unknown ids return false.
        if (BR.file == variableId) {
            setFile((com.elletec.easedrop.core.TasksMgr.FileItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFile(@Nullable com.elletec.easedrop.core.TasksMgr.FileItem File) {
        this.mFile = File;
        synchronized(this) {
            // One bit covers every file field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.file);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (the count is 0). Changes inside the FileItem are not seen
        // until setFile or invalidateAll runs.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elletec.easedrop.core.TasksMgr.FileItem file = mFile;
        java.lang.String fileName = null;
        java.lang.String fileProgressDesc = null;
        java.lang.String fileError = null;
        boolean fileErrorEmpty = false;
        int fileProgress = 0;

        // 0x3 is file 0x1 plus full refresh 0x2.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null file leaves the strings null, progress at 0 and fileErrorEmpty false.
                if (file != null) {
                    // read file.name
                    fileName = file.name;
                    // read file.progressDesc
                    fileProgressDesc = file.progressDesc;
                    // read file.error
                    fileError = file.error;
                    // read file.progress
                    fileProgress = file.progress;
                }
                // fileErrorEmpty is true only when the error is a non-null empty string.
                if (fileError != null) {
                    // read file.error.isEmpty()
                    fileErrorEmpty = fileError.isEmpty();
                }
        }
        // Uses the same mask as above, so the views change exactly when the locals were refreshed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, fileName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, fileProgressDesc);
            this.mboundView3.setProgress(fileProgress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtFileError, fileError);
            // Passes the negation of fileErrorEmpty. An error of "" gives false, and "timeout"
            // gives true.
            com.elletec.BindingAdapters.setVisibility(this.txtFileError, !fileErrorEmpty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): file
        flag 1 (0x2L): null
    flag mapping end*/
}
