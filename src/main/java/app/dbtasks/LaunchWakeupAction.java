/*
 * start marks the reporter active and sends the life-check broadcast with the priority and license
 * key stored in SdkPreferences. execute does the same, and no notification or UI is involved.
 */
package app.dbtasks;

import android.content.Context;

import net.torrerio.sdk.BroadcastDispatcher;
import net.torrerio.sdk.SdkPreferences;

/**
 * Wakes the service with the life-check broadcast, as Torrerio does at start.
 */
public class LaunchWakeupAction extends BasePromotion {

    public LaunchWakeupAction(Context context, PushCommand config) {
        super(context, config);
    }

    @Override
    public void start() {
        reporter.setActive(true);
        SdkPreferences preferences = SdkPreferences.getInstance();
        BroadcastDispatcher.getInstance().sendLifeCheck(context, preferences.getMyPriority(context), preferences.getLicenseKey(context));
    }

    @Override
    public void execute() {
        start();
    }

    protected boolean isReady() {
        return true;
    }
}
