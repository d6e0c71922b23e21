/*
 * Shows a promotion as an alert dialog that wraps an HTML view. onInit builds the view, and
 * showDialog hands the finished dialog back to it, then styles the dialog's buttons and starts a
 * countdown when the promotion's wait time is positive.
 */
package app.dbtasks;

import android.app.Activity;
import android.app.AlertDialog;

public class AlertDialogHandler extends DialogBase {
    public AlertDialogHandler(Activity activity, PushCommand promotion) {
        super(activity, promotion);
    }

    @Override
    public void onInit() {
        try {
            this.webView = new HtmlDialogView(activity, promotion);
        } catch (Exception ex) {
            // If the HTML view can't be built, the host activity is closed instead of showing a
            // dialog.
            activity.finish();
        }
    }

    @Override
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialogBuilder(activity, webView, promotion);
        AlertDialog dialog = builder.create();
        ((HtmlDialogView) webView).setAlertDialog(dialog);
        // Builds the buttons, so the styler finds them.
        dialog.create();
        // The styler needs the dialog after dialog.create(), because the buttons don't exist
        // before that call.
        ButtonStyler styler = new ButtonStyler(dialog, promotion);
        styler.attachWebView(webView);
        if (promotion.getWaitTime() > 0) {
            styler.startCountdown();
        }
    }
}
