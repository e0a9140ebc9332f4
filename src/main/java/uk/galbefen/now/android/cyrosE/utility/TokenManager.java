package uk.galbefen.now.android.cyrosE.utility;

import android.content.Context;
import android.util.Base64;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import uk.galbefen.now.android.cyrosE.model.config.MovieConfig;
import uk.galbefen.now.android.cyrosE.model.config.Token;
import uk.galbefen.now.android.cyrosE.model.movie.Post;

public class TokenManager {

    /**
     * Decrypts Base64 text with AES/CBC under the given key and IV (their UTF-8 bytes). Any
     * failure, including a null argument or a wrong key, gives null.
     */
    public static String decryptPayload(String payload, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(payload, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSearchCipherIv(MovieConfig movieConfig) {
        return movieConfig.privateIv;
    }

    public static String getCipherIv(MovieConfig movieConfig) {
        return movieConfig.playerIv;
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A token is valid when it has an auth value and its expiry (Unix seconds) is still ahead.
     */
    public static boolean isValid(Token token) {
        return token != null && token.auth != null && !token.auth.isEmpty()
                && token.expire != null && token.expire > System.currentTimeMillis() / 1000L;
    }

    /**
     * Posts the movie config's credentials to the token endpoint. A valid token in the answer is
     * saved and reported as success; anything else is a failure.
     */
    public static void refresh(Context context, AppPreferences prefs, DurationFormatter.ProgressOverlayListener listener) {
        MovieConfig movieConfig = prefs.getMovieConfig();
        if (movieConfig == null) {
            listener.onFailure();
            return;
        }
        AndroidNetworking.post(ApiConstants.getTokenUrl())
                .addBodyParameter(new Post(context, movieConfig))
                .setUserAgent(AppUtils.getUserAgent(context))
                .doNotCacheResponse()
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Token token = null;
                        try {
                            token = new Gson().fromJson(response, Token.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isValid(token)) {
                            prefs.saveToken(token);
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        listener.onFailure();
                    }
                });
    }
}
