/*
 * Calls TorrerioService's binder with raw transaction codes rather than a proxy, so each number
 * here means only what the assertion after it shows. The call helper writes the interface token
 * and an optional int, transacts, rewinds the reply and rethrows any exception the service wrote,
 * then returns the reply for reading. The first test flips a setting and reads the status. The
 * second feeds settings and rules replies from a local stub into the running service's singletons
 * and reads counters and intervals back.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import net.torrerio.sdk.db.TorrerioDb;
import net.torrerio.stub.WebServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J21: the binder answers from the live state and its setters change it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBinderTest {
    private IBinder binder;

    /**
     * Both parcels are rewound with setDataPosition(0) after writing, or the next reader would
     * start past the data. readException turns an error written by the service into a thrown
     * exception.
     */
    private Parcel call(int code, Integer arg) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("net.torrerio.sdk.ITorrerioService");
        if (arg != null) data.writeInt(arg);
        data.setDataPosition(0);
        // transact returns false for a code the binder does not handle, so an unknown code fails
        // here.
        assertTrue(binder.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    @Test
    public void settingsAndStatusThroughTheBinder() throws Exception {
        TorrerioService service = Robolectric.buildService(TorrerioService.class).create().get();
        binder = service.onBind(new Intent());
        // Code 38 with 1 sets geofenceEnabled, code 37 then reads back 1, and code 38 with 0
        // resets it afterwards.
        call(38, 1);
        assertTrue(RemoteSettings.getInstance().geofenceEnabled);
        assertEquals(1, call(37, null).readInt());
        call(38, 0);
        SdkPreferences.getInstance().setServiceDisabled(service, true);
        // Code 2 returns the ServiceStatus ordinal, which follows the disabled flag just written.
        assertEquals(ServiceStatus.DISABLED.ordinal(), call(2, null).readInt());
    }

    /** J21: the settings and rules replies (as the worker fetches them) reach the running service's state. */
    @Test
    public void registrationAndRulesFollowTheReplies() throws Exception {
        TorrerioService service = Robolectric.buildService(TorrerioService.class).create().get();
        binder = service.onBind(new Intent());
        WebServiceStub server = WebServiceStub.start();
        try {
            SdkPreferences.getInstance().setWebServiceEndpoint(service, server.endpoint());
            // After a reply with errorCode 5, code 17 reads 0 and code 30 exceeds 3500000; after a
            // success reply, code 17 reads 1.
            server.document("get_settings", "{\"errorCode\":5}", null);
            RemoteSettings.getInstance().fetchSettingsBlocking(service, "", true);
            assertEquals(0, call(17, null).readInt());
            assertTrue(call(30, null).readLong() > 3500000);

            server.document("get_settings", "{\"errorCode\":0,\"responseParameters\":[]}", null);
            RemoteSettings.getInstance().fetchSettingsBlocking(service, "", true);
            assertEquals(1, call(17, null).readInt());
            // Code 56 rises by one with each successful settings fetch: 1, then 2.
            assertEquals(1, call(56, null).readInt());
            RemoteSettings.getInstance().fetchSettingsBlocking(service, "", true);
            assertEquals(2, call(56, null).readInt());

            RulesManager.getInstance().fetchRules(service, "{\"command\":\"determine_rules\"}", null);
            assertEquals(1, call(23, null).readInt());
            // After the rules fetch, code 23 reads 1 and code 32 exceeds 86000000.
            assertTrue(call(32, null).readLong() > 86000000);
        } finally {
            server.stop();
            // Inside finally, so even a failed assertion leaves the stub stopped and the tables
            // empty.
            Thread clear = new Thread(() -> TorrerioDb.instance.clearAllTables());
            clear.start();
            clear.join();
        }
    }
}
