package net.torrerio.sdk;

/** Network a sample was taken on. Stored by ordinal: keep the order. */
public enum NetworkType {
    MOBILE, WIFI, ROAMING, OTHER
}
