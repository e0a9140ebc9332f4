package uk.galbefen.now.android.cyrosE.utility;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import okhttp3.Response;

final class ContentLengthCallback implements OkHttpResponseListener {
    final DriveApi.LengthCallback callback;

    ContentLengthCallback(DriveApi.LengthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(ANError anError) {
        callback.onLength(0);
    }

    @Override
    public void onResponse(Response response) {
        long length = 0;
        if (response != null && response.headers() != null) {
            String contentLength = response.headers().get("Content-Length");
            if (contentLength != null && !contentLength.isEmpty()) {
                length = Long.parseLong(contentLength);
            }
        }
        callback.onLength(length);
    }
}
