package uk.galbefen.now.android.cyrosE.model.subscene;

import android.support.v4.h.b_2;

import java.util.ArrayList;

public class SubList {

    public b_2<String, ArrayList<Subscene>> mapSubscene = new b_2<>();
    public ArrayList<String> listCountry = new ArrayList<>();

}
