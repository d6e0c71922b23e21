/*
 * Sends the WebView's script one numbered do_next step per positive click, and hides the reminder
 * button once the step count is reached.
 */
package app.dbtasks;

import android.os.Build;
import android.view.View;
import android.widget.Button;

class ScriptClickListener implements View.OnClickListener {
    int clickCount;
    final DialogShowListener dialogShowListener;
    final Button neutralButton;


    ScriptClickListener(DialogShowListener dialogShowListener, Button neutralButton) {
        this.dialogShowListener = dialogShowListener;
        this.neutralButton = neutralButton;

        clickCount = 1;
    }


    @Override
    public void onClick(View v) {
        // evaluateJavascript exists from KitKat (API 19) on; older versions run the same call
        // through a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialogShowListener.webView.evaluateJavascript("executeJSCommand('do_next'," + clickCount + ");", null);
        } else {
            dialogShowListener.webView.loadUrl("javascript:executeJSCommand('do_next'," + clickCount + ");");
        }
        clickCount++;

        // The check comes after the increment: with stepCount 3, the second click sends step 2,
        // the count becomes 3 and the neutral button is hidden.
        if(dialogShowListener.buttonStyler.config.getStepCount() == clickCount){
            if(dialogShowListener.buttonStyler.config.isEnableReminder()) {
                neutralButton.setVisibility(View.GONE);
            }
        }
    }
}
