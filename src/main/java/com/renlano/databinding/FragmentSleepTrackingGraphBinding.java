/*
 * Binds the fragment_sleep_tracking_graph layout to typed view fields, so callers reach its date
 * picker, attempts picker, graphs and text views without findViewById. A static table maps 21 view
 * ids to slots 1–21. The constructor has mapBindings walk the inflated tree once to fill a 22-slot
 * array, then casts each slot into a final field, with slot 0 holding the NestedScrollView root.
 * The layout declares no variables, so the dirty-flag methods only record whether the single
 * scheduled pass has run. Instances come from inflate or bind, and bind accepts only a root whose
 * tag names this layout.
 */
package com.renlano.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.renlano.R;

public class FragmentSleepTrackingGraphBinding extends ViewDataBinding {

    /**
     * Null because the layout has no included layouts with their own bindings, so mapBindings has
     * no include slots to fill.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keyed by view id and valued by slot index in the bindings array; each id gets a distinct
     * slot from 1 to 21, and slot 0 is kept for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.calender, 1);
        sViewsWithIds.put(R.id.calender_iv, 2);
        sViewsWithIds.put(R.id.date_picker, 3);
        sViewsWithIds.put(R.id.attempts_view, 4);
        sViewsWithIds.put(R.id.attempts_layout, 5);
        sViewsWithIds.put(R.id.attempts_picker, 6);
        sViewsWithIds.put(R.id.no_data_view, 7);
        sViewsWithIds.put(R.id.iv_no_data, 8);
        sViewsWithIds.put(R.id.no_sleep_tracking_data, 9);
        sViewsWithIds.put(R.id.graph_view, 10);
        sViewsWithIds.put(R.id.tv_sleep_statistics, 11);
        sViewsWithIds.put(R.id.tv_sleep_efficiency, 12);
        sViewsWithIds.put(R.id.tv_time_taken_to_fall_asleep, 13);
        sViewsWithIds.put(R.id.tv_awake_time, 14);
        sViewsWithIds.put(R.id.tv_light_sleep, 15);
        sViewsWithIds.put(R.id.tv_deep_sleep, 16);
        sViewsWithIds.put(R.id.tv_total_sleep_time, 17);
        sViewsWithIds.put(R.id.sleep_tracking_efficiency_graph, 18);
        sViewsWithIds.put(R.id.sleep_track_y_axis, 19);
        sViewsWithIds.put(R.id.sleep_track_graph, 20);
        sViewsWithIds.put(R.id.tv_track_after_retrain, 21);
    }

    // views
    // Each field is cast from the slot its id was given above. A mismatched slot or view type
    // throws ClassCastException when the binding is built.
    public final android.widget.LinearLayout attemptsLayout;
    public final com.renlano.customviews.ThimAttemptsPicker attemptsPicker;
    public final android.widget.RelativeLayout attemptsView;
    public final android.widget.LinearLayout calender;
    public final android.widget.ImageView calenderIv;
    public final com.renlano.customviews.ThimDatePicker datePicker;
    public final android.widget.LinearLayout graphView;
    public final android.widget.ImageView ivNoData;
    /**
     * Private root of the layout; the constructor touches it only to clear its tag.
     */
    private final android.support.v4.widget.NestedScrollView mboundView0;
    public final android.widget.LinearLayout noDataView;
    public final com.renlano.customviews.ThimTextView noSleepTrackingData;
    public final com.renlano.graphviews.SleepTrackGraphView sleepTrackGraph;
    public final com.renlano.graphviews.SleepTrackYAxis sleepTrackYAxis;
    public final com.renlano.graphviews.SleepEfficiencyGraph sleepTrackingEfficiencyGraph;
    public final com.renlano.customviews.ThimTextView tvAwakeTime;
    public final com.renlano.customviews.ThimTextView tvDeepSleep;
    public final com.renlano.customviews.ThimTextView tvLightSleep;
    public final com.renlano.customviews.ThimTextView tvSleepEfficiency;
    public final com.renlano.customviews.ThimTextView tvSleepStatistics;
    public final com.renlano.customviews.ThimTextView tvTimeTakenToFallAsleep;
    public final com.renlano.customviews.ThimTextView tvTotalSleepTime;
    public final com.renlano.customviews.ThimTextView tvTrackAfterRetrain;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending even before invalidateAll
     * narrows it to 0x1.
     */
    private long mDirtyFlags = -1;

    public FragmentSleepTrackingGraphBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument is the number of observable fields this binding watches; with no
        // variables it is 0, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // 22 is the slot count and must be one more than the highest slot index in sViewsWithIds
        // (21); a smaller count would leave slot 21 out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.attemptsLayout = (android.widget.LinearLayout) bindings[5];
        this.attemptsPicker = (com.renlano.customviews.ThimAttemptsPicker) bindings[6];
        this.attemptsView = (android.widget.RelativeLayout) bindings[4];
        this.calender = (android.widget.LinearLayout) bindings[1];
        this.calenderIv = (android.widget.ImageView) bindings[2];
        this.datePicker = (com.renlano.customviews.ThimDatePicker) bindings[3];
        this.graphView = (android.widget.LinearLayout) bindings[10];
        this.ivNoData = (android.widget.ImageView) bindings[8];
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        // The root's layout tag has done its job once bind has checked it; clearing it here comes
        // before setRootTag registers this binding on the root view.
        this.mboundView0.setTag(null);
        this.noDataView = (android.widget.LinearLayout) bindings[7];
        this.noSleepTrackingData = (com.renlano.customviews.ThimTextView) bindings[9];
        this.sleepTrackGraph = (com.renlano.graphviews.SleepTrackGraphView) bindings[20];
        this.sleepTrackYAxis = (com.renlano.graphviews.SleepTrackYAxis) bindings[19];
        this.sleepTrackingEfficiencyGraph = (com.renlano.graphviews.SleepEfficiencyGraph) bindings[18];
        this.tvAwakeTime = (com.renlano.customviews.ThimTextView) bindings[14];
        this.tvDeepSleep = (com.renlano.customviews.ThimTextView) bindings[16];
        this.tvLightSleep = (com.renlano.customviews.ThimTextView) bindings[15];
        this.tvSleepEfficiency = (com.renlano.customviews.ThimTextView) bindings[12];
        this.tvSleepStatistics = (com.renlano.customviews.ThimTextView) bindings[11];
        this.tvTimeTakenToFallAsleep = (com.renlano.customviews.ThimTextView) bindings[13];
        this.tvTotalSleepTime = (com.renlano.customviews.ThimTextView) bindings[17];
        this.tvTrackAfterRetrain = (com.renlano.customviews.ThimTextView) bindings[21];
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are guarded by this object's lock, so invalidateAll, hasPendingBindings and
        // executeBindings always see a consistent value.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings resets the flags to 0; only invalidateAll
        // sets them again, because there are no variables to change.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every variableId is rejected and the method returns
        // false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swapping the flags to 0 under the lock is the whole pass; with no variables there is
        // nothing to write into the views.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Delegates with the default DataBindingComponent; the other overloads without a component
     * argument do the same.
     */
    public static FragmentSleepTrackingGraphBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSleepTrackingGraphBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, attaches it only when attachToRoot is
        // true, and returns this binding type for the layout id.
        return android.databinding.DataBindingUtil.<FragmentSleepTrackingGraphBinding>inflate(inflater, R.layout.fragment_sleep_tracking_graph, root, attachToRoot, bindingComponent);
    }

    public static FragmentSleepTrackingGraphBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSleepTrackingGraphBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with a null parent and no attach, then goes through bind so the tag
        // check runs on the fresh root. Example: inflate(inflater) calls inflate(inflater, default
        // component), which calls bind(view, component), which calls the constructor.
        return bind(inflater.inflate(R.layout.fragment_sleep_tracking_graph, null, false), bindingComponent);
    }

    public static FragmentSleepTrackingGraphBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSleepTrackingGraphBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout root must carry the tag layout/fragment_sleep_tracking_graph_0; any other
        // tag, including null, throws here instead of failing later in a cast.
        if (!"layout/fragment_sleep_tracking_graph_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSleepTrackingGraphBinding(bindingComponent, view);
    }
}
