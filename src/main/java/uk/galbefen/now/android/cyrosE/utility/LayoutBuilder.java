/*
 * Turns label/value pairs into detail rows, one new unattached row per call; the caller adds each
 * row where it wants.
 */
package uk.galbefen.now.android.cyrosE.utility;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.galbefen.now.android.cyrosE.R;

/**
 * Inflates the label/value rows of a details table; the container only lends its layout params.
 */
public class LayoutBuilder {

    private final LayoutInflater inflater;
    private final ViewGroup container;

    public LayoutBuilder(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        this.container = container;
    }

    public View buildRow(String label, String value) {
        // The lookups below run on the new row, so they find that row's own label and value views
        // and never views elsewhere in the container.
        View row = inflater.inflate(R.layout.row_movie_detail, container, false);
        ((TextView) row.findViewById(R.id.label)).setText(label);
        ((TextView) row.findViewById(R.id.value)).setText(value);
        return row;
    }
}
