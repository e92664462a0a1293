/*
 * Binds the main screen: four text views show the server's name, IP, port and password, and five
 * clickable views forward to MainActivity methods. setServer and setThiz store a variable, set its
 * bit in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits and
 * updates only the views whose mask matches. server is observed in local field slot 0, so a change
 * to one of its observed properties sets the server bit again through onFieldChange. Taps reach
 * _internalCallbackOnClick with a source id from 1 to 5.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.MainActivity;
import com.elletec.easedrop.BR;
import com.elletec.easedrop.R;
import com.elletec.easedrop.model.ServerInfo;

public class ActivityMainBindingImpl extends ActivityMainBinding implements com.elletec.easedrop.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 10 is the list's slot in the array that mapBindings fills; it reaches the base
        // constructor as its RecyclerView argument.
        sViewsWithIds.put(R.id.listDevices, 10);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the number of binding slots, indices 0 to 10: the root at 0, views 1 to 9, and the
        // list at 10 taken from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 observes server.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (RecyclerView) bindings[10]
            );
        // btnMenu is the ImageView handed to the base constructor from bindings[7]; each mapped
        // view's tag is cleared now that mapBindings has located it.
        this.btnMenu.setTag(null);
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Lets this binding be looked up from the root view later.
        setRootTag(root);
        // listeners
        mCallback1 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 5);
        // Replaces the all-ones start value with the single 0x4 bit, so the first executeBindings
        // attaches the listeners and, through mask 0x5, also fills the texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: the 0x4 bit alone selects every block in executeBindings,
                // because both masks, 0x5 and 0x4, contain it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the thiz bit that changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.server == variableId) {
            setServer((ServerInfo) variable);
        }
        else if (BR.thiz == variableId) {
            setThiz((MainActivity) variable);
        }
        else {
            // An id this layout does not declare returns false, so the caller can tell the
            // variable was not applied.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setServer(@Nullable ServerInfo Server) {
        // Moves the observation in slot 0 from the old server to this one before storing it; with
        // null, slot 0 observes nothing.
        updateRegistration(0, Server);
        this.mServer = Server;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.server);
        super.requestRebind();
    }
    @Override
    public void setThiz(@Nullable MainActivity Thiz) {
        // thiz is read only at click time.
        this.mThiz = Thiz;
        synchronized(this) {
            // Bit 0x2 is in neither mask of executeBindings, so a new thiz triggers a pass that
            // changes no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.thiz);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // server: 0 (all), 13 name, 14 port, 15 pwd all rebind the four texts.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.name || fieldId == BR.port || fieldId == BR.pwd)) {
            // Returning true tells the base class to rebind; only the server bit is set, so the
            // listeners are left as they are.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Any other slot or property id returns false and schedules nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock so a change that arrives while the views are
        // updated sets a fresh bit and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ServerInfo server = mServer;
        java.lang.String serverName = null;
        java.lang.String serverIp = null;
        int serverPort = 0;
        java.lang.String serverPwd = null;

        // Example: after setServer alone dirtyFlags is 0x1; 0x1 & 0x5 is nonzero, so the four
        // getters run, while 0x1 & 0x4 is zero, so the listeners are not set again.
        if ((dirtyFlags & 0x5L) != 0) {
                // With a null server the defaults above are used, so the texts read null, "IP:
                // null", "Port: 0" and "Password: null".
                if (server != null) {
                    serverName = server.getName();
                    serverIp = server.getIp();
                    serverPort = server.getPort();
                    serverPwd = server.getPwd();
                }
        }
        // Listeners are attached only on a full invalidation; they are final objects, so attaching
        // them once keeps them in place.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnMenu.setOnClickListener(mCallback3);
            this.mboundView5.setOnClickListener(mCallback1);
            this.mboundView6.setOnClickListener(mCallback2);
            this.mboundView8.setOnClickListener(mCallback4);
            this.mboundView9.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, serverName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, "IP: " + serverIp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, "Port: " + serverPort);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, "Password: " + serverPwd);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mThiz once so a concurrent setThiz cannot change it between the null check and the
        // call; with no activity set, every tap does nothing.
        MainActivity thiz = mThiz;
        if (thiz == null) {
            return;
        }
        // Ids match the views in executeBindings: 1 on mboundView5 calls editServer, 2 on
        // mboundView6 help, 3 on btnMenu gotoAccount, 4 on mboundView8 gotoShares, 5 on
        // mboundView9 gotoTasks.
        switch(sourceId) {
            case 1: thiz.editServer(); break;
            case 2: thiz.help(); break;
            case 3: thiz.gotoAccount(); break;
            case 4: thiz.gotoShares(); break;
            case 5: thiz.gotoTasks(); break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): server
        flag 1 (0x2L): thiz
        flag 2 (0x4L): null
    flag mapping end*/
}
