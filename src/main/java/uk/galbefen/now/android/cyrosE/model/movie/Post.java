/*
 * Builds the common body for API requests. The constructor fills the version and device id from
 * MovieConfig, fixed active and ads values, a Unix-seconds timestamp and a token derived from that
 * timestamp. Callers then set the query fields such as id, keyword, page and chapterid.
 */
package uk.galbefen.now.android.cyrosE.model.movie;

import android.content.Context;

import uk.galbefen.now.android.cyrosE.model.config.MovieConfig;
import uk.galbefen.now.android.cyrosE.utility.Core;
import uk.galbefen.now.android.cyrosE.utility.TokenManager;

public class Post {

    public String  os = "android";
    public String  id;
    public String  keyword;
    public String  type;
    public String  genres;
    public int     page;
    public int     count;
    public String  token;
    public String  tokenactive;
    public String  tokengoogle;
    public String  version;
    public String  deviceid;
    public String  ads;
    public String  time;
    public String  chapterid;

    public Post(Context context, MovieConfig movieConfig) {
        this.version = movieConfig.appVersion;
        this.tokenactive = "active";
        this.ads ="0";
        this.deviceid = movieConfig.appDeviceId;
        // Seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
        this.time = String.valueOf(System.currentTimeMillis() / 1000L);
        // The natively decrypted private token gets time appended, is hashed and is upper-cased,
        // so token and time in one Post always belong together.
        String tempToken = Core.decrypt(context, movieConfig.privateToken) + time;
        this.token = TokenManager.hash(tempToken).toUpperCase();
    }
}
