/*
 * Shows a dialog that cannot be cancelled, built from the PushCommand passed in the launching
 * intent under "push_notification". onCreate reads the command and fills a custom title and
 * message layout. It adds buttons according to the command's flags, applies an optional window
 * type and background color, and leaves button styling to a show listener. The pushNotification
 * and dialogTracker fields set in onCreate are read again in onStop, which reports to the Reporter
 * when the activity stops while the screen is on.
 */
package net.torrerio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.dbtasks.PushCommand;

public class MultilineDialog extends Activity {
    private PushCommand pushNotification;
    AlertDialog dialog;
    Reporter dialogTracker;

    /**
     * Colors the background of one dialog button, where which is a DialogInterface button constant
     * such as BUTTON_POSITIVE. The MultilineDialog argument is not read, and a null dialog is
     * ignored.
     */
    static void setButtonBackground(MultilineDialog multilineDialog, AlertDialog alertDialog, int which, int color) {
        if (alertDialog != null) {
            alertDialog.getButton(which).setBackgroundColor(color);
        }
    }

    /**
     * Does the same as setButtonBackground, but for the button's text color.
     */
    static void setButtonTextColor(MultilineDialog multilineDialog, AlertDialog alertDialog, int which, int color) {
        if (alertDialog != null) {
            alertDialog.getButton(which).setTextColor(color);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setFinishOnTouchOutside(false);
        // The extra must be present, because the next line and the rest of onCreate dereference it
        // without a null check.
        this.pushNotification = getIntent().getParcelableExtra("push_notification");
        this.dialogTracker = new Reporter(this, this.pushNotification.getTransactionId());
        this.dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vlx_multiline_dialog_layout, null);
        TextView titleView = layout.findViewById(R.id.vlx_multiline_dialog_title_view);
        // An empty or null title hides the view entirely, so no blank gap is left. The message
        // below follows the same rule.
        if (TextUtils.isEmpty(pushNotification.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(pushNotification.getTitle());
        }
        TextView messageView = layout.findViewById(R.id.vlx_multiline_dialog_message_view);
        if (TextUtils.isEmpty(pushNotification.getMessage())) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(pushNotification.getMessage());
        }
        builder.setView(layout);
        // Together with setFinishOnTouchOutside(false), this leaves the buttons as the only way
        // out of the dialog.
        builder.setCancelable(false);
        // The OK button is always added. The neutral and negative buttons appear only when their
        // flags are set, so a dialog can have one to three buttons.
        builder.setPositiveButton(android.R.string.ok, new ExitClickListener(this));
        if (pushNotification.isEnableReminder()) {
            builder.setNeutralButton(R.string.vlx_save_password_notnow, new MultilineDialogClickListener(this));
        }
        if (pushNotification.isCancelActive()) {
            builder.setNegativeButton(android.R.string.no, new ExitDialogListener(this));
        }
        this.dialog = builder.create();
        // The window becomes a system alert only on releases before Android 6.0 (M), and only when
        // the command asks for it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && pushNotification.isSystemAlert()) {
            this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!TextUtils.isEmpty(pushNotification.getAlertDialogBackgroundColor())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // nothing here catches it.
            int backgroundColor = Color.parseColor(pushNotification.getAlertDialogBackgroundColor());
            if (this.dialog != null) {
                this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
        }
        // Button colors are applied in the show listener because AlertDialog creates its buttons
        // only when the dialog is shown.
        this.dialog.setOnShowListener(new ButtonColorListener(this, pushNotification));
        this.dialog.show();
    }

    @Override
    protected void onStop() {
        // Status 20 is reported only when the screen is on and a command was read. A stop caused
        // by the screen turning off reports nothing.
        if (Utils.isScreenOn(this) && this.pushNotification != null) {
            this.dialogTracker.reportStatus(20);
        }
        super.onStop();
    }
}
