/*
 * Binds the settings layout and hands callers its five menu items as public ThimTextView fields,
 * with the root kept private. The constructor does all the lookup. mapBindings fills a six-entry
 * array in which slot numbers come from sViewsWithIds, and each entry is cast to its field. After
 * that the root is tagged with the binding and a rebind is queued. The layout has no variables or
 * observed fields, so the dirty-flag methods only record whether that rebind has run.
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
 * Binding for the settings menu; it exposes the five clickable menu items.
 */
public class FragmentSettingsBinding extends ViewDataBinding {
    /**
     * Null since no included layout is bound; only the five mapped ids and the root are resolved.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Five ids map to slots 1 to 5; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Menu items are declared alphabetically, but each reads its own slot from the static map, not
     * its position in this list.
     */
    public final ThimTextView itemMyProfile;
    public final ThimTextView itemMyThim;
    public final ThimTextView itemSleepQuiz;
    public final ThimTextView itemStopProcess;
    public final ThimTextView itemVibrationCalibration;
    private final LinearLayout mboundView0;
    private long mDirtyFlags;

    static {
        // Slot numbers follow the order of these put calls; the indices read in the constructor
        // must match them.
        sViewsWithIds.put(R.id.item_my_profile, 1);
        sViewsWithIds.put(R.id.item_my_thim, 2);
        sViewsWithIds.put(R.id.item_vibration_calibration, 3);
        sViewsWithIds.put(R.id.item_sleep_quiz, 4);
        sViewsWithIds.put(R.id.item_stop_process, 5);
    }

    public FragmentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable fields, so the base class watches nothing here.
        super(bindingComponent, root, 0);
        // Every bit is set during mapping; invalidateAll below resets it to 1.
        this.mDirtyFlags = -1;
        // Six slots: root plus the ids above; changing the layout means changing both this
        // count and the map.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.itemMyProfile = (ThimTextView) bindings[1];
        this.itemMyThim = (ThimTextView) bindings[2];
        // Example: item_sleep_quiz is mapped to 4, so this reads bindings[4] even though it is the
        // third field declared.
        this.itemSleepQuiz = (ThimTextView) bindings[4];
        this.itemStopProcess = (ThimTextView) bindings[5];
        // item_vibration_calibration is mapped to 3, so it is read out of field order as well.
        this.itemVibrationCalibration = (ThimTextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping; bind checks that tag, so this root no longer
        // passes.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves flags at 1 with a rebind requested.
        invalidateAll();
    }

    /**
     * Delegates with the default component; the view is added to root only when attachToRoot is
     * true.
     */
    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_settings, root, attachToRoot, bindingComponent);
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so no container layout params are applied, then hands the view to
     * bind.
     */
    public static FragmentSettingsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_settings, null, false), bindingComponent);
    }

    public static FragmentSettingsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only the tag of this layout's root; any other tag throws a RuntimeException with
     * that tag in its message.
     */
    public static FragmentSettingsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_settings_0".equals(view.getTag())) {
            return new FragmentSettingsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * The flag is written under the lock, and the rebind is requested after it is released.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }

    /**
     * True while the flags are non-zero, from construction until executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * No variables exist here, so every id is refused.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags to 0 under the lock; the menu items keep whatever the layout or callers
     * gave them.
     */
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
