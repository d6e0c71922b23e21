/*
 * Broadcast receiver that passes three actions on to a RequestCallback. It ignores any intent
 * without extras or whose "package_name" extra differs from this app's package. A device-state
 * action calls onComplete with the transaction id. A speed-test action passes the parcelled
 * SpeedTestJob to onDataReady. A promotion-widget action passes the HTML URL, app name and content
 * to onStatus, and any other action does nothing.
 */
package net.torrerio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class STReceiver extends BroadcastReceiver {
    private RequestCallback callback;

    /**
     * This constructor leaves callback null, and onReceive then falls back to
     * SpeedTestController.getInstance.
     */
    public STReceiver() {

    }

    STReceiver(RequestCallback requestCallback){
        callback = requestCallback;
    }

    public void onReceive(Context context, Intent intent) {
        if (callback == null) {
            callback = SpeedTestController.getInstance(context);
        }

        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (TextUtils.equals(extras.getString("package_name"), context.getPackageName())) {
                String action = intent.getAction();
                String transactionId = extras.getString("vlx_transaction_id");
                // The action must not be null, because equals is called on it directly.
                if (action.equals("net.torrerio.sdk.vlx_device_state")) {
                    this.callback.onComplete(transactionId);
                } else if (action.equals("net.torrerio.sdk.vlx_st_test")) {
                    SpeedTestJob speedTestJob = extras.getParcelable("vlx_st_obj");
                    this.callback.onDataReady(speedTestJob, transactionId);
                } else if (action.equals("net.torrerio.sdk.PROMOTION_WIDGET")) {
                    String htmlUrl = extras.getString("vlx_html_url");
                    String appName = extras.getString("vlx_app_name");
                    String htmlContent = extras.getString("vlx_html_content");
                    this.callback.onStatus(htmlUrl, appName, htmlContent);
                }
            }
        }
    }
}
