/*
 * Static state for the photo picker: the most photos that may be chosen and how many are chosen
 * now.
 */
package silver.collagemaker.Gallery;

public class Utils {

    public static int MAX_MEDIA_LIMIT = 100;
    public static int SELECTED_MEDIA_COUNT = 0;

    public static void setSelectionLimit(int limit) {
        MAX_MEDIA_LIMIT = limit;
    }

    public static void setSelectedMediaCount(int count) {
        SELECTED_MEDIA_COUNT = count;
    }
}
