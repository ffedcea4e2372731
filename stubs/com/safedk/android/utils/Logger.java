package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for the SafeDK ad SDK's Logger, which no registry here serves: logs its message.
 */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
