package app.dbtasks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;

class WifiDataClickListener implements DialogInterface.OnClickListener {

    final MobileDataWebView webView;

    WifiDataClickListener(MobileDataWebView webView){
        this.webView = webView;
    }

    @Override public void onClick(DialogInterface dialog, int which){
        WifiManager wm = (WifiManager) webView.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(false);

        webView.setMobileDataEnabled(true);
        Activity activity = (Activity) webView.getContext();
        activity.finish();
    }

}
