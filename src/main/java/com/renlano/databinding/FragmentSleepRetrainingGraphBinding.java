/*
 * Exposes the sleep retraining graph screen as typed fields. These cover the calendar row and date
 * picker, the attempts picker, the line graph with its y-axis, vertical label and left/right
 * arrows, the no-data panel and a bottom label, all inside a ScrollView. Construction resolves
 * each view by its slot in sViewsWithIds through mapBindings, clears the root's layout tag and
 * requests a first rebind. The layout binds no variables, so later work is limited to the
 * invalidateAll, hasPendingBindings and executeBindings cycle on mDirtyFlags.
 */
package com.renlano.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;

public class FragmentSleepRetrainingGraphBinding extends ViewDataBinding {
  /**
   * Null since the layout has no included layouts for mapBindings to expand.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The values are the slot numbers. Slot 0 is the root ScrollView, and the ids fill 1 through
    // 15.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.calender, 1);
    sViewsWithIds.put(R.id.calender_iv, 2);
    sViewsWithIds.put(R.id.date_picker, 3);
    sViewsWithIds.put(R.id.attempts_view, 4);
    sViewsWithIds.put(R.id.attempts_layout, 5);
    sViewsWithIds.put(R.id.attempts_picker, 6);
    sViewsWithIds.put(R.id.graph_view, 7);
    sViewsWithIds.put(R.id.y_label, 8);
    sViewsWithIds.put(R.id.y_axis, 9);
    sViewsWithIds.put(R.id.graph_sleep_retraining, 10);
    sViewsWithIds.put(R.id.left_arrow, 11);
    sViewsWithIds.put(R.id.right_arrow, 12);
    sViewsWithIds.put(R.id.no_data_view, 13);
    sViewsWithIds.put(R.id.iv_no_data, 14);
    sViewsWithIds.put(R.id.bottom_tv, 15);
  }
  // views
  public final android.widget.LinearLayout attemptsLayout;
  public final com.renlano.customviews.ThimAttemptsPicker attemptsPicker;
  public final android.widget.RelativeLayout attemptsView;
  public final com.renlano.customviews.ThimTextView bottomTv;
  public final android.widget.LinearLayout calender;
  public final android.widget.ImageView calenderIv;
  public final com.renlano.customviews.ThimDatePicker datePicker;
  public final com.renlano.graphviews.LineGraphView graphSleepRetraining;
  public final android.widget.RelativeLayout graphView;
  public final android.widget.ImageView ivNoData;
  public final android.widget.ImageView leftArrow;
  /**
   * The root keeps only this private reference; callers use getRoot from the base class.
   */
  private final android.widget.ScrollView mboundView0;
  public final android.widget.RelativeLayout noDataView;
  public final android.widget.ImageView rightArrow;
  public final com.renlano.graphviews.LineGraphYAxis yAxis;
  public final com.renlano.customviews.VerticalTextView yLabel;

  public FragmentSleepRetrainingGraphBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Passes 0 as the count of observable local fields, so onFieldChange has nothing to dispatch.
    super(bindingComponent, root, 0);
    // The size 16 covers root slot 0 plus the fifteen id slots; raising the highest slot in
    // sViewsWithIds without raising this number would index past the array.
    final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
    this.attemptsLayout = (android.widget.LinearLayout) bindings[5];
    this.attemptsPicker = (com.renlano.customviews.ThimAttemptsPicker) bindings[6];
    this.attemptsView = (android.widget.RelativeLayout) bindings[4];
    this.bottomTv = (com.renlano.customviews.ThimTextView) bindings[15];
    this.calender = (android.widget.LinearLayout) bindings[1];
    this.calenderIv = (android.widget.ImageView) bindings[2];
    this.datePicker = (com.renlano.customviews.ThimDatePicker) bindings[3];
    // Slot 10 must hold a LineGraphView and slot 9 a LineGraphYAxis in the layout, or these casts
    // throw ClassCastException.
    this.graphSleepRetraining = (com.renlano.graphviews.LineGraphView) bindings[10];
    this.graphView = (android.widget.RelativeLayout) bindings[7];
    this.ivNoData = (android.widget.ImageView) bindings[14];
    this.leftArrow = (android.widget.ImageView) bindings[11];
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    // The root's layout tag was needed only during mapBindings; setRootTag attaches this binding
    // under its own tag key.
    this.mboundView0.setTag(null);
    this.noDataView = (android.widget.RelativeLayout) bindings[13];
    this.rightArrow = (android.widget.ImageView) bindings[12];
    this.yAxis = (com.renlano.graphviews.LineGraphYAxis) bindings[9];
    this.yLabel = (com.renlano.customviews.VerticalTextView) bindings[8];
    setRootTag(root);
    // Runs after every field is set and after setRootTag, so the scheduled rebind sees a complete
    // binding.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting 1 rather than all bits is enough, because only nonzero versus zero is ever
        // tested.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The check is made under the lock so it sees the latest value written by invalidateAll or
        // executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Empty switch, so the method returns false for every id and stores nothing.
    switch(variableId) {
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every local field id, since nothing is observed.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Clearing the flags here is what makes hasPendingBindings return false after a rebind.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  public static FragmentSleepRetrainingGraphBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component taken from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepRetrainingGraphBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    // Lets DataBindingUtil inflate the layout into the given parent, honoring attachToRoot, and
    // return the binding for it.
    return android.databinding.DataBindingUtil.<FragmentSleepRetrainingGraphBinding>inflate(inflater, com.renlano.R.layout.fragment_sleep_retraining_graph, root, attachToRoot, bindingComponent);
  }
  public static FragmentSleepRetrainingGraphBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepRetrainingGraphBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
    // Inflates detached (null parent, attachToRoot false) and then validates the root through
    // bind.
    return bind(inflater.inflate(com.renlano.R.layout.fragment_sleep_retraining_graph, null, false), bindingComponent);
  }
  public static FragmentSleepRetrainingGraphBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepRetrainingGraphBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
    // Guards against binding the wrong layout: only a root tagged for this layout passes, and any
    // other tag, including null, throws a RuntimeException.
    if (!"layout/fragment_sleep_retraining_graph_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSleepRetrainingGraphBinding(bindingComponent, view);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
