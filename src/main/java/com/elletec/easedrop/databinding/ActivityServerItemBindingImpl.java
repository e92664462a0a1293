/*
 * Pushes three bound variables into eleven mapped views and sends clicks on seven of them back to
 * those variables. The check model sets the checkbox's checked and enabled state and the enabled
 * state of mboundView10. The server fills an image and two text views. The thiz object receives
 * most click actions. Setters and model property callbacks only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later copies and clears those bits under the lock and updates
 * only the views whose masks they hit.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.BR;
import com.elletec.easedrop.R;
import com.elletec.easedrop.ServerShareFilesAdapter;

public class ActivityServerItemBindingImpl extends ActivityServerItemBinding implements com.elletec.easedrop.generated.callback.OnClickListener.Listener {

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
        // Only the list is found by id: it lands in slot 11 of the bindings array, after the
        // tagged views in slots 0 to 10, and goes to the superclass as listFiles.
        sViewsWithIds.put(R.id.listFiles, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.ImageView mboundView2;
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
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.CheckBox mboundView9;
    // listeners
    private final View.OnClickListener mCallback23;
    private final View.OnClickListener mCallback24;
    private final View.OnClickListener mCallback21;
    private final View.OnClickListener mCallback22;
    /**
     * mCallback18 to mCallback24 carry source ids 1 to 7 in that order, so the suffix is not the
     * id the click switch uses.
     */
    private final View.OnClickListener mCallback18;
    private final View.OnClickListener mCallback19;
    private final View.OnClickListener mCallback20;

    public ActivityServerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 12-slot array from the root's tagged views and the id table above,
        // and the private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityServerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local slots; slot 0 holds the check model, registered in
        // setCheckModel.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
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
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.CheckBox) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view, so a later bind on that view finds it.
        setRootTag(root);
        // listeners
        mCallback23 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 6);
        mCallback24 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 7);
        mCallback21 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 4);
        mCallback22 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 5);
        mCallback18 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 1);
        mCallback19 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 2);
        mCallback20 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 3);
        // Marks everything dirty and asks for the first pass, which is also the pass that attaches
        // the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x40 is the full-refresh bit and is in every mask
                // in executeBindings, so bits set earlier are covered. Called from the
                // constructor, it also replaces the all-ones start value of mDirtyFlags.
                mDirtyFlags = 0x40L;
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
        // Unknown ids leave variableSet false, so the caller learns the variable was ignored; a
        // value of the wrong type fails the cast with ClassCastException.
        if (BR.checkModel == variableId) {
            setCheckModel((com.elletec.easedrop.ServerShareFilesAdapter.Model) variable);
        }
        else if (BR.server == variableId) {
            setServer((com.elletec.easedrop.ServerItem) variable);
        }
        else if (BR.thiz == variableId) {
            setThiz((com.elletec.easedrop.ServerItemActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCheckModel(@Nullable com.elletec.easedrop.ServerShareFilesAdapter.Model CheckModel) {
        // Registers the model in local slot 0 so its property changes come back through
        // onFieldChange with local id 0.
        updateRegistration(0, CheckModel);
        this.mCheckModel = CheckModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.checkModel);
        super.requestRebind();
    }
    @Override
    public void setServer(@Nullable com.elletec.easedrop.ServerItem Server) {
        // The server is stored without registration, so changes inside it are not observed; only
        // another setServer call sets 0x2 and refreshes the icon, name and address views.
        this.mServer = Server;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.server);
        super.requestRebind();
    }
    @Override
    public void setThiz(@Nullable com.elletec.easedrop.ServerItemActivity Thiz) {
        // Bit 0x4 is in none of executeBindings' masks, so setting thiz redraws nothing; the click
        // handler reads mThiz when the click happens.
        this.mThiz = Thiz;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.thiz);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; any other slot returns false with no bit set.
        switch (localFieldId) {
            case 0 :
                return onChangeCheckModel((com.elletec.easedrop.ServerShareFilesAdapter.Model) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true exactly when it set a dirty bit.
     */
    private boolean onChangeCheckModel(ServerShareFilesAdapter.Model CheckModel, int fieldId) {
        // Field id BR._all means every property changed. It sets 0x1, which every checkModel mask
        // includes. The other ids mark a single property, per the flag mapping below.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.filesCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.allChecked) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.checkCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the whole pass works on one set of values
        // even if a setter runs meanwhile.
        com.elletec.easedrop.ServerShareFilesAdapter.Model checkModel = mCheckModel;
        com.elletec.easedrop.ServerItem server = mServer;
        com.elletec.easedrop.ServerItemActivity thiz = mThiz;
        java.lang.String serverServerIpDisplay = null;
        java.lang.String serverServerHostName = null;
        int filesCountI0 = 0;
        int checkCountI0 = 0;
        int serverServerDeviceIcon = 0;
        boolean filesCountCheckModelFilesCount00 = false;
        boolean checkCountCheckModelCheckCount00 = false;
        boolean checkModelAllChecked = false;

        // 0x49 is full refresh 0x40, filesCount 0x8 or the whole model 0x1. Example: a filesCount
        // change sets 0x8. 0x8 & 0x49 is non-zero, so this block and the checkbox's enabled state
        // rerun. 0x8 & 0x61 and 0x8 & 0x51 are zero, so those blocks are skipped.
        if ((dirtyFlags & 0x49L) != 0) {

                // With a null model the count stays 0, so the checkbox is disabled; the same
                // defaults give checkCount 0 and allChecked false.
                if (checkModel != null) {
                    // read checkModel.filesCount
                    filesCountI0 = checkModel.getFilesCount();
                }


                // read (checkModel.filesCount) > (0)
                filesCountCheckModelFilesCount00 = (filesCountI0) > (0);
        }
        // 0x61 is full refresh, checkCount 0x20 or the whole model. The result enables
        // mboundView10 only while something is checked: checkCount 3 gives true and 0 gives false.
        if ((dirtyFlags & 0x61L) != 0) {

                if (checkModel != null) {
                    // read checkModel.checkCount
                    checkCountI0 = checkModel.getCheckCount();
                }


                // read (checkModel.checkCount) > (0)
                checkCountCheckModelCheckCount00 = (checkCountI0) > (0);
        }
        // 0x51 covers allChecked 0x10; a null model leaves the checkbox unchecked.
        if ((dirtyFlags & 0x51L) != 0) {

                if (checkModel != null) {
                    // read checkModel.allChecked
                    checkModelAllChecked = checkModel.isAllChecked();
                }
        }
        // 0x42 is full refresh or a new server; a null server sends icon 0 and null texts to the
        // three views.
        if ((dirtyFlags & 0x42L) != 0) {

                if (server != null) {
                    // read server.ipDisplay
                    serverServerIpDisplay = server.ipDisplay();
                    // read server.deviceIcon
                    serverServerDeviceIcon = server.deviceIcon();
                    // read server.name
                    serverServerHostName = server.name();
                }
        }
        // Listeners are attached only on a full refresh, and in this class 0x40 comes only from
        // invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {

            this.mboundView1.setOnClickListener(mCallback18);
            this.mboundView10.setOnClickListener(mCallback24);
            this.mboundView5.setOnClickListener(mCallback19);
            this.mboundView6.setOnClickListener(mCallback20);
            this.mboundView7.setOnClickListener(mCallback21);
            this.mboundView8.setOnClickListener(mCallback22);
            this.mboundView9.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.mboundView10.setEnabled(checkCountCheckModelCheckCount00);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            com.elletec.BindingAdapters.setSrc(this.mboundView2, serverServerDeviceIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, serverServerHostName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, serverServerIpDisplay);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.mboundView9.setEnabled(filesCountCheckModelFilesCount00);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView9, checkModelAllChecked);
        }
    }

    /**
     * Source ids map to views as follows: 1 is mboundView1, 2 to 5 are mboundView5 to mboundView8,
     * 6 is the checkbox mboundView9 and 7 is mboundView10.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // checkModel
        com.elletec.easedrop.ServerShareFilesAdapter.Model checkModel = mCheckModel;
        // checkModel != null
        boolean checkModelJavaLangObjectNull = false;
        // thiz != null
        boolean thizJavaLangObjectNull = false;
        // thiz
        com.elletec.easedrop.ServerItemActivity thiz = mThiz;



        // Each case checks its target for null first, so a click before setThiz or setCheckModel
        // does nothing.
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




                    // The checkbox is the only view that passes the clicked view on; the other
                    // actions take no argument.
                    checkModel.checkAll(callbackArg_0);
                }
                break;
            }
            case 2: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {




                    thiz.sendMedia();
                }
                break;
            }
            case 7: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {




                    thiz.downloadShareFiles();
                }
                break;
            }
            case 3: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {




                    thiz.sendFiles();
                }
                break;
            }
            case 4: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {




                    thiz.sendApps();
                }
                break;
            }
            case 5: {

                thizJavaLangObjectNull = (thiz) != (null);
                if (thizJavaLangObjectNull) {




                    thiz.help();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): checkModel._all
        flag 1 (0x2L): server
        flag 2 (0x4L): thiz
        flag 3 (0x8L): checkModel.filesCount
        flag 4 (0x10L): checkModel.allChecked
        flag 5 (0x20L): checkModel.checkCount
    flag mapping end*/
}
