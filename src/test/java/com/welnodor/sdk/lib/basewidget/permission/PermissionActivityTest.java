/*
 * Runs under MyApplication so the splash screen's real start-up logic decides where to go. The
 * first test answers all three requested permissions with denials and presses the dialog's cancel
 * button to reach the settings intent. It then grants storage on the shadow application and
 * delivers the settings result. The second test sets a rationale flag for storage before a partial
 * denial, and checks that the dialog hides its confirm and cancel group.
 */
package com.welnodor.sdk.lib.basewidget.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.welnodor.sdk.lib.common_library.home.HomeActivity;
import com.welnodor.sdk.lib.common_library.splash.SplashActivity;
import com.welnodor.sdk.lib.common_library.weather5.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Without storage the splash hands over to the permission screen; a denial offers a retry through
 * the app's settings page, and coming back with storage granted opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PermissionActivityTest {
    @Test
    public void deniedStorageRetriesThroughSettingsThenOpensTheHomeScreen() {
        // Setup drives the splash through resume; without storage granted it starts
        // PermissionActivity and finishes itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the captured intent replays the splash's hand-over.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The activity asks for permissions on start; its request code and permission list are fed
        // back into onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(3, asked.requestedPermissions.length);
        // -1 is PackageManager.PERMISSION_DENIED, so all three requested permissions are refused.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A visible confirm and cancel group means the dialog offers a retry.
        assertEquals(View.VISIBLE, dialog.findViewById(unnamed.R.id.confirm_cancel_group).getVisibility());
        // On this dialog the cancel button leads to the app's settings page rather than simply
        // closing, as the next intent shows.
        dialog.findViewById(unnamed.R.id.cancel).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());

        // Storage is granted before the result arrives, so the activity's check on return sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The home screen opens even though the result code is 0 (RESULT_CANCELED).
        shadow.receiveResult(settings.intent, 0, null);
        Intent home = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The extra tells the home screen to skip its own permission check.
        assertTrue(home.getBooleanExtra("skip_permission_check", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDenialWithRationaleOffersNoRetry() {
        // Built directly, without the splash's intent.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The rationale flag is set after the request was made but before the result is delivered,
        // so it is in place when the result is handled.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // Here 0 is PERMISSION_GRANTED: only one of the three permissions is denied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1, 0});

        // GONE means no retry is offered.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(unnamed.R.id.confirm_cancel_group).getVisibility());
    }
}
