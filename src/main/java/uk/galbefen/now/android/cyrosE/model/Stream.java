/*
 * Holds one source; subtitle and title default to empty, while url and cookies start null.
 */
package uk.galbefen.now.android.cyrosE.model;

public class Stream {

    public String url;
    public String cookies;
    public String subtitle = "";
    public String title = "";
    public boolean isDrive = false;

    public Stream() {

    }
}
