/*
 * Shows the chapters of one movie passed in as a JSON extra and turns a chapter's links into
 * playable streams. onCreate parses the Detail, sets up ads and the subtitle button, then
 * ensureToken either loads chapters or hands off to a TokenRefreshListener. Clicking an empty
 * chapter posts a chapter request handled by ChapterLoadCallback. resolveStream turns one raw link
 * into StreamContent for a links adapter via the Picasa, Drive or probe paths. Picking a stream
 * opens a StreamChoiceDialog whose action plays, downloads, copies or hands it to another app.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.google.gson.Gson;

import java.util.List;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.ChapterAdapter;
import uk.galbefen.now.android.cyrosE.adapter.ChapterLinksAdapter;
import uk.galbefen.now.android.cyrosE.c.StreamChoiceDialog;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.Stream;
import uk.galbefen.now.android.cyrosE.model.config.DriveConfig;
import uk.galbefen.now.android.cyrosE.model.config.MovieConfig;
import uk.galbefen.now.android.cyrosE.model.config.Token;
import uk.galbefen.now.android.cyrosE.model.movie.Chapter;
import uk.galbefen.now.android.cyrosE.model.movie.Detail;
import uk.galbefen.now.android.cyrosE.model.movie.MovieInfo;
import uk.galbefen.now.android.cyrosE.model.movie.Post;
import uk.galbefen.now.android.cyrosE.model.movie.StreamContent;
import uk.galbefen.now.android.cyrosE.utility.ApiConstants;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;
import uk.galbefen.now.android.cyrosE.utility.DriveApi;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;
import uk.galbefen.now.android.cyrosE.utility.TokenManager;
import uk.galbefen.now.android.cyrosE.utility.UrlProbe;

public class WatchMovie extends BaseActivity {

    private RecyclerView chapterList;
    /**
     * Set once from the intent's Detail. onCreate finishes the activity when it is missing, so
     * later methods read it without null checks.
     */
    private MovieInfo movieInfo;
    MovieConfig movieConfig;
    Gson gson;
    Init init;
    LoadingIndicator loader;
    /**
     * Read from config at creation. Its auth value goes into every chapter request.
     */
    Token token;
    /**
     * Drive settings used for every DriveApi lookup and for the headers on downloads.
     */
    private DriveConfig streamConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_movie);
        init = new Init(this);
        gson = new Gson();
        movieConfig = init.config.getMovieConfig();
        token = init.config.getToken();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        chapterList = findViewById(R.id.mvList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chapterList.setLayoutManager(layoutManager);

        AppCompatButton subtitleBtn = findViewById(R.id.sub);
        ImageView loaderView = findViewById(R.id.asi);
        loader = new LoadingIndicator(loaderView);
        LinearLayout root = findViewById(R.id.activity_root);

        // The app check runs after the views are bound but before ads or the intent are touched.
        // On failure the app exits and nothing else is set up.
        if (!Core.app(this)) {
            AppUtils.exitApp(this);
            return;
        }

        adManager.showBanner(root);
        adManager.loadInterstitial();
        streamConfig = init.config.getDriveConfig();

        // A missing or malformed extra ends in finish(), either through the null checks below or
        // through the catch.
        String json = getIntent().getStringExtra("movie");
        try {
            Detail detail = gson.fromJson(json, Detail.class);
            if (detail == null) {
                finish();
                return;
            }
            if (detail.movieInfo == null) {
                finish();
                return;
            }
            movieInfo = detail.movieInfo;

            toolbar.setTitle(init.resources.getString(R.string.wdp_title, movieInfo.title));
            // Chapters are loaded through the token check because each chapter request sends
            // token.auth.
            ensureToken();

            toolbar.setOnClickListener(view -> {
                chapterList.scrollToPosition(0);
            });

            subtitleBtn.setOnClickListener(view -> {
                adManager.showInterstitial();
                Intent intent = new Intent(init.context, SearchSubtitle.class);
                intent.putExtra("query", movieInfo.title);
                startActivity(intent);
                AppUtils.applyEnterTransition(init.activity);
            });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when showInterstitial returns false. Otherwise this back
        // press just shows the ad and the screen stays open.
        if (!adManager.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // In ghost mode no menu is inflated, and the super call still decides the return value.
        if (!init.config.isGhost()) {
            inflater.inflate(R.menu.menu_main, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reports whether the system download provider is installed and not disabled by the user or
     * system. Default and enabled states count as enabled. A missing package logs the exception
     * and returns false.
     */
    private boolean isDownloadManagerEnabled() {
        PackageManager pm = this.getPackageManager();
        try {
            pm.getPackageInfo("com.android.providers.downloads", PackageManager.GET_ACTIVITIES);
            int state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing when offline or when the movie has no chapters, leaving the list empty. It is
     * not private, so code outside ensureToken can also trigger it.
     */
    final void loadChapters() {
        if (!AppUtils.isNetworkAvailable(this)) return;
        List<Chapter> chapters = movieInfo.chapters;
        if (chapters != null && chapters.size() > 0) {
            ChapterAdapter chapterAdapter = new ChapterAdapter(this, this::onChapterClicked);
            chapterList.setAdapter(chapterAdapter);
            chapterAdapter.updateChapters(movieInfo.chapters);
        }
    }

    /**
     * A chapter whose streamContents list is empty is fetched from the server. One that already
     * has streams only toggles its stream list and arrow. On the fetch path the links adapter is
     * cleared and the stream-selection handler installed before the request is posted, with the
     * click's views and adapter passed to ChapterLoadCallback.
     */
    private void onChapterClicked(Chapter chapter, RecyclerView streamList, ImageView arrow, ChapterLinksAdapter linksAdapter) {
        adManager.showInterstitial();
        if (chapter.streamContents.size() == 0) {
            linksAdapter.clearStreams();
            linksAdapter.onStreamSelect(streamContent -> {
                adManager.showInterstitial();
                StreamChoiceDialog dialog = new StreamChoiceDialog(init.context, streamContent, adManager, action -> {
                    switch (action) {
                        // Any other code is ignored.
                        case StreamChoiceDialog.PLAY:
                            // A Drive item without a direct URL is resolved first to get a
                            // playable URL. Everything else plays as it is.
                            if (streamContent.url == null && streamContent.driveId != null) {
                                resolveDriveContent(streamContent);
                            } else {
                                playStream(streamContent);
                            }
                            break;
                        case StreamChoiceDialog.DOWNLOAD:
                            downloadStream(streamContent);
                            break;
                        case StreamChoiceDialog.DRIVE_APP:
                            openInDriveApp(streamContent);
                            break;
                        case StreamChoiceDialog.VIDEO_APP:
                            openInVideoApp(streamContent);
                            break;
                        case StreamChoiceDialog.COPY_LINK:
                            // COPY_LINK copies the link to the clipboard. For Drive items that
                            // link is the Drive view URL, otherwise the stream URL.
                            openInBrowser(streamContent);
                            break;
                    }
                });

                dialog.show();
            });

            loader.show();
            Post post = new Post(this, movieConfig);
            post.chapterid = chapter.id;
            post.page = 1;
            post.count = -1;
            // The chapter request carries the chapter id and the current token's auth value.
            post.tokengoogle = token.auth;

            ANRequest.PostRequestBuilder req = AndroidNetworking.post(ApiConstants.getChapterUrl());
            req.addBodyParameter(post);
            req.setUserAgent(AppUtils.getUserAgent(this));
            // Caching is off, so each click on a chapter whose stream list is still empty sends a
            // new request.
            req.doNotCacheResponse();
            req.build().getAsString(new ChapterLoadCallback(this, streamList, arrow, linksAdapter));
        } else {
            // An expanded list collapses and shows the next arrow. A hidden one expands and shows
            // the collapse arrow.
            if (streamList.getVisibility() == View.VISIBLE) {
                streamList.setVisibility(View.GONE);
                arrow.setImageResource(R.drawable.ic_next);
            } else {
                arrow.setImageResource(R.drawable.ic_collapse);
                streamList.setVisibility(View.VISIBLE);
            }
        }
    }

    final void resolveStream(String base, ChapterLinksAdapter linksAdapter) {
        // Both a null reference and the literal text "null" mean there is no link, and nothing is
        // added.
        if (base == null) return;
        if (base.equals("null")) return;

        // URL-encoded https links and the GoogleDrive and GooglePhoto forms are percent-decoded
        // first, so the prefix checks below see plain text.
        if (base.startsWith("https%3A%2F%2") || base.startsWith("GoogleDrive") || base.startsWith("GooglePhoto")) {
            base = Uri.decode(base);
        }

        if (base.startsWith("GoogleDrive")) {
            // drop the "GoogleDrive" prefix and its separator, then decrypt the payload
            base = base.substring(12).replace(" ", "+").replace("%20", "+");
            // Decrypts with the movie config's player key and IV. A null result ends the lookup
            // with nothing added.
            base = TokenManager.decryptPayload(base, Core.decrypt(this, movieConfig.playerKey), TokenManager.getCipherIv(movieConfig));
            if (base == null) return;
            // Removes escaped slashes and quote characters so the decrypted text is a bare URL.
            base = base.replace("\\/", "/").replace("\"", "");
        }

        // Links on this host are probed first, and the URL the probe returns is dispatched instead
        // of the original.
        if (base.startsWith("https://moviehost.example")) {
            UrlProbe.probe(this, base, (String url, long len, String type) -> {
                dispatchStream(url, linksAdapter);
            });
        } else {
            dispatchStream(base, linksAdapter);
        }
    }

    /**
     * Sends each link down one path, checked in order: URLs containing source=picasa, then URLs
     * from which DriveApi extracts an id, then a generic probe for everything else.
     */
    private void dispatchStream(String url, ChapterLinksAdapter linksAdapter) {
        if (url.contains("source=picasa")) {
            loadPicasaStream(url, linksAdapter);
            return;
        }
        String driveId = DriveApi.extractDriveId(url);
        if (driveId != null) {
            fetchStreamContent(driveId, linksAdapter);
            return;
        }
        probeStream(url, linksAdapter);
    }

    private void probeStream(String url, ChapterLinksAdapter linksAdapter) {
        UrlProbe.probe(this, url, (probeUrl, contentLength, contentType) -> {
            // Only responses with a positive length and a video or application content type become
            // streams; anything else is dropped silently. Example: text/html of 5000 bytes adds
            // nothing.
            if (contentLength <= 0 || !(contentType.startsWith("video") || contentType.startsWith("application")))
                return;

            StreamContent content = new StreamContent();
            String filename = URLUtil.guessFileName(probeUrl, null, null);
            // The guessed name is kept only if it contains .mp4 or .mkv. Otherwise, for a movie
            // titled Heat, the download name becomes Heat.mp4 and the shown title becomes Heat.
            if (filename != null && !filename.isEmpty() && (filename.contains(".mp4") || filename.contains(".mkv"))) {
                content.filename = filename;
            } else {
                content.filename = movieInfo.title + ".mp4";
                filename = movieInfo.title;
            }
            content.title = filename;
            content.desc += "Size : " + AppUtils.formatFileSize(contentLength) + "\n";
            content.desc += "Content Type : " + contentType + "\n";
            // Links on googleusercontent hosts are labelled with the Google content source, and
            // all others with the default source.
            content.desc += "Source : " + (probeUrl.contains("googleusercontent") ? UrlProbe.sourceGoogleContent : UrlProbe.sourceDefault) + "\n";
            content.url = probeUrl;
            linksAdapter.onStreamReady(content);
        });
    }

    /**
     * Drive lookup in two steps. fetchDriveInfo turns the id into content and a drive name, and
     * fetchDriveContent fills in the full details, which go to the adapter. Only after that does
     * fetchStreams look for further streams under the same id and name. A null content from the
     * first step hides the loader and stops.
     */
    private void fetchStreamContent(String id, ChapterLinksAdapter linksAdapter) {
        loader.show();
        DriveApi.fetchDriveInfo(this, id, streamConfig, (content, driveName) -> {
            if (content == null) {
                loader.hide();
                return;
            }
            DriveApi.fetchDriveContent(init.context, content, streamConfig, (fullContent) -> {
                loader.hide();
                content.desc += "Source : " + UrlProbe.sourceAppMovie + "\n";
                linksAdapter.onStreamReady(fullContent);
                fetchStreams(id, driveName, linksAdapter);
            });
        });
    }

    /**
     * Each stream in the returned list is reported separately from its own length callback, after
     * its size and source lines are appended. A null or empty list adds nothing.
     */
    private void fetchStreams(String id, String name, ChapterLinksAdapter linksAdapter) {
        loader.show();
        DriveApi.fetchStreamList(id, name, streamConfig, (list) -> {
            loader.hide();
            if (list != null && list.size() > 0) {
                for (StreamContent fullContent : list) {
                    DriveApi.fetchContentLength(fullContent, streamConfig, contentLength -> {
                        fullContent.desc += "Size : " + AppUtils.formatFileSize(contentLength) + "\n";
                        fullContent.desc += "Source : " + UrlProbe.sourceDriveList + "\n";
                        linksAdapter.onStreamReady(fullContent);
                    });
                }
            }
        });
    }

    /**
     * Builds a stream from the URL's own query parameters. itag adds a quality label to the title
     * and file name, and mime and dur add description lines. The size comes from a probe, and the
     * content reaches the adapter only when that probe calls back.
     */
    private void loadPicasaStream(String base, ChapterLinksAdapter linksAdapter) {
        StreamContent content = new StreamContent();
        content.url = base;
        content.title = movieInfo.title;
        Uri uri = Uri.parse(base);
        if (uri == null) return;
        String itag = uri.getQueryParameter("itag");

        if (itag != null) {
            // itag must be numeric for parseInt. With title Heat the label is appended to give
            // "Heat <label>" and "Heat_<label>.mp4".
            String ql = AppUtils.qualityLabel(Integer.parseInt(itag));
            content.title += " " + ql;
            content.filename = movieInfo.title + "_" + ql + ".mp4";
        }

        String mime = uri.getQueryParameter("mime");
        if (mime != null && !mime.isEmpty()) {
            content.desc += "Content Type : " + mime + "\n";
        }

        String dur = uri.getQueryParameter("dur");
        if (dur != null && !dur.isEmpty()) {
            // dur is parsed as a decimal and the fraction is dropped, so 5400.9 is formatted as
            // 5400.
            content.desc += "Duration : " + AppUtils.formatDuration((int) Double.parseDouble(dur)) + "\n";
        }

        UrlProbe.probe(this, base, (probeUrl, contentLength, contentType) -> {
            content.desc += "Size : " + AppUtils.formatFileSize(contentLength) + "\n";
            content.desc += "Source : " + UrlProbe.sourcePicasa;
            linksAdapter.onStreamReady(content);
        });
    }

    /**
     * Fetches full Drive details for an item chosen in the dialog. It plays the item only if a URL
     * came back, and otherwise shows the temporary play error.
     */
    private void resolveDriveContent(StreamContent content) {
        loader.show();
        DriveApi.fetchDriveContent(this, content, streamConfig, (fullContent) -> {
            loader.hide();
            if (fullContent.url != null) {
                playStream(fullContent);
            } else {
                AppUtils.showToast(init.context, init.resources.getString(R.string.error_play_temp));
            }
        });
    }

    private void openInBrowser(StreamContent content) {
        String url = content.url;
        // Drive items always copy their Drive view URL rather than the stream URL.
        if (content.driveId != null) url = "https://drive.google.com/file/d/" + content.driveId + "/view";
        AppUtils.copyToClipboard(this, url);
    }

    /**
     * Opens the Drive view URL in the Drive app's URL activity when that package is installed, and
     * otherwise with any handler for a view intent. Launch failures show a toast instead of
     * crashing.
     */
    private void openInDriveApp(StreamContent content) {
        String url = "https://drive.google.com/file/d/" + content.driveId + "/view";
        Intent intent;
        try {
            if (AppUtils.isPackageInstalled(this, "com.google.android.apps.docs")) {
                intent = new Intent();
                intent.setClassName("com.google.android.apps.docs", "com.google.android.apps.docs.openurl.OpenUrlActivity");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } catch (ActivityNotFoundException | NullPointerException | IllegalArgumentException e) {
            AppUtils.showToast(this, init.resources.getString(R.string.error_open_drive_app));
        }
    }

    private void openInVideoApp(StreamContent content) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(content.url), "video/*");
            Intent chooser = Intent.createChooser(intent, init.resources.getString(R.string.choose_video_app));
            startActivity(chooser);
        } catch (ActivityNotFoundException | NullPointerException | IllegalArgumentException e) {
            AppUtils.showToast(this, init.resources.getString(R.string.error_video_app));
        }
    }

    /**
     * Passes the stream to MoviePlayer as a JSON extra. isDrive is set only for Drive items and
     * cookies only when present, so otherwise the player gets the Stream's defaults.
     */
    private void playStream(StreamContent content) {
        Stream stream = new Stream();
        stream.url = content.url;
        stream.title = content.title;
        if (content.driveId != null) stream.isDrive = true;
        if (content.cookies != null) {
            stream.cookies = content.cookies;
        }

        Intent intent = new Intent(this, MoviePlayer.class);
        String json = gson.toJson(stream);
        intent.putExtra("stream", json);
        startActivity(intent);
        AppUtils.applyEnterTransition(init.activity);
    }

    /**
     * With a valid token, chapters load right away. Otherwise the refresh result goes to
     * TokenRefreshListener, and this method does not load chapters itself.
     */
    private void ensureToken() {
        if (!TokenManager.isValid(token)) {
            TokenManager.refresh(this, init.config, new TokenRefreshListener(this));
        } else {
            loadChapters();
        }
    }

    /**
     * Queues the stream in the system download manager with the Drive config's origin and referer
     * headers plus any cookies. The download is limited to Wi-Fi or mobile data without roaming
     * and is saved under the public Movies folder as content.filename. A disabled provider shows a
     * toast, and a null DownloadManager service queues nothing.
     */
    private void downloadStream(StreamContent content) {
        if (isDownloadManagerEnabled()) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(content.url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.addRequestHeader("X-Origin", streamConfig.xorigin);
            request.addRequestHeader("Referer", streamConfig.referer);
            request.addRequestHeader("X-Referer", streamConfig.xreferer);
            if (content.cookies != null) request.addRequestHeader("Cookie", content.cookies);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle(content.filename);
            request.setDescription(init.resources.getString(R.string.dl_desc) + " " + getPackageName());
            request.setVisibleInDownloadsUi(true);
            // The file name comes from the stream content, for example Heat.mp4 from the probe
            // fallback, and is placed directly under Movies.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, "/" + content.filename);
            if (downloadManager != null) downloadManager.enqueue(request);
        } else {
            AppUtils.showToast(this, init.resources.getString(R.string.error_dl_manager_disabled));
        }
    }
}
