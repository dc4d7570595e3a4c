/*
 * Boots AppService and registers a MediaStoreProvider under the "media" authority, then starts the
 * activity class named by the activity system property through Host and lets the main looper run
 * for three seconds. It then draws the activity's decor view into a bitmap and writes it as a PNG
 * under target, named after the class. Next it prints every visible non-empty text in the window,
 * and does the same for the latest dialog if one is showing. printTexts walks the view tree depth
 * first, so texts come out in child order.
 */
package silver.collagemaker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import silver.collagemaker.stubs.AppService;
import silver.collagemaker.stubs.MediaStoreProvider;

/**
 * The start command (see README): the host's part only. Starts the stand-in services, starts the
 * activity named by -Dactivity (default the launcher), writes target/<activity>.png of its window
 * and prints the texts that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        AppService.start();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        String name = System.getProperty("activity", "silver.collagemaker.layout.ActivityStart");
        Activity activity = Host.start((Class<? extends Activity>) Class.forName(name), null);
        // The condition never turns true, so this always idles for the full 3000 ms, giving posted
        // work and background loads time to land before the shot is taken.
        Host.idleUntil(() -> false, 3000);
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height here would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target", activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Window: " + png.getAbsolutePath());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view prunes its whole subtree, so texts inside hidden containers are
        // never printed even if they are themselves marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
