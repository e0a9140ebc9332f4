/*
 * Shows a list of chapters as cards, each holding the chapter title and a nested vertical list
 * built by a ChapterLinksAdapter for that chapter. updateChapters replaces the contents and
 * refreshes the whole list. onBindViewHolder wires each card so that a tap passes the chapter to
 * the ChapterClickListener, together with that row's nested list, arrow icon and nested adapter.
 * The outer list owns its own ArrayList, which it fills by copying.
 */
package uk.galbefen.now.android.cyrosE.adapter;

import android.content.Context;
import android.support.design.R;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.galbefen.now.android.cyrosE.model.movie.Chapter;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {
    private final Context context;
    private final ChapterClickListener listener;

    /**
     * Created once in the constructor and never reassigned. updateChapters copies into it, so
     * later changes to the caller's list are not seen here.
     */
    private List<Chapter> chapters;

    public ChapterAdapter(Context c, ChapterClickListener listener) {
        this.context = c;
        this.listener = listener;
        this.chapters = new ArrayList<>();
    }

    /**
     * Clears and refills in place, then redraws every row, because no per-item change is computed.
     */
    public void updateChapters(List<Chapter> chapters) {
        this.chapters.clear();
        this.chapters.addAll(chapters);
        notifyDataSetChanged();
    }

    @Override
    public ChapterAdapter.ChapterViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View chapterView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chapter, parent, false);
        return new ChapterViewHolder(chapterView);
    }

    @Override
    public void onBindViewHolder(final ChapterAdapter.ChapterViewHolder holder, int position) {
        final Chapter chapter = chapters.get(position);

        holder.titleView.setText(chapter.title);

        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        // A fresh layout manager and nested adapter are made on every bind, so a recycled holder
        // does not keep the links of the chapter it showed before. Nested scrolling is off so the
        // inner list moves with the outer one instead of scrolling on its own.
        holder.listView.setLayoutManager(llm);
        holder.listView.setNestedScrollingEnabled(false);
        ChapterLinksAdapter chapterListAdapter = new ChapterLinksAdapter(chapter);
        holder.listView.setAdapter(chapterListAdapter);

        // The row's own views and adapter are passed out, so any expand or collapse is left to the
        // listener rather than done here.
        holder.cardView.setOnClickListener(v -> listener.onChapterClick(chapter, holder.listView, holder.iconView, chapterListAdapter));
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final CardView cardView;
        private final RecyclerView listView;
        private final ImageView iconView;

        private ChapterViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            cardView = view.findViewById(R.id.card);
            listView = view.findViewById(R.id.list);
            iconView = view.findViewById(R.id.expand);
        }
    }

    public interface ChapterClickListener {
        void onChapterClick(Chapter chapter, RecyclerView chapterListRv, ImageView arrowIcon, ChapterLinksAdapter chapterListAdapter);
    }

}
