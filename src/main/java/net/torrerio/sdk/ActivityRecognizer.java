package net.torrerio.sdk;

import androidx.annotation.NonNull;

import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import app.dbtasks.LogTag;

public class ActivityRecognizer {
    /**
     * Counted down exactly once on every path of both listeners, so a waiting thread is released
     * whatever the outcome.
     */
    CountDownLatch resultLatch;
    public static int lastErrorCode;
    private static final String TAG = LogTag.makeTag(ActivityRecognizer.class);

    /**
     * Stays null unless a most-probable activity was found and its fields were written.
     */
    JSONObject activityJson;

    class ActivitySuccessListener implements OnSuccessListener<DetectedActivityResponse> {
        @Override
        public void onSuccess(DetectedActivityResponse activityResponse) {
            // Each missing link in the response chain still releases the latch before returning,
            // leaving activityJson unset.
            if (activityResponse == null) {
                resultLatch.countDown();
                return;
            }
            ActivityRecognitionResult recognitionResult = activityResponse.getActivityRecognitionResult();
            if (recognitionResult == null) {
                resultLatch.countDown();
                return;
            }
            DetectedActivity probableActivity = recognitionResult.getMostProbableActivity();
            if (probableActivity == null) {
                resultLatch.countDown();
                return;
            }
            try {
                activityJson = new JSONObject();
                activityJson.put("activity", probableActivity.getType());
                activityJson.put("confidence", probableActivity.getConfidence());
            } catch (JSONException e) {
            } finally {
                // In finally, so the latch is released even when building the JSON throws.
                resultLatch.countDown();
            }
        }
    }

    class ActivityFailureListener implements OnFailureListener {
        @Override
        public void onFailure(@NonNull Exception e) {
            resultLatch.countDown();
        }
    }
}
