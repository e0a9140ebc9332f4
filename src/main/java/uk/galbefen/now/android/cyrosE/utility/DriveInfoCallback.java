package uk.galbefen.now.android.cyrosE.utility;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

import uk.galbefen.now.android.cyrosE.model.drive.Drive;
import uk.galbefen.now.android.cyrosE.model.movie.StreamContent;

final class DriveInfoCallback implements StringRequestListener {
    final String driveId;
    final DriveApi.InfoCallback callback;

    DriveInfoCallback(String driveId, DriveApi.InfoCallback callback) {
        this.driveId = driveId;
        this.callback = callback;
    }

    @Override
    public void onError(ANError anError) {
        callback.onInfo(null, null);
    }

    @Override
    public void onResponse(String response) {
        boolean isError = true;
        Gson gson = new Gson();
        try {
            Drive drive = gson.fromJson(response, Drive.class);
            if (drive != null && drive.name != null) {
                isError = false;
                StreamContent content = new StreamContent();

                StringBuilder desc = new StringBuilder();
                String fileSize = AppUtils.formatFileSize(drive.size);
                desc.append("Size : ");
                desc.append(fileSize);
                content.title = drive.name;

                String name = FilenameUtils.getBaseName(drive.name);
                String filename;
                if (drive.videoMediaMetadata != null) {
                    Drive.VideoMediaMetadata videoInfo = drive.videoMediaMetadata;
                    String duration = DurationFormatUtils.formatDuration(videoInfo.durationMillis, "HH:mm:ss");
                    String resolution = videoInfo.width + "x" + videoInfo.height;
                    desc.append("\n");
                    desc.append("Duration : ");
                    desc.append(duration);
                    desc.append("\n");
                    desc.append("Resolution : ");
                    desc.append(resolution);
                    desc.append("\n");
                    desc.append("mimeType : ");
                    desc.append(drive.mimeType);
                    filename = drive.name;
                } else {
                    desc.append("\n");
                    desc.append("mimeType : ");
                    desc.append(drive.mimeType);
                    desc.append(" (renamed)");
                    filename = name + ".mp4";
                }

                content.filename = filename;
                content.desc = desc.toString() + "\n";
                content.driveId = driveId;
                callback.onInfo(content, name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (isError) {
            callback.onInfo(null, null);
        }
    }
}
