/*
 * Binds the lyt_rating_bar layout to typed view fields. A static table pairs each view id with a
 * slot in the array that mapBindings fills, and the constructor casts each slot into a public
 * field. The layout declares no variables, so setVariable accepts nothing, onFieldChange ignores
 * changes and executeBindings only clears the dirty flags. Instances come from bind on an existing
 * view, which first checks the root's tag, or from the inflate overloads, which inflate the layout
 * and then bind it.
 */
package com.renlano.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;

public class LytRatingBarBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts, so mapBindings resolves no included
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    // Maps view ids to their index in the bindings array
    static {
        // Slot 0 is kept for the root view, so the numbered views start at slot 1; the array size
        // of 7 passed in the constructor must be one more than the largest slot, 6.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.seek_bar_ll, 2);
        sViewsWithIds.put(R.id.seek_bar, 3);
        sViewsWithIds.put(R.id.rating_numbers, 4);
        sViewsWithIds.put(R.id.tv_seek_bar_lowest, 5);
        sViewsWithIds.put(R.id.tv_seek_bar_highest, 6);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout ratingNumbers;
    @NonNull
    public final android.widget.SeekBar seekBar;
    @NonNull
    public final android.widget.LinearLayout seekBarLl;
    @NonNull
    public final com.renlano.customviews.ThimTextView tvSeekBarHighest;
    @NonNull
    public final com.renlano.customviews.ThimTextView tvSeekBarLowest;
    @NonNull
    public final com.renlano.customviews.ThimTextView tvTitle;
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts with every bit set so the binding begins dirty; the constructor's invalidateAll then
     * narrows it to bit 0.
     */
    private long mDirtyFlags = -1L;

    public LytRatingBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree under root and places each view in the slot that
        // sViewsWithIds gives for its id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's layout tag is cleared here, and setRootTag then stores this binding on the
        // root view.
        this.mboundView0.setTag(null);
        this.ratingNumbers = (android.widget.LinearLayout) bindings[4];
        this.seekBar = (android.widget.SeekBar) bindings[3];
        this.seekBarLl = (android.widget.LinearLayout) bindings[2];
        this.tvSeekBarHighest = (com.renlano.customviews.ThimTextView) bindings[6];
        this.tvSeekBarLowest = (com.renlano.customviews.ThimTextView) bindings[5];
        this.tvTitle = (com.renlano.customviews.ThimTextView) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once even though
        // nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because the layout has no variables to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means an invalidate has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids exist for this layout, so every call returns false.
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
        // The flags are read and reset in one locked step, so an invalidateAll on another thread
        // is seen on the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LytRatingBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LytRatingBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is false, root only supplies layout params and the inflated view is
        // not added to it.
        return DataBindingUtil.<LytRatingBarBinding>inflate(inflater, com.renlano.R.layout.lyt_rating_bar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LytRatingBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LytRatingBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root view gets no parent layout params, and then binds
        // it.
        return bind(inflater.inflate(com.renlano.R.layout.lyt_rating_bar, null, false), bindingComponent);
    }
    @NonNull
    public static LytRatingBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LytRatingBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag is accepted; any other view, including one
        // with a null tag, throws.
        if (!"layout/lyt_rating_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LytRatingBarBinding(bindingComponent, view);
    }
}
