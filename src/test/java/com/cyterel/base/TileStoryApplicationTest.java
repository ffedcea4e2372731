/*
 * Checks TileStoryApplication against its manifest setup and checks the order, timing and thread
 * of the lifecycle events it sends to the listener. setUp resets the static start and stop
 * counters and the main-showing flag, then installs a listener that queues each event name.
 * Callbacks run on the "Unity-Lifecycle" thread, so the tests read them through a blocking queue
 * with timeouts. Activities are driven through Robolectric controllers, and an activity counts as
 * the main one when UnityPlayer.currentActivity points to it.
 */
package com.cyterel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TileStoryApplicationTest {
    private static final String AD = "com.google.android.gms.ads.AdActivity";

    /**
     * This queue is thread-safe because the listener thread adds to it while the test thread polls
     * it.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private TileStoryApplication app;

    @Before
    public void setUp() {
        app = (TileStoryApplication) RuntimeEnvironment.getApplication();
        // These counters and the flag are static, so they are reset here so that each test starts
        // with no counted starts or stops and main not showing, whatever came before.
        TileStoryApplication.setOnStartActivityCount(0);
        TileStoryApplication.setOnStopActivityCount(0);
        TileStoryApplication.setMainActivityShowing(false);
        TileStoryApplication.setApplicationLifecycleListener(new ILifecycleListener() {
            public void onAdActivityStart(String adName) { record("adStart " + adName); }
            public void onAdActivityStop(String adName) { record("adStop " + adName); }
            public void onApplicationFromBackgroundToForeground(boolean isMain) { record("toForeground " + isMain); }
            public void onApplicationFromForegroundToBackground(boolean isMain) { record("toBackground " + isMain); }
            public void onMainActivityFirstStart() { record("firstStart"); }
            public void onMainActivityStart() { record("mainStart"); }
            public void onMainActivityStop() { record("mainStop"); }
        });
    }

    @After
    public void tearDown() {
        // Detaching the listener and the main activity keeps this test's static state away from
        // the next test's setUp.
        TileStoryApplication.setApplicationLifecycleListener(null);
        UnityPlayer.currentActivity = null;
    }

    private void record(String event) {
        // If this check fails, the error is thrown on the listener thread and the event is not
        // queued, so the test sees it as a null from next().
        assertEquals("Unity-Lifecycle", Thread.currentThread().getName());
        events.add(event);
    }

    private String next() throws InterruptedException {
        // poll returns null after 5 seconds with no event, and the following assertEquals then
        // fails on that null.
        return events.poll(5, TimeUnit.SECONDS);
    }

    private ActivityController<Activity> startMain() {
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).create();
        // This must be set before start(), because the main-activity events expected from that
        // start depend on it.
        UnityPlayer.currentActivity = main.get();
        return main.start();
    }

    private ActivityController<Activity> adActivity() {
        // The intent's component carries the ad class name, and that name comes back in the ad
        // events even though the activity class is a plain Activity.
        return Robolectric.buildActivity(Activity.class, new Intent().setClassName(app, AD)).create();
    }

    @Test
    public void appStartsFromTheManifest() {
        assertEquals("com.branevan.tile.story", app.getPackageName());
        // getContext is expected to return the very base context object, not an equal copy.
        assertSame(app.getBaseContext(), TileStoryApplication.getContext());
        TileStoryApplication.GetUnitySp().edit().putString("k", "v").commit();
        // GetUnitySp is backed by the private "tw_default_prefs" file, so a value committed
        // through it can be read back by that name.
        assertEquals("v", app.getSharedPreferences("tw_default_prefs", Context.MODE_PRIVATE).getString("k", null));
        // The ad activity list holds 13 entries, and the Google ad activity maps to "google".
        assertEquals(13, TileStoryApplication.getAdActivityList(app).size());
        assertEquals("google", TileStoryApplication.getAdActivityList(app).get(AD));
    }

    @Test
    public void lifecycleEventsReachTheListener() throws InterruptedException {
        ActivityController<Activity> main = startMain();
        // On the first start of main, mainStart comes before firstStart.
        assertEquals("mainStart", next());
        assertEquals("firstStart", next());
        assertTrue(TileStoryApplication.isOnForeground());
        assertTrue(TileStoryApplication.isMainActivityShowing());

        adActivity().start().stop();
        assertEquals("adStart " + AD, next());
        assertEquals("adStop " + AD, next());

        main.stop();
        assertEquals("mainStop", next());
        // When main is the last started activity to stop, the background event carries true.
        assertEquals("toBackground true", next());
        assertFalse(TileStoryApplication.isOnForeground());
        assertFalse(TileStoryApplication.isMainActivityShowing());

        main.restart();
        assertEquals("mainStart", next());
        // After restart, the back-to-foreground event is held until 150 ms of looper time have
        // passed: at 149 ms nothing arrives even after 200 ms of waiting, and one more millisecond
        // releases it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(149));
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("toForeground true", next());

        // Here the ad activity starts while main is showing, then main stops first, so the ad is
        // the last activity to stop and the background event carries false.
        ActivityController<Activity> ad = adActivity().start();
        main.stop();
        ad.stop();
        assertEquals("adStart " + AD, next());
        assertEquals("mainStop", next());
        assertEquals("adStop " + AD, next());
        assertEquals("toBackground false", next());
    }

    @Test
    public void advertisingIdIsReadAtStart() throws InterruptedException {
        startMain();
        assertEquals("mainStart", next());
        // UUID.fromString throws if the id is not a valid UUID, so this line is the assertion; it
        // assumes the id has been read by the time mainStart arrives.
        UUID.fromString(TileStoryApplication.getGoogleAdvertisingId());
    }
}
