/*
 * Builds the request body from six keys: the command, the license key (held as appToken), the
 * device id from Utils.loadDeviceId, the package name, a fixed SDK version string and the
 * knowingContactAuth flag.
 */
package net.torrerio.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the get_settings request; DetermineRulesRequest sends the same body as determine_rules.
 */
public class SettingsRequest {
    private final Context context;
    private final String appToken;
    private final boolean knowingContactAuth;

    public SettingsRequest(Context context, String appToken, boolean knowingContactAuth) {
        this.context = context;
        this.appToken = appToken;
        this.knowingContactAuth = knowingContactAuth;
    }

    public String getCommand() {
        return "get_settings";
    }

    public JSONObject buildSettings() {
        JSONObject json = new JSONObject();
        try {
            // The command is read through getCommand, so a subclass that overrides it changes only
            // this key. If a put throws, the keys after it are skipped and the partial object is
            // returned.
            json.put("command", getCommand());
            json.put("licenseKey", appToken);
            json.put("deviceID", Utils.loadDeviceId(context));
            json.put("packageName", context.getPackageName());
            json.put("sdkVersion", "6.0.5");
            json.put("knowingContactAuth", knowingContactAuth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
