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
import android.widget.TextView;

import app.dbtasks.PushCommand;

public class MultilineDialog extends Activity {
    private PushCommand pushNotification;
    AlertDialog dialog;
    Reporter dialogTracker;

    static void setButtonBackground(MultilineDialog multilineDialog, AlertDialog alertDialog, int i, int i2) {
        if (alertDialog != null) {
            alertDialog.getButton(i).setBackgroundColor(i2);
        }
    }

    static void setButtonTextColor(MultilineDialog multilineDialog, AlertDialog alertDialog, int i, int i2) {
        if (alertDialog != null) {
            alertDialog.getButton(i).setTextColor(i2);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setFinishOnTouchOutside(false);
        this.pushNotification = (PushCommand) getIntent().getParcelableExtra("push_notification");
        this.dialogTracker = new Reporter(this, this.pushNotification.getTransactionId());
        PushCommand pushNotification = this.pushNotification;
        this.dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vlx_multiline_dialog_layout, null);
        TextView textView = (TextView) inflate.findViewById(R.id.vlx_multiline_dialog_title_view);
        if (TextUtils.isEmpty(pushNotification.getTitle())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(pushNotification.getTitle());
        }
        TextView textView2 = (TextView) inflate.findViewById(R.id.vlx_multiline_dialog_message_view);
        if (TextUtils.isEmpty(pushNotification.getMessage())) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setText(pushNotification.getMessage());
        }
        builder.setView(inflate);
        builder.setCancelable(false);
        builder.setPositiveButton(17039370, new ExitClickListener(this));
        if (pushNotification.isEnableReminder()) {
            builder.setNeutralButton(R.string.vlx_save_password_notnow, new MultilineDialogClickListener(this));
        }
        if (pushNotification.isCancelActive()) {
            builder.setNegativeButton(17039369, new ExitDialogListener(this));
        }
        this.dialog = builder.create();
        if (Build.VERSION.SDK_INT < 23 && pushNotification.isSystemAlert()) {
            this.dialog.getWindow().setType(2003);
        }
        if (!TextUtils.isEmpty(pushNotification.getAlertDialogBackgroundColor())) {
            int backgroundColor = Color.parseColor(pushNotification.getAlertDialogBackgroundColor());
            if (this.dialog != null) {
                this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
        }
        this.dialog.setOnShowListener(new ButtonColorListener(this, pushNotification));
        this.dialog.show();
    }

    @Override
    protected void onStop() {
        if (Utils.isScreenOn(this) && this.pushNotification != null) {
            this.dialogTracker.reportStatus(20);
        }
        super.onStop();
    }
}
