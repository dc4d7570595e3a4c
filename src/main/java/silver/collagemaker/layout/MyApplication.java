package silver.collagemaker.layout;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the layout choice and the finished collage between screens, the Volley queue and the
 * interstitial ad.
 */
public class MyApplication extends Application {

    public int PhotoIndex;
    public int PhotoCount;
    public Bitmap bit_final;

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.add(req);
    }

    /**
     * Shows the interstitial when one is loaded, else loads one. Callers on worker threads are
     * safe: the work is posted to the main thread.
     */
    public static void showFullAdGoogle() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mInstance.mInterstitialAd == null) {
                    mInstance.mInterstitialAd = new InterstitialAd(mInstance);
                    mInstance.mInterstitialAd.setAdUnitId(mInstance.getString(R.string.admob_interstitial));
                }
                if (mInstance.mInterstitialAd.isLoaded()) {
                    mInstance.mInterstitialAd.show();
                } else {
                    mInstance.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    /**
     * Every fifth touch on the view calls showFullAdGoogle; the touch itself goes on as usual.
     */
    public static void setFiveTouchAds(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            int touches = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && ++touches % 5 == 0) {
                    showFullAdGoogle();
                }
                return false;
            }
        });
    }
}
