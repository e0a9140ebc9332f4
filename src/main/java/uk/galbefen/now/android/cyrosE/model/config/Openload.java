/*
 * Gson model of the openload block: two string lists and one string. The lists start null and stay
 * null when their key is absent.
 */
package uk.galbefen.now.android.cyrosE.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Openload {

    @Expose
    @SerializedName("host")
    public List<String> host = null;
    @Expose
    @SerializedName("replace")
    public List<String> replace = null;
    @Expose
    @SerializedName("htmlout")
    public String htmlout;

}
