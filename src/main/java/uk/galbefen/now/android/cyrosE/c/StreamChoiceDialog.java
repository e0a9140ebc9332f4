/*
 * Builds a dialog with no title bar that lists only the actions this stream supports. It keeps a
 * list of action codes in step with the labels, so a tapped row position maps back to its code.
 * Each tap first asks the AdManager to show an interstitial. Only when it does not is the code
 * passed on and the dialog dismissed; otherwise the dialog stays open for another tap.
 */
package uk.galbefen.now.android.cyrosE.c;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.movie.StreamContent;
import uk.galbefen.now.android.cyrosE.utility.AdManager;

/**
 * Lists what can be done with one stream and passes the tapped action's code to the listener
 * (0 play, 1 download, 2 Drive app, 3 video app, 4 copy link), unless that tap shows an
 * interstitial instead. Actions that need a url or a Drive id are offered only when it is there.
 */
public class StreamChoiceDialog extends Dialog {

    /**
     * Codes are fixed, but row positions are not. For example, with no url and a Drive id, the
     * rows are play, Drive app and copy link, so tapping row 1 reports 2.
     */
    public static final int PLAY = 0;
    public static final int DOWNLOAD = 1;
    public static final int DRIVE_APP = 2;
    public static final int VIDEO_APP = 3;
    public static final int COPY_LINK = 4;

    private final Context context;
    private final StreamContent content;
    private final AdManager guard;
    private final ActionListener listener;

    public StreamChoiceDialog(Context context, StreamContent content, AdManager guard,
                              ActionListener listener) {
        // The PauseDialog style is applied through the Dialog constructor.
        super(context, R.style.PauseDialog);
        this.context = context;
        this.content = content;
        this.guard = guard;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_stream_choice);

        TextView title = findViewById(R.id.title);
        title.setText(content.title);

        // addAction appends to both lists together or to neither, so codes.get(position) is always
        // the code of the label at that position.
        ArrayList<Integer> codes = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        addAction(codes, labels, PLAY, R.string.stream_play, true);
        addAction(codes, labels, DOWNLOAD, R.string.stream_download, content.url != null);
        addAction(codes, labels, DRIVE_APP, R.string.stream_drive_app, content.driveId != null);
        addAction(codes, labels, VIDEO_APP, R.string.stream_video_app, content.url != null);
        addAction(codes, labels, COPY_LINK, R.string.stream_copy_link, true);

        ListView list = findViewById(R.id.actions);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // A true result means the tap was used to show an ad.
            if (!guard.showInterstitial()) {
                listener.onAction(codes.get(position));
                dismiss();
            }
        });
    }

    /**
     * Skips the action entirely when it is not offered. Otherwise it adds the code and the label's
     * text from the resources.
     */
    private void addAction(ArrayList<Integer> codes, ArrayList<String> labels, int code, int label, boolean offered) {
        if (!offered) return;
        codes.add(code);
        labels.add(context.getResources().getString(label));
    }

    public interface ActionListener {
        void onAction(int action);
    }
}
