package uk.galbefen.now.android.cyrosE.utility;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import uk.galbefen.now.android.cyrosE.model.drive.Embed;
import uk.galbefen.now.android.cyrosE.model.drive.Itags;
import uk.galbefen.now.android.cyrosE.model.movie.StreamContent;

final class EmbedStreamCallback implements OkHttpResponseListener {
    final Gson gson;
    final String driveId;
    final String title;
    final DriveApi.StreamListCallback callback;

    EmbedStreamCallback(Gson gson,
                        String driveId, String title,
                        DriveApi.StreamListCallback callback) {
        this.gson = gson;
        this.driveId = driveId;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public void onError(ANError anError) {
        callback.onStreams(null);
    }

    @Override
    public void onResponse(Response response) {
        boolean isError = true;
        List<StreamContent> streams = new ArrayList<>();
        try {
            if (response != null && response.body() != null && response.headers() != null) {

                Map<String, List<String>> headerMap = response.headers().toMultimap();
                List<String> cookiesList = headerMap.get("set-cookie");
                StringBuilder cookies = new StringBuilder();
                if (cookiesList != null) {
                    for (String cookie : cookiesList) {
                        String token = cookie.split(";")[0];
                        cookies.append(token).append("; ");
                    }
                }
                String cookieString = cookies.toString();

                String responseString = response.body().string();
                if (responseString != null) {
                    Map<String, String> mapQuery = AppUtils.parseQuery(responseString);
                    if (mapQuery != null) {
                        String embedGson = gson.toJson(mapQuery);
                        if (embedGson != null) {
                            Embed embed = gson.fromJson(embedGson, Embed.class);
                            if (embed != null && embed.urlEncodedFmtStreamMap != null && !embed.urlEncodedFmtStreamMap.isEmpty()) {
                                String[] maps = embed.urlEncodedFmtStreamMap.split(",");
                                for (String map : maps) {
                                    Map<String, String> mapItagQuery = AppUtils.parseQuery(map);
                                    if (mapItagQuery != null) {
                                        String itagGson = gson.toJson(mapItagQuery);
                                        if (itagGson != null) {
                                            Itags itags = gson.fromJson(itagGson, Itags.class);
                                            if (itags != null && itags.url != null) {
                                                isError = false;
                                                String mimeType = null;
                                                String codecType = null;
                                                Pattern mimePattern = Pattern.compile("(.+?); codecs=\"(.+?)\"");
                                                Matcher mimeMatcher = mimePattern.matcher(itags.type);
                                                if (mimeMatcher.find()) {
                                                    if (mimeMatcher.group(1) != null) {
                                                        mimeType = mimeMatcher.group(1);
                                                    }
                                                    if (mimeMatcher.group(1) != null) {
                                                        codecType = mimeMatcher.group(2);
                                                    }
                                                }

                                                StreamContent streamContent = new StreamContent();
                                                streamContent.driveId = driveId;
                                                String quality;
                                                if ((quality = AppUtils.qualityLabel(itags.itag)) == null) {
                                                    quality = itags.quality;
                                                }

                                                streamContent.desc += "Resolution : " + quality + "\n";
                                                if (mimeType != null) {
                                                    streamContent.desc += "MimeType : " + mimeType + "\n";
                                                }
                                                if (codecType != null) {
                                                    streamContent.desc += "Codec : " + codecType  + "\n";
                                                }

                                                streamContent.cookies = cookieString;
                                                streamContent.url = itags.url;
                                                streamContent.title = title + " " + quality + ".mp4";
                                                streamContent.filename = title + " " + quality + ".mp4";

                                                streams.add(streamContent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!isError) {
            callback.onStreams(streams);
        } else {
            callback.onStreams(null);
        }
    }
}
