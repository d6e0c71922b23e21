package app.dbtasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SIM identifiers: empty without the phone permission or carrier privileges, read with both. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {
    @Test
    public void identifiersNeedPermissionAndCarrierPrivileges() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("001010123456789");
        DeviceIdentity identity = DeviceIdentity.getInstance(app);
        assertEquals("", identity.getIdentifier(SimInfoType.IMSI));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", identity.getIdentifier(SimInfoType.IMSI));
        shadowOf(telephony).setHasCarrierPrivileges(true);
        assertEquals("001010123456789", identity.getIdentifier(SimInfoType.IMSI));
    }
}
