/*
 * Shows a list of strings in a dialog with no title bar and hands the tapped string to an
 * ItemSelectListener. Each tap first calls guard.showInterstitial(). Only a false result passes
 * items.get(position) to the listener and dismisses the dialog. A true result leaves the dialog
 * open, so the user must tap again.
 */
package uk.galbefen.now.android.cyrosE.c;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.utility.AdManager;

public class ItemPickerDialog extends Dialog {

    private final Context context;
    private final ItemSelectListener listener;
    private final ArrayList<String> items;
    private final AdManager guard;

    public ItemPickerDialog(Context context, ArrayList<String> items, AdManager guard,
                            ItemSelectListener listener) {
        super(context, R.style.PauseDialog);
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.guard = guard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_itempicker);

        ListView list = findViewById(R.id.lst_selection);
        list.setDivider(context.getResources().getDrawable(R.drawable.line));
        // setDivider resets the divider height from the drawable's intrinsic height, so this
        // 1-pixel height must be set after it.
        list.setDividerHeight(1);

        // This ArrayAdapter constructor puts each string into the given row layout, whose root
        // must be a TextView.
        ArrayAdapter<String> itemAdapter = new ArrayAdapter<>(context,
                R.layout.item_imagepick, items);
        list.setAdapter(itemAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Selection only goes through when no interstitial was shown instead
            if (!guard.showInterstitial()) {
                listener.onItemSelected(items.get(position));
                dismiss();
            }
        });
    }

    public interface ItemSelectListener {
        void onItemSelected(String item);
    }
}
