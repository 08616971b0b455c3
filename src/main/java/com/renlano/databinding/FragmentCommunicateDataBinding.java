/*
 * Gives typed access to the title, subject and two image views of the communicate layout. Every
 * inflate and bind path ends in the constructor. The constructor maps the view tree into five
 * slots, casts each slot to its field, tags the root with this binding and requests a rebind.
 * mDirtyFlags is the only mutable state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it, each under the instance lock.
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
 * Binding for a device communication screen: a title, two images and a subject text, the parts a
 * {@link com.renlano.models.CommunicateViewData} holds. It binds no data.
 */
public class FragmentCommunicateDataBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Four ids map to slots 1 to 4; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivImage1;
    public final ImageView ivImage2;
    private final LinearLayout mboundView0;
    public final ThimTextView tvDataSubject;
    public final ThimTextView tvDataTitle;
    private long mDirtyFlags;

    static {
        // Each slot number must stay below the count of five passed to mapBindings;
        // tv_data_subject takes 4, the highest, so it is read from bindings[4].
        sViewsWithIds.put(R.id.tv_data_title, 1);
        sViewsWithIds.put(R.id.iv_image_1, 2);
        sViewsWithIds.put(R.id.iv_image_2, 3);
        sViewsWithIds.put(R.id.tv_data_subject, 4);
    }

    public FragmentCommunicateDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Slot 0 receives the root, and each id found in the tree lands in its mapped slot, for
        // example iv_image_1 in slot 2.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // If a view of another class has that id, this cast throws ClassCastException during
        // construction.
        this.ivImage1 = (ImageView) bindings[2];
        this.ivImage2 = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that bind checked, so calling bind again on this root sees null and
        // throws.
        this.mboundView0.setTag(null);
        this.tvDataSubject = (ThimTextView) bindings[4];
        this.tvDataTitle = (ThimTextView) bindings[1];
        // Stores this binding on the root so DataBindingUtil can find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentCommunicateDataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCommunicateDataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_communicate_data, root, attachToRoot, bindingComponent);
    }

    public static FragmentCommunicateDataBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCommunicateDataBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then passes the view through bind for
        // the tag check.
        return bind(inflater.inflate(R.layout.fragment_communicate_data, null, false), bindingComponent);
    }

    public static FragmentCommunicateDataBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCommunicateDataBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_communicate_data_0".equals(view.getTag())) {
            return new FragmentCommunicateDataBinding(bindingComponent, view);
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

    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // There are no bound expressions, so clearing the flags is all there is to do.
            this.mDirtyFlags = 0;
        }
    }
}
