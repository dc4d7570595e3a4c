/*
 * Robolectric tests for two helpers: Settings must report its defaults and write each setter
 * through to the default shared preferences under a fixed key, and Logger must print a long
 * message in chunks and append each message to a text file under external storage.
 */
package silver.collagemaker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsLoggerTest {

    @Test
    public void settingsKeepValuesAndDefaults() {
        Settings settings = Settings.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(settings.getIsFirst());
        assertEquals("auto", settings.getCameraFlashMode());
        assertTrue(settings.getIsWatermark());
        assertEquals(0, settings.getWatermarkIndex());

        settings.setIsFirst(true);
        settings.setIsMirrorImage(true);
        settings.setCameraFlashMode("off");
        settings.setIsWatermark(false);
        settings.setWatermarkIndex(4);

        // Reading the default preferences directly proves that each setter stored its value under
        // the key named here.
        android.content.SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(pref.getBoolean("is_first", false));
        assertTrue(pref.getBoolean("is_mirror", false));
        assertEquals("off", pref.getString("camera_flash_mode", null));
        assertFalse(pref.getBoolean("is_watermark", true));
        assertEquals(4, pref.getInt("watermark_index", 0));
    }

    @Test
    public void loggerChunksAndAppends() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Output goes to an autoflushing buffer until the finally block puts the old stream back,
        // even if the call throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            // A 9000-character message: the new char array is all '\0', and each '\0' is replaced
            // by 'x'.
            Logger.fullsystemLog(new String(new char[9000]).replace('\0', 'x'));
        } finally {
            System.setOut(old);
        }
        String[] lines = buffer.toString().split("\\R");
        // 9000 characters cut into chunks of 4000 give 4000, 4000 and 1000, so three lines, the
        // last one 1000 long.
        assertEquals(3, lines.length);
        assertEquals(4000, lines[0].length());
        assertEquals(1000, lines[2].length());

        Logger.writetofile("one");
        Logger.writetofile("two");
        // The expected name is "Trailerpop_" plus the two-digit year.
        File file = new File(Environment.getExternalStorageDirectory(),
                "Trailerpop_" + new SimpleDateFormat("yy").format(new Date()) + ".txt");
        // Each write puts "\n\r " before its text, and the second call appends to the file, so
        // both messages are there in order.
        assertEquals("\n\r one\n\r two", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
