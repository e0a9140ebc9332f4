package uk.galbefen.now.android.cyrosE.utility;

import android.util.Base64;

public class ApiConstants {
    public static String getConstantA() {
        return decodeBase64("");
    }

    private static String decodeBase64(String encoded) {
        try {
            final byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            return new String(data);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
    public static String getConstantB() { return decodeBase64(""); }
    public static String getStreamPageUrlFormat() { return decodeBase64(""); }
    public static String getRefererFormat() { return decodeBase64(""); }
    public static String getDriveInfoUrlFormat(){ return decodeBase64(""); }
	public static String getContentUrlFormat(){ return decodeBase64(""); }
	public static String getConstantG() { return decodeBase64(""); }
	public static String getConstantH() { return decodeBase64(""); }
	public static String getConstantI() { return decodeBase64(""); }
	public static String getConstantJ() { return decodeBase64(""); }
	public static String getConstantK() { return decodeBase64(""); }
	public static String getConstantL() { return decodeBase64(""); }
	public static String getConstantM() { return decodeBase64(""); }
	public static String getConstantN() { return decodeBase64(""); }
	public static String getConstantO() { return decodeBase64(""); }
    public static String getConstantP() { return decodeBase64(""); }
    public static String getConfigUrl() { return getConstantA(); }
    public static String getSearchUrl() { return getConstantB(); }
    public static String getTokenUrl() { return getConstantG(); }
    public static String getFilmDetailsUrl() { return getConstantH(); }
    public static String getChapterUrl() { return getConstantI(); }
    public static String getImdbTokenPathFormat() { return getConstantJ(); }
    public static String getImdbSearchPathFormat() { return getConstantK(); }
    public static String getImdbVideosPathFormat() { return getConstantL(); }
}
