/*
 * Tests of the collage editor TDCollageActivity, started in the state the picker leaves: three
 * photo paths in Constant.mFinalItems, plus a photo count and layout index in MyApplication.
 * Helpers write test bitmaps to external storage, render views into bitmaps to read their pixels,
 * and compare colours channel by channel within a small tolerance. The tests check mask placement
 * per layout, the frame and effect strips, and effects applied to the chosen mask. They also cover
 * text stickers round-tripped through TextActivity, saving to the Collage Maker folder, the My
 * Work list, and back navigation to the home screen with clear-top flags.
 */
package silver.collagemaker.layout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

import silver.collagemaker.Host;
import silver.collagemaker.PhotoView.StickerView;
import silver.collagemaker.util.Constant;
import silver.collagemaker.util.comman;

@RunWith(RobolectricTestRunner.class)
public class TDCollageActivityTest {
    /**
     * A and B fill the two halves of pattern(); RED and GREEN fill the second and third photos, so
     * each mask shows a distinct colour.
     */
    static final int A = 0xFFB55D25, B = 0xFF3E76CB, RED = 0xFFE53935, GREEN = 0xFF43A047;
    /**
     * Intents back to the home screen must carry both flags; assertHome masks with them, so extra
     * flags on the intent are allowed.
     */
    static final int FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
    TDCollageActivity act;

