/*
 * Binds the create-account fragment layout to typed fields for its form. The form has name, email
 * and password inputs with confirmation fields, gender and date-of-birth rows with their labels,
 * and two toggles, all inside a scroll view under a LinearLayout root. Callers get an instance
 * either by inflating the layout or by passing an already inflated root to bind, which first
 * checks the root's layout tag. No variables or observable fields are declared, so executeBindings
 * never writes values into these views.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.renlano.R;
import com.renlano.customviews.ThimEditText;
import com.renlano.customviews.ThimTextView;
import com.renlano.customviews.ThimToggleButton;

public class FragmentCreateAccountBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Created at declaration and filled in the static block; slot 0 stays free for the root, so
     * the thirteen IDs take slots 1 to 13.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ThimEditText confirmEmail;
    public final ThimEditText confirmPassword;
    public final ScrollView createAcParent;
    public final ThimTextView dob;
    public final RelativeLayout dobYear;
    public final ThimEditText email;
    public final ThimEditText firstName;
    public final RelativeLayout genderRl;
    public final ThimTextView genderTv;
    public final ThimEditText lastName;
    public final ThimToggleButton locationToggle;
    private final LinearLayout mboundView0;
    public final ThimToggleButton notificationToggle;
    public final ThimEditText password;
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.create_ac_parent, 1);
        sViewsWithIds.put(R.id.first_name, 2);
        sViewsWithIds.put(R.id.last_name, 3);
        sViewsWithIds.put(R.id.gender_rl, 4);
        sViewsWithIds.put(R.id.gender_tv, 5);
        sViewsWithIds.put(R.id.dob_year, 6);
        sViewsWithIds.put(R.id.dob, 7);
        sViewsWithIds.put(R.id.email, 8);
        sViewsWithIds.put(R.id.confirm_email, 9);
        sViewsWithIds.put(R.id.password, 10);
        sViewsWithIds.put(R.id.confirm_password, 11);
        sViewsWithIds.put(R.id.location_toggle, 12);
        sViewsWithIds.put(R.id.notification_toggle, 13);
    }

    public FragmentCreateAccountBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local observed fields, matching the onFieldChange below, which always returns
        // false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Fills a fourteen-slot array, enough for the root plus the highest slot registered above,
        // 13.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.confirmEmail = (ThimEditText) bindings[9];
        this.confirmPassword = (ThimEditText) bindings[11];
        this.createAcParent = (ScrollView) bindings[1];
        this.dob = (ThimTextView) bindings[7];
        this.dobYear = (RelativeLayout) bindings[6];
        this.email = (ThimEditText) bindings[8];
        this.firstName = (ThimEditText) bindings[2];
        this.genderRl = (RelativeLayout) bindings[4];
        this.genderTv = (ThimTextView) bindings[5];
        this.lastName = (ThimEditText) bindings[3];
        this.locationToggle = (ThimToggleButton) bindings[12];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag once the root has been located.
        this.mboundView0.setTag(null);
        this.notificationToggle = (ThimToggleButton) bindings[13];
        this.password = (ThimEditText) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentCreateAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Goes through DataBindingUtil, which resolves the binding for this layout and attaches the
     * result to root only when attachToRoot is true.
     */
    public static FragmentCreateAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_create_account, root, attachToRoot, bindingComponent);
    }

    public static FragmentCreateAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCreateAccountBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_create_account, null, false), bindingComponent);
    }

    public static FragmentCreateAccountBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCreateAccountBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view whose tag does not match this layout, including a view from another
        // layout or one with no tag at all.
        if ("layout/fragment_create_account_0".equals(view.getTag())) {
            return new FragmentCreateAccountBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized(this) {
            // One bit marks the binding as pending; there is no variable bit to combine it with.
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
        // Always false, because nothing is observed, so no field change can request a rebind.
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole job here; afterwards hasPendingBindings reports
            // false until the next invalidateAll.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
