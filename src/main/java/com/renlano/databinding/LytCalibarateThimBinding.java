/*
 * Binds the lyt_calibarate_thim layout by mapping a title, three text views and one image to slots
 * 1–5 and the LinearLayout root to slot 0, then casting each slot into a typed field in the
 * constructor. There are no variables, so the only state is the dirty flag. invalidateAll sets
 * that flag, and the single executeBindings pass clears it without updating any views. Callers go
 * through inflate or bind, and bind checks the root's layout tag first.
 */
package com.renlano.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.renlano.R;

public class LytCalibarateThimBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table; slot numbers must stay distinct and below 6, the count given to
     * mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.find_vibration_level, 2);
        sViewsWithIds.put(R.id.place_thim, 3);
        sViewsWithIds.put(R.id.calibrate_thim, 4);
        sViewsWithIds.put(R.id.wait_for_thim, 5);
    }

    // views
    public final android.widget.ImageView calibrateThim;
    public final com.renlano.customviews.ThimTextView findVibrationLevel;
    private final android.widget.LinearLayout mboundView0;
    public final com.renlano.customviews.ThimTextView placeThim;
    public final com.renlano.customviews.ThimTextView title;
    public final com.renlano.customviews.ThimTextView waitForThim;
    /**
     * All bits are set at construction; invalidateAll replaces this with 0x1 before anything reads
     * it.
     */
    private long mDirtyFlags = -1;

    public LytCalibarateThimBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once and returns 6 slots; an id in the table that the layout lacks leaves
        // its slot null, so the matching field is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.calibrateThim = (android.widget.ImageView) bindings[4];
        this.findVibrationLevel = (com.renlano.customviews.ThimTextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once bind has validated it; setRootTag then ties this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.placeThim = (com.renlano.customviews.ThimTextView) bindings[3];
        this.title = (com.renlano.customviews.ThimTextView) bindings[1];
        this.waitForThim = (com.renlano.customviews.ThimTextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings; hasPendingBindings stays true until that pass runs.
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the constructor asked the base class to observe 0 fields, so no
        // field changes arrive.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LytCalibarateThimBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LytCalibarateThimBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, so the root is attached to the parent only when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<LytCalibarateThimBinding>inflate(inflater, R.layout.lyt_calibarate_thim, root, attachToRoot, bindingComponent);
    }

    public static LytCalibarateThimBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LytCalibarateThimBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.lyt_calibarate_thim, null, false), bindingComponent);
    }

    public static LytCalibarateThimBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LytCalibarateThimBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Example: a view inflated from another layout carries that layout's tag, fails the equals
        // check, and throws with the tag in the message instead of binding mismatched slots.
        if (!"layout/lyt_calibarate_thim_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LytCalibarateThimBinding(bindingComponent, view);
    }
}
