/*
 * Holds the WebView and root LinearLayout of activity_web_view, both found once when the binding
 * is built. The inflate() overloads and bind() all end in the constructor, which maps two slots
 * and marks the binding dirty. The layout binds no data, so executeBindings() only clears that
 * mark.
 */
package com.renlano.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.renlano.R;

/**
 * Holds direct references to the views of activity_web_view, the in-app page viewer.
 */
public class ActivityWebViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // web_view is the only mapped id and takes slot 1; slot 0 is the root.
        sViewsWithIds.put(R.id.web_view, 1);
    }

    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.webkit.WebView webView;
    /**
     * Every bit is set at the start; the invalidateAll() call in the constructor narrows the value
     * to 1.
     */
    private long mDirtyFlags = -1;

    public ActivityWebViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root and the WebView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Casting slot 1 fails with a ClassCastException if the view with id web_view is not a
        // WebView.
        this.webView = (android.webkit.WebView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings() through the base class; until it runs, hasPendingBindings()
        // reports true.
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
        // Returns false for every id, since the layout declares no variables.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags in one locked step, so an invalidateAll() cannot fall between
        // the read and the reset.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityWebViewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWebViewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityWebViewBinding>inflate(inflater, R.layout.activity_web_view, root, attachToRoot, bindingComponent);
    }

    public static ActivityWebViewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWebViewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the layout detached, with no parent, then passes the new root through bind()
        // and its tag check.
        return bind(inflater.inflate(R.layout.activity_web_view, null, false), bindingComponent);
    }

    public static ActivityWebViewBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWebViewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root from another layout carries a different tag and throws here, with that tag in the
        // message.
        if (!"layout/activity_web_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWebViewBinding(bindingComponent, view);
    }
}
