/*
 * Shows a list of File objects with their name and a readable size. The list can be replaced
 * through setFiles or swapped for a new empty list through clear. A tap builds a fresh Stream from
 * the file at that moment and passes it to the listener. No files are read here; only
 * File.getName, File.length and File.getAbsolutePath are used.
 */
package uk.galbefen.now.android.cyrosE.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.Stream;

/**
 * Lists local video files by name and size. A tap hands the listener a stream whose url is the
 * file's path and whose title is the file's name.
 */
public class LocalMovieAdapter extends RecyclerView.Adapter<LocalMovieAdapter.FileViewHolder> {
    private final StreamClickListener listener;

    /**
     * setFiles stores the caller's list as it is, so later changes the caller makes show up after
     * the next notify.
     */
    private List<File> files = new ArrayList<>();

    public LocalMovieAdapter(StreamClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        // A new list is assigned instead of clearing the old one, so a list passed to setFiles is
        // left untouched.
        files = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setFiles(List<File> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View fileView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_local_movie, parent, false);
        return new FileViewHolder(fileView);
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, int position) {
        final File file = files.get(position);

        holder.titleView.setText(file.getName());
        // The size is rounded down to whole units, so 1,572,864 bytes shows as "1 MB"; a missing
        // file has length 0 and shows "0 bytes".
        holder.sizeView.setText(FileUtils.byteCountToDisplaySize(file.length()));

        holder.container.setOnClickListener(view -> {
            // A new Stream is made on every tap, so the listener never receives a shared instance.
            Stream stream = new Stream();
            stream.url = file.getAbsolutePath();
            stream.title = file.getName();
            listener.onStreamClick(stream);
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView titleView;
        private final TextView sizeView;

        private FileViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            titleView = view.findViewById(R.id.title);
            sizeView = view.findViewById(R.id.size);
        }
    }

    public interface StreamClickListener {
        void onStreamClick(Stream stream);
    }
}
