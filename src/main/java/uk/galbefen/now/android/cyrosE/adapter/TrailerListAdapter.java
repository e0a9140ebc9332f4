/*
 * Binds each VideoTrailer of the caller's list to a group row with a title, an optional thumbnail
 * and a nested vertical RecyclerView of that title's videos. Each bind builds a new TrailerAdapter
 * over the trailer's videoList and gives it the same TrailerClickListener, so a tap on a video in
 * any group reaches one callback with a Trailer.Video.
 */
package uk.galbefen.now.android.cyrosE.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.imdb.Trailer;
import uk.galbefen.now.android.cyrosE.model.imdb.VideoTrailer;

/**
 * Shows one row per title found, each nesting the list of its videos. The list is the caller's:
 * it changes it and then calls notifyDataSetChanged.
 */
public class TrailerListAdapter extends RecyclerView.Adapter<TrailerListAdapter.TrailerGroupViewHolder> {
    private final Context context;
    /**
     * Held by reference, so the adapter reads the caller's latest contents on every count and
     * bind.
     */
    private final List<VideoTrailer> trailers;
    private final TrailerClickListener listener;

    public TrailerListAdapter(Context c, List<VideoTrailer> trailers, TrailerClickListener listener) {
        this.context = c;
        this.trailers = trailers;
        this.listener = listener;
    }

    @Override
    public TrailerGroupViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View groupView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trailer_group, parent, false);
        return new TrailerGroupViewHolder(groupView);
    }

    @Override
    public void onBindViewHolder(final TrailerGroupViewHolder holder, int position) {
        // The position comes from the RecyclerView and must be below getItemCount, which is the
        // list size.
        final VideoTrailer trailer = trailers.get(position);

        holder.titleView.setText(trailer.title);
        // A group without a thumbnail hides the view; recycled holders get it back.
        if (trailer.thumbUrl != null) {
            holder.thumbView.setImageURI(trailer.thumbUrl);
            holder.thumbView.setVisibility(View.VISIBLE);
        } else {
            holder.thumbView.setVisibility(View.GONE);
        }

        // A new layout manager and adapter are set on each bind, so a recycled holder shows the
        // new group's videos and not the ones it showed before.
        holder.listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The inner list does not take part in nested scrolling, which leaves scroll gestures to
        // the outer list.
        holder.listView.setNestedScrollingEnabled(false);
        holder.listView.setAdapter(new TrailerAdapter(trailer.videoList, listener));
    }

    @Override
    public int getItemCount() {
        return trailers.size();
    }

    /**
     * Looks up its three views once when the row is created, so binds only set their contents.
     */
    public class TrailerGroupViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final SimpleDraweeView thumbView;
        private final RecyclerView listView;

        private TrailerGroupViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            thumbView = view.findViewById(R.id.thumb);
            listView = view.findViewById(R.id.list);
        }
    }

    /**
     * Gets the video that was tapped in any nested list.
     */
    public interface TrailerClickListener {
        void onTrailerClick(Trailer.Video video);
    }
}
