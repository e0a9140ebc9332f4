/*
 * Static helpers with no shared state for formatting values for display, using the clipboard,
 * building an HTTP client and querying system services. Methods that look up a system service
 * check it for null and fall back to null, false, an error toast or doing nothing. exitApp ends
 * the whole process.
 */
package uk.galbefen.now.android.cyrosE.utility;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import uk.galbefen.now.android.cyrosE.R;

public class AppUtils {

    /**
     * Seconds become m:ss, with hours only when nonzero: 3725 gives 1 h, 2 min, 5 s as 1:02:05,
     * while 125 gives 02:05.
     */
    public static String formatDuration(int duration) {
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        int seconds = duration % 60;
        int minutes = (duration / 60) % 60;
        int hours   = duration / 3600;

        // Empties the builder the Formatter writes into, so the result holds only this call's
        // text.
        stringBuilder.setLength(0);
        return (hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds)
                : formatter.format("%02d:%02d", minutes, seconds)).toString();
    }

    /**
     * Picks the 1024-based unit from log base 1024. For example, 1536 gives a ratio of about 1.06,
     * so digitGroups is 1 and the output is 1.5 KB. Zero or negative input returns 0 B.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#")
                .format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns the first clip item's text only when a primary clip exists and is described as plain
     * text; each missing step returns null.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboardManager == null) return null;
        else if (!clipboardManager.hasPrimaryClip()) return null;
        else if (clipboardManager.getPrimaryClipDescription() == null) return null;
        else if (!clipboardManager.getPrimaryClipDescription().hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN)) return null;
        else if (clipboardManager.getPrimaryClip() == null) return null;

        ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
        if (item == null) return null;
        return item.getText().toString();
    }

    /**
     * Splits on & then =, URL-decoding values as UTF-8. A key without = maps to "", a later
     * duplicate overwrites an earlier one, and only the part before a second = is kept. For
     * example, a=1&b&c=x%20y gives a→1, b→"", c→"x y".
     */
    public static Map<String, String> parseQuery(String query) {
        try {
            Map<String, String> queryData = new HashMap<>();
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] keyValue = pair.split("=");
                if (keyValue.length > 1) {
                    queryData.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
                } else {
                    queryData.put(keyValue[0], "");
                }
            }
            return queryData;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The client's only connection spec is MODERN_TLS narrowed to TLS 1.0–1.2 and the listed
     * suites. With no cleartext spec, OkHttp refuses plain http URLs from this client.
     */
    public static OkHttpClient createHttpClient() {
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        builder.supportsTlsExtensions(true);
        builder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
        builder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);

        final ConnectionSpec spec = builder.build();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectionSpecs(Collections.singletonList(spec));
        return clientBuilder.build();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps four fixed codes to labels, e.g. 22 gives 720p; any other code gives an empty string,
     * never null.
     */
    public static String qualityLabel(int quality) {
        String result;
        switch (quality) {
            case 18:
                result = "360p";
                break;
            case 22:
                result = "720p";
                break;
            case 37:
                result = "1080p";
                break;
            case 59:
                result = "480p";
                break;
            default:
                result = "";
        }
        return result;
    }

    /**
     * Starts the home screen first, then finishes this activity and its affinity, then kills the
     * process. Nothing after killProcess is expected to run.
     */
    public static void exitApp(Activity exitActivity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        exitActivity.startActivity(intent);
        exitActivity.finish();
        exitActivity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Applies a fixed pair of literal animation ids; a null activity is ignored.
     */
    public static void applyEnterTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(2130771986, 2130771987);
        }
    }

    /**
     * Same as applyEnterTransition, but with a different literal pair.
     */
    public static void applyExitTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(2130771985, 2130771988);
        }
    }

    /**
     * Success of getPackageInfo means installed; the NameNotFoundException it throws otherwise
     * becomes false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * WebSettings can throw a RuntimeException here; the fixed mobile Chrome string is then used.
     */
    public static String getUserAgent(Context context) {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            e.printStackTrace();
            userAgent = "Mozilla/5.0 (Linux; Android 8.1.0; Nexus 5X Build/OPP6.171019.012) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.109 Mobile Safari/537.36";
        }
        return userAgent;
    }

    /**
     * The copied text also serves as the clip label; a toast reports success or, without a
     * clipboard service, an error.
     */
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(content, content);
        String successCopy;
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            successCopy = context.getResources().getString(R.string.copy_success);
        } else {
            successCopy = context.getResources().getString(R.string.copy_error);
        }
        AppUtils.showToast(context, successCopy);
    }

    /**
     * True only for an active network that is connected or connecting. A missing
     * ConnectivityManager also shows an error toast, while no active network returns false
     * silently.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        } else {
            String networkError = context.getResources().getString(R.string.error_network);
            showToast(context, networkError);
        }

        return false;
    }

    /**
     * A null context or view is ignored; the view's window token tells the input method which
     * window's keyboard to hide.
     */
    public static void hideKeyboard(Context context, View focusedView) {
        if (context != null && focusedView != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

}
