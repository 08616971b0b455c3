/*
 * Wraps the retrieve-success layout, mapping its root and title into fields once when the binding
 * is created. The inflate overloads either go through the data-binding utility or inflate with no
 * parent and pass the view to bind. Both routes reach the constructor, where the two-slot array is
 * filled, the root is tagged with this binding and a rebind is requested. Because no variables or
 * observed fields exist, the dirty-flag methods only track whether that rebind has run.
 */
package com.renlano.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renlano.R;
import com.renlano.customviews.ThimTextView;

/**
 * Binding for the screen shown after sleep data was retrieved; only the title is set from code.
 */
public class FragmentRetrieveSuccessBinding extends ViewDataBinding {
    /**
     * Null: no included layouts, so only the ids in the map are resolved.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * One id maps to slot 1; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Slot 0, kept private; the same root is available from getRoot.
     */
    private final LinearLayout mboundView0;
    /**
     * Filled from slot 1, the only id in the map.
     */
    public final ThimTextView tvDataTitle;
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.tv_data_title, 1);
    }

    public FragmentRetrieveSuccessBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable fields, so the base class registers no listeners for this binding.
        super(bindingComponent, root, 0);
        // Marks every bit dirty before mapping; invalidateAll below resets it to 1.
        this.mDirtyFlags = -1;
        // Two slots: root plus the id above; changing the layout means changing both this
        // count and the map.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is no longer needed once mapBindings has read it, so it is cleared
        // here.
        this.mboundView0.setTag(null);
        this.tvDataTitle = (ThimTextView) bindings[1];
        // Records this binding on the root so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Delegates with the default binding component; attachToRoot decides whether the new view is
     * added to root.
     */
    public static FragmentRetrieveSuccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentRetrieveSuccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_retrieve_success, root, attachToRoot, bindingComponent);
    }

    public static FragmentRetrieveSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null parent means the root keeps no container layout params and is not attached before
     * bind wraps it.
     */
    public static FragmentRetrieveSuccessBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_retrieve_success, null, false), bindingComponent);
    }

    public static FragmentRetrieveSuccessBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects any view whose tag is not this layout's tag with a RuntimeException, for example a
     * root of another screen's layout.
     */
    public static FragmentRetrieveSuccessBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_retrieve_success_0".equals(view.getTag())) {
            return new FragmentRetrieveSuccessBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Sets the flags to 1 under the lock, then requests the rebind without holding it.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }

    /**
     * Pending whenever the flags are non-zero, which is the case from construction until
     * executeBindings runs.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * False for any id: the layout has no variables to set.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags to 0; nothing is written to the title.
     */
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
