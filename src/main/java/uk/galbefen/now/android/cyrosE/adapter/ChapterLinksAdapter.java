/*
 * Binds a chapter's streamContents list directly as its data. clearStreams and onStreamReady
 * change that list and then notify the view. Each row shows a stream's title and description. A
 * tap passes that StreamContent to the listener set through onStreamSelect.
 */
package uk.galbefen.now.android.cyrosE.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.movie.Chapter;
import uk.galbefen.now.android.cyrosE.model.movie.StreamContent;
import uk.galbefen.now.android.cyrosE.ui.StreamDialog.StreamSelectListener;

/**
 * Lists the streams of one chapter. It works on the chapter's own list, so streams added here stay
 * with the chapter and the next tap on it toggles the list instead of loading again.
 */
public class ChapterLinksAdapter extends RecyclerView.Adapter<ChapterLinksAdapter.LinkViewHolder> {

    /**
     * Not copied, so changes made here also change the Chapter object that other code holds.
     */
    private final Chapter chapter;
    /**
     * May stay null; rows can be tapped before a listener is set, and those taps do nothing.
     */
    private StreamSelectListener listener;

    public ChapterLinksAdapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public void clearStreams() {
        // This empties the chapter's own list as well, not just this view of it.
        chapter.streamContents.clear();
        notifyDataSetChanged();
    }

    public void onStreamReady(StreamContent content) {
        chapter.streamContents.add(content);
        // New streams always go at the end, so the third stream added is inserted at position 2.
        notifyItemInserted(chapter.streamContents.size() - 1);
    }

    public void onStreamSelect(StreamSelectListener listener) {
        // Replaces any earlier listener; only the latest one receives taps.
        this.listener = listener;
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_link, parent, false);
        return new LinkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LinkViewHolder holder, int position) {
        // Captured as final so the click handler keeps the stream that was bound, even after the
        // holder is reused.
        final StreamContent content = chapter.streamContents.get(position);
        holder.titleView.setText(content.title);
        holder.descView.setText(content.desc);
        holder.container.setOnClickListener(v -> {
            if (listener != null) listener.onStreamSelected(content);
        });
    }

    @Override
    public int getItemCount() {
        return chapter.streamContents.size();
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView descView;
        private final LinearLayout container;

        private LinkViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            descView = view.findViewById(R.id.subtitle);
            container = view.findViewById(R.id.container);
        }
    }
}
