package silver.collagemaker.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import silver.collagemaker.R;

/**
 * Bitmap, file and permission helpers shared by the screens. Layout assets are made for a
 * 1080-pixel-wide screen and scaled to the real one.
 */
public class comman {

    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        try {
            InputStream stream = context.getAssets().open(filePath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static float screenFactor(Context context, int size) {
        return context.getResources().getDisplayMetrics().widthPixels / (float) size;
    }

    /**
     * Scales a bitmap made for a size-pixel-wide screen by screen width / size, so it keeps its
     * share of the screen.
     */
    public static Bitmap getResize(Bitmap bitmap, Context context, int size) {
        float factor = screenFactor(context, size);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
    }

    public static Bitmap getResize(Bitmap bitmap, Context context) {
        return getResize(bitmap, context, Constant.STANDARD_ASPECT_VAL);
    }

    /** Maps a point of the 1080-wide layout onto this screen. */
    public static Point cordinateMaping(Point p, Context context) {
        float factor = screenFactor(context, Constant.STANDARD_ASPECT_VAL);
        return new Point(Math.round(p.x * factor), Math.round(p.y * factor));
    }

    public static Bitmap getResizeBitmapToMask(String path, Context context, Bitmap mask) {
        return getResizeBitmapToMask(compressImage(path, context), context, mask);
    }

    /** Scales the photo to cover the resized mask and crops it, centred, to exactly its size. */
    public static Bitmap getResizeBitmapToMask(Bitmap photo, Context context, Bitmap mask) {
        Bitmap resized = getResize(mask, context);
        int width = resized.getWidth();
        int height = resized.getHeight();
        float scale = Math.max(width / (float) photo.getWidth(), height / (float) photo.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(photo, Math.max(width, Math.round(photo.getWidth() * scale)),
                Math.max(height, Math.round(photo.getHeight() * scale)), true);
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }

    /** Decodes the photo with its longer side at most Constant.MAIN_BITMAP_SIZE. */
    public static Bitmap compressImage(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= Constant.MAIN_BITMAP_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= Constant.MAIN_BITMAP_SIZE) {
            return bitmap;
        }
        float scale = Constant.MAIN_BITMAP_SIZE / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** A thumbnail as large as the effect thumbnails, 100 by 100 pixels. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, 100, 100, true);
    }

    private static File appFolder(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        dir.mkdirs();
        return dir;
    }

    private static String writePng(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /** Saves the collage as a PNG named by the time in the app's folder, where My Work finds it. */
    public static String saveFinalImage(Context context, Bitmap bitmap) {
        return writePng(bitmap, new File(appFolder(context), System.currentTimeMillis() + ".png"));
    }

    /** Saves to .name.png in the app's folder; the leading dot keeps it out of My Work. */
    public static String saveBitmap(Bitmap bitmap, String name, Context context) {
        return writePng(bitmap, new File(appFolder(context), "." + name + ".png"));
    }

    /** True only when there are results and every one is granted. */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
