/*
 * Checks the subtitle search, a title's subtitle page and a subtitle's download by feeding fixed
 * HTML, errors and OkHttp responses straight into the callbacks. Before each test, ghostAds saves
 * a ghost AppConfig; search() and page() then fill the fields the unstarted activities need.
 * Results are read from dialogs (through picker()), toasts, started intents and the picked list,
 * which CountryAdapter's tap callback fills. RecordingViewSubScene overrides the archive fetch so
 * a download only records its two links. The archive test builds the zip bytes itself and hands
 * them to SubtitleDetailsCallback.
 */
package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.error.ANError;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.CountryAdapter;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.config.AdsConfig;
import uk.galbefen.now.android.cyrosE.model.config.AppConfig;
import uk.galbefen.now.android.cyrosE.utility.AdManager;
import uk.galbefen.now.android.cyrosE.utility.AppPreferences;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;

/** The subtitle search, a title's subtitle page, and a subtitle's download. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTest {
    /**
     * Receives the link of each tapped subtitle row, through the callback page() gives
     * CountryAdapter. JUnit makes a new instance per test, so it starts empty each time.
     */
    private final List<String> picked = new ArrayList<>();

    /** Fetches nothing: the site cannot be reached from here, so the archive request is recorded. */
    public static class RecordingViewSubScene extends ViewSubScene {
        /**
         * Each entry is the page URL and the download link joined by one space.
         */
        final List<String> fetched = new ArrayList<>();

        @Override
        void fetchSubtitleArchive(String subUrl, String link) {
            fetched.add(subUrl + " " + link);
        }
    }

    @Before
    public void ghostAds() {
        // Saved before any screen exists, so it is already stored when search() and page() build
        // AdManager and Init.
        AppConfig config = new AppConfig();
        config.adsConfig = new AdsConfig();
        config.isGhost = true;
        new AppPreferences(RuntimeEnvironment.getApplication()).saveAppConfig(config);
    }

    /** A SearchSubtitle with what its onCreate sets before the check, searching for "Matrix". */
    private static SearchSubtitle search() {
        // get() leaves onCreate unrun, so each field it would set is assigned directly.
        SearchSubtitle screen = Robolectric.buildActivity(SearchSubtitle.class).get();
        screen.adManager = new AdManager(screen);
        screen.init = new Init(screen);
        screen.loader = new LoadingIndicator(new ImageView(screen));
        screen.subtitleDialog = new SubtitleResults(screen);
        screen.query = "Matrix";
        return screen;
    }

    /** A ViewSubScene with what its onCreate sets before the check; taps on subtitles go to picked. */
    private <T extends ViewSubScene> T page(Class<T> type) {
        // Generic so that RecordingViewSubScene is built with the same fields.
        T screen = Robolectric.buildActivity(type).get();
        screen.adManager = new AdManager(screen);
        screen.init = new Init(screen);
        screen.loadingIndicator = new LoadingIndicator(new ImageView(screen));
        screen.subtitleAdapter = new CountryAdapter(screen, screen.adManager, picked::add);
        // Starts empty; the download and archive tests check it by page URL.
        screen.zipCache = new ArrayMap<>();
        return screen;
    }

    private static ListView picker() {
        // Reads the list in the most recent dialog; if no dialog has been shown, getLatestDialog
        // returns null and this call throws.
        return ShadowDialog.getLatestDialog().findViewById(R.id.lst_selection);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsTheFoundTitlesAndAPickOpensItsPage() {
        SearchSubtitle screen = search();
        // Both the exact and the popular section hold /subtitles/the-matrix, yet the picker lists
        // 2 titles, so the repeat is counted once. The link in alternativeSearch is not a result.
        new SubtitleSearchCallback(screen).onResponse("<h1>Search</h1><div class=\"search-result\">"
                + "<h2 class=\"exact\">Exact</h2><ul><li><div class=\"title\"><a href=\"/subtitles/the-matrix\">"
                + "The Matrix (1999)</a></div></li></ul><h2 class=\"popular\">Popular</h2><ul><li><div class=\"title\">"
                + "<a href=\"/subtitles/the-matrix\">The Matrix (1999)</a></div></li><li><div class=\"title\">"
                + "<a href=\"/subtitles/the-matrix-reloaded\">The Matrix Reloaded (2003)</a></div></li></ul></div>"
                + "<div class=\"alternativeSearch\"><a href=\"/other\">Other</a></div>");

        ListView list = picker();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("The Matrix (1999)", list.getAdapter().getItem(0));
        // Position 1 is the second title; the intent carries the site address joined with its
        // relative href, plus the title text.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewSubScene.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://subscene.com/subtitles/the-matrix-reloaded", intent.getStringExtra("subUrl"));
        assertEquals("The Matrix Reloaded (2003)", intent.getStringExtra("title"));
    }

    @Test
    public void searchWithoutResultsTellsTheUser() {
        SearchSubtitle screen = search();
        // A null body, a page with no result section, and a result section reporting none found
        // each show one toast: three toasts and no dialog.
        String[] pages = {null, "<html>Forbidden</html>",
                "<div class=\"search-result\"><h2>No results found</h2></div><div class=\"alternativeSearch\">x</div>"};
        for (String page : pages) {
            new SubtitleSearchCallback(screen).onResponse(page);
        }
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("No subtitles found for \"Matrix\"", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedSearchAsksForTheSiteCookieAndSavesIt() {
        SearchSubtitle screen = search();
        // The error shows the same no-result toast and then a dialog asking for the site cookie.
        new SubtitleSearchCallback(screen).onError(new ANError("HTTP 403"));
        assertEquals("No subtitles found for \"Matrix\"", ShadowToast.getTextOfLatestToast());

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.configValue)).setText(" cf_clearance=abc ");
        // The value is typed with surrounding spaces and is saved trimmed.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cf_clearance=abc", new AppPreferences(screen).getSubCookies());
    }

    @Test
    public void subtitlePageListsSubtitlesByCountryAndATapGivesTheLink() {
        ViewSubScene screen = page(ViewSubScene.class);
        // One table row per subtitle. The placeholders take the link, language, release name,
        // owner and comment, each padded with newlines and spaces that the parser trims.
        String row = "<tr><td class=\"a1\"><a href=\"%s\"><div class=\"visited\"><span class=\"l r positive-icon\">"
                + "\n %s \n</span><span>\n %s \n</span></div></a></td><td class=\"a3\"></td><td class=\"a5\">"
                + "<a href=\"/u/1\">\n %s \n</a></td><td class=\"a6\"><div>\n %s&nbsp;\n</div></td></tr>";
        // Three subtitles in two languages around a banner row that has no link. English groups
        // two rows, so the adapter holds 2 countries, with English first as it comes first on the
        // page.
        new SubScenePageCallback(screen).onResponse("<table><thead><tr><td class=\"a1\">Language</td></tr></thead><tbody>"
                + String.format(row, "/subtitles/matrix/english/1", "English", "Matrix.720p", "ann", "")
                + "<tr><td colspan=\"5\" class=\"banner\">ad</td></tr>"
                + String.format(row, "/subtitles/matrix/arabic/2", "Arabic", "Matrix.AR", "bob", "x")
                + String.format(row, "/subtitles/matrix/english/3", "English", "Matrix.1080p", "cid", "Synced &amp; fixed")
                + "</tbody></table>");

        CountryAdapter countries = screen.subtitleAdapter;
        assertEquals(2, countries.getItemCount());
        // Creates and binds the first card by hand, as no RecyclerView lays it out here.
        CountryAdapter.SubsceneViewHolder card = countries.onCreateViewHolder(new FrameLayout(screen), 0);
        countries.onBindViewHolder(card, 0);
        assertEquals("English", text(card.itemView, R.id.title));
        // Tapping the card shows its nested list of that language's subtitles.
        card.itemView.performClick();
        RecyclerView list = card.itemView.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());

        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> subtitles = list.getAdapter();
        assertEquals(2, subtitles.getItemCount());
        RecyclerView.ViewHolder subtitle = subtitles.onCreateViewHolder(list, 0);
        // Position 1 is the second English row. The entity in its comment is decoded to &, and the
        // trailing &nbsp; is not kept in the text.
        subtitles.onBindViewHolder(subtitle, 1);
        assertEquals("Matrix.1080p", text(subtitle.itemView, R.id.title));
        assertEquals("cid", text(subtitle.itemView, R.id.owner));
        assertEquals("Synced & fixed", text(subtitle.itemView, R.id.desc));
        subtitle.itemView.performClick();
        // A tap passes the row's link, not its name, to the callback.
        assertEquals(Collections.singletonList("/subtitles/matrix/english/3"), picked);
    }

    @Test
    public void aPageWithoutSubtitlesTellsTheUser() {
        ViewSubScene screen = page(ViewSubScene.class);
        // A page without the subtitle table leaves the adapter empty and shows a toast.
        new SubScenePageCallback(screen).onResponse("<html><p>Nothing here</p></html>");
        assertEquals(0, screen.subtitleAdapter.getItemCount());
        assertEquals("This page lists no subtitles", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadFetchesTheButtonsLinkAndFailuresTellTheUser() {
        RecordingViewSubScene screen = page(RecordingViewSubScene.class);
        // The download button's link is passed, together with the page URL, to
        // fetchSubtitleArchive, which the override records.
        new SubtitleDownloadCallback(screen, "/subtitles/matrix/english/3").onResponse("<div class=\"download\">"
                + "<a href=\"/subtitles/english-text/AbC123\" rel=\"nofollow\" onclick=\"DownloadSubtitle(this)\" "
                + "id=\"downloadButton\" class=\"button positive\">Download</a></div>");
        assertEquals(Collections.singletonList("/subtitles/matrix/english/3 /subtitles/english-text/AbC123"), screen.fetched);

        // A page without the download button and a 404 for the archive each show one toast;
        // neither records a fetch, and the 404 adds no zipCache entry.
        new SubtitleDownloadCallback(screen, "/subtitles/matrix/english/4").onResponse("<html>Just a moment</html>");
        Response notFound = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(404).message("Not Found").build();
        new SubtitleDetailsCallback(screen, "/subtitles/matrix/english/4").onResponse(notFound);
        assertEquals(1, screen.fetched.size());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("The subtitle could not be downloaded", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.zipCache.isEmpty());
    }

    @Test
    public void anArchiveIsCachedAndThePickedEntrySavedAsUtf8WithoutOverwriting() throws Exception {
        ViewSubScene screen = page(ViewSubScene.class);
        // The Cyrillic text is stored as windows-1251 bytes, so reading the saved file back as
        // UTF-8 and getting this string shows the entry was converted, not copied byte for byte.
        String russian = "1\n00:00:01,000 --> 00:00:04,000\nПривет, как дела? Это пример субтитров для фильма.\n\n"
                + "2\n00:00:05,000 --> 00:00:08,000\nМы проверяем, что файл сохранён в правильной кодировке.\n";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("Matrix.en.srt"));
            out.write("1\n00:00:01,000 --> 00:00:04,000\nHello\n".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("Matrix.ru.srt"));
            out.write(russian.getBytes(Charset.forName("windows-1251")));
        }
        Response archive = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/zip"), zip.toByteArray())).build();
        // A 200 zip response is cached under the subtitle page URL, and its entry names are shown
        // in a picker.
        new SubtitleDetailsCallback(screen, "/subtitles/matrix/russian/5").onResponse(archive);
        assertTrue(screen.zipCache.containsKey("/subtitles/matrix/russian/5"));

        ListView list = picker();
        // Entries keep zip order: the English file at 0 and the Russian one at 1.
        assertEquals("Matrix.ru.srt", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        // The picked entry is saved with its own name in the subtitle folder under the public
        // Movies directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "subtitle/Matrix.ru.srt");
        assertEquals(russian, FileUtils.readFileToString(saved, StandardCharsets.UTF_8));
        assertEquals("Subtitle saved in Movies/subtitle", ShadowToast.getTextOfLatestToast());

        // Marks the saved file, then picks the same entry again from the cached archive through
        // showSubtitleChoices. The file still reads kept, so an existing file is not replaced.
        FileUtils.writeStringToFile(saved, "kept", StandardCharsets.UTF_8);
        screen.showSubtitleChoices("/subtitles/matrix/russian/5");
        picker().performItemClick(null, 1, 1);
        assertEquals("kept", FileUtils.readFileToString(saved, StandardCharsets.UTF_8));
        assertEquals("This subtitle is saved already", ShadowToast.getTextOfLatestToast());
    }
}
