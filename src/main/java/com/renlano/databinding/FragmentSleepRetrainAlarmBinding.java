/*
 * Gives typed access to the retrain-alarm screen: two description labels, a duration picker, the
 * alarm settings row with its toggle buttons and labels, and a time picker, all under a
 * NestedScrollView. The inflate overloads either go through DataBindingUtil.inflate or inflate
 * detached and call bind. Both routes reach the constructor, which resolves views by slot through
 * mapBindings and then requests a first rebind. The layout binds no variables, so the state the
 * binding keeps is the dirty flag guarded by the instance lock.
 */
package com.renlano.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;

public class FragmentSleepRetrainAlarmBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 11 follow the order of the puts below; slot 0 is reserved for the root, which is
   * why no id maps to it.
   */
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.desc_1, 1);
    sViewsWithIds.put(R.id.desc_2, 2);
    sViewsWithIds.put(R.id.duration_picker, 3);
    sViewsWithIds.put(R.id.alarm_settings_txt, 4);
    sViewsWithIds.put(R.id.set_alarm_ll, 5);
    sViewsWithIds.put(R.id.text, 6);
    sViewsWithIds.put(R.id.set_alarm, 7);
    sViewsWithIds.put(R.id.alarm_type_cb, 8);
    sViewsWithIds.put(R.id.normal_alarm_txt, 9);
    sViewsWithIds.put(R.id.smart_alarm_txt, 10);
    sViewsWithIds.put(R.id.time_picker, 11);
  }
  // views
  public final com.renlano.customviews.ThimTextView alarmSettingsTxt;
  public final com.renlano.customviews.ThimToggleButton alarmTypeCb;
  public final com.renlano.customviews.ThimTextView desc1;
  public final com.renlano.customviews.ThimTextView desc2;
  public final com.renlano.customviews.ThimDurationPicker durationPicker;
  /**
   * Private and typed as NestedScrollView, so outside code reaches the root only through the base
   * class getRoot.
   */
  private final android.support.v4.widget.NestedScrollView mboundView0;
  public final com.renlano.customviews.ThimTextView normalAlarmTxt;
  public final com.renlano.customviews.ThimToggleButton setAlarm;
  public final android.widget.LinearLayout setAlarmLl;
  public final com.renlano.customviews.ThimTextView smartAlarmTxt;
  public final com.renlano.customviews.ThimTextView text;
  public final com.renlano.customviews.ThimTimePicker timePicker;

  public FragmentSleepRetrainAlarmBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // The 0 is the number of observable local fields this binding listens to, which matches the
    // empty switch in onFieldChange.
    super(bindingComponent, root, 0);
    // The size 12 is the root in slot 0 plus the eleven ids registered above.
    final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
    this.alarmSettingsTxt = (com.renlano.customviews.ThimTextView) bindings[4];
    this.alarmTypeCb = (com.renlano.customviews.ThimToggleButton) bindings[8];
    this.desc1 = (com.renlano.customviews.ThimTextView) bindings[1];
    this.desc2 = (com.renlano.customviews.ThimTextView) bindings[2];
    this.durationPicker = (com.renlano.customviews.ThimDurationPicker) bindings[3];
    this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
    // Clears the layout tag once mapBindings has consumed it; setRootTag keeps the binding under
    // its own tag key.
    this.mboundView0.setTag(null);
    this.normalAlarmTxt = (com.renlano.customviews.ThimTextView) bindings[9];
    this.setAlarm = (com.renlano.customviews.ThimToggleButton) bindings[7];
    this.setAlarmLl = (android.widget.LinearLayout) bindings[5];
    this.smartAlarmTxt = (com.renlano.customviews.ThimTextView) bindings[10];
    this.text = (com.renlano.customviews.ThimTextView) bindings[6];
    this.timePicker = (com.renlano.customviews.ThimTimePicker) bindings[11];
    setRootTag(root);
    // Called last, once every final field is assigned, so a rebind request never runs against a
    // half-built binding.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the initial all-ones value with a single bit; any nonzero value means work is
        // pending.
        mDirtyFlags = 0x1L;
    }
    // Asks the base class to schedule executeBindings rather than running it inline.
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
    // The layout declares no variables, so any id falls through and false tells the caller the
    // variable was not accepted.
    switch(variableId) {
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the constructor passed 0), so no change is ever
    // reported as handled.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Reads and zeroes the flags under the same lock that invalidateAll and hasPendingBindings
        // take, so a concurrent invalidate is not lost between the read and the reset.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  public static FragmentSleepRetrainAlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepRetrainAlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<FragmentSleepRetrainAlarmBinding>inflate(inflater, com.renlano.R.layout.fragment_sleep_retrain_alarm, root, attachToRoot, bindingComponent);
  }
  public static FragmentSleepRetrainAlarmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepRetrainAlarmBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
    // Passes a null parent, so the root's layout params are not resolved against any container.
    return bind(inflater.inflate(com.renlano.R.layout.fragment_sleep_retrain_alarm, null, false), bindingComponent);
  }
  public static FragmentSleepRetrainAlarmBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepRetrainAlarmBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
    // The view passed in must be this layout's root still carrying its layout tag; otherwise a
    // RuntimeException with the actual tag is thrown.
    if (!"layout/fragment_sleep_retrain_alarm_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSleepRetrainAlarmBinding(bindingComponent, view);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
