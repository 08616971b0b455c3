/*
 * Binds the lyt_date_picker layout: three wheel views for year, month and day, each with an up and
 * a down arrow ImageView, fill slots 1–9, and the RelativeLayout root fills slot 0. The
 * constructor fills a ten-slot array from one walk of the tree and casts each slot into a public
 * field. Unlike the other bindings here, this one exposes its root as rootView. There are no
 * variables, so invalidateAll and executeBindings only set and clear a dirty flag. Instances come
 * from inflate or bind, and bind checks the root's layout tag.
 */
package com.renlano.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.renlano.R;

public class LytDatePickerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots come in groups of three per wheel, each ordered as wheel, up arrow, down arrow: year
     * is 1–3, month 4–6 and day 7–9.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.loop_view_year, 1);
        sViewsWithIds.put(R.id.up_arrow_1, 2);
        sViewsWithIds.put(R.id.down_arrow_1, 3);
        sViewsWithIds.put(R.id.loop_view_month, 4);
        sViewsWithIds.put(R.id.up_arrow_2, 5);
        sViewsWithIds.put(R.id.down_arrow_2, 6);
        sViewsWithIds.put(R.id.loop_view_day, 7);
        sViewsWithIds.put(R.id.up_arrow_3, 8);
        sViewsWithIds.put(R.id.down_arrow_3, 9);
    }

    // views
    public final android.widget.ImageView downArrow1;
    public final android.widget.ImageView downArrow2;
    public final android.widget.ImageView downArrow3;
    public final io.blackbox_vision.wheelview.view.WheelView loopViewDay;
    public final io.blackbox_vision.wheelview.view.WheelView loopViewMonth;
    public final io.blackbox_vision.wheelview.view.WheelView loopViewYear;
    /**
     * Public root field in slot 0; the constructor clears its tag, so callers should not rely on a
     * tag set by the layout.
     */
    public final android.widget.RelativeLayout rootView;
    public final android.widget.ImageView upArrow1;
    public final android.widget.ImageView upArrow2;
    public final android.widget.ImageView upArrow3;
    /**
     * -1 means every bit is dirty; invalidateAll narrows it to 0x1, and executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    public LytDatePickerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 10 is the slot count: root slot 0 plus nine ids, with the highest index at 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.downArrow1 = (android.widget.ImageView) bindings[3];
        this.downArrow2 = (android.widget.ImageView) bindings[6];
        this.downArrow3 = (android.widget.ImageView) bindings[9];
        this.loopViewDay = (io.blackbox_vision.wheelview.view.WheelView) bindings[7];
        this.loopViewMonth = (io.blackbox_vision.wheelview.view.WheelView) bindings[4];
        this.loopViewYear = (io.blackbox_vision.wheelview.view.WheelView) bindings[1];
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        // Drops the layout tag that bind just checked, freeing it before setRootTag registers the
        // binding on the root.
        this.rootView.setTag(null);
        this.upArrow1 = (android.widget.ImageView) bindings[2];
        this.upArrow2 = (android.widget.ImageView) bindings[5];
        this.upArrow3 = (android.widget.ImageView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        // There are no variables, so any id is refused with false.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swaps the flags to 0 under the lock; nothing else is bound.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LytDatePickerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LytDatePickerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LytDatePickerBinding>inflate(inflater, R.layout.lyt_date_picker, root, attachToRoot, bindingComponent);
    }

    public static LytDatePickerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LytDatePickerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root's layout attributes that depend on a parent are
        // not applied; bind then checks the tag.
        return bind(inflater.inflate(R.layout.lyt_date_picker, null, false), bindingComponent);
    }

    public static LytDatePickerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LytDatePickerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only layout/lyt_date_picker_0; a null or foreign tag throws a RuntimeException
        // with that tag appended.
        if (!"layout/lyt_date_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LytDatePickerBinding(bindingComponent, view);
    }
}
