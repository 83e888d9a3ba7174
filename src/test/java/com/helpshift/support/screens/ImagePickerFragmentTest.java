/*
 * Tests the image picker that the conversation's attach-screenshot menu item starts. They cover
 * the storage permission request, a rationale with a snackbar action, a denial that offers the app
 * settings, and a picked result that is checked by MIME type. attach registers a content provider
 * and a gallery activity for ACTION_PICK, then opens the conversation and fires the menu item.
 * answerPermission and pick then act as the system by feeding results back into the activity. Each
 * helper drains the main looper so the fragment has reacted before the assertions run.
 */
package com.helpshift.support.screens;

import static com.helpshift.support.screens.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerFragmentTest {
    /**
     * Each permission request in these tests is expected to ask for this one permission.
     */
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /** Gives .png files an image type and anything else a text type. */
    public static class Files extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return uri.getPath().endsWith(".png") ? "image/png" : "text/plain"; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    private SupportActivity activity;

    private void attach() {
        // The authority must match the host of the URIs passed to pick, so the resolver sends
        // their type lookups to Files.
        Robolectric.setupContentProvider(Files.class, "hs-files");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Registers an activity that answers ACTION_PICK on external images, so the picker's
        // intent resolves on this device.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        activity = open(true).get();
        // The menu item is fired as a tap would fire it, and idling lets the picker fragment run
        // its permission check.
        toolbar(activity).getMenu().performIdentifierAction(R.id.hs__attach_screenshot, 0);
        idle();
    }

    private void answerPermission(int result) {
        // This needs a request to have been made; with none, request is null and the next line
        // fails with a NullPointerException.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // Exactly one result is sent because exactly one permission was requested, and it reaches
        // the activity the way the system would deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { result });
        idle();
    }

    private void pick(String uri) {
        // Takes the pick intent the fragment started, then returns RESULT_OK with the chosen URI
        // as the data.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        idle();
    }

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void grantedPermissionPicksAndAttachesTheImageToTheConversation() {
        attach();
        // The progress view is visible while the permission answer is pending and is gone once the
        // image has been attached.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hs__progress).getVisibility());
        answerPermission(PackageManager.PERMISSION_GRANTED);
        pick("content://hs-files/shot.png");
        assertTrue(texts(decor(), R.id.hs__conversation).contains("content://hs-files/shot.png"));
        // After a successful pick the picker screen is removed, so the host container holds no
        // screen.
        assertNull(screen(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.hs__progress).getVisibility());
    }

    @Test
    public void anImageOfAnotherTypeIsRefused() {
        // Granting storage up front means no request is made, so attach leads straight to the pick
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        attach();
        pick("content://hs-files/notes.txt");
        // A URI typed text/plain is refused: an error message is shown, nothing is added to the
        // conversation and the picker stays open.
        assertNotNull(find(decor(), activity.getString(R.string.hs__screenshot_invalid_mime_type)));
        assertFalse(texts(decor(), R.id.hs__conversation).contains("content://hs-files/notes.txt"));
        assertTrue(screen(activity) instanceof ImagePickerFragment);
    }

    @Test
    public void aRationaleIsShownAndItsSnackbarActionAsks() {
        // With the rationale flag set, the picker shows its message and makes no request until the
        // snackbar action is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        attach();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        TextView anchor = (TextView) activity.findViewById(R.id.helpshift_image_picker_anchor);
        assertEquals(activity.getString(R.string.hs__permission_not_granted), anchor.getText().toString());
        tap(decor(), activity.getString(R.string.hs__permission_rationale_snackbar_action_label));
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aDeniedPermissionOffersTheAppSettings() {
        attach();
        // After a denial, the picker shows a message and a button that opens this app's details
        // page in the system settings.
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNotNull(find(decor(), activity.getString(R.string.hs__photo_picker_storage_permission_is_not_granted)));
        tap(decor(), activity.getString(R.string.hs__gif_preview_setting_button));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }
}
