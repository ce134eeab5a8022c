/*
 * Thin static wrappers that pass info, warning, exception and verbose log calls to the orhanobut
 * Logger, plus a setup method that registers an Android log adapter tagged with a user id.
 */
package com.welroto.util;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;

public class Logger {
    public static void logInfo(String tag, String message, Object... args){
        com.orhanobut.logger.Logger.t(tag).i(message, args);
    }

    public static void logException(Throwable t, String message, Object... args){
        com.orhanobut.logger.Logger.e(t, message, args);
    }

    /**
     * Each call adds one more adapter to the library's global list rather than replacing one. The
     * user id becomes the tag of the pretty-format output.
     */
    public static void plantCrashLog(String userId) {
        if (!isLoggingEnabled()) {
            return;
        }
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        builder.tag(userId);
        PrettyFormatStrategy formatStrategy = builder.build();
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    public static void logWarning(String tag, String message, Object... args){
        com.orhanobut.logger.Logger.t(tag).w(message, args);
    }

    /**
     * Logs at verbose level and takes no per-call tag.
     */
    public static void logDebug(String message, Object... args){
        com.orhanobut.logger.Logger.v(message, args);
    }

    private static boolean isLoggingEnabled(){
        return true;
    }
}
