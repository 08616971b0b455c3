/*
 * Binds the activity_home layout to typed fields: the root layout, four RelativeLayout items for
 * sleep retraining, power nap, sleep tracking and sleep data, and four ImageViews. The inflate
 * overloads end in DataBindingUtil or in bind, which checks the root's layout tag before the
 * constructor maps the views. With no variables and no observed fields, the only state is the
 * dirty mask. The constructor and invalidateAll set it, and executeBindings clears it.
 */
package com.renlano.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renlano.R;

public class ActivityHomeBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids are registered in layout order, each item followed by its image, giving slots 1 to 8;
     * the constructor's casts rely on these indices.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Example: item_sleep_retraining is slot 1 and iv_image_1 is slot 2, so bindings[1]
        // becomes itemSleepRetraining and bindings[2] becomes ivImage1.
        sViewsWithIds.put(R.id.item_sleep_retraining, 1);
        sViewsWithIds.put(R.id.iv_image_1, 2);
        sViewsWithIds.put(R.id.item_power_nap, 3);
        sViewsWithIds.put(R.id.iv_image_2, 4);
        sViewsWithIds.put(R.id.item_sleep_tracking, 5);
        sViewsWithIds.put(R.id.iv_image_3, 6);
        sViewsWithIds.put(R.id.item_sleep_data, 7);
        sViewsWithIds.put(R.id.iv_image_4, 8);
    }
    // views
    @NonNull
    public final android.view.View appBar;
    @NonNull
    public final android.widget.RelativeLayout itemPowerNap;
    @NonNull
    public final android.widget.RelativeLayout itemSleepData;
    @NonNull
    public final android.widget.RelativeLayout itemSleepRetraining;
    @NonNull
    public final android.widget.RelativeLayout itemSleepTracking;
    @NonNull
    public final android.widget.ImageView ivImage1;
    @NonNull
    public final android.widget.ImageView ivImage2;
    @NonNull
    public final android.widget.ImageView ivImage3;
    @NonNull
    public final android.widget.ImageView ivImage4;

    /**
     * Starts at -1 with every bit set, so hasPendingBindings is true even before the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHomeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 plus the eight ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // appBar is cast from the root slot, the same object as mboundView0, so clearing either
        // tag clears the root's tag.
        this.appBar = (android.view.View) bindings[0];
        this.appBar.setTag(null);
        this.itemPowerNap = (android.widget.RelativeLayout) bindings[3];
        this.itemSleepData = (android.widget.RelativeLayout) bindings[7];
        this.itemSleepRetraining = (android.widget.RelativeLayout) bindings[1];
        this.itemSleepTracking = (android.widget.RelativeLayout) bindings[5];
        this.ivImage1 = (android.widget.ImageView) bindings[2];
        this.ivImage2 = (android.widget.ImageView) bindings[4];
        this.ivImage3 = (android.widget.ImageView) bindings[6];
        this.ivImage4 = (android.widget.ImageView) bindings[8];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules a rebind for the fresh binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set; executeBindings is the only method that clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variable ids exist for this layout, so every call returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the mask in one locked step; no view expression reads the copied value.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates activity_home into root, attaching it only if attachToRoot is true, and returns
        // the binding built by DataBindingUtil.
        return android.databinding.DataBindingUtil.<ActivityHomeBinding>inflate(inflater, com.renlano.R.layout.activity_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view to bind for the tag check.
        return bind(inflater.inflate(com.renlano.R.layout.activity_home, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityHomeBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHomeBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view not tagged as the activity_home root, including an untagged one, throws a
        // RuntimeException before any cast into these fields.
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeBinding(bindingComponent, view);
    }
}
