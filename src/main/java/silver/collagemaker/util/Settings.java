/*
 * Wraps the app's default SharedPreferences with typed getters and setters for five keys.
 * getInstance builds one instance lazily from the first Context passed and returns that same
 * instance afterwards. Each setter writes through commit(), which saves synchronously, and each
 * getter supplies its own default when the key is unset.
 */
package silver.collagemaker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {

    private String PRE_IS_FIRST = "is_first";
    private String PRE_CAMERA_FLASH_MODE = "camera_flash_mode";
    private String PRE_IS_WATERMARK = "is_watermark";
    private String PRE_WATERMARK_INDEX = "watermark_index";
    private String PRE_IS_MIRROR = "is_mirror";

    private SharedPreferences pref;
    private static Settings store;

    public static Settings getInstance(Context context) {

        // Creates the instance without any locking; once it exists, later calls ignore their
        // Context argument.
        if (store == null)
            store = new Settings(context);

        return store;
    }

    public void setIsFirst(boolean is_first) {
        pref.edit().putBoolean(PRE_IS_FIRST, is_first).commit();
    }

    public boolean getIsFirst() {
        return pref.getBoolean(PRE_IS_FIRST, false);
    }

    public void setIsMirrorImage(boolean is_mirror) {
        pref.edit().putBoolean(PRE_IS_MIRROR, is_mirror).commit();
    }

    public boolean getIsMirrorImage() {
        return pref.getBoolean(PRE_IS_MIRROR, false);
    }

    private Settings(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setCameraFlashMode(String mode) {
        pref.edit().putString(PRE_CAMERA_FLASH_MODE, mode).commit();
    }

    public String getCameraFlashMode() {
        // Returns "auto" until a flash mode has been stored.
        return pref.getString(PRE_CAMERA_FLASH_MODE, "auto");
    }

    public void setIsWatermark(boolean is_watermark) {
        pref.edit().putBoolean(PRE_IS_WATERMARK, is_watermark).commit();
    }

    public boolean getIsWatermark() {
        // Watermarking defaults to on, unlike the first-run and mirror flags, which default to
        // false.
        return pref.getBoolean(PRE_IS_WATERMARK, true);
    }

    public void setWatermarkIndex(int position) {
        pref.edit().putInt(PRE_WATERMARK_INDEX, position).commit();
    }

    public int getWatermarkIndex() {
        return pref.getInt(PRE_WATERMARK_INDEX, 0);
    }


}
