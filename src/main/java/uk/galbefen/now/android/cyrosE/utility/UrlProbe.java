/*
 * Sends one uncached HEAD request with the app's user agent and reports the result through
 * ProbeCallback. Every path in both listener methods ends in one call to the callback.
 */
package uk.galbefen.now.android.cyrosE.utility;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import okhttp3.Response;

/**
 * Asks a URL's headers with a HEAD request and reports the URL reached after redirects, its
 * length and its type. The labels name where a stream comes from in its description.
 */
public class UrlProbe {

    /**
     * These are plain display strings; nothing in this class reads them.
     */
    public static final String sourceGoogleContent = "Google content";
    public static final String sourceDefault = "Direct link";
    public static final String sourceAppMovie = "Google Drive";
    public static final String sourceDriveList = "Google Drive player";
    public static final String sourcePicasa = "Google Photos";

    public interface ProbeCallback {
        void onProbe(String url, long contentLength, String contentType);
    }

    /**
     * A failed request or an error status reports the given URL, length 0 and an empty type.
     */
    public static void probe(Context context, String url, ProbeCallback callback) {
        AndroidNetworking.head(url)
                .setUserAgent(AppUtils.getUserAgent(context))
                .doNotCacheResponse()
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        // The response is closed on each path before the callback, which releases
                        // the underlying OkHttp connection.
                        if (!response.isSuccessful()) {
                            response.close();
                            callback.onProbe(url, 0, "");
                            return;
                        }
                        // The length stays 0 when the header is missing, empty or not a number:
                        // "abc" gives 0.
                        long length = 0;
                        String contentLength = response.header("Content-Length");
                        if (contentLength != null && !contentLength.isEmpty()) {
                            try {
                                length = Long.parseLong(contentLength);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The second argument is the default, so a missing type is reported as "".
                        String contentType = response.header("Content-Type", "");
                        // The response's request is the last one sent, so after a redirect this is
                        // the target URL rather than the one passed in.
                        String finalUrl = response.request().url().toString();
                        response.close();
                        callback.onProbe(finalUrl, length, contentType);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network error, the URL passed in is reported unchanged.
                        callback.onProbe(url, 0, "");
                    }
                });
    }
}
