package app.dbtasks;

/**
 * Given the scanner's results.
 */
public interface ScanResultHandler {
}
