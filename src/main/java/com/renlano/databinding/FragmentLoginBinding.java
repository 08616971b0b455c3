/*
 * Maps the login layout onto public final fields so callers reach its views without lookups. Each
 * inflate or bind path reaches the constructor. It maps five slots, casts four of them to typed
 * fields, stores the binding on the root and calls invalidateAll. The dirty flag, read and written
 * under the instance lock, is the only state; executeBindings just resets it.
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
 * Binding for the login form; it binds no data and only exposes the scroll container, the two
 * fields and the reset password link.
 */
public class FragmentLoginBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Four ids map to slots 1 to 4; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ScrollView loginParent;
    private final LinearLayout mboundView0;
    public final ThimEditText password;
    public final ThimTextView resetPassword;
    public final ThimEditText userName;
    private long mDirtyFlags;

    static {
        // Slots follow this map: login_parent 1, user_name 2, password 3, reset_password 4; the
        // constructor reads each view from its slot, so changing a number here means changing the
        // matching cast.
        sViewsWithIds.put(R.id.login_parent, 1);
        sViewsWithIds.put(R.id.user_name, 2);
        sViewsWithIds.put(R.id.password, 3);
        sViewsWithIds.put(R.id.reset_password, 4);
    }

    public FragmentLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Five slots cover the root at 0 plus the four mapped ids; a slot number of 5 or more
        // would not fit.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.loginParent = (ScrollView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The password and user name slots are both cast to ThimEditText; a view of another class
        // there throws ClassCastException.
        this.password = (ThimEditText) bindings[3];
        this.resetPassword = (ThimTextView) bindings[4];
        this.userName = (ThimEditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With attachToRoot false the layout is inflated but not added, though root can still
        // supply its layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_login, root, attachToRoot, bindingComponent);
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_login, null, false), bindingComponent);
    }

    public static FragmentLoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the tag that this layout's root carries before binding passes; any other tag
        // throws.
        if ("layout/fragment_login_0".equals(view.getTag())) {
            return new FragmentLoginBinding(bindingComponent, view);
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
            // True until executeBindings has run once, and again after each invalidateAll.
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
