/*
 * One Robolectric test of ActivityUploadTask. A recognizer is primed with a WALKING result through
 * its success listener, and the task then runs on its own thread. The post it sends to
 * w/stfuncs/result must carry command save_awareness_api_data, the activity, and the roaming flag
 * set on the telephony shadow.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.concurrent.CountDownLatch;

import net.torrerio.stub.WebServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The worker's activity step: the awareness data is uploaded with the last detected activity. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUploadTaskTest {

    @Test
    public void awarenessPayloadUploaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WebServiceStub server = WebServiceStub.start();
        try {
            SdkPreferences.getInstance().setWebServiceEndpoint(context, server.endpoint());
            // Roaming is switched on so that the uploaded roaming field can be checked as true.
            shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
            // An earlier snapshot's activity, as Play services delivers it; this one fails as not connected.
            ActivityRecognizer recognizer = new ActivityRecognizer();
            // A latch of count 1 is placed on the recognizer before the listener delivers WALKING
            // at confidence 80.
            recognizer.resultLatch = new CountDownLatch(1);
            recognizer.new ActivitySuccessListener().onSuccess(new DetectedActivityResponse(
                    new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.WALKING, 80), 1, 1)));
            // The task runs on a worker thread while this thread keeps idling the main looper
            // between 50 ms joins. This lets any work the task posts to the main thread run before
            // the task finishes.
            Thread t = new Thread(new ActivityUploadTask(recognizer, context, true));
            t.start();
            while (t.isAlive()) { shadowOf(Looper.getMainLooper()).idle(); t.join(50); }

            // last returns the most recent post to that path.
            WebServiceStub.Post post = server.last("w/stfuncs/result");
            assertEquals("save_awareness_api_data", post.command);
            assertEquals(DetectedActivity.WALKING, post.json.getJSONObject("userActivity").getInt("activity"));
            assertTrue(post.json.getBoolean("roaming"));
        } finally {
            // Stops the stub even when an assertion fails.
            server.stop();
        }
    }
}
