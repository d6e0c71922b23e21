/*
 * Maps each AppLog level to the android.util.Log call of the same level, after formatting the
 * message with its arguments through format. The throwable variants pass the exception on, so its
 * stack trace is logged too.
 */
package app.dbtasks;

import android.util.Log;

/**
 * The sink AppLog starts with: info and above go to android.util.Log, debug is dropped.
 */
final class DefaultAppLogSink extends BaseFormatter {

    /**
     * Returns a new instance on each call.
     */
    static AppLogSink create() {
        return new DefaultAppLogSink();
    }

    /**
     * Debug output is discarded, and its arguments are never formatted.
     */
    @Override
    public void debug(String tag, String message, Object... arguments) {
    }

    @Override
    public void error(String tag, String message, Object... arguments) {
        Log.e(tag, format(message, arguments));
    }

    @Override
    public void info(String tag, String message, Object... arguments) {
        Log.i(tag, format(message, arguments));
    }

    @Override
    public void infoWithThrowable(Throwable throwable, String tag, String message, Object... arguments) {
        Log.i(tag, format(message, arguments), throwable);
    }

    @Override
    public void warn(String tag, String message, Object... arguments) {
        Log.w(tag, format(message, arguments));
    }

    @Override
    public void warnWithThrowable(Throwable throwable, String tag, String message, Object... arguments) {
        Log.w(tag, format(message, arguments), throwable);
    }
}
