/*
 * Plain holder with no defaults, so strings start null and client_version starts at 0.
 */
package uk.galbefen.now.android.cyrosE.model;

public class PostConfig {
    public String time;
    public String signature;
    public String device;
    public int client_version;
}
