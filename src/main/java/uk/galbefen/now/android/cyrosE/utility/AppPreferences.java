package uk.galbefen.now.android.cyrosE.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import uk.galbefen.now.android.cyrosE.model.config.AdsConfig;
import uk.galbefen.now.android.cyrosE.model.config.AppConfig;
import uk.galbefen.now.android.cyrosE.model.config.DriveConfig;
import uk.galbefen.now.android.cyrosE.model.config.ImdbConfig;
import uk.galbefen.now.android.cyrosE.model.config.MovieConfig;
import uk.galbefen.now.android.cyrosE.model.config.Openload;
import uk.galbefen.now.android.cyrosE.model.config.Token;

public class AppPreferences {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;
    private final Gson gson;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        gson = new Gson();
        if (!prefs.contains("rateshow"))
            editor.putBoolean("rateshow", true);
        if (!prefs.contains("ratetime"))
            editor.putLong("ratetime", System.currentTimeMillis());
        if (!prefs.contains("tos"))
            editor.putBoolean("tos", true);
        if (!prefs.contains("sub_cookies"))
            editor.putString("sub_cookies", "");
        if (!prefs.contains("openload_host"))
            editor.putString("openload_host", "");
        editor.apply();
    }

    public AdsConfig getAdsConfig() {
        String str = prefs.getString("ads_config", "");
        return gson.fromJson(str, AdsConfig.class);
    }

    public void setRateShow(Boolean b) {
        editor.putBoolean("rateshow", b);
        editor.apply();
    }

    public void setOpenloadHost(String host) {
        editor.putString("openload_host", host);
        editor.apply();
    }

    public void saveAppConfig(AppConfig appConfig) {
        editor.putString("ads_config", gson.toJson(appConfig.adsConfig));
        editor.putString("drive_config", gson.toJson(appConfig.driveConfig));
        editor.putString("imdb_config", gson.toJson(appConfig.imdbConfig));
        editor.putString("movie_config", gson.toJson(appConfig.movieConfig));
        editor.putString("openload", gson.toJson(appConfig.openload));
        editor.putString("token", gson.toJson(appConfig.token));
        editor.putBoolean("ghost", appConfig.isGhost);
        editor.apply();
    }

    public void saveImdbConfig(ImdbConfig imdbConfig) {
        editor.putString("imdb_config", gson.toJson(imdbConfig));
        editor.apply();
    }

    public void saveToken(Token token) {
        editor.putString("token", gson.toJson(token));
        editor.apply();
    }

    public DriveConfig getDriveConfig() {
        String str = prefs.getString("drive_config", "");
        return gson.fromJson(str, DriveConfig.class);
    }

    public void setSubCookies(String subCookies) {
        editor.putString("sub_cookies", subCookies);
        editor.apply();
    }

    public boolean isTosPending() {
        return prefs.getBoolean("tos", true);
    }

    public boolean isGhost() {
        return prefs.getBoolean("ghost", false);
    }

    public ImdbConfig getImdbConfig() {
        String str = prefs.getString("imdb_config", "");
        return gson.fromJson(str, ImdbConfig.class);
    }

    public MovieConfig getMovieConfig() {
        String str = prefs.getString("movie_config", "");
        return gson.fromJson(str, MovieConfig.class);
    }

    public String getOpenloadHost() {
        return prefs.getString("openload_host", "");
    }

    public Openload getOpenload() {
        String str = prefs.getString("openload", "");
        return gson.fromJson(str, Openload.class);
    }

    public Boolean getRateShow() {
        return prefs.getBoolean("rateshow", true);
    }

    public Long getRateTime() {
        return prefs.getLong("ratetime", System.currentTimeMillis());
    }

    public void updateRateTime() {
        editor.putLong("ratetime", System.currentTimeMillis());
        editor.apply();
    }

    public void acceptTos() {
        editor.putBoolean("tos", false);
        editor.apply();
    }

    public String getSubCookies() {
        return prefs.getString("sub_cookies", "");
    }

    public Token getToken() {
        String str = prefs.getString("token", "");
        return gson.fromJson(str, Token.class);
    }
}
