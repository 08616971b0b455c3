/*
 * Finds the crop screen's views once, when the binding is built, and keeps them in final fields:
 * the root LinearLayout, the image, and the cancel and done buttons. Every inflate() and bind()
 * path ends in the constructor, which maps the views into fixed slots and marks the binding dirty.
 * The layout has no variables or observed fields, so the dirty-flag cycle only sets and clears a
 * flag.
 */
package com.renlano.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.renlano.R;

/**
 * Holds direct references to the views of activity_image_crop: the picture and its two buttons.
 */
public class ActivityImageCropBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings() returns; slot 0 holds the
     * root, so these ids take slots 1 to 3.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // crop_image goes to slot 1, which the constructor casts to ImageView; if a slot number
        // changes here, the matching cast in the constructor must change too.
        sViewsWithIds.put(R.id.crop_image, 1);
        sViewsWithIds.put(R.id.btn_crop_cancel, 2);
        sViewsWithIds.put(R.id.btn_crop_done, 3);
    }

    // views
    public final com.renlano.customviews.ThimButton btnCropCancel;
    public final com.renlano.customviews.ThimButton btnCropDone;
    public final android.widget.ImageView cropImage;
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending until executeBindings()
     * first clears it.
     */
    private long mDirtyFlags = -1;

    public ActivityImageCropBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 is the root plus the three mapped ids; adding an id needs both a new entry in
        // sViewsWithIds and a larger size here.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnCropCancel = (com.renlano.customviews.ThimButton) bindings[2];
        this.btnCropDone = (com.renlano.customviews.ThimButton) bindings[3];
        this.cropImage = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag of the slot-0 view; when that view is the root, a second bind() on
        // it sees a null tag and throws.
        this.mboundView0.setTag(null);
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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

    public static ActivityImageCropBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityImageCropBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityImageCropBinding>inflate(inflater, R.layout.activity_image_crop, root, attachToRoot, bindingComponent);
    }

    public static ActivityImageCropBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityImageCropBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_image_crop, null, false), bindingComponent);
    }

    public static ActivityImageCropBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityImageCropBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_image_crop carries this tag; a root from another
        // layout, such as one tagged layout/activity_web_view_0, throws here.
        if (!"layout/activity_image_crop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImageCropBinding(bindingComponent, view);
    }
}
