/*
 * Takes the HTML of one subtitle's page and looks for the download button's opening tag. It takes
 * the href from inside that tag and passes it to ViewSubScene.fetchSubtitleArchive along with
 * subUrl. If the page has no such tag or the tag has no href, it ends with the same loader-hide
 * and toast as a network error.
 */
package uk.galbefen.now.android.cyrosE.activity;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;

/**
 * Reads one subtitle's page and fetches the archive its download button links to. The archive is
 * cached under subUrl, the path of the subtitle's page.
 */
class SubtitleDownloadCallback implements StringRequestListener {

    /**
     * Matches only the opening tag, so the id may come before or after the href; HREF is then
     * searched inside that tag alone.
     */
    private static final Pattern BUTTON = Pattern.compile("<a[^>]*id=\"downloadButton\"[^>]*>");
    private static final Pattern HREF = Pattern.compile("href=\"([^\"]+)\"");

    final ViewSubScene subtitle;
    private final String subUrl;

    SubtitleDownloadCallback(ViewSubScene subtitle, String subUrl) {
        this.subtitle = subtitle;
        this.subUrl = subUrl;
    }

    @Override
    public void onError(ANError error) {
        subtitle.loadingIndicator.hide();
        AppUtils.showToast(subtitle.init.context, subtitle.init.resources.getString(R.string.subtitle_download_error));
    }

    @Override
    public void onResponse(String html) {
        // A null body is read as an empty page, which finds nothing and falls through to onError.
        Matcher button = BUTTON.matcher(html != null ? html : "");
        if (button.find()) {
            Matcher href = HREF.matcher(button.group());
            if (href.find()) {
                // The href is passed exactly as it appears in the page, without resolving or
                // decoding.
                subtitle.fetchSubtitleArchive(subUrl, href.group(1));
                return;
            }
        }
        onError(new ANError("no download link"));
    }
}
