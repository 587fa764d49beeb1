/*
 * Shows the bundled licenses.html asset in a WebView that fills the screen, under an action bar
 * titled from the licenses string resource.
 */
package net.garvalor.dotpictgames.activity;

import android.os.Bundle;
import android.webkit.WebView;

import net.garvalor.dotpictgames.R;

public class LicenseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.loadUrl("file:///android_asset/licenses.html");
        setContentView(webView);

        setupActionBar(getString(R.string.actionbar_title_licenses));
    }
}
