package com.cyterel.base;

/**
 * Receives the application lifecycle events of TileStoryApplication, on its "Unity-Lifecycle"
 * thread. Unity's C# side implements it and hands it to setApplicationLifecycleListener.
 */
public interface ILifecycleListener {
    void onAdActivityStart(String adName);

    void onAdActivityStop(String adName);

    void onApplicationFromBackgroundToForeground(boolean isMainActivity);

    void onApplicationFromForegroundToBackground(boolean isMainActivity);

    void onMainActivityFirstStart();

    void onMainActivityStart();

    void onMainActivityStop();
}
