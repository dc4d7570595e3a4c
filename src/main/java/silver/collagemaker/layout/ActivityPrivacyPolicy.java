/*
 * Builds its one screen in code, with no layout resource: a WebView fills the activity and loads
 * its page once each time the activity is created.
 */
package silver.collagemaker.layout;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page (WWApp_Const.PRIVACY_POLICY2) in a WebView.
 */
public class ActivityPrivacyPolicy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(WWApp_Const.PRIVACY_POLICY2);
    }
}
