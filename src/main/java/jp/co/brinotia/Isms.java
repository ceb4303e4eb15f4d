/*
 * Loads a fixed ISMS page into the layout's web view; the address is set here rather than taken
 * from the intent.
 */
package jp.co.brinotia;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class Isms extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site);
        WebView webView = (WebView)findViewById(R.id.webView);
        webView.loadUrl("http://www.corp.example/isms.html");
    }
}
