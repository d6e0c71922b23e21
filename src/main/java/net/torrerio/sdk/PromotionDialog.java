/*
 * Trampoline activity that acts on the first extra present, checked in order: "url_browser", then
 * "app_name", then "push_notification". A URL is opened with ACTION_VIEW and an app is launched by
 * package name, and both paths finish at once. For a PushCommand, the command string selects a
 * DialogBase, which shows while the activity stays open. Only the dialog path sets the
 * pushNotification field that onStop checks before logging event 20.
 */
package net.torrerio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.dbtasks.AlertDialogHandler;
import app.dbtasks.CancelableImageDialog;
import app.dbtasks.ConfirmDialog;
import app.dbtasks.DialogBase;
import app.dbtasks.DialogPresenter;
import app.dbtasks.EventLogger;
import app.dbtasks.PushCommand;
import app.dbtasks.SettingsDialogHandler;
import app.dbtasks.VlagDialogHandler;

public class PromotionDialog extends Activity {
    private PushCommand pushNotification;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setFinishOnTouchOutside(false);
        String browserUrl = getIntent().getStringExtra("url_browser");
        String appPackage = getIntent().getStringExtra("app_name");
        // This local shadows the field, which is assigned only on the dialog path below.
        PushCommand pushNotification = getIntent().getParcelableExtra("push_notification");
        // Only the first non-null extra in this order is acted on, so a URL wins over an app name
        // and a command.
        if (browserUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(browserUrl));
            startActivity(intent);
            finish();
        } else if (appPackage != null) {
            // Null when the package is not installed or has no launch activity. The activity
            // finishes either way.
            Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(appPackage);
            if (launchIntentForPackage != null) {
                startActivity(launchIntentForPackage);
            }
            finish();
        } else if (pushNotification != null) {
            this.pushNotification = pushNotification;
            // Without WebView or Chrome enabled, no dialog is attempted and the activity closes.
            if (!Utils.isWebViewOrChromeEnabled(getApplicationContext())) {
                finish();
                return;
            }
            DialogBase promotionHandler;
            // getCommand must not be null, because hashCode is called on it directly.
            String command = pushNotification.getCommand();
            char c = '\uffff';
            // Two-step dispatch: each case matches the command's hash code, then confirms it with
            // equals, and sets c to an index that the second switch maps to a handler.
            switch (command.hashCode()) {
                case -1890288225:
                    if (command.equals("launch_settings_page")) {
                        c = 2;
                        break;
                    }
                    break;
                case -1504176693:
                    if (command.equals("launch_multiple_dialog")) {
                        c = 0;
                        break;
                    }
                    break;
                case -1318411411:
                    if (command.equals("launch_webview")) {
                        c = 4;
                        break;
                    }
                    break;
                case -1088251440:
                    if (command.equals("launch_html_dialog")) {
                        c = 1;
                        break;
                    }
                    break;
                case -230018456:
                    if (command.equals("launch_vlag")) {
                        c = 5;
                        break;
                    }
                    break;
                case 1261222714:
                    if (command.equals("monitoring_mode")) {
                        c = 3;
                        break;
                    }
                    break;
                case 1772476244:
                    if (command.equals("launch_dialog")) {
                        c = 6;
                        break;
                    }
                    break;
            }
            switch (c) {
                // The multiple-dialog and HTML-dialog commands share AlertDialogHandler.
                case 0:
                case 1:
                    promotionHandler = new AlertDialogHandler(this, pushNotification);
                    break;
                case 2:
                    promotionHandler = new SettingsDialogHandler(this, pushNotification);
                    break;
                case 3:
                    promotionHandler = new ConfirmDialog(this, pushNotification);
                    break;
                case 4:
                    promotionHandler = new CancelableImageDialog(this, pushNotification);
                    break;
                case 5:
                    promotionHandler = new VlagDialogHandler(this, pushNotification);
                    break;
                // "launch_dialog" and any unrecognised command both fall back to DialogPresenter.
                default:
                    promotionHandler = new DialogPresenter(this, pushNotification);
                    break;
            }
            // The dialog is skipped once the activity is finishing, so nothing attaches to a
            // closing window.
            if (!isFinishing()) {
                promotionHandler.showDialog();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Logs event 20 under the command's transaction id only when the screen is on. The URL and
        // app paths never set the field, so they log nothing.
        if (Utils.isScreenOn(this) && this.pushNotification != null) {
            EventLogger.getInstance().logEvent(this, this.pushNotification.getTransactionId(), 20, null);
        }
        super.onStop();
    }
}
