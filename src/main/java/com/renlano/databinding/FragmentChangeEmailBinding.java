/*
 * Builds the change e-mail form's binding, finding its views once by id and keeping them in final
 * fields. inflate() creates the view tree from fragment_change_email, and bind() checks the root's
 * tag before the constructor fills the fields from five slots. The binding tracks no data, so
 * invalidateAll() and executeBindings() only set and clear one flag.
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
import android.widget.ScrollView;

import com.renlano.R;
import com.renlano.customviews.ThimEditText;

/**
 * Binding for the change e-mail form; it binds no data and only exposes the scroll container and
 * the three e-mail fields.
 */
public class FragmentChangeEmailBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Four ids map to slots 1 to 4; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ScrollView changeEmailRoot;
    public final ThimEditText confirmNewEmail;
    public final ThimEditText currentEmail;
    private final LinearLayout mboundView0;
    public final ThimEditText newEmail;
    /**
     * Set to -1 in the constructor, before invalidateAll() replaces it with 1.
     */
    private long mDirtyFlags;

    static {
        // change_email_root is slot 1, cast to ScrollView; current_email, new_email and
        // confirm_new_email take slots 2, 3 and 4.
        sViewsWithIds.put(R.id.change_email_root, 1);
        sViewsWithIds.put(R.id.current_email, 2);
        sViewsWithIds.put(R.id.new_email, 3);
        sViewsWithIds.put(R.id.confirm_new_email, 4);
    }

    public FragmentChangeEmailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Five slots: the root in slot 0 plus the four mapped ids.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.changeEmailRoot = (ScrollView) bindings[1];
        this.confirmNewEmail = (ThimEditText) bindings[4];
        this.currentEmail = (ThimEditText) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag of the root slot; when that view is the root passed to bind(),
        // binding it a second time throws.
        this.mboundView0.setTag(null);
        this.newEmail = (ThimEditText) bindings[3];
        setRootTag(root);
        // Leaves the flag at 1 and requests a rebind, so the new binding reports pending work.
        invalidateAll();
    }

    public static FragmentChangeEmailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChangeEmailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns this binding type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_change_email, root, attachToRoot, bindingComponent);
    }

    public static FragmentChangeEmailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChangeEmailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned root stays detached until the caller adds it
        // somewhere.
        return bind(inflater.inflate(R.layout.fragment_change_email, null, false), bindingComponent);
    }

    public static FragmentChangeEmailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChangeEmailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of fragment_change_email carries this tag; any other tag, null included,
        // falls through to the exception.
        if ("layout/fragment_change_email_0".equals(view.getTag())) {
            return new FragmentChangeEmailBinding(bindingComponent, view);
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
        // No variables are declared for this layout, so every id is refused.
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
