/*
 * Gson model of a search response; results holds SearchResult entries and stays null when the key
 * is absent.
 */
package uk.galbefen.now.android.cyrosE.model.imdb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Search {

    @Expose
    @SerializedName("results")
    public List<SearchResult> results = null;

}
