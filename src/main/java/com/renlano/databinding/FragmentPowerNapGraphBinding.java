/*
 * Holds typed references to the views of the fragment_power_nap_graph layout: a calendar row with
 * a date picker, an attempts section with its picker, the power nap graph and its container, a
 * sleep description, a no-data panel and a bottom text. The constructor fills the twelve public
 * fields from one mapBindings pass over the root, and the factory methods either inflate the
 * layout or validate an existing root before constructing. Because the layout has no variables or
 * observed fields, invalidateAll, executeBindings and hasPendingBindings only move a single
 * pending flag between set and clear.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renlano.R;
import com.renlano.customviews.ThimAttemptsPicker;
import com.renlano.customviews.ThimDatePicker;
import com.renlano.customviews.ThimTextView;
import com.renlano.graphviews.PowerNapGraph;

public class FragmentPowerNapGraphBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each id its index in the bindings array; for example, R.id.power_nap_graph maps to 8,
     * and the constructor reads that slot as a PowerNapGraph. The indexes 1 to 12 are unique and
     * leave 0 for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.calender, 1);
        sViewsWithIds.put(R.id.calender_iv, 2);
        sViewsWithIds.put(R.id.date_picker, 3);
        sViewsWithIds.put(R.id.attempts_view, 4);
        sViewsWithIds.put(R.id.attempts_layout, 5);
        sViewsWithIds.put(R.id.attempts_picker, 6);
        sViewsWithIds.put(R.id.power_nap_graph_layout, 7);
        sViewsWithIds.put(R.id.power_nap_graph, 8);
        sViewsWithIds.put(R.id.sleep_desc, 9);
        sViewsWithIds.put(R.id.no_data_view, 10);
        sViewsWithIds.put(R.id.iv_no_data, 11);
        sViewsWithIds.put(R.id.bottom_tv, 12);
    }

    @NonNull
    public final LinearLayout attemptsLayout;
    @NonNull
    public final ThimAttemptsPicker attemptsPicker;
    @NonNull
    public final RelativeLayout attemptsView;
    @NonNull
    public final ThimTextView bottomTv;
    @NonNull
    public final LinearLayout calender;
    @NonNull
    public final ImageView calenderIv;
    @NonNull
    public final ThimDatePicker datePicker;
    @NonNull
    public final ImageView ivNoData;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Every bit is set at first, so the object reports pending bindings before the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout noDataView;
    @NonNull
    public final PowerNapGraph powerNapGraph;
    @NonNull
    public final LinearLayout powerNapGraphLayout;
    @NonNull
    public final LinearLayout sleepDesc;

    public FragmentPowerNapGraphBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 13 is the twelve mapped ids plus the root in slot 0; it must stay above the
        // largest index in sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.attemptsLayout = (LinearLayout)bindings[5];
        this.attemptsPicker = (ThimAttemptsPicker)bindings[6];
        this.attemptsView = (RelativeLayout)bindings[4];
        this.bottomTv = (ThimTextView)bindings[12];
        this.calender = (LinearLayout)bindings[1];
        this.calenderIv = (ImageView)bindings[2];
        this.datePicker = (ThimDatePicker)bindings[3];
        this.ivNoData = (ImageView)bindings[11];
        this.mboundView0 = (LinearLayout)bindings[0];
        // Removes the layout tag that bind matched, so this root cannot be bound a second time.
        this.mboundView0.setTag(null);
        this.noDataView = (RelativeLayout)bindings[10];
        this.powerNapGraph = (PowerNapGraph)bindings[8];
        this.powerNapGraphLayout = (LinearLayout)bindings[7];
        this.sleepDesc = (LinearLayout)bindings[9];
        // Links this binding to the root view for lookups from the view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (the count passed to super is 0), so no change is
        // handled and false is returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flags is all that happens: with no expressions there is nothing to
            // write, and hasPendingBindings becomes false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value means pending; 1 is the only flag value this object stores after
            // construction.
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused and the value is ignored.
        return false;
    }

    @NonNull
    public static FragmentPowerNapGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil; to supply a different one, call the
        // four-argument overload directly.
        return FragmentPowerNapGraphBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPowerNapGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the matching binding class from the layout id, so the result is
        // of this class.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_power_nap_graph, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPowerNapGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return FragmentPowerNapGraphBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPowerNapGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attach, so the root is not sized against any
        // container before bind checks its tag.
        return FragmentPowerNapGraphBinding.bind(inflater.inflate(R.layout.fragment_power_nap_graph, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPowerNapGraphBinding bind(@NonNull View view) {
        return FragmentPowerNapGraphBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPowerNapGraphBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if(!"layout/fragment_power_nap_graph_0".equals(view.getTag())) {
            // Example: a view inflated from fragment_sleep_data carries a different tag, so it
            // fails this check instead of failing later at a cast in the constructor.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new FragmentPowerNapGraphBinding(bindingComponent, view);
    }
}
