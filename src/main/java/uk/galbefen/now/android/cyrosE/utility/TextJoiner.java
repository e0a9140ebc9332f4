/*
 * Puts the delimiter between tokens, none at the ends: "," with [a, b] gives "a,b".
 */
package uk.galbefen.now.android.cyrosE.utility;

import android.text.TextUtils;

import java.util.Collection;

public class TextJoiner {

    public String join(String delimiter, Collection<String> tokens) {
        return TextUtils.join(delimiter, tokens);
    }

}
