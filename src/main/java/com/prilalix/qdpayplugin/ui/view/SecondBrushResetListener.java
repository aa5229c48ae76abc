/*
 * Does the same as the first-brush listener: clears the device's first-brush flag and sends
 * message 3 to the swipe view's handler.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class SecondBrushResetListener implements DoneCallback {
    final SwipeView owner;

    SecondBrushResetListener(SwipeView swipeView) {
        owner = swipeView;
    }

    @Override
    public void onDone() {
        owner.driveDevice.setFirstBrush(false);
        owner.handler.sendEmptyMessage(3);
    }
}
