/*
 * Gives log sinks a format helper that applies String.format only when arguments are passed.
 */
package app.dbtasks;

abstract class BaseFormatter implements AppLogSink {

    //String.format if need
    protected String format(String message, Object... args){
        if (args.length != 0) {
            message = String.format(message, args);
        }
        return message;
    }

}
