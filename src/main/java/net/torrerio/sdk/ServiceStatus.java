/*
 * The two service states: running or disabled.
 */
package net.torrerio.sdk;

public enum ServiceStatus {
    RUNNING,

    DISABLED
}
