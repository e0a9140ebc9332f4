/*
 * Subtitle results grouped by a string key into Subscene lists, alongside a separate list of
 * country names.
 */
package uk.galbefen.now.android.cyrosE.model.subscene;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;

public class SubList {

    public ArrayMap<String, ArrayList<Subscene>> mapSubscene = new ArrayMap<>();
    public ArrayList<String> listCountry = new ArrayList<>();

}
