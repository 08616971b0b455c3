/*
 * Binds the fragment_terms layout by mapping five views with ids to slots 1–5 and the LinearLayout
 * root to slot 0, then casting each slot of a six-entry array into a typed field in the
 * constructor. The layout has no variables, so the dirty-flag methods only record whether the one
 * scheduled pass has run, and that pass writes nothing to the views. Instances come from inflate
 * or bind, and bind refuses any root not tagged as this layout.
 */
package com.renlano.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.renlano.R;

public class FragmentTermsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot; slots 1–5 plus root slot 0 give the count of 6 passed to
     * mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view, 1);
        sViewsWithIds.put(R.id.text1, 2);
        sViewsWithIds.put(R.id.read_terms, 3);
        sViewsWithIds.put(R.id.login, 4);
        sViewsWithIds.put(R.id.terms_check, 5);
    }

    // views
    public final com.renlano.customviews.ThimTextView login;
    private final android.widget.LinearLayout mboundView0;
    public final com.renlano.customviews.ThimTextView readTerms;
    public final android.widget.CheckBox termsCheck;
    public final com.renlano.customviews.ThimTextView text1;
    /**
     * Typed as a plain View, so the cast for this slot succeeds whatever widget the layout puts
     * there.
     */
    public final android.view.View view;
    /**
     * Stays -1 until invalidateAll in the constructor sets it to 0x1; executeBindings then resets
     * it to 0.
     */
    private long mDirtyFlags = -1;

    public FragmentTermsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.login = (com.renlano.customviews.ThimTextView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, before setRootTag registers this binding on the
        // root.
        this.mboundView0.setTag(null);
        this.readTerms = (com.renlano.customviews.ThimTextView) bindings[3];
        this.termsCheck = (android.widget.CheckBox) bindings[5];
        this.text1 = (com.renlano.customviews.ThimTextView) bindings[2];
        this.view = (android.view.View) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id because the layout declares no variables.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, because the constructor registered 0 observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentTermsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentTermsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentTermsBinding>inflate(inflater, R.layout.fragment_terms, root, attachToRoot, bindingComponent);
    }

    public static FragmentTermsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentTermsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached and then calls bind, so the tag check applies on this path too.
        return bind(inflater.inflate(R.layout.fragment_terms, null, false), bindingComponent);
    }

    public static FragmentTermsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentTermsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal layout/fragment_terms_0; a null tag or a tag from another layout
        // throws a RuntimeException that names that tag.
        if (!"layout/fragment_terms_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTermsBinding(bindingComponent, view);
    }
}
