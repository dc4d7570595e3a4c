/*
 * Tests the text editor TextActivity, which edits entries of the shared Constant.mTextDetailArray
 * chosen by a tag extra. On done it returns result code 2 with isSave, the tag and the path of a
 * rendered PNG. open starts the screen with or without a tag; done types the text, taps done and
 * looks up the saved entry by the returned tag. The tests cover defaults for a new text, the
 * colour, shadow and style tabs, the PNG output, restoring and updating tagged entries, unknown
 * tags, empty text, cancelling, and tab selection.
 */
package silver.collagemaker.layout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static silver.collagemaker.R.id.*;
import static silver.collagemaker.util.Constant.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import silver.collagemaker.Host;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    TextActivity a;
    TextView preview;

    @Before
    public void reset() {
        // The list is static and shared, so it is emptied before each test.
        mTextDetailArray.clear();
    }

    void open(String tag) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class);
        if (tag != null) i.putExtra("tag", tag);
        a = Host.start(TextActivity.class, i);
        preview = (TextView) a.findViewById(text_preview);
    }

    void tap(int id) {
        a.findViewById(id).performClick();
    }

    boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    View item(int grid, int pos, int id) {
        GridView g = (GridView) a.findViewById(grid);
        // A fresh cell is built from the adapter and its click listener used directly, so this
        // works even before the grid has laid out any children.
        return g.getAdapter().getView(pos, null, g).findViewById(id);
    }

    TextDetails done(String text) {
        preview.setText(text);
        tap(text_done);
        assertTrue(a.isFinishing());
        assertEquals(2, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isSave", false));
        String tag = shadowOf(a).getResultIntent().getStringExtra("tag");
        // Returns the first entry with the returned tag, or null when none has it, as happens for
        // an unknown tag.
        for (TextDetails d : mTextDetailArray) if (d.tag.equals(tag)) return d;
        return null;
    }

    void add(String tag, String text, int color, int shadow, float opacity, float space, int style) {
        TextDetails d = new TextDetails();
        d.tag = tag; d.text = text; d.color = color; d.shadow_color = shadow;
        d.opacity = opacity; d.space = space; d.style = style;
        mTextDetailArray.add(d);
    }

    @Test
    public void newText() {
        open(null);
        assertEquals("", preview.getText().toString());
        assertEquals(Color.WHITE, preview.getCurrentTextColor());
        assertEquals(1f, preview.getAlpha(), 0f);
        assertTrue(a.findViewById(text_keyboard).isSelected());
        for (int id : new int[] {rl_text_color, rl_text_shadow, text_grid}) assertFalse(shown(id));
        // A new text is saved with style 0.
        assertEquals(0, done("Hi").style);
    }

    @Test
    public void tabsStylePreview() {
        open(null);
        tap(text_color);
        assertTrue(shown(rl_text_color));
        assertEquals(color.length, ((GridView) a.findViewById(grid_colors)).getAdapter().getCount());
        for (int i = 0; i < color.length; i++)
            assertEquals(color[i], ((ColorDrawable) item(grid_colors, i, img_color_box).getBackground()).getColor());
        item(grid_colors, 5, img_color_box).performClick();
        assertEquals(color[5], preview.getCurrentTextColor());
        ((SeekBar) a.findViewById(seekbar_opacity)).setProgress(5);
        assertEquals(0.5f, preview.getAlpha(), 0f);

        tap(text_shadow);
        assertTrue(shown(rl_text_shadow));
        item(grid_shadow_colors, 7, img_color_box).performClick();
        ((SeekBar) a.findViewById(seekbar_shadow_distance)).setProgress(6);
        assertEquals(color[7], preview.getShadowColor());
        assertEquals(6f, preview.getShadowDx(), 0f);

        tap(text_style);
        assertTrue(shown(text_grid));
        assertEquals(font_list.length, ((GridView) a.findViewById(text_grid)).getAdapter().getCount());
        for (int i = 0; i < font_list.length; i++) {
            TextView t = (TextView) item(text_grid, i, grid_text);
            // Each style cell previews the word Style in its own typeface.
            assertEquals("Style", t.getText().toString());
            assertNotNull(t.getTypeface());
        }
        item(text_grid, 3, grid_text).performClick();
        assertEquals(3, done("Hi").style);
    }

    @Test
    public void doneSavesPngUnderNewTag() {
        open(null);
        int red = color[2];
        tap(text_color);
        item(grid_colors, 2, img_color_box).performClick();
        tap(text_shadow);
        item(grid_shadow_colors, 7, img_color_box).performClick();
        ((SeekBar) a.findViewById(seekbar_shadow_distance)).setProgress(6);
        TextDetails d = done("Rainy Night");
        Intent r = shadowOf(a).getResultIntent();
        // A new text gets a fresh tag of T followed by digits and becomes the only entry in the
        // list.
        assertTrue(r.getStringExtra("tag").matches("T\\d+"));
        assertEquals(1, mTextDetailArray.size());
        assertEquals("Rainy Night", d.text);
        assertEquals(red, d.color);
        Bitmap png = BitmapFactory.decodeFile(r.getStringExtra("ImagePath"));
        boolean inColour = false;
        int w = png.getWidth(), h = png.getHeight();
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                // At least one pixel must be exactly the chosen text colour.
                inColour |= png.getPixel(x, y) == red;
                // The whole text and its shadow lie inside: the last column and rows stay clear.
                if (x == w - 1 || y >= h - 2) assertEquals(0, Color.alpha(png.getPixel(x, y)));
            }
        assertTrue(inColour);
    }

    @Test
    public void editRestoresAndUpdates() {
        // Entry T7 holds opacity 0.3, shadow distance 5 and style 2. Opening with T7 restores each
        // of these on the preview, and done keeps the tag and style while replacing the text.
        add("T7", "Old", color[9], color[4], 0.3f, 5, 2);
        open("T7");
        assertEquals("Old", preview.getText().toString());
        assertEquals(color[9], preview.getCurrentTextColor());
        assertEquals(color[4], preview.getShadowColor());
        assertEquals(0.3f, preview.getAlpha(), 0.001f);
        assertEquals(5f, preview.getShadowDx(), 0f);
        TextDetails d = done("New");
        assertEquals("T7", shadowOf(a).getResultIntent().getStringExtra("tag"));
        assertEquals(1, mTextDetailArray.size());
        assertEquals("New", d.text);
        assertEquals(2, d.style);
    }

    @Test
    public void editByTagRule() {
        add("T1", "A", Color.RED, 0, 1f, 1, 0);
        add("T2", "B", Color.GREEN, 0, 1f, 1, 0);
        // Two entries share T1, and opening loads the last one (C, blue). Done then writes the
        // edited text and the loaded colour into every T1 entry, so the first becomes D in blue
        // and T2 is left alone.
        add("T1", "C", Color.BLUE, 0, 1f, 1, 0);
        open("T1");
        assertEquals("C", preview.getText().toString());
        done("D");
        assertEquals("D", mTextDetailArray.get(0).text);
        assertEquals(Color.BLUE, mTextDetailArray.get(0).color);
        assertEquals("B", mTextDetailArray.get(1).text);
        assertEquals("D", mTextDetailArray.get(2).text);

        // An unknown tag opens empty; done returns that tag but adds no entry, so done() finds
        // nothing and the list stays at three.
        open("T5");
        assertEquals("", preview.getText().toString());
        assertNull(done("E"));
        assertEquals("T5", shadowOf(a).getResultIntent().getStringExtra("tag"));
        assertEquals(3, mTextDetailArray.size());
    }

    @Test
    public void emptyTextToasts() {
        open(null);
        // Empty and blank texts are both refused with a toast, leaving the screen open and the
        // list empty.
        for (String s : new String[] {"", "   "}) {
            preview.setText(s);
            tap(text_done);
            assertEquals("Please, enter the text", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        assertTrue(mTextDetailArray.isEmpty());
    }

    @Test
    public void backCancels() {
        for (int i = 0; i < 2; i++) {
            open(null);
            preview.setText("Hi");
            // The system back key and the on-screen back button both return code 2 with isSave
            // false, and nothing is saved.
            if (i == 0) a.onBackPressed(); else tap(text_back);
            assertTrue(a.isFinishing());
            assertEquals(2, shadowOf(a).getResultCode());
            assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("isSave", true));
        }
        assertTrue(mTextDetailArray.isEmpty());
    }

    @Test
    public void tabTapSelectsOnlyIt() {
        open(null);
        int[] tabs = {text_keyboard, text_color, text_shadow, text_style};
        // Tapping the same tab twice keeps it selected rather than toggling it off.
        int[] taps = {text_keyboard, text_color, text_color, text_shadow,
                text_style, text_style, text_keyboard};
        for (int t : taps) {
            tap(t);
            for (int tab : tabs) assertEquals(tab == t, a.findViewById(tab).isSelected());
        }
    }
}
