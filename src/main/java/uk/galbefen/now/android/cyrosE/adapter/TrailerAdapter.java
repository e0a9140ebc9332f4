/*
 * Lists trailer videos, each row showing a title line with the video's length appended, an
 * optional description and a tap handler. Each tap passes the bound Trailer.Video to a listener
 * typed by TrailerListAdapter's TrailerClickListener interface. The video list is taken as given
 * at construction and never replaced.
 */
package uk.galbefen.now.android.cyrosE.adapter;

import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import uk.galbefen.now.android.cyrosE.model.imdb.Trailer;
import uk.galbefen.now.android.cyrosE.utility.DurationFormatter;

public class TrailerAdapter extends RecyclerView.Adapter<TrailerAdapter.TrailerViewHolder> {
    private final TrailerListAdapter.TrailerClickListener listener;
    private final List<Trailer.Video> videos;

    public TrailerAdapter(List<Trailer.Video> videos, TrailerListAdapter.TrailerClickListener listener) {
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public TrailerAdapter.TrailerViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View trailerView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trailer, parent, false);
        return new TrailerViewHolder(trailerView);
    }

    @Override
    public void onBindViewHolder(final TrailerAdapter.TrailerViewHolder holder, int position) {
        final Trailer.Video v = videos.get(position);

        // For a video titled Teaser with durationSeconds of 90, the line reads Teaser followed by
        // the duration in parentheses; the exact text of the duration comes from
        // DurationFormatter.
        String title = v.videoTitle + " (" + DurationFormatter.format(v.durationSeconds) + ")";
        holder.titleView.setText(title);

        // Null and empty descriptions both hide the view. Setting GONE in the else branch matters
        // because a recycled holder may still be visible from a row that had a description.
        if (v.description != null && !v.description.isEmpty()) {
            holder.descView.setText(v.description);
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(view -> listener.onTrailerClick(v));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class TrailerViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView titleView;
        private final TextView descView;

        private TrailerViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            titleView = view.findViewById(R.id.title);
            descView = view.findViewById(R.id.desc);
        }
    }
}
