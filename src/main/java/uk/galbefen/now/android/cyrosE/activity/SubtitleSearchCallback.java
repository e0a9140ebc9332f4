/*
 * Turns the subtitle search page HTML into a map from link to description and shows it in the
 * subtitle dialog. Only the block between the search-result div and the alternativeSearch div is
 * scanned, and each anchor there becomes an absolute subscene.com link. Empty or unexpected pages
 * end in an error toast. A request error also opens the config prompt, so new cookies can be saved
 * before retrying.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.util.ArrayMap;

import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.error.ANError;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.ConfigPrompt;

class SubtitleSearchCallback implements StringRequestListener {
    final SearchSubtitle subtitle;

    SubtitleSearchCallback(SearchSubtitle subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void onError(ANError error) {
        subtitle.loader.hide();
        AppUtils.showToast(subtitle.init.context, subtitle.init.resources.getString(R.string.play_subtitle_search_error, subtitle.query));
        // The prompt's save writes the cookie setting through SubtitleConfigListener.
        ConfigPrompt.show(subtitle.init.context, new SubtitleConfigListener(this));
    }

    @Override
    public void onResponse(String html) {
        subtitle.loader.hide();
        ArrayMap<String, String> subs = new ArrayMap<>();
        ArrayList<String> links = new ArrayList<>();
        if (html != null && StringUtils.contains(html, "<div class=\"search-result\">")) {
            String[] parts = html.split("<div class=\"search-result\">");
            // The page must split into exactly two pieces around the marker. A repeated marker, or
            // one with nothing after it, gives no results.
            if (parts.length == 2) {
                String subPart = parts[1];
                if (StringUtils.contains(subPart, "alternativeSearch")) {
                    parts = subPart.split("<div class=\"alternativeSearch\">");
                    if (parts.length == 2) {
                        // Only the text before the alternativeSearch block is kept, so anchors
                        // inside that block are never listed.
                        subPart = parts[0];
                        // A page saying "No results found" skips matching and falls through to the
                        // error toast.
                        if (!StringUtils.contains(subPart, "No results found")) {
                            // The non-greedy groups stop each match at its own closing tag.
                            // Anchors with any attribute besides a plain href don't match.
                            Pattern pattern = Pattern.compile("<a href=\"(.*?)\">(.*?)</a>");
                            Matcher matcher = pattern.matcher(subPart);
                            while (matcher.find()) {
                                String link = "https://subscene.com" + matcher.group(1);
                                String desc = matcher.group(2);
                                // Repeated links are skipped, so the first description is kept and
                                // links holds each URL once, in the order found on the page.
                                if (!links.contains(link)) {
                                    links.add(link);
                                    subs.put(link, desc);
                                }
                            }
                        }
                    }
                }
            }
        }

        // An empty map means nothing usable was found, whatever the reason, and the user sees the
        // same search error.
        if (subs.size() > 0) {
            subtitle.subtitleDialog.show(subs, links);
        } else {
            AppUtils.showToast(subtitle.init.context, subtitle.init.resources.getString(R.string.play_subtitle_search_error, subtitle.query));
        }
    }
}
