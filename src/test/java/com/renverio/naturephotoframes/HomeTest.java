/*
 * Robolectric tests of the launch path from the splash screen to the home screen, the
 * storage-permission gate on the home buttons, the dialog shown on denial, rate us and the banner,
 * both online and offline. The static helpers are shared with FrameGridTest: goOffline removes the
 * active network, launch follows the manifest's launcher through the splash delay, and grantedHome
 * grants the permission first. Permission and network are set on the shadow application, so they
 * must be set before launch for the home screen to see them when it is created. Each test begins
 * with a fresh application that is online and lacks the permission.
 */
package com.renverio.naturephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Launch, the home screen and its permission, rate us, banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static void goOffline() {
        // With no active network info the app behaves as offline: rate us shows a toast and no
        // banner is added.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Starts the launcher as the manifest names it and returns the home screen that it opens. */
    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        // Nothing has started before the clock moves, which shows the splash waits instead of
        // opening the home screen at once.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Advances the main looper's clock by 1000 ms so that the delayed start runs. A splash
        // delay longer than this would leave no intent, and the finishing check below would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertTrue(splash.get().isFinishing());
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    static MainActivity grantedHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch();
    }

    static String startedClass(android.app.Activity activity) {
        // Each call takes the next queued intent off the shadow's list, so successive calls see
        // successive starts; when none is queued the result is null and this line throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void grantedButtonsOpenFramesAndCreationsAndOnlineBannerShows() {
        MainActivity home = grantedHome();
        home.findViewById(R.id.photo_frame_img).performClick();
        assertEquals(DisplayPhotoFramesActivity.class.getName(), startedClass(home));
        home.findViewById(R.id.creations_img).performClick();
        assertEquals(Frames_Alubums_Activity.class.getName(), startedClass(home));
        ViewGroup banner = home.findViewById(R.id.banner);
        // Online, the banner container holds the stub AdView, which loads nothing.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void deniedPermissionLeavesButtonsDeadAndOffersSettingsOrExit() {
        MainActivity home = launch();
        // Launched without the permission, the frame button has no click listener.
        assertFalse(home.findViewById(R.id.photo_frame_img).hasOnClickListeners());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Drains the intent already queued during launch, so that the next read returns what the
        // dialog button starts.
        shadowOf(home).getNextStartedActivity();
        // Simulates the user denying the request, using the request code the activity itself sent.
        home.onRequestPermissionsResult(home.permissionRequestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Back and outside touches cannot dismiss the dialog, so the user must pick settings or
        // exit.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.renverio.naturephotoframes", settings.getData().toString());

        // The request is answered again, this time with empty arrays; pressing the negative button
        // of the latest dialog must then finish the activity.
        home.onRequestPermissionsResult(home.permissionRequestCode, new String[0], new int[0]);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void permissionGrantedInSettingsWakesTheButtonsOnReturn() {
        MainActivity home = launch();
        home.onRequestPermissionsResult(home.permissionRequestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission is granted while the activity is away in settings. Pausing and resuming
        // it then makes it attach the button listeners without being recreated.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        assertTrue(home.findViewById(R.id.photo_frame_img).hasOnClickListeners());
    }

    @Test
    public void rateUsOpensTheStoreOnline() {
        MainActivity home = grantedHome();
        home.findViewById(R.id.rate_us_img).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.renverio.naturephotoframes", store.getData().toString());
    }

    @Test
    public void rateUsAsksForAConnectionOfflineAndNoBannerShows() {
        goOffline();
        MainActivity home = grantedHome();
        home.findViewById(R.id.rate_us_img).performClick();
        // Offline, rate us starts nothing and shows a toast, and the banner container stays empty.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.banner)).getChildCount());
    }
}
