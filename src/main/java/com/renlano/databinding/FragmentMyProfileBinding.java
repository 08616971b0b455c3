/*
 * Wraps the my profile layout and exposes its picture, name, birth date, gender, email and edit
 * button views as typed fields. Every factory method ends in the constructor. It maps seven slots,
 * casts six to those fields, tags the root with this binding and requests a rebind. The only state
 * is the dirty flag: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears
 * it, each within a lock on this.
 */
package com.renlano.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlano.R;
import com.renlano.customviews.ThimTextView;

/**
 * Binding for the profile screen; the caller fills the picture and the texts itself.
 */
public class FragmentMyProfileBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Six ids map to slots 1 to 6; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ThimTextView btnEditProfile;
    public final ThimTextView dateOfBirth;
    public final ThimTextView email;
    public final ThimTextView gender;
    private final LinearLayout mboundView0;
    public final ImageView userImage;
    public final ThimTextView userName;
    private long mDirtyFlags;

    static {
        // Slot numbers run from 1 to 6, below the count of seven in mapBindings; for example,
        // email takes 5 and is read as bindings[5].
        sViewsWithIds.put(R.id.user_image, 1);
        sViewsWithIds.put(R.id.user_name, 2);
        sViewsWithIds.put(R.id.date_of_birth, 3);
        sViewsWithIds.put(R.id.gender, 4);
        sViewsWithIds.put(R.id.email, 5);
        sViewsWithIds.put(R.id.btn_edit_profile, 6);
    }

    public FragmentMyProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A nonzero value means pending; invalidateAll at the end of the constructor sets it to 1.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Fields are read out of slot order, so each index must match its entry in sViewsWithIds;
        // a view of another class throws ClassCastException.
        this.btnEditProfile = (ThimTextView) bindings[6];
        this.dateOfBirth = (ThimTextView) bindings[3];
        this.email = (ThimTextView) bindings[5];
        this.gender = (ThimTextView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the tag cleared, bind on this same root fails its tag check.
        this.mboundView0.setTag(null);
        this.userImage = (ImageView) bindings[1];
        this.userName = (ThimTextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentMyProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMyProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_my_profile, root, attachToRoot, bindingComponent);
    }

    public static FragmentMyProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMyProfileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Passes the inflated view, which has no parent and is not attached, to bind, which checks
        // the tag.
        return bind(inflater.inflate(R.layout.fragment_my_profile, null, false), bindingComponent);
    }

    public static FragmentMyProfileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMyProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_my_profile_0".equals(view.getTag())) {
            return new FragmentMyProfileBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized(this) {
            // Set under the lock; requestRebind follows after the lock is released.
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
        // No variables exist, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, so no change triggers a rebind.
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
