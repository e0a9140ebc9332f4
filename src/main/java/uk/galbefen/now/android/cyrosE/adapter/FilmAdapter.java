/*
 * Shows films from a FilmRepository as tappable cards, each with a title and a poster that a
 * Fresco SimpleDraweeView loads from the film's poster value. The list is read from the repository
 * at construction and again on reload, which refreshes the whole list. A tap passes the bound Film
 * to the FilmClickListener.
 */
package uk.galbefen.now.android.cyrosE.adapter;

import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import uk.galbefen.now.android.cyrosE.storage.FilmRepository;
import uk.galbefen.now.android.cyrosE.model.movie.Film;

public class FilmAdapter extends RecyclerView.Adapter<FilmAdapter.FilmViewHolder> {
    private final FilmClickListener listener;

    private final FilmRepository filmSource;
    /**
     * Reassigned by reload. getItemCount and onBindViewHolder both read whichever list is current.
     */
    private List<Film> films;

    public FilmAdapter(FilmRepository filmSource, FilmClickListener listener) {
        this.filmSource = filmSource;
        this.listener = listener;
        this.films = filmSource.getFilms();
    }

    /**
     * Replaces the held list with a new read from the repository and redraws every row, because no
     * per-item change is known.
     */
    public void reload() {
        films.clear();
        films = filmSource.getFilms();
        notifyDataSetChanged();
    }

    @Override
    public FilmAdapter.FilmViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View filmView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_film, parent, false);
        return new FilmViewHolder(filmView);
    }

    @Override
    public void onBindViewHolder(final FilmAdapter.FilmViewHolder holder, int position) {
        final Film film = films.get(position);

        holder.titleView.setText(film.title);
        holder.posterView.setImageURI(film.poster);

        // Captures the Film of this bind. Rebinding the holder sets a new listener, so a click
        // always reports the film the row currently shows.
        holder.container.setOnClickListener(view -> listener.onFilmClick(film));
    }

    @Override
    public int getItemCount() {
        return films.size();
    }

    public class FilmViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout container;
        private final TextView titleView;
        private final SimpleDraweeView posterView;

        private FilmViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            titleView = view.findViewById(R.id.title);
            posterView = view.findViewById(R.id.poster);
        }
    }

    public interface FilmClickListener {
        void onFilmClick(Film film);
    }
}
