/*
 * Robolectric tests of the multi-photo picker. They cover storage permission handling, listing
 * images from a stubbed media provider, picking with repeats up to the photo count, removing
 * picks, confirming and leaving. setUp clears the shared static selection lists and counter and
 * sets the photo count to 3. It also writes three small PNGs with distinct modification days to
 * fake external storage. Tests open the activity with permissions granted, drive the grid with
 * tap, and read per-cell badges and the header text.
 */
package silver.collagemaker.Gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import silver.collagemaker.Host;
import silver.collagemaker.R;
import silver.collagemaker.layout.ActivityStart;
import silver.collagemaker.layout.MyApplication;
import silver.collagemaker.layout.TDCollageActivity;
import silver.collagemaker.stubs.MediaStoreProvider;
import silver.collagemaker.util.Constant;

@RunWith(RobolectricTestRunner.class)
public class MuiltPhotoSelectActivityTest {
    /**
     * These are the same permissions the picker requests; tests grant them or compare the request
     * against them.
     */
    private static final String[] PERMS = Constant.PERMISSIONS_STORAGE;
    private String a, b, c;

    @Before
    public void setUp() throws Exception {
        // Registers the stub media provider under the "media" authority so the picker's media
        // queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Static selection state outlives a single test in the same JVM, so it is reset before
        // each test.
        Constant.mSelectedItems.clear();
        Constant.mFinalItems.clear();
        Utils.SELECTED_MEDIA_COUNT = 0;
        ((MyApplication) RuntimeEnvironment.getApplication()).PhotoCount = 3;
        File root = Environment.getExternalStorageDirectory();
        // Days make a the newest (3) and c the oldest (1). a and b share the folder New, while c
        // sits alone in Old.
        c = image(new File(root, "Old/c.png"), 1);
        b = image(new File(root, "DCIM/New/b.jpg"), 2);
        a = image(new File(root, "DCIM/New/a.jpg"), 3);
        // Robolectric's native graphics fill their JNI class table on first use; the picker's
        // image loads doing that on several worker threads at once can abort the JVM.
        BitmapFactory.decodeFile(a);
    }

