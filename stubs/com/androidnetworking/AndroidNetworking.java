// Stand-in for the HTTP client library the app was written against, which no registry here serves:
// a small replacement on OkHttp with only the members the app calls.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static void initialize(Context context) {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url, "GET");
    }

    public static ANRequest.GetRequestBuilder head(String url) {
        return new ANRequest.GetRequestBuilder(url, "HEAD");
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
