package com.safedk.android.internal;

import android.app.Application;

/**
 * Stand-in for the SafeDK ad SDK's DexBridge, which no registry here serves: the hook that
 * Application.onCreate calls, with nothing behind it.
 */
public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
