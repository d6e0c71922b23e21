package net.torrerio.sdk;

import android.content.Context;
import android.util.SparseArray;

import org.json.JSONObject;

import app.dbtasks.SpeedTestRunner;
import app.dbtasks.TorrerioDbHolder;
import net.torrerio.sdk.db.appActivity.AppActivityTable;

/**
 * A scheduled rule's run when the host app goes to the background: when the rule matches the
 * current network, its measurement is run and reported, and the run time is kept per event id
 * (APP_ACTIVITY), which the speedMeasureThreshold gate reads on the next exit.
 */
class AppActivityTask implements Runnable {
    private final SpeedTestRunner runner;
    private final Context context;
    private final int eventId;
    private final NetworkRule rule;
    private final TorrerioDbHolder db;
    private final SparseArray<Long> lastRuns;

    AppActivityTask(SpeedTestRunner runner, Context context, int eventId, NetworkRule rule, TorrerioDbHolder db, SparseArray<Long> lastRuns) {
        this.runner = runner;
        this.context = context;
        this.eventId = eventId;
        this.rule = rule;
        this.db = db;
        this.lastRuns = lastRuns;
    }

    @Override
    public void run() {
        JSONObject payload = new EventNotifyRequest(context, eventId).payload;
        if (payload == null || !BackgroundSyncEventSaver.matches(context, rule) || !runner.run(context, rule.getThirdPartyServiceUrl(), payload)) {
            return;
        }
        long now = System.currentTimeMillis();
        db.insertAppActivity(new AppActivityTable(eventId, now));
        lastRuns.put(eventId, now);
    }
}
