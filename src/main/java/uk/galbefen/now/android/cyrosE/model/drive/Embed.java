/*
 * Gson model holding only url_encoded_fmt_stream_map as one raw string, null when absent.
 */
package uk.galbefen.now.android.cyrosE.model.drive;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Embed {

    @Expose
    @SerializedName("url_encoded_fmt_stream_map")
    public String urlEncodedFmtStreamMap;

}
