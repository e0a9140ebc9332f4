/*
 * Gson wrapper whose single resource key maps to this package's top-level Resource, not
 * Trailer.Resource.
 */
package uk.galbefen.now.android.cyrosE.model.imdb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ImdbToken {

    @Expose
    @SerializedName("resource")
    public Resource resource;

}
