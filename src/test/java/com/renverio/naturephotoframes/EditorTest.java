/*
 * Robolectric tests for the editor screen, each opening it the way the frame grid does, then
 * checking frames, the picked picture, stickers, text and saving. Helpers run main-looper work
 * with idle, compare drawables by the resource id Robolectric recorded, and drive the strip and
 * the text round trip. assertSavedAndShared holds the checks every successful save must pass,
 * online or offline.
 */
package com.renverio.naturephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renverio.naturephotoframes.stickers.StickerImageView;
import com.renverio.naturephotoframes.stickers.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The editor's frames, picture, stickers, text and save. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** Opens the editor from a tap on the grid's frame cell, as the app does. */
    static EditingActivity openEditor(int cell) {
        DisplayPhotoFramesActivity grid = FrameGridTest.openGrid();
        FrameGridTest.clickCell(grid, cell);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // Building from the grid's own intent means the editor receives exactly what the grid
        // sent.
        return Robolectric.buildActivity(EditingActivity.class, intent).setup().visible().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int resourceOf(ImageView imageView) {
        // Robolectric's shadow records which resource a drawable came from, so frames and stickers
        // are compared by id rather than by pixels.
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    /** Opens a strip with its button and taps its item at position. */
    static void tapStripItem(EditingActivity editor, int button, int position) {
        editor.findViewById(button).performClick();
        idle();
        RecyclerView strip = editor.findViewById(R.id.frames_recycler);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // findViewHolderForAdapterPosition returns null for items not laid out, so the strip is
        // scrolled and the looper run before the holder is read.
        strip.scrollToPosition(position);
        idle();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static RelativeLayout mainLayout(EditingActivity editor) {
        return editor.findViewById(R.id.main_layout);
    }

    @Test
    public void showsTheChosenFrameAndTheStripChangesIt() {
        HomeTest.goOffline();
        // Cell 5 must show frame6, and the strip must stay hidden until its button is tapped.
        EditingActivity editor = openEditor(5);
        ImageView frame = editor.findViewById(R.id.frame_img);
        assertEquals(R.drawable.frame6, resourceOf(frame));
        assertEquals(View.GONE, editor.findViewById(R.id.frames_recycler).getVisibility());
        tapStripItem(editor, R.id.frames_edit, 7);
        // The frames strip holds 19 items, and tapping item 7 is expected to set frame9.
        assertEquals(19, ((RecyclerView) editor.findViewById(R.id.frames_recycler)).getAdapter().getItemCount());
        assertEquals(R.drawable.frame9, resourceOf(frame));
    }

    @Test
    public void pickedPictureIsDecodedAndMovesAndZoomsByTouch() throws Exception {
        // A 400 by 200 PNG on external storage is the picked image.
        File picture = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri row = Uri.parse("content://media/external/images/media/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        // The cursor maps the picked content URI to the file path in the DATA column, which is
        // where the editor is expected to look the file up.
        cursor.setResults(new Object[][]{{picture.getAbsolutePath()}});

        EditingActivity editor = openEditor(0);
        shadowOf(editor.getContentResolver()).setCursor(row, cursor);
        editor.findViewById(R.id.picture_edit).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick result directly, with the row URI as its data.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));

        ImageView userImage = editor.findViewById(R.id.user_img);
        Bitmap decoded = ((BitmapDrawable) userImage.getDrawable()).getBitmap();
        // Decoded at inSampleSize 3.
        assertEquals(400 / 3, decoded.getWidth());
        // Integer division: 400 / 3 = 133 and 200 / 3 = 66.
        assertEquals(200 / 3, decoded.getHeight());

        long t = SystemClock.uptimeMillis();
        userImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // For a down at (10,10) and a move to (40,30), ImageTouchListener adds the raw
        // differences, 30 and 20, to the translation.
        userImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(30f, userImage.getTranslationX(), 0.01f);
        assertEquals(20f, userImage.getTranslationY(), 0.01f);

        // The second finger's index 1 is packed into the action, making this a pointer-down with
        // the fingers 100 apart.
        userImage.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        userImage.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        // Scale 1 times 200 / 100 gives 2, and the translation stays at 30 because zoom mode does
        // not drag.
        assertEquals(2f, userImage.getScaleX(), 0.01f);
        assertEquals(30f, userImage.getTranslationX(), 0.01f);
    }

    /** A two-finger event with the fingers spacing pixels apart. */
    static MotionEvent twoFingers(int action, float spacing) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer 0 stays at the origin and pointer 1 sits at (spacing, 0), so the distance
        // between them is exactly spacing.
        coords[1].x = spacing;
        long t = SystemClock.uptimeMillis();
        // Two pointers, no meta or button state, precision 1 in x and y, and zero for device, edge
        // flags, source and flags.
        return MotionEvent.obtain(t, t, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void tappedStickerIsAddedOnTop() {
        EditingActivity editor = openEditor(0);
        // Counted before the tap so the new sticker's index is known.
        int before = mainLayout(editor).getChildCount();
        tapStripItem(editor, R.id.sticker_edit, 2);
        // The sticker strip holds 30 items, and item 2 is expected to be sticker24.
        assertEquals(30, ((RecyclerView) editor.findViewById(R.id.frames_recycler)).getAdapter().getItemCount());
        assertEquals(before + 1, mainLayout(editor).getChildCount());
        // The sticker is appended as the last child, above the existing layers, and the frame
        // stays frame1.
        View sticker = mainLayout(editor).getChildAt(before);
        assertTrue(sticker instanceof StickerImageView);
        assertEquals(R.drawable.sticker24, resourceOf((ImageView) sticker));
        assertEquals(R.drawable.frame1, resourceOf((ImageView) editor.findViewById(R.id.frame_img)));
    }

    /** Opens AddTextActivity from the text button, enters text, taps done, and hands back. */
    static void addText(EditingActivity editor, String text) {
        editor.findViewById(R.id.text_edit).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // Built from the editor's own intent, so the text screen starts exactly as the editor
        // starts it.
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, intent).setup().get();
        ((EditText) addText.findViewById(R.id.text_input)).setText(text);
        addText.findViewById(R.id.done_button).performClick();
        assertTrue(addText.isFinishing());
        // The result carries no data and reports cancelled, so any added text can only come from
        // TextHolder.
        shadowOf(editor).receiveResult(intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void enteredTextIsAddedAndEmptyTextAddsNothing() {
        EditingActivity editor = openEditor(0);
        int before = mainLayout(editor).getChildCount();
        // Spaces trim to empty, so no view is added.
        addText(editor, "  ");
        assertEquals(before, mainLayout(editor).getChildCount());
        addText(editor, "Sunrise");
        assertEquals(before + 1, mainLayout(editor).getChildCount());
        StickerTextView text = (StickerTextView) mainLayout(editor).getChildAt(before);
        assertEquals("Sunrise", text.getText().toString());
        // Empty input adds nothing, and "Sunrise" is not added a second time, so the holder must
        // have been cleared after its first use.
        addText(editor, "");
        assertEquals(before + 1, mainLayout(editor).getChildCount());
    }

    /** Checks the saved JPEG against what the editor shows and returns it. */
    static File assertSavedAndShared(EditingActivity editor) {
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("saved_path"));
        // Saved into the same folder CreationsShareTest lists, under a name such as Image-123.jpg.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Nature Photo Frames"), saved.getParentFile());
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertNotNull(jpeg);
        assertEquals(mainLayout(editor).getWidth(), jpeg.getWidth());
        // The JPEG's width and height must equal the main layout's.
        assertEquals(mainLayout(editor).getHeight(), jpeg.getHeight());
        // Exactly one row is inserted through the content resolver per save.
        assertEquals(1, shadowOf(editor.getContentResolver()).getInsertStatements().size());
        // A successful save closes the editor.
        assertTrue(editor.isFinishing());
        return saved;
    }

    @Test
    public void saveOfflineWritesWhatTheEditorShowsAndOpensShare() {
        // Offline, the checks run right after the tap, with no waiting.
        HomeTest.goOffline();
        EditingActivity editor = openEditor(0);
        shadowOf(editor).clickMenuItem(R.id.action_save);
        Bitmap jpeg = BitmapFactory.decodeFile(assertSavedAndShared(editor).getAbsolutePath());
        // The frame's border at the edge, the white background through its transparent centre.
        assertTrue(jpeg.getPixel(2, jpeg.getHeight() / 2) != Color.WHITE);
        // OR-ing with 0x030303 forgives JPEG noise in the two low bits of each channel, so
        // 0xFFFCFDFE becomes 0xFFFFFFFF.
        assertEquals(Color.WHITE, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2) | 0x030303);
    }

    @Test
    public void saveOnlineShowsTheInterstitialFirst() throws Exception {
        EditingActivity editor = openEditor(0);
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The progress view shows while the save waits.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.save_progress).getVisibility());
        // Polls up to 40 times at 50 ms intervals, about 2 seconds, running posted work each time
        // until the editor finishes.
        for (int i = 0; i < 40 && !editor.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The timer field must be cleared once saving is done.
        assertNull(editor.timer);
        assertSavedAndShared(editor);
    }

    @Test
    public void saveTappedTwiceOnlineSavesOnce() throws Exception {
        EditingActivity editor = openEditor(0);
        shadowOf(editor).clickMenuItem(R.id.action_save);
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // Past the 15 ticks after which a timer still running would save again.
        for (int i = 0; i < 160; i++) {
            Thread.sleep(50);
            idle();
        }
        assertSavedAndShared(editor);
        // A second started activity would mean the second tap saved again.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void failedSaveStaysInTheEditor() throws Exception {
        HomeTest.goOffline();
        // A plain file where the folder should be means no folder can be created there, so the
        // save fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Nature Photo Frames").createNewFile());
        EditingActivity editor = openEditor(0);
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // A failed save must start no share screen and must leave the editor open.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }
}
