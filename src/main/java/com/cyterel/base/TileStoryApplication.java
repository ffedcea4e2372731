/*
 * Tracks the app's activities as they start and stop and turns those callbacks into higher-level
 * events for one static listener. onCreate registers an activity-lifecycle observer that raises
 * static start and stop counters and records whether the Unity player's current activity is
 * showing. From those counters it derives first start, return to foreground and move to
 * background. Each event passes through a static dispatch method to a private handler, which posts
 * the listener call to a dedicated worker thread, so listener code does not run on the main
 * thread. The same worker thread reads the advertising id.
 */
package com.cyterel.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class TileStoryApplication extends Application {

    private static final String TAG = "-->>";

    private static Context sBaseContext;

    /**
     * Maps activity class names to a label; it is filled in onCreate and only consulted with
     * containsKey, so the labels are not read here.
     */
    private final Map<String, String> mAdActivityList = new HashMap<>();

    private static boolean sIsMainActivityShowing;
    /**
     * Only the observer in onCreate raises these counters. The app counts as foreground while
     * starts exceed stops: 3 starts and 2 stops means one activity is still started.
     */
    private static int sOnStartActivityCount = 0;
    private static int sOnStopActivityCount = 0;

    /**
     * Read on the worker thread and written by any caller of setApplicationLifecycleListener; each
     * handler copies it into a local so its null check and its call use the same reference.
     */
    private static ILifecycleListener sLifecycleListener;
    /**
     * Created in onCreate; runInThread posts to it, so onCreate must have run before any event or
     * advertising-id lookup is posted.
     */
    private Handler workerHandler;
    /**
     * Empty until the worker thread finishes the lookup in getGoogleAdInfo, and it stays empty if
     * that lookup throws.
     */
    private static String sGoogleAdvertisingId = "";

    /**
     * Assigned in onCreate; null before that.
     */
    private static SharedPreferences sUnitySp = null;
    public static SharedPreferences GetUnitySp() {
        return sUnitySp;
    }
    
    public static Context getContext() {
        return sBaseContext;
    }
    
    public static String getGoogleAdvertisingId() {
    	return sGoogleAdvertisingId;
	}

    /**
     * Static accessor taking the instance because the map is an instance field; it returns the
     * live map itself.
     */
    public static Map getAdActivityList(TileStoryApplication app) {
    	return app.mAdActivityList;
	}

    public static boolean isMainActivityShowing() {
        return sIsMainActivityShowing;
    }

    public static boolean isOnForeground() {
        return sOnStartActivityCount > sOnStopActivityCount;
    }

    /**
     * The dispatch methods are static entry points that forward to the given instance's private
     * handlers; the observer passes TileStoryApplication.this.
     */
    public static void dispatchAdActivityStart(TileStoryApplication app,String adName) {
    	app.onAdActivityStart(adName);
	}

    public static void dispatchAdActivityStop(TileStoryApplication app,String adName) {
    	app.onAdActivityStop(adName);
	}

    public static void dispatchBackgroundToForeground(TileStoryApplication app,boolean isMainActivity) {
        app.onApplicationFromBackgroundToForeground(isMainActivity);
	}

    public static void dispatchForegroundToBackground(TileStoryApplication app,boolean isMainActivity) {
        app.onApplicationFromForegroundToBackground(isMainActivity);
	}

    public static void dispatchMainActivityFirstStart(TileStoryApplication app) {
    	app.onMainActivityFirstStart();
	}

    public static void dispatchMainActivityStart(TileStoryApplication app) {
        app.onMainActivityStart();
	}

    public static void dispatchMainActivityStop(TileStoryApplication app) {
    	app.onMainActivityStop();
	}

    /**
     * The outer null check only avoids posting when no listener is set; the check that guards the
     * call runs again on the worker thread.
     */
    private void onAdActivityStart(String adName) {
        if(sLifecycleListener != null) {
            runInThread(() -> {
                ILifecycleListener listener = sLifecycleListener;
                if(listener != null) {
                    listener.onAdActivityStart(adName);
                }
            });
        }
    }

    private void onAdActivityStop(String adName) {
        if(sLifecycleListener != null) {
            runInThread(() -> {
                ILifecycleListener listener = sLifecycleListener;
                if(listener != null) {
                    listener.onAdActivityStop(adName);
                }
            });
        }
    }

    /**
     * Unlike the other handlers, this waits 150 ms through a Handler bound to the calling thread's
     * looper before posting, and checks the listener only after that delay. A background event
     * posted within those 150 ms would therefore reach the listener before this foreground event.
     */
    private void  onApplicationFromBackgroundToForeground(boolean isMainActivity){
        new Handler().postDelayed(()-> {
            if(sLifecycleListener != null) {
                runInThread(() -> {
                    ILifecycleListener listener = sLifecycleListener;
                    if(listener != null) {
                        Log.d("SessionDebug", "TileStoryApplication onApplicationFromBackgroundToForeground: ");
                        listener.onApplicationFromBackgroundToForeground(isMainActivity);
                    }
                });
            }
        },150);

    }

    private void onApplicationFromForegroundToBackground(boolean isMainActivity) {
        if(sLifecycleListener != null) {
            runInThread(() -> {
                ILifecycleListener listener = sLifecycleListener;
                if(listener != null) {
                    Log.d("SessionDebug", "TileStoryApplication onApplicationFromForegroundToBackground: ");
                    listener.onApplicationFromForegroundToBackground(isMainActivity);
                }
            });
        }
	}

    private void onMainActivityFirstStart() {
        if(sLifecycleListener != null) {
            runInThread(() -> {
                ILifecycleListener listener = sLifecycleListener;
                if(listener != null) {
                    listener.onMainActivityFirstStart();
                }
            });
        }
    }

    private void onMainActivityStart() {
        if(sLifecycleListener != null) {
            runInThread(() -> {
                ILifecycleListener listener = sLifecycleListener;
                if(listener != null) {
                    listener.onMainActivityStart();
                }
            });
        }
	}

    private void onMainActivityStop() {
        if(sLifecycleListener != null) {
            runInThread(() -> {
                ILifecycleListener listener = sLifecycleListener;
                if(listener != null) {
                    listener.onMainActivityStop();
                }
            });
        }
	}

    public static int getOnStartActivityCount() {
        return sOnStartActivityCount;
    }

    public static int getOnStopActivityCount() {
        return sOnStopActivityCount;
    }

    /**
     * All work goes to the single worker looper, so listener calls and the advertising-id lookup
     * run one at a time in posting order.
     */
    private void runInThread(Runnable runnable) {
        workerHandler.post(runnable);
    }

    public static void setMainActivityShowing(boolean isShowing) {
    	TileStoryApplication.sIsMainActivityShowing = isShowing;
	}

    public static void setApplicationLifecycleListener(ILifecycleListener listener) {
        sLifecycleListener = listener;
	}

    /**
     * The counters are overwritten outright; the observer uses these setters to increment, and any
     * other value changes what isOnForeground and the first-start check see.
     */
    public static void setOnStartActivityCount(int count) {
    	TileStoryApplication.sOnStartActivityCount = count;
	}

    public static void setOnStopActivityCount(int count) {
    	TileStoryApplication.sOnStopActivityCount = count;
	}

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Kept in a static field so getContext works from static code; it holds the base context,
        // not the Application object.
        sBaseContext = newBase;
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate runs.
        MultiDex.install(this);
    }

    public void getGoogleAdInfo(){
        // Off the main thread: the id is read through Google Play services, which may block.
        runInThread(() -> {
            try {
                // Written on the worker thread and read from any thread through
                // getGoogleAdvertisingId.
                sGoogleAdvertisingId = AdvertisingIdClient.getAdvertisingIdInfo(this).getId();
            } catch (Exception e) {
                Log.e(TAG, "getGoogleAdInfo failed", e);
            }
        });
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/cyterel/base/TileStoryApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Stored statically so GetUnitySp can return it; the file is opened in private mode.
        sUnitySp = this.getSharedPreferences("tw_default_prefs", MODE_PRIVATE);

        //  Init worker handler
        HandlerThread ht = new HandlerThread("Unity-Lifecycle");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        ht.start();
        workerHandler = new Handler(ht.getLooper());

        //  setup activity list
        mAdActivityList.put("com.google.android.gms.ads.AdActivity", "google");
        mAdActivityList.put("com.applovin.adview.AppLovinInterstitialActivity", "applovin");
        mAdActivityList.put("com.applovin.adview.AppLovinConfirmationActivity", "applovin");
        mAdActivityList.put("com.facebook.ads.AudienceNetworkActivity", "facebook");
        mAdActivityList.put("com.ironsource.sdk.controller.ControllerActivity", "ironsource");
        mAdActivityList.put("com.ironsource.sdk.controller.InterstitialActivity", "ironsource");
        mAdActivityList.put("com.ironsource.sdk.controller.OpenUrlActivity", "ironsource");
        mAdActivityList.put("com.tapjoy.TJAdUnitActivity", "tapjoy");
        mAdActivityList.put("com.tapjoy.mraid.view.ActionHandler", "tapjoy");
        mAdActivityList.put("com.tapjoy.mraid.view.Browser", "tapjoy");
        mAdActivityList.put("com.tapjoy.TJContentActivity", "tapjoy");
        mAdActivityList.put("com.unity3d.ads.android.view.UnityAdsFullscreenActivity", "unity");
        mAdActivityList.put("com.unity3d.services.ads.adunit.AdUnitActivity", "unity");


        //  Register activity life cycle observer
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override
            public void onActivityStarted(Activity activity) {
                /* check activities start count */
                // Counted before any dispatch, so the foreground and background checks below see
                // this start.
                setOnStartActivityCount(getOnStartActivityCount() + 1);

                /* check is AD activity */
                String activityName = activity.getLocalClassName();

                /* check is in unity activity */
                if (activity == UnityPlayer.currentActivity) {
                    // The showing flag is set before the main-start event is posted.
                    setMainActivityShowing(true);
                    dispatchMainActivityStart(TileStoryApplication.this);
                }
                else {
                    if(mAdActivityList.containsKey(activityName)) {
                        /* AD activity start */
                        dispatchAdActivityStart(TileStoryApplication.this,activityName);
                    }
                    else {
                        dispatchAdActivityStart(TileStoryApplication.this,activityName);
                    }
                }

                // Example: the first start gives 1 start and 0 stops, so first-start fires. After
                // a full trip to the background at 2 and 2, the next start gives 3 and 2, a
                // difference of 1, so background-to-foreground fires. A second activity starting
                // while one is visible gives a difference of 2, and neither event fires.
                int onStartActivityCount = getOnStartActivityCount();
                int onStopActivityCount = getOnStopActivityCount();

                /* first time start application */
                if (onStartActivityCount == 1) {
                    dispatchMainActivityFirstStart(TileStoryApplication.this);
                }
                else {
                    /* Check if app comes from the background */
                    if ((onStartActivityCount - onStopActivityCount) == 1) {
                        // The flag tells the listener whether the activity that brought the app
                        // back is the Unity player's activity.
                        dispatchBackgroundToForeground(TileStoryApplication.this,activity == UnityPlayer.currentActivity);
                    }
                }
            }
            @Override
            public void onActivityResumed(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {
                /* check activities stop count */
                setOnStopActivityCount(getOnStopActivityCount() + 1);

                /* check is AD activity */
                String activityName = activity.getLocalClassName();

                /* check is in unity activity */
                if (activity == UnityPlayer.currentActivity) {
                    // The showing flag is cleared before the main-stop event is posted.
                    setMainActivityShowing(false);
                    dispatchMainActivityStop(TileStoryApplication.this);
                }
                else {
                    if(mAdActivityList.containsKey(activityName)) {
                        dispatchAdActivityStop(TileStoryApplication.this,activityName);
                    }
                    else {
                        dispatchAdActivityStop(TileStoryApplication.this,activityName);
                    }
                }

                /* check dispatch event from all activity is background */
                int onStartActivityCount = getOnStartActivityCount();
                int onStopActivityCount = getOnStopActivityCount();
                // Equal counts mean no started activity remains. When switching from A to B,
                // Android starts B before stopping A, so the counts go (2,0) and then (2,1)
                // without becoming equal; only B's later stop gives (2,2).
                if (onStartActivityCount == onStopActivityCount) {
                    dispatchForegroundToBackground(TileStoryApplication.this,activity == UnityPlayer.currentActivity);
                }
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });

        // Runs last, after workerHandler exists, because the lookup is posted to it.
        getGoogleAdInfo();
    }
}
