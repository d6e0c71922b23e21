package app.dbtasks;

/**
 * Told of the scanner's cycles.
 */
public interface ScanListener {
}
