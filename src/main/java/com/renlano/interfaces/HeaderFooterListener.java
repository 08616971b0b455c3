package com.renlano.interfaces;

import android.view.View;

/**
 * Listener for handling events in header and footer.
 */

public interface HeaderFooterListener {
    /**
     * This method is called when the bottom bar has been created.
     *
     * @param left: The width of the left line of the bottom bar.
     * @param right: The width of the right line of the bottom bar.
     */

    void bottomBarLayout(int left, int right);

    /**
     * On click for views in header and footer.
     *
     * @param view: The view.
     */

    void onClick(View view);
}
