/*
 * Fetches a list of promoted apps into three public static lists that other code can read.
 * getAppInfo queues a Volley GET request. The lists stay null until the first response arrives,
 * and each response replaces them with new lists filled in parallel, one entry per app.
 */
package silver.collagemaker.layout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreApps {
    /**
     * Parallel lists: index i of each describes one app; a reply that fails partway leaves them
     * empty or partly filled.
     */
    public static ArrayList<String> appnames, applogos, appsLink;

    /**
     * Returns at once; the results appear in the static fields later, on the main thread.
     */
    public static void getAppInfo() {
        String tag_json_obj = "json_obj_req";
        // Unlike ActivityStart's list, this response nests its fields under "d", using "User" and
        // "Link" with capitals.
        String url = "http://apps.example/api/all/applist/15";
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Replaced before parsing, so even a failed parse leaves empty lists
                        // rather than null or the previous contents.
                        appnames = new ArrayList<String>();
                        applogos = new ArrayList<String>();
                        appsLink = new ArrayList<String>();
                        try {
                            JSONObject djobj = new JSONObject(response).getJSONObject("d");
                            if (djobj.getString("User").equalsIgnoreCase(
                                    "found")) {
                                JSONArray jsonArray = djobj
                                        .getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray
                                            .getJSONObject(i);
                                    appnames.add(object.getString("App_Name"));
                                    applogos.add(object.getString("Icon"));
                                    appsLink.add(object.getString("Link"));
                                }
                            }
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
        // Each attempt waits up to 20000 ms, with Volley's default retries and backoff.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        MyApplication.getInstance()
                .addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
