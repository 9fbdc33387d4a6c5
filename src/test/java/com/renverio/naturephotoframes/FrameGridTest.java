/*
 * Robolectric tests that reach the frame grid the way a user does, through the home screen's
 * photo-frame button, then check which adapter it uses, how many cells it has, which frame index
 * each tap sends to the editor with and without a network, and how the auto-fit layout manager
 * picks its column count. openGrid depends on HomeTest.grantedHome, because the home buttons have
 * no listeners until the storage permission is granted. tapCell builds on clickCell and reads the
 * intent that the click started. Network state must be set before openGrid, since the adapter is
 * already in place when openGrid returns.
 */
package com.renverio.naturephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renverio.naturephotoframes.adapters.NativeAdFrameAdapter;
import com.renverio.naturephotoframes.adapters.PhotoFrameAdapter;
import com.renverio.naturephotoframes.layoutmanagers.AutoFitGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The frame grid, offline and with ads, and its column rule. */
@RunWith(RobolectricTestRunner.class)
public class FrameGridTest {

    /** Opens the grid from the home screen's photo-frame button, as the app does. */
    static DisplayPhotoFramesActivity openGrid() {
        MainActivity home = HomeTest.grantedHome();
        home.findViewById(R.id.photo_frame_img).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        DisplayPhotoFramesActivity grid = Robolectric.buildActivity(DisplayPhotoFramesActivity.class, intent).setup().get();
        // Runs posted main-thread work, such as the stub ads manager's onAdsLoaded callback,
        // before the grid is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    static void clickCell(DisplayPhotoFramesActivity grid, int position) {
        RecyclerView recyclerView = grid.findViewById(R.id.recyclerView);
        // Scrolling and then idling lays the cell out; findViewHolderForAdapterPosition gives null
        // for a position that has no laid-out view.
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the cell at adapter position and returns the frame_position that the editor is sent. */
    static int tapCell(DisplayPhotoFramesActivity grid, int position) {
        clickCell(grid, position);
        Intent editor = shadowOf(grid).getNextStartedActivity();
        assertEquals(EditingActivity.class.getName(), editor.getComponent().getClassName());
        // -1 is the fallback when the extra is absent, so a missing extra fails the caller's index
        // check.
        return editor.getIntExtra("frame_position", -1);
    }

    @Test
    public void offlineGridShowsTheNineteenFramesAndATapSendsItsIndex() {
        HomeTest.goOffline();
        DisplayPhotoFramesActivity grid = openGrid();
        RecyclerView.Adapter adapter = ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(PhotoFrameAdapter.class, adapter.getClass());
        assertEquals(19, adapter.getItemCount());
        assertEquals(5, tapCell(grid, 5));
        assertEquals(18, tapCell(grid, 18));
    }

    @Test
    public void onlineGridPlacesAdsAmongFramesAndCountsOnlyFrames() {
        DisplayPhotoFramesActivity grid = openGrid();
        RecyclerView.Adapter adapter = ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter();
        assertTrue(adapter instanceof NativeAdFrameAdapter);
        // The stub manager supplies two ad cells, which join the nineteen frames, yet the tapped
        // frames still number 0 to 18.
        assertEquals(19 + 2, adapter.getItemCount());

        // Position 3 comes before any ad and maps to frame 3. Position 4 is an ad and starts
        // nothing. Position 5 maps to frame 4, one behind. The last position, 20, maps to frame
        // 18, two behind, so both ads lie before it.
        assertEquals(3, tapCell(grid, 3));
        clickCell(grid, 4);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals(4, tapCell(grid, 5));
        assertEquals(18, tapCell(grid, 20));
    }

    @Test
    public void spanCountIsWidthOverColumnWidthAndAtLeastOne() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager layoutManager = new AutoFitGridLayoutManager(RuntimeEnvironment.getApplication(), 500);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new PhotoFrameAdapter(RuntimeEnvironment.getApplication(),
                new java.util.ArrayList<>(java.util.Arrays.asList(R.drawable.frame1)), null, 1600, 900, -1));
        // Each pair is a width and the expected span count for a 500 column width: 1600/500 gives
        // 3 by integer division, 999/500 gives 1, and 300/500 gives 0, which is raised to the
        // minimum of 1.
        for (int[] widthAndSpans : new int[][]{{1600, 3}, {999, 1}, {300, 1}}) {
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(widthAndSpans[0], View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            recyclerView.layout(0, 0, widthAndSpans[0], 900);
            assertEquals(widthAndSpans[1], layoutManager.getSpanCount());
        }
    }
}
