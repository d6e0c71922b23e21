/*
 * Maps a SimInfoType to its PhoneIdentifier reader, built with the given context.
 */
package app.dbtasks;

import android.content.Context;

/** The reader for each {@link SimInfoType}. */
class PhoneIdentifierFactory {

    static PhoneIdentifier create(SimInfoType type, Context context) {
        switch (type) {
            case IMEI:
                return new ImeiProvider(context);
            case IMSI:
                return new ImsiProvider(context);
            // Any type other than IMEI or IMSI gets the MSISDN reader; a null type throws
            // NullPointerException at the switch.
            default:
                return new MsisdnProvider(context);
        }
    }
}
