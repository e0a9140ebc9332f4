/*
 * Sets up the home screen: the toolbar, a drawer with its toggle, and a search button. It then
 * runs Core.app and either exits the app or starts the banner and interstitial and connects the
 * button and drawer items. Every navigation goes through open, which asks the ad manager for an
 * interstitial before starting the target activity. Back closes an open drawer first; otherwise
 * the screen finishes only when no interstitial was shown.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;

/**
 * The home screen. Its drawer leads to the screens that nothing else opens.
 */
public class MainPage extends BaseActivity {
    /**
     * This is a field because both back handling and the drawer item handler close the drawer.
     */
    private DrawerLayout drawerLayout;

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!adManager.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawerLayout);
        NavigationView navigationView = findViewById(R.id.navigationView);
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        Button searchButton = findViewById(R.id.searchButton);
        // The toggle is registered and synced before the Core check, so the toolbar's drawer icon
        // is in place even if the app then exits.
        MainPageDrawerToggle toggle = new MainPageDrawerToggle(
                this, this, drawerLayout, toolbar, R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // If this check fails, the activity exits before ads or the drawer's entries are set.
        if (!Core.app(this)) {
            AppUtils.exitApp(this);
            return;
        }

        adManager.showBanner(linearLayout);
        adManager.loadInterstitial();

        searchButton.setOnClickListener(v -> open(SearchMovie.class));
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
    }

    /**
     * The drawer is closed before the id is examined, so it closes for any item. The six known ids
     * return true so the navigation view treats them as handled; any other id returns false.
     */
    boolean onDrawerItemSelected(MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.drawer_search_movie:
                open(SearchMovie.class);
                return true;
            case R.id.drawer_search_subtitle:
                open(SearchSubtitle.class);
                return true;
            case R.id.drawer_watchlist:
                open(Favorite.class);
                return true;
            case R.id.drawer_history:
                open(History.class);
                return true;
            case R.id.drawer_local_movie:
                open(LocalMovie.class);
                return true;
            case R.id.drawer_local_subtitle:
                open(LocalSubtitle.class);
                return true;
            default:
                return false;
        }
    }

    /**
     * The screen opens whether or not an interstitial is shown.
     */
    private void open(Class<?> screen) {
        adManager.showInterstitial();
        startActivity(new Intent(this, screen));
        AppUtils.applyEnterTransition(this);
    }
}
