/*
 * Wraps the sleep quiz menu layout so callers can reach its two clickable RelativeLayouts, their
 * images and the quiz label through typed public fields instead of repeated view lookups. Every
 * static inflate and bind path ends in the constructor. The constructor hands the root to
 * mapBindings, reads each view out of the returned array by slot number, and marks the binding
 * dirty. The layout declares no variables or observable fields, so the dirty-flag cycle only moves
 * mDirtyFlags between set and zero.
 */
package com.renlano.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;

public class FragmentSleepQuizMenuBinding extends ViewDataBinding {
  /**
   * Null because the layout pulls in no included layouts, so mapBindings has none to resolve.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to the array slot where mapBindings stores that view; the constructor reads
   * the same slot numbers back, so both sides must change together.
   */
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.btn_take_quiz, 1);
    sViewsWithIds.put(R.id.iv_quiz, 2);
    sViewsWithIds.put(R.id.tv_take_quiz, 3);
    sViewsWithIds.put(R.id.btn_view_results, 4);
    sViewsWithIds.put(R.id.iv_view_results, 5);
  }
  // views
  public final android.widget.RelativeLayout btnTakeQuiz;
  public final android.widget.RelativeLayout btnViewResults;
  public final android.widget.ImageView ivQuiz;
  public final android.widget.ImageView ivViewResults;
  private final android.widget.LinearLayout mboundView0;
  public final com.renlano.customviews.ThimTextView tvTakeQuiz;

  public FragmentSleepQuizMenuBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The size 6 is slot 0 for the root plus the five ids above. An id added to the layout needs
    // both a new sViewsWithIds entry and a larger size, or its slot falls outside the array.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    // Each cast relies on the layout declaring that id with this view type; any other type throws
    // ClassCastException here.
    this.btnTakeQuiz = (android.widget.RelativeLayout) bindings[1];
    this.btnViewResults = (android.widget.RelativeLayout) bindings[4];
    this.ivQuiz = (android.widget.ImageView) bindings[2];
    this.ivViewResults = (android.widget.ImageView) bindings[5];
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root's layout tag has already been read by mapBindings; setRootTag below keeps the
    // binding under its own tag key.
    this.mboundView0.setTag(null);
    this.tvTakeQuiz = (com.renlano.customviews.ThimTextView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings report true until executeBindings clears it.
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
    // No cases, so every variable id is refused with false.
    switch(variableId) {
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  public static FragmentSleepQuizMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepQuizMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<FragmentSleepQuizMenuBinding>inflate(inflater, com.renlano.R.layout.fragment_sleep_quiz_menu, root, attachToRoot, bindingComponent);
  }
  public static FragmentSleepQuizMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepQuizMenuBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must add it to a hierarchy itself.
    return bind(inflater.inflate(com.renlano.R.layout.fragment_sleep_quiz_menu, null, false), bindingComponent);
  }
  public static FragmentSleepQuizMenuBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSleepQuizMenuBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
    // The root must carry this layout's tag. A view from another layout fails here with a
    // RuntimeException, and so does a root whose tag an earlier constructor call already cleared.
    if (!"layout/fragment_sleep_quiz_menu_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSleepQuizMenuBinding(bindingComponent, view);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
