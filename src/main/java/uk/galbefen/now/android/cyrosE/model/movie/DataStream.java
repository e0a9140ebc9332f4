/*
 * One stream entry inside ChapterInfo.data: a name, an integer type, a main link and several
 * alternate link fields whose JSON keys are kept through SerializedName, plus chapter, status and
 * id strings.
 */
package uk.galbefen.now.android.cyrosE.model.movie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataStream {

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("link")
    public String link;

    @Expose
    @SerializedName("link_lh3_360")
    public String linkLh3360;

    @Expose
    @SerializedName("directlink_1")
    public String directlink1;

    @Expose
    @SerializedName("link_lh3_1080_1")
    public String linkLh310801;

    @Expose
    @SerializedName("directlink_360")
    public String directlink360;

    @Expose
    @SerializedName("link_lh3_1")
    public String linkLh31;

    @Expose
    @SerializedName("directlink_1080_1")
    public String directlink10801;

    @Expose
    @SerializedName("chapter_id")
    public String chapterId;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("id")
    public String id;

}
