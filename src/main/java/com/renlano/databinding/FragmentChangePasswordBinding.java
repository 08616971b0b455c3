/*
 * Builds the change password form's binding, finding its views once by id and keeping them in
 * final fields. Each inflate() overload and bind() ends in the constructor, which casts six slots
 * and then invalidates the binding. The layout binds no data, so the dirty flag is the only state:
 * invalidateAll() sets it and executeBindings() clears it.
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
import com.renlano.customviews.ThimTextView;

/**
 * Binding for the change password form; it binds no data and only exposes the scroll container,
 * the three password fields and the forgot-password link.
 */
public class FragmentChangePasswordBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Five ids map to slots 1 to 5; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ThimTextView btnForgotPassword;
    public final ScrollView changePwdRoot;
    public final ThimEditText confirmNewPassword;
    public final ThimEditText currentPassword;
    private final LinearLayout mboundView0;
    public final ThimEditText newPassword;
    /**
     * Bit mask of pending work; any nonzero value means executeBindings() has yet to run.
     */
    private long mDirtyFlags;

    static {
        // change_pwd_root takes slot 1, the three password fields take slots 2 to 4, and
        // btn_forgot_password takes slot 5.
        sViewsWithIds.put(R.id.change_pwd_root, 1);
        sViewsWithIds.put(R.id.current_password, 2);
        sViewsWithIds.put(R.id.new_password, 3);
        sViewsWithIds.put(R.id.confirm_new_password, 4);
        sViewsWithIds.put(R.id.btn_forgot_password, 5);
    }

    public FragmentChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Size 6 is slot 0 for the root plus the five mapped ids; adding a view needs a new id
        // entry and a larger size here.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnForgotPassword = (ThimTextView) bindings[5];
        this.changePwdRoot = (ScrollView) bindings[1];
        this.confirmNewPassword = (ThimEditText) bindings[4];
        this.currentPassword = (ThimEditText) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag of the slot-0 view after mapping; setRootTag() then stores this
        // binding on the root.
        this.mboundView0.setTag(null);
        this.newPassword = (ThimEditText) bindings[3];
        setRootTag(root);
        // The flag stays at 1 after this call, so hasPendingBindings() is true until a rebind
        // runs.
        invalidateAll();
    }

    public static FragmentChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_change_password, root, attachToRoot, bindingComponent);
    }

    public static FragmentChangePasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChangePasswordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates the layout detached from any parent and hands the root to bind(), which checks
        // its tag.
        return bind(inflater.inflate(R.layout.fragment_change_password, null, false), bindingComponent);
    }

    public static FragmentChangePasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChangePasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout, for example one tagged
        // layout/fragment_change_email_0, fails this test and throws.
        if ("layout/fragment_change_password_0".equals(view.getTag())) {
            return new FragmentChangePasswordBinding(bindingComponent, view);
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
        // Returns false for every id, because the layout has no variables to accept.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            // Reads and resets the flags in one locked step, so an invalidateAll() between them is
            // not lost.
            long dirtyFlags = this.mDirtyFlags;
            // There are no bound expressions, so clearing the flags is all there is to do.
            this.mDirtyFlags = 0;
        }
    }
}
