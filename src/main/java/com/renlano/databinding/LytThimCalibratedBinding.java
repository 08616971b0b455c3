/*
 * Binds lyt_thim_calibrated, whose only mapped view is the root LinearLayout, held privately with
 * no public view fields. Instances come from inflate, either through DataBindingUtil or by
 * inflating without a parent and calling bind, and bind accepts only a view tagged as this
 * layout's root. Construction maps one slot, clears the root's marker tag and schedules a rebind.
 * With no variables or expressions, the remaining overrides only set and clear the dirty flag.
 */
package com.renlano.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renlano.R;

/**
 * Binding for the calibration-complete screen, which has no views with ids. Inflated on its own
 * by the calibration fragment and also bound as an include of fragment_calibrate_thim.
 */
public class LytThimCalibratedBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * No view has an id to map; slot 0, the root LinearLayout, is the only one.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private long mDirtyFlags;

    public LytThimCalibratedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // One slot: the root only.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LytThimCalibratedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LytThimCalibratedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // attachToRoot is passed through. When it is true the view is added to root, and the
        // binding is returned either way.
        return DataBindingUtil.inflate(inflater, R.layout.lyt_thim_calibrated, root, attachToRoot, bindingComponent);
    }

    public static LytThimCalibratedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LytThimCalibratedBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.lyt_thim_calibrated, null, false), bindingComponent);
    }

    public static LytThimCalibratedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LytThimCalibratedBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal on the left makes a null tag fall through to the exception instead of
        // throwing a NullPointerException.
        if ("layout/lyt_thim_calibrated_0".equals(view.getTag())) {
            return new LytThimCalibratedBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * No variables are declared, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // The reset under the lock is the only effect, and it is what turns hasPendingBindings
        // back to false.
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
