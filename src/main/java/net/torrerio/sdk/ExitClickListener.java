/*
 * Dialog button handler bound to one MultilineDialog: it reports through that owner's
 * dialogTracker, then closes the dialog and ends the owner.
 */
package net.torrerio.sdk;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final MultilineDialog owner;

    ExitClickListener(MultilineDialog owner) {
        this.owner = owner;
    }

    /**
     * Records action 3, dismisses the dialog, then finishes the owner.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialogTracker.reportStatus(3);
        dialog.dismiss();
        owner.finish();
    }
}
