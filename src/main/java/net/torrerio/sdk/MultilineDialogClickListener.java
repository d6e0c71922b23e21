package net.torrerio.sdk;

import android.content.DialogInterface;

class MultilineDialogClickListener implements DialogInterface.OnClickListener {
    final MultilineDialog owner;

    MultilineDialogClickListener(MultilineDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.finish();
    }
}
