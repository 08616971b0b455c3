/*
 * Binds the fragment_sleep_data layout, whose root is a ScrollView, and exposes fourteen views as
 * typed fields: a date picker and calendar icon, a y-axis label, several graph views, arrow and
 * image controls, a comparison row and a sleep time text. A single mapBindings pass in the
 * constructor fills a 15-slot array that the fields are cast from. bind accepts only a view whose
 * tag names this layout, and the inflate overloads route through DataBindingUtil or through bind.
 * With no variables and no observed fields, the rebind methods only set and clear one pending
 * flag.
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
import android.widget.ScrollView;

import com.renlano.R;
import com.renlano.customviews.ThimDatePicker;
import com.renlano.customviews.ThimTextView;
import com.renlano.customviews.VerticalTextView;
import com.renlano.graphviews.LineGraphView;
import com.renlano.graphviews.PowerNapGraph;
import com.renlano.graphviews.SleepEfficiencyGraph;
import com.renlano.graphviews.SleepTrackGraphView;
import com.renlano.graphviews.WeeklyTrendGraph;

public class FragmentSleepDataBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Table from view id to array slot. For example, R.id.graph_weekly_trend takes slot 14, the
     * highest index, which is why the array is sized 15.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date_picker, 1);
        sViewsWithIds.put(R.id.calender, 2);
        sViewsWithIds.put(R.id.y_label, 3);
        sViewsWithIds.put(R.id.graph_sleep_retraining, 4);
        sViewsWithIds.put(R.id.graph_control, 5);
        sViewsWithIds.put(R.id.left_arrow, 6);
        sViewsWithIds.put(R.id.right_arrow, 7);
        sViewsWithIds.put(R.id.compare_retraining, 8);
        sViewsWithIds.put(R.id.imageView, 9);
        sViewsWithIds.put(R.id.graph_power_nap, 10);
        sViewsWithIds.put(R.id.graph_sleep_tracking, 11);
        sViewsWithIds.put(R.id.sleep_time, 12);
        sViewsWithIds.put(R.id.graph_sleep_efficiency, 13);
        sViewsWithIds.put(R.id.graph_weekly_trend, 14);
    }

    @NonNull
    public final ImageView calender;
    @NonNull
    public final LinearLayout compareRetraining;
    @NonNull
    public final ThimDatePicker datePicker;
    @NonNull
    public final LinearLayout graphControl;
    @NonNull
    public final PowerNapGraph graphPowerNap;
    @NonNull
    public final SleepEfficiencyGraph graphSleepEfficiency;
    @NonNull
    public final LineGraphView graphSleepRetraining;
    @NonNull
    public final SleepTrackGraphView graphSleepTracking;
    @NonNull
    public final WeeklyTrendGraph graphWeeklyTrend;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView leftArrow;
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Starting at -1 sets every bit, so hasPendingBindings is true before invalidateAll has run.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView rightArrow;
    @NonNull
    public final ThimTextView sleepTime;
    @NonNull
    public final VerticalTextView yLabel;

    public FragmentSleepDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 15 slots are the root at 0 plus the fourteen ids at 1 through 14; a new mapped id
        // beyond 14 needs this count raised.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.calender = (ImageView)bindings[2];
        this.compareRetraining = (LinearLayout)bindings[8];
        this.datePicker = (ThimDatePicker)bindings[1];
        this.graphControl = (LinearLayout)bindings[5];
        this.graphPowerNap = (PowerNapGraph)bindings[10];
        this.graphSleepEfficiency = (SleepEfficiencyGraph)bindings[13];
        this.graphSleepRetraining = (LineGraphView)bindings[4];
        this.graphSleepTracking = (SleepTrackGraphView)bindings[11];
        this.graphWeeklyTrend = (WeeklyTrendGraph)bindings[14];
        this.imageView = (ImageView)bindings[9];
        this.leftArrow = (ImageView)bindings[6];
        this.mboundView0 = (ScrollView)bindings[0];
        // The root here is a ScrollView, so slot 0 is cast to that type; clearing its tag means a
        // second bind on this root fails the tag check.
        this.mboundView0.setTag(null);
        this.rightArrow = (ImageView)bindings[7];
        this.sleepTime = (ThimTextView)bindings[12];
        this.yLabel = (VerticalTextView)bindings[3];
        // Associates this binding with the root view so the view can lead back to it.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were passed to super, so there is never a change to handle and
        // false comes back for any input.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Only the flags are reset; the layout has no expressions to evaluate, so none of the
            // graph or text views are touched.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Set under the same lock that hasPendingBindings and executeBindings use, so a reader
            // sees either the old value or 1.
            this.mDirtyFlags = 1;
        }

        // Requested after the flag is set, so the pending state is visible while the requested
        // rebind is outstanding.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No layout variables exist, so this returns false for every variableId and stores
        // nothing.
        return false;
    }

    @NonNull
    public static FragmentSleepDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return FragmentSleepDataBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSleepDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent supplies layout params, and with attachToRoot true the inflated view is also
        // added to it; the binding for the layout root is returned.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_data, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSleepDataBinding inflate(@NonNull LayoutInflater inflater) {
        return FragmentSleepDataBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSleepDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then relies on bind to confirm that the new root
        // carries this layout's tag.
        return FragmentSleepDataBinding.bind(inflater.inflate(R.layout.fragment_sleep_data, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSleepDataBinding bind(@NonNull View view) {
        // Fills in the default component from DataBindingUtil before delegating to the
        // two-argument bind.
        return FragmentSleepDataBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSleepDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if(!"layout/fragment_sleep_data_0".equals(view.getTag())) {
            // Example: a root already passed through the constructor has a null tag, so a repeat
            // bind throws here with null in the message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new FragmentSleepDataBinding(bindingComponent, view);
    }
}
