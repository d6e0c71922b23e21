package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J21: the binder answers from the live state and its setters change it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBinderTest {
    private IBinder binder;

    private Parcel call(int code, Integer arg) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("net.torrerio.sdk.ITorrerioService");
        if (arg != null) data.writeInt(arg);
        data.setDataPosition(0);
        assertTrue(binder.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    @Test
    public void settingsAndStatusThroughTheBinder() throws Exception {
        TorrerioService service = Robolectric.buildService(TorrerioService.class).create().get();
        binder = service.onBind(new Intent());
        call(38, 1);
        assertTrue(RemoteSettings.getInstance().geofenceEnabled);
        assertEquals(1, call(37, null).readInt());
        call(38, 0);
        SdkPreferences.getInstance().setServiceDisabled(service, true);
        assertEquals(ServiceStatus.DISABLED.ordinal(), call(2, null).readInt());
    }
}
