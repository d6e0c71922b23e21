package net.torrerio.sdk;

/**
 * Whether the device had a usable connection when the Wi-Fi state was last classified.
 */
public enum ConnectionState {
    CONNECTED, NOT_CONNECTED
}
