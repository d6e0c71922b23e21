/*
 * Sets up the WebDialogBuilder from the PushCommand settings. The web view is the content, the
 * dialog is not cancelable, and OK is always added. The two optional buttons each finish the
 * hosting activity.
 */
package app.dbtasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import net.torrerio.sdk.R;

/**
 * Alert dialog holding the web view: OK (steps the page), "not now" when reminders are on, and
 * cancel when allowed.
 */
public class AlertDialogBuilder extends WebDialogBuilder {

    public AlertDialogBuilder(Activity activity, WebView webView, PushCommand settings) {
        super(activity, webView, settings);
    }

    @Override
    protected void showDialog() {
        setView(webView);
        setCancelable(false);
        setPositiveButton(android.R.string.ok, null);
        if (settings.isEnableReminder()) {
            setNeutralButton(R.string.vlx_save_password_notnow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        }
        if (settings.isCancelActive()) {
            setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel reports error code 4 for this push's transaction before it closes the
                    // activity. "Not now" closes it without reporting anything.
                    reportError(settings.getTransactionId(), 4, null);
                    activity.finish();
                }
            });
        }
    }
}
