/*
 * Binds the activity_device_connecting layout to typed fields: the root layout, a Bluetooth status
 * image and three custom text views. The static inflate overloads load that layout and finish
 * either in DataBindingUtil or in bind, which checks the root's tag before the constructor runs.
 * No binding variables are declared, so setVariable accepts none, and executeBindings only resets
 * the dirty flags that the constructor and invalidateAll set.
 */
package com.renlano.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renlano.R;

public class ActivityDeviceConnectingBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id in the layout to its slot in the array that mapBindings fills; slot 0 is
     * the root and needs no entry.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Example: the view with id bluetooth_status is stored at bindings[1], which the
        // constructor casts to bluetoothStatus.
        sViewsWithIds.put(R.id.bluetooth_status, 1);
        sViewsWithIds.put(R.id.connect_status, 2);
        sViewsWithIds.put(R.id.connect_help, 3);
        sViewsWithIds.put(R.id.find_help, 4);
    }
    // views
    @NonNull
    public final android.view.View appBar;
    @NonNull
    public final android.widget.ImageView bluetoothStatus;
    @NonNull
    public final com.renlano.customviews.ThimTextView connectHelp;
    @NonNull
    public final com.renlano.customviews.ThimTextView connectStatus;
    @NonNull
    public final com.renlano.customviews.ThimTextView findHelp;

    /**
     * Dirty bits, which the methods change only under the lock on this; -1 sets every bit, and
     * zero means nothing is pending.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDeviceConnectingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Array size 5 is the root plus the four ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // appBar and mboundView0 both come from bindings[0], the root view, so they refer to one
        // object.
        this.appBar = (android.view.View) bindings[0];
        // Clears the layout tag that bind has already checked.
        this.appBar.setTag(null);
        this.bluetoothStatus = (android.widget.ImageView) bindings[1];
        this.connectHelp = (com.renlano.customviews.ThimTextView) bindings[3];
        this.connectStatus = (com.renlano.customviews.ThimTextView) bindings[2];
        this.findHelp = (com.renlano.customviews.ThimTextView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so a fresh binding reports pending work.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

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
     * The layout declares no variables, so every id is refused with false.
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
        // Reads and clears the flags in one locked step; no view depends on them, so nothing else
        // changes.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityDeviceConnectingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDeviceConnectingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_device_connecting into root, attaching it only when
        // attachToRoot is true, and returns the binding.
        return android.databinding.DataBindingUtil.<ActivityDeviceConnectingBinding>inflate(inflater, com.renlano.R.layout.activity_device_connecting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDeviceConnectingBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDeviceConnectingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then hands the view to bind for the tag check.
        return bind(inflater.inflate(com.renlano.R.layout.activity_device_connecting, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityDeviceConnectingBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDeviceConnectingBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged as this layout's root is accepted; a view with another tag, or with
        // none, throws before any field is cast.
        if (!"layout/activity_device_connecting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDeviceConnectingBinding(bindingComponent, view);
    }
}
