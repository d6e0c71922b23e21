/*
 * Names three ping targets; the constructor discards each constant's number.
 */
package net.torrerio.sdk;

public enum PING_TYPE {
    GATEWAY(0), ISP(1), HOST(2);

    PING_TYPE(int value) {
    }
}
