/*
 * Pushes two bound variables into seven clickable views and sends their clicks back. thiz.mModel
 * sets the Switch's checked state. The check model sets the checkbox's checked and enabled state
 * and the enabled state of mboundView7. Two local slots are observed: slot 1 holds the check
 * model, and slot 0 holds thiz.mModel, which executeBindings registers again whenever thiz or that
 * model is dirty. Setters and property callbacks OR bits into mDirtyFlags and request a rebind.
 * executeBindings copies and clears the bits under the lock and reruns only the blocks whose masks
 * they hit.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.MyShareFilesAdapter;
import com.elletec.easedrop.BR;
import com.elletec.easedrop.R;
import com.elletec.easedrop.ShareActivity;

public class ActivityShareBindingImpl extends ActivityShareBinding implements com.elletec.easedrop.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so null goes to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // listFiles lands in slot 8 of the 9-slot bindings array; slots 0 to 7 are the tagged
        // views.
        sViewsWithIds.put(R.id.listFiles, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.Switch mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.CheckBox mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    // listeners
    private final View.OnClickListener mCallback47;
    private final View.OnClickListener mCallback48;
    private final View.OnClickListener mCallback45;
    private final View.OnClickListener mCallback46;
    private final View.OnClickListener mCallback43;
    private final View.OnClickListener mCallback44;
    /**
     * mCallback42 to mCallback48 carry source ids 1 to 7 in that order.
     */
    private final View.OnClickListener mCallback42;

    public ActivityShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for thiz.mModel, registered in executeBindings, and 1 for the
        // check model, registered in setCheckModel.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Switch) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.CheckBox) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        // Stores this binding on the root view, so a later bind on that view finds it.
        setRootTag(root);
        // listeners
        mCallback47 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 6);
        mCallback48 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 7);
        mCallback45 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 4);
        mCallback46 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 5);
        mCallback43 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 2);
        mCallback44 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 3);
        mCallback42 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty and asks for the first pass, which attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit and is in every mask in executeBindings. On the
                // first call from the constructor it also replaces the all-ones start value of
                // mDirtyFlags.
                mDirtyFlags = 0x80L;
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
        // Unknown ids return false; a value of the wrong type fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (BR.checkModel == variableId) {
            setCheckModel((com.elletec.easedrop.MyShareFilesAdapter.Model) variable);
        }
        else if (BR.thiz == variableId) {
            setThiz((com.elletec.easedrop.ShareActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCheckModel(@Nullable com.elletec.easedrop.MyShareFilesAdapter.Model CheckModel) {
        // Slot 1, not 0, because slot 0 is kept for thiz.mModel.
        updateRegistration(1, CheckModel);
        this.mCheckModel = CheckModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.checkModel);
        super.requestRebind();
    }
    @Override
    public void setThiz(@Nullable com.elletec.easedrop.ShareActivity Thiz) {
        // No registration here. Bit 0x4 is part of mask 0x8d, so the next pass reads thiz.mModel
        // again and moves the slot-0 registration to it.
        this.mThiz = Thiz;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.thiz);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 carries the model read from thiz.mModel and slot 1 the check model; any
                // other slot returns false with no bit set.
                return onChangeThizMModel((com.elletec.easedrop.ShareActivity.Model) object, fieldId);
            case 1 :
                return onChangeCheckModel((com.elletec.easedrop.MyShareFilesAdapter.Model) object, fieldId);
        }
        return false;
    }
    /**
     * Field id BR._all marks every mModel property, and BR.enabled marks only enabled (0x8).
     */
    private boolean onChangeThizMModel(ShareActivity.Model MModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.enabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * BR._all sets 0x2, which all three check-model masks include, and each named property sets
     * only its own bit.
     */
    private boolean onChangeCheckModel(MyShareFilesAdapter.Model CheckModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.filesCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.allChecked) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.checkCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a change during this pass sets fresh bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean enabledMModelBoolean0 = false;
        com.elletec.easedrop.MyShareFilesAdapter.Model checkModel = mCheckModel;
        com.elletec.easedrop.ShareActivity thiz = mThiz;
        com.elletec.easedrop.ShareActivity.Model thizMModel = null;
        int filesCountI0 = 0;
        int checkCountI0 = 0;
        boolean filesCountCheckModelFilesCount00 = false;
        boolean checkCountCheckModelCheckCount00 = false;
        boolean checkModelAllChecked = false;

        // 0x92 is full refresh 0x80, filesCount 0x10 or the whole model 0x2. Example: filesCount
        // drops to 0, which sets 0x10. This block yields false and the checkbox is disabled, while
        // the 0xc2 and 0xa2 blocks are skipped.
        if ((dirtyFlags & 0x92L) != 0) {

                if (checkModel != null) {
                    // read checkModel.filesCount
                    filesCountI0 = checkModel.getFilesCount();
                }


                // read (checkModel.filesCount) > (0)
                filesCountCheckModelFilesCount00 = (filesCountI0) > (0);
        }
        // 0xc2 covers checkCount. mboundView7 is enabled only while at least one item is checked:
        // 2 gives true and 0 gives false.
        if ((dirtyFlags & 0xc2L) != 0) {

                if (checkModel != null) {
                    // read checkModel.checkCount
                    checkCountI0 = checkModel.getCheckCount();
                }


                // read (checkModel.checkCount) > (0)
                checkCountCheckModelCheckCount00 = (checkCountI0) > (0);
        }
        // 0xa2 covers allChecked; a null model leaves the checkbox unchecked.
        if ((dirtyFlags & 0xa2L) != 0) {

                if (checkModel != null) {
                    // read checkModel.allChecked
                    checkModelAllChecked = checkModel.isAllChecked();
                }
        }
        // 0x8d is 0x80, 0x8, 0x4 and 0x1, so a full refresh, an enabled change, a new thiz or any
        // change to the model rereads mModel.
        if ((dirtyFlags & 0x8dL) != 0) {

                if (thiz != null) {
                    // read thiz.mModel
                    thizMModel = thiz.mModel;
                }
                // Registration runs each time this block does, so a replaced thiz.mModel becomes
                // the observed object on the next pass. With thiz null, null is passed and the
                // Switch ends unchecked.
                updateRegistration(0, thizMModel);

                if (thizMModel != null) {
                    // read thiz.mModel.enabled
                    enabledMModelBoolean0 = thizMModel.isEnabled();
                }
        }
        // Listeners are attached only on a full refresh, and in this class 0x80 comes only from
        // invalidateAll.
        if ((dirtyFlags & 0x80L) != 0) {

            this.mboundView1.setOnClickListener(mCallback42);
            this.mboundView2.setOnClickListener(mCallback43);
            this.mboundView3.setOnClickListener(mCallback44);
            this.mboundView4.setOnClickListener(mCallback45);
            this.mboundView5.setOnClickListener(mCallback46);
            this.mboundView6.setOnClickListener(mCallback47);
            this.mboundView7.setOnClickListener(mCallback48);
        }
        if ((dirtyFlags & 0x8dL) != 0) {

            // Shows mModel.enabled; clicks on the same Switch go to thiz.setEnabled as source id
            // 2.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, enabledMModelBoolean0);
        }
        if ((dirtyFlags & 0x92L) != 0) {

            this.mboundView6.setEnabled(filesCountCheckModelFilesCount00);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView6, checkModelAllChecked);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.mboundView7.setEnabled(checkCountCheckModelCheckCount00);
        }
    }

    /**
     * Source ids follow the views in order: mboundView1 to mboundView7 carry ids 1 to 7.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // checkModel
        com.elletec.easedrop.MyShareFilesAdapter.Model checkModel = mCheckModel;
        // checkModel != null
        boolean checkModelJavaLangObjectNull = false;
        // thiz != null
        boolean thizJavaLangObjectNull = false;
        // thiz
        com.elletec.easedrop.ShareActivity thiz = mThiz;



        // Each case checks its target for null first, so a click before the variable is set does
        // nothing.
        switch(sourceId) {
            case 1: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {




                    thiz.close();
                }
                break;
            }
            case 6: {

                checkModelJavaLangObjectNull = (checkModel) != (null);
                if (checkModelJavaLangObjectNull) {




                    checkModel.checkAll(callbackArg_0);
                }
                break;
            }
            case 2: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {




                    // The Switch and the checkbox are the only views whose click passes the
                    // clicked view on.
                    thiz.setEnabled(callbackArg_0);
                }
                break;
            }
            case 7: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {




                    thiz.removeSelections();
                }
                break;
            }
            case 3: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {




                    thiz.addMedia();
                }
                break;
            }
            case 4: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {




                    thiz.addFiles();
                }
                break;
            }
            case 5: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {




                    thiz.addApps();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): thiz.mModel
        flag 1 (0x2L): checkModel._all
        flag 2 (0x4L): thiz
        flag 3 (0x8L): thiz.mModel.enabled
        flag 4 (0x10L): checkModel.filesCount
        flag 5 (0x20L): checkModel.allChecked
        flag 6 (0x40L): checkModel.checkCount
    flag mapping end*/
}
