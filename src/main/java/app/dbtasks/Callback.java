package app.dbtasks;

/**
 * Runs a push action directly, as a notification tap does.
 */
public interface Callback {
    void execute();
}
