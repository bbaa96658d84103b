/*
 * Robolectric tests of MainActivity's start-up flow. On a first start it shows a notice whose Yes
 * button requests write access to external storage with request code 1, and it stores a preference
 * flag so later starts skip the notice. Only after the permission is granted does it copy every
 * asset under data_train to external storage and start UnityPlayerActivity. launchAgain presets
 * that flag, and can also grant the permission, so a test can begin past the notice. Copied files
 * are found through copied, and the launch of UnityPlayerActivity is checked through unityStarted.
 */
package com.belmetor.android.KanjiDrill3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * setup() takes the activity through create, start and resume, so whatever MainActivity does
     * on start has already run when this returns.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches as a later start: the notice was shown before. */
    private MainActivity launchAgain(boolean permitted) {
        Application context = RuntimeEnvironment.getApplication();
        // Activity.getPreferences names its file after the activity's class, so this writes the
        // same flag MainActivity reads; commit() writes it before the launch below.
        context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putBoolean(context.getString(R.string.popup_pref_key), true).commit();
        if (permitted) {
            // The grant is made on the application, so the activity launched next finds the
            // permission already held.
            shadowOf(context).grantPermissions(WRITE);
        }
        return launch();
    }

    private File copied(String name) {
        // Each asset is expected at the same relative path, data_train/name, under the external
        // storage root.
        return new File(Environment.getExternalStorageDirectory(), "data_train/" + name);
    }

    private boolean unityStarted(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one,
        // and it returns null once none are left.
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && UnityPlayerActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void firstStartShowsTheNoticeOnceAndYesAsksForThePermission() {
        MainActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialogDesc), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.Yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean(activity.getString(R.string.popup_pref_key), false));
        // Showing the notice requests nothing; the request waits for the Yes click.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Resetting clears the recorded dialog, so the null below shows that the second launch,
        // seeing the stored flag, opened no notice.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void permissionIsAskedForAndOnlyAGrantCopiesAndStarts() {
        MainActivity activity = launchAgain(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(WRITE, request.requestedPermissions);
        shadowOf(activity).getNextStartedActivity(); // the permission request itself

        // A denial must neither copy the assets nor start the player.
        activity.onRequestPermissionsResult(1, WRITE, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(copied("ja_JP_w_segment.res.mmf").exists());
        assertFalse(unityStarted(activity));

        // Even when a rationale would be shown, a fresh launch requests again with the same code
        // 1.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
        activity = launch();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(1, WRITE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(copied("ja_JP_w_segment.res.mmf").exists());
        assertTrue(unityStarted(activity));
    }

    @Test
    public void eachListedAssetIsCopiedToExternalStorage() throws Exception {
        MainActivity activity = launchAgain(true);
        String[] names = activity.getAssets().list("data_train");
        // The asset folder is expected to hold exactly 17 files, so adding or removing an asset
        // means changing this count.
        assertEquals(17, names.length);
        for (String name : names) {
            try (InputStream asset = activity.getAssets().open("data_train/" + name)) {
                // The file name is the failure message, so a mismatch names the file whose bytes
                // differ.
                assertArrayEquals(name, asset.readAllBytes(), Files.readAllBytes(copied(name).toPath()));
            }
        }
    }

    @Test
    public void theUnityPlayerIsStartedWhenThePermissionIsHeld() {
        assertTrue(unityStarted(launchAgain(true)));
    }
}
