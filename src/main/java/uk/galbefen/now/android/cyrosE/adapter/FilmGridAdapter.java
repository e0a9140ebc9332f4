/*
 * Keeps its own list of films and reports one more item than it holds. The last position is the
 * loading row and every earlier position is a film. getItemViewType uses isFullSpan to tell the
 * two apart. Films are only appended or all cleared, and either change redraws the whole grid. A
 * film row shows the title and poster, and a tap passes that Film to the listener.
 */
package uk.galbefen.now.android.cyrosE.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.movie.Film;

/**
 * The film grid of a search: film rows like FilmAdapter's, and after them one full-width loading
 * row. The loading row is the single view given to the constructor; what it shows is up to its
 * owner.
 */
public class FilmGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FILM = 0;
    private static final int TYPE_LOADING = 1;

    /**
     * The same View instance is wrapped each time a loading holder is created.
     */
    private final View loadingRow;
    private final FilmAdapter.FilmClickListener listener;
    private final List<Film> films = new ArrayList<>();

    public FilmGridAdapter(View loadingRow, FilmAdapter.FilmClickListener listener) {
        this.loadingRow = loadingRow;
        this.listener = listener;
    }

    /**
     * Appends after the films already shown, e.g. a second batch of 20 lands at positions 20 to
     * 39.
     */
    public void addMovies(List<Film> movies) {
        films.addAll(movies);
        notifyDataSetChanged();
    }

    public void clear() {
        films.clear();
        notifyDataSetChanged();
    }

    /**
     * True only for the position just past the last film: with 20 films, positions 0 to 19 are
     * films and 20 is the loading row.
     */
    public boolean isFullSpan(int position) {
        return position == films.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isFullSpan(position) ? TYPE_LOADING : TYPE_FILM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new RecyclerView.ViewHolder(loadingRow) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film, parent, false);
        return new FilmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row is never bound here; what it shows is set by whoever owns the view.
        if (!(holder instanceof FilmViewHolder)) return;
        final Film film = films.get(position);
        FilmViewHolder filmHolder = (FilmViewHolder) holder;
        filmHolder.titleView.setText(film.title);
        filmHolder.posterView.setImageURI(film.poster);
        filmHolder.container.setOnClickListener(view -> listener.onFilmClick(film));
    }

    @Override
    public int getItemCount() {
        // The extra item is the loading row, so an empty grid still has one item, at position 0.
        return films.size() + 1;
    }

    private static class FilmViewHolder extends RecyclerView.ViewHolder {
        private final View container;
        private final TextView titleView;
        private final SimpleDraweeView posterView;

        private FilmViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            titleView = view.findViewById(R.id.title);
            posterView = view.findViewById(R.id.poster);
        }
    }
}
