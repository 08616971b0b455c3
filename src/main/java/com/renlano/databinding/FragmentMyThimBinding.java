/*
 * Wraps an inflated fragment_my_thim layout in an object that exposes eight of its identified
 * views as typed final fields. The bind overloads check the root view's tag and then call the
 * constructor, which walks the view tree once through mapBindings and casts each filled slot to
 * its view type. The layout has no variables and no observed fields. The dirty-flag methods
 * therefore only record whether a rebind is pending, and executeBindings writes nothing to the
 * views.
 */
package com.renlano.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renlano.R;
import com.renlano.customviews.ThimTextView;

public class FragmentMyThimBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 holds the root,
     * so the indexes here run from 1 to 8.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.serial_number, 1);
        sViewsWithIds.put(R.id.version, 2);
        sViewsWithIds.put(R.id.battery_progress, 3);
        sViewsWithIds.put(R.id.battery_status, 4);
        sViewsWithIds.put(R.id.connect_desc, 5);
        sViewsWithIds.put(R.id.btn_connect, 6);
        sViewsWithIds.put(R.id.locate_desc, 7);
        sViewsWithIds.put(R.id.btn_locate_thim, 8);
    }

    @NonNull
    public final ProgressBar batteryProgress;
    @NonNull
    public final ThimTextView batteryStatus;
    @NonNull
    public final ThimTextView btnConnect;
    @NonNull
    public final ThimTextView btnLocateThim;
    @NonNull
    public final ThimTextView connectDesc;
    @NonNull
    public final ThimTextView locateDesc;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true from the moment the object
     * exists until the first executeBindings, even before the constructor reaches invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ThimTextView serialNumber;
    @NonNull
    public final ThimTextView version;

    public FragmentMyThimBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 9 is one more than the highest index in sViewsWithIds: slot 0 for the root
        // plus slots 1 to 8 for the mapped views; adding an id with index 9 would need this raised
        // to 10.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.batteryProgress = (ProgressBar)bindings[3];
        this.batteryStatus = (ThimTextView)bindings[4];
        this.btnConnect = (ThimTextView)bindings[6];
        this.btnLocateThim = (ThimTextView)bindings[8];
        this.connectDesc = (ThimTextView)bindings[5];
        this.locateDesc = (ThimTextView)bindings[7];
        this.mboundView0 = (LinearLayout)bindings[0];
        // Clears the layout tag that bind checked, so calling bind again on this same root finds a
        // null tag and throws.
        this.mboundView0.setTag(null);
        this.serialNumber = (ThimTextView)bindings[1];
        this.version = (ThimTextView)bindings[2];
        // Stores this binding on the root view, so the binding can later be looked up from the
        // view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered zero observable fields, so there is never a field change to
        // react to and false is returned for any input.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting the flags is the only effect; with no binding expressions there is nothing
            // to write to the views, and hasPendingBindings turns false afterwards.
            this.mDirtyFlags = 0;
        }
    }

    @Override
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every variableId is rejected with false and the
        // value is ignored.
        return false;
    }

    @NonNull
    public static FragmentMyThimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return FragmentMyThimBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyThimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_my_thim, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMyThimBinding inflate(@NonNull LayoutInflater inflater) {
        return FragmentMyThimBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyThimBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, so the root gets no layout params from a
        // container; the new root must still carry the expected tag for bind to accept it.
        return FragmentMyThimBinding.bind(inflater.inflate(R.layout.fragment_my_thim, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMyThimBinding bind(@NonNull View view) {
        return FragmentMyThimBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyThimBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if(!"layout/fragment_my_thim_0".equals(view.getTag())) {
            // Example: the root of a different layout, or a root already bound here whose tag was
            // cleared, reaches this throw with that tag or null in the message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new FragmentMyThimBinding(bindingComponent, view);
    }
}
