/*
 * Builds an AlertDialog around an inflated layout with one EditText and shows it immediately. The
 * text is read only when a button is pressed. Both buttons pass the trimmed text, so the listener
 * gets the typed value on cancel too. Closing the dialog any other way calls neither method.
 */
package uk.galbefen.now.android.cyrosE.utility;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import uk.galbefen.now.android.cyrosE.R;

/**
 * Asks for one text value, the subtitle site's cookie, and hands what was typed to the listener on
 * save or on cancel.
 */
public class ConfigPrompt {

    public static void show(Context context, ConfigPromptListener listener) {
        // No parent is given because the AlertDialog places the view itself through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_config_prompt, null);
        EditText input = view.findViewById(R.id.configValue);
        new AlertDialog.Builder(context)
                .setTitle(R.string.config_prompt_title)
                .setView(view)
                .setPositiveButton(R.string.config_prompt_save,
                        (dialog, which) -> listener.onSave(input.getText().toString().trim()))
                .setNegativeButton(R.string.config_prompt_cancel,
                        (dialog, which) -> listener.onCancel(input.getText().toString().trim()))
                .show();
    }

    public interface ConfigPromptListener {
        void onSave(String value);

        void onCancel(String value);
    }
}
