package net.torrerio.sdk;

/**
 * Marker interface with no members.
 */
interface SdkMarker {}
