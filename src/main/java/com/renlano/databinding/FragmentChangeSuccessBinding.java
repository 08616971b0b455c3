/*
 * Holds the confirmation screen's root LinearLayout and its large and small text views, located
 * once by id when the binding is built. The inflate() overloads create the tree from
 * fragment_change_success, and bind() checks the root's tag before the constructor maps three
 * slots. Nothing is bound from data, so the dirty flag is only set and cleared.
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
 * Binding for the change confirmation screen; the caller sets both texts.
 */
public class FragmentChangeSuccessBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Two ids map to slots 1 to 2; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ThimTextView largeText;
    private final LinearLayout mboundView0;
    public final ThimTextView smallText;
    /**
     * Holds 0 by default and is set to -1 as the constructor's first step after super().
     */
    private long mDirtyFlags;

    static {
        // large_text fills slot 1 and small_text fills slot 2; the constructor's casts use these
        // same numbers.
        sViewsWithIds.put(R.id.large_text, 1);
        sViewsWithIds.put(R.id.small_text, 2);
    }

    public FragmentChangeSuccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Three slots: the root and the two text views.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.largeText = (ThimTextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Fails with a ClassCastException if small_text is not a ThimTextView in the layout.
        this.smallText = (ThimTextView) bindings[2];
        setRootTag(root);
        // Leaves one pending rebind, with the flag at 1.
        invalidateAll();
    }

    public static FragmentChangeSuccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChangeSuccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Returns the binding that DataBindingUtil builds for fragment_change_success, attached to
        // root only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_change_success, root, attachToRoot, bindingComponent);
    }

    public static FragmentChangeSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChangeSuccessBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_change_success, null, false), bindingComponent);
    }

    public static FragmentChangeSuccessBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChangeSuccessBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_change_success carries this tag; any other view
        // throws below, with its tag in the message.
        if ("layout/fragment_change_success_0".equals(view.getTag())) {
            return new FragmentChangeSuccessBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag bit is set, from construction until executeBindings() runs.
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // There are no bound expressions, so clearing the flags is all there is to do.
            this.mDirtyFlags = 0;
        }
    }
}
