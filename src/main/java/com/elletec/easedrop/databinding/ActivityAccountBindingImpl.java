/*
 * Concrete binding for the account screen that turns one AccountActivity.Model into view state and
 * routes ten click targets back to it. A long of dirty bits records what changed: setModel raises
 * bits, and so does onFieldChange when the model reports a property change. requestRebind then
 * schedules executeBindings, which clears the bits and recomputes only the views they gate. The
 * registration version picks the plan label and icon through a cascade of extra bits, while the
 * registration status drives visibility and the expiration color. Listeners are created once in
 * the constructor, attached on the first pass, and read the current model only when clicked.
 */
package com.elletec.easedrop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.elletec.easedrop.BR;
import com.elletec.easedrop.R;
import com.elletec.easedrop.core.Register;

public class ActivityAccountBindingImpl extends ActivityAccountBinding implements com.elletec.easedrop.generated.callback.OnClickListener.Listener {

    /**
     * Both are null because the layout has no included layouts and no id-only views, so
     * mapBindings relies on binding tags for all 15 slots.
     */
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
    /**
     * Views with bound expressions but no public field in the base class, numbered by their slot
     * in the bindings array: 2 receives the version drawable, 3 the version string, 4 the register
     * user, and 6 the expiration line.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback35;
    /**
     * Each listener wraps this binding with a fixed source id that _internalCallbackOnClick
     * switches on; the name suffix is not the id, e.g. mCallback28 carries id 1 and mCallback37
     * carries id 10.
     */
    private final android.view.View.OnClickListener mCallback30;
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback36;
    private final android.view.View.OnClickListener mCallback32;
    private final android.view.View.OnClickListener mCallback31;
    private final android.view.View.OnClickListener mCallback37;
    private final android.view.View.OnClickListener mCallback33;
    private final android.view.View.OnClickListener mCallback29;
    private final android.view.View.OnClickListener mCallback34;

