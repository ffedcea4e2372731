/*
 * Checks each device query in AndroidUtils against values planted through Robolectric shadows: the
 * ActivityManager's configuration and memory info, installed packages, and the default shared
 * preferences of UnityPlayer.currentActivity. The CPU name test reads the host's real
 * /proc/cpuinfo and works out the expected value with the same last-line rule. tearDown clears
 * currentActivity, which the consent test sets.
 */
package com.quameza.nativebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
    /**
     * Any one of these packages, installed as a system app, marks the device as Android Go.
     */
    private static final String[] GO_APPS = {"com.google.android.gm.lite",
            "com.google.android.apps.youtube.mango", "com.google.android.apps.searchlite",
            "com.google.android.apps.assistant"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager =
            (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    @After
    public void tearDown() {
        UnityPlayer.currentActivity = null;
    }

    @Test
    public void androidVersionIsTheSdkLevel() {
        // The result is expected to be the SDK level that Robolectric emulates, so this passes
        // only while that level is 35.
        assertEquals(35, AndroidUtils.GetAndroidVersion());
    }

    @Test
    public void purposeConsentsFromTheDefaultPreferences() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // GetIABTCFPurposeConsents reads the default preferences of this activity, so it has to be
        // set before the first call.
        UnityPlayer.currentActivity = activity;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing key gives "", "true" and "false" become "1" and "0", other strings come back
        // as they are, and an int is turned into its decimal text.
        assertEquals("", AndroidUtils.GetIABTCFPurposeConsents());
        prefs.edit().putString("IABTCF_PurposeConsents", "true").commit();
        assertEquals("1", AndroidUtils.GetIABTCFPurposeConsents());
        prefs.edit().putString("IABTCF_PurposeConsents", "false").commit();
        assertEquals("0", AndroidUtils.GetIABTCFPurposeConsents());
        prefs.edit().putString("IABTCF_PurposeConsents", "1101").commit();
        assertEquals("1101", AndroidUtils.GetIABTCFPurposeConsents());
        prefs.edit().putInt("IABTCF_PurposeConsents", 7).commit();
        assertEquals("7", AndroidUtils.GetIABTCFPurposeConsents());
    }

    @Test
    public void glEsVersionKeepsTheWholeMinor() {
        ConfigurationInfo info = new ConfigurationInfo();
        // The major version sits in the upper 16 bits and the minor in the lower 16, so 0x0003 and
        // 0x0010 give "3.16", not "3.1".
        info.reqGlEsVersion = 0x00030010;
        shadowOf(activityManager).setDeviceConfigurationInfo(info);
        assertEquals("3.16", AndroidUtils.getGlEsVersion(app));
    }

    @Test
    public void totalMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // That is 3 GiB, or 3221225472 bytes, and the method returns the value unchanged in bytes.
        memoryInfo.totalMem = 3L << 30;
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
        assertEquals(3L << 30, AndroidUtils.getTotalMemory(app));
    }

    @Test
    public void goEditionFromAnyPreInstalledGoApp() {
        assertFalse(AndroidUtils.isAndroidGoEdition(app));
        install(GO_APPS[0], 0);
        // A copy of a Go app without FLAG_SYSTEM does not count.
        assertFalse("a user-installed copy", AndroidUtils.isAndroidGoEdition(app));
        // All four packages are removed before each install, so every Go app is tested on its own
        // as the only system copy.
        for (String pkg : GO_APPS) {
            for (String other : GO_APPS) {
                shadowOf(app.getPackageManager()).removePackage(other);
            }
            install(pkg, ApplicationInfo.FLAG_SYSTEM);
            assertTrue(pkg, AndroidUtils.isAndroidGoEdition(app));
        }
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void cpuNameFromTheLastLineOfCpuinfo() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("/proc/cpuinfo"));
        String last = lines.isEmpty() ? "" : lines.get(lines.size() - 1);
        // Following the same rule as getCpuName, a last line containing "Hardware" gives the text
        // after the first colon and its spaces, and any other last line, or an empty file, gives
        // "Failed".
        String expected = last.contains("Hardware") ? last.split(":\\s+", 2)[1] : "Failed";
        assertEquals(expected, AndroidUtils.getCpuName());
        // Counting this process's open descriptors before and after a second call checks that
        // getCpuName closes the file it reads.
        int open = new File("/proc/self/fd").list().length;
        AndroidUtils.getCpuName();
        assertEquals("no file is left open", open, new File("/proc/self/fd").list().length);
    }
}
