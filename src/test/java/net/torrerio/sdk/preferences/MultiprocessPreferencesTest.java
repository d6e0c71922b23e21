/*
 * Writes two default preferences, deletes one through the content provider URI that buildUri
 * gives, and checks that only that key is gone.
 */
package net.torrerio.sdk.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider deletes only the key it is given, not every preference. */
@RunWith(RobolectricTestRunner.class)
public class MultiprocessPreferencesTest {
    @Test
    public void deleteRemovesOnlyTheGivenKey() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("dataUsagePage", true).putLong("asForegroundTime", 5L).commit();
        // buildUri takes the key and its type name; the delete goes through the ContentResolver,
        // so the provider does the removal.
        app.getContentResolver().delete(MultiprocessPreferences.buildUri(app, "asForegroundTime", "long"), null, null);
        // Read with default 0, so a leftover value of 5 fails.
        assertEquals(0L, MultiprocessPreferences.session(app).getLong("asForegroundTime", 0L));
        assertTrue(prefs.getBoolean("dataUsagePage", false));
    }
}
