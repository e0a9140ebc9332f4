/*
 * Checks the watchlist and the history end to end. Items go in through WatchlistStore and
 * FilmRepository, then are read back as rows built from WatchlistAdapter and FilmAdapter, whose
 * taps reach a listener that collects the opened films. Both tests share the application context,
 * so the stores and the ads settings live in its shared preferences.
 */
package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.FilmAdapter;
import uk.galbefen.now.android.cyrosE.adapter.WatchlistAdapter;
import uk.galbefen.now.android.cyrosE.model.movie.Film;
import uk.galbefen.now.android.cyrosE.storage.FilmRepository;
import uk.galbefen.now.android.cyrosE.storage.WatchlistStore;
import uk.galbefen.now.android.cyrosE.utility.AdManager;

/** The watchlist and the history, through their adapters and stores. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistHistoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Minimal film JSON with only id and title. Nothing is escaped, so a title containing a quote
     * would break it.
     */
    private static String film(String id, String title) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\"}";
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView.Adapter adapter, int position) {
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void watchlistListsNewestFirstOpensAndRemovesThroughTheRow() {
        // The ads config AdManager reads (as the splash saves it).
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("ads_config", "{}").putBoolean("ghost", true).commit();
        WatchlistStore store = new WatchlistStore(context);
        // add returns true for an id not yet stored. Re-adding id 1 returns false and keeps two
        // entries.
        assertTrue(store.add("1", film("1", "Old")));
        assertTrue(store.add("2", film("2", "New")));
        assertFalse(store.add("1", film("1", "Old")));

        List<Film> opened = new ArrayList<>();
        // The ads config saved just above, with ghost true, is written before this AdManager is
        // built. Taps go to opened::add, which records every film the row opens.
        WatchlistAdapter adapter = new WatchlistAdapter(store, new AdManager(context), opened::add);
        assertEquals(2, adapter.getItemCount());
        View row = row(adapter, 0);
        // "New" was added last and shows at position 0, so the newest comes first.
        assertEquals("New", title(row));
        row.findViewById(R.id.container).performClick();
        // The tap is expected to hand the listener a Film parsed from the stored JSON, here id
        // "2".
        assertEquals("2", opened.get(0).id);

        row.findViewById(R.id.remove_from_watchlist).performClick();
        assertFalse(store.contains("2"));
        assertTrue(store.contains("1"));
        // The same row's remove button is expected to drop the film from the store and from the
        // adapter's count.
        assertEquals(1, adapter.getItemCount());
        assertEquals("Old", title(row(adapter, 0)));
        // Removing an id that is already gone returns false.
        assertFalse(store.removeFromWatchlist("2"));
    }

    @Test
    public void historyPutsAFilmSeenAgainOnTopOnceAndClears() {
        FilmRepository store = new FilmRepository(context);
        store.save("1", film("1", "First"));
        store.save("2", film("2", "Second"));
        // Saving id 1 again moves it to the top instead of adding a third entry: the order becomes
        // First, Second and the count stays 2.
        store.save("1", film("1", "First"));

        List<Film> opened = new ArrayList<>();
        FilmAdapter adapter = new FilmAdapter(store, opened::add);
        assertEquals(2, adapter.getItemCount());
        View row = row(adapter, 0);
        assertEquals("First", title(row));
        assertEquals("Second", title(row(adapter, 1)));
        row.findViewById(R.id.container).performClick();
        assertEquals("1", opened.get(0).id);

        // What History's delete button does.
        store.clear();
        // The adapter does not see the cleared store until reload is called.
        adapter.reload();
        assertEquals(0, adapter.getItemCount());
    }
}
