/*
 * Binds lyt_tutorial, exposing its two ThimTextViews as tutorialTitle and tutorialText, with the
 * root LinearLayout kept private. bind checks the root tag and throws on a mismatch before
 * building anything, and every inflate overload ends in either DataBindingUtil.inflate or bind.
 * The constructor maps three slots, clears the root's marker tag and calls invalidateAll, which
 * sets the dirty flag and requests a rebind. No variables exist, so setVariable returns false and
 * executeBindings only resets the flag.
 */
package com.renlano.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.renlano.R;

/**
 * Holds direct references to the views of lyt_tutorial, one page of a tutorial.
 */
public class LytTutorialBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 1 is tutorial_title and slot 2 is tutorial_text, with slot 0 as the root, so
     * mapBindings is asked for 3 slots. Adding an id here means raising that count.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tutorial_title, 1);
        sViewsWithIds.put(R.id.tutorial_text, 2);
    }

    // views
    private final android.widget.LinearLayout mboundView0;
    public final com.renlano.customviews.ThimTextView tutorialText;
    public final com.renlano.customviews.ThimTextView tutorialTitle;
    /**
     * Java sets this after super returns and before the constructor body runs, so it is nonzero,
     * and hasPendingBindings is true, until executeBindings runs.
     */
    private long mDirtyFlags = -1;

    public LytTutorialBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // These indexes must match the map above: 2 for the text and 1 for the title.
        this.tutorialText = (com.renlano.customviews.ThimTextView) bindings[2];
        this.tutorialTitle = (com.renlano.customviews.ThimTextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Called outside the lock; requestRebind schedules executeBindings rather than running it
        // here.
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
        // The lock-guarded reset is the only effect, since the layout has no expressions to apply.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LytTutorialBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LytTutorialBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LytTutorialBinding>inflate(inflater, R.layout.lyt_tutorial, root, attachToRoot, bindingComponent);
    }

    public static LytTutorialBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LytTutorialBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.lyt_tutorial, null, false), bindingComponent);
    }

    public static LytTutorialBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LytTutorialBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The check is negated, so a null or foreign tag throws before any binding is built.
        if (!"layout/lyt_tutorial_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LytTutorialBinding(bindingComponent, view);
    }
}
