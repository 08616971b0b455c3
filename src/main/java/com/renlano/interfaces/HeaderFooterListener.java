package com.renlano.interfaces;

import android.view.View;

/**
 * Listener for handling events in header and footer.
 */

public interface HeaderFooterListener {
    /**
     * Shows a layout as the bottom bar.
     *
     * @param type: Not used; callers pass 0.
     * @param layout: The layout resource shown as the bottom bar.
     */

    void bottomBarLayout(int type, int layout);

    /**
     * On click for views in header and footer.
     *
     * @param view: The view.
     */

    void onClick(View view);
}
