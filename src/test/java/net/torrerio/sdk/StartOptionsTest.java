/*
 * Checks the options builder's input rules and the delay gate that PlayServicesHelper.recordResult
 * writes into SdkPreferences.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartOptionsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void optionsWithoutLicenceKeyAreRefused() throws Exception {
        TorrerioOptions.Builder builder = new TorrerioOptions.Builder(context);
        assertThrows(LicenseException.class, () -> builder.setLicenseKey(""));
        // Without a trailing slash the endpoint is refused; with the slash it is accepted and
        // stored in SdkPreferences.
        assertThrows(WebServiceEndpointException.class, () -> builder.setWebServiceEndpoint("http://127.0.0.1:8080"));
        builder.setWebServiceEndpoint("http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080/", SdkPreferences.getInstance().getWebServiceEndpoint(context));
        // No key was ever accepted, so validating the built options throws.
        assertThrows(LicenseException.class, () -> builder.build().validate());
    }

    @Test
    public void delayGateKeepsTheSdkIdleForTheDelayDays() {
        // A delay of 3 gives true and stores 3 days; a delay of 0 gives false.
        assertTrue(PlayServicesHelper.recordResult(context, 3));
        assertEquals(3, SdkPreferences.getInstance().getDelayServiceDays(context));
        assertFalse(PlayServicesHelper.recordResult(context, 0));
    }
}
