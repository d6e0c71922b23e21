/*
 * Dialog button listener that finishes the activity hosting the owner MobileDataWebView. Its
 * context must be an Activity, or the cast throws ClassCastException.
 */
package app.dbtasks;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final MobileDataWebView owner;

    FinishOnClickListener(MobileDataWebView owner) {this.owner = owner;}

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((Activity) owner.getContext()).finish();
    }
}
