/*
 * Writes log messages labelled with the calling class, method, line and thread, through a
 * replaceable listener that writes to Android's Log by default. Each of the six level methods runs
 * the same steps in order. It drops output from a development logger in a non-debug build, drops
 * messages below the logger's level, reads the caller from the stack, then passes the formatted
 * text and a map record to the listener. The caller frame is found at a fixed stack depth computed
 * once at class load, so every logging method calls captureCaller directly.
 */
package jp.obnotia.sscore.logger;

import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.obnotia.sscore.SSCoreKit;

public final class SSCoreLogger {

    /**
     * Not a development logger, so only its level controls it. That level starts at OFF, so its
     * messages are dropped until the level is lowered.
     */
    public static final SSCoreLogger DEFAULT = new SSCoreLogger("SSCore");

    /**
     * Shared logger tagged "SSCore-Dev", with isDevelopment set: it writes only in a debug build
     * of the kit (SSCoreKit.DEBUG_BUILD).
     */
    public static final SSCoreLogger DEVELOPMENT = new SSCoreLogger("SSCore-Dev", true);

    /**
     * Builds the text from the location map. With className "Foo", methodName "bar", lineNumber
     * "12", threadName "main" and message "hi", the result is "[Foo#bar:12][main] hi". A null
     * message prints as empty text, and a missing key prints as "null".
     */
    public static String formatMessage(Object message, HashMap info) {
        final String template = "[%s#%s:%s][%s] %s";

        return String.format(Locale.getDefault(),
                             template,
                             info.get("className"),
                             info.get("methodName"),
                             info.get("lineNumber"),
                             info.get("threadName"),
                             message == null ? "" : message.toString());
    }

    /**
     * Order matters because levels are compared by ordinal; OFF must stay last so that setting it
     * drops every other level.
     */
    public enum LogLevel {
        DEBUG,
        WARN,
        ERROR,
        OFF
    }

    /**
     * message already carries the caller location, exception may be null, and virtualRecord is the
     * map built by buildRecord.
     */
    public interface OnLogListener {
        void onLog(LogLevel level,
                   String tag,
                   String message,
                   Throwable exception,
                   Map<String, Object> virtualRecord);
    }

    /**
     * Threshold: a message goes out only when its level's ordinal is at least this one's. With the
     * default OFF every message is dropped; with DEBUG all are kept.
     */
    public LogLevel level = LogLevel.OFF;

    public SSCoreLogger(String tag) {
        this(tag, false);
    }

    /**
     * Default sink that maps each level to Log.d, Log.w or Log.e and attaches the exception when
     * present. OFF matches no case and writes nothing. The record map is ignored here, so assign
     * another listener to capture records.
     */
    public OnLogListener listener = (level, tag, message, exception, virtualRecord) -> {
        switch (level) {
            case DEBUG:
                if (exception == null) {
                    Log.d(tag, message);
                } else {
                    Log.d(tag, message, exception);
                }

                break;

            case WARN:
                if (exception == null) {
                    Log.w(tag, message);
                } else {
                    Log.w(tag, message, exception);
                }

                break;

            case ERROR:
                if (exception == null) {
                    Log.e(tag, message);
                } else {
                    Log.e(tag, message, exception);
                }

                break;
        }
    };

    public final String tag;

    /**
     * When true, every logging method returns at once unless SSCoreKit.DEBUG_BUILD is set.
     */
    public final boolean isDevelopment;

    public SSCoreLogger(String tag, boolean isDevelopment) {
        this.tag = tag;
        this.isDevelopment = isDevelopment;
    }

    public void debug(Object message) {
        // DEBUG_BUILD is a compile-time constant, so for a development logger this check is
        // settled when the kit is compiled.
        if (isDevelopment && !SSCoreKit.DEBUG_BUILD) {
            return;
        }

        final LogLevel level = LogLevel.DEBUG;
        // isLoggable returns true when DEBUG's ordinal is below the set level, and the message is
        // then dropped. With level WARN, 0 < 1 is true, so debug output is skipped.
        if (isLoggable(level)) {
            return;
        }

        // Called directly here rather than through a shared helper, because one extra frame would
        // make CALLER_INDEX point into this class instead of at the caller.
        final HashMap info = SSCoreLogger.captureCaller();
        listener.onLog(level,
                       tag,
                       formatMessage(message, info),
                       null,
                       buildRecord(level, message, null, info));
    }

    /**
     * Same steps as debug(Object), except the exception goes to the listener and its toString is
     * stored in the record.
     */
    public void debug(Object message, Throwable exception) {
        if (isDevelopment && !SSCoreKit.DEBUG_BUILD) {
            return;
        }

        final LogLevel level = LogLevel.DEBUG;
        if (isLoggable(level)) {
            return;
        }

        final HashMap info = SSCoreLogger.captureCaller();
        listener.onLog(level,
                       tag,
                       formatMessage(message, info),
                       exception,
                       buildRecord(level, message, exception, info));
    }

    public void warn(Object message) {
        if (isDevelopment && !SSCoreKit.DEBUG_BUILD) {
            return;
        }

        final LogLevel level = LogLevel.WARN;
        // With level WARN, 1 < 1 is false, so warnings pass; with ERROR or OFF, they are dropped.
        if (isLoggable(level)) {
            return;
        }

        final HashMap info = SSCoreLogger.captureCaller();
        listener.onLog(level,
                       tag,
                       formatMessage(message, info),
                       null,
                       buildRecord(level, message, null, info));
    }

