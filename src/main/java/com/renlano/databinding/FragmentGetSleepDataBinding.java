/*
 * Wraps the get sleep data layout and exposes its two text views as typed fields. inflate and bind
 * both lead to the constructor. It maps three slots, casts slots 1 and 2 to the texts, tags the
 * root with the binding and marks it dirty. hasPendingBindings reports that mark until
 * executeBindings clears it; nothing else is set during a rebind.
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
import com.renlano.customviews.ThimTextView;

/**
 * Binding for the settings loaded screen; the caller sets the title and subject texts.
 */
public class FragmentGetSleepDataBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Two ids map to slots 1 to 2; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout mboundView0;
    public final ThimTextView tvDataSubject;
    public final ThimTextView tvDataTitle;
    private long mDirtyFlags;

    static {
        // The title takes slot 1 and the subject slot 2, matching bindings[1] and bindings[2]
        // below; the count of three covers them plus the root.
        sViewsWithIds.put(R.id.tv_data_title, 1);
        sViewsWithIds.put(R.id.tv_data_subject, 2);
    }

    public FragmentGetSleepDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The value is nonzero from the start, so the binding counts as pending even before
        // invalidateAll runs.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is dropped once mapped, so bind rejects the same view afterwards.
        this.mboundView0.setTag(null);
        this.tvDataSubject = (ThimTextView) bindings[2];
        this.tvDataTitle = (ThimTextView) bindings[1];
        // Keeps this binding on the root so DataBindingUtil can return it for the view later.
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentGetSleepDataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGetSleepDataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_get_sleep_data, root, attachToRoot, bindingComponent);
    }

    public static FragmentGetSleepDataBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGetSleepDataBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then goes through bind so the tag is
        // checked.
        return bind(inflater.inflate(R.layout.fragment_get_sleep_data, null, false), bindingComponent);
    }

    public static FragmentGetSleepDataBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGetSleepDataBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_get_sleep_data_0".equals(view.getTag())) {
            return new FragmentGetSleepDataBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }

        // Called outside the synchronized block, after the flag is set.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Every variable id gets false, since this layout defines none.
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
