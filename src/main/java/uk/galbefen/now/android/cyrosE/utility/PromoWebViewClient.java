package uk.galbefen.now.android.cyrosE.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of the promo web view: links leave for the browser, and a page that cannot load hides
 * the view and closes the promo.
 */
final class PromoWebViewClient extends WebViewClient {

    final PromoWebView promo;
    final Context context;
    final PromoWebView.PromoListener listener;

    PromoWebViewClient(PromoWebView promo, Context context, PromoWebView.PromoListener listener) {
        this.promo = promo;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    // Also reached for main-frame errors on newer systems, through the default of the newer
    // overload.
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.setVisibility(View.GONE);
        listener.onPromoClosed();
    }
}
