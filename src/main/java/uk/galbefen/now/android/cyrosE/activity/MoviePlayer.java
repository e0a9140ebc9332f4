/*
 * Decodes a Stream from the "stream" intent extra, exits if Core.app fails, and otherwise starts
 * ads and builds an ExoPlayer for the stream. buildMediaSource picks an HTTP or file data source
 * from the form of the URL. When a subtitle path is set, it merges in a side-loaded subtitle
 * track. The player is created in play, paused in onPause and released in onDestroy, and back
 * finishes the screen only when no interstitial was shown.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.Stream;
import uk.galbefen.now.android.cyrosE.model.config.DriveConfig;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;

/**
 * Plays the Stream passed as JSON in the "stream" extra: a network URL with the app's user agent
 * and the stream's cookies (and the Drive headers for Drive streams), or a local file. A subtitle
 * file is added when the stream names one.
 */
public class MoviePlayer extends BaseActivity {

    /**
     * player stays null until play runs, which is why onPause and onDestroy check it first.
     */
    PlayerView playerView;
    SimpleExoPlayer player;
    Init init;
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        init = new Init(this);
        gson = new Gson();

        playerView = findViewById(R.id.playerView);
        TextView title = findViewById(R.id.title);
        LinearLayout layout = findViewById(R.id.layout);

        // Views are looked up before the check, but the stream is decoded only after it passes.
        if (!Core.app(this)) {
            AppUtils.exitApp(this);
            return;
        }

        adManager.showBanner(layout);
        adManager.loadInterstitial();

        // A missing extra, bad JSON or a stream without a URL closes the screen rather than
        // showing an empty player. The catch also covers exceptions thrown while play builds the
        // source.
        try {
            Stream stream = gson.fromJson(getIntent().getStringExtra("stream"), Stream.class);
            if (stream == null || stream.url == null) {
                finish();
                return;
            }
            title.setText(stream.title);
            play(stream);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    final void play(Stream stream) {
        // The source is set before prepare, and playWhenReady starts playback as soon as the
        // player is ready.
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaSource(buildMediaSource(stream));
        player.setPlayWhenReady(true);
        player.prepare();
    }

    private MediaSource buildMediaSource(Stream stream) {
        DataSource.Factory factory;
        Uri uri;
        // isNetworkUrl is true for http and https URLs; anything else, such as a bare storage
        // path, goes to the file branch.
        if (URLUtil.isNetworkUrl(stream.url)) {
            Map<String, String> headers = new HashMap<>();
            if (stream.cookies != null) headers.put("Cookie", stream.cookies);
            // The same headers the Drive download sends.
            DriveConfig drive = init.config.getDriveConfig();
            // Drive headers are added only for streams flagged as Drive, and only the config
            // values that are non-null; a missing DriveConfig simply skips them.
            if (stream.isDrive && drive != null) {
                if (drive.xorigin != null) headers.put("X-Origin", drive.xorigin);
                if (drive.referer != null) headers.put("Referer", drive.referer);
                if (drive.xreferer != null) headers.put("X-Referer", drive.xreferer);
            }
            // Cross-protocol redirects are allowed, so an http URL that redirects to https, or the
            // reverse, still loads; the header map goes on every request this factory makes.
            factory = new DefaultHttpDataSource.Factory()
                    .setUserAgent(AppUtils.getUserAgent(this))
                    .setAllowCrossProtocolRedirects(true)
                    .setDefaultRequestProperties(headers);
            uri = Uri.parse(stream.url);
        } else {
            factory = new FileSourceFactory(new FileDataSource());
            // The URL is taken as a filesystem path and turned into a file: URI.
            uri = Uri.fromFile(new File(stream.url));
        }
        MediaSource source = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri));

        if (stream.subtitle != null && !stream.subtitle.isEmpty()) {
            // The subtitle type comes from the file ending: .vtt gives WebVTT, .ass or .ssa gives
            // SSA, and anything else is read as SubRip. The check is case-sensitive, so "a.VTT"
            // and "a.txt" are both read as SubRip.
            String mimeType = MimeTypes.APPLICATION_SUBRIP;
            if (stream.subtitle.endsWith(".vtt")) mimeType = MimeTypes.TEXT_VTT;
            else if (stream.subtitle.endsWith(".ass") || stream.subtitle.endsWith(".ssa")) mimeType = MimeTypes.TEXT_SSA;
            // The subtitle is always read from a local file, even when the video is a network
            // stream, and it is flagged as the default track.
            MediaItem.Subtitle subtitle = new MediaItem.Subtitle(
                    Uri.fromFile(new File(stream.subtitle)), mimeType, null, C.SELECTION_FLAG_DEFAULT);
            MediaSource subtitleSource = new SingleSampleMediaSource.Factory(new FileSourceFactory(new FileDataSource()))
                    .createMediaSource(subtitle, C.TIME_UNSET);
            // The merged source plays the video and the subtitle on one shared timeline.
            source = new MergingMediaSource(source, subtitleSource);
        }
        return source;
    }

    @Override
    public void onPause() {
        // Playback pauses without releasing the player, so the loaded media and position remain.
        if (player != null) player.setPlayWhenReady(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // The field is nulled after release, so the null checks in other methods see no
            // player.
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!adManager.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(this);
        }
    }
}
