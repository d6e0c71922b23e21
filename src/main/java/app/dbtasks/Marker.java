/*
 * Declares no members; it serves only as a type that classes implement.
 */
package app.dbtasks;

public interface Marker {
}
