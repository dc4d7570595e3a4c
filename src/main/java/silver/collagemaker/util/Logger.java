/*
 * Debug helpers that print to standard output or the Android log, plus a file appender. Every
 * method except fullsystemLog and writetofile checks the private isDebug flag first. That flag
 * starts false and nothing here changes it, so those methods print nothing, while the two
 * unchecked ones always run.
 */
package silver.collagemaker.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
    private static boolean isDebug = false;

    public static void systemLog(String text) {
        if (isDebug == true)
            System.out.println("Party App : " + text);


    }

    public static void logger(String text) {
        if (isDebug == true)
            Log.e("Party App : ", text);

    }

    public static void logger(String header, String text) {
        if (isDebug == true) {
            Log.e("Party App: " + header, text);
        }

    }

    public static void printStackTrace(Exception e) {
        if (isDebug == true)
            e.printStackTrace();
    }

    public static void printStackTrace(Error e) {
        if (isDebug == true)
            e.printStackTrace();
    }

    /**
     * Prints the text in chunks of at most 4000 characters.
     */
    public static void fullsystemLog(String text) {
        // Steps by 4000 and cuts the last piece at the end of the string. A 9000-character text
        // prints 0–4000, 4000–8000, then 8000–9000; an empty string prints nothing, and null
        // throws NullPointerException.
        for (int i = 0; i < text.length(); i += 4000) {
            if (i + 4000 <= text.length()) {
                System.out.println(text.substring(i, i + 4000));
            } else {
                System.out.println(text.substring(i, text.length()));
            }
        }
    }

    public static void writetofile(String message) {
        // The file sits in the external storage root, and its name includes the two-digit year, so
        // a new file starts each year.
        File mFile = new File(Environment.getExternalStorageDirectory(), "Trailerpop_" + new SimpleDateFormat("yy").format(new Date()) + ".txt");
        try {
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            // true sets the append flag
            FileWriter mBufferedWriter = new FileWriter(mFile, true);
            // Each entry is preceded by a newline, a carriage return and a space, and the append
            // flag keeps earlier entries.
            mBufferedWriter.write("\n\r " + message);
            mBufferedWriter.close();
        } catch (IOException e) {
            // Failures are only printed, so callers never receive the exception.
            e.printStackTrace();
        }
    }

}
