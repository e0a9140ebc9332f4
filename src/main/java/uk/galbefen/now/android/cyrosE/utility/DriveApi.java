package uk.galbefen.now.android.cyrosE.utility;

import android.content.Context;
import android.net.Uri;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import uk.galbefen.now.android.cyrosE.model.config.DriveConfig;
import uk.galbefen.now.android.cyrosE.model.movie.StreamContent;

public class DriveApi {
    public interface InfoCallback {
        void onInfo(StreamContent content, String baseName);
    }
    public interface ContentCallback {
        void onContent(StreamContent content);
    }
    public interface StreamListCallback {
        void onStreams(List<StreamContent> streams);
    }
    public interface LengthCallback {
        void onLength(long length);
    }

    public static String extractDriveId(String url) {
        String driveId;
        if (StringUtils.contains(url, "driveid=")) {
            driveId = Uri.parse(url).getQueryParameter("driveid");
        } else if (StringUtils.contains(url, "googleusercontent.com/docs")
                || StringUtils.contains(url, "googleapis.com/drive/v3")) {
            driveId = Uri.parse(url).getLastPathSegment();
        } else {
            Pattern pattern = Pattern.compile("/d/(.*?)/");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                driveId = matcher.group(1);
            } else {
                driveId = null;
            }
        }
        if (StringUtils.contains(driveId, "?")) {
            driveId = driveId.split("\\?")[0];
        }
        return driveId;
    }

    private static HashMap<String, String> buildHeaders(DriveConfig driveConfig) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", driveConfig.referer);
        headers.put("X-Origin", driveConfig.xorigin);
        headers.put("X-Referer", driveConfig.xreferer);
        return headers;
    }

    public static void fetchDriveInfo(Context context, String driveId, DriveConfig driveConfig, InfoCallback callback) {
        String url = String.format(ApiConstants.getDriveInfoUrlFormat(), driveConfig.host, driveId, driveConfig.key);
        final ANRequest.GetRequestBuilder request = AndroidNetworking.get(url);
        request.setUserAgent(AppUtils.getUserAgent(context));
        request.addHeaders(buildHeaders(driveConfig));
        request.doNotCacheResponse();
        request.build().getAsString(new DriveInfoCallback(driveId, callback));
    }

    public static void fetchDriveContent(Context context, StreamContent content, DriveConfig driveConfig, ContentCallback callback) {
        String url = String.format(ApiConstants.getContentUrlFormat(), driveConfig.host, content.driveId, driveConfig.key);
        final ANRequest.GetRequestBuilder request = AndroidNetworking.head(url);
        request.setUserAgent(AppUtils.getUserAgent(context));
        request.addHeaders(buildHeaders(driveConfig));
        request.doNotCacheResponse();
        request.build().getAsOkHttpResponse(new DriveContentCallback(content, callback));
    }

    public static void fetchStreamList(String driveId, String title, DriveConfig driveConfig, StreamListCallback callback) {
        Gson gson = new Gson();
        String url = String.format(ApiConstants.getStreamPageUrlFormat(), driveId);
        final ANRequest.GetRequestBuilder request = AndroidNetworking.get(url);
        request.setUserAgent(driveConfig.uaWeb);
        request.addHeaders("Referer", String.format(ApiConstants.getRefererFormat(), driveId));
        request.doNotCacheResponse();
        request.build().getAsOkHttpResponse(new EmbedStreamCallback(gson, driveId, title, callback));
    }

    public static void fetchContentLength(StreamContent stream, DriveConfig driveConfig, LengthCallback callback) {
        final ANRequest.GetRequestBuilder request = AndroidNetworking.head(stream.url);
        request.setUserAgent(driveConfig.uaWeb);
        request.addHeaders("Cookie", stream.cookies);
        request.build().getAsOkHttpResponse(new ContentLengthCallback(callback));
    }
}
