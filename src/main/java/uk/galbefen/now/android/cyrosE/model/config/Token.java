/*
 * Gson model of the token block; a missing auth stays empty and a missing expire stays 0.
 */
package uk.galbefen.now.android.cyrosE.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Token {

    @Expose
    @SerializedName("auth")
    public String auth = "";
    @Expose
    @SerializedName("expire")
    public Long expire = 0L;
}
