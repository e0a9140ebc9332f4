/*
 * Shows one film passed in as JSON under the "film" intent extra and lets the user add it to or
 * remove it from a watchlist. onCreate binds views and stops early if Core.app fails. It then
 * parses the film, stores its raw JSON in FilmRepository, and wires the toolbar, watchlist, search
 * and promo views. Details are posted for only after ensureAuthenticated accepts the token or
 * hands a refresh to MovieTokenCallback. Package-private fields stay reachable from the callbacks
 * that receive this activity.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.R;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.config.MovieConfig;
import uk.galbefen.now.android.cyrosE.model.config.Token;
import uk.galbefen.now.android.cyrosE.model.movie.Film;
import uk.galbefen.now.android.cyrosE.model.movie.Post;
import uk.galbefen.now.android.cyrosE.storage.FilmRepository;
import uk.galbefen.now.android.cyrosE.storage.WatchlistStore;
import uk.galbefen.now.android.cyrosE.utility.ApiConstants;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;
import uk.galbefen.now.android.cyrosE.utility.LayoutBuilder;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;
import uk.galbefen.now.android.cyrosE.utility.PromoWebView;
import uk.galbefen.now.android.cyrosE.utility.TokenManager;

public class ViewMovie extends BaseActivity {

    WebView webView;

    /**
     * Set once from the intent JSON; the click lambdas and loadFilmDetails read it, so they depend
     * on parsing having succeeded.
     */
    private Film film;
    LoadingIndicator posterLoader;
    private NestedScrollView scrollView;
    LinearLayout bottomBar;
    private AppCompatButton watchButton;
    Gson gson;
    AppCompatButton shareButton;
    ImageView expandIcon;
    TextView description;
    MovieConfig config;
    TableLayout detailsTable;
    LayoutBuilder layoutBuilder;
    private WatchlistStore favorites;
    Init init;
    /**
     * Taken from init.config at creation; ensureAuthenticated checks it and loadFilmDetails reads
     * its auth value, so it must be non-null by then.
     */
    Token token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_movie);
        init = new Init(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        gson = new Gson();
        config = init.config.getMovieConfig();
        token = init.config.getToken();
        FilmRepository repository = new FilmRepository(this);
        favorites = new WatchlistStore(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup tableContainer = findViewById(R.id.card);
        ImageView poster = findViewById(R.id.poster);
        posterLoader = new LoadingIndicator(poster);
        LinearLayout layout = findViewById(R.id.layout);
        SimpleDraweeView backdrop = findViewById(R.id.backdrop);
        TextView title = findViewById(R.id.title);
        detailsTable = findViewById(R.id.cardTable);
        layoutBuilder = new LayoutBuilder(inflater, tableContainer);
        description = findViewById(R.id.description);
        webView = findViewById(R.id.webView);
        scrollView = findViewById(R.id.scrollView);
        watchButton = findViewById(R.id.button);
        Button searchButton = findViewById(R.id.search);
        shareButton = findViewById(R.id.share);
        expandIcon = findViewById(R.id.expand);
        bottomBar = findViewById(R.id.bottomBar);

        // Runs after views are bound but before ads and film parsing; on failure the app exits and
        // the rest of onCreate is skipped.
        if (!Core.app(this)) {
            AppUtils.exitApp(this);
            return;
        }

        adManager.showBanner(layout);
        adManager.loadInterstitial();

        // The raw extra string, not a re-serialized Film, is what gets saved in the repository and
        // in the watchlist.
        String filmJson = getIntent().getStringExtra("film");
        try {
            film = gson.fromJson(filmJson, Film.class);
            // Gson yields null for a missing or empty extra, so such launches close the screen
            // instead of failing later on film.id.
            if (film == null) {
                finish();
                return;
            }
            repository.save(film.id, filmJson);

            // Only the added state is set here; a film not on the watchlist keeps the button as
            // the layout defines it.
            if (favorites.contains(film.id)) {
                showAddedState();
            }

            toolbar.setOnClickListener(view -> scrollView.smoothScrollTo(0, 0));
            watchButton.setOnClickListener(view -> {
                adManager.showInterstitial();
                // Membership is checked again on every click rather than cached, so the button
                // follows the store; a failed add or remove only shows an error toast and leaves
                // the button unchanged.
                if (favorites.contains(film.id)) {
                    if (favorites.removeFromWatchlist(film.id)) {
                        showRemovedState();
                        AppUtils.showToast(init.context, init.resources.getString(R.string.watchlist_removed));
                    } else {
                        AppUtils.showToast(init.context, init.resources.getString(R.string.watchlist_remove_error));
                    }
                } else {
                    if (favorites.add(film.id, filmJson)) {
                        AppUtils.showToast(init.context, init.resources.getString(R.string.watchlist_added));
                        showAddedState();
                    } else {
                        AppUtils.showToast(init.context, init.resources.getString(R.string.watchlist_add_error));
                    }
                }
            });
            title.setText(film.title);
            toolbar.setTitle(film.title);
            backdrop.setImageURI(film.poster);

            // Runs after the listeners and titles are set, so they are in place whichever path
            // ensureAuthenticated takes.
            ensureAuthenticated();

            searchButton.setOnClickListener(v -> {
                adManager.showInterstitial();
                Intent intent = new Intent(init.context, SearchImdb.class);
                intent.putExtra("query", film.title);
                startActivity(intent);
                AppUtils.applyEnterTransition(this);
            });

            // The promo web view is made visible and created only when the config is not in ghost
            // mode; its completion callback does nothing.
            if (!init.config.isGhost()) {
                webView.setVisibility(View.VISIBLE);
                new PromoWebView(init.context, webView, () -> {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * The current line count serves as the expanded or collapsed flag. A description showing 3 or
     * 4 lines is opened to unlimited lines with no ellipsis. One showing, say, 10 lines is cut
     * back to 3, ending in an ellipsis. The icon is swapped to match each state.
     */
    final void toggleDescription() {
        if (description.getLineCount() == 3 || description.getLineCount() == 4) {
            description.setMaxLines(Integer.MAX_VALUE);
            description.setEllipsize(null);
            expandIcon.setImageResource(R.drawable.ic_expand);
        } else {
            description.setMaxLines(3);
            description.setEllipsize(TextUtils.TruncateAt.END);
            expandIcon.setImageResource(R.drawable.ic_collapse);
        }
    }

    private void showAddedState() {
        watchButton.setText(init.resources.getString(R.string.watchlist_remove));
        watchButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_watchlist_added, 0, 0, 0);
    }

    /**
     * With a valid token the details load at once; otherwise a refresh starts and
     * MovieTokenCallback, holding this activity, receives its result.
     */
    private void ensureAuthenticated() {
        if (!TokenManager.isValid(token)) {
            TokenManager.refresh(this, init.config, new MovieTokenCallback(this));
        } else {
            loadFilmDetails();
        }
    }

    private void showRemovedState() {
        watchButton.setText(init.resources.getString(R.string.watchlist_add));
        watchButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_watchlist_add, 0, 0, 0);
    }

    /**
     * Without network this returns silently, before the loader is shown and with no message.
     * Otherwise a Post built from the movie config carries the film id, page 1, count -1 and the
     * token's auth value. The string response goes to MovieDetailsCallback.
     */
    final void loadFilmDetails() {
        if (!AppUtils.isNetworkAvailable(this)) {
            return;
        }

        Post post = new Post(this, config);
        post.id = film.id;
        post.page = 1;
        post.count = -1;
        post.tokengoogle = token.auth;

        posterLoader.show();
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(ApiConstants.getFilmDetailsUrl());
        request.addBodyParameter(post);
        request.setUserAgent(AppUtils.getUserAgent(this));
        // Skips the response cache, so every call reaches the server.
        request.doNotCacheResponse();
        request.build().getAsString(new MovieDetailsCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Back first goes to adManager.showInterstitial(). The screen finishes with the exit
        // transition only when that returns false.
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
