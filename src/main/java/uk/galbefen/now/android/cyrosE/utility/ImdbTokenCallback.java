package uk.galbefen.now.android.cyrosE.utility;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;

import uk.galbefen.now.android.cyrosE.model.config.ImdbConfig;
import uk.galbefen.now.android.cyrosE.model.imdb.ImdbToken;

public final class ImdbTokenCallback implements StringRequestListener {
    final Gson gson;
    final ImdbConfig config;
    final AppPreferences prefs;
    final DurationFormatter.ProgressOverlayListener callback;

    public ImdbTokenCallback(Gson gson, ImdbConfig config,
           AppPreferences prefs, DurationFormatter.ProgressOverlayListener callback) {
        this.gson = gson;
        this.config = config;
        this.prefs = prefs;
        this.callback = callback;
    }

    @Override
    public void onError(ANError anError) {
        callback.onFailure();
    }

    @Override
    public void onResponse(String response) {
        boolean isError = true;
        if (response != null) {
            try {
                ImdbToken token = gson.fromJson(response, ImdbToken.class);
                if (token != null && token.resource != null && token.resource.sessionToken != null) {
                    config.resource = token.resource;
                    config.expired = System.currentTimeMillis() / 1000;
                    prefs.saveImdbConfig(config);
                    isError = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (isError) {
            callback.onFailure();
        } else {
            callback.onSuccess();
        }
    }
}
