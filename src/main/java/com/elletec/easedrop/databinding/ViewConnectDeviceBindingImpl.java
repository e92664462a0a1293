/*
 * Keeps three EditTexts and a ConnectDeviceView in step both ways and routes two clicks to it.
 * Typing fires a text watcher that writes the text back through thiz.setIp, setPort or setPwd.
 * When thiz then reports a change, onFieldChange sets bit 0x1, and executeBindings copies ip,
 * port, pwd and enabled back into the views. Click listeners and text watchers are attached only
 * on a full refresh (bit 0x2).
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elletec.easedrop.ConnectDeviceView;
import com.elletec.easedrop.BR;

/**
 * The connect form: ip, port and password edit thiz two-way; OK is enabled while thiz.enabled (an IPv4-looking ip).
 */
public class ViewConnectDeviceBindingImpl extends ViewConnectDeviceBinding implements com.elletec.easedrop.generated.callback.OnClickListener.Listener {

    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final android.widget.EditText mboundView3;
    @NonNull
    private final android.widget.EditText mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // inverse binding events
    private final InverseBindingListener mboundView2androidTextAttrChanged;
    private final InverseBindingListener mboundView3androidTextAttrChanged;
    private final InverseBindingListener mboundView4androidTextAttrChanged;

    public ViewConnectDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views map by binding tag. No id table is needed because every view has a binding
        // expression.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private ViewConnectDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, used for thiz.
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 1);
        // Id 2 routes the last TextView's clicks, while mCallback1 above uses id 1 for the
        // ImageView. Both reach _internalCallbackOnClick.
        mCallback2 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 2);
        // Each watcher reads mThiz when the text changes, not when the watcher is created, so it
        // writes to whichever object is bound at that moment. With no thiz, the edit is not stored
        // anywhere.
        mboundView2androidTextAttrChanged = () -> {
            ConnectDeviceView thiz = mThiz;
            if (thiz != null) {
                // String.valueOf copies the Editable's current contents into a plain String.
                thiz.setIp(String.valueOf(mboundView2.getText()));
            }
        };
        mboundView3androidTextAttrChanged = () -> {
            ConnectDeviceView thiz = mThiz;
            if (thiz != null) {
                thiz.setPort(String.valueOf(mboundView3.getText()));
            }
        };
        mboundView4androidTextAttrChanged = () -> {
            ConnectDeviceView thiz = mThiz;
            if (thiz != null) {
                thiz.setPwd(String.valueOf(mboundView4.getText()));
            }
        };
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-refresh bit: it both writes the values and attaches the listeners.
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
        // Only thiz is accepted, and a value that is not a ConnectDeviceView fails at the cast.
        if (BR.thiz == variableId) {
            setThiz((ConnectDeviceView) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setThiz(@Nullable ConnectDeviceView Thiz) {
        // Swaps observation to the new thiz, so its later property changes reach onFieldChange.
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
        // thiz: 0 (all), 6 enabled, 10 ip, 14 port, 15 pwd.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.enabled || fieldId == BR.ip || fieldId == BR.port || fieldId == BR.pwd)) {
            // Every listed property maps to the same bit, so a change to any one of them rewrites
            // all three fields and the enabled state.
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
        ConnectDeviceView thiz = mThiz;
        java.lang.String thizIp = null;
        java.lang.String thizPort = null;
        java.lang.String thizPwd = null;
        boolean thizEnabled = false;

        // 0x3 is thiz 0x1 plus full 0x2. A null thiz clears all three fields and disables the last
        // TextView.
        if ((dirtyFlags & 0x3L) != 0) {
                if (thiz != null) {
                    thizIp = thiz.getIp();
                    thizPort = thiz.getPort();
                    thizPwd = thiz.getPwd();
                    thizEnabled = thiz.getEnabled();
                }
            // TextViewBindingAdapter.setText returns without touching the EditText when the text
            // is unchanged. Writing back a value the user just typed therefore does not reset the
            // cursor or fire the watcher again.
            TextViewBindingAdapter.setText(this.mboundView2, thizIp);
            TextViewBindingAdapter.setText(this.mboundView3, thizPort);
            TextViewBindingAdapter.setText(this.mboundView4, thizPwd);
            // enabled is read from thiz; this binding does not compute it.
            this.mboundView5.setEnabled(thizEnabled);
        }
        // The listener objects never change, so they are attached only on a full refresh.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            // The three nulls leave out the before, on and after text callbacks, so only the
            // attribute-changed listener is wired.
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, mboundView2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, mboundView3androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, null, null, mboundView4androidTextAttrChanged);
            this.mboundView5.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read once into a local, and a null thiz drops the click.
        ConnectDeviceView thiz = mThiz;
        if (thiz == null) {
            return;
        }
        // Only ids 1 and 2 are created, so any id other than 1, which comes from the last
        // TextView, calls ok().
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
