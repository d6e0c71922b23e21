/*
 * Hooks the shown dialog's positive button to a ScriptClickListener that drives the WebView
 * script.
 */
package app.dbtasks;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.Button;

class DialogShowListener implements DialogInterface.OnShowListener {
    final WebView webView;
    final ButtonStyler buttonStyler;


    DialogShowListener(ButtonStyler buttonStyler, WebView webView) {
        this.buttonStyler = buttonStyler;
        this.webView = webView;
    }


    @Override
    public void onShow(DialogInterface dialogInterface) {
        final Button positiveButton = buttonStyler.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button neutralButton = buttonStyler.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);

        positiveButton.setOnClickListener(new ScriptClickListener(this, neutralButton));
    }


}
