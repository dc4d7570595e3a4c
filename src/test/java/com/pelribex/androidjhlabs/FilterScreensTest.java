/*
 * Robolectric tests of the gray and solarize filters, run through their screens and directly on a
 * pixel array. The screen test starts a filter activity through Host and checks that the apply
 * counter starts at zero. It then clicks Apply twice and checks that each pass maps every colour
 * channel of the previously shown pixels by the rule while keeping alpha.
 */
package com.pelribex.androidjhlabs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.pelribex.androidjhlabs.coloradjustmentfilteractivity.GrayFilterActivity;
import com.pelribex.androidjhlabs.coloradjustmentfilteractivity.SolarizeFilterActivity;
import com.pelribex.androidjhlabs.filter.GrayFilter;
import com.pelribex.androidjhlabs.filter.SolarizeFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.IntUnaryOperator;
import java.util.stream.IntStream;

import silver.collagemaker.Host;

@RunWith(RobolectricTestRunner.class)
public class FilterScreensTest {

    // black, white, mid grey, half-transparent orange
    private static final int[] MADE = {0xFF000000, 0xFFFFFFFF, 0xFF808080, 0x80FF4000};

    /**
     * Reads the shown bitmap's pixels row by row, after checking that the bitmap's width matches
     * the width the drawable reports.
     */
    private static int[] shown(SuperFilterActivity a) {
        Bitmap b = ((BitmapDrawable) a.mModifyImageView.getDrawable()).getBitmap();
        assertEquals(b.getWidth(), a.mModifyImageView.getDrawable().getIntrinsicWidth());
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    /** Two Apply passes, each on the picture shown then: every channel follows the rule, alpha kept. */
    private static void applyTwice(Class<? extends SuperFilterActivity> type, IntUnaryOperator rule) {
        SuperFilterActivity a = Host.start(type, new Intent(RuntimeEnvironment.getApplication(), type));
        // The test takes child 1 of the main layout as the apply counter and child 2 as the Apply
        // button.
        TextView count = (TextView) a.mMainLayout.getChildAt(1);
        assertEquals("Apply:0", count.getText().toString());
        int[] before = shown(a);
        // The starting picture must hold exactly two distinct colours, so the per-pixel check
        // covers more than one value.
        assertEquals(2, IntStream.of(before).distinct().count());
        for (int pass = 1; pass <= 2; pass++) {
            a.mMainLayout.getChildAt(2).performClick();
            int[] after = shown(a);
            for (int i = 0; i < before.length; i++) {
                int p = before[i];
                assertEquals(p & 0xff000000 | rule.applyAsInt(p >> 16 & 0xff) << 16
                        | rule.applyAsInt(p >> 8 & 0xff) << 8 | rule.applyAsInt(p & 0xff), after[i]);
            }
            assertEquals("Apply:" + pass, count.getText().toString());
            // The next pass is checked against this pass's output, so each Apply must act on the
            // picture currently shown.
            before = after;
        }
    }

    @Test
    public void grayScreenGreysOutTheShownPictureEachApply() {
        applyTwice(GrayFilterActivity.class, c -> (c + 255) / 2);
    }

    @Test
    public void solarizeScreenSolarizesTheShownPictureEachApply() {
        applyTwice(SolarizeFilterActivity.class, c -> Math.abs(2 * c - 255));
    }

    @Test
    public void grayAveragesEachChannelWithWhite() {
        // Black channel 0 gives (0+255)/2 = 127 = 0x7F, and mid grey 0x80 = 128 gives 191 = 0xBF.
        // Orange's green 0x40 = 64 gives 159 = 0x9F, and its alpha 0x80 is untouched.
        assertArrayEquals(new int[] {0xFF7F7F7F, 0xFFFFFFFF, 0xFFBFBFBF, 0x80FF9F7F},
                new GrayFilter().filter(MADE, 2, 2));
    }

    @Test
    public void solarizeTurnsDarkAndBrightBrightAndMidDark() {
        // Solarize maps 0 and 255 to 255 and maps 128 to |256-255| = 1. Orange's green 64 becomes
        // |128-255| = 127 = 0x7F.
        assertArrayEquals(new int[] {0xFFFFFFFF, 0xFFFFFFFF, 0xFF010101, 0x80FF7FFF},
                new SolarizeFilter().filter(MADE, 2, 2));
    }
}
