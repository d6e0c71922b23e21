package app.dbtasks;

/**
 * Marker interface with no members.
 */
public interface Marker2 {
}
