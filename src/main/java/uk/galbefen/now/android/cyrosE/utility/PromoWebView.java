/*
 * Sets up a given WebView for a promotion page. It turns on JavaScript, overview mode and app
 * cache, then installs a PromoWebViewClient that holds this object and the listener. Finally it
 * loads a promotion URL with the app's package name as the client parameter.
 */
package uk.galbefen.now.android.cyrosE.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class PromoWebView {

    /**
     * Callback the constructor hands to PromoWebViewClient along with this object.
     */
    public interface PromoListener {
        void onPromoClosed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public PromoWebView(Context context,
                        WebView webView,
                        PromoListener listener) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webView.setWebViewClient(new PromoWebViewClient(this, context, listener));

        String urlLoad = "https://www.promo-host.example/v2/promote/promote.php?client=" +
                context.getPackageName();
        webView.loadUrl(urlLoad);
    }

}
