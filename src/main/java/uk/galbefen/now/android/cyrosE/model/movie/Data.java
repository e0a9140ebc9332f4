/*
 * Page of Film entries from a listing response, with the more string read alongside them.
 */
package uk.galbefen.now.android.cyrosE.model.movie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @Expose
    @SerializedName("more")
    public String more;

    @Expose
    @SerializedName("films")
    public List<Film> films = null;

}