    /**
     * Writes a blank 60 by 40 PNG and sets its modification time to a fixed base plus day whole
     * days, which makes ordering by date deterministic.
     */
    private static String image(File file, int day) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        file.setLastModified(1500000000000L + day * 86400000L);
        return file.getAbsolutePath();
    }

    private static MuiltPhotoSelectActivity open() {
        // Storage is granted before start, so the grid loads without going through the permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        return Host.start(MuiltPhotoSelectActivity.class, null);
    }

    private static GridView grid(Activity act) {
        return (GridView) act.findViewById(R.id.grid_images);
    }

    private static void tap(Activity act, int i) {
        grid(act).performItemClick(grid(act).getChildAt(i), i, i);
        // Lets posted work finish so that the badges and the header are current before the test
        // asserts.
        Host.idle();
    }

    private static String badge(Activity act, int i) {
        TextView tv = (TextView) grid(act).getChildAt(i).findViewById(R.id.txt_selected_item_num);
        // An invisible badge reads as "", so an empty result means the cell shows no pick.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    /**
     * Searches the tree depth first for a TextView with exactly this text and reports whether it
     * is shown.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v.isShown();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Leaving must launch the home screen, finish the picker, and clear both the picks and the
     * media counter.
     */
    private static void assertHome(Activity act) {
        Intent home = Host.next(act);
        assertEquals(ActivityStart.class.getName(), home.getComponent().getClassName());
        assertTrue(act.isFinishing());
        assertTrue(Constant.mSelectedItems.isEmpty());
        assertEquals(0, Utils.SELECTED_MEDIA_COUNT);
    }

    @Test
    public void asksForStorageThenLoadsOrStaysEmpty() {
        MuiltPhotoSelectActivity act = Host.start(MuiltPhotoSelectActivity.class, null);
        ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        assertArrayEquals(PERMS, req.requestedPermissions);
        // -1 denies both permissions, and 0 is PERMISSION_GRANTED.
        act.onRequestPermissionsResult(req.requestCode, PERMS, new int[]{-1, -1});
        Host.idle();
        // When denied, no adapter is set and the not-granted message is visible.
        assertNull(grid(act).getAdapter());
        assertTrue(shows(act.getWindow().getDecorView(), act.getString(R.string.permissions_not_granted)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        act.onRequestPermissionsResult(req.requestCode, PERMS, new int[]{0, 0});
        Host.idle();
        // After a grant, all three written images are listed.
        assertEquals(3, grid(act).getAdapter().getCount());
    }

    @Test
    public void listsEveryImageAlbumByAlbumNewestFirst() throws Exception {
        // Checked before any image load runs: under Robolectric a decode recreates a deleted file.
        for (String path : new String[]{a, b, c}) new File(path).delete();
        open();
        // With every file gone, the picker shows a toast instead of a list.
        assertEquals("No media file available", ShadowToast.getTextOfLatestToast());
        // Rewrites a, b and c, which were deleted above.
        setUp();
        // Two folders with the same album name are one album, each image shown once.
        File root = Environment.getExternalStorageDirectory();
        String s1 = image(new File(root, "DCIM/Screenshots/s1.png"), 4);
        String s2 = image(new File(root, "Pictures/Screenshots/s2.png"), 5);
        final MuiltPhotoSelectActivity act = open();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid(act).getCount(); i++) shown.add((String) grid(act).getItemAtPosition(i));
        // Albums come newest first: Screenshots (s2 day 5, s1 day 4), then New (a day 3, b day 2),
        // then Old (c day 1). Within an album, images are also newest first.
        assertEquals(Arrays.asList(s2, s1, a, b, c), shown);
        // Waits, with a limit of 5000, until all five cells have a thumbnail from the background
        // loads.
        assertTrue(Host.idleUntil(() -> {
            for (int i = 0; i < 5; i++) {
                ImageView img = (ImageView) grid(act).getChildAt(i).findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
                if (img.getDrawable() == null) return false;
            }
            return true;
        }, 5000));
    }

    @Test
    public void picksCountRepeatsUpToTheLimitAndRemoveTakesOneAway() {
        MuiltPhotoSelectActivity act = open();
        TextView header = (TextView) act.findViewById(R.id.txt_total_count);
        LinearLayout strip = (LinearLayout) act.findViewById(R.id.ll_scroll_view);
        tap(act, 0);
        assertEquals("1", badge(act, 0));
        assertEquals("1/3 selected", header.getText().toString());
        // Tapping the same image again picks it a second time, and its badge goes from 1 to 2.
        tap(act, 0);
        assertEquals("2", badge(act, 0));
        tap(act, 1);
        // Three picks (a, a, b) put three thumbs in the strip.
        assertEquals(3, strip.getChildCount());
        tap(act, 2);
        // A fourth pick with a limit of 3 is refused with a toast, and c's badge stays empty.
        assertEquals("Sorry Max limit is   3 files", ShadowToast.getTextOfLatestToast());
        assertEquals("", badge(act, 2));

        // Removing the strip's second entry drops one pick and updates the header to 2/3.
        strip.getChildAt(1).findViewById(R.id.img_scroll_close).performClick();
        assertEquals(2, strip.getChildCount());
        assertEquals("2/3 selected", header.getText().toString());
        // Removing the first entry leaves only b. a's badge clears and b's badge reads 1.
        strip.getChildAt(0).findViewById(R.id.img_scroll_close).performClick();
        Host.idle();
        assertEquals(1, Constant.mSelectedItems.size());
        assertEquals(b, Constant.mSelectedItems.get(0).url);
        assertEquals("", badge(act, 0));
        assertEquals("1", badge(act, 1));

        // The clear-all button empties the strip, resets the header and empties the static picks.
        act.findViewById(R.id.img_empty_selected_imgs).performClick();
        Host.idle();
        assertEquals(0, strip.getChildCount());
        assertEquals("0/3 selected", header.getText().toString());
        assertTrue(Constant.mSelectedItems.isEmpty());
        assertEquals("", badge(act, 1));
    }

    @Test
    public void okNeedsExactlyPhotoCountPicksInPickOrder() {
        MuiltPhotoSelectActivity act = open();
        View ok = act.findViewById(R.id.img_selected_items_okay);
        // No picks and too few picks give different toasts; OK proceeds only at exactly PhotoCount
        // picks.
        ok.performClick();
        assertEquals("Please select images", ShadowToast.getTextOfLatestToast());
        tap(act, 0);
        ok.performClick();
        assertEquals("Please select 3 images", ShadowToast.getTextOfLatestToast());
        tap(act, 0);
        tap(act, 1);
        ok.performClick();
        assertEquals(TDCollageActivity.class.getName(), Host.next(act).getComponent().getClassName());
        // Final items keep pick order with repeats, and the working selection is cleared as the
        // picker finishes.
        assertEquals(Arrays.asList(a, a, b), Constant.mFinalItems);
        assertTrue(act.isFinishing());
        assertTrue(Constant.mSelectedItems.isEmpty());
    }

    @Test
    public void longPressViewsFileBackGoesHomeAndBannerIsAdded() {
        MuiltPhotoSelectActivity act = open();
        // A banner ad view is the ad container's first child.
        assertTrue(((ViewGroup) act.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof AdView);
        GridView g = grid(act);
        g.getOnItemLongClickListener().onItemLongClick(g, g.getChildAt(1), 1, 1);
        Intent view = Host.next(act);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(b)), view.getData());
        assertEquals("image/*", view.getType());
        // A pick is made before leaving so that assertHome can check it gets cleared.
        tap(act, 0);
        act.findViewById(R.id.btn_main_back).performClick();
        assertHome(act);

        // Both the in-layout back button and the system Back key must lead home.
        act = open();
        tap(act, 0);
        act.onBackPressed();
        assertHome(act);
    }
}
