/*
 * Binds the dialog_dob_picker layout: a NestedScrollView root holding a RelativeLayout, a header,
 * a cancel image, and three wheel views for year, month and day, each followed in slot order by up
 * and down arrow images. The static inflate overloads end in DataBindingUtil or in bind, which
 * checks the root tag before the constructor casts each slot. No variables are bound, so the only
 * state is the dirty mask. The constructor and invalidateAll set it, and executeBindings just
 * clears it.
 */
package com.renlano.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renlano.R;

public class DialogDobPickerBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots follow the order of these puts: the inner layout 1, header 2, cancel 3, then each
     * wheel with its two arrows.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rootView, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.dialog_cancel, 3);
        // Example: loop_view_year is slot 4, up_arrow_1 slot 5 and down_arrow_1 slot 6; month
        // takes slots 7 to 9 and day takes 10 to 12.
        sViewsWithIds.put(R.id.loop_view_year, 4);
        sViewsWithIds.put(R.id.up_arrow_1, 5);
        sViewsWithIds.put(R.id.down_arrow_1, 6);
        sViewsWithIds.put(R.id.loop_view_month, 7);
        sViewsWithIds.put(R.id.up_arrow_2, 8);
        sViewsWithIds.put(R.id.down_arrow_2, 9);
        sViewsWithIds.put(R.id.loop_view_day, 10);
        sViewsWithIds.put(R.id.up_arrow_3, 11);
        sViewsWithIds.put(R.id.down_arrow_3, 12);
    }
    // views
    @NonNull
    public final android.widget.ImageView dialogCancel;
    @NonNull
    public final android.widget.ImageView downArrow1;
    @NonNull
    public final android.widget.ImageView downArrow2;
    @NonNull
    public final android.widget.ImageView downArrow3;
    @NonNull
    public final android.widget.RelativeLayout header;
    @NonNull
    public final io.blackbox_vision.wheelview.view.WheelView loopViewDay;
    @NonNull
    public final io.blackbox_vision.wheelview.view.WheelView loopViewMonth;
    @NonNull
    public final io.blackbox_vision.wheelview.view.WheelView loopViewYear;

    /**
     * Every bit is set at start; zero means no bindings are pending.
     */
    private long mDirtyFlags = -1;
    /**
     * Slot 0, the NestedScrollView root; unlike the other views it is kept private.
     */
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    /**
     * Public field named rootView that holds slot 1, the inner RelativeLayout, not the scroll view
     * at slot 0.
     */
    @NonNull
    public final android.widget.RelativeLayout rootView;
    @NonNull
    public final android.widget.ImageView upArrow1;
    @NonNull
    public final android.widget.ImageView upArrow2;
    @NonNull
    public final android.widget.ImageView upArrow3;

    public DialogDobPickerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: the root plus twelve ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        // Each cast must match the view type at that slot in the layout, or a ClassCastException
        // is thrown while the dialog's binding is built.
        this.dialogCancel = (android.widget.ImageView) bindings[3];
        this.downArrow1 = (android.widget.ImageView) bindings[6];
        this.downArrow2 = (android.widget.ImageView) bindings[9];
        this.downArrow3 = (android.widget.ImageView) bindings[12];
        this.header = (android.widget.RelativeLayout) bindings[2];
        this.loopViewDay = (io.blackbox_vision.wheelview.view.WheelView) bindings[10];
        this.loopViewMonth = (io.blackbox_vision.wheelview.view.WheelView) bindings[7];
        this.loopViewYear = (io.blackbox_vision.wheelview.view.WheelView) bindings[4];
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        // Only the root's tag, already checked in bind, is cleared.
        this.mboundView0.setTag(null);
        this.rootView = (android.widget.RelativeLayout) bindings[1];
        this.upArrow1 = (android.widget.ImageView) bindings[5];
        this.upArrow2 = (android.widget.ImageView) bindings[8];
        this.upArrow3 = (android.widget.ImageView) bindings[11];
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so hasPendingBindings is true right after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the mask with the single bit 0x1; no other bit is set by any method
                // here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero mask counts as pending, whichever bit is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The dialog layout declares no variables, so every id is refused with false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the mask under the lock; with no expressions to evaluate, nothing
            // is done with the copy.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static DialogDobPickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDobPickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates dialog_dob_picker into root, attaching it only if attachToRoot
        // is true, and returns the binding.
        return android.databinding.DataBindingUtil.<DialogDobPickerBinding>inflate(inflater, com.renlano.R.layout.dialog_dob_picker, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogDobPickerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDobPickerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the view is not attached, then hands it to bind for the
        // tag check.
        return bind(inflater.inflate(com.renlano.R.layout.dialog_dob_picker, null, false), bindingComponent);
    }
    @NonNull
    public static DialogDobPickerBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDobPickerBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other or missing tag throws before the
        // constructor touches a field.
        if (!"layout/dialog_dob_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogDobPickerBinding(bindingComponent, view);
    }
}
