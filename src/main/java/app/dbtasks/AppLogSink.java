/*
 * Receives AppLog output: one method per level, each taking a tag, a message and its arguments,
 * and two of them also a Throwable to report with it.
 */
package app.dbtasks;

public interface AppLogSink {
    void debug(String tag, String message, Object... arguments);

    void error(String tag, String message, Object... arguments);

    void info(String tag, String message, Object... arguments);

    void infoWithThrowable(Throwable throwable, String tag, String message, Object... arguments);

    void warn(String tag, String message, Object... arguments);

    void warnWithThrowable(Throwable throwable, String tag, String message, Object... arguments);
}
