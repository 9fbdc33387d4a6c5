/*
 * Robolectric tests for the saved-images screen, the share screen, and the back arrow on four
 * screens. Helpers write small JPEGs into the folder the app reads. openCreations follows the same
 * intent the home screen starts, so the tests cover the hand-off as well as each screen.
 */
package com.renverio.naturephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Creations, share, and the toolbar's back arrow. */
@RunWith(RobolectricTestRunner.class)
public class CreationsShareTest {

    static File savedFolder() {
        // The folder name must match the one the app saves to and lists; mkdirs does nothing when
        // the folder already exists.
        File folder = new File(Environment.getExternalStorageDirectory(), "Nature Photo Frames");
        folder.mkdirs();
        return folder;
    }

    static File writeJpeg(String name) throws Exception {
        File file = new File(savedFolder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 60 by 40 pixels at quality 90; the share test checks the 60-pixel width after
            // decoding.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Opens creations from the home screen's button, as the app does. */
    static Frames_Alubums_Activity openCreations() {
        MainActivity home = HomeTest.grantedHome();
        home.findViewById(R.id.creations_img).performClick();
        // Takes the intent the button actually started, so any extras it carries reach the built
        // activity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        Frames_Alubums_Activity creations = Robolectric.buildActivity(Frames_Alubums_Activity.class, intent).setup().visible().get();
        // Runs posted main-thread work so the list is filled and laid out before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return creations;
    }

    @Test
    public void creationsListsTheSavedJpegsAndATapOpensShare() throws Exception {
        writeJpeg("Image-1.jpg");
        writeJpeg("Image-2.jpg");
        // A non-JPEG file in the folder must not appear in the list, hence the expected count of 2
        // below.
        new File(savedFolder(), "notes.txt").createNewFile();
        Frames_Alubums_Activity creations = openCreations();
        RecyclerView list = creations.findViewById(R.id.recycler_album);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.noimagestext).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(((ViewGroup) creations.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
        // A second resume must still leave exactly one child in the banner.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(creations);
        assertEquals(1, ((ViewGroup) creations.findViewById(R.id.banner)).getChildCount());

        View secondRow = list.findViewHolderForAdapterPosition(1).itemView;
        // The centre of the second row, in the list's coordinates, where the touch events are
        // dispatched.
        float x = secondRow.getLeft() + secondRow.getWidth() / 2f, y = secondRow.getTop() + secondRow.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point make a tap, delivered to the list as
        // touch events.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent share = shadowOf(creations).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The shared path must be entry 1 of the fragment's static list, so the row order and that
        // list agree.
        assertEquals(AlbumsFragment.imagePaths.get(1), share.getStringExtra("final_image_path"));
        assertTrue(share.getStringExtra("final_image_path").endsWith(".jpg"));
    }

    @Test
    public void creationsWithNoSavedImagesShowsTheEmptyImage() {
        // This test writes no images and expects the list hidden and the empty-state view shown.
        HomeTest.goOffline();
        Frames_Alubums_Activity creations = openCreations();
        assertEquals(View.GONE, creations.findViewById(R.id.recycler_album).getVisibility());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.noimagestext).getVisibility());
    }

    @Test
    public void shareShowsTheImageAndSendsItAsAContentUri() throws Exception {
        File image = writeJpeg("Image-3.jpg");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("final_image_path", image.getAbsolutePath())).setup().get();
        // A width of 60 shows the file at the passed path was decoded at full size.
        assertEquals(60, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img_id)).getDrawable()).getBitmap().getWidth());

        shadowOf(share).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image must go out as a content URI under the app's FileProvider authority, not as a
        // file path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.renverio.naturephotoframes.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Image-3.jpg"));
    }

    static void clickBackArrow(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is an ImageButton child, and every such child is
            // clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void backArrowClosesEachScreen() {
        Class<?>[] screens = {DisplayPhotoFramesActivity.class, EditingActivity.class, Frames_Alubums_Activity.class, ShareActivity.class};
        for (Class<?> screen : screens) {
            // Each screen is built with no intent extras and must still finish on the arrow; the
            // class name labels any failure.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            clickBackArrow(activity);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
