/*
 * Turns the confirm mail layout into a binding object whose public field points at the link view.
 * The factory methods either let DataBindingUtil inflate the layout, or inflate it here and pass
 * the root through bind. bind checks the root's tag before calling the constructor. The
 * constructor maps two slots, casts them and starts in the dirty state that executeBindings
 * clears.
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
 * Binding for the e-mail confirmation screen; it exposes only the resend link.
 */
public class FragmentConfirmMailBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * One id maps to slot 1; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout mboundView0;
    public final ThimTextView resendLink;
    private long mDirtyFlags;

    static {
        // Slot 1 must stay below the count of two given to mapBindings; a further id would need
        // slot 2 and a count of three.
        sViewsWithIds.put(R.id.resend_link, 1);
    }

    public FragmentConfirmMailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Any nonzero value reads as pending; invalidateAll below sets it to 1 before the
        // constructor returns.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // After this the root's plain tag is null, so the tag check in bind fails for a second
        // binding of the same view.
        this.mboundView0.setTag(null);
        this.resendLink = (ThimTextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentConfirmMailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentConfirmMailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // When attachToRoot is true the layout is added to root; in both cases the returned
        // binding wraps the inflated layout.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_confirm_mail, root, attachToRoot, bindingComponent);
    }

    public static FragmentConfirmMailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentConfirmMailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_confirm_mail, null, false), bindingComponent);
    }

    public static FragmentConfirmMailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentConfirmMailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or another layout's tag falls through to the exception, whose message shows
        // the tag found.
        if ("layout/fragment_confirm_mail_0".equals(view.getTag())) {
            return new FragmentConfirmMailBinding(bindingComponent, view);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
