/*
 * Lists subtitle countries as expandable cards. Each row shows a country name and a nested list of
 * that country's Subscene entries, looked up by name in a map. updateSubList swaps in the country
 * list and map from a SubList, clear empties both, and each change refreshes the whole list.
 * Tapping a card first asks the AdManager to show an interstitial, then flips the nested list
 * between shown and gone along with its arrow icon. The CountrySelectListener is not called here;
 * it is handed down to each nested SubsceneListAdapter.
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

import uk.galbefen.now.android.cyrosE.model.subscene.SubList;
import uk.galbefen.now.android.cyrosE.model.subscene.Subscene;
import uk.galbefen.now.android.cyrosE.utility.AdManager;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.SubsceneViewHolder> {
    private final Context context;
    private final CountrySelectListener listener;
    private final AdManager clickGuard;

    /**
     * Sets the order of the rows. Each entry is also the key used to fetch that row's subtitles
     * from subscenesByCountry.
     */
    private ArrayList<String> countries;
    /**
     * Keyed by country name. A country missing from the map gives null from get, and that null is
     * passed to the nested adapter as it is.
     */
    private android.support.v4.util.ArrayMap<String, ArrayList<Subscene>> subscenesByCountry;

    @Override
    public CountryAdapter.SubsceneViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View countryView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_country, parent, false);
        return new SubsceneViewHolder(countryView);
    }

    public CountryAdapter(Context c, AdManager clickGuard, CountrySelectListener listener) {
        this.clickGuard = clickGuard;
        this.context = c;
        this.listener = listener;
        countries = new ArrayList<>();
        subscenesByCountry = new android.support.v4.util.ArrayMap<>();
    }

    // Removes all countries and their subtitles
    public void clear() {
        countries.clear();
        subscenesByCountry.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final CountryAdapter.SubsceneViewHolder holder, int position) {
        final String country = countries.get(position);
        ArrayList<Subscene> subscenes = subscenesByCountry.get(country);

        holder.titleView.setText(country);

        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        holder.childList.setLayoutManager(llm);
        holder.childList.setNestedScrollingEnabled(false);
        // A new nested adapter on every bind keeps a recycled card from showing another country's
        // subtitles.
        SubsceneListAdapter subsceneListAdapter = new SubsceneListAdapter(subscenes, clickGuard, listener);
        holder.childList.setAdapter(subsceneListAdapter);

        // The boolean result of showInterstitial is ignored, so the expand or collapse toggle runs
        // on every tap.
        holder.cardView.setOnClickListener(v -> {
            clickGuard.showInterstitial();

            // Toggle the subscene children and the arrow icon
            if (holder.childList.getVisibility() == View.VISIBLE) {
                holder.childList.setVisibility(View.GONE);
                holder.expandIcon.setImageResource(R.drawable.ic_next);
            } else {
                holder.expandIcon.setImageResource(R.drawable.ic_collapse);
                holder.childList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Takes the SubList's own list and map by reference rather than copying them, so a later
     * clear() empties those same objects.
     */
    public void updateSubList(SubList subList) {
        countries = subList.listCountry;
        subscenesByCountry = subList.mapSubscene;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public class SubsceneViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        private final RecyclerView childList;
        private final TextView titleView;
        private final ImageView expandIcon;

        private SubsceneViewHolder(View view) {
            super(view);
            childList = view.findViewById(R.id.list);
            titleView = view.findViewById(R.id.title);
            cardView = view.findViewById(R.id.card);
            expandIcon = view.findViewById(R.id.expand);
        }

    }

    public interface CountrySelectListener {
        void onCountrySelected(String uri);
    }

}
