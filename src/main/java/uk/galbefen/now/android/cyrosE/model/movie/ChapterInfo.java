/*
 * Response wrapper for chapter streams: an integer result code, a message, and DataStream entries,
 * left null when the data key is absent.
 */
package uk.galbefen.now.android.cyrosE.model.movie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterInfo {

    @Expose
    @SerializedName("result")
    public Integer result;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("data")
    public List<DataStream> data = null;

}
