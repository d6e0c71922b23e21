/*
 * Robolectric tests of DataUsageActivity's consent dialog. answer builds TorrerioOptions with a
 * listener that counts completions and passes them in the vlx_bundle extra with showDialog set. It
 * then checks the dialog's message and clicks the given button. Yes must store the answer, request
 * permissions, and once the permission result arrives, call the listener and broadcast to
 * LifeCheckReceiver. No must disable the service and broadcast nothing. Both must call the
 * listener once and finish the activity.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J2: the consent screen's yes and no. */
@RunWith(RobolectricTestRunner.class)
public class ConsentScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Incremented by the options listener; each test expects exactly 1.
     */
    private int completed;

    private DataUsageActivity answer(int button) {
        TorrerioOptions options = new TorrerioOptions.Builder(app).setListener(() -> completed++)
                .setDialogTitle("Data").setDialogMessage("May we?").setDialogPositive("Yes").setDialogNegative("No").build();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showDialog", true);
        bundle.putParcelable("vlxOptions", options);
        Intent intent = new Intent(app, DataUsageActivity.class).putExtra("vlx_bundle", bundle);
        DataUsageActivity activity = Robolectric.buildActivity(DataUsageActivity.class, intent).create().get();
        // The dialog is shown during create, so it is already the latest dialog here.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("May we?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Runs whatever the click posted to the main looper before the caller checks results.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void yesStoresTheAnswerAsksPermissionsAndStarts() {
        DataUsageActivity activity = answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("dataUsagePage", false));
        assertFalse(SdkPreferences.getInstance().isServiceDisabled(app));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // new int[asked.length] is all zeros, which is PERMISSION_GRANTED for every permission
        // requested. The request code is 1.
        activity.onRequestPermissionsResult(1, asked, new int[asked.length]);
        assertEquals(1, completed);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("neverAskPermission", false));
        // The first broadcast after consent is addressed explicitly to LifeCheckReceiver.
        assertEquals(LifeCheckReceiver.class.getName(), shadowOf(app).getBroadcastIntents().get(0).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noDisablesTheServiceAndStartsNothing() {
        DataUsageActivity activity = answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, completed);
        assertTrue(SdkPreferences.getInstance().isServiceDisabled(app));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
