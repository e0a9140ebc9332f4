/*
 * Lists stream choices inside a dialog, each row showing a title and description from a
 * StreamContent. Tapping a row consults the AdManager first. Only when it reports that no
 * interstitial was shown is the StreamSelectListener told of the choice and the dialog dismissed.
 * A tap that triggers an ad therefore leaves the dialog open for another tap.
 */
package uk.galbefen.now.android.cyrosE.adapter;

import android.app.Dialog;
import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import uk.galbefen.now.android.cyrosE.ui.StreamDialog.StreamSelectListener;
import uk.galbefen.now.android.cyrosE.model.movie.StreamContent;
import uk.galbefen.now.android.cyrosE.utility.AdManager;

public class StreamAdapter extends RecyclerView.Adapter<StreamAdapter.StreamViewHolder> {

    /**
     * Dismissed after a successful selection, so the adapter must be built with the dialog that
     * hosts its list.
     */
    private final Dialog dialog;
    private final StreamSelectListener listener;
    private final AdManager clickGuard;

    /**
     * Held by reference as given and never changed by the adapter. Its size sets the row count.
     */
    private List<StreamContent> streams;

    public StreamAdapter(List<StreamContent> streams, Dialog dialog, AdManager clickGuard, StreamSelectListener listener) {
        this.listener = listener;
        this.dialog = dialog;
        this.streams = streams;
        this.clickGuard = clickGuard;
    }

    @Override
    public StreamViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Reuses the chapter link row layout; its title and subtitle views hold the stream title
        // and description.
        final View streamView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chapter_link, parent, false);
        return new StreamViewHolder(streamView);
    }

    @Override
    public void onBindViewHolder(final StreamViewHolder holder, int position) {
        final StreamContent content = streams.get(position);

        holder.titleView.setText(content.title);
        holder.descView.setText(content.desc);

        holder.container.setOnClickListener(v -> {
            // Select the stream only when no interstitial was shown
            if (!clickGuard.showInterstitial()) {
                listener.onStreamSelected(content);
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return streams.size();
    }

    public class StreamViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView descView;
        private final LinearLayout container;

        private StreamViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            descView = view.findViewById(R.id.subtitle);
            container = view.findViewById(R.id.container);
        }
    }
}
