/*
 * Runs the start screen: it loads promoted app lists, asks for a rating until the user agrees,
 * shows a native ad and opens either the photo frame screen or the saved work screen. When
 * ConnectionDetector reports a connection, onCreate starts two asynchronous requests. getAppInfo
 * fills the on-screen grid through BackActivityListAdapter, and MoreApps.getAppInfo fills static
 * lists for other screens. The rating answer is kept in the senddata preferences under RATING; a
 * stored NO lets the dialog return, while YES stops it. AdData is the model and shared cache for
 * ActivityAdViewExit, which is where Back leads while online.
 */
package silver.collagemaker.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityStart extends AppCompatActivity {

    /**
     * One exit-screen ad; the shared list holds the ads fetched once for ActivityAdViewExit.
     */
    public static class AdData {
        /**
         * Shared across the process: it starts empty, is filled by the exit screen's fetch, and is
         * fetched again only while it stays empty.
         */
        private static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
        private String app_name, package_name, app_icon;

        /**
         * Returns the live list, so callers that add to it change the shared cache.
         */
        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> list) {
            arrAdDataExit = list;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }

    LinearLayout btn_my_work, btn_photo_frame;
    /**
     * 0 opens the photo frame screen and 1 the saved work screen; the button handlers set it just
     * before openNextActivity reads it.
     */
    int selectActivity = 0;
    ConnectionDetector cd;
    SharedPreferences prefsendData;

    Dialog ratingDialog;
    Button btnCancel, btnRate;
    TextView Rate_title;
    /**
     * True only during the 3 seconds after a first Back press while offline.
     */
    boolean doubleBackToExitPressedOnce;
    /**
     * Parallel lists that getAppInfo fills together, so index i in each describes the same app.
     */
    ArrayList<String> appnames, applogos, appsLink;
    ExpandableHeightGridView appGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        appGrid = (ExpandableHeightGridView) findViewById(R.id.gvAppList);
        appGrid.setExpanded(true);
        appGrid.setFocusable(false);

        // Holds the RATING answer across launches.
        prefsendData = getApplicationContext().getSharedPreferences(
                "senddata", Context.MODE_PRIVATE);

        doubleBackToExitPressedOnce = false;
        cd = new ConnectionDetector(this);

        // Both calls return at once; their results arrive later through Volley listeners.
        if (cd.isConnectingToInternet()) {
            getAppInfo();
            MoreApps.getAppInfo();
        }
        // A missing key reads as an empty string, so the dialog shows on first launch and after
        // Cancel has stored NO; once Rate stores YES, it stops appearing.
        if (prefsendData.getString("RATING", "").equalsIgnoreCase("")
                || prefsendData.getString("RATING", "").equalsIgnoreCase("NO")
                || prefsendData.getString("RATING", "").isEmpty()) {
            displayRatingDialogue();
        }

        final ImageView hideit = (ImageView) findViewById(R.id.imghideit);
        final NativeExpressAdView adView = (NativeExpressAdView) this
                .findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        // Until an ad loads, the placeholder image stays visible; onAdLoaded hides it and shows
        // the ad view.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                hideit.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
            }
        });

        btn_my_work = (LinearLayout) findViewById(R.id.btn_my_work);
        btn_my_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectActivity = 1;
                openNextActivity();
            }
        });

        btn_photo_frame = (LinearLayout) findViewById(R.id.btn_photo_frame);
        btn_photo_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectActivity = 0;
                openNextActivity();
            }
        });
    }

    /**
     * Shows a full-screen ad, opens the chosen screen and finishes this one so Back there does not
     * return here; values other than 0 and 1 do nothing.
     */
    private void openNextActivity() {
        if (selectActivity == 0) {
            MyApplication.showFullAdGoogle();
            Intent intent = new Intent(this, PhotoFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (selectActivity == 1) {
            MyApplication.showFullAdGoogle();
            Intent intent = new Intent(this, MyWorkActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    public void displayRatingDialogue() {

        // Built anew on each call, with a transparent window so only the rate layout's own
        // background shows.
        ratingDialog = new Dialog(this, R.style.CustomTransparentPageDialog);
        ratingDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        ratingDialog.setContentView(R.layout.rate);

        btnRate = (Button) ratingDialog.findViewById(R.id.btnRate);
        btnCancel = (Button) ratingDialog.findViewById(R.id.btnCancel);
        Rate_title = (TextView) ratingDialog.findViewById(R.id.title1);
        Rate_title.setText("Love " + getResources().getString(R.string.app_name)
                + "?");

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel records NO, which onCreate treats the same as no answer.
                SharedPreferences.Editor editor = prefsendData.edit();
                editor.putString("RATING", "NO");
                editor.apply();

                ratingDialog.cancel();

            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // YES is saved before the store opens, so the answer is kept whether or not the
                // user actually rates.
                SharedPreferences.Editor editor = prefsendData.edit();
                editor.putString("RATING", "YES");
                editor.apply();

                // The web store page for this app's own package, opened by whatever activity
                // handles the link.
                String url = "https://play.google.com/store/apps/details?id="
                        + getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);

                ratingDialog.cancel();
            }
        });

        ratingDialog.show();
    }

    /**
     * A network that is still connecting counts as online; with no active network, netInfo is null
     * and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Online, Back goes to the exit screen instead of exiting; offline, it needs two presses
        // within 3 seconds.
        if (isOnline()) {
            // Leaves through the exit screen after a full-screen ad; finishing removes the start
            // screen from the back stack.
            MyApplication.showFullAdGoogle();
            Intent i = new Intent(ActivityStart.this, ActivityAdViewExit.class);
            startActivity(i);
            finish();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();

                return;
            }

            // On a first offline press, the flag is armed and then cleared 3000 ms later, so a
            // second press at 2 s exits, while one at 4 s counts as a first press again.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please Click BACK Again to Exit",
                    Toast.LENGTH_LONG).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 3000);
        }
    }

    /**
     * Loads the front-page app list and shows it in appGrid; Volley calls these listeners on the
     * main thread, so the adapter can be set directly.
     */
    public void getAppInfo() {
        String tag_json_obj = "json_obj_req";
        String url = "http://apps.example/api/all/frontapp";
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // New lists for each response, so a repeated request never mixes old
                        // entries into the grid.
                        appnames = new ArrayList<String>();
                        applogos = new ArrayList<String>();
                        appsLink = new ArrayList<String>();
                        try {
                            JSONObject djobj = new JSONObject(response);
                            // Any value other than found leaves the lists empty, and the adapter
                            // then shows an empty grid.
                            if (djobj.getString("user").equalsIgnoreCase(
                                    "found")) {
                                JSONArray jsonArray = djobj
                                        .getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray
                                            .getJSONObject(i);
                                    appnames.add(object.getString("App_Name"));
                                    applogos.add(object.getString("Icon"));
                                    appsLink.add(object.getString("link"));
                                }
                            }

                            // Skipped when parsing throws, for example on a missing key in one
                            // entry, so the grid keeps whatever adapter it already had.
                            appGrid.setAdapter(new BackActivityListAdapter(ActivityStart.this, appsLink, applogos, appnames));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Get More Apps  ", "Error: " + error.getMessage());
                error.getCause();
                error.printStackTrace();
            }
        });

        // Adding request to request queue
        int socketTimeout = 20000;
        // Each attempt waits up to 20000 ms, with Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        MyApplication.getInstance()
                .addToRequestQueue(jsonObjReq, tag_json_obj);

    }


    /**
     * Shows one tile per app, with its icon and name, and opens the app's link on tap.
     */
    public class BackActivityListAdapter extends BaseAdapter {
        private Activity dactivity;
        ArrayList<String> dLink = new ArrayList<>(), dName = new ArrayList<>(), dIcon = new ArrayList<>();
        LayoutInflater inflater;
        MediaMetadataRetriever metaRetriever;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        SparseBooleanArray mSparseBooleanArray;
        int width;
        private int imageSize;
        View vi;

        /**
         * The arguments come in the order link, icon, name, which differs from the field order;
         * getAppInfo passes appsLink, applogos and appnames to match.
         */
        public BackActivityListAdapter(Activity dAct, ArrayList<String> dLinkUrl, ArrayList<String> dIcon, ArrayList<String> dName) {

            this.dactivity = dAct;
            this.dLink = dLinkUrl;
            this.dName = dName;
            this.dIcon = dIcon;
            inflater = (LayoutInflater) dactivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            mSparseBooleanArray = new SparseBooleanArray(dLink.size());

        }

        @Override
        public int getCount() {
            // The link list sets the count, so the icon and name lists must be at least as long.
            return dLink.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a list entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            DisplayMetrics displaymetrics = dactivity.getResources().getDisplayMetrics();
            width = displaymetrics.widthPixels;
            int height = displaymetrics.heightPixels;

            // A new row is inflated and its views are looked up once; a recycled row reuses the
            // holder stored in its tag.
            if (row == null) {
                row = LayoutInflater.from(dactivity).inflate(R.layout.list_apps_back, parent, false);
                holder = new ViewHolder();
                holder.imgIcon = (ImageView) row.findViewById(R.id.imglogo);
                holder.txtname = (TextView) row.findViewById(R.id.txtname);
                holder.llMain = (LinearLayout) row.findViewById(R.id.llMain);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            holder.txtname.setSelected(true);
            holder.txtname.setText(dName.get(position));

            // Glide loads the icon address asynchronously and crops it to fill, showing the
            // launcher icon until the image arrives.
            Glide.with(dactivity).load(dIcon.get(position)).centerCrop().placeholder(R.drawable.ic_launcher).crossFade().into(holder.imgIcon);
            System.gc();
            // The listener is set on every bind because a recycled row must point at its new
            // position.
            holder.llMain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only http, https and market links are opened. A null entry becomes the text
                    // null, which has no scheme, and like file: links it is ignored.
                    Uri link = Uri.parse("" + dLink.get(position));
                    String scheme = link.getScheme();
                    if (scheme == null
                            || !(scheme.equalsIgnoreCase("http")
                            || scheme.equalsIgnoreCase("https")
                            || scheme.equalsIgnoreCase("market"))) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, link);
                    // The BROWSABLE category limits the target to activities that accept links
                    // from a browser.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);

                }
            });
            return row;
        }

        class ViewHolder {
            TextView txtname;
            ImageView imgIcon;
            LinearLayout llMain;
        }
    }
}
