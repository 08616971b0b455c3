/*
 * Builds a binding for the connect step layout; its tree has no view ids, so only the private root
 * is kept. When no DataBindingComponent is given, the public inflate and bind overloads fill in
 * the default one. All of them reach the constructor, either through DataBindingUtil or through
 * bind. The constructor marks the binding dirty, and executeBindings only resets that mark.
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

/**
 * Binding for the connect step of pairing; the layout has only fixed texts, so nothing is exposed
 * but the root.
 */
public class FragmentConnectThimBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * The layout has no view ids; only the root LinearLayout, slot 0, is mapped.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private long mDirtyFlags;

    public FragmentConnectThimBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Returns a one-element array whose slot 0 holds the root.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    public static FragmentConnectThimBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentConnectThimBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root, attaching only when attachToRoot is true, and
        // returns the binding for the layout.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_connect_thim, root, attachToRoot, bindingComponent);
    }

    public static FragmentConnectThimBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentConnectThimBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_connect_thim, null, false), bindingComponent);
    }

    public static FragmentConnectThimBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentConnectThimBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root that still carries this layout's tag passes; a view bound once already has a
        // null tag and throws.
        if ("layout/fragment_connect_thim_0".equals(view.getTag())) {
            return new FragmentConnectThimBinding(bindingComponent, view);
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
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were passed to the super constructor, so no field change can call
        // for a rebind.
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
