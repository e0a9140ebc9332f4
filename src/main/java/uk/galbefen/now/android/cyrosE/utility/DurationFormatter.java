package uk.galbefen.now.android.cyrosE.utility;

public class DurationFormatter {

    /**
     * The success/failure step of a background task, such as a token refresh.
     */
    public interface ProgressOverlayListener {
        void onSuccess();

        void onFailure();
    }

    public static String format(Long seconds) {
        return AppUtils.formatDuration(seconds.intValue());
    }
}
