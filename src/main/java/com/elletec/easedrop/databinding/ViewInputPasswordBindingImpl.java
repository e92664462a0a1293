/*
 * Keeps an EditText and an InputPasswordView's pwd in step in both directions and routes two
 * clicks to thiz. thiz is observed as local field 0, so its pwd change notices arrive in
 * onFieldChange, set dirty bit 0x1 and trigger a rebind that writes getPwd() into the EditText.
 * Typing flows the other way, through a text watcher that calls setPwd. The click listeners and
 * the watcher are attached on a pass flagged 0x2 by invalidateAll.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elletec.easedrop.InputPasswordView;
import com.elletec.easedrop.BR;

/**
 * The password prompt: pwd edits thiz two-way; close and OK call thiz.
 */
public class ViewInputPasswordBindingImpl extends ViewInputPasswordBinding implements com.elletec.easedrop.generated.callback.OnClickListener.Listener {

    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // inverse binding events
    private final InverseBindingListener mboundView2androidTextAttrChanged;

    public ViewInputPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private ViewInputPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 holds thiz once setThiz registers it.
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 2);
        // Runs on each text change. With thiz null, the typed text is not recorded anywhere.
        mboundView2androidTextAttrChanged = () -> {
            InputPasswordView thiz = mThiz;
            if (thiz != null) {
                thiz.setPwd(String.valueOf(mboundView2.getText()));
            }
        };
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            setThiz((InputPasswordView) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setThiz(@Nullable InputPasswordView Thiz) {
        // Moves the observation from any earlier thiz to this one, so only the current object's
        // changes mark the binding dirty.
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
        // thiz: 0 (all), 15 pwd.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.pwd)) {
            // Only whole-object or pwd notices from thiz count. Any other notice returns false, so
            // the base class schedules no rebind.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InputPasswordView thiz = mThiz;
        java.lang.String thizPwd = null;

        // Mask 0x3 covers both bits, so the first pass (0x2) fills the text, as does a new thiz or
        // pwd change (0x1). With thiz null, the field gets null text and shows empty.
        if ((dirtyFlags & 0x3L) != 0) {
                if (thiz != null) {
                    thizPwd = thiz.getPwd();
                }
            // TextViewBindingAdapter.setText returns early when the text is unchanged. A pwd
            // change that came from typing therefore does not rewrite the field or move the
            // cursor.
            TextViewBindingAdapter.setText(this.mboundView2, thizPwd);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, mboundView2androidTextAttrChanged);
            this.mboundView3.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        InputPasswordView thiz = mThiz;
        if (thiz == null) {
            return;
        }
        // sourceId 1 belongs to the close image's callback. Anything else, here only 2 from the OK
        // text view, calls ok().
        if (sourceId == 1) {
            thiz.close();
        }
        else {
            thiz.ok();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): thiz
        flag 1 (0x2L): null
    flag mapping end*/
}
