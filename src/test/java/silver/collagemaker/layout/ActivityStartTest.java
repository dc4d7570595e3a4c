/*
 * Robolectric tests of the home screen ActivityStart and the exit screen ActivityAdViewExit,
 * driven through Host with AppService serving the app and ad catalogues. They cover the rating
 * prompt and its stored answer, and the more-apps grid along with which link schemes it opens.
 * They also cover the buttons, back handling online and offline, the exit screen's grid with its
 * click counting and reuse of its list, and the behaviour when the service is down. setUp resets
 * shared state that would otherwise leak between tests: the catalogue property and the static exit
 * ad list.
 */
package silver.collagemaker.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import silver.collagemaker.Host;
import silver.collagemaker.stubs.AppService;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // exitScreenShowsAdsCountsClicksAndCloses points this property at a temporary catalogue
        // file; clearing it keeps that file from reaching later tests.
        System.clearProperty("stub.catalogue");
        AppService.start();
        // The exit screen keeps its ad list in this static field once filled (the second exit
        // start in the exit test makes no new fetch), so it is emptied before each test.
        ActivityStart.AdData.setArrAdDataExit(new ArrayList<ActivityStart.AdData>());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ratingPromptShowsUntilYes() {
        // The answer is stored in the "senddata" preferences under RATING. The three starts show
        // that the prompt appears on a first start, appears again after NO, and does not appear
        // after YES.
        SharedPreferences prefs = app.getSharedPreferences("senddata", Context.MODE_PRIVATE);
        Host.start(ActivityStart.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Love Collage Maker?", text(dialog.getWindow().getDecorView(), R.id.title1));
        dialog.findViewById(R.id.btnCancel).performClick();
        assertEquals("NO", prefs.getString("RATING", ""));
        assertFalse(dialog.isShowing());

        ActivityStart home = Host.start(ActivityStart.class, null);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnRate).performClick();
        assertEquals("YES", prefs.getString("RATING", ""));
        assertEquals("https://play.google.com/store/apps/details?id=silver.collagemaker",
                Host.next(home).getDataString());

        // The shown-dialog count is taken before the third start; an unchanged count proves that
        // no prompt appeared after YES.
        int shown = ShadowDialog.getShownDialogs().size();
        Host.start(ActivityStart.class, null);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void homeFillsGridAndMoreAppsAndShowsAd() throws Exception {
        // Cleared so that the wait below only ends once this start has refilled the static
        // MoreApps lists.
        MoreApps.appnames = null;
        ActivityStart home = Host.start(ActivityStart.class, null);
        GridView grid = (GridView) home.findViewById(R.id.gvAppList);
        // The grid and the MoreApps lists fill asynchronously from the service's three apps, so
        // the test polls for up to 5 s instead of asserting at once.
        assertTrue(Host.idleUntil(() -> grid.getChildCount() == 3 && MoreApps.appnames != null, 5000));
        assertEquals("Mirror Photo", text(grid.getChildAt(2), R.id.txtname));
        assertEquals(Arrays.asList("Photo Blur", "Selfie Stickers", "Mirror Photo"), MoreApps.appnames);
        assertEquals("market://details?id=example.selfiestickers", MoreApps.appsLink.get(1));
        assertEquals("http://apps.example/icons/photo_blur.png", MoreApps.applogos.get(0));

        grid.getChildAt(1).performClick();
        Intent open = Host.next(home);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("market://details?id=example.selfiestickers", open.getDataString());

        // With the service up, the ad view is shown and the placeholder image is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.imghideit).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void gridOpensOnlyHttpHttpsAndMarketLinks() {
        ActivityStart home = Host.start(ActivityStart.class, null);
        // Of these seven links, only the first three (http, upper-case HTTPS, market) may open;
        // ftp, intent, a string without a scheme and null must not. The scheme check therefore has
        // to ignore case and tolerate null.
        ArrayList<String> links = new ArrayList<String>(Arrays.asList("http://a.example/", "HTTPS://b.example/",
                "market://details?id=c", "ftp://d.example/", "intent://e", "no scheme", null));
        // Names and logos are blank because only the link list matters to the click.
        ArrayList<String> blank = new ArrayList<String>(Collections.nCopies(links.size(), ""));
        ActivityStart.BackActivityListAdapter adapter = home.new BackActivityListAdapter(home, links, blank, blank);
        for (int i = 0; i < links.size(); i++) {
            adapter.getView(i, null, (ViewGroup) home.findViewById(R.id.gvAppList)).performClick();
            Intent open = Host.next(home);
            // Host.next takes the started intent off the queue, so each click is checked on its
            // own; null means that click started nothing.
            assertEquals("link " + i, i < 3, open != null);
        }
    }

    @Test
    public void buttonsOpenPhotoFrameAndMyWork() {
        ActivityStart home = Host.start(ActivityStart.class, null);
        home.findViewById(R.id.btn_photo_frame).performClick();
        assertEquals(PhotoFrameActivity.class.getName(), Host.next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());

        home = Host.start(ActivityStart.class, null);
        home.findViewById(R.id.btn_my_work).performClick();
        assertEquals(MyWorkActivity.class.getName(), Host.next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnlineOpensExitScreenOfflineNeedsTwoPressesWithin3s() {
        ActivityStart home = Host.start(ActivityStart.class, null);
        home.onBackPressed();
        assertEquals(ActivityAdViewExit.class.getName(), Host.next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());

        // With no active network, back no longer opens the exit screen and instead needs two
        // presses close together.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = Host.start(ActivityStart.class, null);
        home.onBackPressed();
        assertEquals("Please Click BACK Again to Exit", ShadowToast.getTextOfLatestToast());
        // After exactly 3000 ms the earlier press no longer counts, so the next press shows a
        // second toast instead of exiting; the window is therefore shorter than 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // This press follows the last one immediately, so the activity finishes without starting
        // another screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(Host.next(home));
    }

    @Test
    public void exitScreenShowsAdsCountsClicksAndCloses() throws Exception {
        // Five catalogue entries, one of them carrying the app's own package; the grid ends up
        // with four, so the app's own entry is left out.
        JSONArray apps = new JSONArray();
        for (String p : new String[] {"a.one", "silver.collagemaker", "b.two", "c.three", "d.four"}) {
            apps.put(new JSONObject().put("name", "N " + p).put("icon", "http://apps.example/icons/" + p)
                    .put("link", "market://details?id=" + p).put("package", p).put("description", "about " + p));
        }
        File catalogue = File.createTempFile("catalogue", ".json");
        Files.write(catalogue.toPath(), apps.toString().getBytes("UTF-8"));
        System.setProperty("stub.catalogue", catalogue.getPath());

        ActivityAdViewExit exit = Host.start(ActivityAdViewExit.class, null);
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.ad_exit_recycle_view);
        assertTrue(Host.idleUntil(() -> grid.getChildCount() == 4, 5000));
        // Children 0 and 2 share a top, 0 and 3 share a left, and 3 sits lower: a row of three
        // with the fourth wrapped under the first, i.e. three columns.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(3).getLeft());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(0).getTop());
        assertEquals("N d.four", text(grid.getChildAt(3), R.id.appname));
        grid.getChildAt(2).performClick();
        assertEquals("market://details?id=c.three", Host.next(exit).getDataString());
        // The click is recorded on the service under c.three exactly once; recording happens
        // asynchronously, hence the wait.
        assertTrue(Host.idleUntil(() -> AppService.count("c.three") == 1, 5000));

        // A second exit screen must reuse the list already held, so the fetch count for the ad
        // endpoint stays the same.
        int fetches = AppService.count("/prank_adservice/getadexitnew.php");
        ActivityAdViewExit again = Host.start(ActivityAdViewExit.class, null);
        assertEquals(4, ((RecyclerView) again.findViewById(R.id.ad_exit_recycle_view)).getChildCount());
        assertEquals(fetches, AppService.count("/prank_adservice/getadexitnew.php"));
        // Back alone does not close the exit screen; the yes button finishes it and broadcasts
        // ACTION_CLOSE as the first broadcast.
        again.onBackPressed();
        assertFalse(again.isFinishing());
        again.findViewById(R.id.btnyes).performClick();
        assertEquals("ACTION_CLOSE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(again.isFinishing());

        // The no button finishes the screen through posted work, so the activity is still open
        // until the looper idles.
        exit.findViewById(R.id.btnno).performClick();
        assertFalse(exit.isFinishing());
        Host.idle();
        assertTrue(exit.isFinishing());

        exit.findViewById(R.id.txt_exit_privacy).performClick();
        Intent policy = Host.next(exit);
        assertEquals(ActivityPrivacyPolicy.class.getName(), policy.getComponent().getClassName());
        ActivityPrivacyPolicy page = Host.start(ActivityPrivacyPolicy.class, policy);
        // The privacy page's content view is a WebView, and it loads the second privacy policy
        // constant.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(WWApp_Const.PRIVACY_POLICY2, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void servicesDownLeaveEmptyGrids() throws Exception {
        // With the service stopped, the home grid stays empty and the exit grid never gets an
        // adapter; the finally block restarts the service so later tests see it running.
        AppService.stop();
        try {
            ActivityStart home = Host.start(ActivityStart.class, null);
            ActivityAdViewExit exit = Host.start(ActivityAdViewExit.class, null);
            Host.idleUntil(() -> false, 1000);
            assertEquals(0, ((GridView) home.findViewById(R.id.gvAppList)).getCount());
            assertNull(((RecyclerView) exit.findViewById(R.id.ad_exit_recycle_view)).getAdapter());
        } finally {
            AppService.start();
        }
    }
}
