/*
 * Shows films saved in a WatchlistStore, each row with a title, a poster and a remove button. The
 * list is read from the store at construction and again on reload. A tap on the row passes the
 * Film to the WatchlistClickListener. A tap on the remove button first asks the AdManager to show
 * an interstitial, then removes the film by id from the store. Only if the store reports success
 * does it reload and redraw the whole list.
 */
package uk.galbefen.now.android.cyrosE.adapter;

import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import uk.galbefen.now.android.cyrosE.storage.WatchlistStore;
import uk.galbefen.now.android.cyrosE.model.movie.Film;
import uk.galbefen.now.android.cyrosE.utility.AdManager;

public class WatchlistAdapter extends RecyclerView.Adapter<WatchlistAdapter.WatchlistViewHolder> {
    private final WatchlistClickListener listener;
    private final AdManager clickGuard;

    private WatchlistStore filmSource;
    /**
     * Replaced on each reload, so rows and counts come from the latest list read from the store.
     */
    private List<Film> films;

    public WatchlistAdapter(WatchlistStore filmSource, AdManager clickGuard, WatchlistClickListener listener) {
        this.filmSource = filmSource;
        this.listener = listener;
        this.clickGuard = clickGuard;
        this.films = filmSource.getWatchlist();
    }

    public void reload() {
        films.clear();
        films = filmSource.getWatchlist();
        notifyDataSetChanged();
    }

    @Override
    public WatchlistViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View watchlistView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_watchlist, parent, false);
        return new WatchlistViewHolder(watchlistView);
    }

    @Override
    public void onBindViewHolder(final WatchlistViewHolder holder, int position) {
        final Film film = films.get(position);

        holder.titleView.setText(film.title);
        holder.posterView.setImageURI(film.poster);

        holder.container.setOnClickListener(view -> listener.onWatchlistClick(film));

        // The result of the interstitial call is ignored, so removal goes ahead whether or not an
        // ad appeared.
        holder.removeButton.setOnClickListener(view -> {
            clickGuard.showInterstitial();

            // When removeFromWatchlist returns false the list is left as it is, so the row stays
            // until a later reload.
            if (filmSource.removeFromWatchlist(film.id)) {
                reload();
            }
        });

    }

    @Override
    public int getItemCount() {
        return films.size();
    }

    public class WatchlistViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout container;
        private final TextView titleView;
        private final SimpleDraweeView posterView;
        private final ImageView removeButton;

        private WatchlistViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            titleView = view.findViewById(R.id.title);
            posterView = view.findViewById(R.id.poster);
            removeButton = view.findViewById(R.id.remove_from_watchlist);
        }

    }

    public interface WatchlistClickListener {
        void onWatchlistClick(Film film);
    }
}
