/*
 * Binds the fragment_power_nap_alarm layout and hands out its description texts, duration picker,
 * time-limit row with its label and toggle, set-time text and time picker as typed fields. The
 * constructor walks the root once with mapBindings and casts each array slot; the root
 * LinearLayout in slot 0 stays private. Before constructing, bind rejects any view whose root tag
 * does not name this layout. No variables or observable fields exist, so the rebind methods only
 * set and clear a pending flag.
 */
package com.renlano.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renlano.R;
import com.renlano.customviews.ThimDurationPicker;
import com.renlano.customviews.ThimTextView;
import com.renlano.customviews.ThimTimePicker;
import com.renlano.customviews.ThimToggleButton;

public class FragmentPowerNapAlarmBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for mapBindings. For example, R.id.time_limit_cb lands in slot 6, which the
     * constructor casts to ThimToggleButton; a mismatch between an id's slot and its cast would
     * fail with a ClassCastException at construction.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.desc_1, 1);
        sViewsWithIds.put(R.id.desc_2, 2);
        sViewsWithIds.put(R.id.duration_picker, 3);
        sViewsWithIds.put(R.id.time_limit_ll, 4);
        sViewsWithIds.put(R.id.time_limit_text, 5);
        sViewsWithIds.put(R.id.time_limit_cb, 6);
        sViewsWithIds.put(R.id.power_nap_set_time_txt, 7);
        sViewsWithIds.put(R.id.time_picker, 8);
    }

    @NonNull
    public final ThimTextView desc1;
    @NonNull
    public final ThimTextView desc2;
    @NonNull
    public final ThimDurationPicker durationPicker;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The all-ones start value makes hasPendingBindings true before invalidateAll has run; from
     * then on, only 1 or 0 is stored.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ThimTextView powerNapSetTimeTxt;
    @NonNull
    public final ThimToggleButton timeLimitCb;
    @NonNull
    public final LinearLayout timeLimitLl;
    @NonNull
    public final ThimTextView timeLimitText;
    @NonNull
    public final ThimTimePicker timePicker;

    public FragmentPowerNapAlarmBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 plus the eight ids above at 1 through 8. The array must be at
        // least one longer than the largest index in sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.desc1 = (ThimTextView)bindings[1];
        this.desc2 = (ThimTextView)bindings[2];
        this.durationPicker = (ThimDurationPicker)bindings[3];
        this.mboundView0 = (LinearLayout)bindings[0];
        // Dropping the root's layout tag means this view cannot pass the tag check in bind a
        // second time.
        this.mboundView0.setTag(null);
        this.powerNapSetTimeTxt = (ThimTextView)bindings[7];
        this.timeLimitCb = (ThimToggleButton)bindings[6];
        this.timeLimitLl = (LinearLayout)bindings[4];
        this.timeLimitText = (ThimTextView)bindings[5];
        this.timePicker = (ThimTimePicker)bindings[8];
        // Attaches this binding to the root view, so the view leads back to it.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields passed to the super call, no field can report a change, so
        // this always answers false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Only clears the pending state; the layout has no expressions to evaluate, so the
            // views are left as inflated.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }

        // The flag is set inside the lock before requestRebind, so hasPendingBindings already
        // reports true while the requested rebind is outstanding.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no layout variables to set, so any id returns false and nothing is stored.
        return false;
    }

    @NonNull
    public static FragmentPowerNapAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return FragmentPowerNapAlarmBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPowerNapAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent is used for layout params, and with attachToRoot true the inflated view is
        // also added to it; the binding is returned either way.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_power_nap_alarm, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPowerNapAlarmBinding inflate(@NonNull LayoutInflater inflater) {
        return FragmentPowerNapAlarmBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPowerNapAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so a root that carries the wrong tag surfaces here as the
        // exception thrown by bind.
        return FragmentPowerNapAlarmBinding.bind(inflater.inflate(R.layout.fragment_power_nap_alarm, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPowerNapAlarmBinding bind(@NonNull View view) {
        return FragmentPowerNapAlarmBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPowerNapAlarmBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if(!"layout/fragment_power_nap_alarm_0".equals(view.getTag())) {
            // Guards the casts in the constructor: only a root tagged for this layout is expected
            // to hold the views at the slots it reads. A second bind on an already-bound root sees
            // a null tag and ends here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new FragmentPowerNapAlarmBinding(bindingComponent, view);
    }
}
