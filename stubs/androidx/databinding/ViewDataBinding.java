// Stand-in for the AndroidX data-binding runtime (not served by any registry): the base of the
// generated binding classes. It maps the tagged views of a processed layout, observes the bound
// Observables and runs executeBindings on the main looper.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding extends BaseObservable {
    public static class IncludedLayouts {
    }

    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    private final View mRoot;
    private final Observable[] mObserved;
    private final Observable.OnPropertyChangedCallback[] mListeners;
    private boolean mPendingRebind = false;
    private final Runnable mRebind = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mObserved = new Observable[localFieldCount];
        mListeners = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public void executePendingBindings() {
        if (hasPendingBindings())
            executeBindings();
    }

    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind)
                return;
            mPendingRebind = true;
        }
        // Posted to a main-looper Handler; AndroidX schedules the rebind on the Choreographer's
        // next frame.
        sUiHandler.post(mRebind);
    }

    /**
     * Does nothing here, so a view carries no binding; AndroidX stores the binding in the view's
     * tag under its data-binding id.
     */
    protected void setRootTag(View view) {
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }

    /**
     * Moves the observer of a local field to observable (null only drops it); a change of the
     * observed object that onFieldChange accepts schedules a rebind.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        final Observable old = mObserved[localFieldId];
        if (old == observable)
            return false;
        if (old != null)
            old.removeOnPropertyChangedCallback(mListeners[localFieldId]);
        mObserved[localFieldId] = observable;
        if (observable == null)
            return true;
        if (mListeners[localFieldId] == null)
            mListeners[localFieldId] = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (mObserved[localFieldId] == sender && onFieldChange(localFieldId, sender, propertyId))
                        requestRebind();
                }
            };
        observable.addOnPropertyChangedCallback(mListeners[localFieldId]);
        return true;
    }

    /**
     * The root (tagged "layout/...") goes to slot 0, views tagged "binding_N" to slot N and views
     * whose id viewsWithIds lists to its slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        final Object[] bindings = new Object[numBindings];
        // The includes argument is ignored, so views of included layouts get no slot; AndroidX
        // binds those too.
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        final Object tag = view.getTag();
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            bindings[0] = view;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            bindings[Integer.parseInt(((String) tag).substring("binding_".length()))] = view;
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            final int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null)
                bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }
}
