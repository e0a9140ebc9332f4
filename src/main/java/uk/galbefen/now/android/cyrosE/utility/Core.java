/*
 * Loads the native library named Core when the class is first used and declares its functions.
 * Post feeds the decrypt output into its request token hash.
 */
package uk.galbefen.now.android.cyrosE.utility;

import android.content.Context;

public class Core {

    static {
        System.loadLibrary("Core");
    }

    public static native boolean app(Context context);

    public static native String signature(Context context, String token);

    public static native String authorize(Context context, String u, String p, String token);

    public static native String ads(Context context, String token);

    public static native String decrypt(Context context, String token);

}
