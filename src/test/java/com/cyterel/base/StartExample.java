/*
 * Drives TileStoryApplication through one main-activity cycle as the Unity engine would, and
 * prints each listener callback with the thread it runs on, then what the static queries of
 * TileStoryApplication and AndroidUtils return. The order of steps matters: the listener is set
 * before any activity starts, and UnityPlayer.currentActivity is set before main.start(). The
 * looper is idled and the latch is awaited before the queries run, so the delayed
 * back-to-foreground event has arrived by then.
 */
package com.cyterel.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quameza.nativebridge.AndroidUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the Unity engine's part (main activity, listener, static calls) on the
 * Application that Android creates from the manifest, and prints what the project's code answers.
 * Run it with `mvn -q test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws InterruptedException {
        // Robolectric builds the application named in the manifest, so this cast holds only while
        // the manifest names TileStoryApplication.
        TileStoryApplication app = (TileStoryApplication) RuntimeEnvironment.getApplication();
        // The back-to-foreground callback comes late and on another thread, so this latch lets the
        // test wait for it before printing the queries.
        CountDownLatch backInForeground = new CountDownLatch(1);
        TileStoryApplication.setApplicationLifecycleListener(new ILifecycleListener() {
            public void onAdActivityStart(String adName) { print("onAdActivityStart", adName); }
            public void onAdActivityStop(String adName) { print("onAdActivityStop", adName); }
            public void onApplicationFromBackgroundToForeground(boolean isMainActivity) {
                print("onApplicationFromBackgroundToForeground", isMainActivity);
                backInForeground.countDown();
            }
            public void onApplicationFromForegroundToBackground(boolean isMainActivity) {
                print("onApplicationFromForegroundToBackground", isMainActivity);
            }
            public void onMainActivityFirstStart() { print("onMainActivityFirstStart", ""); }
            public void onMainActivityStart() { print("onMainActivityStart", ""); }
            public void onMainActivityStop() { print("onMainActivityStop", ""); }
        });

        // create() alone fires no start event, which leaves room to set currentActivity before
        // main.start() counts as the main activity's start.
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).create();
        UnityPlayer.currentActivity = main.get();
        main.start();
        Intent adIntent = new Intent().setClassName(app, "com.google.android.gms.ads.AdActivity");
        // The ad activity starts and stops while main is still started, so it should give only the
        // ad start and stop events and no change to the background state.
        Robolectric.buildActivity(Activity.class, adIntent).create().start().stop();
        // Stopping main while no other activity is started sends the app to the background, and
        // restart() brings it back.
        main.stop();
        main.restart();
        System.out.println("main looper idles 150 ms");
        // The back-to-foreground callback waits on the main looper for 150 ms of idle time
        // (TileStoryApplicationTest checks that 149 ms is not enough), so this idle lets it
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The await result is not checked, so if no callback comes within 10 seconds the prints
        // still run.
        backInForeground.await(10, TimeUnit.SECONDS);

        System.out.println("GetUnitySp: " + TileStoryApplication.GetUnitySp().getAll());
        System.out.println("getContext: " + TileStoryApplication.getContext());
        System.out.println("getGoogleAdvertisingId: " + TileStoryApplication.getGoogleAdvertisingId());
        System.out.println("getAdActivityList: " + TileStoryApplication.getAdActivityList(app));
        System.out.println("isOnForeground: " + TileStoryApplication.isOnForeground());
        System.out.println("isMainActivityShowing: " + TileStoryApplication.isMainActivityShowing());
        System.out.println("GetAndroidVersion: " + AndroidUtils.GetAndroidVersion());
        System.out.println("GetIABTCFPurposeConsents: \"" + AndroidUtils.GetIABTCFPurposeConsents() + "\"");
        System.out.println("getGlEsVersion: " + AndroidUtils.getGlEsVersion(app));
        System.out.println("getTotalMemory: " + AndroidUtils.getTotalMemory(app));
        System.out.println("isAndroidGoEdition: " + AndroidUtils.isAndroidGoEdition(app));
        System.out.println("getCpuName: " + AndroidUtils.getCpuName());
    }

    /**
     * Printing the thread name shows that callbacks arrive on the "Unity-Lifecycle" thread, not on
     * the test thread.
     */
    private static void print(String event, Object value) {
        System.out.println("listener " + event + "(" + value + ") on " + Thread.currentThread().getName());
    }
}
