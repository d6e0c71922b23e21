/*
 * A SettingsRequest sent with the command name "determine_rules"; its constructor and settings
 * payload come unchanged from the base class.
 */
package app.dbtasks;

import android.content.Context;

import org.json.JSONObject;

public final class DetermineRulesRequest extends net.torrerio.sdk.SettingsRequest {

    @Override
    public String getCommand() {
        return "determine_rules";
    }

    public DetermineRulesRequest(Context context, String appToken,
                                 boolean knowingContactAuth) {
        super(context, appToken, knowingContactAuth);
    }
    @Override
    public JSONObject buildSettings() {
        return super.buildSettings();
    }
}
