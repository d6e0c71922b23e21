/*
 * Applies a push command's colours to the owner's dialog buttons at show time. The positive,
 * neutral and negative buttons each get an optional background and text colour through
 * MultilineDialog's static helpers.
 */
package net.torrerio.sdk;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import app.dbtasks.PushCommand;

/**
 * Colours the dialog's buttons once shown, when the buttons exist.
 */
class ButtonColorListener implements DialogInterface.OnShowListener {
    final MultilineDialog owner;
    final PushCommand config;

    ButtonColorListener(MultilineDialog owner, PushCommand config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void onShow(DialogInterface d) {
        // Backgrounds are set for all three buttons before any text colour.
        background(DialogInterface.BUTTON_POSITIVE, config.getPositiveButtonColor());
        background(DialogInterface.BUTTON_NEUTRAL, config.getNeutralButtonColor());
        background(DialogInterface.BUTTON_NEGATIVE, config.getNegativeButtonColor());
        text(DialogInterface.BUTTON_POSITIVE, config.getPositiveButtonTextColor());
        text(DialogInterface.BUTTON_NEUTRAL, config.getNeutralButtonTextColor());
        text(DialogInterface.BUTTON_NEGATIVE, config.getNegativeButtonTextColor());
    }

    private void background(int which, String color) {
        // An empty or null colour leaves the button as it is. A non-empty string that
        // Color.parseColor cannot read throws IllegalArgumentException: "#FF0000" parses to opaque
        // red, but a malformed value such as "#FF00" does not.
        if (!TextUtils.isEmpty(color) && owner.dialog.getButton(which) != null) {
            MultilineDialog.setButtonBackground(owner, owner.dialog, which, Color.parseColor(color));
        }
    }

    private void text(int which, String color) {
        if (!TextUtils.isEmpty(color) && owner.dialog.getButton(which) != null) {
            MultilineDialog.setButtonTextColor(owner, owner.dialog, which, Color.parseColor(color));
        }
    }
}
