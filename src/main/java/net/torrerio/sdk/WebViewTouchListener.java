/*
 * Routes touches on a view to VLagDialog.openAndFinish when the finger lifts; returning true
 * consumes every event, so the view itself never scrolls or handles taps.
 */
package net.torrerio.sdk;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
    final VLagDialog dialog;

    WebViewTouchListener(VLagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            VLagDialog.openAndFinish(dialog);
        }
        return true;
    }
}