    static Bitmap solid(int w, int h, int c) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(c);
        return b;
    }

    /** 100 px square, left half A, right half B. */
    static Bitmap pattern() {
        // Index i is row i / 100 and column i % 100, so in every row columns 0 to 49 are A and
        // columns 50 to 99 are B.
        int[] p = new int[10000];
        for (int i = 0; i < p.length; i++) p[i] = i % 100 < 50 ? A : B;
        return Bitmap.createBitmap(p, 100, 100, Bitmap.Config.ARGB_8888);
    }

    static String png(File dir, String name, Bitmap b) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    static File ext() {
        return Environment.getExternalStorageDirectory();
    }

    static File appDir() {
        return new File(ext(), "Collage Maker");
    }

    /** As the picker leaves it: three photos, layout 1 of the three-photo layouts. */
    void start() throws Exception {
        Constant.mFinalItems.clear();
        Constant.mFinalItems.add(png(ext(), "p0.png", pattern()));
        Constant.mFinalItems.add(png(ext(), "p1.png", solid(90, 60, RED)));
        Constant.mFinalItems.add(png(ext(), "p2.png", solid(60, 90, GREEN)));
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.PhotoCount = 3;
        app.PhotoIndex = 1;
        act = Host.start(TDCollageActivity.class, null);
    }

    static int pixel(View v, int x, int y) {
        // Draws the view at its laid-out size; the view must already have a non-zero size or
        // createBitmap throws.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    static boolean near(int a, int b) {
        // Shifts 0, 8, 16 and 24 cover blue, green, red and alpha, and each channel may differ by
        // at most 3 to absorb rounding from scaling and filters. For example, 0xFF102030 and
        // 0xFF112233 are near, with steps of 1, 2 and 3.
        for (int s = 0; s < 32; s += 8) if (Math.abs((a >> s & 0xFF) - (b >> s & 0xFF)) > 3) return false;
        return true;
    }

    /** The mask views sit at the layout's points, as large as the masks, scaled to the screen. */
    void assertLayout(int index) {
        // Layout points and masks use a 1080 px wide design space, and f scales them to the
        // screen: on a 540 px wide screen, a point at x 300 lands at left 150.
        float f = act.getResources().getDisplayMetrics().widthPixels / 1080f;
        // Three mask views plus the frame view on top of them.
        assertEquals(4, act.fl_photo.getChildCount());
        for (int i = 0; i < 3; i++) {
            MaskImageView m = (MaskImageView) act.fl_photo.getChildAt(i);
            Point p = Constant.three_photo_points[index][i];
            Bitmap mask = comman.getBitmapFromAsset(act, Constant.three_photo_mask[index][i]);
            assertEquals(Math.round(p.x * f), m.getLeft());
            assertEquals(Math.round(p.y * f), m.getTop());
            assertEquals(Math.round(mask.getWidth() * f), m.getWidth());
            assertEquals(Math.round(mask.getHeight() * f), m.getHeight());
            // Pixel (1,1) must be transparent, so the mask cuts the corner away. The point at
            // quarter width and mid height must show the photo: the A half of pattern for the
            // first mask, and solid RED or GREEN for the others.
            assertEquals(0, Color.alpha(pixel(m, 1, 1)));
            assertTrue(near(new int[]{A, RED, GREEN}[i], pixel(m, m.getWidth() / 4, m.getHeight() / 2)));
        }
    }

    Bitmap thumb(int k) {
        // Each effect strip cell is an ImageView holding a BitmapDrawable, and k is the effect's
        // position in the strip.
        return ((BitmapDrawable) ((ImageView) act.ll_effects.getChildAt(k)).getDrawable()).getBitmap();
    }

    @Test
    public void buildsCollageAndStrips() throws Exception {
        start();
        assertLayout(1);
        View frame = act.fl_photo.getChildAt(3);
        assertEquals(act.fl_photo.getWidth(), frame.getWidth());
        // The collage corner must show exactly this colour, with no tolerance.
        assertEquals(0xFF1E88E5, pixel(act.fl_photo, 2, 2));
        // The strip holds 26 effects. Effect 0 leaves the target photo unchanged, so its left half
        // still reads A.
        assertEquals(26, act.ll_effects.getChildCount());
        assertEquals(A, thumb(0).getPixel(25, 50));
        assertEquals(4, act.ll_frame.getChildCount());
        View frames = act.findViewById(R.id.scroll_frame), effects = act.findViewById(R.id.scroll_effects);
        assertEquals(View.GONE, frames.getVisibility());
        assertEquals(View.GONE, effects.getVisibility());
        // The frame and effect panels exclude each other: opening one hides the other, and tapping
        // the same button again hides it.
        act.findViewById(R.id.btn_frame).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        act.findViewById(R.id.btn_effect).performClick();
        assertEquals(View.GONE, frames.getVisibility());
        assertEquals(View.VISIBLE, effects.getVisibility());
        act.findViewById(R.id.btn_effect).performClick();
        assertEquals(View.GONE, effects.getVisibility());
    }

    @Test
    public void layoutStripRebuildsCollage() throws Exception {
        start();
        // The second mask is made the effect target before the layout changes, so the test can see
        // the target reset to the first photo afterwards.
        act.maskimages.get(1).performLongClick();
        // Strip entry 2 selects layout 2; the collage is rebuilt with the same photos in the new
        // positions, and PhotoIndex is updated.
        act.ll_frame.getChildAt(2).performClick();
        Host.idle();
        assertEquals(2, ((MyApplication) act.getApplication()).PhotoIndex);
        assertLayout(2);
        assertEquals(4, act.ll_frame.getChildCount());
        // The first photo is the effect target again, in the strip and for the effect.
        assertEquals(A, thumb(0).getPixel(25, 50));
        final MaskImageView m = act.maskimages.get(0), m1 = act.maskimages.get(1);
        // Effect 6 maps the sampled A pixel to 0xFFFFAD75 and is applied asynchronously, so the
        // test polls; the second mask must still show RED.
        act.ll_effects.getChildAt(6).performClick();
        assertTrue(Host.idleUntil(() -> near(0xFFFFAD75, pixel(m, m.getWidth() / 4, m.getHeight() / 2)), 5000));
        assertTrue(near(RED, pixel(m1, m1.getWidth() / 4, m1.getHeight() / 2)));
    }

    @Test
    public void effectsAndTarget() throws Exception {
        start();
        final MaskImageView m = act.maskimages.get(0);
        final int x = m.getWidth() / 4, y = m.getHeight() / 2;
        act.ll_effects.getChildAt(6).performClick();
        assertTrue(Host.idleUntil(() -> near(0xFFFFAD75, pixel(m, x, y)), 5000));
        // Effect 0 brings the original photo back on the same mask.
        act.ll_effects.getChildAt(0).performClick();
        assertTrue(Host.idleUntil(() -> near(A, pixel(m, x, y)), 5000));
        // A long click retargets effects: recentOpenMaskImgView becomes that mask and the strip is
        // rebuilt from its photo, so thumbnail 0 is solid RED.
        act.maskimages.get(1).performLongClick();
        assertSame(act.maskimages.get(1), act.recentOpenMaskImgView);
        assertEquals(26, act.ll_effects.getChildCount());
        assertEquals(RED, thumb(0).getPixel(50, 50));
    }

    static void tap(View v, float x, float y) {
        // A down event and then an up event at the same point 10 ms apart, short enough to count
        // as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    Intent textResult(int color, int w) throws Exception {
        // Builds the kind of result TextActivity returns: the save flag, the tag, and the path of
        // a solid w by 30 PNG saved under a dot name in the app folder.
        return new Intent().putExtra("isSave", true).putExtra("tag", "T7")
                .putExtra("ImagePath", png(appDir(), ".text.png", solid(w, 30, color)));
    }

    StickerView sticker() {
        // A sticker, when present, is the topmost child of the collage; the method returns null
        // when the top child is the frame view.
        View v = act.fl_photo.getChildAt(act.fl_photo.getChildCount() - 1);
        return v instanceof StickerView ? (StickerView) v : null;
    }

    @Test
    public void textStickers() throws Exception {
        start();
        int h = act.fl_photo.getHeight();
        // An entry for tag T7 is put in the shared text list before the text screen is opened.
        Constant.mTextDetailArray.clear();
        TextDetails d = new TextDetails();
        d.tag = "T7";
        Constant.mTextDetailArray.add(d);
        act.findViewById(R.id.btn_text).performClick();
        IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(TDCollageActivity.TEXT_FILE, req.requestCode);
        // Result code 2 with isSave set is the answer TextActivity gives on done.
        shadowOf(act).receiveResult(req.intent, 2, textResult(Color.BLUE, 80));
        Host.idle();
        StickerView s = sticker();
        assertEquals("T7", s.getTag());
        // The sticker spans the collage height, and adding it must not resize the collage.
        assertEquals(h, act.fl_photo.getHeight());
        assertEquals(h, s.getHeight());
        int cx = s.getWidth() / 2, cy = s.getHeight() / 2;
        assertEquals(Color.BLUE, pixel(s, cx, cy));

        // Tapping the sticker's centre reopens the text screen for its tag. The new result
        // replaces the sticker with a new view, so the child count stays at 5.
        tap(s, cx, cy);
        req = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals("T7", req.intent.getStringExtra("tag"));
        assertEquals(TDCollageActivity.TEXT_FILE, req.requestCode);
        shadowOf(act).receiveResult(req.intent, 2, textResult(Color.YELLOW, 60));
        Host.idle();
        StickerView s2 = sticker();
        assertNotSame(s, s2);
        assertEquals(5, act.fl_photo.getChildCount());
        assertEquals(Color.YELLOW, pixel(s2, cx, cy));

        // A tap 30 px right of the centre and 15 px above it removes the sticker, leaving the four
        // base children.
        tap(s2, cx + 30, cy - 15);
        assertNull(sticker());
        assertEquals(4, act.fl_photo.getChildCount());
    }

    @Test
    public void doneSavesAndOpensMyWork() throws Exception {
        start();
        // Done renders the collage into MyApplication.bit_final at the collage's size, writes
        // exactly one PNG with the same pixels to the Collage Maker folder, and opens My Work.
        act.findViewById(R.id.btn_done).performClick();
        Bitmap fin = ((MyApplication) act.getApplication()).bit_final;
        assertEquals(act.fl_photo.getWidth(), fin.getWidth());
        assertEquals(act.fl_photo.getHeight(), fin.getHeight());
        File[] saved = appDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertTrue(fin.sameAs(BitmapFactory.decodeFile(saved[0].getPath())));
        Intent next = Host.next(act);
        assertEquals(MyWorkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());
        MyWorkActivity w = Host.start(MyWorkActivity.class, next);
        // The file just saved is the first item in the My Work list.
        assertEquals(saved[0], w.grid_my_work.getAdapter().getItem(0));
    }

    static void assertHome(android.app.Activity from) {
        Intent home = Host.next(from);
        assertEquals(ActivityStart.class.getName(), home.getComponent().getClassName());
        assertEquals(FLAGS, home.getFlags() & FLAGS);
        assertTrue(from.isFinishing());
    }

    @Test
    public void backAndMyWorkList() throws Exception {
        start();
        act.findViewById(R.id.btn_back).performClick();
        assertHome(act);

        MyWorkActivity w = Host.start(MyWorkActivity.class, null);
        assertEquals(0, w.grid_my_work.getAdapter().getCount());
        File older = new File(png(appDir(), "200.png", solid(30, 30, RED)));
        File newer = new File(png(appDir(), "100.png", solid(30, 30, GREEN)));
        // Dot-named files such as the text PNG are left out of the list. The rest are ordered
        // newest first by modification time, not by name, so 100.png comes before 200.png.
        png(appDir(), ".text.png", solid(30, 30, A));
        older.setLastModified(1000000);
        newer.setLastModified(2000000);
        w = Host.start(MyWorkActivity.class, null);
        assertEquals(2, w.grid_my_work.getAdapter().getCount());
        assertEquals(newer, w.grid_my_work.getAdapter().getItem(0));
        assertEquals(older, w.grid_my_work.getAdapter().getItem(1));
        w.onBackPressed();
        assertHome(w);
    }

    static int ch(int c, int s) {
        return c >> s & 0xFF;
    }

    /** Sum over the channels of the step across the edge between the halves. */
    static int edge(Bitmap b) {
        int sum = 0;
        // Pixels 49 and 50 in row 50 straddle the A/B boundary, and shifts 0, 8 and 16 add up the
        // blue, green and red steps; blurring lowers this sum and sharpening raises it.
        for (int s = 0; s < 24; s += 8) sum += Math.abs(ch(b.getPixel(49, 50), s) - ch(b.getPixel(50, 50), s));
        return sum;
    }

    static float hue(int c) {
        float[] hsv = new float[3];
        Color.colorToHSV(c, hsv);
        return hsv[0];
    }

    @Test
    public void effectStripHoldsEachEffect() throws Exception {
        start();
        Bitmap in = pattern();
        int[] shade = {0xFF00FFFF, 0xFFFFFF00, 0xFF00FF00};
        // One row each for effects 2 to 4; the checks require the sampled red-green and green-blue
        // differences to have the same signs as f[0]-f[1] and f[1]-f[2].
        double[][] sepia = {{1.5, .6, .12}, {.88, 2.45, 1.43}, {1.2, .87, 2.1}};
        for (int k = 0; k < 26; k++) {
            Bitmap out = thumb(k);
            assertEquals(100, out.getWidth());
            assertEquals(100, out.getHeight());
            // a is sampled from the A half, and changed counts the pixels that differ from the
            // input.
            int a = out.getPixel(25, 50), changed = 0;
            for (int y = 0; y < 100; y++) for (int x = 0; x < 100; x++) {
                int c = out.getPixel(x, y);
                if (c != in.getPixel(x, y)) changed++;
                // Effects 1 and 22 must have equal channels everywhere. Effect 9 must give
                // multiples of 10 or 255, effect 16 multiples of 85, effect 21 at least one
                // channel at 255, effect 23 only A or B, and effect 24 only black or white.
                if (k == 1 || k == 22) assertTrue(ch(c, 0) == ch(c, 8) && ch(c, 8) == ch(c, 16));
                if (k == 9) for (int s = 0; s < 24; s += 8) assertTrue(ch(c, s) % 10 == 0 || ch(c, s) == 255);
                if (k == 16) for (int s = 0; s < 24; s += 8) assertEquals(0, ch(c, s) % 85);
                if (k == 21) assertEquals(255, Math.max(ch(c, 16), Math.max(ch(c, 8), ch(c, 0))));
                if (k == 23) assertTrue(c == A || c == B);
                if (k == 24) assertTrue(c == Color.BLACK || c == Color.WHITE);
            }
            // Only effect 0 leaves every pixel as it was; every other effect must change at least
            // one.
            assertEquals("effect " + k, k == 0, changed == 0);
            if (k == 1) assertEquals(113, ch(a, 0));
            if (k == 22) assertEquals(103, ch(a, 0));
            if (k >= 2 && k <= 4) {
                double[] f = sepia[k - 2];
                assertTrue((ch(a, 16) - ch(a, 8)) * (f[0] - f[1]) > 0);
                assertTrue((ch(a, 8) - ch(a, 0)) * (f[1] - f[2]) > 0);
            }
            if (k == 5) assertTrue(ch(a, 16) > 181 && ch(a, 0) < 37);
            if (k == 6) assertEquals(0xFFFFAD75, a);
            if (k == 7 || k >= 17 && k <= 20) for (int s = 0; s < 24; s += 8) assertTrue(ch(a, s) > ch(A, s));
            // Effect 8 softens the edge and effect 14 sharpens it; both keep the sampled A pixel
            // exactly.
            if (k == 8) assertTrue(edge(out) < edge(in) && a == A);
            // Effects 10 to 12 must equal A ANDed bitwise with the matching shade mask.
            if (k >= 10 && k <= 12) assertEquals(A & shade[k - 10], a);
            // Effect 13 must shift the hue by about 100 degrees, within 15 degrees.
            if (k == 13) assertEquals((hue(A) + 100) % 360, hue(a), 15);
            if (k == 14) assertTrue(edge(out) > edge(in) && a == A);
            // Effect 15 keeps the centre near B and darkens the corner's red channel below 72 (180
            // times 0.4).
            if (k == 15) assertTrue(near(B, out.getPixel(50, 50)) && ch(out.getPixel(0, 0), 16) < 180 * .4);
            if (k == 25) assertTrue(changed < 2000);
        }
        // The activity's input thumbnail must be unchanged after all 26 effects, so each effect
        // must work on its own bitmap.
        assertTrue(in.sameAs(act.bit_thumb));
    }
}
