package com.renlano.graphs;

import android.view.MotionEvent;

/**
 * Callbacks for the following gestures:
 * Dragging
 * Zoom In / Zoom out
 *
 * @see ZoomAndPanView
 */
public interface ZoomAndDragInterface {
    /**
     * To notify about start of  dragging
     *
     * @param event object containing touch event
     */
    void onDragStarted(MotionEvent event);

    /**
     * Listener to get dragX and dragY values in order to implement dragging
     *
     * @param dragX values of x during drag
     * @param dragY values of y during drag
     */
    void onDrag(float dragX, float dragY);

    /**
     * Listener to get scale factors in order to implement zooming
     *
     * @param scaleFactorX values of x while zooming
     * @param scaleFactorY values of y while zooming
     */
    void onZoom(float scaleFactorX, float scaleFactorY);
}
