package uk.galbefen.now.android.cyrosE.utility;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import uk.galbefen.now.android.cyrosE.model.movie.StreamContent;

final class DriveContentCallback implements OkHttpResponseListener {
    final StreamContent content;
    final DriveApi.ContentCallback callback;

    DriveContentCallback(StreamContent content, DriveApi.ContentCallback callback) {
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void onError(ANError anError) {
        callback.onContent(content);
    }

    @Override
    public void onResponse(Response response) {
        boolean isError = true;
        if (response != null && response.headers() != null) {
            String contentType = response.headers().get("Content-Type");
            if (contentType != null && !contentType.isEmpty() && !StringUtils.containsIgnoreCase(contentType, "json")) {
                isError = false;
                content.url = response.request().url().toString();
                callback.onContent(content);
            }
        }

        if (isError) {
            callback.onContent(content);
        }
    }
}
