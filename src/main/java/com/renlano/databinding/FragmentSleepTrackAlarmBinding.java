/*
 * Binds the sleep-tracking alarm layout: a description label, a set-alarm row and a smart-alarm
 * row that each hold a toggle button, a text label and a time picker, all under a LinearLayout
 * root. The inflate and bind overloads all reach the constructor. The constructor fills the public
 * fields from the mapBindings array, clears the root's layout tag and schedules a first rebind. No
 * variables or observable fields are bound, so the only mutable state is the dirty flag, read and
 * written under the instance lock.
 */
package com.renlano.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;

public class FragmentSleepTrackAlarmBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Each id's value is the slot the constructor casts it from: for example set_alarm maps to 4,
   * and setAlarm reads bindings[4].
   */
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.desc_1, 1);
    sViewsWithIds.put(R.id.set_alarm_ll, 2);
    sViewsWithIds.put(R.id.text, 3);
    sViewsWithIds.put(R.id.set_alarm, 4);
    sViewsWithIds.put(R.id.smart_alarm_ll, 5);
    sViewsWithIds.put(R.id.smart_alarm, 6);
    sViewsWithIds.put(R.id.time_picker, 7);
  }
  // views
  public final com.renlano.customviews.ThimTextView desc1;
  /**
   * Holds the root LinearLayout privately; outside code gets the root through getRoot.
   */
  private final android.widget.LinearLayout mboundView0;
  public final com.renlano.customviews.ThimToggleButton setAlarm;
  public final android.widget.LinearLayout setAlarmLl;
  public final com.renlano.customviews.ThimToggleButton smartAlarm;
  public final android.widget.LinearLayout smartAlarmLl;
  public final com.renlano.customviews.ThimTextView text;
  public final com.renlano.customviews.ThimTimePicker timePicker;

  public FragmentSleepTrackAlarmBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // The trailing 0 says no observable fields are tracked.
    super(bindingComponent, root, 0);
    // The size 8 is root slot 0 plus the seven ids in sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.desc1 = (com.renlano.customviews.ThimTextView) bindings[1];
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tag that mapBindings read from the root; setRootTag stores this binding under its
    // own tag key.
    this.mboundView0.setTag(null);
    // Slots 4 and 6 must both be ThimToggleButton views in the layout for these casts to succeed.
    this.setAlarm = (com.renlano.customviews.ThimToggleButton) bindings[4];
    this.setAlarmLl = (android.widget.LinearLayout) bindings[2];
    this.smartAlarm = (com.renlano.customviews.ThimToggleButton) bindings[6];
    this.smartAlarmLl = (android.widget.LinearLayout) bindings[5];
    this.text = (com.renlano.customviews.ThimTextView) bindings[3];
    this.timePicker = (com.renlano.customviews.ThimTimePicker) bindings[7];
    setRootTag(root);
    // Sets the dirty flag and requests the first executeBindings once every field is assigned.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks work pending; hasPendingBindings keys off any nonzero value.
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
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts no variable ids; every call returns false.
    switch(variableId) {
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so every change notification is reported as unhandled.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Reads and resets the flags atomically with respect to invalidateAll, leaving the binding
        // with nothing pending.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  public static FragmentSleepTrackAlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepTrackAlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    // Inflates into the supplied parent through DataBindingUtil, attaching only when attachToRoot
    // is true.
    return android.databinding.DataBindingUtil.<FragmentSleepTrackAlarmBinding>inflate(inflater, com.renlano.R.layout.fragment_sleep_track_alarm, root, attachToRoot, bindingComponent);
  }
  public static FragmentSleepTrackAlarmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepTrackAlarmBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
    // The inflated root has no parent, so bind receives it with its layout tag still in place.
    return bind(inflater.inflate(com.renlano.R.layout.fragment_sleep_track_alarm, null, false), bindingComponent);
  }
  public static FragmentSleepTrackAlarmBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepTrackAlarmBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
    // Requires the root's tag to match this layout; a mismatched or already-cleared tag throws a
    // RuntimeException naming the tag found.
    if (!"layout/fragment_sleep_track_alarm_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSleepTrackAlarmBinding(bindingComponent, view);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
