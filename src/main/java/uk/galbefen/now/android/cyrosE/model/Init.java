/*
 * Bundles an Activity with its Resources and a new AppPreferences built from it. The context and
 * activity fields hold the same object, so one instance serves callers that need either.
 */
package uk.galbefen.now.android.cyrosE.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import uk.galbefen.now.android.cyrosE.utility.AppPreferences;

public class Init {

    public Context context;
    public Activity activity;
    public AppPreferences config;
    public Resources resources;

    public Init(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.resources = activity.getResources();
        this.config = new AppPreferences(activity);
    }

}
