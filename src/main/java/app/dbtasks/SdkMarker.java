package app.dbtasks;

/**
 * Marker interface.
 */
public interface SdkMarker {
}
