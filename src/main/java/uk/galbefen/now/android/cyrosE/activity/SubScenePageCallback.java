package uk.galbefen.now.android.cyrosE.activity;

import android.text.Html;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.subscene.SubList;
import uk.galbefen.now.android.cyrosE.model.subscene.Subscene;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;

/**
 * Reads a title's subtitle page for ViewSubScene. Each table row holds one subtitle: the a1 cell
 * links to it and names its language and release, a5 names the uploader, a6 holds the comment.
 * Languages are listed in the order they first appear on the page.
 */
class SubScenePageCallback implements StringRequestListener {

    private static final Pattern ROW = Pattern.compile("<td class=\"a1\">(.*?)</td>(.*?)</tr>", Pattern.DOTALL);
    private static final Pattern LINK = Pattern.compile("<a href=\"([^\"]+)\"");
    private static final Pattern SPAN = Pattern.compile("<span[^>]*>(.*?)</span>", Pattern.DOTALL);
    private static final Pattern OWNER = Pattern.compile("<td class=\"a5\">(.*?)</td>", Pattern.DOTALL);
    private static final Pattern DESC = Pattern.compile("<td class=\"a6\">(.*?)</td>", Pattern.DOTALL);

    final ViewSubScene subtitle;

    SubScenePageCallback(ViewSubScene subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void onError(ANError error) {
        subtitle.loadingIndicator.hide();
        AppUtils.showToast(subtitle.init.context, subtitle.init.resources.getString(R.string.subtitle_page_error));
    }

    @Override
    public void onResponse(String html) {
        subtitle.loadingIndicator.hide();
        SubList subList = new SubList();
        Matcher row = ROW.matcher(html != null ? html : "");
        while (row.find()) {
            Matcher link = LINK.matcher(row.group(1));
            Matcher span = SPAN.matcher(row.group(1));
            // A row without a link and two spans (language, then release name) is a header or an ad.
            if (!link.find() || !span.find()) continue;
            String language = text(span.group(1));
            if (!span.find()) continue;
            Subscene subscene = new Subscene();
            subscene.link = link.group(1);
            subscene.language = language;
            subscene.title = text(span.group(1));
            subscene.owner = text(cell(OWNER, row.group(2)));
            subscene.desc = text(cell(DESC, row.group(2)));

            ArrayList<Subscene> subscenes = subList.mapSubscene.get(subscene.language);
            if (subscenes == null) {
                subscenes = new ArrayList<>();
                subList.mapSubscene.put(subscene.language, subscenes);
                subList.listCountry.add(subscene.language);
            }
            subscenes.add(subscene);
        }

        if (subList.listCountry.isEmpty()) {
            AppUtils.showToast(subtitle.init.context, subtitle.init.resources.getString(R.string.subtitle_page_empty));
        } else {
            subtitle.subtitleAdapter.updateSubList(subList);
        }
    }

    private static String cell(Pattern pattern, String html) {
        Matcher matcher = pattern.matcher(html);
        return matcher.find() ? matcher.group(1) : "";
    }

    // Tags dropped, entities decoded, runs of white space (&nbsp; too) made one space.
    private static String text(String html) {
        return Html.fromHtml(html).toString().replace('\u00a0', ' ').replaceAll("\\s+", " ").trim();
    }
}
