/*
 * Gson model of the imdb_config block: three strings from JSON plus two locally held fields.
 */
package uk.galbefen.now.android.cyrosE.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.galbefen.now.android.cyrosE.model.imdb.Resource;

@SuppressWarnings("unused")
public class ImdbConfig {

    @Expose
    @SerializedName("path")
    public String path;
    @Expose
    @SerializedName("api_version")
    public String apiVersion;
    @Expose
    @SerializedName("app_key")
    public String appKey;
    public Long expired = 0L;
    public Resource resource = null;

}