    public void warn(Object message, Throwable exception) {
        if (isDevelopment && !SSCoreKit.DEBUG_BUILD) {
            return;
        }

        final LogLevel level = LogLevel.WARN;
        if (isLoggable(level)) {
            return;
        }

        final HashMap info = SSCoreLogger.captureCaller();
        listener.onLog(level,
                       tag,
                       formatMessage(message, info),
                       exception,
                       buildRecord(level, message, exception, info));
    }

    public void error(Object message) {
        if (isDevelopment && !SSCoreKit.DEBUG_BUILD) {
            return;
        }

        final LogLevel level = LogLevel.ERROR;
        // ERROR, with ordinal 2, is dropped only when the level is OFF.
        if (isLoggable(level)) {
            return;
        }

        final HashMap info = SSCoreLogger.captureCaller();
        listener.onLog(level,
                       tag,
                       formatMessage(message, info),
                       null,
                       buildRecord(level, message, null, info));
    }

    public void error(Object message, Throwable exception) {
        if (isDevelopment && !SSCoreKit.DEBUG_BUILD) {
            return;
        }

        final LogLevel level = LogLevel.ERROR;
        if (isLoggable(level)) {
            return;
        }

        final HashMap info = SSCoreLogger.captureCaller();
        listener.onLog(level,
                       tag,
                       formatMessage(message, info),
                       exception,
                       buildRecord(level, message, exception, info));
    }

    /**
     * Android's runtime puts two frames of its own (VMStack and Thread) above captureCaller's; a
     * JVM puts one (Thread). The caller stands two frames below the first of this class.
     */
    private static final int CALLER_INDEX = callerIndex();

    /**
     * Runs once when the class loads. The first frame of this class is callerIndex itself, and a
     * logging method's caller sits two frames further down. That gives 4 on Android and 3 on a
     * JVM. Returns 4 if no frame of this class is found.
     */
    private static int callerIndex() {
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            if (SSCoreLogger.class.getName().equals(stackTraceElements[i].getClassName())) {
                return i + 2;
            }
        }
        return 4;
    }

    /**
     * CALLER_INDEX (4 on Android) skips the frames of getStackTrace itself, captureCaller and the
     * logging method. Calling this from any other depth reports a different frame.
     */
    public static HashMap captureCaller() {
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // A stack no deeper than CALLER_INDEX has no caller frame, so the location fields become
        // "unknown" while the thread name is still recorded.
        if (stackTraceElements.length <= CALLER_INDEX) {
            final HashMap result = new HashMap();

            result.put("className", "unknown");
            result.put("methodName", "unknown");
            result.put("lineNumber", "unknown");
            result.put("threadName", Thread.currentThread().getName());

            return result;
        }

        final StackTraceElement caller = stackTraceElements[CALLER_INDEX];

        // For "a.b.Outer$Inner" the simple name is "Outer$Inner". With no dot, lastIndexOf gives
        // -1, so the substring starts at 0 and the whole name is kept.
        final String className = caller.getClassName();
        /* Strip the package name */
        final String simpleClassName = className.substring(className.lastIndexOf(".") + 1);

        final String methodName = caller.getMethodName();

        // StackTraceElement gives a negative number, such as -1, when the line is unknown, so the
        // map may hold such a value.
        final int lineNumber = caller.getLineNumber();

        final HashMap calledLocation = new HashMap();

        calledLocation.put("className", simpleClassName);
        calledLocation.put("methodName", methodName);
        // Stored as a string so it matches the "unknown" fallback; formatMessage prints either one
        // with %s.
        calledLocation.put("lineNumber", "" + lineNumber);
        calledLocation.put("threadName", Thread.currentThread().getName());

        return calledLocation;
    }

    public final HashMap buildRecord(LogLevel level,
                                     Object message,
                                     Throwable exception,
                                     HashMap location) {
        // Starts from a copy of the location map, so the passed map is not changed; the level,
        // tag, message, timestamp and exception keys are added on top.
        HashMap record = new HashMap(location);
        record.put("level", level.name());
        record.put("tag", tag);
        record.put("message", message == null ? "" : message.toString());

        // Uses the default time zone's local time when the record is built. Calendar.MONTH counts
        // from 0, hence the +1, so January is written as 01.
        final Calendar calendar = Calendar.getInstance();
        record.put("timestamp",
                   String.format(Locale.getDefault(),
                                 "%04d-%02d-%02d %02d:%02d:%02d.%03d",
                                 calendar.get(Calendar.YEAR),
                                 calendar.get(Calendar.MONTH) + 1,
                                 calendar.get(Calendar.DAY_OF_MONTH),
                                 calendar.get(Calendar.HOUR_OF_DAY),
                                 calendar.get(Calendar.MINUTE),
                                 calendar.get(Calendar.SECOND),
                                 calendar.get(Calendar.MILLISECOND)));

        // Stored as an empty string rather than left out when there is no exception, so every
        // record has the same keys.
        record.put("exception", exception != null ? exception.toString() : "");

        return record;
    }

    /**
     * True means the message is below the threshold. DEBUG against OFF gives 0 < 3, which is true,
     * so the calling method drops the message.
     */
    public final boolean isLoggable(LogLevel level) {
        return level.ordinal() < this.level.ordinal();
    }

}
