/*
 * Gson model of four strings: an access key id, a secret access key, a session token and an
 * expiration timestamp. The timestamp is kept as text and not parsed into a time.
 */
package uk.galbefen.now.android.cyrosE.model.imdb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Resource {

    @Expose
    @SerializedName("accessKeyId")
    public String accessKeyId;
    @Expose
    @SerializedName("secretAccessKey")
    public String secretAccessKey;
    @Expose
    @SerializedName("sessionToken")
    public String sessionToken;
    @Expose
    @SerializedName("expirationTimeStamp")
    public String expirationTimeStamp;

}
