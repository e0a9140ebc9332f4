package uk.galbefen.now.android.cyrosE.activity;

import android.content.Intent;
import android.text.Html;
import android.util.ArrayMap;

import java.util.ArrayList;

import uk.galbefen.now.android.cyrosE.c.ItemPickerDialog;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;

/**
 * Lists the titles a subtitle search found, in the order of their links. A picked title opens its
 * page in ViewSubScene.
 */
class SubtitleResults {

    private final SearchSubtitle subtitle;

    SubtitleResults(SearchSubtitle subtitle) {
        this.subtitle = subtitle;
    }

    void show(ArrayMap<String, String> subs, ArrayList<String> links) {
        ArrayList<String> titles = new ArrayList<>();
        for (String link : links) {
            titles.add(Html.fromHtml(subs.get(link)).toString().trim());
        }
        // The picker hands back the title's text; equal titles open the first of their links.
        new ItemPickerDialog(subtitle, titles, subtitle.adManager, title -> {
            Intent intent = new Intent(subtitle.init.context, ViewSubScene.class);
            intent.putExtra("subUrl", links.get(titles.indexOf(title)));
            intent.putExtra("title", title);
            subtitle.startActivity(intent);
            AppUtils.applyEnterTransition(subtitle.init.activity);
        }).show();
    }
}
