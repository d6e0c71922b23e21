package net.torrerio.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;

/** Sends the SDK's own broadcasts: life check, disable, modes, uploads and app activity. */
public class BroadcastDispatcher {

    private static final BroadcastDispatcher instance = new BroadcastDispatcher();

    public static BroadcastDispatcher getInstance() {
        return instance;
    }

    /** An explicit broadcast intent to {@code receiver} in this app. */
    public static Intent buildIntent(Context context, Class<?> receiver, String action) {
        Intent intent = new Intent(context, receiver);
        intent.setAction(action);
        return intent;
    }

    public void sendLifeCheck(Context context, int priority, String key) {
        Intent intent = buildIntent(context, LifeCheckReceiver.class, LifeCheckReceiver.ACTION_LIFE_CHECK);
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("priority", priority);
        intent.putExtra("license_key", key);
        intent.putExtra("permission_id", Utils.getPermissionId(context));
        context.sendBroadcast(intent);
    }

    /** Sets the disabled flag and stops the service. */
    public void sendDisable(Context context, boolean restart) {
        SdkPreferences.getInstance().setServiceDisabled(context, true);
        context.stopService(new Intent(context, TorrerioService.class));
    }

    /** A push command's mode (triggers, realtime tracking stop) to {@link ModeReceiver}. */
    public void sendMode(Context context, String action) {
        context.sendBroadcast(buildIntent(context, ModeReceiver.class, action));
    }

    public void sendUpload(Context context, String action, String url, long duration) {
        Intent intent = buildIntent(context, ModeReceiver.class, action);
        intent.putExtra("upload_url", url);
        intent.putExtra("duration", duration);
        context.sendBroadcast(intent);
    }

    /** Whether the host app went to the background, for the running service. */
    public void sendAppState(Context context, boolean background) {
        Intent intent = buildIntent(context, ModeReceiver.class, "net.torrerio.sdk.APP_STATE");
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("background", background);
        context.sendBroadcast(intent);
    }

    /** The host app's screen times ("enter" / "exit"), for the running service. */
    public void sendActivityData(Context context, JSONArray data, String event) {
        Intent intent = buildIntent(context, ModeReceiver.class, "net.torrerio.sdk.APP_ACTIVITY");
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("data", data.toString());
        intent.putExtra("event", event);
        context.sendBroadcast(intent);
    }
}
