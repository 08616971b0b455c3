/*
 * Binds the edit-profile fragment layout and fills it from a UserProfile variable. The first and
 * last name fields, the gender and date-of-birth labels, and the location and notification toggles
 * all take their values from the user. setUser, or setVariable with ID 1, stores the profile, sets
 * a dirty bit and requests a rebind. executeBindings later reads the flags, calls the getters once
 * and writes text and checked states into the views. The change buttons, the picture and the
 * layout containers are only mapped by ID and get no values here.
 */
package com.renlano.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renlano.R;
import com.renlano.customviews.ThimEditText;
import com.renlano.customviews.ThimTextView;
import com.renlano.customviews.ThimToggleButton;
import com.renlano.models.UserProfile;

public class FragmentEditProfileBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ThimTextView btnChangeEmail;
    public final ThimTextView btnChangePassword;
    public final ThimTextView dob;
    public final RelativeLayout dobYear;
    public final LinearLayout editParent;
    public final ThimEditText firstName;
    public final RelativeLayout genderRl;
    public final ThimTextView genderTv;
    public final ImageView ivUserPic;
    public final ThimEditText lastName;
    public final ThimToggleButton locationToggle;
    private final LinearLayout mboundView0;
    private UserProfile mUser;
    public final ThimToggleButton notificationToggle;
    private long mDirtyFlags;

    static {
        // Slots 1 to 6 hold the views that receive user values and are located without this map,
        // so only the ID-only views appear here, in slots 7 to 12.
        sViewsWithIds.put(R.id.edit_parent, 7);
        sViewsWithIds.put(R.id.iv_user_pic, 8);
        sViewsWithIds.put(R.id.gender_rl, 9);
        sViewsWithIds.put(R.id.dob_year, 10);
        sViewsWithIds.put(R.id.btn_change_email, 11);
        sViewsWithIds.put(R.id.btn_change_password, 12);
    }

    public FragmentEditProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Thirteen slots: the root at 0, the six bound views at 1 to 6 and the six ID-only views
        // at 7 to 12.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.btnChangeEmail = (ThimTextView) bindings[11];
        this.btnChangePassword = (ThimTextView) bindings[12];
        this.dob = (ThimTextView) bindings[4];
        // Each bound view's tag is cleared once it has been located, just as for the root.
        this.dob.setTag(null);
        this.dobYear = (RelativeLayout) bindings[10];
        this.editParent = (LinearLayout) bindings[7];
        this.firstName = (ThimEditText) bindings[1];
        this.firstName.setTag(null);
        this.genderRl = (RelativeLayout) bindings[9];
        this.genderTv = (ThimTextView) bindings[3];
        this.genderTv.setTag(null);
        this.ivUserPic = (ImageView) bindings[8];
        this.lastName = (ThimEditText) bindings[2];
        this.lastName.setTag(null);
        this.locationToggle = (ThimToggleButton) bindings[5];
        this.locationToggle.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.notificationToggle = (ThimToggleButton) bindings[6];
        this.notificationToggle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentEditProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEditProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_edit_profile, root, attachToRoot, bindingComponent);
    }

    public static FragmentEditProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEditProfileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_edit_profile, null, false), bindingComponent);
    }

    public static FragmentEditProfileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEditProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_edit_profile_0".equals(view.getTag())) {
            return new FragmentEditProfileBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 marks a full rebind and bit 1 is kept for the user variable, so
            // executeBindings tests the mask 3 to catch either.
            this.mDirtyFlags = 2;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Variable ID 1 is the user; any other ID returns false and changes nothing.
        switch(variableId) {
            case 1:
                this.setUser((UserProfile)variable);
                return true;
            default:
                return false;
        }
    }

    public void setUser(UserProfile User) {
        // Null is accepted. executeBindings then leaves every value null, so the text views get
        // null text and both toggles end up unchecked.
        this.mUser = User;
        synchronized(this) {
            this.mDirtyFlags |= 1;
        }

        // Notifies listeners of property 1, then schedules the rebind that updates the views.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public UserProfile getUser() {
        return this.mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copied and cleared under the lock; a setUser that runs after this sets bit 1 again
            // and requests another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        Boolean userLocation = null;
        String userGender = null;
        String userFirstName = null;
        Boolean userNotification = null;
        boolean androidDatabindingDynamicUtilSafeUnboxUserNotification = false;
        // Read once into a local, so every getter below uses the same profile for this pass.
        UserProfile user = this.mUser;
        String userDateOfBirth = null;
        String userLastName = null;
        boolean androidDatabindingDynamicUtilSafeUnboxUserLocation = false;
        // Runs when bit 1 (user set) or bit 2 (invalidateAll) is set. For example, flags of 1
        // after setUser give 1 & 3 = 1, so the values are read.
        if ((dirtyFlags & 3) != 0) {
            if (user != null) {
                userLocation = user.getLocation();
                userGender = user.getGender();
                userFirstName = user.getFirstName();
                userNotification = user.getNotification();
                userDateOfBirth = user.getDateOfBirth();
                userLastName = user.getLastName();
            }

            // safeUnbox turns a null Boolean into false, so a missing location setting, or a
            // missing profile, leaves the toggle unchecked.
            androidDatabindingDynamicUtilSafeUnboxUserLocation = DynamicUtil.safeUnbox(userLocation);
            androidDatabindingDynamicUtilSafeUnboxUserNotification = DynamicUtil.safeUnbox(userNotification);
        }

        if ((dirtyFlags & 3) != 0) {
            // The same mask guards the writes, so the views are touched only on a pass that also
            // read fresh values.
            TextViewBindingAdapter.setText(this.dob, userDateOfBirth);
            TextViewBindingAdapter.setText(this.firstName, userFirstName);
            TextViewBindingAdapter.setText(this.genderTv, userGender);
            TextViewBindingAdapter.setText(this.lastName, userLastName);
            CompoundButtonBindingAdapter.setChecked(this.locationToggle, androidDatabindingDynamicUtilSafeUnboxUserLocation);
            CompoundButtonBindingAdapter.setChecked(this.notificationToggle, androidDatabindingDynamicUtilSafeUnboxUserNotification);
        }

    }
}
