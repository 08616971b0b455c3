/*
 * Wraps an inflated reset-password layout and exposes its root container and e-mail field as final
 * fields, so callers need no view lookups of their own. Every static inflate and bind path ends in
 * the constructor, which finds the views through sViewsWithIds, records the binding on the root
 * and marks it dirty. The layout declares no variables and watches no fields. The invalidateAll,
 * hasPendingBindings and executeBindings cycle therefore only sets and clears a flag and writes
 * nothing to the views.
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
import com.renlano.customviews.ThimEditText;

/**
 * Binding for the reset-password form: the root (touched to hide the keyboard) and the e-mail
 * field.
 */
public class FragmentResetPasswordBinding extends ViewDataBinding {
    /**
     * Null because the layout binds no included layouts, so mapBindings has none to resolve.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * One id maps to slot 1; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ThimEditText resetEmail;
    /**
     * Slot 0, the root; this class keeps it public, so callers can reach the container directly as
     * well as through getRoot.
     */
    public final LinearLayout resetParent;
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.reset_email, 1);
    }

    public FragmentResetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observable fields to watch, which is why
        // onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Two slots: root plus the id above; changing the layout means changing both this
        // count and the map.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.resetEmail = (ThimEditText) bindings[1];
        this.resetParent = (LinearLayout) bindings[0];
        // Clears the layout tag on the root once mapBindings has read it; bind checks this tag, so
        // the cleared root no longer passes that check.
        this.resetParent.setTag(null);
        // Stores this binding on the root view so the view can be mapped back to its binding.
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentResetPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentResetPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, root, attachToRoot, bindingComponent);
    }

    public static FragmentResetPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root is not attached and gets no layout params from a
     * container; bind then checks and wraps it.
     */
    public static FragmentResetPasswordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_reset_password, null, false), bindingComponent);
    }

    public static FragmentResetPasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a view tagged with this layout's tag string is accepted; a view from another layout, or
     * a root already bound here, throws a RuntimeException naming the tag found.
     */
    public static FragmentResetPasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_reset_password_0".equals(view.getTag())) {
            return new FragmentResetPasswordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Sets the flag under the lock but requests the rebind outside it, so the lock is not held
     * while the rebind is scheduled.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }

    /**
     * Example: right after construction the flags are 1, so this returns true; after
     * executeBindings they are 0 and it returns false.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * The layout declares no variables, so every id is refused and nothing is stored.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resetting the flags to 0 under the lock is what turns hasPendingBindings false; no view is
     * changed.
     */
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
