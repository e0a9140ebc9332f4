/*
 * Gson model of one synopsis: language, text, id and a boxed hasProfanity flag that is null, not
 * false, when the key is absent.
 */
package uk.galbefen.now.android.cyrosE.model.imdb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Synopses {

    @Expose
    @SerializedName("language")
    public String language;
    @Expose
    @SerializedName("text")
    public String text;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("hasProfanity")
    public Boolean hasProfanity;

}
