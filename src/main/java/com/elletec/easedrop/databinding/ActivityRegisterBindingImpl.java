/*
 * Keeps the register form and a RegisterActivity.Model in step in both directions. From model to
 * view, setModel or a change to the model's user or key sets bit 0x1, and executeBindings writes
 * getUser and getKey into the two edit texts. From view to model, text watchers installed on the
 * first pass push each edit back through setUser and setKey. Taps on three views are routed by
 * source id through _internalCallbackOnClick to the model.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elletec.easedrop.RegisterActivity;
import com.elletec.easedrop.BR;

/**
 * The register form: user and key edit the model two-way; back, register and buy now call it.
 */
public class ActivityRegisterBindingImpl extends ActivityRegisterBinding implements com.elletec.easedrop.generated.callback.OnClickListener.Listener {

    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final android.widget.EditText mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    // inverse binding events
    private final InverseBindingListener mboundView2androidTextAttrChanged;
    private final InverseBindingListener mboundView3androidTextAttrChanged;

    public ActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5, with no includes and no extra ids, so every bound view has its own
        // index here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field; slot 0 is the model.
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 3);
        // Reads mModel when the text changes, not when the listener is built, so edits go to
        // whichever model is current; with no model an edit is dropped.
        mboundView2androidTextAttrChanged = () -> {
            RegisterActivity.Model model = mModel;
            if (model != null) {
                // String.valueOf turns the Editable into a String snapshot before it reaches the
                // model.
                model.setUser(String.valueOf(mboundView2.getText()));
            }
        };
        mboundView3androidTextAttrChanged = () -> {
            RegisterActivity.Model model = mModel;
            if (model != null) {
                model.setKey(String.valueOf(mboundView3.getText()));
            }
        };
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 selects both blocks of executeBindings, because masks 0x3 and 0x2 both
                // contain it.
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
        if (BR.model == variableId) {
            setModel((RegisterActivity.Model) variable);
            return true;
        }
        // Any id other than model is not applied, and false tells the caller so.
        return false;
    }

    @Override
    public void setModel(@Nullable RegisterActivity.Model Model) {
        // Moves the slot-0 observation to the new model before storing it, so later property
        // changes arrive in onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // model: 0 (all), 11 key, 22 user.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.key || fieldId == BR.user)) {
            // Any of these ids sets the model bit so that both texts are read from the model
            // again.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock so a change arriving during the pass sets a
        // fresh bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegisterActivity.Model model = mModel;
        java.lang.String modelUser = null;
        java.lang.String modelKey = null;

        // Example: setModel alone gives 0x1; 0x1 & 0x3 is nonzero, so the texts are written, and
        // 0x1 & 0x2 is zero, so watchers and click listeners are not added again.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    modelUser = model.getUser();
                    modelKey = model.getKey();
                }
            // Runs with a null model too, which empties both fields.
            TextViewBindingAdapter.setText(this.mboundView2, modelUser);
            TextViewBindingAdapter.setText(this.mboundView3, modelKey);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            // Only the after-change callback is passed; the watchers are set during a full
            // invalidation and not on each model change.
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, mboundView2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, mboundView3androidTextAttrChanged);
            this.mboundView4.setOnClickListener(mCallback2);
            this.mboundView5.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the model once for this tap; with no model set, the tap does nothing.
        RegisterActivity.Model model = mModel;
        if (model == null) {
            return;
        }
        // Source ids: 1 on mboundView1 calls close, 2 on mboundView4 register, 3 on mboundView5
        // buynow.
        switch(sourceId) {
            case 1: model.close(); break;
            case 2: model.register(); break;
            case 3: model.buynow(); break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
