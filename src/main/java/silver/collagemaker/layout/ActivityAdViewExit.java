/*
 * Shows an exit screen that asks the user to confirm leaving, with a grid of promoted apps and an
 * optional interstitial ad. onCreate prepares the interstitial, then the no-argument
 * setContentView wires up the privacy link, the Yes and No buttons and the grid. The grid reads
 * the app list shared through ActivityStart.AdData. When that list is empty, AdDataExitFetch
 * downloads it off the main thread, and showAd runs afterwards on the main thread. Tapping a grid
 * item reports the click to the ad server in the background and opens that app's store page; No
 * shows a loaded interstitial, and closing it finishes the screen.
 */
package silver.collagemaker.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import silver.collagemaker.layout.ActivityStart.AdData;

/**
 * { Exit advertize activity } /class to show ad to exit
 * 
 */
public class ActivityAdViewExit extends Activity implements View.OnClickListener {

	/**
	 * Base of the ad server endpoints; updateCounter and getAdDataExit each append a script name
	 * to it.
	 */
	public static final String HOST_URL = "http://adservice.example/prank_adservice/";
	
	ListView listView;
	RecyclerView ad_exit_recycle_view;
	TextView txt_privacyPolicy;
	
	private Context mContext;
	/**
	 * Starts as a local list, but setContentView replaces it with the shared list from
	 * ActivityStart.AdData, so ads that getAdDataExit adds land in the shared list as well.
	 */
	ArrayList<AdData> arrAdData = new ArrayList<AdData>();

	/**
	 * Always assigned in onCreate, even when ads are switched off, so the isLoaded check in
	 * onClick always has an object to ask.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * Last success value read from the ad list reply; only 1 lets the entries be parsed.
	 */
	int success = 0;
	
	Button btnYes,btnNo;

