package uk.galbefen.now.android.cyrosE.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.google.gson.Gson;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.PostConfig;
import uk.galbefen.now.android.cyrosE.model.config.Promote;
import uk.galbefen.now.android.cyrosE.utility.ApiConstants;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;

/**
 * The launcher. After the splash animation come the signature and network checks
 * (SplashAnimationListener), the start checks, the remote config (SplashConfigCallback), the terms
 * once, the config's promotion if any, and then MainPage. It does not extend BaseActivity: the ads
 * config it would read is only saved here.
 */
public class SplashScreen extends AppCompatActivity {
    private static final int STORAGE_REQUEST = 1;

    Init init;
    Gson gson;
    /**
     * True while the terms are still to be accepted (AppPreferences.isTosPending).
     */
    boolean tosPending;
    Promote promote;

    private ObjectAnimator animator;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init = new Init(this);
        gson = new Gson();

        View logo = findViewById(R.id.logo);
        animator = ObjectAnimator.ofFloat(logo, View.ALPHA, 0f, 1f);
        animator.setDuration(1500);
        animator.addListener(new SplashAnimationListener(this));
        animator.start();
    }

    @Override
    protected void onDestroy() {
        // A cancelled animation still calls onAnimationEnd, so the listener goes first.
        animator.removeAllListeners();
        animator.cancel();
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Shows the message with the action of its code: 0 leaves the app, 2 loads the config again,
     * 3 opens the update at the given URL, 4 leaves or loads the config again. Nothing leaves
     * until the user taps.
     */
    void showMessage(String message, int code, String update) {
        if (isFinishing()) return;
        if (dialog != null) dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false);
        switch (code) {
            case 2:
                builder.setPositiveButton(R.string.splash_retry, (d, which) -> loadConfig());
                break;
            case 3:
                builder.setPositiveButton(R.string.splash_update, (d, which) -> openUpdate(update));
                break;
            case 4:
                builder.setPositiveButton(R.string.splash_retry, (d, which) -> loadConfig());
                builder.setNegativeButton(R.string.splash_exit, (d, which) -> AppUtils.exitApp(this));
                break;
            default:
                builder.setPositiveButton(R.string.splash_exit, (d, which) -> AppUtils.exitApp(this));
        }
        dialog = builder.show();
    }

    /**
     * Asks for the storage the downloads and the subtitle folder need, then loads the config
     * whatever the answer.
     */
    void startChecks() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
            return;
        }
        loadConfig();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQUEST) loadConfig();
    }

    void loadConfig() {
        PostConfig postConfig = new PostConfig();
        postConfig.time = String.valueOf(System.currentTimeMillis() / 1000L);
        postConfig.signature = Core.signature(this, postConfig.time);
        postConfig.device = Build.MODEL;
        try {
            postConfig.client_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ANRequest.PostRequestBuilder request = AndroidNetworking.post(ApiConstants.getConfigUrl());
        request.addBodyParameter(postConfig);
        request.setUserAgent(AppUtils.getUserAgent(this));
        request.doNotCacheResponse();
        request.build().getAsString(new SplashConfigCallback(this));
    }

    /**
     * Asks for the terms first while they are not accepted, then shows the promotion if there is
     * one, then starts MainPage.
     */
    void openMain() {
        if (tosPending) {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.splash_terms_title)
                    .setMessage(R.string.splash_terms)
                    .setCancelable(false)
                    .setPositiveButton(R.string.splash_terms_accept, (d, which) -> {
                        init.config.acceptTos();
                        tosPending = false;
                        openMain();
                    })
                    .setNegativeButton(R.string.splash_exit, (d, which) -> AppUtils.exitApp(this))
                    .show();
            return;
        }
        if (promote != null && (promote.html != null || promote.url != null)) {
            WebView webView = new WebView(this);
            if (promote.html != null) {
                webView.loadDataWithBaseURL(null, promote.html, "text/html", "UTF-8", null);
            } else {
                webView.loadUrl(promote.url);
            }
            promote = null;
            dialog = new AlertDialog.Builder(this)
                    .setView(webView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.splash_continue, (d, which) -> openMain())
                    .show();
            return;
        }
        startActivity(new Intent(this, MainPage.class));
        finish();
        AppUtils.applyEnterTransition(this);
    }

    /**
     * Opens the update URL; a URL that nothing can open fails the update step.
     */
    private void openUpdate(String url) {
        SplashUpdateListener listener = new SplashUpdateListener(this);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            listener.onFailure();
            return;
        }
        listener.onSuccess();
    }
}
