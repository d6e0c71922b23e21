package app.dbtasks;

/**
 * A beacon seen by the scanner; TimestampRegistry keys its last-seen times by it.
 */
public class Beacon {
}