	/**
	 * Starts loading an interstitial; it is called once in onCreate and again after each ad is
	 * closed, so a fresh one can be ready.
	 */
	private void requestNewInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);

	}
	
	TextView txt_nav;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.adview_layout_exit);
		
		// admob ad write code
		mInterstitialAd = new InterstitialAd(this);
		// The unconditional object above is replaced here only when ads are active; otherwise it
		// never loads, and No simply finishes.
		if (WWApp_Const.isActive_adMob) {
			try{
				mInterstitialAd = new InterstitialAd(ActivityAdViewExit.this);

				mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

				// Closing the interstitial ends the No path: it queues the next ad and finishes
				// the screen.
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						requestNewInterstitial();
						ActivityAdViewExit.this.finish();
					}
					
				});

				requestNewInterstitial();
			}catch(Exception ex){}

		}
		
		// Set before the helper below runs, because its click handlers and the adapter use this
		// context.
		mContext = ActivityAdViewExit.this;

		// The no-argument overload below, not the framework method; it must run after the layout
		// is set, since it looks views up in that layout.
		setContentView();
		
	}



	private void setContentView()
	{
		txt_privacyPolicy = (TextView)findViewById(R.id.txt_exit_privacy);
		Spanned Text = Html.fromHtml(WWApp_Const.PRIVACY_POLICY);
		txt_privacyPolicy.setTextColor(Color.WHITE);
		txt_privacyPolicy.setText(Text);
		
		txt_privacyPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(mContext, ActivityPrivacyPolicy.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		btnYes = (Button)findViewById(R.id.btnyes);
		btnNo = (Button)findViewById(R.id.btnno);
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
		
		// A non-empty shared list means the ads were already fetched in this process, so no
		// request is made; an empty list triggers the background fetch.
		arrAdData = ActivityStart.AdData.getArrAdDataExit();
		if(arrAdData.size() > 0)
		{
			showAd();
		}
		else
		{
			new AdDataExitFetch().execute();
		}
		
	}

	/**
	 * Runs the request off the main thread; onPostExecute then calls showAd on the main thread,
	 * where views may be touched.
	 */
	private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			getAdDataExit();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			showAd();
		}
	}

	/** Shows the exit ads in a grid, if there are any */
	private void showAd() 
	{
		// Read again because getAdDataExit may have published a list; if the fetch failed or
		// returned no entries, the list is empty and the grid is not set up.
		arrAdData = ActivityStart.AdData.getArrAdDataExit();
		boolean isAdVisible = arrAdData.size() > 0;
        if (isAdVisible) 
        {
        	ad_exit_recycle_view = (RecyclerView)findViewById(R.id.ad_exit_recycle_view);
        	ad_exit_recycle_view.setHasFixedSize(true);
        	ad_exit_recycle_view.setLayoutFrozen(true);
        	
            // Three columns filled row by row; for example, 7 ads take three rows, with one item
            // in the last.
            GridLayoutManager llm = new GridLayoutManager(this, 3);
            llm.setOrientation(GridLayoutManager.VERTICAL);
            ad_exit_recycle_view.setLayoutManager(llm);

            AdViewAdapter adViewAdapter = new AdViewAdapter(mContext, arrAdData);
            ad_exit_recycle_view.setAdapter(adViewAdapter);
            
            ItemClickSupport.addTo(ad_exit_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
				@Override
				public void onItemClicked(RecyclerView recyclerView, int position, View v) {
					// The position indexes arrAdData, the same list the adapter shows.
					gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
				}
			});
        } 
        else 
        {
        	callWhenAdNotVisible();
        }
		
	}
	
	public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView> 
	{
		ArrayList<AdData> data = new ArrayList<AdData>();
		Context context;
		int layoutResourceId;
		
		public AdViewAdapter() {}
		
		public AdViewAdapter(Context mContext, ArrayList<AdData> dataAd) {

			data = dataAd;
			context = mContext;
		}
		
		@Override
		public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adview_listitem_exit, parent, false);
			AdViewHolderView viewHolder = new AdViewHolderView(v);

			return viewHolder;

		}

		@Override
		public void onBindViewHolder(AdViewHolderView holder, int position) {
			
			AdData adData = data.get(position);
			// The icon field holds an image address that Picasso downloads into the item's image
			// view.
			Picasso.with(mContext).load(adData.getApp_icon()).into(holder.appicon);
			holder.appname.setText(adData.getApp_name());
			holder.appname.setTextSize(12);
			
		}


		@Override
		public int getItemCount() {

			return data.size();
		}

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.btnyes:
				Intent myIntent = new Intent("ACTION_CLOSE");
				sendBroadcast(myIntent);
				finish();
				break;
			
			case R.id.btnno:
				// With a loaded ad, finishing waits for onAdClosed; otherwise the screen closes at
				// once.
				if(mInterstitialAd.isLoaded()){
					mInterstitialAd.show();
				} else {
					finish();
				}
				break;
		}
	}
	
	/**
	 * Left empty, so Back does nothing; the screen closes only through Yes or No.
	 */
	@Override
	public void onBackPressed() {
		
	}

	/**
	 * Takes the clicked package name as its first argument and posts the click report off the main
	 * thread; its result is not used.
	 */
	private class UpdateCounter extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... clickedpackagename) {
			updateCounter(clickedpackagename[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	private void callWhenAdNotVisible()
	{
		
	}

	/**
	 * Posts a form with this app's package, the clicked package and adtype 2, then logs the reply;
	 * network errors end the call without telling the user.
	 */
	private void updateCounter(String clickedpackagename) {
		String adurl = HOST_URL + "updatecount.php";
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);

		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("frompackagename",
					mContext.getPackageName()));
			nameValuePairs.add(new BasicNameValuePair("clickedpackagename",
					clickedpackagename));
			nameValuePairs.add(new BasicNameValuePair("adtype", "2"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			result = EntityUtils.toString(response.getEntity());
			Log.i("Response : ", "" + result);

		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}
	}
	
	private void gotoAppStore(final String appname, final String packagename)
	{
		// The click report starts first and runs whether or not the store opens.
		new UpdateCounter().execute(packagename);
		// The market scheme opens the store app; if no activity handles it, the web store page for
		// the same package opens instead.
		try {
			mContext.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packagename)));
		} catch (android.content.ActivityNotFoundException anfe) {
			mContext.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
		}
	}
    
	/**
	 * Asks the server for this app's exit ads by sending its package name; it runs on the
	 * AsyncTask's background thread, so it touches no views.
	 */
	private void getAdDataExit() {
		String adurl = HOST_URL + "getadexitnew.php";
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);

		try {
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			result = EntityUtils.toString(response.getEntity());
			Log.i("Response : ", "" + result);
			
			// A malformed reply throws JSONException, which the catch below absorbs, leaving the
			// list as it was.
			JSONObject jsonObject = new JSONObject(result);

			success = jsonObject.getInt("success");
			if(success == 1)
			{
				
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					
					// getString throws when a key is missing, including app_desc, which is read
					// but not stored; the loop then stops, and entries added before it stay in the
					// list.
					String app_name = jsonObject2.getString("app_name");
					String app_desc = jsonObject2.getString("app_desc");
					String package_name = jsonObject2.getString("package_name");
					String app_icon = jsonObject2.getString("app_icon");

					AdData adData = new AdData();
					adData.setApp_name(app_name);
					adData.setPackage_name(package_name);
					adData.setApp_icon(app_icon);
					
					arrAdData.add(adData);

					// Makes this list the shared exit list, so later openings of the screen reuse
					// it instead of fetching again.
					AdData.setArrAdDataExit(arrAdData);
				}
			}
		} catch (ClientProtocolException e) {

		} catch (IOException | JSONException e) {

		}
	}
	
}
