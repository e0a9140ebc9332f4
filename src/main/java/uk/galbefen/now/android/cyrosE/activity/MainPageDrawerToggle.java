/*
 * Drawer toggle for MainPage that links the toolbar's navigation button to the DrawerLayout
 * through AppCompat's ActionBarDrawerToggle. It keeps a reference to the MainPage it serves,
 * separate from the Activity passed to the superclass. Its open and close callbacks add nothing
 * beyond the superclass behaviour.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class MainPageDrawerToggle extends ActionBarDrawerToggle {
    final MainPage mainPage;

    MainPageDrawerToggle(
            MainPage mainPage, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int drawerOpenRes, int drawerCloseRes) {
        super(activity, drawerLayout, toolbar, drawerOpenRes, drawerCloseRes);
        this.mainPage = mainPage;
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }
}
