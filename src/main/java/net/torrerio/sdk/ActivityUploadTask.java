/*
 * Runs one awareness upload. It replaces the recognizer's latch, starts an Awareness activity
 * query with the recognizer's success and failure listeners, and blocks until the latch counts
 * down or 30 seconds pass. It then passes a payload built from the recognizer's activityJson to
 * WebService.sendStfResult with the shared IO scope.
 */
package net.torrerio.sdk;

import android.content.Context;

import com.google.android.gms.awareness.Awareness;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dbtasks.IoScopeHolder;
import app.dbtasks.WebService;

/**
 * Asks Awareness for the current activity, waits for the recognizer's listeners, and uploads the
 * awareness payload with or without the activity.
 */
class ActivityUploadTask implements Runnable {
    private final ActivityRecognizer recognizer;
    private final Context context;
    private final boolean isActive;

    ActivityUploadTask(ActivityRecognizer recognizer, Context context, boolean isActive) {
        this.recognizer = recognizer;
        this.context = context;
        this.isActive = isActive;
    }

    @Override
    public void run() {
        // The latch is replaced before the query starts, so the wait below belongs to this query.
        recognizer.resultLatch = new CountDownLatch(1);
        Awareness.getSnapshotClient(context).getDetectedActivity()
                .addOnSuccessListener(recognizer.new ActivitySuccessListener())
                .addOnFailureListener(recognizer.new ActivityFailureListener());
        try {
            // A timeout is not treated as an error: await just returns and the upload goes ahead
            // with whatever activityJson holds at that moment.
            recognizer.resultLatch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // On interrupt nothing is uploaded.
            return;
        }
        AwarenessPayload payload = new AwarenessPayload(context, recognizer.activityJson, null, isActive);
        WebService.INSTANCE.sendStfResult(context, payload.getPayload(), IoScopeHolder.INSTANCE.getScope());
    }
}
