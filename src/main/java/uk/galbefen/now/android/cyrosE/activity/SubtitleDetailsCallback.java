/*
 * Receives the raw response for a subtitle archive download and reads the whole body into memory.
 * It then hides ViewSubScene's loader, stores the bytes in zipCache under subUrl and asks
 * ViewSubScene to show that archive's choices. Every failure path ends in onError, which hides the
 * loader and shows the download-error toast.
 */
package uk.galbefen.now.android.cyrosE.activity;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;

/**
 * Keeps a downloaded subtitle archive in ViewSubScene's zipCache under subUrl and shows its
 * entries to pick from.
 */
class SubtitleDetailsCallback implements OkHttpResponseListener {

    final ViewSubScene subtitle;
    private final String subUrl;

    SubtitleDetailsCallback(ViewSubScene subtitle, String subUrl) {
        this.subtitle = subtitle;
        this.subUrl = subUrl;
    }

    @Override
    public void onError(ANError error) {
        subtitle.loadingIndicator.hide();
        AppUtils.showToast(subtitle.init.context, subtitle.init.resources.getString(R.string.subtitle_download_error));
    }

    @Override
    public void onResponse(Response response) {
        // The body is closed by try-with-resources on every path, including the early return and
        // the exception.
        try (ResponseBody body = response.body()) {
            // A non-2xx status or a missing body is reported like a network error, carrying the
            // status code, e.g. "HTTP 404".
            if (!response.isSuccessful() || body == null) {
                onError(new ANError("HTTP " + response.code()));
                return;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(body.bytes());
            subtitle.loadingIndicator.hide();
            // The archive is cached before showSubtitleChoices runs, because that method looks it
            // up by the same subUrl.
            subtitle.zipCache.put(subUrl, bos);
            subtitle.showSubtitleChoices(subUrl);
        } catch (IOException e) {
            // A read failure part-way through caches nothing and shows the same toast.
            onError(new ANError(e));
        }
    }
}
