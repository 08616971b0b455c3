/*
 * Binds the gender picker dialog layout to typed view fields, so callers reach the cancel image,
 * the radio group and its three radio buttons without looking them up. A view is bound either by
 * inflating the layout through one of the inflate overloads, or by passing an already inflated
 * root to bind, which checks the root's tag first. The layout declares no variables or observable
 * fields. The dirty flags therefore only record that a rebind was requested, and executeBindings
 * has nothing to write into the views.
 */
package com.renlano.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.renlano.R;
import com.renlano.customviews.ThimRadioButton;

public class DialogGenderPickerBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView dialogCancel;
    public final ThimRadioButton female;
    public final RadioGroup genderGroup;
    public final ThimRadioButton male;
    private final RelativeLayout mboundView0;
    public final ThimRadioButton other;
    private long mDirtyFlags;

    static {
        // Maps each layout view ID to its slot in the bindings array; slot 0 is kept for the root
        // RelativeLayout, giving six slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_cancel, 1);
        sViewsWithIds.put(R.id.gender_group, 2);
        sViewsWithIds.put(R.id.male, 3);
        sViewsWithIds.put(R.id.female, 4);
        sViewsWithIds.put(R.id.other, 5);
    }

    public DialogGenderPickerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set, so the binding counts as pending until the first
        // executeBindings clears it.
        this.mDirtyFlags = -1;
        // Walks the view tree once and fills the six-slot array using the IDs registered above;
        // the casts below depend on those slot numbers.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.dialogCancel = (ImageView) bindings[1];
        this.female = (ThimRadioButton) bindings[4];
        this.genderGroup = (RadioGroup) bindings[2];
        this.male = (ThimRadioButton) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's layout tag once the root has been located.
        this.mboundView0.setTag(null);
        this.other = (ThimRadioButton) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static DialogGenderPickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogGenderPickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_gender_picker, root, attachToRoot, bindingComponent);
    }

    public static DialogGenderPickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogGenderPickerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent container and then goes through the same tag check in bind as a
        // caller-supplied view.
        return bind(inflater.inflate(R.layout.dialog_gender_picker, null, false), bindingComponent);
    }

    public static DialogGenderPickerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogGenderPickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout marker; any other view, including one with no tag,
        // reaches the exception below.
        if ("layout/dialog_gender_picker_0".equals(view.getTag())) {
            return new DialogGenderPickerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough because the layout has no variables; it only marks the
            // binding as pending.
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every ID, since the layout has no variables to accept.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            // Reads and clears the flags under the lock, which makes hasPendingBindings report
            // false; no view updates follow.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
