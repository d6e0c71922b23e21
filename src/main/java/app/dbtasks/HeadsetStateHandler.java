package app.dbtasks;

import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.RemoteSettings;
import net.torrerio.sdk.TorrerioService;

import org.json.JSONObject;

public class HeadsetStateHandler extends IntentTask {

    public HeadsetStateHandler(Context context, Intent intent, ActionListener listener) {
        super(context, intent, listener);
    }

    @Override public void execute() {
        if (RemoteSettings.getInstance().headphonePlugEnabled) {
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 0:
                    ((TorrerioService) listener).sendEvent(action, false, new JSONObject[0]);
                    break;
                case 1:
                    ((TorrerioService) listener).sendEvent(action, true, new JSONObject[0]);
                    break;
            }
        }
    }

}
