/*
 * Lists the subtitles found on a page whose full URL arrives as the "subUrl" extra, and saves a
 * chosen subtitle file to the device. reloadSubScene fetches that page with the configured cookies
 * and hands the string response to SubScenePageCallback. Tapping an item shows an interstitial,
 * then either opens the archive already held in zipCache for that path or requests the item
 * through downloadSubtitle. showSubtitleChoices lists a cached archive's files, and
 * extractSubtitle writes out the picked one.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.R;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.mozilla.universalchardet.UniversalDetector;

import uk.galbefen.now.android.cyrosE.adapter.CountryAdapter;
import uk.galbefen.now.android.cyrosE.c.ItemPickerDialog;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;

public class ViewSubScene extends BaseActivity {

    CountryAdapter subtitleAdapter;
    private RecyclerView recyclerView;
    /**
     * Maps an item's path to bytes that showSubtitleChoices reads as a zip archive; an entry here
     * lets a repeat tap skip the network.
     */
    android.support.v4.util.ArrayMap<String, ByteArrayOutputStream> zipCache;
    LoadingIndicator loadingIndicator;
    Init init;
    /**
     * A full URL requested as is, unlike the item paths, which get the site host prepended.
     */
    private String subUrl;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_subscene);
        init = new Init(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        LinearLayout layout = findViewById(R.id.layout);
        ImageView poster = findViewById(R.id.poster);
        loadingIndicator = new LoadingIndicator(poster);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The lambda's subUrl is the tapped item's path and shadows the field. zipCache is
        // assigned only below, which works because the lambda runs on a tap after onCreate has
        // finished.
        subtitleAdapter = new CountryAdapter(this, adManager, subUrl -> {
            adManager.showInterstitial();
            if (zipCache.containsKey(subUrl)) {
                showSubtitleChoices(subUrl);
            } else {
                downloadSubtitle(subUrl);
            }
        });
        recyclerView.setAdapter(subtitleAdapter);
        refreshLayout = findViewById(R.id.swipeRefresh);
        zipCache = new android.support.v4.util.ArrayMap<>();

        // The check comes after the list and cache are set up; on failure the app exits before any
        // ad or network work.
        if (!Core.app(this)) {
            AppUtils.exitApp(this);
            return;
        }

        adManager.showBanner(layout);
        adManager.loadInterstitial();

        Intent intent = getIntent();
        subUrl = intent.getStringExtra("subUrl");
        toolbar.setTitle(intent.getStringExtra("title"));

        // subUrl must be read before this call, since reloadSubScene requests it.
        reloadSubScene();

        refreshLayout.setOnRefreshListener(this::reloadSubScene);
        toolbar.setOnClickListener(v -> recyclerView.scrollToPosition(0));
    }

    void fetchSubtitleArchive(String subUrl, String archivePath) {
        loadingIndicator.show();
        // archivePath is a path appended to the site host; subUrl is passed to the callback unchanged.
        String url = "https://subscene.com" + archivePath;
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(url);
        request.setUserAgent(AppUtils.getUserAgent(this));
        request.addHeaders("Cookie", init.config.getSubCookies());
        request.doNotCacheResponse();
        // Only API 19 and lower swap in the client from AppUtils.createHttpClient; newer versions
        // keep the library default.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            request.setOkHttpClient(AppUtils.createHttpClient());
        }
        // The raw OkHttp response is passed on instead of a decoded string, and subUrl travels
        // with it unchanged.
        request.build().getAsOkHttpResponse(new SubtitleDetailsCallback(this, subUrl));
    }

    /**
     * Looks through the archive for the entry whose name equals outputName and writes it to a
     * subtitle folder under the public Movies directory. The name check uses outputName as given,
     * while the saved file uses the cleaned name. Each stage has its own toast: Movies folder
     * unusable, subtitle folder unusable, file already present, or save error.
     */
    private void extractSubtitle(InputStream zipInputStream, String outputName) {
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Each of \ / : * ? " < > | becomes an underscore, so an entry named "a/b:c.srt" is saved
        // as "a_b_c.srt".
        String fileName = outputName.replaceAll("[\\\\/:*?\"<>|]", "_");

        // mkdir creates a single directory level, so each folder is checked and created in turn.
        if (root.exists() || root.mkdir()) {
            File subtitleDir = new File(root.getAbsolutePath() + "/subtitle");
            if (subtitleDir.exists() || subtitleDir.mkdir()) {
                File subtitleFile = new File(subtitleDir.getAbsolutePath() + "/" + fileName);
                if (subtitleFile.exists()) {
                    AppUtils.showToast(this, init.resources.getString(R.string.subtitle_exists));
                    return;
                }
                try {
                    ZipInputStream zipProcessStream = new ZipInputStream(zipInputStream);
                    byte[] buffer = new byte[1024];
                    ZipEntry entry;
                    // Entries with a different name are closed and skipped; the first match is
                    // written and ends the loop.
                    while ((entry = zipProcessStream.getNextEntry()) != null) {
                        if (!entry.isDirectory()) {
                            if (StringUtils.equals(entry.getName(), outputName)) {
                                FileOutputStream outputStream = new FileOutputStream(subtitleFile.getAbsolutePath());
                                UniversalDetector detector = new UniversalDetector();
                                int length;
                                try {
                                    // read returns -1 at the end of the current entry, so only the
                                    // matched file's bytes reach both the file and the charset
                                    // detector.
                                    while ((length = zipProcessStream.read(buffer)) != -1) {
                                        outputStream.write(buffer, 0, length);
                                        detector.handleData(buffer, 0, length);
                                    }
                                } finally {
                                    // The output is closed even when reading fails, before the
                                    // outer catch deletes the file.
                                    outputStream.close();
                                }
                                // dataEnd finishes detection so that getDetectedCharset below can
                                // report a result.
                                detector.dataEnd();
                                String message;
                                if (subtitleFile.exists()) {
                                    // re-encode the saved subtitle as UTF-8 when another charset was detected
                                    String encoding = detector.getDetectedCharset();
                                    // A null charset means the detector gave no answer, and the
                                    // file stays as written. A file detected as, for example,
                                    // "WINDOWS-1252" is read in that charset and rewritten as
                                    // UTF-8. A failed rewrite is only logged, and the saved
                                    // message still shows.
                                    if (encoding != null && !encoding.equals("UTF-8")) {
                                        try {
                                            String fileContent = FileUtils.readFileToString(subtitleFile, encoding);
                                            FileUtils.writeStringToFile(subtitleFile, fileContent, StandardCharsets.UTF_8);
                                        } catch (Exception io) {
                                            io.printStackTrace();
                                        }
                                    }
                                    message = init.resources.getString(R.string.subtitle_saved);
                                } else {
                                    message = init.resources.getString(R.string.subtitle_save_error);
                                }

                                AppUtils.showToast(this, message);
                                detector.reset();
                                break;
                            }
                        }
                        zipProcessStream.closeEntry();
                    }
                    zipProcessStream.close();
                } catch (Exception e) {
                    // Any zip or write failure removes a partly written file and shows the same
                    // message as an output file that is missing after writing.
                    subtitleFile.delete();
                    AppUtils.showToast(this, init.resources.getString(R.string.subtitle_save_error));
                }
            } else {
                AppUtils.showToast(this, init.resources.getString(R.string.subtitle_folder_error));
            }
        } else {
            AppUtils.showToast(this, init.resources.getString(R.string.subtitle_movies_error));
        }
    }

    /**
     * The path is appended to the site host, and the same path goes with the string response to
     * SubtitleDownloadCallback.
     */
    private void downloadSubtitle(String subPath) {
        loadingIndicator.show();
        String url = "https://subscene.com" + subPath;
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(url);
        request.setUserAgent(AppUtils.getUserAgent(this));
        request.addHeaders("Cookie", init.config.getSubCookies());
        request.doNotCacheResponse();
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            request.setOkHttpClient(AppUtils.createHttpClient());
        }
        request.build().getAsString(new SubtitleDownloadCallback(this, subPath));
    }

    /**
     * Builds two independent streams over the same bytes. The first is read to the end to collect
     * entry names, leaving out directories. The second stays unread for the picker, so extraction
     * starts from the first entry. With no names no dialog opens, and any zip error shows the
     * open-error toast.
     */
    final void showSubtitleChoices(String subUrl) {
        try {
            ByteArrayOutputStream bos = zipCache.get(subUrl);
            if (bos != null) {
                InputStream inputStream = new ByteArrayInputStream(bos.toByteArray());
                InputStream zipInputStream = new ByteArrayInputStream(bos.toByteArray());
                ZipInputStream zis = new ZipInputStream(inputStream);
                ArrayList<String> subs = new ArrayList<>();
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    if (!entry.isDirectory()) {
                        String name = entry.getName();
                        subs.add(name);
                    }
                    zis.closeEntry();
                }
                zis.close();
                if (subs.size() != 0) {
                    new ItemPickerDialog(this, subs, adManager, subName -> extractSubtitle(zipInputStream, subName))
                            .show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(init.context, init.resources.getString(R.string.subtitle_open_error));
        }
    }

    /**
     * Clears the list and stops the refresh spinner first, so a pull-to-refresh ends with the
     * spinner hidden even offline, where the list stays empty.
     */
    private void reloadSubScene() {
        subtitleAdapter.clear();
        refreshLayout.setRefreshing(false);

        if (!AppUtils.isNetworkAvailable(this)) {
            return;
        }
        loadingIndicator.show();
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(subUrl);
        request.setUserAgent(AppUtils.getUserAgent(this));
        request.addHeaders("Cookie", init.config.getSubCookies());
        request.doNotCacheResponse();
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            request.setOkHttpClient(AppUtils.createHttpClient());
        }
        request.build().getAsString(new SubScenePageCallback(this));
    }

    @Override
    public void onBackPressed() {
        // As in ViewMovie, the screen closes only when adManager.showInterstitial returns false.
        if (!adManager.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
