/*
 * Exercises WallpaperActivity under Robolectric: a gallery selection starts a background decode
 * that fills the preview, and the save, share and set buttons write the image out, record results
 * in the "editorialspravir" preferences and start borough. Background decodes are captured in a
 * list so each test controls when, and in what order, they run. Storage permission goes through
 * Dexter's own activity, which answerPermissions plays out in place of the system.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    /**
     * Filled by the overridden AsyncTask executor; nothing decodes until runDecodes or a test
     * drains it.
     */
    private final List<Runnable> decodes = new ArrayList<>();
    private WallpaperActivity activity;
    private Gallery gallery;

    @Before
    public void startLauncher() {
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        gallery = activity.findViewById(R.id.tennis);
        runDecodes();
    }

    /**
     * Looper, then queued decodes oldest first, then looper again, so each result reaches the
     * preview.
     */
    private void runDecodes() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!decodes.isEmpty()) decodes.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int position) {
        gallery.setSelection(position);
        runDecodes();
    }

    private Bitmap image(int position) {
        // R.array.exporters holds the drawable names by gallery position, which gives the image
        // each position should show.
        String key = activity.getResources().getStringArray(R.array.exporters)[position];
        int id = activity.getResources().getIdentifier(key, "drawable", activity.getPackageName());
        return BitmapFactory.decodeResource(activity.getResources(), id);
    }

    private Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.steven)).getDrawable()).getBitmap();
    }

    private SharedPreferences settings() {
        return activity.getSharedPreferences("editorialspravir", 0);
    }

    /** Dexter asks through its own activity; the host starts it as the system would. */
    private void answerPermissions(boolean grant) {
        if (grant) shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idle();
        // Peeks rather than takes, so a start that does not belong to Dexter is left for the test
        // to check.
        Intent dexter = shadowOf(activity).peekNextStartedActivity();
        // Once both permissions are granted, Dexter may start no activity of its own, and there is
        // then nothing to play out.
        if (grant && !new ComponentName(activity, DexterActivity.class).equals(dexter.getComponent())) return;
        shadowOf(activity).getNextStartedActivity();
        ActivityController<DexterActivity> controller = Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        if (!grant) {
            // Both permissions are answered with -1, the value of
            // PackageManager.PERMISSION_DENIED.
            controller.get().onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[]{-1, -1});
            // Drops the intent that follows the denial, so the test's own check on started
            // activities sees only what the host starts.
            shadowOf(activity).getNextStartedActivity();
        }
        // Destroying Dexter's activity completes its cycle before control returns to the test.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensWithOneGalleryItemPerThumbnail() {
        // Count and first preview come from different arrays (R.array.harley and
        // R.array.exporters), so this also checks that they line up.
        assertEquals(activity.getResources().getStringArray(R.array.harley).length, gallery.getAdapter().getCount());
        assertTrue(image(0).sameAs(preview()));
    }

    @Test
    public void browsingShowsTheSelectedImageAndANewerSelectionCancelsTheOlder() {
        select(2);
        assertTrue(image(2).sameAs(preview()));
        // Two selections queue two decodes without running them; the loop below then runs the
        // newest first.
        gallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        gallery.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The newer decode finishes first; the cancelled older one must not replace it.
        while (!decodes.isEmpty()) decodes.remove(decodes.size() - 1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(image(0).sameAs(preview()));
    }

    @Test
    public void saveWritesTheJpegIntoDownloadsAndOpensBorough() throws Exception {
        for (int position : new int[]{1, 2}) {
            select(position);
            activity.findViewById(R.id.haze).performClick();
            answerPermissions(true);
            String name = "DogWallpapers_" + activity.getResources().getStringArray(R.array.exporters)[position] + ".jpg";
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
            byte[] bytes = Files.readAllBytes(saved.toPath());
            Bitmap written = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // JPEG is lossy, so the pixel at (5, 5) is compared with a tolerance; this
            // assertEquals takes doubles, so the 0x030303 tolerance applies to the packed colour
            // int as a single number.
            assertEquals(image(position).getPixel(5, 5), written.getPixel(5, 5), 0x030303);
            assertEquals("Saved to Downloads: " + name, settings().getString("respected", ""));
            assertEquals(borough.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void saveWithPermissionDeniedWritesNothing() {
        activity.findViewById(R.id.haze).performClick();
        answerPermissions(false);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // With the default selection at position 0, a denied save must leave no file for the first
        // image and start nothing.
        assertFalse(new File(downloads, "DogWallpapers_wall_main_1.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareWritesAMediaStoreRowAndOpensAChooser() {
        int[] positions = {2, 0};
        for (int i = 0; i < positions.length; i++) {
            int position = positions[i];
            select(position);
            // Each share is expected to insert a new row, numbered 1 and then 2, so the stream for
            // that uri is registered before the click.
            Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i + 1));
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            shadowOf(activity.getContentResolver()).registerOutputStream(row, jpeg);
            activity.findViewById(R.id.layouts).performClick();
            answerPermissions(true);
            Bitmap written = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
            assertEquals(image(position).getPixel(5, 5), written.getPixel(5, 5), 0x030303);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            assertEquals(row, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void setWallpaperDialogSetsTheChosenScreensAndCloseOnlyDismisses() {
        // Each row holds a button id, whether the home screen should change and whether the lock
        // screen should.
        int[][] choices = {{R.id.home_screen, 1, 0}, {R.id.lock_screen, 0, 1}, {R.id.home_and_lock_screen, 1, 1}};
        int position = 0;
        for (int[] choice : choices) {
            // Cycles the selection through 1, 2 and 0, so each choice sets a different image from
            // the one before.
            position = (position + 1) % 3;
            select(position);
            long logical = settings().getLong("logical", 0), yang = settings().getLong("yang", 0);
            activity.findViewById(R.id.oman).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Idling lets the dialog lay out, so its window has a measured width and the buttons
            // have a text layout.
            shadowOf(Looper.getMainLooper()).idle();
            // Wide enough that each choice reads in full on one line.
            assertTrue(dialog.getWindow().getDecorView().getWidth() >= 200);
            assertEquals(1, ((Button) dialog.findViewById(choice[0])).getLayout().getLineCount());
            dialog.findViewById(choice[0]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(choice[1] == 1, image(position).sameAs(WallpaperShadow.wallpapers.get(WallpaperManager.FLAG_SYSTEM)));
            assertEquals(choice[2] == 1, image(position).sameAs(WallpaperShadow.wallpapers.get(WallpaperManager.FLAG_LOCK)));
            // Both "logical" and "yang" rise by one for every choice, whichever screens it sets.
            assertEquals(logical + 1, settings().getLong("logical", 0));
            assertEquals(yang + 1, settings().getLong("yang", 0));
            assertEquals("Wallpaper applied", settings().getString("respected", ""));
            assertEquals(borough.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Close must dismiss the dialog without setting anything or starting borough.
        activity.findViewById(R.id.oman).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
