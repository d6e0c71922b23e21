/*
 * Styles an AlertDialog's window and buttons from a PushCommand, and can hold its positive button
 * behind a countdown. The constructor applies colours at once, so the dialog's buttons must
 * already exist. startCountdown and attachWebView are separate, later calls. Each colour string is
 * parsed with Color.parseColor, which throws IllegalArgumentException for text it cannot read.
 */
package app.dbtasks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.ColorInt;

import net.torrerio.sdk.R;

public class ButtonStyler {

    AlertDialog dialog;
    PushCommand config;


    public ButtonStyler(AlertDialog dialog, PushCommand config){
        this.dialog = dialog;
        this.config = config;
        applyStyles();
    }


    private void applyStyles(){

        // Before API 23 (M), a config flagged as a system alert raises the window to
        // TYPE_SYSTEM_ALERT so it can show outside the app; from M on, the window type is left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && config.isSystemAlert()) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        // Each colour is applied only when its string is non-empty; a null or empty value keeps
        // the dialog's default.
        if(!TextUtils.isEmpty(config.getAlertDialogBackgroundColor())){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(config.getAlertDialogBackgroundColor())));
        }

        if(!TextUtils.isEmpty(config.getPositiveButtonColor())){
            setButtonBackground(DialogInterface.BUTTON_POSITIVE, Color.parseColor(config.getPositiveButtonColor()) );
        }

        if(!TextUtils.isEmpty(config.getNeutralButtonColor())){
            setButtonBackground(DialogInterface.BUTTON_NEUTRAL, Color.parseColor(config.getNeutralButtonColor()) );
        }

        if(!TextUtils.isEmpty(config.getNegativeButtonColor())){
            setButtonBackground(DialogInterface.BUTTON_NEGATIVE, Color.parseColor(config.getNegativeButtonColor()) );
        }

        if(!TextUtils.isEmpty(config.getPositiveButtonTextColor())){
            setButtonTextColor(DialogInterface.BUTTON_POSITIVE, Color.parseColor(config.getPositiveButtonTextColor()) );
        }

        if(!TextUtils.isEmpty(config.getNeutralButtonTextColor())){
            setButtonTextColor(DialogInterface.BUTTON_NEUTRAL, Color.parseColor(config.getNeutralButtonTextColor()) );
        }

        if(!TextUtils.isEmpty(config.getNegativeButtonTextColor())){
            setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, Color.parseColor(config.getNegativeButtonTextColor()) );
        }
    }

    /**
     * The dialog must have the button that a colour is configured for; getButton returns null
     * otherwise, and the call fails.
     */
    private void setButtonBackground(int which, @ColorInt int color){
        Button button = dialog.getButton(which);
        button.setBackgroundColor(color);
    }

    private void setButtonTextColor(int which, @ColorInt int color){
        Button button = dialog.getButton(which);
        button.setTextColor(color);
    }

    /**
     * Disables OK for config.getWaitTime() milliseconds, ticking once a second. Cancel and
     * reminder buttons are hidden only when their flag is set, and onFinish shows them again under
     * the same flag.
     */
    public void startCountdown(){
        final Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setEnabled(false);

        final Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        if(config.isCancelActive()){
            negativeButton.setVisibility(View.GONE);
        }

        final Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if(config.isEnableReminder()) {
            neutralButton.setVisibility(View.GONE);
        }
        new CountDownTimer(config.getWaitTime(), 1000) {

            public void onTick(long millisUntilFinished) {
                String waitText = dialog.getContext().getResources()
                        .getString(R.string.vlx_wait_seconds, millisUntilFinished / 1000);
                positiveButton.setText(waitText);
            }

            public void onFinish() {
                positiveButton.setEnabled(true);
                positiveButton.setText(android.R.string.ok);
                if(config.isCancelActive()) {
                    negativeButton.setVisibility(View.VISIBLE);
                }
                if(config.isEnableReminder()) {
                    neutralButton.setVisibility(View.VISIBLE);
                }
            }
        }.start();
    }

    /**
     * Wiring waits until the dialog is shown; then DialogShowListener hooks the positive button to
     * script steps in this WebView.
     */
    public void attachWebView(WebView webView){

        dialog.setOnShowListener(new DialogShowListener(this, webView));
    }
}
