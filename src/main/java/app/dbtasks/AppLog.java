/*
 * Static logging facade: every level method passes its tag, message and arguments unchanged to one
 * shared AppLogSink, and setLogger swaps that sink for all callers at once.
 */
package app.dbtasks;

public final class AppLog{
    /**
     * Starts as the sink from DefaultAppLogSink.create(); passing null to setLogger makes every
     * later logging call throw NullPointerException.
     */
    private static AppLogSink logger = DefaultAppLogSink.create();
    /**
     * Read only through isDebugEnabled; none of the forwarding methods below check it.
     */
    private static boolean debugEnabled = false;
    public static int logLevel;

    public static void setLogger(AppLogSink logger){
        AppLog.logger = logger;
    }

    public static boolean isDebugEnabled(){
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled){
        debugEnabled = enabled;
    }

    public static void debug(String tag, String message, Object... args){
        logger.debug(tag, message, args);
    }

    public static void error(String tag, String message, Object... args){
        logger.error(tag, message, args);
    }

    public static void info(String tag, String message, Object... args){
        logger.info(tag, message, args);
    }

    public static void infoWithThrowable(Throwable throwable, String tag, String message, Object... args){
        logger.infoWithThrowable(throwable, tag, message, args);
    }

    public static void warn(String tag, String message, Object... args){
        logger.warn(tag, message, args);
    }

    public static void warnWithThrowable(Throwable throwable, String tag, String message, Object... args){
       logger.warnWithThrowable(throwable, tag, message, args);
    }
}
