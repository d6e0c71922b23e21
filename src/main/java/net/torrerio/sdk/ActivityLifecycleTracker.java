package net.torrerio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dbtasks.AppActivityReporter;
import app.dbtasks.IoScopeHolder;
import app.dbtasks.SpeedTestRunner;
import app.dbtasks.TorrerioDbHolder;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycleTracker instance = null;
    /**
     * Accumulated foreground time per activity simple name, in milliseconds; created together with
     * the instance in getInstance and emptied by drainDurations.
     */
    private static Map<String, Long> durationsBySection;
    /**
     * Number of activities currently between onStart and onStop; the 'enter' event fires on 0 to 1
     * and the 'exit' event on 1 to 0.
     */
    private static int startedActivityCount = 0;
    /**
     * elapsedRealtime of the last resume, or 0 when no resume is pending; 0 means the next pause
     * adds no duration.
     */
    private static long resumeTimestamp = 0L;

    /**
     * @return Instance of an ActivityLifecycleTracker object.
     */
    protected static ActivityLifecycleTracker getInstance() {
        // Lazy creation with no locking, so the first call is expected on the main thread, where
        // lifecycle callbacks also run.
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
            durationsBySection = new HashMap<>();
        }
        return instance;
    }

    private ActivityLifecycleTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Sends an 'enter' event when the first activity is started.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first started activity reports 'enter'; moving between activities inside the
        // app keeps the count above zero and sends nothing.
        if (startedActivityCount == 0) {
            Context context = activity.getApplicationContext();
            if (!SdkPreferences.getInstance().isServiceDisabled(activity)) {

                // The false flag marks the app as being in the foreground; onActivityStopped sends
                // true for the opposite state.
                BroadcastDispatcher.getInstance().sendAppState(activity, false);

                // When the service runs in any package the event goes out as a broadcast;
                // otherwise it is written through AppActivityReporter on the IO scope.
                if (Utils.isServiceRunningAnyPackage(activity)) {
                    BroadcastDispatcher.getInstance().sendActivityData(activity, new JSONArray(), "enter");
                } else
                    AppActivityReporter.INSTANCE.sendAppActivity(context, new JSONArray(), "enter", null, true, IoScopeHolder.INSTANCE.getScope());
            }
        }
        // Incremented even when the service is disabled, so the count stays balanced with the
        // decrements in onActivityStopped.
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // elapsedRealtime is used rather than wall-clock time, so clock changes cannot make a
        // duration negative.
        resumeTimestamp = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String name = activity.getClass().getSimpleName();
        // Skips pauses with no matching resume; for example a resume at 10000 ms and a pause at
        // 13500 ms add 3500 ms to that activity's total.
        if (resumeTimestamp != 0L) {
            long currentTimestamp = SystemClock.elapsedRealtime();
            long time = currentTimestamp - resumeTimestamp;
            addDuration(name, time);
        }
        // Reset so that a second pause without a new resume does not count the same interval
        // again.
        resumeTimestamp = 0;
    }

    /**
     * We're keeping track of all the activities started, so we know we've to send 'exit' notif
     * only when the last one of these is stopped.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // When the count returns to zero the last visible activity has stopped and the app has
        // gone to the background.
        ActivityLifecycleTracker.startedActivityCount--;
        if (ActivityLifecycleTracker.startedActivityCount == 0) {
            Context context = activity.getApplicationContext();
            if (!SdkPreferences.getInstance().isServiceDisabled(activity)) {

                BroadcastDispatcher.getInstance().sendAppState(activity, true);

                if (Utils.isServiceRunningAnyPackage(activity)) {
                    // drainDurations both reads and clears the totals, so each interval is
                    // reported in exactly one 'exit' event.
                    BroadcastDispatcher.getInstance().sendActivityData(activity, drainDurations(), "exit");
                    // The scheduled per-rule measurements are started only on Android O and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        RulesManager rulesManager = RulesManager.getInstance();
                        rulesManager.loadRules(context);
                        SpeedTestRunner runner = SpeedTestRunner.getInstance();
                        TorrerioDbHolder db = TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope());
                        SparseArray<Long> lastRuns = db.getAppActivityTimes();
                        ArrayList<NetworkRule> rules = rulesManager.getScheduledRules();

                        if (rules.size() > 0) {
                            // Each event id is measured at most once per exit, even when several
                            // rules share it.
                            HashSet<Integer> usedEventIds = new HashSet<>();
                            for (NetworkRule rule : rules) {
                                int eventId = rule.getEventId();
                                // Once the network is unavailable, every remaining rule is
                                // skipped.
                                if (usedEventIds.contains(eventId)
                                        || Utils.isNetworkUnavailable(context)) {
                                    continue;
                                }
                                usedEventIds.add(eventId);
                                long now = System.currentTimeMillis();
                                long lastMeasure;
                                // An event id with no stored time counts as never measured, so its
                                // interval check always passes.
                                if (lastRuns.size() == 0 || lastRuns.get(eventId) == null) {
                                    lastMeasure = 0;
                                } else {
                                    lastMeasure = lastRuns.get(eventId);
                                }

                                long minInterval = RemoteSettings.getInstance().speedMeasureThreshold;

                                // A measurement runs once at least speedMeasureThreshold ms have
                                // passed since the last one; for example, with a 60000 threshold,
                                // a last measure at 1000 and now at 61000 runs it.
                                if (Long.compare( now - lastMeasure, minInterval) >-1) {
                                    // Every qualifying rule gets its own single-thread executor, shut down once its task is done.
                                    ExecutorService executor = Executors.newSingleThreadExecutor();
                                    executor.submit(new AppActivityTask(runner, context, eventId, rule, db, lastRuns));
                                    executor.shutdown();
                                }
                            }
                        } else {
                            db.deleteAppActivity();
                        }
                    }
                } else
                    AppActivityReporter.INSTANCE.sendAppActivity(context, drainDurations(), "exit", null, true, IoScopeHolder.INSTANCE.getScope());
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Same as onActivityStarted, we let the app know about the first enter event
     *
     * @param activity first started activity
     */
    void handleEnter(Activity activity) {
        // Starts timing at once, because this path is not preceded by onActivityResumed.
        resumeTimestamp = SystemClock.elapsedRealtime();
        Context context = activity.getApplicationContext();
        if (!SdkPreferences.getInstance().isServiceDisabled(activity)) {

            BroadcastDispatcher.getInstance().sendAppState(activity, false);

            if (Utils.isServiceRunningAnyPackage(activity)) {
                BroadcastDispatcher.getInstance().sendActivityData(activity, new JSONArray(), "enter");
            } else
                AppActivityReporter.INSTANCE.sendAppActivity(context, new JSONArray(), "enter", null, true, IoScopeHolder.INSTANCE.getScope());
        }
    }

    /**
     * Same as onActivityStopped, we let the app know about the last stopped activity with 'exit'
     *
     * @param activity last stopped activity
     */
    void handleExit(Activity activity) {
        // Closes the open interval the same way onActivityPaused does, so the exit payload
        // includes it.
        String name = activity.getClass().getSimpleName();
        if (resumeTimestamp != 0L) {
            long currentTimestamp = SystemClock.elapsedRealtime();
            long time = currentTimestamp - resumeTimestamp;
            addDuration(name, time);
        }
        resumeTimestamp = 0;

        Context context = activity.getApplicationContext();
        if (!SdkPreferences.getInstance().isServiceDisabled(activity)) {

            BroadcastDispatcher.getInstance().sendAppState(activity, true);

            if (Utils.isServiceRunningAnyPackage(activity)) {
                BroadcastDispatcher.getInstance().sendActivityData(activity, drainDurations(), "exit");
            } else
                AppActivityReporter.INSTANCE.sendAppActivity(context, drainDurations(), "exit", null, true, IoScopeHolder.INSTANCE.getScope());
        }
    }

    private void addDuration(String activityName, long time) {
        try {
            // Adds the new time to any earlier visits of the same activity name.
            if (durationsBySection.containsKey(activityName)) {
                Long oldValue = durationsBySection.get(activityName);
                durationsBySection.put(activityName, oldValue + time);
            } else {
                durationsBySection.put(activityName, time);
            }
        } catch (NullPointerException | ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns the totals into [{"section": name, "durationSum": ms}, ...] and then empties the map;
     * with no map it returns an empty array.
     */
    private JSONArray drainDurations() {
        JSONArray durations = new JSONArray();
        Set<Map.Entry<String, Long>> entries;
        if ((entries = durationsBySection != null ? durationsBySection.entrySet() : null) != null) {
            for (Map.Entry<String, Long> entry : entries) {
                String section = entry.getKey();
                Long sum = entry.getValue();
                JSONObject item = new JSONObject();
                try {
                    item.put("section", section);
                    item.put("durationSum", sum);
                    durations.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Cleared after iteration and not during it, so the entry-set loop never sees the map
            // change.
            durationsBySection.clear();
        }
        return durations;
    }
}
