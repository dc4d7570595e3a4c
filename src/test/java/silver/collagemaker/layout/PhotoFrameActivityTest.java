/*
 * Checks that the frame chooser starts with ten frame thumbnails and shows four layouts after the
 * three-photo button. Choosing a layout stores the layout index and photo count in MyApplication,
 * opens the photo picker and finishes. Back from the chooser returns to the home screen.
 */
package silver.collagemaker.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import silver.collagemaker.Gallery.MuiltPhotoSelectActivity;
import silver.collagemaker.Host;

@RunWith(RobolectricTestRunner.class)
public class PhotoFrameActivityTest {

    @Test
    public void choosesCountThenLayoutAndOpensPicker() {
        PhotoFrameActivity act = Host.start(PhotoFrameActivity.class, null);
        RecyclerView grid = (RecyclerView) act.findViewById(R.id.recycler_frames);
        assertEquals(10, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(9)).getDrawable());
        act.findViewById(R.id.btn_3_photos).performClick();
        // The layout list is rebuilt through posted work, so the looper must idle before the child
        // count changes.
        Host.idle();
        assertEquals(4, grid.getChildCount());
        grid.getChildAt(1).performClick();
        MyApplication app = (MyApplication) act.getApplication();
        // Position 1 in the three-photo list becomes PhotoIndex 1, the same setup
        // TDCollageActivityTest uses for its collage.
        assertEquals(1, app.PhotoIndex);
        assertEquals(3, app.PhotoCount);
        assertEquals(MuiltPhotoSelectActivity.class.getName(), Host.next(act).getComponent().getClassName());
        assertTrue(act.isFinishing());

        act = Host.start(PhotoFrameActivity.class, null);
        act.onBackPressed();
        assertEquals(ActivityStart.class.getName(), Host.next(act).getComponent().getClassName());
        assertTrue(act.isFinishing());
    }
}
