/*
 * Binds lyt_calibrating, exposing its ImageView as calibrating and its ThimTextView as
 * connectThim, with the root LinearLayout kept private. inflate goes through DataBindingUtil with
 * or without a parent, while bind wraps only a view whose tag is this layout's root tag and throws
 * otherwise. The constructor fills three slots from the view tree in one pass, then sets the dirty
 * flag and requests a rebind. No variables exist, so setVariable rejects every id and
 * executeBindings only clears the flag.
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
import android.widget.LinearLayout;

import com.renlano.R;
import com.renlano.customviews.ThimTextView;

/**
 * Binding for the calibration step screen: its status text and image. Inflated on its own by the
 * calibration fragment and also bound as an include of fragment_calibrate_thim.
 */
public class LytCalibratingBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Two ids map to slots 1 and 2; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView calibrating;
    public final ThimTextView connectThim;
    private final LinearLayout mboundView0;
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.connect_thim, 1);
        sViewsWithIds.put(R.id.calibrating, 2);
    }

    public LytCalibratingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Three slots: root plus the ids above; changing the layout means changing both this
        // count and the map.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Casts follow the map: slot 2 is the calibrating id and slot 1 is connect_thim. A view of
        // another type at either id fails here with a ClassCastException.
        this.calibrating = (ImageView) bindings[2];
        this.connectThim = (ThimTextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 1 and schedules executeBindings through requestRebind.
        invalidateAll();
    }

    public static LytCalibratingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LytCalibratingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.lyt_calibrating, root, attachToRoot, bindingComponent);
    }

    public static LytCalibratingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LytCalibratingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.lyt_calibrating, null, false), bindingComponent);
    }

    public static LytCalibratingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LytCalibratingBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag fails the equals check and reaches the exception, so views
        // inflated outside data binding are rejected.
        if ("layout/lyt_calibrating_0".equals(view.getTag())) {
            return new LytCalibratingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        // Every read and write of mDirtyFlags is under this object's lock, so a set here and the
        // reset in executeBindings cannot interleave.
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
     * The layout declares no variables, so every id gets false, telling the caller the variable
     * was not taken.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
