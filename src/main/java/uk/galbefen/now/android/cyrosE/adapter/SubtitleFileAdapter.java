/*
 * Reads the regular files directly inside one folder, sorted by File's natural order, and lists
 * their names. The folder is read once when the adapter is built and again on every reload().
 * Nothing else changes the list.
 */
package uk.galbefen.now.android.cyrosE.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.galbefen.now.android.cyrosE.R;

/**
 * Lists the files of one folder by name, in name order. reload() reads the folder again.
 */
public class SubtitleFileAdapter extends RecyclerView.Adapter<SubtitleFileAdapter.SubtitleViewHolder> {
    private final File folder;

    private List<File> files;

    public SubtitleFileAdapter(File folder) {
        this.folder = folder;
        // The folder is read at once, on the thread that builds the adapter.
        this.files = listFiles();
    }

    public void reload() {
        // A fresh list replaces the old one, and the whole view is redrawn.
        files = listFiles();
        notifyDataSetChanged();
    }

    // listFiles returns null when the folder cannot be read; the list is then empty.
    private List<File> listFiles() {
        // Only regular files pass the filter; subfolders are left out.
        File[] found = folder.listFiles(File::isFile);
        List<File> list = found == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(found));
        // File order compares whole pathnames, and on Android that comparison is case-sensitive,
        // so "B.srt" sorts before "a.srt".
        Collections.sort(list);
        return list;
    }

    @Override
    public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View subtitleView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_local_subtitle, parent, false);
        return new SubtitleViewHolder(subtitleView);
    }

    @Override
    public void onBindViewHolder(final SubtitleViewHolder holder, int position) {
        holder.titleView.setText(files.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class SubtitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        private SubtitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
        }
    }
}
