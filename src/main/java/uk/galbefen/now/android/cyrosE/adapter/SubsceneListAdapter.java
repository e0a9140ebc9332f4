/*
 * Shows one language group's subtitles, keeping the list it was given. Each row shows the
 * subtitle's release title, uploader and comment, and hides the comment view when the comment is
 * empty. A tap passes the subtitle's link to the listener, whose method is named for countries but
 * receives that link.
 */
package uk.galbefen.now.android.cyrosE.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.subscene.Subscene;
import uk.galbefen.now.android.cyrosE.utility.AdManager;

/**
 * Lists one country's subtitles inside a CountryAdapter card. A tap hands the subtitle's link to
 * the listener; the ad manager is not used here, as that listener (ViewSubScene) shows the
 * interstitial itself.
 */
public class SubsceneListAdapter extends RecyclerView.Adapter<SubsceneListAdapter.SubsceneViewHolder> {
    /**
     * Kept as given by the caller, not copied.
     */
    private final ArrayList<Subscene> subscenes;
    private final CountryAdapter.CountrySelectListener listener;

    /**
     * clickGuard is accepted but not stored.
     */
    public SubsceneListAdapter(ArrayList<Subscene> subscenes, AdManager clickGuard,
                               CountryAdapter.CountrySelectListener listener) {
        this.subscenes = subscenes;
        this.listener = listener;
    }

    @Override
    public SubsceneListAdapter.SubsceneViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View subsceneView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscene, parent, false);
        return new SubsceneViewHolder(subsceneView);
    }

    @Override
    public void onBindViewHolder(final SubsceneListAdapter.SubsceneViewHolder holder, int position) {
        // desc comes from SubScenePageCallback and is "" when the row had no a6 cell, which is why
        // isEmpty is used below.
        final Subscene subscene = subscenes.get(position);
        holder.titleView.setText(subscene.title);
        holder.ownerView.setText(subscene.owner);
        holder.descView.setText(subscene.desc);
        // An empty comment takes no space; VISIBLE is set again for recycled holders.
        holder.descView.setVisibility(subscene.desc.isEmpty() ? View.GONE : View.VISIBLE);
        // The link is the href from the page's a1 cell, passed on unchanged.
        holder.container.setOnClickListener(v -> listener.onCountrySelected(subscene.link));
    }

    @Override
    public int getItemCount() {
        return subscenes.size();
    }

    public class SubsceneViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView titleView;
        private final TextView ownerView;
        private final TextView descView;

        private SubsceneViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            titleView = view.findViewById(R.id.title);
            ownerView = view.findViewById(R.id.owner);
            descView = view.findViewById(R.id.desc);
        }
    }
}
