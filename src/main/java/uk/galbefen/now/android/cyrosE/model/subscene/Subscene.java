package uk.galbefen.now.android.cyrosE.model.subscene;

/**
 * One subtitle listing: title, owner, link and language, with desc defaulting to empty.
 */
public class Subscene {

    public String title;
    public String owner;
    public String link;
    public String language;
    public String desc = "";

}
