package com.welroto.util;

import h.h.b.a;
import h.h.b.f_2;
import h.h.b.h_2;

public class Logger {
    public static void logInfo(String tag, String message, Object... args){
        f_2.c(tag).c(message, args);
    }

    public static void logException(Throwable t, String message, Object... args){
        f_2.b(t, message, args);
    }

    /**
     * isLoggingEnabled always returns true, so this always installs an adapter tagged with the
     * user id.
     */
    public static void plantCrashLog(String userId) {
        if (!isLoggingEnabled()) {
            return;
        }
        h_2.b builder = h_2.j();
        builder.b(userId);
        h_2 formatStrategy = builder.a();
        f_2.a(new a(formatStrategy));
    }

    public static void logWarning(String tag, String message, Object... args){
        f_2.c(tag).b(message, args);
    }

    public static void logDebug(String message, Object... args){
        f_2.d(message, args);
    }

    private static boolean isLoggingEnabled(){
        return true;
    }
}
