/*
 * Holds a chapter's JSON id and title. streamContents has no Gson annotations and starts as an
 * empty list rather than null.
 */
package uk.galbefen.now.android.cyrosE.model.movie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Chapter {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    public List<StreamContent> streamContents = new ArrayList<>();

}
