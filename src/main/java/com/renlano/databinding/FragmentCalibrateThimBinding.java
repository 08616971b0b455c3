/*
 * Binds the calibration fragment layout, whose root RelativeLayout holds three included
 * sub-layouts, each exposed as its own nested binding. The constructor registers each nested
 * binding as contained. The parent then forwards invalidation, pending checks and binding
 * execution to all three, in the order calibrate, calibrating, calibrated. A change reported by a
 * nested binding reaches onFieldChange, which sets one bit per child in mDirtyFlags. The parent
 * declares no variables of its own.
 */
package com.renlano.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renlano.R;

public class FragmentCalibrateThimBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LytCalibarateThimBinding calibrate;
    public final LytThimCalibratedBinding calibrated;
    public final LytCalibratingBinding calibrating;
    private final RelativeLayout mboundView0;
    private long mDirtyFlags;

    static {
        // Uses four slots: the root at 0 and the three includes at 1 to 3. The setIncludes call on
        // index 0 places all three directly under the root, pairing layout names, slots and layout
        // resources in the same order.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"lyt_calibarate_thim", "lyt_calibrating", "lyt_thim_calibrated"}, new int[]{1, 2, 3}, new int[]{R.layout.lyt_calibarate_thim, R.layout.lyt_calibrating, R.layout.lyt_thim_calibrated});
        // No plain views with IDs are exposed, only the included bindings.
        sViewsWithIds = null;
    }

    public FragmentCalibrateThimBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument, 3, is the number of local observed fields, one per nested binding,
        // which matches the cases 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.calibrate = (LytCalibarateThimBinding) bindings[1];
        // Registers the nested binding as a child of this one; each of the three includes gets
        // this call right after its cast.
        setContainedBinding(this.calibrate);
        this.calibrated = (LytThimCalibratedBinding) bindings[3];
        setContainedBinding(this.calibrated);
        this.calibrating = (LytCalibratingBinding) bindings[2];
        setContainedBinding(this.calibrating);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentCalibrateThimBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCalibrateThimBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_calibrate_thim, root, attachToRoot, bindingComponent);
    }

    public static FragmentCalibrateThimBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCalibrateThimBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_calibrate_thim, null, false), bindingComponent);
    }

    public static FragmentCalibrateThimBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCalibrateThimBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_calibrate_thim_0".equals(view.getTag())) {
            return new FragmentCalibrateThimBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 sits above the per-child bits 1, 2 and 4, so it marks the parent itself as
            // invalid without claiming any child changed.
            this.mDirtyFlags = 8;
        }

        // Each nested binding is invalidated as well, because the parent's flag alone does not
        // reset the children's own flags.
        this.calibrate.invalidateAll();
        this.calibrating.invalidateAll();
        this.calibrated.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }

        // Even with the parent clean, the binding is pending if any nested binding has work. It
        // returns false only when all three report none.
        if (!this.calibrate.hasPendingBindings() && !this.calibrating.hasPendingBindings() && !this.calibrated.hasPendingBindings()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field IDs map to children as 0 calibrated, 1 calibrate and 2 calibrating, which
        // differs from the field order. Each handler sets the matching bit: 1, 2 or 4.
        switch(localFieldId) {
            case 0:
                return onChangeCalibrated((LytThimCalibratedBinding)object, fieldId);
            case 1:
                return onChangeCalibrate((LytCalibarateThimBinding)object, fieldId);
            case 2:
                return onChangeCalibrating((LytCalibratingBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCalibrated(LytThimCalibratedBinding Calibrated, int fieldId) {
        // Only field ID 0 marks this child dirty and returns true; any other ID returns false and
        // leaves the flags unchanged.
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1;
                    return true;
                }
            default:
                return false;
        }
    }

    private boolean onChangeCalibrate(LytCalibarateThimBinding Calibrate, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 2;
                    return true;
                }
            default:
                return false;
        }
    }

    private boolean onChangeCalibrating(LytCalibratingBinding Calibrating, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 4;
                    return true;
                }
            default:
                return false;
        }
    }

    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // After the flags are cleared, each nested binding runs its own pending updates in this
        // fixed order.
        executeBindingsOn(this.calibrate);
        executeBindingsOn(this.calibrating);
        executeBindingsOn(this.calibrated);
    }
}
