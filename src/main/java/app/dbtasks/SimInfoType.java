package app.dbtasks;

/** The SIM identifiers {@link DeviceIdentity} reads. */
public enum SimInfoType {
    IMEI,
    IMSI,
    MSISDN
}