    public ActivityAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, slots 0 to 14, and the private constructor below
        // consumes every slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable local fields; slot 0 is the model that setModel registers
        // and onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            );
        // The tags on the mapped views served only to locate them, so each is reset to null once
        // its view is stored.
        this.btnAbout.setTag(null);
        this.btnBack.setTag(null);
        this.btnBuynow.setTag(null);
        this.btnFacebook.setTag(null);
        this.btnHelp.setTag(null);
        this.btnRegister.setTag(null);
        this.btnRenew.setTag(null);
        this.btnSignout.setTag(null);
        this.btnTwitter.setTag(null);
        this.btnYoutube.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // setRootTag stores this binding on the root view so that a later lookup of the root's
        // binding returns this instance.
        setRootTag(root);
        // listeners
        mCallback35 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 8);
        mCallback30 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 3);
        mCallback28 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 1);
        mCallback36 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 9);
        mCallback32 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 5);
        mCallback31 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 4);
        mCallback37 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 10);
        mCallback33 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 6);
        mCallback29 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 2);
        mCallback34 = new com.elletec.easedrop.generated.callback.OnClickListener(this, 7);
        // Runs last, after the listeners exist, because the first executeBindings pass it
        // schedules is the one that attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting exactly 0x8 is enough because the register mask 0xb and the status mask
                // 0xd both contain 0x8. The next pass therefore recomputes every view and also
                // attaches the listeners, which only 0x8 triggers.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit waits for executeBindings, including the 0x8 the constructor
            // leaves until the first pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id but BR.model, telling the caller this layout has no such
        // variable; a non-null value of another type would fail the cast.
        boolean variableSet = true;
        // variable id of "model"
        if (BR.model == variableId) {
            setModel((com.elletec.easedrop.AccountActivity.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.elletec.easedrop.AccountActivity.Model Model) {
        // Moves the observer for local field 0 onto the new model so its later property changes
        // reach onFieldChange, replacing the previous model's registration.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 falls inside both 0xb and 0xd, so a new model recomputes the register and
            // status views but does not reattach the listeners.
            mDirtyFlags |= 0x1L;
        }
        // variable id of "model"
        notifyPropertyChanged(BR.model);
        // Schedules executeBindings instead of running it here, so several setter calls in a row
        // can lead to a single pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; returning true reports that a bit was raised, which lets the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.elletec.easedrop.AccountActivity.Model) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.elletec.easedrop.AccountActivity.Model Model, int fieldId) {
        // 0: all properties
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 16: model.register
        else if (fieldId == BR.register) {
            // A register change raises 0x2, which is inside 0xb but not 0xd, so only the version
            // text, icon, user and expiration are recomputed.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 17: model.registerStatus
        else if (fieldId == BR.registerStatus) {
            // A status change raises 0x4, which is inside 0xd only, so visibility and the
            // expiration color change while the version views stay as they are.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so bits raised by another thread while this pass runs
        // stay set and lead to the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mModel is read once so every derived value in this pass comes from the same model.
        com.elletec.easedrop.AccountActivity.Model model = mModel;
        Register.RG modelRegister = null;
        java.lang.String modelRegisterExpirationDisplay = null;
        java.lang.String modelRegisterUser = null;
        java.lang.String javaLangStringExpirationModelRegisterExpirationDisplay = null;
        int modelRegisterVer = 0;
        boolean modelRegisterVerInt1 = false;
        boolean modelRegisterVerInt2 = false;
        boolean modelRegisterVerInt3 = false;
        int modelRegisterStatus = 0;
        boolean modelRegisterStatusLessThan0 = false;
        boolean modelRegisterStatusNeq0 = false;
        boolean modelRegisterStatusEq0 = false;
        int modelRegisterStatusLessThan0ColorAlertColorColorTextMainColor = 0;
        java.lang.String modelRegisterVerInt3AccountVerBusinessAccountVerUnregistered = null;
        android.graphics.drawable.Drawable modelRegisterVerInt3RegBusiness2RegUnregister2 = null;
        java.lang.String modelRegisterVerInt2AccountVerFamily = null;
        android.graphics.drawable.Drawable modelRegisterVerInt2RegFamily2 = null;
        java.lang.String modelRegisterVerInt1AccountVerPersonal = null;
        android.graphics.drawable.Drawable modelRegisterVerInt1RegPersonal2 = null;

        // 0xf covers bits 0 to 3: model, register, status and the initial 0x8.
        if ((dirtyFlags & 0xfL) != 0) {

                // 0xb means model, register or the initial pass.
                if ((dirtyFlags & 0xbL) != 0) {
                        if (model != null) {
                            // read model.register
                            modelRegister = model.getRegister();
                        }

                        // With no model or no register, user and expiration stay null and ver
                        // stays 0. The expiration line then reads Expiration: null, because Java
                        // string concatenation prints null.
                        if (modelRegister != null) {
                            // read model.register.expirationDisplay()
                            modelRegisterExpirationDisplay = modelRegister.expirationDisplay();
                            // read model.register.ver
                            modelRegisterVer = modelRegister.ver;
                            // read model.register.user
                            modelRegisterUser = modelRegister.user;
                        }

                        // read "Expiration: " + model.register.expirationDisplay()
                        javaLangStringExpirationModelRegisterExpirationDisplay = "Expiration: " + modelRegisterExpirationDisplay;

                        // read model.register.ver == 1
                        modelRegisterVerInt1 = (modelRegisterVer) == (1);
                    if((dirtyFlags & 0xbL) != 0) {
                        // When ver is 1 the chain stops here. Otherwise 0x40 (text) and 0x400
                        // (drawable) are raised so the blocks below test ver == 2 for each.
                        if(modelRegisterVerInt1) {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x400L;
                        }
                    }
                }
                // 0xd means model, status or the initial pass.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (model != null) {
                            // read model.registerStatus
                            modelRegisterStatus = model.getRegisterStatus();
                        }

                        // read model.registerStatus < 0
                        modelRegisterStatusLessThan0 = (modelRegisterStatus) < (0);
                        // read model.registerStatus != 0
                        modelRegisterStatusNeq0 = (modelRegisterStatus) != (0);
                        // read model.registerStatus == 0
                        modelRegisterStatusEq0 = (modelRegisterStatus) == (0);

                    if((dirtyFlags & 0xdL) != 0) {
                        if(modelRegisterStatusLessThan0) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }

                        // read model.registerStatus < 0 ? @color/alert_color : @color/text_main_color
                        modelRegisterStatusLessThan0ColorAlertColorColorTextMainColor = ((modelRegisterStatusLessThan0) ? (getColorFromResource(mboundView6, R.color.alert_color)) : (getColorFromResource(mboundView6, R.color.text_main_color)));
                }
        }
        // Entered only after ver == 1 was false. For ver 2 it raises 0x20 and 0x8000, so the ver
        // == 3 block below is skipped.
        if ((dirtyFlags & 0x440L) != 0) {

                if (model != null) {
                    // read model.register
                    modelRegister = model.getRegister();
                }

                if (modelRegister != null) {
                    // read model.register.ver
                    modelRegisterVer = modelRegister.ver;
                }

                // read model.register.ver == 2
                modelRegisterVerInt2 = (modelRegisterVer) == (2);
            if((dirtyFlags & 0x40L) != 0) {
                if(modelRegisterVerInt2) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x400L) != 0) {
                if(modelRegisterVerInt2) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        // Reached when ver == 2 was false for the text (0x10) or the drawable (0x4000); ver is the
        // value already read above.
        if ((dirtyFlags & 0x4010L) != 0) {

                // read model.register.ver == 3
                modelRegisterVerInt3 = (modelRegisterVer) == (3);
            if((dirtyFlags & 0x10L) != 0) {
                if(modelRegisterVerInt3) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x4000L) != 0) {
                if(modelRegisterVerInt3) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // Each resource lookup sits on the ternary branch that was chosen, so a string or
                // drawable for an unchosen version is not loaded.
                if ((dirtyFlags & 0x10L) != 0) {
                        // read model.register.ver == 3 ? @string/account_ver_business : @string/account_ver_unregistered
                        modelRegisterVerInt3AccountVerBusinessAccountVerUnregistered = ((modelRegisterVerInt3) ? (mboundView3.getResources().getString(R.string.account_ver_business)) : (mboundView3.getResources().getString(R.string.account_ver_unregistered)));
                }
                if ((dirtyFlags & 0x4000L) != 0) {
                        // read model.register.ver == 3 ? @drawable/reg_business2 : @drawable/reg_unregister2
                        modelRegisterVerInt3RegBusiness2RegUnregister2 = ((modelRegisterVerInt3) ? (AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.reg_business2)) : (AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.reg_unregister2)));
                }
        }
        // Builds the nested choice from the inside out; if ver == 3 was evaluated above, its
        // business or unregistered result is the fallback here.
        if ((dirtyFlags & 0x40L) != 0) {
                // read model.register.ver == 2 ? @string/account_ver_family : (ver == 3 ? business : unregistered)
                modelRegisterVerInt2AccountVerFamily = ((modelRegisterVerInt2) ? (mboundView3.getResources().getString(R.string.account_ver_family)) : (modelRegisterVerInt3AccountVerBusinessAccountVerUnregistered));
        }
        if ((dirtyFlags & 0x400L) != 0) {
                // read model.register.ver == 2 ? @drawable/reg_family2 : (ver == 3 ? reg_business2 : reg_unregister2)
                modelRegisterVerInt2RegFamily2 = ((modelRegisterVerInt2) ? (AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.reg_family2)) : (modelRegisterVerInt3RegBusiness2RegUnregister2));
        }
        // Worked cases: ver 1 gives personal and reg_personal2, ver 2 gives family and
        // reg_family2, and ver 3 gives business and reg_business2. Ver 0, which is also the result
        // with no register, or any other number gives unregistered and reg_unregister2.
        if ((dirtyFlags & 0xbL) != 0) {
                // read model.register.ver == 1 ? @string/account_ver_personal : (ver == 2 ? family : ...)
                modelRegisterVerInt1AccountVerPersonal = ((modelRegisterVerInt1) ? (mboundView3.getResources().getString(R.string.account_ver_personal)) : (modelRegisterVerInt2AccountVerFamily));
                // read model.register.ver == 1 ? @drawable/reg_personal2 : (ver == 2 ? reg_family2 : ...)
                modelRegisterVerInt1RegPersonal2 = ((modelRegisterVerInt1) ? (AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.reg_personal2)) : (modelRegisterVerInt2RegFamily2));
        }
        // Only the 0x8 bit from invalidateAll attaches listeners; because each click reads mModel
        // afresh, a new model needs no reattachment.
        if ((dirtyFlags & 0x8L) != 0) {
            this.btnAbout.setOnClickListener(mCallback34);
            this.btnBack.setOnClickListener(mCallback28);
            this.btnBuynow.setOnClickListener(mCallback31);
            this.btnFacebook.setOnClickListener(mCallback35);
            this.btnHelp.setOnClickListener(mCallback33);
            this.btnRegister.setOnClickListener(mCallback32);
            this.btnRenew.setOnClickListener(mCallback30);
            this.btnSignout.setOnClickListener(mCallback29);
            this.btnTwitter.setOnClickListener(mCallback36);
            this.btnYoutube.setOnClickListener(mCallback37);
        }
        // modelRegisterStatusNeq0 is the negation of modelRegisterStatusEq0, so buy now and
        // register get one boolean while renew, sign out, user and expiration get the other. The
        // expiration text uses alert_color only when the status is below 0, e.g. -1, and
        // text_main_color for 0 or above.
        if ((dirtyFlags & 0xdL) != 0) {
            com.elletec.BindingAdapters.setVisibility(this.btnBuynow, modelRegisterStatusEq0);
            com.elletec.BindingAdapters.setVisibility(this.btnRegister, modelRegisterStatusEq0);
            com.elletec.BindingAdapters.setVisibility(this.btnRenew, modelRegisterStatusNeq0);
            com.elletec.BindingAdapters.setVisibility(this.btnSignout, modelRegisterStatusNeq0);
            com.elletec.BindingAdapters.setVisibility(this.mboundView4, modelRegisterStatusNeq0);
            com.elletec.BindingAdapters.setVisibility(this.mboundView6, modelRegisterStatusNeq0);
            this.mboundView6.setTextColor(modelRegisterStatusLessThan0ColorAlertColorColorTextMainColor);
        }
        // The image and all three texts share the 0xb gate, so a status-only change leaves them
        // untouched.
        if ((dirtyFlags & 0xbL) != 0) {
            com.elletec.BindingAdapters.setSrc(this.mboundView2, modelRegisterVerInt1RegPersonal2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelRegisterVerInt1AccountVerPersonal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelRegisterUser);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, javaLangStringExpirationModelRegisterExpirationDisplay);
        }
    }
    /**
     * Dispatches a click by source id to a model method, reading mModel at click time; while no
     * model is set, every click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.elletec.easedrop.AccountActivity.Model model = mModel;

        // Id to view: 1 btnBack calls close, 2 btnSignout signout, 3 btnRenew renew, 4 btnBuynow
        // buynow, 5 btnRegister register, 6 btnHelp help, 7 btnAbout about, 8 btnFacebook
        // facebook, 9 btnTwitter twitter, 10 btnYoutube youtube.
        switch(sourceId) {
            case 8: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.facebook();
                }
                break;
            }
            case 3: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.renew();
                }
                break;
            }
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.close();
                }
                break;
            }
            case 9: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.twitter();
                }
                break;
            }
            case 5: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.register();
                }
                break;
            }
            case 4: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.buynow();
                }
                break;
            }
            case 10: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.youtube();
                }
                break;
            }
            case 6: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.help();
                }
                break;
            }
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.signout();
                }
                break;
            }
            case 7: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.about();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.register
        flag 2 (0x4L): model.registerStatus
        flag 3 (0x8L): null
        flag 4 (0x10L): model.register.ver == 2 is false (text)
        flag 5 (0x20L): model.register.ver == 2 is true (text)
        flag 6 (0x40L): model.register.ver == 1 is false (text)
        flag 7 (0x80L): model.register.ver == 1 is true (text)
        flag 8 (0x100L): model.register.ver == 3 is false (text)
        flag 9 (0x200L): model.register.ver == 3 is true (text)
        flag 10 (0x400L): model.register.ver == 1 is false (drawable)
        flag 11 (0x800L): model.register.ver == 1 is true (drawable)
        flag 12 (0x1000L): model.register.ver == 3 is false (drawable)
        flag 13 (0x2000L): model.register.ver == 3 is true (drawable)
        flag 14 (0x4000L): model.register.ver == 2 is false (drawable)
        flag 15 (0x8000L): model.register.ver == 2 is true (drawable)
        flag 16 (0x10000L): model.registerStatus < 0 is false
        flag 17 (0x20000L): model.registerStatus < 0 is true
    flag mapping end*/
}
