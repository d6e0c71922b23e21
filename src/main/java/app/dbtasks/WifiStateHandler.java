package app.dbtasks;

import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.RemoteSettings;
import net.torrerio.sdk.TorrerioService;

import org.json.JSONObject;

public class WifiStateHandler extends IntentTask {

    public WifiStateHandler(Context context, Intent intent, ActionListener listener) {
        super(context, intent, listener);
    }

    @Override public void execute() {
        if (RemoteSettings.getInstance().wifiApStateEnabled && intent.getExtras() != null) {
            // Hotspot states: 13 = enabled, 11 = disabled
            int state = intent.getIntExtra("wifi_state", -1);
            switch (state) {
                case 13:
                    ((TorrerioService) listener).sendEvent(action, true, new JSONObject[0]);
                    break;
                case 11:
                    ((TorrerioService) listener).sendEvent(action, false, new JSONObject[0]);
                    break;
            }
        }
    }

}
